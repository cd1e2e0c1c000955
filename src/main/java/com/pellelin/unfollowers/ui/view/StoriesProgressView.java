package com.pellelin.unfollowers.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.ui.stories.PausableProgressView;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of progress bars above a story, one bar per item of the reel.
 */
public class StoriesProgressView extends LinearLayout {
    public final List<PausableProgressView> progressBars = new ArrayList<>();
    /** The running item, -1 before the first starts. */
    public int current = -1;
    public StoriesListener storiesListener;
    /** Set once the last item has ended. */
    public boolean completed;
    /** Set while a step back restarts the previous item. */
    public boolean reversing;
    /** Set while a skip ends the running item, so a second skip waits for it. */
    public boolean skipping;

    public StoriesProgressView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public StoriesProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setStoryCount(int count) {
        removeAllViews();
        progressBars.clear();
        int gap = (int) (2 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            PausableProgressView bar = new PausableProgressView(getContext());
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
            params.setMargins(i == 0 ? 0 : gap, 0, 0, 0);
            addView(bar, params);
            progressBars.add(bar);
        }
    }

    public void setStoriesListener(StoriesListener storiesListener) {
        this.storiesListener = storiesListener;
    }

    /** Ends the running item at once and goes on with the next. */
    public void skip() {
        if (skipping || completed || current < 0 || current >= progressBars.size())
            return;
        skipping = true;
        progressBars.get(current).setActive(true);
    }

    public interface StoriesListener {
    }
}
