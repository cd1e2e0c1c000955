package app.ui.events;

import com.google.android.material.navigation.NavigationView;
import com.pellelin.unfollowers.activities.RelationshipsActivity;

/**
 * Bound to one RelationshipsActivity, which it keeps for its whole lifetime.
 */
public final class RelationshipsNavListener implements NavigationView.a_2 {
  public final RelationshipsActivity activity;

  public RelationshipsNavListener(RelationshipsActivity relationshipsActivity) {
    this.activity = relationshipsActivity;
  }
}
