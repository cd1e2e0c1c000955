package app.ui.events;

import android.util.Log;

import com.pellelin.unfollowers.activities.TrayActivity;

import app.storyview.PageChangeListener;

/**
 * Stores the selected page both in currentPosition and in the activity's startIndex, keeping the
 * two equal.
 */
public class TrayPageListener
extends PageChangeListener {
    public final TrayActivity activity;

    @Override
    public void onPageSelected(int n) {
        Log.d((String)"onPageScrollState", (String)("onPageSelected(): position(" + n + ")"));
        this.currentPosition = n;
        TrayActivity trayActivity = this.activity;
        trayActivity.startIndex = n;
    }

    public TrayPageListener(TrayActivity trayActivity) {
        this.activity = trayActivity;
    }
}
