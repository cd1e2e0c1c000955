package config;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashSet;
import java.util.Set;

/**
 * Typed access to the remote configuration; the defaults come from R.xml.config.
 */
public final class RemoteConfig {

    private RemoteConfig() {
    }

    public static int getInt(String key) {
        return (int) getLong(key);
    }

    public static long getLong(String key) {
        return FirebaseRemoteConfig.getInstance().getLong(key);
    }

    public static double getDouble(String key) {
        return FirebaseRemoteConfig.getInstance().getDouble(key);
    }

    public static boolean getBoolean(String key) {
        return FirebaseRemoteConfig.getInstance().getBoolean(key);
    }

    public static String getValue(String key) {
        return FirebaseRemoteConfig.getInstance().getString(key);
    }

    /** A comma-separated value as a set, for example "def,gql". */
    public static Set<String> getStringSet(String key) {
        Set<String> out = new HashSet<>();
        for (String part : getValue(key).split(","))
            if (!part.trim().isEmpty())
                out.add(part.trim());
        return out;
    }

    /** True when the follower count the profile reports differs from the number of followers read. */
    public static boolean isFollowersMismatch(long followerCount, long loadedCount) {
        return followerCount != loadedCount;
    }

    /** True when the following count the profile reports differs from the number of followings read. */
    public static boolean isFollowingMismatch(long followingCount, long loadedCount) {
        return followingCount != loadedCount;
    }
}
