/*
 * Base fragment for a paged list of users; subclasses supply the rows through fetchUsers and
 * decide through shouldShowUser which users stay visible. Pages are fetched on the view model's
 * executor, starting at the adapter's current size, and the adapter is built on viewModel.users.
 * Row taps either open a profile or, while actionMode is set, toggle the user in the activity's
 * shared selection. The action mode menu turns that selection into star changes, unfollow-list
 * deletions or a bulk reaction queued as unique work per account. Observers on the activity's
 * UserStore, registered once the view exists, keep the list in step with reaction and refresh
 * state.
 */
package app.relationship.ui;

import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellelin.unfollowers.App;
import com.pellelin.unfollowers.R;
import com.pellelin.unfollowers.activities.RelationshipsActivity;
import com.pellelin.unfollowers.ui.view.RecyclerViewWithEmptyView;
import com.pellelin.unfollowers.ui.view.StateLayout;
import com.pellelin.unfollowers.workers.BulkReactionWorker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import app.ui.items.UserRecyclerAdapter;
import app.storyview.CallableTask;
import app.storyview.ClickableViewHolder;
import app.storyview.EndlessScrollListener;
import app.storyview.StoryNavigator;
import app.storyview.AppExecutors;
import app.model.FollowRecord;
import app.model.Slot;
import app.account.AccountManager;
import app.ui.decoration.DividerDecoration;
import app.tracker.core.viewmodel.UserListViewModel;
import app.viewmodel.UserStore;
import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public abstract class UserListFragment extends BaseRelationshipsFragment implements StoryNavigator {

    public static final int INITIAL_OFFSET = 0;

    /**
     * Obtained in onCreate from a ViewModelProvider scoped to this fragment, so the loaded users
     * and the task runner survive view recreation; onActivityCreated therefore loads only when
     * viewModel.users is empty.
     */
    public UserListViewModel viewModel;
    /**
     * Built in onActivityCreated on viewModel.users; loadUsers uses its item count as the offset
     * of the next page.
     */
    public UserRecyclerAdapter adapter;

    public abstract void onRefresh();
    public abstract void onFirstLoad();

    public TextView refreshButton;
    public StateLayout stateLayout;
    public RecyclerViewWithEmptyView recyclerView;
    public TextView lastRefreshTime;
    public MaterialProgressBar progressBar;
    public MaterialProgressBar indeterminateProgressBar;

    // for multiselect/bulk actions
    public androidx.appcompat.view.ActionMode actionMode;
    /**
     * Created in onCreate. actionMode itself is non-null only while multiselect runs, and
     * onDestroyActionMode sets it back to null, so row taps and toggleSelection check it to choose
     * between selecting and opening a profile.
     */
    public androidx.appcompat.view.ActionMode.Callback actionModeCallback;
    public View emptyView;
    public View progressContainer;

    /**
     * Called from loadUsers through the view model's executor rather than inline; the returned
     * list goes to ProgressCallback together with the reset flag.
     */
    public abstract List<FollowRecord> fetchUsers(int offset, int count);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The anonymous click listener and adapter callback replace the empty base behaviour of
        // ItemClickListener and AdapterCallback, defined at the end of this class.
        adapter = new UserRecyclerAdapter(activity, viewModel.users, new ItemClickListener(this) {
            @Override
            public void onClick(ClickableViewHolder item) {
                int position = item.getAdapterPosition();
                // NO_POSITION means the holder is no longer bound to a list position, so the tap
                // is dropped instead of indexing viewModel.users with -1.
                if (position == RecyclerView.NO_POSITION)
                    return;
                // While multiselect is active a tap changes the selection; otherwise the user at
                // that position opens in the profile screen.
                if (actionMode != null) {
                    toggleSelection(position);
                } else {
                    FollowRecord user = viewModel.users.get(position);
                    activity.showUserFragment(user.getInstaId(), user.getUserName());
                }
            }
        }, new AdapterCallback(this) {

            @Override
            public androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener onCreateMenuListener(FollowRecord user) {
                return new MenuItemClickListener(UserListFragment.this, user);
            }
        });

        // The adapter flag is the inverse of the view model setting: with showRelationInfo true,
        // the relation text is shown.
        adapter.hideRelationText = !viewModel.showRelationInfo;

        recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        recyclerView.addItemDecoration(
                new DividerDecoration(activity, androidx.core.content.ContextCompat.getColor(activity, R.color.list_divider), 1.5f));
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // Scrolling near the end calls onLoadMore, which ignores page and remaining and appends
        // the next page through loadInitial(false).
        recyclerView.addOnScrollListener(new LoadMoreListener(this, layoutManager) {
            @Override
            public void onLoadMore(int page, int remaining) {
                loadInitial(false);
            }
        });

        // show the empty view when the list has no items
        recyclerView.setEmptyView(emptyView);
        recyclerView.setAdapter(adapter);

        // load the first page only if nothing is loaded yet
        if (viewModel.users.isEmpty()) {
            // A recreated view keeps the users already held by the view model, so only an empty
            // list starts a reset load from offset 0.
            loadInitial(true);
        }

        showLastSyncTime();

        // The observers are bound to the view lifecycle owner, so they stop with the view and are
        // registered again on the next onActivityCreated instead of piling up.
        activity.userStore.events.observe(getViewLifecycleOwner(), new RelationshipStateObserver(this));

        activity.userStore.reactionState.observe(getViewLifecycleOwner(), new ReactionStateObserver(this));

        activity.userStore.refreshState.observe(getViewLifecycleOwner(), new SyncStateObserver(this));
    }

    public void loadInitial(boolean reset) {
        // The page size comes from the remote config key max_user_at_once_in_user_list; reset true
        // starts over at offset 0, and false appends after the loaded rows.
        loadUsers(reset, config.RemoteConfig.getInt("max_user_at_once_in_user_list"));
    }

    public void loadUsers(boolean result, int count) {
        // Example: with 40 rows in the adapter, loadUsers(false, 20) fetches offset 40 and count
        // 20, while loadUsers(true, 20) fetches offset 0.
        int offset = result ? 0 : adapter.getItemCount();
        AppExecutors runner = viewModel.taskRunner;
        Callable<List<FollowRecord>> callable = () -> fetchUsers(offset, count);
        ProgressCallback callback = new ProgressCallback(this, result);
        // CallableTask couples the callable with ProgressCallback, which also receives the reset
        // flag.
        runner.executor.execute(new CallableTask(runner, callable, callback));
    }

    /**
     * Checked after a star change: true keeps the row and redraws it, false removes it from the
     * adapter.
     */
    public abstract boolean shouldShowUser(FollowRecord user);

    /**
     * Hook for subclasses, called from actionModeCallback.onPrepareActionMode before every row is
     * redrawn; the base version changes nothing.
     */
    public void onPrepareActionMode(androidx.appcompat.view.ActionMode mode, Menu menu) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        viewModel = new androidx.lifecycle.ViewModelProvider(this).get(UserListViewModel.class);

        actionModeCallback = new androidx.appcompat.view.ActionMode.Callback() {
            @Override
            public boolean onPrepareActionMode(androidx.appcompat.view.ActionMode mode, Menu menu) {
                // Subclasses adjust the menu, then the rows are redrawn for the selection.
                UserListFragment.this.onPrepareActionMode(mode, menu);
                // Redrawing all rows lets each one show its selected or unselected state once the
                // mode is prepared.
                adapter.notifyDataSetChanged();
                return true;
            }

            @Override
            public boolean onActionItemClicked(androidx.appcompat.view.ActionMode mode, MenuItem item) {

                if (item.getItemId() == R.id.action_unfollow) {
                    // performBulkAction receives the shared selectedUsers list itself and copies
                    // the ids and size before it returns, which matters because actionMode.finish
                    // below ends in onDestroyActionMode clearing that same list.
                    performBulkAction("unfollow", activity.userStore.selectedUsers);

                } else if (item.getItemId() == R.id.action_follow) {
                    performBulkAction("follow", activity.userStore.selectedUsers);

                } else if (item.getItemId() == R.id.action_remove_follower) {
                    performBulkAction("remove_follower", activity.userStore.selectedUsers);

                } else if (item.getItemId() == R.id.action_star) {
                    List<FollowRecord> users = activity.userStore.selectedUsers;
                    if (!users.isEmpty()) {
                        for (FollowRecord user : users) {

                            // The star is stored through sessionState and mirrored on the
                            // in-memory record, so the row and the following shouldShowUser check
                            // see the new value.
                            activity.sessionState.setStarred(user.getInstaId(), true);
                            user.setStarred(true);
                            int index = viewModel.users.indexOf(user);
                            // A user who no longer passes the subclass filter is removed from the
                            // adapter; one who still passes only has the row redrawn.
                            if (shouldShowUser(user)) {
                                adapter.notifyItemChanged(index);
                            } else {
                                adapter.removeItem(index);
                            }
                        }
                        // One Selection.changed event carrying this fragment's class name follows
                        // the whole loop, not each user.
                        activity.userStore.postEvent(RelationshipsActivity.Selection.changed(UserListFragment.this.getClass().getName()));
                    }
                } else if (item.getItemId() == R.id.action_unstar) {
                    List<FollowRecord> users = activity.userStore.selectedUsers;
                    if (!users.isEmpty()) {
                        for (FollowRecord user : users) {

                            activity.sessionState.setStarred(user.getInstaId(), false);
                            user.setStarred(false);
                            int index = viewModel.users.indexOf(user);
                            if (shouldShowUser(user)) {
                                adapter.notifyItemChanged(index);
                            } else {
                                adapter.removeItem(index);
                            }
                        }
                        activity.userStore.postEvent(RelationshipsActivity.Selection.changed(UserListFragment.this.getClass().getName()));
                    }
                } else if (item.getItemId() == R.id.action_remove_from_unfollowlist) {
                    List<FollowRecord> users = activity.userStore.selectedUsers;
                    for (FollowRecord user : users) {
                        removeFromUnfollowList(user);
                    }

                }

                // Every menu item ends multiselect, whether or not it matched a branch, and
                // finishing leads to onDestroyActionMode.
                if (actionMode != null) {
                    actionMode.finish();
                }
                return true;
            }

            @Override
            public boolean onCreateActionMode(androidx.appcompat.view.ActionMode mode, Menu menu) {
                return true;
            }

            @Override
            public void onDestroyActionMode(androidx.appcompat.view.ActionMode mode) {
                // Resetting actionMode makes row taps open profiles again, and clearing the shared
                // selection keeps a new action mode from starting with old users.
                actionMode = null;
                activity.userStore.selectedUsers.clear();
                adapter.notifyDataSetChanged();
            }
        };
    }

    /**
     * Removes the user's entry from the local unfollow list
     */
    public final void removeFromUnfollowList(FollowRecord user) {

        // Users without an unfollow row id are left untouched, both in the database and in the
        // adapter.
        if(user.hasUnfollowRowId()) {

            // delete from db
            long rowId = user.getRowId();
            SQLiteOpenHelper helper = activity.sessionState.database;
            // The delete holds the helper's monitor, so it does not interleave with other code
            // that synchronizes on the same helper.
            synchronized (helper) {
                helper.getWritableDatabase().delete("user_unfollower", "ROWID = ?", new String[]{String.valueOf(rowId)});
            }

            // delete from adapter
            int index = adapter.records.indexOf(user);
            // indexOf returns -1 when the adapter does not hold this record, and then no row is
            // removed.
            if(index > -1) adapter.removeItem(index);
        }
    }

    /**
     * Queues a bulk reaction for the given users unless running work, a spam timeout
     * or a public account (for removing followers) blocks it.
     */
    public final void performBulkAction(String action, List<FollowRecord> users) {
        // refreshList redraws every row at the end; it is set for an empty list and after a
        // successful enqueue, not when a message or dialog blocked the action.
        boolean refreshList = false;
        // An empty selection queues nothing and only redraws the list.
        if (users.isEmpty()) {
            refreshList = true;
        } else if (activity.userStore.isRefreshing()) {
            activity.showMessageRes(R.string.info_wait_for_inprogress_works);
        } else {
            boolean blocked = false;
            switch (action) {
                case "follow":
                    if (activity.sessionState.account.isFollowSpamActive()) {
                        activity.showMessage(activity.getString(R.string.spam_wait_follow,
                                activity.sessionState.account.getFollowSpamMinutesLeft()));
                        blocked = true;
                    }
                    break;
                case "unfollow":
                    if (activity.sessionState.account.isUnfollowSpamActive()) {
                        activity.showMessage(activity.getString(R.string.spam_wait_unfollow,
                                activity.sessionState.account.getUnfollowSpamMinutesLeft()));
                        blocked = true;
                    }
                    break;
                case "remove_follower":
                    // Example: with minutes_spamtimeout_remove_follower at 30 and
                    // dateSpamRemoveFollower set 10 minutes ago, 10 is under 30 and the action is
                    // blocked; with no stored date the default counts as one day ago, so only a
                    // timeout above 1440 minutes blocks.
                    if (System.currentTimeMillis() - activity.sessionState.account.preferences.getLong("dateSpamRemoveFollower",
                            System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1L))
                            < TimeUnit.MINUTES.toMillis(config.RemoteConfig.getInt("minutes_spamtimeout_remove_follower"))) {
                        activity.showMessage(activity.getString(R.string.spam_wait_remove_follower,
                                activity.sessionState.account.getRemoveFollowerSpamMinutesLeft()));
                        blocked = true;
                    } else if (!activity.sessionState.account.isPrivate()) {
                        // removing followers requires a private account
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                        builder.setTitle(R.string.uppsss);
                        builder.setMessage(R.string.alert_privateaccount_required);
                        builder.setCancelable(true);
                        builder.setPositiveButton(R.string.action_set_private_account,
                                new SetPrivateAccountListener(this))
                                .setNegativeButton(R.string.action_cancel, null).show();
                        // Showing the private-account dialog also blocks the action; accepting it
                        // only makes the account private, so the bulk removal has to be started
                        // again.
                        blocked = true;
                    }
                    break;
            }

            if (!blocked) {
                UserStore store = activity.userStore;
                // As in the single-row actions, the users are marked pending and an in-progress
                // event is posted before the work is queued.
                store.pendingUsers.addAll(users);
                store.postEvent(RelationshipsActivity.Selection.inProgress(null));
                // reactionState, which ReactionStateObserver watches, gets a fresh Slot carrying
                // the action name and the number of users.
                activity.userStore.reactionState.setValue(new Slot(1, action, users.size(), 0));

                long accountId = activity.sessionState.account.getInstaId();
                int size = users.size();
                long[] userIds = new long[size];
                // The work input stores plain long ids, so each record is reduced to getInstaId in
                // list order.
                for (int i = 0; i < size; i++) {
                    userIds[i] = users.get(i).getInstaId();
                }

                // one unique work per account, an already queued reaction is kept
                // Example: account 42 gives "bulk_reaction_for_42", so each account has its own
                // work queue.
                String workName = "bulk_reaction_for_" + accountId;
                androidx.work.Data inputData = new androidx.work.Data.Builder().putLong("account_id", accountId)
                        .putLongArray("users", userIds).putString("reaction", action).build();
                // With ExistingWorkPolicy.KEEP, a request made while this account's work is still
                // unfinished is dropped, and the queued work keeps its own users and reaction.
                androidx.work.WorkManager.getInstance(App.instance).enqueueUniqueWork(workName, androidx.work.ExistingWorkPolicy.KEEP,
                        new androidx.work.OneTimeWorkRequest.Builder(BulkReactionWorker.class).addTag("bulk_reaction").setInputData(inputData).build());
                refreshList = true;
            }
        }

        if (refreshList) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Toggles the selection of an item while the action mode is active.
     * Shows a message when the maximum number of selected items is reached.
     *
     * @param position affected item
     */
    public void toggleSelection(int position) {
        if (actionMode != null) {
            // A selected user is always removed, without any limit check.
            if (activity.userStore.selectedUsers.contains(viewModel.users.get(position))) {
                activity.userStore.selectedUsers.remove(viewModel.users.get(position));
            } else {
                // The cap depends on the pro state: for example, with a cap of 50 and 50 users
                // selected, the next tap only shows the message with 50 and selects nothing.
                if (activity.userStore.selectedUsers.size() >= config.RemoteConfig.getInt(activity.accountManager.isProActive()
                        ? "max_selection_count_from_user_list_pro" : "max_selection_count_from_user_list")) {
                    activity.showMessage(getString(R.string.upps_max_selectable_user_reached, config.RemoteConfig.getInt(activity.accountManager.isProActive()
                            ? "max_selection_count_from_user_list_pro" : "max_selection_count_from_user_list")));
                } else {
                    // add to selection otherwise
                    activity.userStore.selectedUsers.add(viewModel.users.get(position));
                }
            }

            // change actionmode title if items are selected
            if (activity.userStore.selectedUsers.size() > 0) {
                // The title shows the plain count, for example "3"; when the last user is
                // deselected the mode is finished instead, which also clears the selection and
                // resets actionMode.
                actionMode.setTitle("" + activity.userStore.selectedUsers.size());
            } else {
                actionMode.finish();
            }

            // refresh the item's selection state
            adapter.notifyItemChanged(position);
        }
    }

    public final void showLastSyncTime() {

        // the last sync time and the refresh button are only shown once the list has expired
        if (activity.sessionState.account.isSyncPending() || activity.sessionState.account.getDateLastSyncUserList() == null ||
                (System.currentTimeMillis() - activity.sessionState.account.getDateLastSyncUserList().getTime() < TimeUnit.MINUTES.toMillis(config.RemoteConfig.getInt("minutes_expire_userlist")))) {
            // A pending sync or a missing sync date returns at once. Example: with
            // minutes_expire_userlist at 60 and a last sync 30 minutes ago, the method also
            // returns and both views keep their visibility; at 90 minutes they are filled and
            // shown.
            return;
        }

        final String formattedDate;
        // A sync from today shows only the time; an older one shows the long date, a space, then
        // the time.
        if (DateUtils.isToday(activity.sessionState.account.getDateLastSyncUserList().getTime())) {
            formattedDate = android.text.format.DateFormat.getTimeFormat(activity).format(activity.sessionState.account.getDateLastSyncUserList());
        } else {
            formattedDate = android.text.format.DateFormat.getLongDateFormat(activity).format(activity.sessionState.account.getDateLastSyncUserList()) + " " + android.text.format.DateFormat.getTimeFormat(activity).format(activity.sessionState.account.getDateLastSyncUserList());
        }

        lastRefreshTime.setText(getString(R.string.last_synced, formattedDate));
        // The click listener is attached here, once the list counts as expired.
        refreshButton.setOnClickListener(new RefreshClickListener(this));

        refreshButton.setVisibility(View.VISIBLE);
        progressContainer.setVisibility(View.VISIBLE);
    }

    public void refreshAll() {
        // The reload covers at least every row already loaded: with 120 users loaded and a page
        // size of 50, it fetches 120 from offset 0.
        loadUsers(true, Math.max(viewModel.users.size(), config.RemoteConfig.getInt("max_user_at_once_in_user_list")));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list_instagramuser;
    }

    public void selectUnfollowers(int max) {
        // Starred users are skipped and don't count toward max. Example: max 2 over [starred A, B,
        // C, D] selects B and C; with max 0 or below the count never equals max, so every
        // unstarred user is taken.
        int count = 0;
        ArrayList<FollowRecord> unfollowers = new ArrayList<>();
        for (FollowRecord unfollower : viewModel.users) {
            // starred users are never selected
            if (unfollower.isStarred()) {
                continue;
            }
            unfollowers.add(unfollower);
            if (++count == max) break;
        }
        // The chosen users go through the same checks as a manual bulk unfollow, including the
        // running-refresh message and the spam wait.
        performBulkAction("unfollow", unfollowers);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.add(Menu.NONE, R.id.action_refresh_list, 0, R.string.action_refresh)
                .setIcon(R.drawable.ic_refresh_white_24dp)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_refresh_list) {
            activity.startRefreshIfAllowed(false, false);
            return true;
        }
        if (super.onOptionsItemSelected(item))
            return true;
        return false;
    }

    @Override
    public void goPrevious() {
    }

    @Override
    public void goNext() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Android calls onViewCreated before onActivityCreated, so these views are in place when
        // onActivityCreated sets up recyclerView, emptyView and the sync views.
        stateLayout = view.findViewById(R.id.stateLayout);
        recyclerView = view.findViewById(R.id.list);

        emptyView = view.findViewById(R.id.emptyView);
        progressContainer = view.findViewById(R.id.progressContainer);
        lastRefreshTime = view.findViewById(R.id.lastRefreshTime);
        refreshButton = view.findViewById(R.id.refreshButton);
        progressBar = view.findViewById(R.id.progressBarProgress);
        indeterminateProgressBar = view.findViewById(R.id.progressBarProgressIndeterminate);

        ImageView imageView = view.findViewById(R.id.logo);
        imageView.setColorFilter(androidx.core.content.ContextCompat.getColor(activity, R.color.colorMuted));

    }

    /** The tap handler of the rows; ClickableViewHolder reaches the fragment through it. */
    public static class ItemClickListener implements ClickableViewHolder.ClickListener {
        /**
         * Kept so that the anonymous subclass can reach the fragment; the base onClick ignores
         * taps.
         */
        public final UserListFragment fragment;

        public ItemClickListener(UserListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(ClickableViewHolder item) {
        }
    }

    /** Builds the row popup menus; the row listeners reach the fragment through it. */
    public abstract static class AdapterCallback implements UserRecyclerAdapter.ItemListener {
        public final UserListFragment fragment;

        public AdapterCallback(UserListFragment fragment) {
            this.fragment = fragment;
        }
    }

    /** Loads the next page when the end of the list comes near. */
    public abstract static class LoadMoreListener extends EndlessScrollListener {
        public final UserListFragment fragment;

        public LoadMoreListener(UserListFragment fragment, LinearLayoutManager layoutManager) {
            super(layoutManager);
            this.fragment = fragment;
        }

        public abstract void onLoadMore(int page, int remaining);
    }
}
