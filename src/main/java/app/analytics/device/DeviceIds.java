/*
 * Gson fills the four device identifiers from the server's JSON names; a name missing from the
 * JSON leaves its field null.
 */
package app.analytics.device;

import com.google.gson.annotations.SerializedName;

/**
 * Device identifiers the report server keeps for an installation.
 */
public class DeviceIds {

    @SerializedName("device_id")
    private String deviceId;
    @SerializedName("phone_id")
    private String phoneId;
    @SerializedName("uuid")
    private String uuid;
    @SerializedName("advertising_id")
    private String advertisingId;

    public String getDeviceId() {
        return deviceId;
    }

    public String getPhoneId() {
        return phoneId;
    }

    public String getUuid() {
        return uuid;
    }

    public String getAdvertisingId() {
        return advertisingId;
    }
}
