package app.relationship.ui;

import com.pellelin.unfollowers.ui.view.StateLayout;

import java.util.Objects;

/**
 * Passes false to setHasOptionsMenu when the new state is "locked" and true otherwise, then
 * invalidates the options menu.
 */
public final class StateLockListener implements StateLayout.OnStateChangedListener {
   public final ExploreFragment fragment;

   public StateLockListener(ExploreFragment explorerFragment) {
      this.fragment = explorerFragment;
   }

   @Override
   public final void onStateChanged(String oldState, String newState) {
      Objects.requireNonNull(fragment);
      fragment.setHasOptionsMenu(!newState.equals("locked"));
      fragment.activity.invalidateOptionsMenu();
   }
}
