/*
 * Submits the two-factor code when a text field's done or unspecified editor action fires and
 * reports the event handled; any other action id returns false and is left to the system.
 */
package app.ui.events;

import android.view.KeyEvent;
import android.widget.TextView;

import com.pellelin.unfollowers.activities.AddAccountActivity;

import java.util.Objects;

public final class AddAccountSubmitEditorListener implements TextView.OnEditorActionListener {
  public final AddAccountActivity activity;

  public AddAccountSubmitEditorListener(AddAccountActivity addAccountActivity) {
    this.activity = addAccountActivity;
  }

  @Override
  public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
    Objects.requireNonNull(activity);
    if (actionId != 6 && actionId != 0) {
      return false;
    }
    activity.submitTwoFactorCode();
    return true;
  }
}
