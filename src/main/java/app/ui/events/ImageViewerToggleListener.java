/*
 * Each click flips the viewer between two states held in imageReady: when true, it hides the
 * action bar and schedules hideSystemUiRunnable; otherwise it sets the photo view's system UI
 * flags and schedules toggleRunnable. Each branch first removes the other branch's pending
 * runnable, so a second tap within the 300 ms delay cancels the first one instead of letting both
 * run.
 */
package app.ui.events;

import android.view.View;

import androidx.appcompat.app.ActionBar;

import com.pellelin.unfollowers.activities.ImageViewerActivity;

public final class ImageViewerToggleListener implements View.OnClickListener {
  public final ImageViewerActivity activity;

  public ImageViewerToggleListener(ImageViewerActivity imageViewerActivity) {
    this.activity = imageViewerActivity;
  }

  @Override
  public final void onClick(View view) {
    if (activity.imageReady) {
      ActionBar actionBar = activity.getSupportActionBar();
      if (actionBar != null) {
        actionBar.hide();
      }
      activity.imageReady = false;
      activity.handler.removeCallbacks(activity.toggleRunnable);
      activity.handler.postDelayed(activity.hideSystemUiRunnable, 300L);
      return;
    }
    activity.photoView.setSystemUiVisibility(1536);
    activity.imageReady = true;
    activity.handler.removeCallbacks(activity.hideSystemUiRunnable);
    activity.handler.postDelayed(activity.toggleRunnable, 300L);
  }
}
