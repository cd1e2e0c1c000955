/*
 * Hosts the followers and following tabs in a ViewPager, with a count badge on each tab. onCreate
 * fills the pager adapter, and onActivityCreated links tabs to pages, sets the custom tab views
 * and starts loading counts. Counts are queried on a background thread by TabCountsLoader into
 * tabCounts and drawn by updateTabCounts. Observers on the user store's refresh state and events
 * reload the counts later.
 */
package app.relationship.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pellelin.unfollowers.R;

import app.ui.items.TabsPagerAdapter;

public class TabbedRelationshipsFragment extends BaseRelationshipsFragment {
    public static final int DEFAULT_TAB = 0;
    /**
     * One slot per tab: index 0 followers, index 1 following.
     */
    public final long[] tabCounts = new long[2];
    public TabLayout tabLayout;
    /**
     * Kept up to date by TabbedPageChangeListener and used to route menu items to the visible tab.
     */
    public int currentTab = 0;
    public TabsPagerAdapter pagerAdapter;
    public ViewPager viewPager;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
        hasLoaded = true;
        this.pagerAdapter = new TabsPagerAdapter(getChildFragmentManager());
        TabsPagerAdapter tabsPagerAdapter = this.pagerAdapter;
        UserListFragment followersFragment = new FollowersFragment();
        String followersTitle = getString(R.string.title_fragment_followerlist);
        // Fragments and titles are added in the same order, so index i of each list describes the
        // same tab.
        tabsPagerAdapter.fragments.add(followersFragment);
        tabsPagerAdapter.titles.add(followersTitle);
        tabsPagerAdapter = this.pagerAdapter;
        UserListFragment followingFragment = new FollowingFragment();
        String followingTitle = getString(R.string.title_fragment_followinglist);
        tabsPagerAdapter.fragments.add(followingFragment);
        tabsPagerAdapter.titles.add(followingTitle);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        this.viewPager = view.findViewById(R.id.viewpager);
        this.tabLayout = view.findViewById(R.id.tablayout);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Menu items go to the visible tab's fragment; if that fragment is not resumed, the result
        // is false.
        Fragment currentFragment = this.pagerAdapter.getItem(this.currentTab);
        // Only a fragment far enough in its lifecycle handles the item
        return currentFragment.isResumed() && currentFragment.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        this.tabLayout.setupWithViewPager(this.viewPager);
        this.viewPager.addOnPageChangeListener(new TabbedPageChangeListener(this));
        this.viewPager.setAdapter(this.pagerAdapter);
        // A limit equal to the page count keeps every tab's fragment alive while swiping.
        this.viewPager.setOffscreenPageLimit(this.pagerAdapter.getCount());
        // Runs after setAdapter, so the linked TabLayout already has one tab per page.
        for (int i = 0; i < this.tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = this.tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(this.pagerAdapter.createTabView(i));
            }
        }
        // Draws the counts already held, which are zeros and so hide both badges on a fresh
        // fragment, then starts loading the real counts.
        updateTabCounts();
        loadTabCounts();
        // Both observers use the view lifecycle, so they stop when the view is destroyed.
        this.activity.userStore.refreshState.observe(getViewLifecycleOwner(), new TabbedSyncObserver(this));
        this.activity.userStore.events.observe(getViewLifecycleOwner(), new TabbedSelectionObserver(this));
    }

    /**
     * Touches views, so it must run on the UI thread. For tabCounts {0, 37}, the first badge is
     * hidden and the second shows "37".
     */
    public final void updateTabCounts() {
        for (int i = 0; i < this.tabLayout.getTabCount(); i++) {
            long count = this.tabCounts[i];
            TabLayout.Tab tab = this.tabLayout.getTabAt(i);
            if (tab != null) {
                View view = tab.getCustomView();
                if (view != null) {
                    TextView textView = view.findViewById(R.id.tv_count);
                    // A zero count hides the badge; any other count shows it.
                    textView.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
                    textView.setText(String.valueOf(count));
                }
            }
        }
    }

    public final void loadTabCounts() {
        // Each call starts a new thread, so every trigger runs its own count queries.
        new Thread(new TabCountsLoader(this)).start();
    }

    @Override
    public String getTitle() {
        return getString(R.string.title_fragment_followerandfollowing);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tabbedcontainer;
    }
}
