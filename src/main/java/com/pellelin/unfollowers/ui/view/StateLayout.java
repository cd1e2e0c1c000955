/*
 * setActiveState makes the child whose tag equals the state name visible and the rest gone. It
 * calls the listener only when the name differs from the previous one. A name that matches no tag
 * hides every child.
 */
package com.pellelin.unfollowers.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows one of its children at a time. Each child names its state in android:tag ("content",
 * "loading", "locked", ...); the first child is shown until another state is chosen.
 */
public class StateLayout extends FrameLayout {
    private String activeState;
    private OnStateChangedListener listener;

    public StateLayout(Context context) {
        super(context);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A child without a tag gives the string "null" here. No tag equals it, so every child
        // would be hidden.
        if (activeState == null && getChildCount() > 0)
            setActiveState(String.valueOf(getChildAt(0).getTag()));
    }

    public void setActiveState(String state) {
        String oldState = activeState;
        activeState = state;
        // Tags are compared with equals against the state string, so a tag that is not a String
        // never matches.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(state.equals(child.getTag()) ? View.VISIBLE : View.GONE);
        }
        // A listener set after the first state misses that change. On the first switch, oldState
        // is null.
        if (listener != null && !state.equals(oldState))
            listener.onStateChanged(oldState, state);
    }

    public String getActiveStateName() {
        return activeState;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    public interface OnStateChangedListener {
        void onStateChanged(String oldState, String newState);
    }
}
