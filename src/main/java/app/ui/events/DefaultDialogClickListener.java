/*
 * Shared dialog button listener whose onClick does nothing. Pressing a button then leaves only the
 * dialog's own behaviour.
 */
package app.ui.events;

import android.content.DialogInterface;

import com.pellelin.unfollowers.activities.RelationshipsActivity;

public final class DefaultDialogClickListener
implements DialogInterface.OnClickListener {
    public static final DefaultDialogClickListener INSTANCE = new DefaultDialogClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
    }
}
