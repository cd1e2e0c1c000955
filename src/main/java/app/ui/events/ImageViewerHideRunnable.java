/*
 * Swaps the image viewer's loading indicator for its error view when run, reaching the activity
 * through the ImageViewerCallback that owns it; GONE also frees the progress bar's layout space.
 */
package app.ui.events;

import android.view.View;
import com.pellelin.unfollowers.activities.ImageViewerActivity;

public final class ImageViewerHideRunnable implements Runnable {
    public final ImageViewerCallback owner;

    public ImageViewerHideRunnable(ImageViewerCallback imageViewerCallback) {
        this.owner = imageViewerCallback;
    }

    @Override
    public final void run() {
        ImageViewerActivity imageViewerActivity = this.owner.activity;
        imageViewerActivity.progressBar.setVisibility(View.GONE);
        imageViewerActivity.errorView.setVisibility(View.VISIBLE);
    }
}
