package com.pellelin.unfollowers;

import android.app.Application;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import app.account.AccountManager;
import app.settings.AppStartupListener;

import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.squareup.picasso.Picasso;

import java.io.File;

public class App extends Application {
    public static App instance;
    /** The application under the names some parts use. */
    public static App context, d;
    /** Cache of the story videos, shared by the player and the prefetch of the next video. */
    public static final VideoCache videoCache = new VideoCache();
    public static final VideoCache cacheProvider = videoCache;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = context = d = this;
        FirebaseApp.initializeApp(this);
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaultsAsync(R.xml.config);
        // The manifest providers of these libraries are not merged, so they are set up here.
        WorkManager.initialize(this, new Configuration.Builder().build());
        Picasso.setSingletonInstance(new Picasso.Builder(this).build());
        remoteConfig.fetchAndActivate().addOnCompleteListener(AppStartupListener.INSTANCE);
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token ->
                AccountManager.Holder.INSTANCE.prefs.edit().putString("fcmToken", token).apply());
    }

    public static final class VideoCache {
        private SimpleCache cache;

        public synchronized SimpleCache get() {
            if (cache == null)
                cache = new SimpleCache(new File(instance.getCacheDir(), "video"),
                        new LeastRecentlyUsedCacheEvictor(100L * 1024 * 1024), new ExoDatabaseProvider(instance));
            return cache;
        }

        public SimpleCache getCache() {
            return get();
        }
    }
}
