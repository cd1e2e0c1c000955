package app.ui.events;

import android.app.Activity;
import android.content.Intent;

import c.c.b.c.i.d_2;
import c.c.b.c.i.i;

import com.pellelin.unfollowers.activities.MainActivity;
import com.pellelin.unfollowers.activities.SplashActivity;

import java.util.Objects;

public final class SplashSuccessListener implements d_2<Void> {
    public final SplashActivity splashActivity;

    public SplashSuccessListener(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public final void a(i task) {
        Activity activity = this.splashActivity;
        Objects.requireNonNull(activity);
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtras(activity.getIntent());
        activity.startActivity(intent);
        activity.finish();
    }
}
