/*
 * Click handler that hands every click to the add-account activity's submitLogin step and ignores
 * which view was clicked.
 */
package app.ui.events;

import android.view.View;

import com.pellelin.unfollowers.activities.AddAccountActivity;

public final class AddAccountButtonListener
implements View.OnClickListener {
    public final AddAccountActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.submitLogin();
    }

    public AddAccountButtonListener(AddAccountActivity addAccountActivity) {
        this.activity = addAccountActivity;
    }
}
