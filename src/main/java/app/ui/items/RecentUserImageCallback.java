package app.ui.items;

import android.os.Handler;

import app.model.Reference;

public class RecentUserImageCallback extends c.e.a.e_2.a_2 {
    public final Reference reference;

    /**
     * On a load failure, this posts CacheNotifyTask for the reference to a Handler on the calling
     * thread's looper.
     */
    @Override
    public void a(Exception e) {
        new Handler().post(new CacheNotifyTask(this.reference));
    }

    public RecentUserImageCallback(RecentUsersAdapter recentUsersAdapter, Reference reference) {
        this.reference = reference;
    }
}
