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
import app.ui.items.RelationshipsAdapter;
import app.viewmodel.ExploreViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Explore tab: a horizontal reels tray and the last ten HD picture lookups. Can be locked behind
 * pro, with a rewarded ad as a free unlock.
 */
public class ExploreFragment extends BaseRelationshipsFragment {
    public RecentUsersAdapter mAdapter;
    public View mEmptyRecentView;
    public ExploreViewModel mExploreModel;
    public TextView mClearText;
    public View mRecentHeader;
    public LinearLayout mReelsContainer;
    public RelationshipsAdapter mReelsAdapter;
    public RecyclerView mReelsRecycler;
    public RecyclerViewWithEmptyView mRecentList;
    public StateLayout mStateLayout;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    /** The view model, adapters and views above under the names the listeners use. */
    public ExploreViewModel viewModel;
    public RecentUsersAdapter recentAdapter;
    public RelationshipsAdapter reelTrayAdapter;
    public View recentHeader;
    public LinearLayout storiesContainer;
    public SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void Q(Bundle bundle) {
        super.Q(bundle);
        A0(true);
        this.mExploreModel = new androidx.lifecycle.ViewModelProvider(this).get(ExploreViewModel.class);
        // The adapter shares the view model's recentLookups list, so j0 clearing and refilling
        // that list changes what the adapter shows without a new adapter.
        this.mAdapter = new RecentUsersAdapter(this.activity, this.mExploreModel.recentLookups);
        this.mReelsAdapter = new RelationshipsAdapter(this.activity);
        this.viewModel = this.mExploreModel;
        this.recentAdapter = this.mAdapter;
        this.reelTrayAdapter = this.mReelsAdapter;
    }

    @Override
    public void n0(View view, Bundle bundle) {
        this.mStateLayout = (StateLayout) view.findViewById(R.id.stateLayoutWithLockedState);
        this.mStateLayout.setOnStateChangedListener(new StateLockListener(this));
        // The ad view is built only when prefs ask for ads. Its container is made visible only
        // from the listener's f() callback.
        if (this.activity.appPrefs.shouldShowAds()) {
            final RelativeLayout relativeLayout = (RelativeLayout) this.mStateLayout.findViewById(R.id.adViewContainerInAdState);
            com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this.activity);
            adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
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
        this.mReelsContainer = (LinearLayout) view.findViewById(R.id.containerForReelsTray);
        this.mReelsRecycler = (RecyclerView) view.findViewById(R.id.recyclerViewForReelsTray);
        this.mRecentList = (RecyclerViewWithEmptyView) view.findViewById(R.id.listRecentLookups);
        this.mEmptyRecentView = view.findViewById(R.id.emptyViewRecentLookups);
        this.mRecentHeader = view.findViewById(R.id.recentListHeader);
        this.mClearText = (TextView) view.findViewById(R.id.clear_text);
        this.mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        this.recentHeader = this.mRecentHeader;
        this.storiesContainer = this.mReelsContainer;
        this.swipeRefreshLayout = this.mSwipeRefreshLayout;
    }

    @Override
    public void K(Bundle bundle) {
        super.K(bundle);
        // Locks only when explore needs pro and access is restricted; otherwise the state layout
        // keeps its current state.
        if (this.activity.appPrefs.requiresPro("explore") && this.activity.appPrefs.isAccessRestricted()) {
            this.mStateLayout.setActiveState("locked");
            ((TextView) this.mStateLayout.findViewById(R.id.textViewInfoDontWantToPay)).setText(getString(R.string.info_pro_dont_want_to_pay, config.RemoteConfig.getInt("minutes_timeout_rewardedad")));
            ((Button) this.mStateLayout.findViewById(R.id.getPro)).setOnClickListener(new PurchaseClickListener2(this));
            final Button button = (Button) this.mStateLayout.findViewById(R.id.showRewarded);
            button.setOnClickListener(new RelationshipsClickListener(this));
            // A ready ad enables the button at once. Otherwise the button stays disabled until the
            // load callback reports back.
            if (this.activity.isRewardedAdReady()) {
                button.setText(B(R.string.action_unlock_free));
                button.setEnabled(true);
            } else {
                button.setText(B(R.string.info_loading_ad));
                button.setEnabled(false);
                this.activity.loadRewardedAd(new com.google.android.gms.ads.rewarded.RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError error) {
                        // Both callbacks touch the captured button only while G() holds, so a late
                        // callback leaves it alone.
                        if (ExploreFragment.this.G()) {
                            button.setText(ExploreFragment.this.B(R.string.info_no_ads_found));
                            button.setEnabled(false);
                        }
                    }

                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.rewarded.RewardedAd obj) {
                        if (ExploreFragment.this.G()) {
                            button.setText(ExploreFragment.this.B(R.string.action_unlock_free));
                            button.setEnabled(true);
                        }
                    }
                });
            }
        }
        this.mSwipeRefreshLayout.setColorSchemeResources(new int[]{R.color.colorAccent});
        // Pull-to-refresh reuses the same loader that runs when the tray is first created.
        this.mSwipeRefreshLayout.setOnRefreshListener(this.mExploreModel::loadReelsTray);
        this.mRecentList.addItemDecoration(new DividerDecoration(this.activity, androidx.core.content.ContextCompat.getColor(this.activity, R.color.list_divider), 4.0f));
        this.mRecentList.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        this.mRecentList.setLayoutManager(new LinearLayoutManager(this.activity));
        this.mRecentList.setEmptyView(this.mEmptyRecentView);
        this.mRecentList.setAdapter(this.mAdapter);
        this.mReelsRecycler.addItemDecoration(new SpacingDecoration(w().getDimensionPixelSize(R.dimen.activity_horizontal_margin), 0));
        // Orientation 0 is horizontal and not reversed, so the tray scrolls sideways.
        this.mReelsRecycler.setLayoutManager(new LinearLayoutManager(this.activity, 0, false));
        this.mReelsRecycler.setAdapter(this.mReelsAdapter);
        this.mClearText.setOnClickListener(new ClearListClickListener(this));
        ExploreViewModel exploreModel = this.mExploreModel;
        // The tray data is created and loaded only once per view model
        if (exploreModel.reelsTray == null) {
            exploreModel.reelsTray = new androidx.lifecycle.MutableLiveData<>();
            exploreModel.loadReelsTray();
        }
        // The observer is attached on every call, including when the tray already existed.
        exploreModel.reelsTray.observe(getViewLifecycleOwner(), new StoryListObserver(this));
    }

    @Override
    public void j0() {
        super.j0();
        // A locked layout goes back to content once isAccessRestricted() reports false, for
        // example after a purchase while the screen was away.
        if (this.mStateLayout.getActiveStateName().equals("locked") && !this.activity.appPrefs.isAccessRestricted()) {
            this.mStateLayout.setActiveState("content");
        }
        // The shared list is emptied before the query, so each resume replaces the lookups rather
        // than appending duplicates.
        this.mExploreModel.recentLookups.clear();
        List recentLookups = this.mExploreModel.recentLookups;
        SQLiteOpenHelper dbHelper = this.activity.sessionState.database;
        ArrayList arrayList = new ArrayList();
        // At most 10 rows, newest dateUpdated first. Column order instaID, userName,
        // profilePicUrlHd matches the Reference constructor arguments.
        Cursor rawQuery = dbHelper.getReadableDatabase().rawQuery("SELECT p.instaID, u.userName, p.profilePicUrlHd FROM user_hd_profile_pic p JOIN user u ON p.instaID = u.instaID ORDER BY p.dateUpdated DESC LIMIT 10", new String[0]);
        while (rawQuery.moveToNext()) {
            arrayList.add(new Reference(rawQuery.getLong(0), rawQuery.getString(1), rawQuery.getString(2)));
        }
        rawQuery.close();
        recentLookups.addAll(arrayList);
        this.mAdapter.notifyDataSetChanged();
        // 8 is GONE and 0 is VISIBLE: the header is hidden when there are no lookups, while the
        // list shows its own empty view.
        this.mRecentHeader.setVisibility(this.mExploreModel.recentLookups.size() <= 0 ? 8 : 0);
    }

    @Override
    public void T(Menu menu, MenuInflater menuInflater) {
        // 2 is SHOW_AS_ACTION_ALWAYS, so search stays in the toolbar.
        menu.add(0, R.id.action_search, 0, R.string.action_search).setIcon(R.drawable.ic_search_white_24dp).setShowAsAction(2);
    }

    @Override
    public boolean c0(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_search) {
            this.activity.showFragment(new SearchUsersFragment());
            return true;
        }
        // Other items return false so they can be handled elsewhere.
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_explore;
    }

    @Override
    public String getTitle() {
        return B(R.string.bottomnav_explore);
    }
}
