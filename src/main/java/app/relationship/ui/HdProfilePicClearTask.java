/*
 * Runnable that deletes every row of the user_hd_profile_pic table through the session's
 * SQLiteOpenHelper. It holds the helper's monitor during the delete, so code that synchronizes on
 * the same helper cannot interleave with it.
 */
package app.relationship.ui;

import android.database.sqlite.SQLiteOpenHelper;

public final class HdProfilePicClearTask implements Runnable {
   public final ExploreFragment fragment;

   public HdProfilePicClearTask(ExploreFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void run() {
      SQLiteOpenHelper helper = this.fragment.activity.sessionState.database;
      synchronized (helper) {
         helper.getWritableDatabase().delete("user_hd_profile_pic", null, null);
      }
   }
}
