/*
 * Shows three relationship lists (non-followers, non-following, mutual) as tabs of a ViewPager,
 * and each tab header carries a count badge. onCreate builds the pager adapter and onViewCreated
 * binds the pager and tab layout. onActivityCreated then wires them together, installs the custom
 * tab views, paints the cached tabCounts and starts a worker thread to reload them. It also
 * subscribes to the user store's refresh state and events. An options-menu selection goes first to
 * the visible tab's fragment, and only if that fragment declines is search or hide-starred handled
 * here.
 */
package app.relationship.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pellelin.unfollowers.R;

import app.account.FollowDao;
import app.ui.items.TabsPagerAdapter;

public class CompareTabsFragment extends BaseRelationshipsFragment {
   public static final int DEFAULT_TAB = 0;
   public ViewPager viewPager;
   public int currentTab = 0;
   public TabLayout tabLayout;
   /**
    * Badge counts indexed by tab position; the three slots match the three pages added in
    * onCreate. They start as zeros, so the first refreshAllCounts hides every badge.
    */
   public final long[] tabCounts = new long[3];
   public TabsPagerAdapter pagerAdapter;

   @Override
   public void onActivityCreated(@Nullable Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      // The tab layout is bound before the adapter is set, and TabLayout rebuilds its tabs from
      // the adapter titles once setAdapter runs. The custom-view loop must therefore come after
      // setAdapter, or its views would be replaced.
      this.tabLayout.setupWithViewPager(this.viewPager);
      this.viewPager.addOnPageChangeListener(new TabPageChangeListener(this));
      this.viewPager.setAdapter(this.pagerAdapter);
      // An offscreen limit equal to the page count (3) keeps every list fragment alive while the
      // user switches tabs.
      this.viewPager.setOffscreenPageLimit(this.pagerAdapter.getCount());

      // Replaces each tab's default view with the adapter's custom view; updateTabCount later
      // finds R.id.tv_count inside it, so a tab without a custom view gets no badge.
      for(int i = 0; i < this.tabLayout.getTabCount(); ++i) {
         TabLayout.Tab tab = this.tabLayout.getTabAt(i);
         if (tab != null) {
            tab.setCustomView(this.pagerAdapter.createTabView(i));
         }
      }

      // Cached counts are shown at once, then reloaded in the background.
      this.refreshAllCounts();
      this.loadTabCounts();
      // Both observers are bound to the view lifecycle, so they stop delivering when the view is
      // destroyed even if the fragment itself lives on.
      this.activity.userStore.refreshState.observe(this.getViewLifecycleOwner(), new CompareSyncObserver(this));
      this.activity.userStore.events.observe(this.getViewLifecycleOwner(), new CompareSelectionObserver(this));
   }

   /**
    * Writes one badge; a count of 0 hides it (GONE) rather than showing "0", and a missing tab or
    * custom view makes the call a no-op. It touches views, so it must run on the main thread.
    */
   public final void updateTabCount(int tabIndex, long count) {
      TabLayout.Tab tab = this.tabLayout.getTabAt(tabIndex);
      if (tab != null) {
         View customView = tab.getCustomView();
         if (customView != null) {
            TextView tvCount = customView.findViewById(R.id.tv_count);
            tvCount.setVisibility(count == 0L ? View.GONE : View.VISIBLE);
            tvCount.setText(String.valueOf(count));
         }
      }
   }

     @Override
     public void onCreate(@Nullable Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         this.hasLoaded = true;
         this.setHasOptionsMenu(true);
         // Uses the child fragment manager because the pages are nested inside this fragment.
         // Fragments and titles are added in parallel, so index 0 is non-followers, 1 is
         // non-following and 2 is mutual; tabCounts and updateTabCount(0, ...) depend on this
         // order.
         pagerAdapter = new TabsPagerAdapter(this.getChildFragmentManager());
         pagerAdapter.fragments.add(new NonFollowersFragment());
         pagerAdapter.titles.add(this.getString(R.string.title_fragment_nonfollowerslist));
         pagerAdapter.fragments.add(new NonFollowingFragment());
         pagerAdapter.titles.add(this.getString(R.string.title_fragment_nonfollowinglist));
         pagerAdapter.fragments.add(new MutualFollowFragment());
         pagerAdapter.titles.add(this.getString(R.string.title_fragment_mutualfollowlist));
     }

     @Override
     public boolean onOptionsItemSelected(@NonNull MenuItem item) {
         // The current tab's fragment gets first chance at the item, but only while it is resumed;
         // otherwise, or when it returns false, the item is handled below.
         Fragment fragment = this.pagerAdapter.getItem(this.currentTab);
         boolean resumed = fragment.isResumed();
         if (resumed && fragment.onOptionsItemSelected(item)) {
             return true;
         } else if (item.getItemId() == R.id.action_search) {
             activity.pushFragment(new SearchRelationsFragment());
             return true;
         } else if (item.getItemId() == R.id.action_hide_starred) {
             FollowDao followDao = activity.sessionState;
             // Only the non-followers badge (tab 0) is recomputed, with the account's hide-starred
             // setting passed to the count query.
             updateTabCount(0, followDao.countNonFollowers(followDao.account.isHideStarredUsers()));
             return true;
         } else {
             return false;
         }
     }

   @Override
   public int getLayoutId() {
      return R.layout.fragment_tabbedcontainer;
   }

   @Override
   public String getTitle() {
      return this.getString(R.string.title_fragment_compare);
   }

   /**
    * Copies each cached entry into its badge. The loop is bounded by the tab count, which is 3
    * after setup and matches the array length.
    */
   public final void refreshAllCounts() {
      int i = 0;
      for(int tabCount = this.tabLayout.getTabCount(); i < tabCount; ++i) {
         this.updateTabCount(i, this.tabCounts[i]);
      }

   }

   /**
    * Each call starts a new thread running LoadCountsTask with this fragment.
    */
   public final void loadTabCounts() {
      (new Thread(new LoadCountsTask(this))).start();
   }

     @Override
     public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
         MenuItem searchItem = menu.add(0, R.id.action_search, 0, R.string.action_search);
         searchItem.setIcon(R.drawable.ic_search_white_24dp).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
     }

   /**
    * Only binds the two views here; onActivityCreated reads these fields, so it depends on this
    * running first.
    */
   @Override
   public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
      this.viewPager = view.findViewById(R.id.viewpager);
      this.tabLayout = view.findViewById(R.id.tablayout);
   }
}
