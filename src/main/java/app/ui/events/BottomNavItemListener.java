/*
 * Forwards a bottom navigation selection to RelationshipsActivity.selectTabFromId with the item's
 * id, and returns true so the view shows the item as selected.
 */
package app.ui.events;

import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pellelin.unfollowers.activities.RelationshipsActivity;

public final class BottomNavItemListener implements BottomNavigationView.OnNavigationItemSelectedListener {

  public final RelationshipsActivity activity;

  public BottomNavItemListener(final RelationshipsActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onNavigationItemSelected(@NonNull MenuItem item) {
    activity.selectTabFromId(item.getItemId());
    return true;
  }
}
