package com.pellelin.unfollowers.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import b.b.c.k;
import b.i.j.o;
import b.n.b.b0;

import config.RemoteConfig;
import c.c.b.c.a.f0.c_2;
import c.c.b.c.a.m;
import c.c.b.c.f.a.bj;
import c.c.b.c.f.a.i1;
import c.c.b.c.f.a.j1;
import c.c.b.c.f.a.kj;
import c.c.b.c.f.a.oj;
import c.c.b.c.f.a.ts2;
import app.ui.events.AdDismissListener;
import app.ui.events.BackClickListener;
import app.ui.events.BottomNavItemListener;
import app.ui.events.BottomNavReselectListener;
import app.ui.events.DefaultDialogClickListener;
import app.ui.events.InterstitialCloseListener;
import app.ui.events.RefreshResultObserver;
import app.ui.events.RelationshipsDialogListener;
import app.ui.events.RelationshipsDialogListener2;
import app.ui.events.RelationshipsDismissListener;
import app.ui.events.RelationshipsDrawerOpenListener;
import app.ui.events.RelationshipsDrawerToggle;
import app.ui.events.RelationshipsNavListener;
import app.ui.events.RelationshipsReloadDialogListener;
import app.ui.events.RewardAdListener;
import app.ui.events.SaveUserInfoRunnable;
import app.ui.events.SessionActivity;
import app.ui.events.ActionResultObserver;
import app.storyview.CircleTransformation;
import app.storyview.IntegerList;
import app.follow.core.navigation.TabManager;
import app.relationship.ui.ProfileFragment;
import app.relationship.ui.BaseRelationshipsFragment;
import app.follow.core.api.ApiCallback;
import app.api.DeviceInfo;
import app.follow.core.api.error.ApiException;
import app.follow.core.api.model.UserInfoResponse;
import app.api.model.ReelTray;
import app.analytics.EmptyResponse;
import app.follow.core.server.ServerApi;
import app.follow.core.server.ServerCallback;
import app.follow.core.server.ServerException;
import app.follow.core.server.ServerRequest;
import app.follow.core.server.ServerResponse;
import app.follow.core.state.RefreshStatus;
import app.model.Slot;
import app.follow.core.viewmodel.UserStore;
import app.work.WorkScheduler;
import c.e.a.a0;
import c.e.a.w;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.pellelin.unfollowers.R;

import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

public class RelationshipsActivity extends SessionActivity implements TabManager.TabListener, TabManager.StateListener {
    public static final int DEFAULT_TAB_INDEX = 0;
    //These are used to know which tab to switch to when user presses Back at Root
    public IntegerList tabHistory;
    public View headerView;
    public DrawerLayout drawerLayout;
    public Toolbar toolbar;
    public NavigationView navigationView;
    public TextView nameView, websiteView;
    public ImageView avatarView, profileImageView;
    public BottomNavigationView bottomNavigation;
    public AppBarLayout appBarLayout;
    //Fragments
    public Fragment compareFragment, searchFragment, starFragment, detectiveFragment, profileFragment;
    public UserStore viewModel;
    public c.c.b.c.a.f0.b_2 rewardedAd;
    public c.c.b.c.a.a0.a_2 interstitialAd;
    public b.b.h.a_2 actionMode;
    public TabManager tabManager;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //No need to render the contents, this activity is going to be destroyed
        if (shouldRedirect()) return;
        //Session invalidated
        if (this.sessionState == null) return;
        setContentView(R.layout.activity_relationships);

        viewModel = new b.q.a0(this).a(UserStore.class);
        viewModel.refreshState.e(this, new RefreshResultObserver(this));
        viewModel.reactionState.e(this, new ActionResultObserver(this));

        if (appPrefs.canShowInterstitial()) {
            loadInterstitialAd();
        }
        if (appPrefs.canShowRewarded()) {
            // The empty callback means a load only stores the rewarded ad, with nothing else done.
            loadRewardedAd(new c_2() {});
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        y(toolbar);
        avatarView = (ImageView) findViewById(R.id.avatarView);
        avatarView.setOnClickListener(
                new RelationshipsDrawerOpenListener(this));
        headerView = findViewById(R.id.header);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.nav_view);

        // The purchase entry is added only when buyable_skus is not empty, and rate and share only
        // in store mode 1.
        if (RemoteConfig.getInt("storemode") == 1) {
            MenuItem mnuApp = navigationView.getMenu().findItem(R.id.menuApp);
            if (!TextUtils.isEmpty(RemoteConfig.getValue("buyable_skus"))) {
                mnuApp.getSubMenu().add(0, R.id.purchase, 2, R.string.nav_get_pro).setIcon(R.drawable.ic_verified_user_black_24dp);
            }
            mnuApp.getSubMenu().add(0, R.id.rate, 3, R.string.rate).setIcon(R.drawable.ic_star_half_black_24dp);
            mnuApp.getSubMenu().add(0, R.id.share, 4, R.string.share).setIcon(R.drawable.ic_share_black_24dp);
        }
        //Detain the views so that we can update them later
        View headerLayout = navigationView.i.d.getChildAt(0);
        nameView = (TextView) headerLayout.findViewById(R.id.name);
        websiteView = (TextView) headerLayout.findViewById(R.id.website);
        profileImageView = (ImageView) headerLayout.findViewById(R.id.img_profile);

        bottomNavigation = (BottomNavigationView) findViewById(R.id.bottom_navigation);
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);

        tabHistory = new IntegerList();

        // The saved state is passed in so the per-tab stacks can be rebuilt. Index -1 means no tab
        // is selected until selectTabFromId runs below.
        TabManager.Builder builder = new TabManager.Builder(savedInstanceState, o(), R.id.fragment_container);
        builder.tabListener = this;
        builder.stateListener = this;
        builder.tabCount = 5;
        builder.selectedTabIndex = -1;
        tabManager = new TabManager(builder, builder.savedState, null);

        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavItemListener(this));
        bottomNavigation.setOnNavigationItemReselectedListener(new BottomNavReselectListener(this));
        selectTabFromId(getIntent().getIntExtra("tab", R.id.tab_compare));
        updateHeader(true);

        navigationView.setNavigationItemSelectedListener(new RelationshipsNavListener(this));
        b.b.c.c_2 toggle = new RelationshipsDrawerToggle(
                this, this, drawerLayout, toolbar, R.string.openDrawer, R.string.closeDrawer);
        //Sync the toggle indicator with the current drawer state
        if (toggle.f) {
            toggle.e(toggle.e, 0);
            toggle.f = false;
        }
        toggle.f(toggle.b.m(8388611) ? 1.0F : 0.0F);
        if (toggle.f) {
            toggle.e(toggle.c, toggle.b.m(8388611) ? toggle.h : toggle.g);
        }

        //Refresh registration
        b.s.a.a_2.a(this).b(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts without an action or for another account are ignored, as are unknown
                // actions. A missing account_id reads as 0.
                long account_id = intent.getLongExtra("account_id", 0L);
                String action = intent.getStringExtra("action");
                if (action != null && account_id == sessionState.account.getInstaId()) {
                    switch (action) {
                        case "progress":
                            int step = intent.getIntExtra("progress", 1);
                            // Status 2 means started, 3 progress and 4 finished. A progress
                            // broadcast without a step counts as step 1.
                            viewModel.refreshState.i(new RefreshStatus(3, step, false));
                            break;
                        case "succeeded":
                            viewModel.refreshState.i(new RefreshStatus(4, 0, true));
                            break;
                        case "failed":
                            viewModel.refreshState.i(new RefreshStatus(4, 0, false));
                            break;
                        case "started":
                            viewModel.refreshState.i(new RefreshStatus(2, 1, false));
                            break;
                    }
                }
            }
        }, new IntentFilter("com.pellelin.unfollowers.workers.RefreshUsersWorker.BROADCAST"));

        //Reaction registration
        b.s.a.a_2.a(this).b(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getStringExtra("action");
                String type = intent.getStringExtra("reaction");
                long account_id = intent.getLongExtra("account_id", 0L);
                int userCount = intent.getIntExtra("user_count", 0);
                int succeededCount = intent.getIntExtra("succeeded_user_count", 0);
                if (account_id == sessionState.account.getInstaId() && action != null) {
                    switch (action) {
                        case "progress":
                            viewModel.reactionState.i(new Slot(3, type, userCount, succeededCount));
                            break;
                        case "started":
                            // A started reaction always reports zero succeeded users.
                            viewModel.reactionState.i(new Slot(2, type, userCount, 0));
                            break;
                        case "completed":
                            viewModel.reactionState.i(new Slot(4, type, userCount, succeededCount));
                            break;
                    }
                }
            }
        }, new IntentFilter("com.pellelin.unfollowers.workers.BulkReactionWorker.BROADCAST"));

        // On first use the refresh skips the expiration check but still applies the follower
        // limit.
        if (sessionState.account.isFirstUse()) {
            fetchUserInfo();
            //refresh follower list
            startRefreshIfAllowed(true, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //Manage user info expiration and refresh if needed
        if (!sessionState.account.isFirstUse()
                && (sessionState.account.getUserInfoUpdatedAt() == null
                || System.currentTimeMillis() - sessionState.account.getUserInfoUpdatedAt().getTime()
                >= TimeUnit.MINUTES.toMillis(RemoteConfig.getInt("minutes_expire_userinfo")))) {
            fetchUserInfo();
        }
        //Check for expiration but do not show the expiry dialog when it was shown so far
        if (!sessionState.account.isFirstUse()
                && (sessionState.account.getUserListUpdatedAt() == null
                || System.currentTimeMillis() - sessionState.account.getUserListUpdatedAt().getTime()
                >= TimeUnit.MINUTES.toMillis(RemoteConfig.getInt("minutes_expire_userlist_alert")))) {
            // The flag lives on the view model, so the expiry dialog is shown at most once while
            // that object lives.
            if (!viewModel.expiredDialogShown) {
                viewModel.expiredDialogShown = true;
                k.a_2 dialogBuilder = new k.a_2(this);
                dialogBuilder.b(R.string.title_dialog_userlistexpired);
                dialogBuilder.a(R.string.message_dialog_userlistexpired);
                dialogBuilder = dialogBuilder
                        .setPositiveButton(R.string.action_refresh, new RelationshipsDialogListener2(this))
                        .setNegativeButton(R.string.action_cancel, new RelationshipsDismissListener(this));
                dialogBuilder.a.k = false;
                dialogBuilder.c();
            }
        }

        // The report is sent only when a nonzero deviceID is stored. The flag is set only on
        // success, so a failed report is retried on a later resume.
        if (appPrefs.prefs.getInt("deviceID", 0) != 0
                && !appPrefs.prefs.getBoolean("isDeviceInfoReported", false)) {
            //Report device info
            ServerApi serverApi = ServerApi.getInstance();
            ServerCallback callback = new ServerCallback() {
                @Override
                public void onSuccess(ServerResponse response, String rawResponse, int statusCode, Map responseHeaders) {
                    appPrefs.prefs.edit().putBoolean("isDeviceInfoReported", true).apply();
                }

                @Override
                public void onError(ServerException exception) {
                }
            };
            ServerRequest request = serverApi.createRequest(EmptyResponse.class, "report/device-info");
            DeviceInfo deviceInfo = DeviceInfo.DeviceInfoHolder.deviceInfo;
            request.params.put("device_id", request.toParam(deviceInfo.deviceId));
            request.params.put("phone_id", request.toParam(deviceInfo.phoneId));
            request.params.put("advertising_id", request.toParam(deviceInfo.advertisingId));
            request.params.put("uuid", request.toParam(deviceInfo.uuid));
            request.enqueue(callback);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        TabManager manager = tabManager;
        if (manager != null) {
            outState.putInt(TabManager.KEY_TAG_COUNT, manager.tagCount);
            outState.putInt(TabManager.KEY_SELECTED_TAB_INDEX, manager.selectedTabIndex);
            Fragment currentFragment = manager.currentFragment;
            if (currentFragment != null) {
                outState.putString(TabManager.KEY_CURRENT_FRAGMENT, currentFragment.z);
            }
            //Store the tags of every tab's fragment stack
            try {
                JSONArray stackArrays = new JSONArray();
                for (Stack<Fragment> stack : manager.fragmentStacks) {
                    JSONArray stackArray = new JSONArray();
                    for (Fragment fragment : stack) {
                        stackArray.put(fragment.z);
                    }
                    stackArrays.put(stackArray);
                }
                outState.putString(TabManager.KEY_FRAGMENT_STACK, stackArrays.toString());
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * The result is applied on the UI thread. Errors are ignored and the stored user info stays as
     * it was.
     */
    public final void fetchUserInfo() {
        sessionState.apiClient.endpoints.getUserInfo(sessionState.account.getInstaId())
                .enqueue(new ApiCallback() {
                    @Override
                    public void onSuccess(Object data, String rawResponse, int statusCode, Map responseHeaders) {
                        UserInfoResponse response = (UserInfoResponse) data;
                        runOnUiThread(new SaveUserInfoRunnable(this, response));
                    }

                    @Override
                    public void onError(ApiException exception) {
                    }
                });
    }

    /**
     * With hdPicture false only the texts are updated. Both images load the same URL with the
     * circle transformation.
     */
    public final void updateHeader(boolean hdPicture) {
        nameView.setText(sessionState.account.getUserName());
        websiteView.setText(sessionState.account.prefs.getString("nameSurname", null));
        if (hdPicture) {
            a0 request = w.d().e(sessionState.account.getProfilePicUrl());
            request.d(new CircleTransformation());
            request.c(avatarView, null);

            request = w.d().e(sessionState.account.getProfilePicUrl());
            request.d(new CircleTransformation());
            request.c(profileImageView, null);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handled in this order: close the drawer, pop within the current tab, return to
        // the previous tab, then the default action.
        if (drawerLayout.m(8388611)) {
            //Pressing back button will close the drawer.
            drawerLayout.c(false);
            return;
        }

        if (!tabManager.isRootFragment()) {
            //Pop the top fragment of the current tab
            TabManager manager = tabManager;
            if (manager.isRootFragment()) {
                throw new UnsupportedOperationException("You can not popFragment the rootFragment. If you need to change this fragment, use replaceFragment(fragment)");
            }
            int selectedIndex = manager.selectedTabIndex;
            if (selectedIndex == -1) {
                throw new UnsupportedOperationException("You can not pop fragments when no tab is selected");
            }
            // With two or fewer fragments on the tab's stack the whole stack is cleared. For
            // example, size 2 gives 1 >= 1 and clears it, while size 3 pops exactly one fragment.
            if (1 >= manager.fragmentStacks.get(selectedIndex).size() - 1) {
                manager.clearStack(null);
            } else {
                boolean pushRoot = false;
                b0 transaction = manager.createTransaction(null);
                for (int i = 0; i < 1; i++) {
                    Fragment removed = manager.fragmentManager.H(
                            manager.fragmentStacks.get(manager.selectedTabIndex).pop().z);
                    if (removed != null) {
                        transaction.g(removed);
                    }
                }
                // If no earlier fragment could be reattached, the root is added when the stack is
                // empty, or else the stack's top is added again under its own tag.
                Fragment topFragment = manager.reattachPreviousFragment(transaction);
                if (topFragment == null) {
                    if (manager.fragmentStacks.get(manager.selectedTabIndex).isEmpty()) {
                        topFragment = manager.getRootFragment(manager.selectedTabIndex);
                        transaction.f(manager.containerId, topFragment, manager.generateTag(topFragment), 1);
                        transaction.c();
                        pushRoot = true;
                    } else {
                        topFragment = manager.fragmentStacks.get(manager.selectedTabIndex).peek();
                        transaction.f(manager.containerId, topFragment, topFragment.z, 1);
                        transaction.c();
                    }
                } else {
                    transaction.c();
                }
                manager.executePendingTransactions();
                // The root is pushed onto the stack only after the pending transactions have run.
                if (pushRoot) {
                    manager.fragmentStacks.get(manager.selectedTabIndex).push(topFragment);
                }
                manager.currentFragment = topFragment;
                TabManager.TabListener listener = manager.tabListener;
                if (listener != null) {
                    RelationshipsActivity activity = (RelationshipsActivity) listener;
                    if (activity.t() != null && activity.tabManager != null) {
                        activity.onFragmentShown((BaseRelationshipsFragment) topFragment);
                    }
                }
            }
        } else if (tabHistory.items.size() > 1) {
            //Drop the last one
            IntegerList history = tabHistory;
            if (!history.items.isEmpty()) {
                // The value is read and discarded; only the removal matters.
                history.items.get(history.items.size() - 1).intValue();
                history.items.remove(history.items.size() - 1);
            }
            int tabToSwitch = -1;
            if (!tabHistory.items.isEmpty()) {
                tabToSwitch = tabHistory.items.get(tabHistory.items.size() - 1).intValue();
            }
            selectTab(tabToSwitch);
        } else {
            h_3.a();
        }
    }

    /**
     * Updates the toolbar and the navigation for the fragment that is now shown and counts the
     * change towards the ads.
     *
     * @param fragment the shown fragment
     */
    public final void onFragmentShown(BaseRelationshipsFragment fragment) {
        // Any open action mode is finished before the toolbar changes.
        if (actionMode != null) {
            actionMode.c();
        }
        if (t() != null) {
            o.y(appBarLayout, fragment.X ? 0.0F : 8.0F);
            t().n(!tabManager.isRootFragment());
            avatarView.setVisibility(tabManager.isRootFragment() ? View.VISIBLE : View.GONE);
            t().s(fragment.getTitle());
            //Init back click listener
            toolbar.setNavigationOnClickListener(new BackClickListener(this));
            headerView.setVisibility(View.VISIBLE);
            bottomNavigation.setVisibility(View.VISIBLE);
        }
        // Every fragment shown, whether pushed or popped, counts toward the ad rotation.
        maybeShowAd(RemoteConfig.getInt("adcost_fragmentchange"));
    }

    /**
     * This mapping must match the menu order, since selectTab picks the menu item by position.
     * Unknown ids fall back to index 0.
     */
    public final void selectTabFromId(int tabId) {
        selectTab(tabId == R.id.tab_search ? 1
                : tabId == R.id.tab_detective ? 2
                : tabId == R.id.tab_star ? 3
                : tabId == R.id.tab_profile ? 4 : 0);
    }

    /**
     * The index must be a position in the bottom navigation menu. The history keeps first-visit
     * order: visiting 0, 2, 0 leaves [0,2], because an index already present is not added again.
     */
    public final void selectTab(int index) {
        MenuItem selectedTab = bottomNavigation.getMenu().getItem(index);
        selectedTab.setChecked(true);
        //Remember the tab in the history unless it is there already
        IntegerList history = tabHistory;
        if (!history.items.contains(index)) {
            history.items.add(index);
        }
        //Now switch the tab
        tabManager.switchTab(index);
    }

    public void pushFragment(Fragment fragment) {
        TabManager manager = tabManager;
        // A push is ignored when there is no tab manager or no tab is selected.
        if (manager != null && manager.selectedTabIndex != -1) {
            b0 transaction = manager.createTransaction(null);
            manager.detachCurrentFragment(transaction);
            transaction.f(manager.containerId, fragment, manager.generateTag(fragment), 1);
            transaction.c();
            manager.executePendingTransactions();
            // The stack and current fragment are updated only after the transaction has executed.
            manager.fragmentStacks.get(manager.selectedTabIndex).push(fragment);
            manager.currentFragment = fragment;
            TabManager.TabListener listener = manager.tabListener;
            if (listener != null) {
                RelationshipsActivity activity = (RelationshipsActivity) listener;
                if (activity.t() != null && activity.tabManager != null) {
                    activity.onFragmentShown((BaseRelationshipsFragment) fragment);
                }
            }
        }
    }

    public void showUserFragment(long userId, String userName) {
        Bundle args = new Bundle();
        args.putLong("userPk", userId);
        args.putString("userName", userName);
        Fragment profileFragment = new ProfileFragment();
        profileFragment.z0(args);
        pushFragment(profileFragment);
    }

    public void openTrayActivity(List<ReelTray> requests, int requestIndex) {
        // The tray list goes through sessionState rather than the intent; only the index is sent
        // as an extra.
        sessionState.pendingRequests = requests;
        Intent intent = new Intent(this, TrayActivity.class);
        intent.putExtra("index", requestIndex);
        startActivity(intent);
    }

    public void showProfilePicture(long profileId) {
        // The ad cost is counted before the viewer opens.
        maybeShowAd(RemoteConfig.getInt("adcost_showhdpic"));
        Intent intent = new Intent(this, ImageViewerActivity.class);
        intent.putExtra("userPk", profileId);
        startActivity(intent);
    }

    public final Intent buildStoreIntent(String baseUrl) {
        // The URL is baseUrl followed by ?id= and this app's package name.
        Intent intent = new Intent("android.intent.action.VIEW",
                Uri.parse(String.format("%s?id=%s", baseUrl, getPackageName())));
        //Open the page as a new task, outside of this app's history
        intent.addFlags(Build.VERSION.SDK_INT >= 21 ? 1208483840 : 1207959552);
        return intent;
    }

    public boolean isRewardedAdLoaded() {
        return rewardedAd != null;
    }

    public void loadRewardedAd(final c_2 onAdLoad) {
        String adUnitId = RemoteConfig.getValue("admob_identity_ad_rewarded");
        i1 requestBuilder = new i1();
        requestBuilder.d.add("YOUR_TEST_DEVICE_ID");
        j1 adRequest = new j1(requestBuilder);
        c_2 adLoadCallback = new c_2() {
            @Override
            public void b(Object loadedAd) {
                c.c.b.c.a.f0.b_2 ad = (c.c.b.c.a.f0.b_2) loadedAd;
                // The ad is stored and given its dismiss listener before the caller's callback
                // runs.
                rewardedAd = ad;
                ad.a(new AdDismissListener(this));
                onAdLoad.b(ad);
            }

            @Override
            public void a(m m) {
                onAdLoad.a(m);
            }
        };
        f_2.n(this, "Context cannot be null.");
        f_2.n(adUnitId, "AdUnitId cannot be null.");
        f_2.n(adLoadCallback, "LoadCallback cannot be null.");
        kj loader = new kj(this, adUnitId);
        try {
            bj adService = loader.a;
            // Without an ad service no request is made and neither callback is ever called. A
            // RemoteException is only logged.
            if (adService != null) {
                adService.t3(ts2.a.a(loader.b, adRequest), new oj(adLoadCallback, loader));
            }
        } catch (RemoteException e) {
            c.c.b.c.a.x.a_2.N2("#007 Could not call remote method.", e);
        }
    }

    public void loadInterstitialAd() {
        String adUnitId = RemoteConfig.getValue("admob_identity_ad_interstitial");
        c.c.b.c.a.f_2.a_2 requestBuilder
                = new c.c.b.c.a.f_2.a_2();
        // Load failures have no handler, so interstitialAd stays null and maybeShowAd skips the
        // interstitial.
        c.c.b.c.a.a0.a_2.a(this, adUnitId, new c.c.b.c.a.f_2(requestBuilder),
                new c.c.b.c.a.a0.b_2() {
                    @Override
                    public void b(Object loadedAd) {
                        c.c.b.c.a.a0.a_2 ad = (c.c.b.c.a.a0.a_2) loadedAd;
                        interstitialAd = ad;
                        ad.b(new InterstitialCloseListener(this));
                    }
                });
    }

    public void maybeShowAd(int adCost) {
        if (!appPrefs.isProActive() && adCost >= 1) {
            // The rotation counter starts at minus admob_showadsaftercount, so the first ads come
            // only after that much cost. For example, with 5 and a cost of 1, the first call
            // stores -4. Pro users and costs below 1 leave the counter unchanged.
            int rotationCount = appPrefs.prefs.getInt("adRotatorCount", RemoteConfig.getInt("admob_showadsaftercount") * -1) + adCost;
            // No-ad mode is switched off once the counter reaches zero.
            if (rotationCount >= 0 && appPrefs.isAdFreeMode()) {
                appPrefs.prefs.edit().putBoolean("nadMode", false).apply();
            }
            appPrefs.prefs.edit().putInt("adRotatorCount", rotationCount).apply();
        }
        // An ad is considered only when an interstitial is loaded and the counter has reached
        // admob_adrotatecount_interstitial. With 5 and 3 and a cost of 1 per call, that takes 8
        // calls.
        if (interstitialAd != null && appPrefs.canShowInterstitial() &&
                appPrefs.prefs.getInt("adRotatorCount", RemoteConfig.getInt("admob_showadsaftercount") * -1)
                        >= RemoteConfig.getInt("admob_adrotatecount_interstitial")) {
            //Every n-th time a rewarded ad is preferred over the interstitial
            boolean showRewarded = false;
            // A preference level of 0 disables the rewarded preference. With level 3, every third
            // eligible call picks the rewarded ad and resets its counter to 0.
            if (isRewardedAdLoaded() && RemoteConfig.getBoolean("admob_rewarded_active")) {
                int preferRewardedLevel = RemoteConfig.getInt("adrotator_prefer_rewarded_level");
                if (preferRewardedLevel != 0) {
                    int rewardCount = appPrefs.prefs.getInt("rewardAdRotatorCount", 0) + 1;
                    showRewarded = rewardCount % preferRewardedLevel == 0;
                    appPrefs.prefs.edit().putInt("rewardAdRotatorCount", showRewarded ? 0 : rewardCount).apply();
                }
            }
            if (!showRewarded) {
                //Show interstitial
                appPrefs.updateAdRotation(RemoteConfig.getInt("admob_adrotatecount_interstitial"));
                interstitialAd.d(this);
            } else {
                RewardAdListener rewardAdListener = new RewardAdListener(this);
                // The rewarded ad is shown only while one is loaded; otherwise this call shows
                // nothing.
                if (isRewardedAdLoaded()) {
                    rewardedAd.b(this, rewardAdListener);
                }
            }
        }
    }

    public void startRefreshIfAllowed(boolean ignoreUserListExpiration, boolean ignoreUserLimit) {
        // While work is running, the message tells an active refresh apart from other work in
        // progress.
        if (viewModel.isRefreshing()) {
            showInfoMessage(viewModel.refreshState.d().isActive()
                    ? R.string.info_refresh_is_already_in_progress : R.string.info_wait_for_inprogress_works);
        } else {
            // A list updated within minutes_do_not_reset_userlist_before asks for confirmation
            // first. A missing update time skips this check.
            if (!ignoreUserListExpiration
                    && sessionState.account.getUserListUpdatedAt() != null
                    && System.currentTimeMillis() - sessionState.account.getUserListUpdatedAt().getTime()
                    < TimeUnit.MINUTES.toMillis(RemoteConfig.getInt("minutes_do_not_reset_userlist_before"))) {
                k.a_2 dialogBuilder = new k.a_2(this);
                dialogBuilder.b(R.string.title_dialog_noresetneeded_for_userlist);
                dialogBuilder.a(R.string.message_dialog_noresetneeded_for_userlist);
                dialogBuilder = dialogBuilder
                        .setPositiveButton(R.string.action_refresh, new RelationshipsDialogListener(this))
                        .setNegativeButton(R.string.action_cancel, DefaultDialogClickListener.INSTANCE);
                dialogBuilder.a.k = false;
                dialogBuilder.c();
                return;
            }
            // More followers than sync_max_followers asks for confirmation, unless ignoreUserLimit
            // is set.
            if (!ignoreUserLimit && sessionState.account.getFollowerCount()
                    > RemoteConfig.getDouble("sync_max_followers")) {
                k.a_2 dialogBuilder = new k.a_2(this);
                dialogBuilder.b(R.string.title_dialog_noresetneeded_for_userlist);
                dialogBuilder.a.f = getString(R.string.message_dialog_toomuchfollower,
                        RemoteConfig.getDouble("sync_max_followers"), sessionState.account.getFollowerCount());
                dialogBuilder = dialogBuilder
                        .setPositiveButton(R.string.try_anyway, new RelationshipsReloadDialogListener(this));
                dialogBuilder.a.k = false;
                dialogBuilder.c();
                return;
            }
            // The queued status (1) is posted before the worker is scheduled.
            viewModel.refreshState.i(new RefreshStatus(1, 1, false));
            WorkScheduler.schedule(sessionState.account.getInstaId(), false, 0, true);
        }
    }

    /**
     * Code 0 is success, 1 error, 2 pending and 3 skipped. Only the constructor can build code 0.
     */
    public static class Result {
        public final int code;
        public final String message;

        public Result(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public static Result error(String message) {
            return new Result(1, message);
        }

        /**
         * A skipped result always carries a null message.
         */
        public static Result skipped(String message) {
            return new Result(3, null);
        }

        public static Result pending(String message) {
            return new Result(2, message);
        }

        public boolean isSuccess() {
            return code == 0;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A tap outside the focused text field clears its focus and hides the keyboard. Raw screen
        // coordinates are used to match the global visible rectangle.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //Keyboard handler
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            }
        }
        // The touch is still dispatched, so the tap also reaches the view under it.
        return super.dispatchTouchEvent(ev);
    }
}
