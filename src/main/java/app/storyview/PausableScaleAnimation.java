/*
 * Extends ScaleAnimation so it can be frozen mid-run: while paused, the start time moves forward
 * with the clock, so elapsed time stays constant.
 */
package app.storyview;

import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;

public class PausableScaleAnimation extends ScaleAnimation {

	@Override
	public boolean getTransformation(long currentTime, Transformation outTransformation, float animationProgress) {
		// The offset is captured only while it is 0. With a start of 1000 and a first paused frame
		// at 1600, the offset becomes 600. At 2000 the start becomes 1400, so the scale stays
		// fixed.
		if (paused) {
			if (pausedOffset == 0) {
				pausedOffset = currentTime - getStartTime();
			}
			setStartTime(currentTime - pausedOffset);
		}

		return super.getTransformation(currentTime, outTransformation, animationProgress);
	}

	public long pausedOffset = 0;
	public boolean paused = false;

	public PausableScaleAnimation(float fromX, float toX, float fromY, float toY, int pivotXType, float pivotXValue, int pivotYType, float pivotYValue) {
		super(fromX, toX, fromY, toY, pivotXType, pivotXValue, pivotYType, pivotYValue);
	}
}
