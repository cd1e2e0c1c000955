/*
 * Leaves the splash screen once a Boolean task completes, whatever its result. It starts
 * MainActivity with a copy of the extras from the intent that launched the splash, then finishes
 * the splash so Back doesn't return to it.
 */
package app.ui.events;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.pellelin.unfollowers.activities.MainActivity;
import com.pellelin.unfollowers.activities.SplashActivity;

import java.util.Objects;

public final class SplashSuccessListener implements OnCompleteListener<Boolean> {
    public final SplashActivity splashActivity;

    public SplashSuccessListener(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public final void onComplete(Task<Boolean> task) {
        Objects.requireNonNull(splashActivity);
        Intent intent = new Intent(splashActivity, MainActivity.class);
        intent.putExtras(splashActivity.getIntent());
        splashActivity.startActivity(intent);
        splashActivity.finish();
    }
}
