package app.relationship.ui;

public class PlayerEventListener implements c.c.b.b.k1.a_2 {

    public final StoryFragment fragment;

    @Override
    public void q(boolean loading) {
        // While loading, show progress, note the start time and pause; otherwise hide progress and
        // resume.
        if (loading) {
            this.fragment.progressBar.setVisibility(0);
            StoryFragment storyFragment = this.fragment;
            storyFragment.startTime = System.currentTimeMillis();
            storyFragment.pauseStory();
            return;
        }
        this.fragment.progressBar.setVisibility(8);
        this.fragment.resumeStory();
    }

    public PlayerEventListener(StoryFragment storyFragment) {
        this.fragment = storyFragment;
    }

    @Override
    public void p(c.c.b.b.o0 error) {
        this.fragment.progressBar.setVisibility(8);
        // On a player error the last item moves to the next tray; any earlier item is skipped.
        if (this.fragment.initialPosition == this.fragment.activity.getItems().size() - 1) {
            this.fragment.trayActivity.showNextTray();
        } else {
            this.fragment.progressView.skip();
        }
    }
}
