/*
 * Decides what follows the end of a segment in one StoriesProgressView. When reversing, it
 * restarts the previous segment. Otherwise it starts the next segment, or after the last one it
 * releases the fragment's player and leaves through the tray. Each segment holds its own instance
 * carrying its index, which PausableProgressView writes into current when the segment starts.
 */
package app.ui.stories;

import com.google.android.exoplayer2.SimpleExoPlayer;

import app.relationship.ui.StoryFragment;

import com.pellelin.unfollowers.ui.view.StoriesProgressView;

import java.util.Objects;

public class StoryProgressCallback implements PausableProgressView.Callback {
    public final int index;
    public final StoriesProgressView progressView;

    public StoryProgressCallback(StoriesProgressView storiesProgressView, int i) {
        this.progressView = storiesProgressView;
        this.index = i;
    }

    public void advance() {
        StoriesProgressView.StoriesListener storiesListener = this.progressView.storiesListener;
        if (storiesListener != null) {
            int currentIndex = this.progressView.current;
            // The cast throws ClassCastException for a listener that is not a StoryFragment.
            Objects.requireNonNull((StoryFragment) storiesListener);
        }
        if (progressView.reversing) {
            // Resetting bar current - 1 and starting it again after the decrement restarts the
            // previous segment. With current 2, bar 1 is reset and restarted and current becomes
            // 1. current must be at least 1 here.
            progressView.progressBars.get(progressView.current - 1).reset();
            progressView.progressBars.get(--progressView.current).startProgress();
            progressView.reversing = false;
        } else {
            if (progressView.current == progressView.progressBars.size() - 1) {
                StoriesProgressView.StoriesListener storiesListener2 = progressView.storiesListener;
                if (storiesListener2 != null) {
                    StoryFragment storyFragment = (StoryFragment) storiesListener2;
                    SimpleExoPlayer exoPlayer = storyFragment.exoPlayer;
                    // The player is released and the field cleared before leaving, so no player
                    // outlives the story.
                    if (exoPlayer != null) {
                        exoPlayer.release();
                        storyFragment.exoPlayer = null;
                    }
                    storyFragment.trayActivity.goToNextOrFinish();
                }
            } else {
                progressView.progressBars.get(++progressView.current).startProgress();
            }
            // skipping is cleared only on the forward path; reversing leaves it as it is.
            progressView.skipping = false;
        }
    }
}
