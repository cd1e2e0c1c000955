package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.model.FollowRecord;
import app.model.Result;
import app.model.Slot;

import com.pellelin.unfollowers.activities.RelationshipsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * State the main screen shares with its lists: the users selected in the action mode, the users
 * whose action is running, the list events, the sync state and the bulk action state.
 */
public class UserStore extends ViewModel {
    public final List<FollowRecord> selectedUsers = new ArrayList<>();
    public final List<FollowRecord> pendingUsers = new ArrayList<>();
    /** The pending users under the name the row actions use. */
    public final List<FollowRecord> users = pendingUsers, processing = pendingUsers;
    /** The selected users under the name the rows use. */
    public final List<FollowRecord> selected = selectedUsers;
    public final MutableLiveData<RelationshipsActivity.Selection> events = new MutableLiveData<>();
    public final MutableLiveData<Result> refreshState = new MutableLiveData<>(new Result(0, 0, false));
    public final MutableLiveData<Slot> reactionState = new MutableLiveData<>();
    /** The same live data under the names some lists observe. */
    public final MutableLiveData<RelationshipsActivity.Selection> relationshipActions = events, selection = events;
    public final MutableLiveData<Result> itemStates = refreshState, loadResult = refreshState, syncState = refreshState;
    /** The expired-lists dialog is offered once while this lives. */
    public boolean expiredDialogShown;

    /** Hands an event to the lists; from any thread. */
    public void postEvent(RelationshipsActivity.Selection selection) {
        events.postValue(selection);
    }

    /** True while a sync runs or actions on users are still going. */
    public boolean isRefreshing() {
        Result result = refreshState.getValue();
        return (result != null && result.isActive()) || !pendingUsers.isEmpty();
    }

    // The names the lists also use for postEvent.

    public void post(RelationshipsActivity.Selection selection) {
        postEvent(selection);
    }

    public void dispatch(RelationshipsActivity.Selection selection) {
        postEvent(selection);
    }

    public boolean hasRunningWork() {
        return isRefreshing();
    }

    public void update(RelationshipsActivity.Selection selection) {
        postEvent(selection);
    }
}
