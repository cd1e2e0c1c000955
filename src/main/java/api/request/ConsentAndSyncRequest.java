/*
 * Builds unsent ApiRequest objects for the sync and consent endpoints. Each body is filled from
 * the shared ApiSession and the process-wide DeviceInfo holder. Each builder only constructs and
 * returns a request, and a caller sends it and reads a SimpleResponse or ScreenResponse. The two
 * sync builders add the CSRF token only when the session has one, while the consent builders add
 * it every time. buildExistingUserFlow and buildBirthdaySubmit post to the same path, and the
 * second one adds a dob screen key and the date parts.
 */
package api.request;

import app.api.ApiSession;
import app.api.DeviceInfo;
import api.response.ScreenResponse;
import api.response.SimpleResponse;

public class ConsentAndSyncRequest extends ApiComponent {

    public ConsentAndSyncRequest(ApiSession client) {
        super(client);
    }

    public final ApiRequest<SimpleResponse> buildLauncherSync() {
        ApiRequest<SimpleResponse> request = new ApiRequest<SimpleResponse>(SimpleResponse.class, this.session,
                "launcher/sync/");
        request.addBodyParam("id", DeviceInfo.DeviceInfoHolder.deviceInfo.uuid, false);
        request.addBodyParam("server_config_retrieval", "1", false);
        String csrfToken = this.session.getCsrfToken();
        // Skips the field when the session has no token yet, so the request can still be built
        // before a token exists.
        if (csrfToken != null) {
            request.addBodyParam("_csrftoken", csrfToken, false);
        }
        return request;
    }

    public final ApiRequest<SimpleResponse> buildQeSync() {
        ApiRequest<SimpleResponse> request = new ApiRequest<>(SimpleResponse.class, this.session, "qe/sync/");
        // The device uuid goes into the X-DEVICE-ID header, converted with valueToString like the
        // query values, and also into the id body field.
        request.headers.put("X-DEVICE-ID", request.valueToString(DeviceInfo.DeviceInfoHolder.deviceInfo.uuid));
        request.addBodyParam("id", DeviceInfo.DeviceInfoHolder.deviceInfo.uuid, false);
        request.addBodyParam("server_config_retrieval", "1", false);
        // One comma-joined string of names with no spaces, sent as a single body field.
        String experiments = "ig_android_device_detection_info_upload,ig_android_gmail_oauth_in_reg,"
                + "ig_android_device_info_foreground_reporting,ig_android_device_verification_fb_signup,"
                + "ig_android_passwordless_account_password_creation_universe," +
                "ig_android_direct_add_direct_to_android_native_photo_share_sheet,"
                + "ig_growth_android_profile_pic_prefill_with_fb_pic_2,"
                + "ig_account_identity_logged_out_signals_global_holdout_universe,"
                + "ig_android_quickcapture_keep_screen_on,ig_android_device_based_country_verification,"
                + "ig_android_login_identifier_fuzzy_match,ig_android_reg_modularization_universe,"
                + "ig_android_security_intent_switchoff,ig_android_device_verification_separate_endpoint,"
                + "ig_android_suma_landing_page,ig_android_sim_info_upload,"
                + "ig_android_fb_account_linking_sampling_freq_universe,ig_android_retry_create_account_universe,"
                + "ig_android_caption_typeahead_fix_on_o_universe";
        request.addBodyParam("experiments", experiments, false);
        String csrfToken = this.session.getCsrfToken();
        if (csrfToken != null) {
            request.addBodyParam("_csrftoken", csrfToken, false);
        }
        return request;
    }

    public ApiRequest<ScreenResponse> buildExistingUserFlow() {
        ApiRequest<ScreenResponse> request = new ApiRequest<>(ScreenResponse.class, this.session,
                "consent/existing_user_flow/");
        // Unlike the sync builders, this adds the token without a null check.
        request.addBodyParam("_csrftoken", this.session.getCsrfToken(), false);
        request.addBodyParam("_uid", this.session.userId, false);
        request.addBodyParam("_uuid", DeviceInfo.DeviceInfoHolder.deviceInfo.uuid, false);
        return request;
    }

    /**
     * Day, month and year are passed through as given, with no range or format check. The fields
     * match buildExistingUserFlow on the same path, plus current_screen_key set to dob.
     */
    public ApiRequest<ScreenResponse> buildBirthdaySubmit(String birthDay, String birthMonth, String birthYear) {
        ApiRequest<ScreenResponse> request = new ApiRequest<>(ScreenResponse.class, this.session,
                "consent/existing_user_flow/");
        request.addBodyParam("_csrftoken", this.session.getCsrfToken(), false);
        request.addBodyParam("_uid", this.session.userId, false);
        request.addBodyParam("_uuid", DeviceInfo.DeviceInfoHolder.deviceInfo.uuid, false);
        request.addBodyParam("current_screen_key", "dob", false);
        request.addBodyParam("day", birthDay, false);
        request.addBodyParam("month", birthMonth, false);
        request.addBodyParam("year", birthYear, false);
        return request;
    }
}
