/*
 * Moves a user lookup's result for the image viewer onto the UI thread. A UserResponse goes to
 * ImageViewerLoadRunnable together with the userId kept from construction. An error runs
 * ImageViewerHideRunnable.
 */
package app.ui.events;

import com.pellelin.unfollowers.activities.ImageViewerActivity;

import api.response.UserResponse;
import app.api.ResponseCallback;
import app.api.error.ApiException;

import java.util.Map;

public class ImageViewerCallback extends ResponseCallback<UserResponse> {

  public final ImageViewerActivity activity;
  public final long userId;

  public ImageViewerCallback(final ImageViewerActivity activity, final long userId) {
    super();
    this.activity = activity;
    this.userId = userId;
  }

  @Override
  public void onSuccess(final UserResponse media, final String lastResponse, final int responseCode,
                        Map includes) {
    activity.runOnUiThread(new ImageViewerLoadRunnable(this, media, userId));
  }

  @Override
  public void onError(final ApiException apiException) {
    activity.runOnUiThread(new ImageViewerHideRunnable(this));
  }
}
