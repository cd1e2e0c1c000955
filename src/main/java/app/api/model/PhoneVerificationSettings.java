/*
 * Gson model of the SMS limits, resend delay in seconds and robocall settings nested in
 * TwoFactorLogin. It has no accessors.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

public class PhoneVerificationSettings {

    @SerializedName("max_sms_count")
    private long maxSmsCount;
    @SerializedName("resend_sms_delay_sec")
    private long resendSmsDelaySec;
    @SerializedName("robocall_after_max_sms")
    private boolean robocallAfterMaxSms;
    @SerializedName("robocall_count_down_time_sec")
    private long robocallCountDownTimeSec;

}
