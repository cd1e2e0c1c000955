package com.pellelin.unfollowers.activities;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import app.api.model.ReelTray;
import app.storyview.PageChangeListener;
import app.ui.events.SessionActivity;
import app.ui.events.TrayAnimationListener;
import app.ui.events.TrayPageListener;
import app.ui.items.UserPagerAdapter;

import com.pellelin.unfollowers.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Story viewer activity
 */

public class TrayActivity extends SessionActivity {
    public UserPagerAdapter reelsAdapter;
    public ViewPager pager;
    public List<Integer> pageStates;
    public int startIndex;
    public int animating = 0;

    /**
     * Fake-drags the pager to the next page with an animation
     */
    public final void fakeDragToNext(boolean nextDirection) {

        if (animating == 0) {

            ViewPager pager1 = pager;
            boolean fakeDragging;
            if (!pager1.z) {
                pager1.O = true;
                pager1.setScrollState(1);
                pager1.E = 0.0F;
                pager1.G = 0.0F;
                if (pager1.J == null) {
                    pager1.J = VelocityTracker.obtain();
                } else {
                    pager1.J.clear();
                }
                long time = SystemClock.uptimeMillis();
                MotionEvent ev = MotionEvent.obtain(time, time, 0, 0.0F, 0.0F, 0);
                pager1.J.addMovement(ev);
                ev.recycle();
                pager1.P = time;
                fakeDragging = true;
            } else {
                fakeDragging = false;
            }

            if (fakeDragging) {
                final ValueAnimator animator = ValueAnimator.ofInt(0, pager.getWidth());
                animator.setDuration(400).setInterpolator(new b.o.a.a.b_2());
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        animator.removeAllUpdateListeners();
                        ViewPager pager1 = pager;
                        if (pager1.O) {
                            pager1.i();
                        }
                        animating = 0;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        animator.removeAllUpdateListeners();
                        ViewPager pager1 = pager;
                        if (pager1.O) {
                            pager1.i();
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
        if (sessionState == null) return;

        setContentView(R.layout.activity_reels);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        startIndex = getIntent().getIntExtra("index", 0);
        pager = findViewById(R.id.viewPager);

        List<ReelTray> reelData = sessionState.reelTrays;

        if (reelData == null) {
            showMessageRes(R.string.info_connection_problem);
            finish();
            return;
        }

        pageStates = new ArrayList<>();
        for (int i = 0; i < reelData.size(); i++) {
            pageStates.add(0);
        }

        reelsAdapter = new UserPagerAdapter(o(), reelData);
        pager.setAdapter(reelsAdapter);

        pager.setCurrentItem(startIndex);
        pager.A(true, new PageChangeListener());
        pager.b(new TrayPageListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sessionState.reelTrays = null;
    }


    /**
     * Move to next user OR close
     */
    public void goToNextOrFinish() {
        int viewPagerCurrentItem = pager.getCurrentItem() + 1;
        b.d0.a.a_2 adapter = Objects.requireNonNull(pager.getAdapter());
        if (viewPagerCurrentItem < adapter.c()) {
            try {
                fakeDragToNext(true);
            } catch (Exception ignored) {
            }
        } else {
            finish();
        }
    }


    @Override
    public boolean x() {
        finish();
        return super.x();
    }
}
