/*
 * Opens the add-account screen from the main activity on click by starting AddAccountActivity with
 * an explicit intent; no extras or flags are set.
 */
package app.ui.events;

import android.content.Intent;
import android.view.View;

import com.pellelin.unfollowers.activities.AddAccountActivity;
import com.pellelin.unfollowers.activities.MainActivity;

import java.util.Objects;

public final class MainAddAccountListener implements View.OnClickListener {
  public final MainActivity activity;

  public MainAddAccountListener(MainActivity mainActivity) {
    this.activity = mainActivity;
  }

  @Override
  public final void onClick(View view) {
    Objects.requireNonNull(activity);
    Intent intent = new Intent(activity, AddAccountActivity.class);
    activity.startActivity(intent);
  }
}
