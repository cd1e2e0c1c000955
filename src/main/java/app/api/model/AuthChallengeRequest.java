/*
 * Holds a login challenge payload that Gson maps to and from snake_case JSON keys through
 * SerializedName. Only the email and the phone number have getters; the tokens, choice, security
 * code, contact point and form type have no accessor in this class.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

public class AuthChallengeRequest {

    @SerializedName("fb_access_token")
    private String fbAccessToken;
    @SerializedName("google_oauth_token")
    private String googleOauthToken;
    @SerializedName("choice")
    private String choice;
    @SerializedName("email")
    private String email;
    @SerializedName("phone_number")
    private String phoneNumber;
    @SerializedName("security_code")
    private String securityCode;
    @SerializedName("big_blue_token")
    private String bigBlueToken;
    /**
     * An int, so when the key is absent the value stays 0 rather than null.
     */
    @SerializedName("resend_delay")
    private int resendDelay;
    @SerializedName("contact_point")
    private String contactPoint;
    @SerializedName("form_type")
    private String formType;

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
