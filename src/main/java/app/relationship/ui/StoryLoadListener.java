/*
 * Picasso image-load callback for a story item. On success it hides the spinner and resumes the
 * story. On failure it hides the spinner, then moves the tray on when initialPosition is the last
 * index, or otherwise skips to the next item.
 */
package app.relationship.ui;

import android.view.View;

public class StoryLoadListener implements com.squareup.picasso.Callback {

    public final StoryFragment fragment;

    @Override
    public void onSuccess() {
        this.fragment.progressBar.setVisibility(View.GONE);
        this.fragment.resumeStory();
    }

    public StoryLoadListener(StoryFragment storyFragment) {
        this.fragment = storyFragment;
    }

    @Override
    public void onError(Exception e) {
        this.fragment.progressBar.setVisibility(View.GONE);
        if (this.fragment.initialPosition == this.fragment.story.getItems().size() - 1) {
            this.fragment.trayActivity.goToNextOrFinish();
        } else {
            this.fragment.progressView.skip();
        }
    }
}
