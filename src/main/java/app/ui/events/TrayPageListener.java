/*
 * Page listener for the tray viewer. It logs each selected page, stores it as the current position
 * and copies it into the activity's startIndex, so that index follows the pager.
 */
package app.ui.events;

import android.util.Log;

import com.pellelin.unfollowers.activities.TrayActivity;

import app.storyview.PageChangeListener;

public class TrayPageListener
extends PageChangeListener {
    public final TrayActivity activity;

    @Override
    public void onPageSelected(int position) {
        Log.d("onPageScrollState", "onPageSelected(): position(" + position + ")");
        this.currentPosition = position;
        activity.startIndex = position;
    }

    public TrayPageListener(TrayActivity trayActivity) {
        this.activity = trayActivity;
    }
}
