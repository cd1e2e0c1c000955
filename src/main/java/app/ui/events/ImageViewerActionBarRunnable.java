/*
 * Shows the image viewer's support action bar when run. getSupportActionBar can return null, for
 * example under a theme without an action bar, so that case is skipped.
 */
package app.ui.events;

import androidx.appcompat.app.ActionBar;

import com.pellelin.unfollowers.activities.ImageViewerActivity;

public final class ImageViewerActionBarRunnable implements Runnable {
    public final ImageViewerActivity activity;

    public ImageViewerActionBarRunnable(ImageViewerActivity imageViewerActivity) {
        this.activity = imageViewerActivity;
    }

    @Override
    public final void run() {
        ActionBar actionBar = this.activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
        }
    }
}
