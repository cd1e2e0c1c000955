/*
 * Turns the values of a ValueAnimator into fake-drag steps on the tray's pager, but only while a
 * fake drag is in progress. The activity's animating field holds the last value applied, so each
 * frame drags by the difference from it.
 */
package app.ui.events;

import android.animation.ValueAnimator;

import com.pellelin.unfollowers.activities.TrayActivity;

public final class TrayAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final TrayActivity activity;
    public final ValueAnimator animator;
    public final boolean expanding;

    public TrayAnimationListener(TrayActivity trayActivity, ValueAnimator valueAnimator, boolean expanding) {
        this.activity = trayActivity;
        this.animator = valueAnimator;
        this.expanding = expanding;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        boolean expanding = this.expanding;
        if (activity.pager.isFakeDragging()) {
            int intValue = (Integer) animator.getAnimatedValue();
            // Drag by the change since the last frame, reversed when expanding
            float delta = (intValue - activity.animating) * (expanding ? -1 : 1);
            // Storing the value makes the next frame drag only by its own change; for example,
            // going from 100 to 140 drags by 40, or by -40 when expanding.
            activity.animating = intValue;
            activity.pager.fakeDragBy(delta);
        }
    }
}
