/*
 * Button click handler that forwards every click to the add-account activity's submitTwoFactorCode
 * step, whichever view was clicked.
 */
package app.ui.events;

import android.view.View;

import com.pellelin.unfollowers.activities.AddAccountActivity;

public final class AddAccountActionListener
implements View.OnClickListener {
    public final AddAccountActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.submitTwoFactorCode();
    }

    public AddAccountActionListener(AddAccountActivity addAccountActivity) {
        this.activity = addAccountActivity;
    }
}
