/*
 * Dialog button handler that starts a forced refresh whichever button was pressed, since which is
 * never read. Whether the refresh actually runs is left to startRefreshIfAllowed.
 */
package app.ui.events;

import android.content.DialogInterface;

import com.pellelin.unfollowers.activities.RelationshipsActivity;

public final class RefreshAnywayListener implements DialogInterface.OnClickListener {
  public final RelationshipsActivity activity;

  public RefreshAnywayListener(RelationshipsActivity relationshipsActivity) {
    this.activity = relationshipsActivity;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int which) {
    this.activity.startRefreshIfAllowed(true, false);
  }
}
