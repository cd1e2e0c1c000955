/*
 * Gson target for a login reply. It holds the logged-in user, two-factor details and phone
 * settings, and adds checks for the challenge and two-factor outcomes on top of the base status
 * fields.
 */
package api.response;

import app.api.model.PhoneVerificationSettings;
import app.api.model.TwoFactorLogin;
import app.api.model.UserDetails;

import com.google.gson.annotations.SerializedName;

public class LoginResponse extends BaseResponse {

    @SerializedName("phone_verification_settings")
    private PhoneVerificationSettings phoneVerificationSettings;
    @SerializedName("invalid_credentials")
    private boolean invalidCredentials;
    @SerializedName("two_factor_required")
    private boolean twoFactorRequired;
    @SerializedName("logged_in_user")
    private UserDetails loggedInUser;
    @SerializedName("two_factor_info")
    private TwoFactorLogin twoFactorInfo;

    public UserDetails getLoggedInUser() {
        return loggedInUser;
    }

    public TwoFactorLogin getTwoFactorInfo() {
        return twoFactorInfo;
    }

    /**
     * True only when both message and error type match their challenge values; a null in either
     * field gives false instead of throwing.
     */
    public boolean isChallengeRequired() {
        return getMessage() != null && getMessage().equals("challenge_required") &&
                getErrorType() != null && getErrorType().equals("checkpoint_challenge_required");
    }

    public boolean isTwoFactorRequired() {
        return twoFactorRequired;
    }
}
