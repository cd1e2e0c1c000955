package app.storyview;

import androidx.viewpager.widget.ViewPager;

/**
 * Declares no fields or methods of its own.
 */
public class PageChangeListener implements ViewPager.j {
}
