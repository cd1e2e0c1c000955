package app.tracker.core.viewmodel;

import androidx.lifecycle.ViewModel;

import app.model.FollowRecord;
import app.storyview.AppExecutors;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * The users a list has loaded so far, whether more pages follow, and how the list shows them.
 */
public class UserListViewModel extends ViewModel {
    public final List<FollowRecord> users = new ArrayList<>();
    public boolean hasMore = true;
    /** Pages are read from the database one after another, off the UI thread. */
    public final AppExecutors taskRunner = new AppExecutors(Executors.newSingleThreadExecutor());
    /** The relation label of each row; lists of one relation hide it. */
    public boolean showRelationInfo = true;
    /** No long press action mode, as on lists that are no relation lists. */
    public boolean selectionDisabled;
    /** Flags the lists set: load the page on start, loaded once, searching, filtering, unfollower list. */
    public boolean loadOnStart;
    public boolean initialized;
    public boolean searchEnabled;
    public boolean filterEnabled;
    public boolean isUnfollowerList;
}
