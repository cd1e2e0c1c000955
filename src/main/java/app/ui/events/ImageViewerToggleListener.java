package app.ui.events;

import android.view.View;

import b.b.c.a_2;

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
      a_2 actionBar = imageViewerActivity.t();
      if (actionBar != null) {
        actionBar.f();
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
