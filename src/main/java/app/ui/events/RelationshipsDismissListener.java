package app.ui.events;

import android.content.DialogInterface;

import com.pellelin.unfollowers.activities.RelationshipsActivity;

/**
 * Any button resets userStore.expiredDialogShown to false; nothing else about the dialog is
 * touched.
 */
public final class RelationshipsDismissListener
implements DialogInterface.OnClickListener {
    public final RelationshipsActivity activity;

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        this.activity.userStore.expiredDialogShown = false;
    }

    public RelationshipsDismissListener(RelationshipsActivity relationshipsActivity) {
        this.activity = relationshipsActivity;
    }
}
