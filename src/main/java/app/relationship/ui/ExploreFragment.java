/*
 * Shows the Explore screen: a horizontal tray of reels and a list of at most 10 recent
 * profile-picture lookups read from the local SQLite database, with an optional banner ad and a
 * locked state for restricted accounts. onCreate builds the view model and both adapters,
 * onViewCreated binds the views and adds the ad, and onActivityCreated uses those bound views to
 * set up the lock, the lists and the tray observer. onResume rechecks the lock and rebuilds the
 * recent list each time the fragment comes back. The view model owns both the recent list and the
 * tray LiveData, and the rest of the fragment reads them from there.
 */
package app.relationship.ui;

import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pellelin.unfollowers.R;
import com.pellelin.unfollowers.ui.view.RecyclerViewWithEmptyView;
import com.pellelin.unfollowers.ui.view.StateLayout;

import app.model.Reference;
import app.ui.decoration.DividerDecoration;
import app.ui.decoration.SpacingDecoration;
import app.ui.items.RecentUsersAdapter;
import app.ui.items.ReelsTrayAdapter;
import app.viewmodel.ExploreViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields are public so the package's listener and observer classes can reach the fragment's views
 * and state.
 */
public class ExploreFragment extends BaseRelationshipsFragment {
    public RecentUsersAdapter mAdapter;
    public View mEmptyRecentView;
    /**
     * Kept in a ViewModel, so reelsTray outlives view recreation, and the null check in
     * onActivityCreated loads the tray only once.
     */
    public ExploreViewModel mExploreModel;
    public TextView mClearText;
    public View mRecentHeader;
    public LinearLayout mReelsContainer;
    public ReelsTrayAdapter mReelsAdapter;
    public RecyclerView mReelsRecycler;
    public RecyclerViewWithEmptyView mRecentList;
    public StateLayout mStateLayout;
    public SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Needed for onCreateOptionsMenu to be called, which adds the search action.
        setHasOptionsMenu(true);
        this.mExploreModel = new androidx.lifecycle.ViewModelProvider(this).get(ExploreViewModel.class);
        // The adapter shares the view model's recentLookups list, so onResume clearing and
        // refilling that list changes what the adapter shows without a new adapter.
        this.mAdapter = new RecentUsersAdapter(this.activity, this.mExploreModel.recentLookups);
        this.mReelsAdapter = new ReelsTrayAdapter(this.activity);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        this.mStateLayout = view.findViewById(R.id.stateLayoutWithLockedState);
        this.mStateLayout.setOnStateChangedListener(new StateLockListener(this));
        // The container is made visible only from onAdLoaded, so a failed ad load never shows it.
        if (this.activity.accountManager.shouldShowAds()) {
            final RelativeLayout relativeLayout = (RelativeLayout) this.mStateLayout.findViewById(R.id.adViewContainerInAdState);
            com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this.activity);
            adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            // The banner's unit id comes from remote config under the given key.
            adView.setAdUnitId(config.RemoteConfig.getValue("admob_identity_ad_banner"));
            adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {
                    relativeLayout.setVisibility(View.VISIBLE);
                }
            });
            adView.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
            relativeLayout.addView(adView);
        }
        this.mReelsContainer = view.findViewById(R.id.containerForReelsTray);
        this.mReelsRecycler = view.findViewById(R.id.recyclerViewForReelsTray);
        this.mRecentList = view.findViewById(R.id.listRecentLookups);
        this.mEmptyRecentView = view.findViewById(R.id.emptyViewRecentLookups);
        this.mRecentHeader = view.findViewById(R.id.recentListHeader);
        this.mClearText = view.findViewById(R.id.clear_text);
        this.mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The locked state is set only when the explore feature needs pro and access is currently
        // restricted; otherwise the layout keeps its existing state.
        if (this.activity.accountManager.requiresPro("explore") && this.activity.accountManager.isAccessRestricted()) {
            this.mStateLayout.setActiveState("locked");
            ((TextView) this.mStateLayout.findViewById(R.id.textViewInfoDontWantToPay)).setText(getString(R.string.info_pro_dont_want_to_pay, config.RemoteConfig.getInt("minutes_timeout_rewardedad")));
            ((Button) this.mStateLayout.findViewById(R.id.getPro)).setOnClickListener(new ExplorePurchaseClickListener(this));
            final Button button = (Button) this.mStateLayout.findViewById(R.id.showRewarded);
            button.setOnClickListener(new ExploreShowAdClickListener(this));
            // An ad already loaded enables the unlock button at once; otherwise it stays disabled
            // with loading text until one of the load callbacks below changes it.
            if (this.activity.isRewardedAdLoaded()) {
                button.setText(getString(R.string.action_unlock_free));
                button.setEnabled(true);
            } else {
                button.setText(getString(R.string.info_loading_ad));
                button.setEnabled(false);
                this.activity.loadRewardedAd(new com.google.android.gms.ads.rewarded.RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError error) {
                        // Both callbacks touch the captured button only while isAdded() holds, so a
                        // late callback leaves it alone.
                        if (ExploreFragment.this.isAdded()) {
                            button.setText(ExploreFragment.this.getString(R.string.info_no_ads_found));
                            button.setEnabled(false);
                        }
                    }

                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.rewarded.RewardedAd obj) {
                        if (ExploreFragment.this.isAdded()) {
                            button.setText(ExploreFragment.this.getString(R.string.action_unlock_free));
                            button.setEnabled(true);
                        }
                    }
                });
            }
        }
        this.mSwipeRefreshLayout.setColorSchemeResources(new int[]{R.color.colorAccent});
        // A pull-to-refresh reloads the tray through the view model.
        this.mSwipeRefreshLayout.setOnRefreshListener(this.mExploreModel::loadReelsTray);
        this.mRecentList.addItemDecoration(new DividerDecoration(this.activity, androidx.core.content.ContextCompat.getColor(this.activity, R.color.list_divider), 4.0f));
        this.mRecentList.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        this.mRecentList.setLayoutManager(new LinearLayoutManager(this.activity));
        this.mRecentList.setEmptyView(this.mEmptyRecentView);
        this.mRecentList.setAdapter(this.mAdapter);
        // Horizontal spacing of the activity margin between reels, and no vertical spacing.
        this.mReelsRecycler.addItemDecoration(new SpacingDecoration(getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin), 0));
        // Reels scroll horizontally in normal, not reversed, order.
        this.mReelsRecycler.setLayoutManager(new LinearLayoutManager(this.activity, LinearLayoutManager.HORIZONTAL, false));
        this.mReelsRecycler.setAdapter(this.mReelsAdapter);
        this.mClearText.setOnClickListener(new ClearListClickListener(this));
        // The tray data is created and loaded only once per view model
        if (mExploreModel.reelsTray == null) {
            mExploreModel.reelsTray = new androidx.lifecycle.MutableLiveData<>();
            mExploreModel.loadReelsTray();
        }
        // Observing with the view's lifecycle drops the observer when the view is destroyed; a new
        // view gets a new observer, and it receives the current tray value.
        mExploreModel.reelsTray.observe(getViewLifecycleOwner(), new ReelsTrayObserver(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Leaves the locked state as soon as access is no longer restricted, for example after a
        // purchase or an earned reward.
        if (this.mStateLayout.getActiveStateName().equals("locked") && !this.activity.accountManager.isAccessRestricted()) {
            this.mStateLayout.setActiveState("content");
        }
        // Clearing first keeps each resume from appending a second copy of the same lookups.
        this.mExploreModel.recentLookups.clear();
        List recentLookups = this.mExploreModel.recentLookups;
        SQLiteOpenHelper dbHelper = this.activity.sessionState.database;
        ArrayList arrayList = new ArrayList();
        // The inner join keeps only picture rows with a matching user row, ordered newest
        // dateUpdated first and capped at 10 rows.
        Cursor rawQuery = dbHelper.getReadableDatabase().rawQuery("SELECT p.instaID, u.userName, p.profilePicUrlHd FROM user_hd_profile_pic p JOIN user u ON p.instaID = u.instaID ORDER BY p.dateUpdated DESC LIMIT 10", new String[0]);
        while (rawQuery.moveToNext()) {
            // Columns 0, 1 and 2 are instaID, userName and profilePicUrlHd, passed to Reference in
            // that order.
            arrayList.add(new Reference(rawQuery.getLong(0), rawQuery.getString(1), rawQuery.getString(2)));
        }
        rawQuery.close();
        // Rows are gathered first and then added to the shared list in one step.
        recentLookups.addAll(arrayList);
        // A full rebind, since the whole list may have changed.
        this.mAdapter.notifyDataSetChanged();
        // The header is hidden when there are no lookups, while the list shows its own empty view.
        this.mRecentHeader.setVisibility(this.mExploreModel.recentLookups.size() <= 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Search is always shown as an action in the bar rather than in the overflow menu.
        menu.add(0, R.id.action_search, 0, R.string.action_search).setIcon(R.drawable.ic_search_white_24dp).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the search item is handled; it pushes the search screen and returns true, while any
        // other item returns false so it can be handled elsewhere.
        if (menuItem.getItemId() == R.id.action_search) {
            this.activity.pushFragment(new SearchUsersFragment());
            return true;
        }
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_explore;
    }

    @Override
    public String getTitle() {
        return getString(R.string.bottomnav_explore);
    }
}
