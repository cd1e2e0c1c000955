/*
 * Asks for confirmation before ExploreFragment's recent list is cleared. The yes button runs
 * ClearListConfirmListener; no passes a null listener, so it only dismisses the dialog.
 */
package app.relationship.ui;

import android.view.View;

import com.pellelin.unfollowers.R;

public final class ClearListClickListener implements View.OnClickListener {

    public final ExploreFragment fragment;

    @Override
    public final void onClick(View view) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(fragment.activity);
        builder.setTitle(R.string.action_clear_list);
        builder.setMessage(R.string.message_dialog_clear_list);
        // show() builds and displays the dialog in one call; nothing is cleared until yes is
        // pressed.
        builder.setPositiveButton(android.R.string.yes, new ClearListConfirmListener(fragment)).setNegativeButton(android.R.string.no, null).show();
    }

    public ClearListClickListener(ExploreFragment exploreFragment) {
        this.fragment = exploreFragment;
    }
}
