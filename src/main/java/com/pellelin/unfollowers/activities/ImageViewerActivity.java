/*
 * Reads the user id from the intent and asks the session's friendships API for that user's info.
 * ImageViewerCallback receives the answer. loadImage puts a picture into the photo view with
 * Picasso and switches between the progress and error views. Taps on the photo go to
 * ImageViewerToggleListener. The handler and the two runnables carry the timed changes of the
 * action bar and system bars.
 */
package com.pellelin.unfollowers.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.ui.events.ImageViewerActionBarRunnable;
import app.ui.events.ImageViewerCallback;
import app.ui.events.ImageViewerToggleListener;
import app.ui.events.SessionActivity;

import com.pellelin.unfollowers.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

/**
 * Shows a user's profile picture, in HD when the user has one. A tap hides or shows the bars.
 */
public class ImageViewerActivity extends SessionActivity {
    public static final String EXTRA_USER_ID = "userPk";

    public boolean imageReady = true;
    /**
     * Bound to the main looper, so the runnables posted on it may touch views.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable toggleRunnable = new ImageViewerActionBarRunnable(this);
    /**
     * Hides the status and navigation bars in sticky immersive mode. The layout flags keep the
     * content laid out as if the bars were there, so the image does not jump when they come back.
     */
    public final Runnable hideSystemUiRunnable = () -> this.photoView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
            | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    public ImageView photoView;
    public ProgressBar progressBar;
    public View errorView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops when there is no session or the app is outdated. In both cases no layout is set.
        if (sessionState == null || redirectIfOutdated()) return;
        setContentView(R.layout.activity_image_viewer);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        photoView = findViewById(R.id.photoView);
        progressBar = findViewById(R.id.progressBar);
        errorView = findViewById(R.id.errorView);
        photoView.setOnClickListener(new ImageViewerToggleListener(this));
        // With no extra the id is 0, and the request is still sent with that id.
        long userId = getIntent().getLongExtra(EXTRA_USER_ID, 0);
        sessionState.session.friendships.buildUserInfo(userId).enqueue(new ImageViewerCallback(this, userId));
    }

    /** Loads the picture of the user; the progress shows until it is there, the error view if it fails. */
    public void loadImage(long userId, String url, boolean fromCache, boolean isHd) {
        // Each call shows the progress bar and hides any earlier error first, so the method can be
        // called again after a failed load.
        progressBar.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        Picasso.get().load(url).into(photoView, new Callback() {
            @Override
            public void onSuccess() {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(Exception e) {
                progressBar.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up only closes the viewer and returns to whatever opened it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
