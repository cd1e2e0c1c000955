/*
 * Rebuilds the story display by calling setupStories on the fragment held by the given callback.
 */
package app.relationship.ui;

public final class ReloadTask implements Runnable {
	public final ReelsMediaCallback state;

	public ReloadTask(final ReelsMediaCallback state) {
		this.state = state;
	}

	@Override
	public final void run() {
		StoryFragment fragment = state.fragment;
		int defaultIndex = StoryFragment.DEFAULT_INDEX;
		fragment.setupStories();
	}
}
