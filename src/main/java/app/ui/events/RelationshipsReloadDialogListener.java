/*
 * Dialog button listener that, for any button index, asks the relationships activity to start a
 * refresh, passing true for both flags of startRefreshIfAllowed.
 */
package app.ui.events;

import android.content.DialogInterface;

import com.pellelin.unfollowers.activities.RelationshipsActivity;

public final class RelationshipsReloadDialogListener
implements DialogInterface.OnClickListener {
    public final RelationshipsActivity activity;

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        this.activity.startRefreshIfAllowed(true, true);
    }

    public RelationshipsReloadDialogListener(RelationshipsActivity relationshipsActivity) {
        this.activity = relationshipsActivity;
    }
}
