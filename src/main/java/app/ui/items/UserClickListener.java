/*
 * On click, opens the user fragment in the relationships activity, using the pk and username of
 * the user captured when the listener was made.
 */
package app.ui.items;

import android.view.View;

import app.api.model.User;

import com.pellelin.unfollowers.activities.RelationshipsActivity;

import java.util.Objects;

public final class UserClickListener implements View.OnClickListener {
      public final UserListAdapter adapter;
      public final User user;

      @Override 
      public final void onClick(View view) {
          RelationshipsActivity activity = adapter.activity;
          // Throws NullPointerException at click time if the adapter has no activity.
          Objects.requireNonNull(activity);
          activity.showUserFragment(user.getPk(), user.getUsername());
      }

      public UserClickListener(UserListAdapter adapter, User user) {
          this.adapter = adapter;
          this.user = user;
      }
}
