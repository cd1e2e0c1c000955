package app.api;

import android.content.SharedPreferences;
import android.os.Build;

import com.pellelin.unfollowers.App;

import java.util.Locale;
import java.util.UUID;

/**
 * The identifiers and client values every request sends. The device ids are kept in the
 * DEVICE_PARAMETERS preferences, so they stay the same across starts.
 */
public class DeviceInfo {
    public String pigeonSessionId;
    /** Machine id the server hands out; null until a response sets it. */
    public String mid;
    public String deviceId;
    public String androidId;
    public String phoneId;
    public String uuid;
    public String advertisingId;
    public String userAgent;
    public String acceptLanguage;
    /** Set once a signed-in session exists; device ids from the server are applied only before. */
    public String sessionData;

    private DeviceInfo() {
        SharedPreferences prefs = App.instance.getSharedPreferences("DEVICE_PARAMETERS", 0);
        deviceId = prefs.getString("DEVICE_ID", null);
        if (deviceId == null) {
            deviceId = "android-" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            prefs.edit()
                    .putString("DEVICE_ID", deviceId)
                    .putString("PHONE_ID", UUID.randomUUID().toString())
                    .putString("_UUID", UUID.randomUUID().toString())
                    .putString("ADVERTISING_ID", UUID.randomUUID().toString())
                    .apply();
        }
        phoneId = prefs.getString("PHONE_ID", UUID.randomUUID().toString());
        uuid = prefs.getString("_UUID", UUID.randomUUID().toString());
        advertisingId = prefs.getString("ADVERTISING_ID", UUID.randomUUID().toString());
        androidId = deviceId;
        pigeonSessionId = UUID.randomUUID().toString();
        Locale locale = Locale.getDefault();
        acceptLanguage = locale.toLanguageTag() + ", en-US";
        userAgent = "Unfollowers/503 Android (" + Build.VERSION.SDK_INT + "/" + Build.VERSION.RELEASE + "; "
                + Build.MANUFACTURER + "; " + Build.MODEL + "; " + locale + ")";
    }

    public static class DeviceInfoHolder {
        public static final DeviceInfo deviceInfo = new DeviceInfo();
    }
}
