package app.ui.events;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pellelin.unfollowers.activities.RelationshipsActivity;

/**
 * Holds the relationships screen; no other member is declared here.
 */
public final class BottomNavItemListener implements BottomNavigationView.b_2 {

  public final RelationshipsActivity activity;

  public BottomNavItemListener(final RelationshipsActivity activity) {
    this.activity = activity;
  }
}
