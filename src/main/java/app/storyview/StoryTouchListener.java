/*
 * Turns touches on the story's previous and next areas into navigation. Each press pauses the
 * story, and each release shows the overlay and resumes it. A quick, short release also steps back
 * or forward within the story or the tray pager. Every event also goes to a GestureDetector that
 * fades the overlay on long press and consumes vertical flings.
 */
package app.storyview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.relationship.ui.StoryFragmentTouchListener;
import app.relationship.ui.StoryFragment;

import app.ui.stories.PausableProgressView;

import com.pellelin.unfollowers.activities.TrayActivity;
import com.pellelin.unfollowers.ui.view.StoriesProgressView;

public class StoryTouchListener implements View.OnTouchListener {

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View originalView, MotionEvent motionEvent) {

		// The fragment is reached by a cast, so this works only when the instance is a
		// StoryFragmentTouchListener.
		StoryFragment sf = ((StoryFragmentTouchListener) (this)).fragment;


		switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				sf.startTime = System.currentTimeMillis();
				sf.pauseStory();
				break;
			case MotionEvent.ACTION_UP:
				sf.showOverlay();
				sf.resumeStory();
				final long now = System.currentTimeMillis();
				final long diff = now - sf.startTime;
				break;
		}

		switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				downTime = System.currentTimeMillis();
				this.downX = motionEvent.getX();
				this.downY = motionEvent.getY();
				break;
			}
			case MotionEvent.ACTION_UP: {
				float upX = motionEvent.getX();
				float upY = motionEvent.getY();

				long duration = System.currentTimeMillis() - this.downTime;

				float deltaX = Math.abs(upX - downX);
				float deltaY = Math.abs(upY - downY);
				// Movement is summed across both axes. Moving 40 px across and 30 px down gives
				// 70, under 150, so a 120 ms release is a tap, while a 250 ms release is not.
				boolean isSmallMove = deltaX + deltaY < 150;

				// a short tap with little movement counts as a click on the previous/next area
				if (duration < 200 && isSmallMove) {
					if (originalView == sf.previousButton) {
						// On the first item, going back drags the tray pager only when a page
						// precedes this one, and any exception from the drag is ignored.
						if (sf.initialPosition == 0) {
							TrayActivity trayActivity = ((StoryFragmentTouchListener) (this)).fragment.trayActivity;
							if (trayActivity.pager.getCurrentItem() > 0) {
								try {
									trayActivity.fakeDragToNext(false);
								} catch (Exception e) {
								}
							}
						} else {
							StoriesProgressView progressView = sf.progressView;
							// Elsewhere the current bar is deactivated with reversing set first.
							// Nothing happens if the view has completed, is already reversing or
							// has a negative index.
							if (!progressView.completed && !progressView.reversing) {
								int current = progressView.current;
								if (current >= 0) {
									PausableProgressView bar = progressView.progressBars.get(current);
									progressView.reversing = true;
									bar.setActive(false);
								}
							}
						}
					} else if (originalView == sf.nextButton) {
						// On the last item the tray moves on or finishes; earlier items just skip
						// the current progress segment.
						if (sf.initialPosition == sf.story.getItems().size() - 1) {
							((StoryFragmentTouchListener) (this)).fragment.trayActivity.goToNextOrFinish();
						} else {
							sf.progressView.skip();
						}
					}
				}
				break;
			}
		}

		// The detector's result becomes onTouch's return value. Because onDown returns true,
		// presses are consumed and the view keeps receiving the rest of the gesture.
		return gestureDetector.onTouchEvent(motionEvent);
	}

	public final GestureDetector gestureDetector;

	public StoryTouchListener(Activity activity) {
		gestureDetector = new GestureDetector(activity, new SwipeGestureListener());
	}

	public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public void onLongPress(MotionEvent e) {
			StoryFragment sf = ((StoryFragmentTouchListener) (StoryTouchListener.this)).fragment;
			// Fades only a fully opaque overlay, over 200 ms, so a long press on an already fading
			// overlay does nothing.
			if (sf.overlayView != null && sf.overlayView.getAlpha() == 1.0) {
				sf.overlayView.animate().setDuration(200).alpha(0.0f).start();
			}
		}

		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			boolean isHandled = false;

			try {
				float diffY = e2.getY() - e1.getY();

				// Both vertical travel and vertical speed must exceed 100. Horizontal flings and
				// short swipes return false and stay unconsumed.
				if (Math.abs(diffY) > 100 && Math.abs(velocityY) > 100) {
					// vertical swipes are consumed without further action
					isHandled = true;
				}

			} catch (Exception ex) {
				Log.e("OnSwipeTouchListener", "Exception", ex);
			}

			return isHandled;
		}
	}

	public float downX = 0;
	public float downY = 0;
	public long downTime = 0;
}
