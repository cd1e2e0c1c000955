/*
 * Shared, stateless dialog button listener that dismisses the dialog whichever button index is
 * pressed, so one INSTANCE can serve many dialogs.
 */
package app.ui.events;

import android.content.DialogInterface;

import com.pellelin.unfollowers.activities.AddAccountActivity;

public final class DismissDialogListener
implements DialogInterface.OnClickListener {
    public static final DismissDialogListener INSTANCE = new DismissDialogListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        dialogInterface.dismiss();
    }
}
