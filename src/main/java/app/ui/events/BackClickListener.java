/*
 * Makes a click on the view act like the system back button by calling the RelationshipsActivity's
 * onBackPressed.
 */
package app.ui.events;

import android.view.View;

import com.pellelin.unfollowers.activities.RelationshipsActivity;

public final class BackClickListener implements View.OnClickListener {

  public final RelationshipsActivity activity;

  public BackClickListener(final RelationshipsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final View view) {
    this.activity.onBackPressed();
  }
}
