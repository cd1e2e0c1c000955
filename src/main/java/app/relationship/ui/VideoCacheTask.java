package app.relationship.ui;

import android.content.Context;
import android.net.Uri;

import com.pellelin.unfollowers.App;

import c.c.b.b.m2.f_2;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;

/**
 * Prefetches the start of the video at url into the app cache so playback can begin from cached
 * data.
 */
public final class VideoCacheTask implements Runnable {
	public final StoryFragment owner;
	public final String url;

	public VideoCacheTask(final StoryFragment owner, final String url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	public final void run() {
		StoryFragment owner = this.owner;
		final String url = this.url;
		Objects.requireNonNull(owner);
		Uri uri = Uri.parse(url);
		Map<String, String> headers = Collections.emptyMap();
		f_2.w(uri, "The uri must be set.");
		// only the first part of the video is written to the cache
		c.c.b.b.l2.o dataSpec = new c.c.b.b.l2.o(uri, 0L, 1, null, headers, 0L, 512000L, null, 0, null);
		Context applicationContext = owner.context.getApplicationContext();
		String userAgent = c.c.b.b.m2.i0.x(owner.context.getApplicationContext(), "SimpleVideo");
		c.c.b.b.l2.c0 properties = new c.c.b.b.l2.c0();
		Context appContext = applicationContext.getApplicationContext();
		c.c.b.b.l2.r upstream = new c.c.b.b.l2.r(appContext, new c.c.b.b.l2.t(userAgent, 8000, 8000, false, properties, null, null));

		// Any failure is caught and dropped. The task returns nothing either way, so a failed
		// prefetch only leaves the cache without this range.
		try {
			c.c.b.b.l2.k0.t cache = App.videoCache.get();
			// 5242880 is 5 × 1024 × 1024 and 20480 is 20 × 1024.
			c.c.b.b.l2.k0.d_2 sink = new c.c.b.b.l2.k0.d_2(cache, 5242880L, 20480);
			c.c.b.b.l2.k0.e_2 dataSource = new c.c.b.b.l2.k0.e_2(cache, upstream, new c.c.b.b.l2.w(), sink, null, 0, null, 0, null);
			c.c.b.b.l2.k0.k writer = new c.c.b.b.l2.k0.k(dataSource, dataSpec, false, null, null);
			writer.a();
		} catch (Exception e) {
		}
	}
}
