/*
 * Runs the signed-in account's main screen: five bottom tabs, each with its own fragment stack
 * kept by TabManager, a side drawer with the account header, and the ad rotation. onCreate builds
 * the views and the TabManager, then registers two local broadcast receivers that turn worker
 * broadcasts about list refreshes and bulk reactions into LiveData values on the UserStore, which
 * the registered observers render. onResume re-checks how old the user info and the user list are
 * against remote config minutes, and reports device info until a report succeeds. Back presses
 * first close the drawer, then pop the current tab's stack, then walk back through tabHistory.
 * maybeShowAd keeps a counter in preferences that decides when an interstitial or rewarded ad is
 * shown.
 */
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
import androidx.fragment.app.FragmentTransaction;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import config.RemoteConfig;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import app.ui.events.AdDismissListener;
import app.ui.events.BackClickListener;
import app.ui.events.BottomNavItemListener;
import app.ui.events.BottomNavReselectListener;
import app.ui.events.DefaultDialogClickListener;
import app.ui.events.InterstitialCloseListener;
import app.ui.events.RefreshResultObserver;
import app.ui.events.RefreshAnywayListener;
import app.ui.events.ExpiredListsRefreshListener;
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
import app.api.ResponseCallback;
import app.api.DeviceInfo;
import app.api.error.ApiException;
import api.response.UserResponse;
import app.api.model.ReelTray;
import app.analytics.EmptyResponse;
import app.analytics.ApiReporter;
import app.analytics.ApiRequest;
import app.analytics.ReportError;
import app.analytics.ResultHandler;
import app.model.Slot;
import app.viewmodel.UserStore;
import app.account.AccountManager;
import app.account.FollowDao;
import app.work.WorkScheduler;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.pellelin.unfollowers.R;

import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

/**
 * TabManager calls back into this activity as both listeners: getRootFragment supplies each tab's
 * first fragment, and pushFragment and onBackPressed cast the tab listener back to this class to
 * call onFragmentShown.
 */
public class RelationshipsActivity extends SessionActivity implements TabManager.TabListener, TabManager.StateListener {
    /**
     * Index 0 is the compare tab, which is also the index selectTabFromId falls back to for an
     * unknown tab id.
     */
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
    /**
     * Scoped to the activity through ViewModelProvider, so it outlives configuration changes;
     * expiredDialogShown and the refresh and reaction states survive a rotation.
     */
    public UserStore userStore;
    /**
     * Set by RewardedAdLoadCallback once a load succeeds; isRewardedAdLoaded only tests it for
     * null.
     */
    public RewardedAd rewardedAd;
    /**
     * Set by InterstitialLoadCallback; maybeShowAd shows no ad of either kind while this is null.
     */
    public InterstitialAd interstitialAd;
    /**
     * Any open action mode is finished in onFragmentShown, so a selection never carries over to
     * the next fragment.
     */
    public androidx.appcompat.view.ActionMode actionMode;
    public TabManager tabManager;
    /** The sync and bulk action receivers, registered in onCreate and unregistered in onDestroy. */
    public BroadcastReceiver refreshReceiver, reactionReceiver;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //No need to render the contents, this activity is going to be destroyed
        if (redirectIfOutdated()) return;
        //Session invalidated
        if (this.sessionState == null) return;
        setContentView(R.layout.activity_relationships);

        // The same UserStore instance comes back after recreation, so the observers registered
        // here render whatever state the receivers last set.
        userStore = new ViewModelProvider(this).get(UserStore.class);
        userStore.refreshState.observe(this, new RefreshResultObserver(this));
        userStore.reactionState.observe(this, new ActionResultObserver(this));

        if (accountManager.canShowInterstitial()) {
            loadInterstitialAd();
        }
        if (accountManager.canShowRewarded()) {
            // An empty subclass of the library callback is passed because the wrapper
            // RewardedAdLoadCallback always forwards to it; here only the wrapper's storing of the
            // ad matters.
            loadRewardedAd(new com.google.android.gms.ads.rewarded.RewardedAdLoadCallback() {});
        }

        toolbar = findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);
        avatarView = findViewById(R.id.avatarView);
        avatarView.setOnClickListener(
                new RelationshipsDrawerOpenListener(this));
        headerView = findViewById(R.id.header);
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);

        // With storemode 1 the drawer's app submenu gets rate and share at order 3 and 4, and the
        // purchase entry at order 2 only when buyable_skus is non-empty.
        if (RemoteConfig.getInt("storemode") == 1) {
            MenuItem mnuApp = navigationView.getMenu().findItem(R.id.menuApp);
            if (!TextUtils.isEmpty(RemoteConfig.getValue("buyable_skus"))) {
                mnuApp.getSubMenu().add(0, R.id.purchase, 2, R.string.nav_get_pro).setIcon(R.drawable.ic_verified_user_black_24dp);
            }
            mnuApp.getSubMenu().add(0, R.id.rate, 3, R.string.rate).setIcon(R.drawable.ic_star_half_black_24dp);
            mnuApp.getSubMenu().add(0, R.id.share, 4, R.string.share).setIcon(R.drawable.ic_share_black_24dp);
        }
        //Detain the views so that we can update them later
        View headerLayout = navigationView.getHeaderView(0);
        nameView = headerLayout.findViewById(R.id.name);
        websiteView = headerLayout.findViewById(R.id.website);
        profileImageView = headerLayout.findViewById(R.id.img_profile);

        bottomNavigation = findViewById(R.id.bottom_navigation);
        appBarLayout = findViewById(R.id.appBarLayout);

        tabHistory = new IntegerList();

        // The saved bundle is handed to the builder so the tab stacks written by
        // onSaveInstanceState can be rebuilt after recreation.
        TabManager.Builder builder = new TabManager.Builder(savedInstanceState, getSupportFragmentManager(), R.id.fragment_container);
        builder.tabListener = this;
        builder.stateListener = this;
        // Five tabs, matching the five cases of getRootFragment and the five indexes
        // selectTabFromId can produce.
        builder.tabCount = 5;
        // No tab is selected until selectTabFromId below picks one; pushFragment does nothing
        // while the index is -1.
        builder.selectedTabIndex = -1;
        tabManager = new TabManager(builder, builder.savedState);

        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavItemListener(this));
        bottomNavigation.setOnNavigationItemReselectedListener(new BottomNavReselectListener(this));
        // The intent may name a starting tab by menu id; without the extra the compare tab is
        // used.
        selectTabFromId(getIntent().getIntExtra("tab", R.id.tab_compare));
        // true loads both profile pictures as well as the texts, since nothing has been drawn yet.
        updateHeader(true);

        navigationView.setNavigationItemSelectedListener(new RelationshipsNavListener(this));
        ActionBarDrawerToggle toggle = new RelationshipsDrawerToggle(
                this, this, drawerLayout, toolbar, R.string.openDrawer, R.string.closeDrawer);
        //Sync the toggle indicator with the current drawer state
        toggle.setDrawerIndicatorEnabled(false);
        toggle.syncState();

        //Refresh registration
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts for other accounts are ignored; a missing account_id reads as 0 and
                // is dropped unless the account id is 0 too.
                long accountId = intent.getLongExtra("account_id", 0L);
                String action = intent.getStringExtra("action");
                if (action != null && accountId == sessionState.account.getInstaId()) {
                    // The first Result value follows the refresh: 1 is set by
                    // startRefreshIfAllowed when work is scheduled, then 2 started, 3 progress
                    // with its step, and 4 finished with the boolean telling success from failure.
                    // Unknown actions change nothing.
                    switch (action) {
                        case "progress":
                            int step = intent.getIntExtra("progress", 1);
                            userStore.refreshState.setValue(new app.model.Result(3, step, false));
                            break;
                        case "succeeded":
                            userStore.refreshState.setValue(new app.model.Result(4, 0, true));
                            break;
                        case "failed":
                            userStore.refreshState.setValue(new app.model.Result(4, 0, false));
                            break;
                        case "started":
                            userStore.refreshState.setValue(new app.model.Result(2, 1, false));
                            break;
                    }
                }
            }
        }, new IntentFilter("com.pellelin.unfollowers.workers.RefreshUsersWorker.BROADCAST"));

        //Reaction registration
        LocalBroadcastManager.getInstance(this).registerReceiver(reactionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // reaction names the kind of bulk action; user_count and succeeded_user_count
                // default to 0 when absent.
                String action = intent.getStringExtra("action");
                String type = intent.getStringExtra("reaction");
                long accountId = intent.getLongExtra("account_id", 0L);
                int userCount = intent.getIntExtra("user_count", 0);
                int succeededCount = intent.getIntExtra("succeeded_user_count", 0);
                if (accountId == sessionState.account.getInstaId() && action != null) {
                    switch (action) {
                        case "progress":
                            // Each Slot carries the same phase numbers as the refresh receiver,
                            // the reaction kind, the total users and how many succeeded; started
                            // always reports 0 succeeded.
                            userStore.reactionState.setValue(new Slot(3, type, userCount, succeededCount));
                            break;
                        case "started":
                            userStore.reactionState.setValue(new Slot(2, type, userCount, 0));
                            break;
                        case "completed":
                            userStore.reactionState.setValue(new Slot(4, type, userCount, succeededCount));
                            break;
                    }
                }
            }
        }, new IntentFilter("com.pellelin.unfollowers.workers.BulkReactionWorker.BROADCAST"));

        // On first use the user info and the list are loaded here; onResume skips both checks
        // while isFirstUse holds, so they are not loaded twice.
        if (sessionState.account.isFirstUse()) {
            fetchUserInfo();
            //refresh follower list
            startRefreshIfAllowed(true, false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both are null when onCreate returned early, which the manager ignores.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(reactionReceiver);
    }

    @Override
    public void onResume() {
        // A missing last-sync date counts as expired. For example, with minutes_expire_userinfo at
        // 60 the info is fetched again once 3,600,000 ms have passed since the last sync.
        super.onResume();
        //Manage user info expiration and refresh if needed
        if (!sessionState.account.isFirstUse()
                && (sessionState.account.getDateLastSyncUserInfo() == null
                || System.currentTimeMillis() - sessionState.account.getDateLastSyncUserInfo().getTime()
                >= TimeUnit.MINUTES.toMillis(RemoteConfig.getInt("minutes_expire_userinfo")))) {
            fetchUserInfo();
        }
        //Check for expiration but do not show the expiry dialog when it was shown so far
        if (!sessionState.account.isFirstUse()
                && (sessionState.account.getDateLastSyncUserList() == null
                || System.currentTimeMillis() - sessionState.account.getDateLastSyncUserList().getTime()
                >= TimeUnit.MINUTES.toMillis(RemoteConfig.getInt("minutes_expire_userlist_alert")))) {
            // The flag lives on the UserStore, so the dialog appears once for the ViewModel's
            // lifetime and not on every resume; it cannot be cancelled, so the user must choose
            // refresh or cancel.
            if (!userStore.expiredDialogShown) {
                userStore.expiredDialogShown = true;
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setTitle(R.string.title_dialog_userlistexpired);
                dialogBuilder.setMessage(R.string.message_dialog_userlistexpired);
                dialogBuilder = dialogBuilder
                        .setPositiveButton(R.string.action_refresh, new ExpiredListsRefreshListener(this))
                        .setNegativeButton(R.string.action_cancel, new RelationshipsDismissListener(this));
                dialogBuilder.setCancelable(false);
                dialogBuilder.show();
            }
        }

        // Reporting waits until a nonzero deviceID is stored. The reported flag is only set on
        // success, and errors are ignored, so a failed report is retried on the next resume.
        if (accountManager.prefs.getInt("deviceID", 0) != 0
                && !accountManager.prefs.getBoolean("isDeviceInfoReported", false)) {
            //Report device info
            ApiReporter serverApi = ApiReporter.getInstance();
            ResultHandler<EmptyResponse> callback = new ResultHandler<EmptyResponse>() {
                @Override
                public void onSuccess(EmptyResponse response, String rawResponse, int statusCode, Map responseHeaders) {
                    accountManager.prefs.edit().putBoolean("isDeviceInfoReported", true).apply();
                }

                @Override
                public void onError(ReportError exception) {
                }
            };
            // Each DeviceInfo value is passed through request.wrap before it goes into the request
            // parameters.
            ApiRequest<EmptyResponse> request = serverApi.createRequest(EmptyResponse.class, "report/device-info");
            DeviceInfo deviceInfo = DeviceInfo.DeviceInfoHolder.deviceInfo;
            request.params.put("device_id", request.wrap(deviceInfo.deviceId));
            request.params.put("phone_id", request.wrap(deviceInfo.phoneId));
            request.params.put("advertising_id", request.wrap(deviceInfo.advertisingId));
            request.params.put("uuid", request.wrap(deviceInfo.uuid));
            request.execute(callback);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is written when onCreate returned before the TabManager was built.
        TabManager manager = tabManager;
        if (manager != null) {
            outState.putInt(TabManager.KEY_TAG_COUNT, manager.tagCount);
            outState.putInt(TabManager.KEY_SELECTED_TAB_INDEX, manager.selectedTabIndex);
            Fragment currentFragment = manager.currentFragment;
            if (currentFragment != null) {
                outState.putString(TabManager.KEY_CURRENT_FRAGMENT, currentFragment.getTag());
            }
            //Store the tags of every tab's fragment stack
            try {
                // The stacks are saved as a JSON array of arrays of fragment tags, outer position
                // being the tab index and inner order running from the bottom of each stack to its
                // top, e.g. [["rootTag","childTag"],["rootTag2"],[],[],[]].
                JSONArray stackArrays = new JSONArray();
                for (Stack<Fragment> stack : manager.fragmentStacks) {
                    JSONArray stackArray = new JSONArray();
                    for (Fragment fragment : stack) {
                        stackArray.put(fragment.getTag());
                    }
                    stackArrays.put(stackArray);
                }
                // Any failure while building the JSON is swallowed; the tab count, selected index
                // and current tag written above are already in the bundle.
                outState.putString(TabManager.KEY_FRAGMENT_STACK, stackArrays.toString());
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * The request runs asynchronously. On success the response is handed to SaveUserInfoRunnable
     * on the UI thread; errors are ignored, so the old info stays until the next expiry check in
     * onResume.
     */
    public final void fetchUserInfo() {
        sessionState.session.friendships.buildUserInfo(sessionState.account.getInstaId())
                .enqueue(new LoadUserCallback(this) {
                    @Override
                    public void onSuccess(Object data, String rawResponse, int statusCode, Map responseHeaders) {
                        UserResponse response = (UserResponse) data;
                        // Here this is the callback, not the activity; the runnable can reach the
                        // activity through LoadUserCallback.activity.
                        runOnUiThread(new SaveUserInfoRunnable(this, response));
                    }

                    @Override
                    public void onError(ApiException exception) {
                    }
                });
    }

    /**
     * The name comes from the account and the second line from the nameSurname preference. With
     * hdPicture false only the texts are updated and the images are left as they are.
     */
    public final void updateHeader(boolean hdPicture) {
        nameView.setText(sessionState.account.getUserName());
        websiteView.setText(sessionState.account.preferences.getString("nameSurname", null));
        if (hdPicture) {
            // Each Picasso request fills one target, so a separate circle-cropped request is built
            // for the toolbar avatar and for the drawer header image.
            RequestCreator request = Picasso.get().load(sessionState.account.getProfilePicUrl());
            request.transform(new CircleTransformation());
            request.into(avatarView, null);

            request = Picasso.get().load(sessionState.account.getProfilePicUrl());
            request.transform(new CircleTransformation());
            request.into(profileImageView, null);
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses are handled in order: an open drawer, then a fragment above the current
        // tab's root, then the tab history, then the default behaviour.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            //Pressing back button will close the drawer.
            drawerLayout.closeDrawer(GravityCompat.START);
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
            // A stack of at most two fragments is cleared back to its root. For example, a stack
            // of root and A (size 2) gives 1 >= 1 and goes to clearStack, while root, A and B
            // (size 3) gives 1 >= 2, which is false, so only B is popped below.
            if (1 >= manager.fragmentStacks.get(selectedIndex).size() - 1) {
                manager.clearStack();
            } else {
                boolean pushRoot = false;
                FragmentTransaction transaction = manager.createTransaction();
                for (int i = 0; i < 1; i++) {
                    // The popped fragment is removed from the fragment manager only if it can
                    // still be found there by its tag.
                    Fragment removed = manager.fragmentManager.findFragmentByTag(
                            manager.fragmentStacks.get(manager.selectedTabIndex).pop().getTag());
                    if (removed != null) {
                        transaction.remove(removed);
                    }
                }
                // If no previous fragment could be reattached, an empty stack gets a fresh root
                // fragment and a non-empty one has its top fragment added again.
                Fragment topFragment = manager.reattachPreviousFragment(transaction);
                if (topFragment == null) {
                    if (manager.fragmentStacks.get(manager.selectedTabIndex).isEmpty()) {
                        topFragment = manager.getRootFragment(manager.selectedTabIndex);
                        transaction.add(manager.containerId, topFragment, manager.generateTag(topFragment));
                        transaction.commit();
                        pushRoot = true;
                    } else {
                        topFragment = manager.fragmentStacks.get(manager.selectedTabIndex).peek();
                        transaction.add(manager.containerId, topFragment, topFragment.getTag());
                        transaction.commit();
                    }
                } else {
                    transaction.commit();
                }
                // The transaction is run right away so the fragment exists before the stack and
                // currentFragment point at it; the new root is pushed only after that.
                manager.executePendingTransactions();
                if (pushRoot) {
                    manager.fragmentStacks.get(manager.selectedTabIndex).push(topFragment);
                }
                manager.currentFragment = topFragment;
                TabManager.TabListener listener = manager.tabListener;
                if (listener != null) {
                    RelationshipsActivity activity = (RelationshipsActivity) listener;
                    if (activity.getSupportActionBar() != null && activity.tabManager != null) {
                        // The shown fragment must be a BaseRelationshipsFragment; the cast here is
                        // what ties every fragment on a tab stack to that type.
                        activity.onFragmentShown((BaseRelationshipsFragment) topFragment);
                    }
                }
            }
        } else if (tabHistory.items.size() > 1) {
            //Drop the last one
            IntegerList history = tabHistory;
            if (!history.items.isEmpty()) {
                history.items.get(history.items.size() - 1).intValue();
                history.items.remove(history.items.size() - 1);
            }
            int tabToSwitch = -1;
            if (!tabHistory.items.isEmpty()) {
                tabToSwitch = tabHistory.items.get(tabHistory.items.size() - 1).intValue();
            }
            selectTab(tabToSwitch);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Updates the toolbar and the navigation for the fragment that is now shown and counts the
     * change towards the ads.
     *
     * @param fragment the shown fragment
     */
    public final void onFragmentShown(BaseRelationshipsFragment fragment) {
        // Finishing the action mode ends a selection made on the previous fragment.
        if (actionMode != null) {
            actionMode.finish();
        }
        if (getSupportActionBar() != null) {
            // The app bar is flat once the fragment has loaded and raised to 8 while it has not.
            ViewCompat.setElevation(appBarLayout, fragment.hasLoaded ? 0.0F : 8.0F);
            // The up arrow appears only above a tab's root, and the avatar that opens the drawer
            // only at the root.
            getSupportActionBar().setDisplayHomeAsUpEnabled(!tabManager.isRootFragment());
            avatarView.setVisibility(tabManager.isRootFragment() ? View.VISIBLE : View.GONE);
            getSupportActionBar().setTitle(fragment.getTitle());
            //Init back click listener
            toolbar.setNavigationOnClickListener(new BackClickListener(this));
            headerView.setVisibility(View.VISIBLE);
            bottomNavigation.setVisibility(View.VISIBLE);
        }
        // Every fragment change adds the remote adcost_fragmentchange value to the ad counter.
        maybeShowAd(RemoteConfig.getInt("adcost_fragmentchange"));
    }

    /**
     * Menu ids map to the bottom tab positions 1 to 4; any other id, including tab_compare, gives
     * 0.
     */
    public final void selectTabFromId(int tabId) {
        selectTab(tabId == R.id.tab_search ? 1
                : tabId == R.id.tab_detective ? 2
                : tabId == R.id.tab_star ? 3
                : tabId == R.id.tab_profile ? 4 : 0);
    }

    /**
     * index is used as a position in the bottom menu, so it must lie within its items; the history
     * keeps each index at most once, in the order the tabs were first selected.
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
        // Nothing happens while no TabManager exists or no tab is selected.
        if (manager != null && manager.selectedTabIndex != -1) {
            FragmentTransaction transaction = manager.createTransaction();
            // The current fragment is detached in the same transaction that adds the new one,
            // which is committed and run before the fragment is pushed so stack and fragment
            // manager agree.
            manager.detachCurrentFragment(transaction);
            transaction.add(manager.containerId, fragment, manager.generateTag(fragment));
            transaction.commit();
            manager.executePendingTransactions();
            manager.fragmentStacks.get(manager.selectedTabIndex).push(fragment);
            manager.currentFragment = fragment;
            TabManager.TabListener listener = manager.tabListener;
            if (listener != null) {
                RelationshipsActivity activity = (RelationshipsActivity) listener;
                if (activity.getSupportActionBar() != null && activity.tabManager != null) {
                    // As in onBackPressed, the pushed fragment must be a BaseRelationshipsFragment
                    // for this call.
                    activity.onFragmentShown((BaseRelationshipsFragment) fragment);
                }
            }
        }
    }

    public void showUserFragment(long userId, String userName) {
        // Uses the same userPk and userName keys as the profile tab's root in getRootFragment, so
        // ProfileFragment reads both the same way.
        Bundle args = new Bundle();
        args.putLong("userPk", userId);
        args.putString("userName", userName);
        Fragment profileFragment = new ProfileFragment();
        profileFragment.setArguments(args);
        pushFragment(profileFragment);
    }

    public void openTrayActivity(List<ReelTray> requests, int requestIndex) {
        // The list goes through the shared session state, not the intent; only the starting index
        // travels as an extra.
        sessionState.reelTrays = requests;
        Intent intent = new Intent(this, TrayActivity.class);
        intent.putExtra("index", requestIndex);
        startActivity(intent);
    }

    public void showProfilePicture(long profileId) {
        // The ad counter is updated, and an ad may be shown, before the image viewer is started.
        maybeShowAd(RemoteConfig.getInt("adcost_showhdpic"));
        Intent intent = new Intent(this, ImageViewerActivity.class);
        intent.putExtra("userPk", profileId);
        startActivity(intent);
    }

    public final Intent buildStoreIntent(String baseUrl) {
        // The package name is appended as an id query parameter to the given base address.
        Intent intent = new Intent("android.intent.action.VIEW",
                Uri.parse(String.format("%s?id=%s", baseUrl, getPackageName())));
        //Open the page as a new task, outside of this app's history
        intent.addFlags(Build.VERSION.SDK_INT >= 21 ? 1208483840 : 1207959552);
        return intent;
    }

    public boolean isRewardedAdLoaded() {
        return rewardedAd != null;
    }

    public void loadRewardedAd(final com.google.android.gms.ads.rewarded.RewardedAdLoadCallback onAdLoad) {
        // The ad unit id comes from remote config; the wrapper callback stores the ad on this
        // activity before forwarding to onAdLoad.
        String adUnitId = RemoteConfig.getValue("admob_identity_ad_rewarded");
        RewardedAd.load(this, adUnitId, new AdRequest.Builder().build(), new RewardedAdLoadCallback(this, onAdLoad));
    }

    public void loadInterstitialAd() {
        String adUnitId = RemoteConfig.getValue("admob_identity_ad_interstitial");
        InterstitialAd.load(this, adUnitId, new AdRequest.Builder().build(), new InterstitialLoadCallback(this));
    }

    /** After an interstitial is closed, the next one is loaded. */
    public void proceed() {
        // Reloading is skipped when interstitials are no longer allowed, leaving interstitialAd as
        // it was.
        if (accountManager.canShowInterstitial())
            loadInterstitialAd();
    }

    public void maybeShowAd(int adCost) {
        if (!accountManager.isProActive() && adCost >= 1) {
            // The counter starts at minus admob_showadsaftercount when unset and grows by adCost
            // for non-pro users. For example, with showadsaftercount 3 and cost 1, the first call
            // stores -2 and the third stores 0, which also switches off the nadMode preference
            // when isNoAdMode is true.
            int rotationCount = accountManager.prefs.getInt("adRotatorCount", RemoteConfig.getInt("admob_showadsaftercount") * -1) + adCost;
            if (rotationCount >= 0 && accountManager.isNoAdMode()) {
                accountManager.prefs.edit().putBoolean("nadMode", false).apply();
            }
            accountManager.prefs.edit().putInt("adRotatorCount", rotationCount).apply();
        }
        // An ad is due once the stored counter reaches admob_adrotatecount_interstitial, and only
        // while an interstitial is loaded, even when a rewarded ad ends up being shown.
        if (interstitialAd != null && accountManager.canShowInterstitial() &&
                accountManager.prefs.getInt("adRotatorCount", RemoteConfig.getInt("admob_showadsaftercount") * -1)
                        >= RemoteConfig.getInt("admob_adrotatecount_interstitial")) {
            //Every n-th time a rewarded ad is preferred over the interstitial
            boolean showRewarded = false;
            if (isRewardedAdLoaded() && RemoteConfig.getBoolean("admob_rewarded_active")) {
                int preferRewardedLevel = RemoteConfig.getInt("adrotator_prefer_rewarded_level");
                if (preferRewardedLevel != 0) {
                    // Each due ad counts up the rewarded counter; when it divides evenly by the
                    // level a rewarded ad is chosen and the counter restarts at 0. With level 3,
                    // the first two due ads are interstitials and the third is rewarded.
                    int rewardCount = accountManager.prefs.getInt("rewardAdRotatorCount", 0) + 1;
                    showRewarded = rewardCount % preferRewardedLevel == 0;
                    accountManager.prefs.edit().putInt("rewardAdRotatorCount", showRewarded ? 0 : rewardCount).apply();
                }
            }
            if (!showRewarded) {
                //Show interstitial
                accountManager.updateAdRotation(RemoteConfig.getInt("admob_adrotatecount_interstitial"));
                interstitialAd.show(this);
            } else {
                RewardAdListener rewardAdListener = new RewardAdListener(this);
                if (isRewardedAdLoaded()) {
                    rewardedAd.show(this, rewardAdListener);
                }
            }
        }
    }

    public void startRefreshIfAllowed(boolean ignoreUserListExpiration, boolean ignoreUserLimit) {
        // While a refresh or other work is running, the message tells which: an active refresh or
        // other work to wait for.
        if (userStore.isRefreshing()) {
            showMessageRes(userStore.refreshState.getValue().isActive()
                    ? R.string.info_refresh_is_already_in_progress : R.string.info_wait_for_inprogress_works);
        } else {
            // A list synced recently is not reset unless asked for. With
            // minutes_do_not_reset_userlist_before at 30 and a last sync 10 minutes ago, the
            // dialog offers a forced refresh and nothing is scheduled; a missing sync date passes
            // this check.
            if (!ignoreUserListExpiration
                    && sessionState.account.getDateLastSyncUserList() != null
                    && System.currentTimeMillis() - sessionState.account.getDateLastSyncUserList().getTime()
                    < TimeUnit.MINUTES.toMillis(RemoteConfig.getInt("minutes_do_not_reset_userlist_before"))) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setTitle(R.string.title_dialog_noresetneeded_for_userlist);
                dialogBuilder.setMessage(R.string.message_dialog_noresetneeded_for_userlist);
                dialogBuilder = dialogBuilder
                        .setPositiveButton(R.string.action_refresh, new RefreshAnywayListener(this))
                        .setNegativeButton(R.string.action_cancel, DefaultDialogClickListener.INSTANCE);
                dialogBuilder.setCancelable(false);
                dialogBuilder.show();
                return;
            }
            // Accounts with more followers than sync_max_followers get a dialog whose only button
            // tries anyway; the first-use call in onCreate still passes through this check.
            if (!ignoreUserLimit && sessionState.account.getFollowerCount()
                    > RemoteConfig.getDouble("sync_max_followers")) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setTitle(R.string.title_dialog_noresetneeded_for_userlist);
                dialogBuilder.setMessage(getString(R.string.message_dialog_toomuchfollower,
                        RemoteConfig.getDouble("sync_max_followers"), sessionState.account.getFollowerCount()));
                dialogBuilder = dialogBuilder
                        .setPositiveButton(R.string.try_anyway, new RelationshipsReloadDialogListener(this));
                dialogBuilder.setCancelable(false);
                dialogBuilder.show();
                return;
            }
            // Phase 1 is published at once so the UI shows the refresh as pending before the
            // worker's own started broadcast arrives.
            userStore.refreshState.setValue(new app.model.Result(1, 1, false));
            WorkScheduler.schedule(sessionState.account.getInstaId(), false, 0, true);
        }
    }

    /**
     * A code and message pair: isSuccess is true only for code 0, which comes from the constructor
     * alone; the factories give 1 for error, 2 for pending and 3 for skipped, and skipped stores a
     * null message.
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
        // A touch down outside the focused text field clears its focus and hides the keyboard; the
        // event is still passed on, so the touched view reacts as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //Keyboard handler
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                // The raw touch position is tested against the field's global visible rectangle.
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /** The root fragment of each bottom tab, in the order of the bottom menu. */
    @Override
    public Fragment getRootFragment(int index) {
        // A new fragment is created on each call and kept in the matching field; any index other
        // than 1 to 4 gives the compare fragment.
        switch (index) {
            case 1:
                return searchFragment = new app.relationship.ui.ExploreFragment();
            case 2:
                return detectiveFragment = new app.relationship.ui.UnfollowersListFragment();
            case 3:
                return starFragment = new app.relationship.ui.StarredListFragment();
            case 4:
                // The profile tab shows the signed-in account's own profile, using the keys that
                // showUserFragment uses for other users.
                Bundle args = new Bundle();
                args.putLong("userPk", sessionState.account.getInstaId());
                args.putString("userName", sessionState.account.getUserName());
                profileFragment = new ProfileFragment();
                profileFragment.setArguments(args);
                return profileFragment;
            default:
                return compareFragment = new app.relationship.ui.CompareTabsFragment();
        }
    }

    /**
     * An event for the lists: action 1 means the relations changed (reload), 2 stars or filters
     * changed, 3 the busy state of users changed (redraw). sourceClass names the fragment that
     * sent it, which does not handle it again.
     */
    public static class Selection {
        public final int action;
        public final String sourceClass;
        private boolean consumed;

        public Selection(int action, String sourceClass) {
            this.action = action;
            this.sourceClass = sourceClass;
        }

        public static Selection inProgress(String sourceClass) {
            return new Selection(3, sourceClass);
        }

        public static Selection refreshFor(String sourceClass) {
            return new Selection(1, sourceClass);
        }

        public static Selection changed(String sourceClass) {
            return new Selection(2, sourceClass);
        }

        public boolean isConsumed() {
            return consumed;
        }
    }

    /** The user info answer of the account; fetchUserInfo says what is done with it. */
    public abstract static class LoadUserCallback extends ResponseCallback {
        /**
         * fetchUserInfo passes the activity here so code running inside the callback, where this
         * is the callback, can still reach it.
         */
        public final RelationshipsActivity activity;

        public LoadUserCallback(RelationshipsActivity activity) {
            this.activity = activity;
        }
    }

    /** Keeps the loaded rewarded ad, then hands it on to the caller's callback. */
    public static class RewardedAdLoadCallback extends com.google.android.gms.ads.rewarded.RewardedAdLoadCallback {
        public final RelationshipsActivity activity;
        public final com.google.android.gms.ads.rewarded.RewardedAdLoadCallback onAdLoad;

        public RewardedAdLoadCallback(RelationshipsActivity activity, com.google.android.gms.ads.rewarded.RewardedAdLoadCallback onAdLoad) {
            this.activity = activity;
            this.onAdLoad = onAdLoad;
        }

        @Override
        public void onAdLoaded(RewardedAd ad) {
            // Stored before forwarding, so isRewardedAdLoaded is already true when the caller's
            // onAdLoaded runs.
            activity.rewardedAd = ad;
            // The dismiss listener receives this wrapper, and with it the activity.
            ad.setFullScreenContentCallback(new AdDismissListener(this));
            onAdLoad.onAdLoaded(ad);
        }

        @Override
        public void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError error) {
            // A failed load leaves rewardedAd unchanged.
            onAdLoad.onAdFailedToLoad(error);
        }
    }

    /**
     * Stores each loaded interstitial on the activity and attaches the listener that handles its
     * closing; load failures are not handled here.
     */
    public static class InterstitialLoadCallback extends InterstitialAdLoadCallback {
        public final RelationshipsActivity activity;

        public InterstitialLoadCallback(RelationshipsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAdLoaded(InterstitialAd ad) {
            activity.interstitialAd = ad;
            // The close listener receives this callback and so the activity, whose proceed method
            // loads the next interstitial.
            ad.setFullScreenContentCallback(new InterstitialCloseListener(this));
        }
    }
}
