/*
 * Touch listener for a StoryFragment: it passes the activity to StoryTouchListener and keeps a
 * reference to the fragment; it overrides no methods.
 */
package app.relationship.ui;

import android.app.Activity;

import app.storyview.StoryTouchListener;

public class StoryFragmentTouchListener extends StoryTouchListener {

    public final StoryFragment fragment;

    public StoryFragmentTouchListener(StoryFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }
}
