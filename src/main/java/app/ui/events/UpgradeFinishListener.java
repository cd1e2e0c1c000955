/*
 * Closes the upgrade-needed screen on click by finishing the activity, without opening any link or
 * starting another screen.
 */
package app.ui.events;

import android.view.View;

import com.pellelin.unfollowers.activities.UpgradeNeededActivity;

public final class UpgradeFinishListener implements View.OnClickListener {
  public final UpgradeNeededActivity activity;

  public UpgradeFinishListener(UpgradeNeededActivity upgradeNeededActivity) {
    this.activity = upgradeNeededActivity;
  }

  @Override
  public final void onClick(View view) {
    this.activity.finish();
  }
}
