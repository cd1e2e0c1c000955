/*
 * Declares two parameterless void methods, goPrevious and goNext, for implementers to define.
 */
package app.storyview;

public interface StoryNavigator {
	void goPrevious();

	void goNext();
}
