/*
 * Click handler that brings back the sign-in form on the add-account activity, the same action the
 * error runnables take after a failed request.
 */
package app.ui.events;

import android.view.View;

import com.pellelin.unfollowers.activities.AddAccountActivity;

public final class AddAccountRetryClickListener implements View.OnClickListener {
    public final AddAccountActivity activity;

    public AddAccountRetryClickListener(AddAccountActivity addAccountActivity) {
        this.activity = addAccountActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.showSignInForm();
    }
}
