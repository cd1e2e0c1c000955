/*
 * On a page change it finishes any open action mode, calls goNext on the new page and goPrevious
 * on the page that was current. It then records the new tab and lets the activity maybe show an
 * ad, with a cost read from remote config.
 */
package app.relationship.ui;

import androidx.viewpager.widget.ViewPager;

import app.storyview.StoryNavigator;

public class TabbedPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final TabbedRelationshipsFragment tabFragment;

    public TabbedPageChangeListener(TabbedRelationshipsFragment tabbedRelationshipsFragment) {
        this.tabFragment = tabbedRelationshipsFragment;
    }

    @Override
    public void onPageSelected(int position) {
        androidx.appcompat.view.ActionMode actionMode = this.tabFragment.activity.actionMode;
        if (actionMode != null) {
            actionMode.finish();
        }
        ((StoryNavigator) this.tabFragment.pagerAdapter.fragments.get(position)).goNext();
        ((StoryNavigator) this.tabFragment.pagerAdapter.getItem(tabFragment.currentTab)).goPrevious();
        tabFragment.currentTab = position;
        tabFragment.activity.maybeShowAd(config.RemoteConfig.getInt("adcost_infragmenttabchange"));
    }
}
