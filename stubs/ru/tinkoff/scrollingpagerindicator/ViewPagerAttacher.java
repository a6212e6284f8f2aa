// Stand-in for ru.tinkoff.scrollingpagerindicator.ViewPagerAttacher: joins a ScrollingPagerIndicator to
// an androidx ViewPager, one dot per adapter page, the current dot following page changes.
package ru.tinkoff.scrollingpagerindicator;

import android.database.DataSetObserver;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class ViewPagerAttacher implements ScrollingPagerIndicator.PagerAttacher<ViewPager> {
    private ViewPager pager;
    private PagerAdapter adapter;
    private DataSetObserver dataObserver;
    private ViewPager.OnPageChangeListener pageListener;

    @Override
    public void attachToPager(ScrollingPagerIndicator indicator, ViewPager pager) {
        this.pager = pager;
        adapter = pager.getAdapter();
        dataObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                indicator.setDotCount(adapter == null ? 0 : adapter.getCount());
                indicator.setCurrentPosition(pager.getCurrentItem());
            }
        };
        if (adapter != null) adapter.registerDataSetObserver(dataObserver);
        // Only page selection moves the current dot here. The library's attacher also follows
        // scroll offsets, so its dots move during a swipe.
        pageListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setCurrentPosition(position);
            }
        };
        pager.addOnPageChangeListener(pageListener);
        dataObserver.onChanged();
    }

    @Override
    public void detachFromPager() {
        if (adapter != null) adapter.unregisterDataSetObserver(dataObserver);
        pager.removeOnPageChangeListener(pageListener);
    }
}
