/*
 * Builds, without sending, the request that switches the session's account to private. It posts
 * the device uuid, CSRF token and user id and expects a UserResponse back.
 */
package api.request;

import app.api.ApiSession;
import app.api.DeviceInfo;
import api.response.UserResponse;

public class SetAccountPrivateRequest extends ApiComponent {

    public SetAccountPrivateRequest(ApiSession client) {
        super(client);
    }

    public ApiRequest<UserResponse> buildRequest() {
        ApiRequest<UserResponse> request = new ApiRequest<>(UserResponse.class, this.session, "accounts/set_private/");
        request.addBodyParam("_uuid", DeviceInfo.DeviceInfoHolder.deviceInfo.uuid, false);
        request.addBodyParam("_csrftoken", this.session.getCsrfToken(), false);
        request.addBodyParam("_uid", this.session.userId, false);
        return request;
    }
}
