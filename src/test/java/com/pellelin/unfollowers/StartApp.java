/*
 * Runs as a JUnit test but acts as a launcher. It starts the local server, points ApiClient at its
 * address through a system property, and builds the launcher activity Robolectric finds in the
 * manifest. It then keeps building the activity the current one started until none is left.
 * Finally it prints the visible texts of the last screen and draws that screen into a PNG. The
 * server is stopped in finally, whatever fails.
 */
package com.pellelin.unfollowers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.api.ApiClient;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.nio.file.Paths;

/**
 * The start command (see the README): the host's part only. It starts the stand-in server, lets
 * Robolectric create App and launch the launcher activity, follows the activities it starts, and
 * prints and draws the screen shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        LocalServer server = new LocalServer(Paths.get("stubs/localserver/seed.json"));
        // The property is set before any activity is built, so the app's client sees this server's
        // address.
        System.setProperty(ApiClient.SERVER_PROPERTY, server.start());
        try {
            Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity activity = Robolectric.buildActivity(
                    Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
            // Runs posted work so that an activity the launcher starts is recorded before the loop
            // looks.
            ShadowLooper.idleMainLooper();
            // Each pass takes the intent the current activity started; the loop ends at the first
            // activity that starts none.
            for (Intent next; (next = Shadows.shadowOf(activity).getNextStartedActivity()) != null; ) {
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
                ShadowLooper.idleMainLooper();
                activity = controller.visible().get();
            }
            System.out.println("Activity shown: " + activity.getClass().getName());
            View root = activity.getWindow().getDecorView();
            printTexts(root);
            // Math.max guards against a zero width or height, which createBitmap rejects: a 0 by 0
            // view gives a 1 by 1 bitmap.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The target directory must already exist, since FileOutputStream does not create it.
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen drawn to target/start-screen.png");
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        // Returning here skips an invisible or gone view's whole subtree, children included.
        if (view.getVisibility() != View.VISIBLE)
            return;
        // Empty texts are skipped so blank fields add no lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  text: " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
