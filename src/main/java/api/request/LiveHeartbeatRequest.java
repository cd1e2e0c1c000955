/*
 * Builds, without sending, a heartbeat request for the live broadcast of userId, whose path also
 * asks for the viewer count. The body holds only the device uuid and the session CSRF token.
 */
package api.request;

import app.api.ApiSession;
import app.api.DeviceInfo;
import api.response.BroadcastStatusResponse;

public class LiveHeartbeatRequest extends ApiComponent {

    public LiveHeartbeatRequest(ApiSession client) {
        super(client);
    }

    public ApiRequest<BroadcastStatusResponse> buildHeartbeat(long userId) {
        ApiRequest<BroadcastStatusResponse> request = new ApiRequest<>(BroadcastStatusResponse.class, this.session,
                "live/" + userId + "/heartbeat_and_get_viewer_count/");
        request.addBodyParam("_uuid", DeviceInfo.DeviceInfoHolder.deviceInfo.uuid, false);
        request.addBodyParam("_csrftoken", this.session.getCsrfToken(), false);
        return request;
    }
}
