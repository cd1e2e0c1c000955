package app.ui.events;

import com.pellelin.unfollowers.R;
import com.pellelin.unfollowers.activities.RelationshipsActivity;

import app.model.Slot;

import java.util.Objects;

/**
 * Handles each Slot it receives. Only slots of type 4 do anything; any other type is ignored.
 */
public final class ActionResultObserver
implements androidx.lifecycle.Observer {
    public final RelationshipsActivity activity;

    @Override
    public final void onChanged(Object object) {
        String string2;
        RelationshipsActivity relationshipsActivity = this.activity;
        Slot slot = (Slot)object;
        int n;
        Objects.requireNonNull(relationshipsActivity);
        // Clears the selection and reports completion. Then n = total - position, e.g. total 10
        // and position 7 give 3.
        if (slot.type == 4) {
            app.viewmodel.UserStore batchActions = relationshipsActivity.userStore;
            batchActions.pendingUsers.clear();
            batchActions.postEvent(RelationshipsActivity.Selection.inProgress(null));
            n = slot.total - slot.position;
            relationshipsActivity.userStore.postEvent(RelationshipsActivity.Selection.refreshFor(null));
            int n2 = slot.position;
            // The charge is the adcost_basicreaction factor times position, truncated to int, e.g.
            // 1.5 * 3 charges 4. It is skipped when position is 0.
            if (n2 > 0) {
                relationshipsActivity.maybeShowAd((int)(config.RemoteConfig.getDouble("adcost_basicreaction") * n2));
            }
            // No message is shown once position reaches total.
            if (n <= 0) {
                return;
            }
            String label = slot.label;
            // Unknown labels show nothing, but the charge above has already been applied.
            switch (label) {
                case "follow": {
                    string2 = relationshipsActivity.getString(R.string.x_of_y_user_could_not_be_followed, new Object[]{slot.position, n});
                    break;
                }
                case "unfollow": {
                    string2 = relationshipsActivity.getString(R.string.x_of_y_user_could_not_be_unfollowed, new Object[]{slot.position, n});
                    break;
                }
                case "remove_follower": {
                    string2 = relationshipsActivity.getString(R.string.x_of_y_user_could_not_be_removed, new Object[]{slot.position, n});
                    break;
                }
                default: {
                    return;
                }
            }
            relationshipsActivity.showMessage(string2);
        }
    }

    public ActionResultObserver(RelationshipsActivity relationshipsActivity) {
        this.activity = relationshipsActivity;
    }
}
