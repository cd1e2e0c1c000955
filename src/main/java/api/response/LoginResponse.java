package api.response;

import app.api.model.PhoneVerificationSettings;
import app.api.model.TwoFactorLogin;
import app.api.model.UserDetails;

import c.c.e.d0.b_2;

/**
 * Login outcome carrying the logged-in user, two-factor data or a challenge signal.
 */
public class LoginResponse extends BaseResponse {

    @b_2("phone_verification_settings")
    private PhoneVerificationSettings phoneVerificationSettings;
    @b_2("invalid_credentials")
    private boolean invalidCredentials;
    @b_2("two_factor_required")
    private boolean twoFactorRequired;
    @b_2("logged_in_user")
    private UserDetails loggedInUser;
    @b_2("two_factor_info")
    private TwoFactorLogin twoFactorInfo;

    public UserDetails getLoggedInUser() {
        return loggedInUser;
    }

    public TwoFactorLogin getTwoFactorInfo() {
        return twoFactorInfo;
    }

    /**
     * True only when message is "challenge_required" and the error type is
     * "checkpoint_challenge_required". A null in either gives false.
     */
    public boolean isChallengeRequired() {
        return getMessage() != null && getMessage().equals("challenge_required") &&
                getErrorType() != null && getErrorType().equals("checkpoint_challenge_required");
    }

    public boolean isTwoFactorRequired() {
        return twoFactorRequired;
    }
}
