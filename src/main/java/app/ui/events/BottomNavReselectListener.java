/*
 * Ignores a tap on the bottom navigation tab that is already active; set as the reselect listener,
 * it also keeps the view from calling the selection listener again.
 */
package app.ui.events;

import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pellelin.unfollowers.activities.RelationshipsActivity;

public final class BottomNavReselectListener implements BottomNavigationView.OnNavigationItemReselectedListener {

  public final RelationshipsActivity activity;

  public BottomNavReselectListener(final RelationshipsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onNavigationItemReselected(@NonNull final MenuItem item) {
  }
}
