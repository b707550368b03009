/*
 * Checks AutoScrollViewPager's timed paging against the main looper's clock. It moves one page per
 * interval, wraps to the first page in cycle mode and stays on the last page in none mode. With
 * stop-on-touch set it holds while a finger is down, and it stops after stopAutoScroll.
 * pagerWithPages builds a pager of blank views with a 4000 ms interval, and waitMs moves the clock
 * forward.
 */
package vn.com.mimenix.cliptv.customview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AutoScrollViewPagerTest {

    /**
     * Each page is an empty View added to the container and removed on destroy; instantiateItem
     * returns the view itself, so isViewFromObject compares identities.
     */
    private AutoScrollViewPager pagerWithPages(final int count, int borderMode) {
        AutoScrollViewPager pager = new AutoScrollViewPager(RuntimeEnvironment.getApplication());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setInterval(4000);
        pager.setSlideBorderMode(borderMode);
        return pager;
    }

    private static void waitMs(long ms) {
        // idleFor moves the paused looper's clock forward and runs the tasks that fall due, so the
        // pager's timer advances only here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void advancesEachIntervalAndCyclesOrStopsAtTheLastPage() {
        AutoScrollViewPager cycling = pagerWithPages(3, AutoScrollViewPager.SLIDE_BORDER_MODE_CYCLE);
        cycling.startAutoScroll();
        // At 3999 ms the page is still 0; one more millisecond reaches the 4000 ms interval and
        // the page becomes 1.
        waitMs(3999);
        assertEquals(0, cycling.getCurrentItem());
        waitMs(1);
        assertEquals(1, cycling.getCurrentItem());
        // 8000 ms more is two intervals, 1 to 2 and then 2 back to 0, showing the wrap in cycle
        // mode.
        waitMs(8000);
        assertEquals(0, cycling.getCurrentItem());

        AutoScrollViewPager stopping = pagerWithPages(2, AutoScrollViewPager.SLIDE_BORDER_MODE_NONE);
        stopping.startAutoScroll();
        // 12000 ms is three intervals, but with two pages and no border cycling the pager stops on
        // page 1.
        waitMs(12000);
        assertEquals(1, stopping.getCurrentItem());
    }

    @Test
    public void aTouchPausesScrollingUntilTheFingerLifts() {
        AutoScrollViewPager pager = pagerWithPages(3, AutoScrollViewPager.SLIDE_BORDER_MODE_CYCLE);
        pager.setStopScrollWhenTouch(true);
        pager.startAutoScroll();
        long now = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // With the finger down, 10000 ms, two and a half intervals, leaves the page at 0.
        waitMs(10000);
        assertEquals(0, pager.getCurrentItem());
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        // After the finger lifts, one 4000 ms interval moves the pager to page 1.
        waitMs(4000);
        assertEquals(1, pager.getCurrentItem());

        pager.stopAutoScroll();
        // After stopAutoScroll, 10000 ms moves nothing.
        waitMs(10000);
        assertEquals(1, pager.getCurrentItem());
    }
}
