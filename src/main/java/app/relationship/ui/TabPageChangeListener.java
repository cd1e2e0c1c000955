/*
 * Reacts to tab switches in CompareTabsFragment by ending any open action mode and notifying the
 * pages, then recording the new index. It finally asks the activity to maybe show an ad, passing
 * the remote-config value adcost_infragmenttabchange.
 */
package app.relationship.ui;

import androidx.viewpager.widget.ViewPager;

import app.storyview.StoryNavigator;

public class TabPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final CompareTabsFragment tabFragment;

    @Override
    public void onPageSelected(int i) {
        androidx.appcompat.view.ActionMode actionMode = tabFragment.activity.actionMode;
        if (actionMode != null) {
            actionMode.finish();
        }
        ((StoryNavigator) tabFragment.pagerAdapter.fragments.get(i)).goNext();
        ((StoryNavigator) tabFragment.pagerAdapter.getItem(tabFragment.currentTab)).goPrevious();

        tabFragment.currentTab = i;

        tabFragment.activity.maybeShowAd(config.RemoteConfig.getInt("adcost_infragmenttabchange"));
    }

    public TabPageChangeListener(CompareTabsFragment compareTabsFragment) {
        this.tabFragment = compareTabsFragment;
    }
}
