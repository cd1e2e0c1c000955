/*
 * ExoPlayer listener for a StoryFragment. It shows the spinner and pauses the story while media
 * loads, then hides the spinner and resumes when loading stops. On a playback error it moves past
 * the failed item.
 */
package app.relationship.ui;

import android.view.View;

public class PlayerEventListener implements com.google.android.exoplayer2.Player.EventListener {

    public final StoryFragment fragment;

    @Override
    public void onIsLoadingChanged(boolean loading) {
        if (loading) {
            this.fragment.progressBar.setVisibility(View.VISIBLE);
            fragment.startTime = System.currentTimeMillis();
            fragment.pauseStory();
            return;
        }
        this.fragment.progressBar.setVisibility(View.GONE);
        this.fragment.resumeStory();
    }

    public PlayerEventListener(StoryFragment storyFragment) {
        this.fragment = storyFragment;
    }

    @Override
    public void onPlayerError(com.google.android.exoplayer2.ExoPlaybackException error) {
        this.fragment.progressBar.setVisibility(View.GONE);
        // When initialPosition is the last index, for example 4 of 5 items, the tray moves to the
        // next story or finishes; otherwise the progress view skips ahead.
        if (this.fragment.initialPosition == this.fragment.story.getItems().size() - 1) {
            this.fragment.trayActivity.goToNextOrFinish();
        } else {
            this.fragment.progressView.skip();
        }
    }
}
