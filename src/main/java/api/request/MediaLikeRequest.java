/*
 * Builds like and unlike requests for one media item, then adds module-specific body fields taken
 * from an Android Bundle. buildLike and buildUnlike fill the shared session and device fields and
 * set module_name. They then pass the request to addLikeModuleParams with a fixed action string.
 * That method checks extras for the chosen module and throws a plain Exception when they are
 * missing, so the half-built request is never returned.
 */
package api.request;

import android.os.Bundle;
import android.text.TextUtils;

import app.api.ApiSession;
import app.api.DeviceInfo;
import api.response.SimpleResponse;

public class MediaLikeRequest extends ApiComponent {

    public MediaLikeRequest(ApiSession client) {
        super(client);
    }

    // Adds the extra parameters that each module name requires; throws when they are missing.
    public final void addLikeModuleParams(String action, ApiRequest<?> request, String moduleName, Bundle extras)
            throws Exception {
        // Only a like can carry d=1, and only when extras has double_tap 1; every other case sends
        // d=0. Example: a like with double_tap 1 gives d=1, while an unlike with double_tap 1
        // gives d=0, since the && stops before extras is read.
        boolean isLike = action.equals("like");
        request.addBodyParam("d", isLike && extras.getInt("double_tap", 0) == 1 ? Integer.valueOf(1) : Integer.valueOf(0),
                true);
        String paramName;
        String paramValue;
        // Cases that need one string field set paramName and paramValue and break to the shared
        // add at the end. Cases with numeric or two fields add them and return. An unknown module
        // throws after d has already been added.
        switch (moduleName) {
            case "feed_contextual_post":
                paramName = "explore_source_token";
                paramValue = extras.getString("explore_source_token", "");
                if (TextUtils.isEmpty(paramValue)) {
                    throw new Exception("Missing extra data for module " + moduleName);
                }
                break;
            // These modules need no extra fields, so only d is sent.
            case "feed_timeline":
            case "feed_contextual_newsfeed_multi_media_liked":
            case "newsfeed":
                return;
            case "profile":
            case "media_view_profile":
            case "video_view_profile":
            case "photo_view_profile": {
                String username = extras.getString("username", "");
                long userId = extras.getLong("user_id", 0L);
                // getLong falls back to 0, so a user_id of 0 counts as missing, the same as an
                // absent one.
                if (TextUtils.isEmpty(username) || userId == 0L) {
                    throw new Exception("Missing extra data for module " + moduleName);
                }
                request.addBodyParam("username", username, false);
                request.addBodyParam("user_id", userId, false);
                return;
            }
            case "feed_contextual_location": {
                long locationId = extras.getLong("location_id", 0L);
                if (locationId == 0L) {
                    throw new Exception("Missing extra data for module " + moduleName);
                }
                request.addBodyParam("location_id", locationId, false);
                return;
            }
            case "feed_contextual_hashtag":
                paramName = "hashtag";
                paramValue = extras.getString("hashtag", "");
                if (TextUtils.isEmpty(paramValue)) {
                    throw new Exception("Missing extra data for module " + moduleName);
                }
                // The tag must be sent bare: a value such as #cats is refused, while cats is sent.
                if (paramValue.contains("#")) {
                    throw new Exception("hashtag must not contain # character!");
                }
                break;
            default:
                throw new Exception("Invalid module name!");
        }
        // Reached only from feed_contextual_post and feed_contextual_hashtag, the two cases that
        // break.
        request.addBodyParam(paramName, paramValue, false);
    }

    /**
     * moduleName must be one of the names addLikeModuleParams accepts, or building throws.
     */
    public ApiRequest<SimpleResponse> buildLike(String mediaId, String moduleName, Bundle extras) throws Exception {
        ApiRequest<SimpleResponse> request = new ApiRequest<>(SimpleResponse.class, this.session,
                "media/" + mediaId + "/like/");
        request.addBodyParam("_csrftoken", this.session.getCsrfToken(), false);
        request.addBodyParam("_uid", this.session.userId, false);
        request.addBodyParam("_uuid", DeviceInfo.DeviceInfoHolder.deviceInfo.uuid, false);
        request.addBodyParam("media_id", mediaId, false);
        request.addBodyParam("radio_type", "wifi-none", false);
        request.addBodyParam("module_name", moduleName, false);
        this.addLikeModuleParams("like", request, moduleName, extras);
        return request;
    }

    /**
     * Same fields as buildLike on the unlike path; d is always 0 here because the action is
     * unlike.
     */
    public ApiRequest<SimpleResponse> buildUnlike(String mediaId, String moduleName, Bundle extras) throws Exception {
        ApiRequest<SimpleResponse> request = new ApiRequest<>(SimpleResponse.class, this.session,
                "media/" + mediaId + "/unlike/");
        request.addBodyParam("_csrftoken", this.session.getCsrfToken(), false);
        request.addBodyParam("_uid", this.session.userId, false);
        request.addBodyParam("_uuid", DeviceInfo.DeviceInfoHolder.deviceInfo.uuid, false);
        request.addBodyParam("media_id", mediaId, false);
        request.addBodyParam("radio_type", "wifi-none", false);
        request.addBodyParam("module_name", moduleName, false);
        this.addLikeModuleParams("unlike", request, moduleName, extras);
        return request;
    }
}
