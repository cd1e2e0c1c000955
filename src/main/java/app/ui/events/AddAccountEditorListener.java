/*
 * Starts the login when a text field reports the done or unspecified editor action; other action
 * ids return false and are left to the system.
 */
package app.ui.events;

import android.view.KeyEvent;
import android.widget.TextView;

import com.pellelin.unfollowers.activities.AddAccountActivity;

import java.util.Objects;

public final class AddAccountEditorListener implements TextView.OnEditorActionListener {
  public final AddAccountActivity activity;

  public AddAccountEditorListener(AddAccountActivity addAccountActivity) {
    this.activity = addAccountActivity;
  }

  @Override
  public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
    Objects.requireNonNull(activity);
    // 6 = IME_ACTION_DONE, 0 = IME_ACTION_UNSPECIFIED
    if (actionId != 6 && actionId != 0) {
      return false;
    }
    activity.submitLogin();
    // Returning true tells the framework the action was handled, so it takes no default step.
    return true;
  }
}
