/*
 * Dialog click handler that clears the user store's expiredDialogShown flag and then asks the
 * activity to start a refresh with arguments true and false.
 */
package app.ui.events;

import android.content.DialogInterface;

import com.pellelin.unfollowers.activities.RelationshipsActivity;

public final class ExpiredListsRefreshListener implements DialogInterface.OnClickListener {

  public final RelationshipsActivity activity;

  public ExpiredListsRefreshListener(final RelationshipsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final DialogInterface dialog, final int which) {
    activity.userStore.expiredDialogShown = false;
    activity.startRefreshIfAllowed(true, false);
  }
}
