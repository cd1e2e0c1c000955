package app.relationship.ui;

import com.pellelin.unfollowers.ui.view.StateLayout;

import java.util.Objects;

/**
 * Passes false to A0 when the new state is "locked" and true otherwise, then invalidates the
 * options menu.
 */
public final class StateLockListener implements StateLayout.OnStateChangedListener {
   public final ExploreFragment fragment;

   public StateLockListener(ExploreFragment explorerFragment) {
      this.fragment = explorerFragment;
   }

   @Override
   public final void onStateChanged(String oldState, String newState) {
      ExploreFragment fragment = this.fragment;
      Objects.requireNonNull(fragment);
      fragment.A0(!newState.equals("locked"));
      fragment.activity.invalidateOptionsMenu();
   }
}
