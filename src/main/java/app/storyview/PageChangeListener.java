package app.storyview;

import androidx.viewpager.widget.ViewPager;

/**
 * The page changes of the story pager: the selected page, and a check that the page has not
 * changed while a resume waited. As page transformer it leaves the pages as they are.
 */
public class PageChangeListener extends ViewPager.SimpleOnPageChangeListener implements ViewPager.PageTransformer {
    public int currentPosition;
    /** Page changes seen so far, and the count a posted resume expects. */
    public int current;
    public int expected;

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        current++;
    }

    /** Once a swipe has settled, the story of the shown page goes on. */
    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            expected = current;
            new android.os.Handler(android.os.Looper.getMainLooper()).post(new TrayRefreshTask(this));
        }
    }

    @Override
    public void transformPage(android.view.View page, float position) {
    }
}
