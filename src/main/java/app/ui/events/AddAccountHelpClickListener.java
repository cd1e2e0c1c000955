/*
 * Click handler that submits the challenge code through the add-account activity, whatever view
 * was clicked; the challenge field's done-key listener triggers the same action.
 */
package app.ui.events;

import android.view.View;

import com.pellelin.unfollowers.activities.AddAccountActivity;

public final class AddAccountHelpClickListener implements View.OnClickListener {
    public final AddAccountActivity activity;

    public AddAccountHelpClickListener(AddAccountActivity addAccountActivity) {
        this.activity = addAccountActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.submitChallengeCode();
    }
}
