package app.ui.events;

import b.b.c.a_2;

import com.pellelin.unfollowers.activities.ImageViewerActivity;

public final class ImageViewerActionBarRunnable implements Runnable {
    public final ImageViewerActivity activity;

    public ImageViewerActionBarRunnable(ImageViewerActivity imageViewerActivity) {
        this.activity = imageViewerActivity;
    }

    @Override
    public final void run() {
        a_2 actionBar = this.activity.t();
        // The result of t can be null, so u is called only when it is present.
        if (actionBar != null) {
            actionBar.u();
        }
    }
}
