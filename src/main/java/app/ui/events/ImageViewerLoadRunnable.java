/*
 * Loads a user's profile picture into the image viewer from a UserResponse. If the user has an HD
 * version, it records that user in the session state and loads the HD url. Otherwise it shows a
 * no-HD message and falls back to the regular profile picture url. Either way, loadImage receives
 * the stored position, the chosen url, false and a flag telling whether the image is HD.
 */
package app.ui.events;

import api.response.UserResponse;

import com.pellelin.unfollowers.R;
import com.pellelin.unfollowers.activities.ImageViewerActivity;

import java.util.Objects;

public final class ImageViewerLoadRunnable implements Runnable {
    public final ImageViewerCallback owner;
    public final UserResponse media;
    public final long position;

    public ImageViewerLoadRunnable(ImageViewerCallback imageViewerCallback, UserResponse userResponse, long position) {
        this.owner = imageViewerCallback;
        this.media = userResponse;
        this.position = position;
    }

    @Override
    public final void run() {
        long position = this.position;
        Objects.requireNonNull(owner);
        ImageViewerActivity imageViewerActivity;
        String url;
        boolean isHd;
        if (media.getUser().getHdVersion() == null) {
            owner.activity.showMessageRes(R.string.info_no_hd_photo);
            imageViewerActivity = owner.activity;
            url = media.getUser().getProfilePicUrl();
            isHd = false;
        } else {
            owner.activity.sessionState.saveHdPicture(media.getUser());
            imageViewerActivity = owner.activity;
            url = media.getUser().getHdVersion().getUrl();
            isHd = true;
        }
        imageViewerActivity.loadImage(position, url, false, isHd);
    }
}
