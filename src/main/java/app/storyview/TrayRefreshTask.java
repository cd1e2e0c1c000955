/*
 * Resumes the story in the tray pager once a swipe has settled. The page change listener posts
 * this task. It acts only if no page was selected after it was posted, which it checks by
 * comparing the listener's change counter with the count saved at that moment. It then gets the
 * fragment at the activity's start index from the pager adapter and resumes it.
 */
package app.storyview;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentStatePagerAdapter;

import app.ui.events.TrayPageListener;
import app.relationship.ui.StoryFragment;

import com.pellelin.unfollowers.activities.TrayActivity;

public final class TrayRefreshTask implements Runnable {
    public final PageChangeListener holder;

    @Override
    public final void run() {
        if (holder.current == holder.expected) {
            TrayActivity activity = ((TrayPageListener) holder).activity;
            FragmentStatePagerAdapter adapter = activity.reelsAdapter;
            ViewPager pager = activity.pager;
            int index = activity.startIndex;
            Fragment fragment;
            try {
                fragment = (Fragment) adapter.instantiateItem(pager, index);
            } finally {
                // instantiateItem can open a fragment transaction that finishUpdate commits; the
                // finally commits it even if instantiation throws.
                adapter.finishUpdate(pager);
            }
            ((StoryFragment) fragment).resumeStory();
        }
    }

    public TrayRefreshTask(PageChangeListener holder) {
        this.holder = holder;
    }
}
