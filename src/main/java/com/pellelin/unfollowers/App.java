package com.pellelin.unfollowers;

import android.app.Application;

import androidx.work.Configuration;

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

public class App extends Application implements Configuration.Provider {
    public static App instance;
    /** Cache of the story videos, shared by the player and the prefetch of the next video. */
    public static final VideoCache videoCache = new VideoCache();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        FirebaseApp.initializeApp(this);
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaultsAsync(R.xml.config);
        // The manifest providers of these libraries are not merged, so they are set up here;
        // WorkManager starts on first use with getWorkManagerConfiguration.
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(this).build());
        } catch (IllegalStateException alreadySet) {
            // a later Application of the same process, as under tests, keeps the first one
        }
        remoteConfig.fetchAndActivate().addOnCompleteListener(AppStartupListener.INSTANCE);
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token ->
                AccountManager.Holder.INSTANCE.prefs.edit().putString("fcmToken", token).apply());
    }

    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    public static final class VideoCache {
        private SimpleCache cache;

        public synchronized SimpleCache get() {
            if (cache == null)
                cache = new SimpleCache(new File(instance.getCacheDir(), "video"),
                        new LeastRecentlyUsedCacheEvictor(100L * 1024 * 1024), new ExoDatabaseProvider(instance));
            return cache;
        }
    }
}
