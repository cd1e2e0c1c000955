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
    public final MutableLiveData<RelationshipsActivity.Selection> events = new MutableLiveData<>();
    public final MutableLiveData<Result> refreshState = new MutableLiveData<>(new Result(0, 0, false));
    public final MutableLiveData<Slot> reactionState = new MutableLiveData<>();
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
}
