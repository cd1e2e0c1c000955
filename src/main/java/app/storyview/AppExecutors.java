/*
 * Holds a caller-supplied Executor for background work and a Handler that posts onto the main
 * thread's looper.
 */
package app.storyview;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class AppExecutors {
	public final Executor executor;
	public final Handler mainHandler = new Handler(Looper.getMainLooper());

	public AppExecutors(Executor executor) {
		this.executor = executor;
	}

	public interface Callback<R> {
	}
}
