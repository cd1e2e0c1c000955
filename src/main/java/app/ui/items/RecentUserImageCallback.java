/*
 * Picasso callback for a recent user's picture: a failed load posts a CacheNotifyTask for that
 * reference to a Handler, and a successful load does nothing.
 */
package app.ui.items;

import android.os.Handler;

import app.model.Reference;

public class RecentUserImageCallback implements com.squareup.picasso.Callback {
    public final Reference reference;

    @Override
    public void onError(Exception e) {
        // The Handler binds to the calling thread's Looper, so the task runs after this callback
        // returns.
        new Handler().post(new CacheNotifyTask(this.reference));
    }

    @Override
    public void onSuccess() {
    }

    public RecentUserImageCallback(RecentUsersAdapter recentUsersAdapter, Reference reference) {
        this.reference = reference;
    }
}
