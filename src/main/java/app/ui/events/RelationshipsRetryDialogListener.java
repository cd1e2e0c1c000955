package app.ui.events;

import android.content.DialogInterface;

import com.pellelin.unfollowers.activities.RelationshipsActivity;

/**
 * Retries by requesting the current user again. SetPrivateCallback then marks the settings private
 * and posts the outcome to the UI.
 */
public final class RelationshipsRetryDialogListener
implements DialogInterface.OnClickListener {
    public final RelationshipsActivity activity;

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        activity.sessionState.session.setPrivate.buildRequest().enqueue(new SetPrivateCallback(activity));
    }

    public RelationshipsRetryDialogListener(RelationshipsActivity relationshipsActivity) {
        this.activity = relationshipsActivity;
    }
}
