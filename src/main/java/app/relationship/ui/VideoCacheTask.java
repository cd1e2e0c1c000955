/*
 * Prefetches the start of a story video into the shared app video cache, so playback can begin
 * from cached bytes. It builds a byte range for the URL, an HTTP upstream with a user agent and
 * 8000 ms (8 s) connect and read timeouts, and a cache data source that writes through a sink. It
 * then runs a CacheWriter over that range.
 */
package app.relationship.ui;

import android.content.Context;
import android.net.Uri;

import com.pellelin.unfollowers.App;

import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheWriter;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.util.Util;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;

public final class VideoCacheTask implements Runnable {
	public final StoryFragment owner;
	public final String url;

	public VideoCacheTask(final StoryFragment owner, final String url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	public final void run() {
		Objects.requireNonNull(owner);
		Uri uri = Uri.parse(url);
		// No extra request headers are sent.
		Map<String, String> headers = Collections.emptyMap();
		// only the first part of the video is written to the cache
		DataSpec dataSpec = new DataSpec.Builder().setUri(uri).setHttpRequestHeaders(headers).setPosition(0L).setLength(512000L).build();
		// requireContext throws IllegalStateException when the fragment is detached; this runs
		// before the try block, so that exception reaches the caller.
		Context applicationContext = owner.requireContext().getApplicationContext();
		String userAgent = Util.getUserAgent(owner.requireContext().getApplicationContext(), "SimpleVideo");
		Context appContext = applicationContext.getApplicationContext();
		DefaultDataSource upstream = new DefaultDataSource(appContext, new DefaultHttpDataSource.Factory().setUserAgent(userAgent).setConnectTimeoutMs(8000).setReadTimeoutMs(8000).createDataSource());

		try {
			SimpleCache cache = App.videoCache.get();
			// The sink splits cached data into files of up to 5242880 bytes (5 MiB) and buffers
			// writes in 20480-byte (20 KiB) chunks; the 512000-byte range fits in one file.
			CacheDataSink sink = new CacheDataSink(cache, 5242880L, 20480);
			// Flags 0 keep the default behaviour: cached bytes are read through FileDataSource,
			// and misses are fetched upstream and copied into the sink.
			CacheDataSource dataSource = new CacheDataSource(cache, upstream, new FileDataSource(), sink, 0, null);
			CacheWriter writer = new CacheWriter(dataSource, dataSpec, null, null);
			// Blocks this thread until the range is cached or an exception is thrown; any
			// exception ends the run with nothing passed back to the caller.
			writer.cache();
		} catch (Exception e) {
		}
	}
}
