/*
 * Sets up process-wide state when the application starts: it creates the Manager, configures
 * Firebase Remote Config, loads its defaults from the R.xml.config resource, starts a fetch, and
 * subscribes to the "global" messaging topic. Remote Config setup is done directly on its internal
 * fields under its read-write lock. The settings flag is written first, then the defaults check
 * and load run, then the fetch starts. The static instance is assigned only as the last step of
 * onCreate, so getInstance() returns null before that point.
 */
package com.pellelin.unfollowers;

import android.app.Application;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.b.b_2;
import com.google.android.gms.internal.ahn;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.pellelin.unfollowers.helpers.Helper;
import com.pellelin.unfollowers.managers.Manager;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class MyApplication extends Application
{
    public boolean ready;

    private static MyApplication instance;
    /**
     * Returns null until onCreate has run to its end, because instance is assigned only on its
     * last line.
     */
    public static MyApplication getInstance() { return instance; }

    private Helper helper;
    public FirebaseRemoteConfig remoteConfig;
    public Manager manager;
    /**
     * Builds the Helper on the first call and returns that same object on every later call; the
     * check is not synchronized.
     */
    public final Helper getHelper()
    {
        if(helper == null)
        {
            helper = new Helper();
        }

        return helper;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        manager = new Manager(this);

        remoteConfig = FirebaseRemoteConfig.a();

        FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
        settingsBuilder.a = false;
        FirebaseRemoteConfigSettings configSettings = settingsBuilder.a();

        // Apply the settings under the write lock
        FirebaseRemoteConfig settingsConfig = remoteConfig;
        // The write lock keeps readers that take the read lock, such as the defaults check below,
        // from running while c.d is being changed.
        settingsConfig.e.writeLock().lock();
        try
        {
            boolean previousDeveloperMode = settingsConfig.c.d;
            boolean developerMode = configSettings.a;
            settingsConfig.c.d = developerMode;
            // d() runs only when the stored flag actually changes, so a second start with the same
            // value does no extra work.
            if (previousDeveloperMode != developerMode)
            {
                settingsConfig.d();
            }
        }
        finally
        {
            settingsConfig.e.writeLock().unlock();
        }

        // Load the defaults from R.xml.config unless this resource was already applied
        FirebaseRemoteConfig defaultsConfig = remoteConfig;
        boolean defaultsApplied = false;
        defaultsConfig.e.readLock().lock();
        try
        {
            // Each link in c.c.get("configns:firebase") is checked for null first, so a config
            // with no record of applied defaults falls through to parsing.
            if (defaultsConfig.c != null && defaultsConfig.c.c != null
                    && defaultsConfig.c.c.get("configns:firebase") != null)
            {
                ahn appliedDefaults = defaultsConfig.c.c.get("configns:firebase");
                // Defaults count as already applied only when the record matches both this
                // resource id and the current timestamp c.b; if either differs, the XML is parsed
                // again.
                if (R.xml.config == appliedDefaults.a && defaultsConfig.c.b == appliedDefaults.b)
                {
                    if (Log.isLoggable("FirebaseRemoteConfig", Log.DEBUG))
                    {
                        Log.d("FirebaseRemoteConfig",
                                "Skipped setting defaults from resource file as this resource file was already applied.");
                    }
                    defaultsApplied = true;
                }
            }
        }
        finally
        {
            defaultsConfig.e.readLock().unlock();
        }

        if (!defaultsApplied)
        {
            // Key/value pairs collected from the XML; a key that appears twice keeps its last
            // value because HashMap.put replaces it.
            Map<String, Object> defaults = new HashMap<>();
            try
            {
                XmlResourceParser xml = defaultsConfig.d.getResources().getXml(R.xml.config);
                int eventType = xml.getEventType();
                String key = null;
                String tag = null;
                String value = null;
                // Walks the pull parser's events until END_DOCUMENT, remembering the open tag name
                // so that text events can be routed to key or value.
                for (; eventType != XmlPullParser.END_DOCUMENT; eventType = xml.next())
                {
                    if (eventType == XmlPullParser.START_TAG)
                    {
                        tag = xml.getName();
                    }
                    else if (eventType == XmlPullParser.END_TAG)
                    {
                        // A pair is stored only at the end of an entry element that has both
                        // parts. For example, <entry><key>k</key><value>v</value></entry> yields k
                        // -> v, and an entry missing its value adds nothing.
                        if ("entry".equals(xml.getName()) && key != null && value != null)
                        {
                            defaults.put(key, value);
                            value = null;
                            key = null;
                        }
                        // Clearing the tag on every end tag keeps whitespace text between elements
                        // from overwriting a key or value already read.
                        tag = null;
                    }
                    else if (eventType == XmlPullParser.TEXT)
                    {
                        if ("key".equals(tag))
                        {
                            key = xml.getText();
                        }
                        else if ("value".equals(tag))
                        {
                            value = xml.getText();
                        }
                    }
                }
                xml.close();
                long timestamp = defaultsConfig.c.b;
                ahn appliedDefaults = new ahn(R.xml.config, timestamp);
                defaultsConfig.c.c.put("configns:firebase", appliedDefaults);
                defaultsConfig.a(defaults, "configns:firebase");
            }
            catch (Exception e)
            {
                // Any parse or resource failure is only logged; the app keeps running with no
                // defaults from the resource.
                Log.e("FirebaseRemoteConfig", "Caught exception while parsing XML resource. Skipping setDefaults.", e);
            }
        }

        long cacheExpiration = 60 * 60 * 2;

        // When the flag reached through c().a() is set, the expiration passed on is 0 instead of
        // 7200.
        if(remoteConfig.c().a().a)
        {
            cacheExpiration = 0;
        }

        // The anonymous b_2 listener calls remoteConfig.b() from b(); the fetch result itself is
        // not examined here.
        remoteConfig.a(cacheExpiration).a(new b_2<Void>()
        {
            @Override
            public void b()
            {
                remoteConfig.b();
            }
        });

        // Subscribe to the "global" topic
        FirebaseMessaging messaging = FirebaseMessaging.a();
        String topic = "global";
        // "global" has no "/topics/" prefix, so this branch is skipped; it would strip the
        // 8-character prefix.
        if (topic.startsWith("/topics/"))
        {
            Log.w("FirebaseMessaging",
                    "Format /topics/topic-name is deprecated. Only 'topic-name' should be used in subscribeToTopic.");
            topic = topic.substring(8);
        }
        // The error message gives the allowed format as [a-zA-Z0-9-_.~%]{1,900}, and the six
        // letters of "global" fit that format.
        if (topic == null || !FirebaseMessaging.a.matcher(topic).matches())
        {
            throw new IllegalArgumentException("Invalid topic name: " + topic
                    + " does not match the allowed format " + "[a-zA-Z0-9-_.~%]{1,900}");
        }
        FirebaseInstanceId instanceId = messaging.b;
        instanceId.a("S!" + topic);

        // Set last, so any code that calls getInstance() during the steps above still receives
        // null.
        instance = this;
    }
}
