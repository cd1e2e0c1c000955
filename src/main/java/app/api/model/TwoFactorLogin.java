/*
 * Gson model of a two-factor login step. The identifier and the username have getters; the phone
 * verification settings and the phone number string are held without accessors.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

public class TwoFactorLogin {

    @SerializedName("phone_verification_settings")
    private PhoneVerificationSettings phoneVerificationSettings;
    @SerializedName("two_factor_identifier")
    private String twoFactorIdentifier;
    @SerializedName("username")
    private String username;
    @SerializedName("show_messenger_code_option")
    private boolean showMessengerCodeOption;
    @SerializedName("obfuscated_phone_number")
    private String obfuscatedPhoneNumber;

    public String getTwoFactorIdentifier() {
        return twoFactorIdentifier;
    }

    public String getUsername() {
        return username;
    }
}
