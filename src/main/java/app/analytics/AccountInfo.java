package app.analytics;

import app.analytics.device.DeviceIds;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to the first-run report: the id the server gave this installation, the pro end time it
 * knows for it, and the device ids to use when the server already has some.
 */
public class AccountInfo extends BaseResponse {

    @SerializedName("account_id")
    private int accountId;
    @SerializedName("pro_end_time")
    private long proEndTime;
    @SerializedName("device_info")
    private DeviceIds deviceInfo;

    public int getAccountId() {
        return accountId;
    }

    public long getProEndTime() {
        return proEndTime;
    }

    public DeviceIds getDeviceInfo() {
        return deviceInfo;
    }
}
