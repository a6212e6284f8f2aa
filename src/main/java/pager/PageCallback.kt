package pager

import androidx.viewpager.widget.ViewPager

/** Page changes of the home backdrop pager; the dot indicator follows the pages by itself. */
class PageCallback : ViewPager.SimpleOnPageChangeListener()
