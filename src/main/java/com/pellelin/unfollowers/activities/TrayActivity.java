/*
 * Shows story trays from the session state in a ViewPager, one page per tray, starting at the
 * intent's "index". goToNextOrFinish advances with an animated fake drag when a next page exists
 * and closes the screen after the last one. The animating field keeps a new drag from starting
 * while it is not 0, and the animation's end and cancel callbacks set it back to 0. onDestroy
 * clears the trays from the session state.
 */
package com.pellelin.unfollowers.activities;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import app.api.model.ReelTray;
import app.storyview.PageChangeListener;
import app.ui.events.SessionActivity;
import app.ui.events.TrayAnimationListener;
import app.ui.events.TrayPageListener;
import app.ui.items.TrayPagerAdapter;

import com.pellelin.unfollowers.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Story viewer activity
 */

public class TrayActivity extends SessionActivity {
    public TrayPagerAdapter reelsAdapter;
    public ViewPager pager;
    /**
     * One entry per tray, each starting at 0, in the same order as the adapter's pages.
     */
    public List<Integer> pageStates;
    public int startIndex;
    public int animating = 0;

    /**
     * Fake-drags the pager to the next page with an animation
     */
    public final void fakeDragToNext(boolean nextDirection) {

        // Only a zero value lets a new drag start.
        if (animating == 0) {

            boolean fakeDragging;
            // ViewPager refuses a fake drag while the user is really dragging, and in that case no
            // animation runs.
            fakeDragging = pager.beginFakeDrag();

            if (fakeDragging) {
                // The value runs from 0 to the pager width over 400 ms. TrayAnimationListener
                // receives each step together with the animator and the direction.
                final ValueAnimator animator = ValueAnimator.ofInt(0, pager.getWidth());
                animator.setDuration(400).setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator());
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        // Update listeners are removed so no more drag steps arrive. endFakeDrag
                        // is guarded because it needs an active fake drag.
                        animator.removeAllUpdateListeners();
                        if (pager.isFakeDragging()) {
                            pager.endFakeDrag();
                        }
                        animating = 0;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        // A cancel is cleaned up the same way as an end, so the pager is never
                        // left fake-dragging.
                        animator.removeAllUpdateListeners();
                        if (pager.isFakeDragging()) {
                            pager.endFakeDrag();
                        }
                        animating = 0;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animator.addUpdateListener(new TrayAnimationListener(this, animator, nextDirection));
                animator.start();
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (redirectIfOutdated()) return;
        // Without a session the activity returns before setting a layout.
        if (sessionState == null) return;

        setContentView(R.layout.activity_reels);
        // The screen stays on while stories play.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        startIndex = getIntent().getIntExtra("index", 0);
        pager = findViewById(R.id.viewPager);

        List<ReelTray> reelData = sessionState.reelTrays;

        // With no trays there is nothing to show, so the screen closes with a connection message.
        if (reelData == null) {
            showMessageRes(R.string.info_connection_problem);
            finish();
            return;
        }

        pageStates = new ArrayList<>();
        for (int i = 0; i < reelData.size(); i++) {
            pageStates.add(0);
        }

        reelsAdapter = new TrayPagerAdapter(getSupportFragmentManager(), reelData);
        pager.setAdapter(reelsAdapter);

        // The start page is chosen before the listeners are attached.
        pager.setCurrentItem(startIndex);
        pager.setPageTransformer(true, new PageChangeListener());
        pager.addOnPageChangeListener(new TrayPageListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A screen opened without a session finished in onCreate and holds no trays.
        if (sessionState != null)
            sessionState.reelTrays = null;
    }


    /**
     * Move to next user OR close
     */
    public void goToNextOrFinish() {
        // Example: with 3 trays and current page 2, the next index 3 is not below 3, so the screen
        // finishes.
        int viewPagerCurrentItem = pager.getCurrentItem() + 1;
        androidx.viewpager.widget.PagerAdapter adapter = Objects.requireNonNull(pager.getAdapter());
        if (viewPagerCurrentItem < adapter.getCount()) {
            // Any exception from the drag is ignored, so the viewer stays on the current page.
            try {
                fakeDragToNext(true);
            } catch (Exception ignored) {
            }
        } else {
            finish();
        }
    }


    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }
}
