/*
 * Watches action progress slots and acts only on a slot of type 4. It resets the activity's
 * pending selection, posts selection events to the user store, may show an ad scaled by the number
 * of successes, and shows a localized summary when some users were not handled. Slots of any other
 * type are ignored. The slot label picks the message, and an unknown label ends silently.
 */
package app.ui.events;

import com.pellelin.unfollowers.R;
import com.pellelin.unfollowers.activities.RelationshipsActivity;

import app.model.Slot;

import java.util.Objects;

public final class ActionResultObserver
implements androidx.lifecycle.Observer<Slot> {
    public final RelationshipsActivity activity;

    @Override
    public final void onChanged(Slot slot) {
        String message;
        int failed;
        Objects.requireNonNull(activity);
        // Clears the selection and reports completion. Then failed = total - position, e.g. total
        // 10 and position 7 give 3.
        if (slot.type == 4) {
            app.viewmodel.UserStore userStore = activity.userStore;
            userStore.pendingUsers.clear();
            userStore.postEvent(RelationshipsActivity.Selection.inProgress(null));
            failed = slot.total - slot.position;
            activity.userStore.postEvent(RelationshipsActivity.Selection.refreshFor(null));
            int succeeded = slot.position;
            if (succeeded > 0) {
                // The ad cost is the remote per-reaction value times the successes, truncated to
                // int. For example, 0.5 and 7 successes give 3.
                activity.maybeShowAd((int)(config.RemoteConfig.getDouble("adcost_basicreaction") * succeeded));
            }
            // When nothing failed there is no message to show, so the method stops after the ad
            // check.
            if (failed <= 0) {
                return;
            }
            String label = slot.label;
            switch (label) {
                case "follow": {
                    // The format arguments are the position and then the failed count, for example
                    // 7 and 3.
                    message = activity.getString(R.string.x_of_y_user_could_not_be_followed, new Object[]{slot.position, failed});
                    break;
                }
                case "unfollow": {
                    message = activity.getString(R.string.x_of_y_user_could_not_be_unfollowed, new Object[]{slot.position, failed});
                    break;
                }
                case "remove_follower": {
                    message = activity.getString(R.string.x_of_y_user_could_not_be_removed, new Object[]{slot.position, failed});
                    break;
                }
                // Labels other than the three actions show no message.
                default: {
                    return;
                }
            }
            activity.showMessage(message);
        }
    }

    public ActionResultObserver(RelationshipsActivity relationshipsActivity) {
        this.activity = relationshipsActivity;
    }
}
