package app.relationship.ui;

public class StoryLoadListener implements c.e.a.e_2 {

    public final StoryFragment fragment;

    @Override
    public void b() {
        this.fragment.progressBar.setVisibility(8);
        this.fragment.resumeStory();
    }

    public StoryLoadListener(StoryFragment storyFragment) {
        this.fragment = storyFragment;
    }

    @Override
    public void a(Exception e) {
        this.fragment.progressBar.setVisibility(8);
        // A failure on the last item advances to the next tray; otherwise the item is skipped.
        if (this.fragment.initialPosition == this.fragment.activity.getItems().size() - 1) {
            this.fragment.trayActivity.showNextTray();
        } else {
            this.fragment.progressView.skip();
        }
    }
}
