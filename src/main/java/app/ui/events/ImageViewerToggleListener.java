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
    ImageViewerActivity imageViewerActivity = this.activity;
    // Each click flips imageReady and cancels the other state's pending runnable. Only the latest
    // toggle then fires, after 300 ms.
    if (imageViewerActivity.imageReady) {
      ActionBar actionBar = imageViewerActivity.getSupportActionBar();
      if (actionBar != null) {
        actionBar.hide();
      }
      imageViewerActivity.imageReady = false;
      imageViewerActivity.handler.removeCallbacks(imageViewerActivity.toggleRunnable);
      imageViewerActivity.handler.postDelayed(imageViewerActivity.hideSystemUiRunnable, 300L);
      return;
    }
    imageViewerActivity.photoView.setSystemUiVisibility(1536);
    imageViewerActivity.imageReady = true;
    imageViewerActivity.handler.removeCallbacks(imageViewerActivity.hideSystemUiRunnable);
    imageViewerActivity.handler.postDelayed(imageViewerActivity.toggleRunnable, 300L);
  }
}
