package listeners

import androidx.viewpager.widget.ViewPager

/** The movie screen's backdrop pager listener: it has no activity to tell, so a page change needs nothing more. */
class BackdropPageChangeListener : ViewPager.SimpleOnPageChangeListener()
