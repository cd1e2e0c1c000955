/*
 * Builds follow-related requests for the session's account: follow, unfollow, remove a follower,
 * fetch a user's info, and list another account's followers or following. The write builders put
 * the target id both in the path and in the user_id body field, next to session and device
 * identifiers, and only return the request for a caller to send. The two list builders turn off
 * signBody and pass everything as query parameters, sending max_id only when it is given.
 */
package api.request;

import app.api.ApiSession;
import app.api.DeviceInfo;
import api.response.FriendshipResponse;
import api.response.UserPageResponse;
import api.response.UserResponse;

public class FriendshipRequest extends ApiComponent {

    public FriendshipRequest(ApiSession client) {
        super(client);
    }

    /**
     * userId appears twice, once in the path and once as user_id. radio_type is a fixed wifi-none
     * string and is not a measured network state.
     */
    public ApiRequest<FriendshipResponse> buildCreateFriendship(long userId) {
        ApiRequest<FriendshipResponse> request = new ApiRequest<>(FriendshipResponse.class, this.session,
                "friendships/create/" + userId + "/");
        request.addBodyParam("_csrftoken", this.session.getCsrfToken(), false);
        request.addBodyParam("user_id", userId, false);
        request.addBodyParam("radio_type", "wifi-none", false);
        request.addBodyParam("_uid", this.session.userId, false);
        request.addBodyParam("device_id", DeviceInfo.DeviceInfoHolder.deviceInfo.deviceId, false);
        request.addBodyParam("_uuid", DeviceInfo.DeviceInfoHolder.deviceInfo.uuid, false);
        return request;
    }

    /**
     * accountId picks whose followers are listed, and it need not be the session's own user. query
     * is always put in, even when searchQuery is null or empty, while max_id is left out when
     * null.
     */
    public ApiRequest<UserPageResponse> buildFollowersList(long accountId, String rankToken, String searchQuery,
                                                           String maxId) {
        ApiRequest<UserPageResponse> request = new ApiRequest<>(UserPageResponse.class, this.session,
                "friendships/" + accountId + "/followers/");
        // All of this request's data goes into queryParams, none into the body.
        request.signBody = false;
        request.queryParams.put("search_surface", request.valueToString("follow_list_page"));
        request.queryParams.put("query", request.valueToString(searchQuery));
        request.queryParams.put("rank_token", request.valueToString(rankToken));
        if (maxId != null) {
            request.queryParams.put("max_id", request.valueToString(maxId));
        }

        return request;
    }

    /**
     * Mirrors buildFollowersList but on the following path; keep the query fields of the two in
     * step when changing either.
     */
    public ApiRequest<UserPageResponse> buildFollowingList(long accountId, String rankToken, String searchQuery,
                                                           String maxId) {
        ApiRequest<UserPageResponse> request = new ApiRequest<>(UserPageResponse.class, this.session,
                "friendships/" + accountId + "/following/");
        request.signBody = false;
        request.queryParams.put("search_surface", request.valueToString("follow_list_page"));
        request.queryParams.put("query", request.valueToString(searchQuery));
        request.queryParams.put("rank_token", request.valueToString(rankToken));
        if (maxId != null) {
            request.queryParams.put("max_id", request.valueToString(maxId));
        }

        return request;
    }

    /**
     * Adds no parameters of its own; the user id in the path is the only input.
     */
    public ApiRequest<UserResponse> buildUserInfo(long userId) {
        return new ApiRequest<>(UserResponse.class, this.session, "users/" + userId + "/info/");
    }

    /**
     * Removes userId from the session account's followers. Unlike buildCreateFriendship, it sends
     * no device_id.
     */
    public ApiRequest<FriendshipResponse> buildRemoveFollower(long userId) {
        ApiRequest<FriendshipResponse> request = new ApiRequest<>(FriendshipResponse.class, this.session,
                "friendships/remove_follower/" + userId + "/");
        request.addBodyParam("_uuid", DeviceInfo.DeviceInfoHolder.deviceInfo.uuid, false);
        request.addBodyParam("_uid", this.session.userId, false);
        request.addBodyParam("_csrftoken", this.session.getCsrfToken(), false);
        request.addBodyParam("user_id", userId, false);
        request.addBodyParam("radio_type", "wifi-none", false);
        return request;
    }

    public ApiRequest<FriendshipResponse> buildUnfollow(long userId) {
        ApiRequest<FriendshipResponse> request = new ApiRequest<>(FriendshipResponse.class, this.session,
                "friendships/destroy/" + userId + "/");
        request.addBodyParam("_csrftoken", this.session.getCsrfToken(), false);
        request.addBodyParam("user_id", userId, false);
        request.addBodyParam("radio_type", "wifi-none", false);
        request.addBodyParam("_uid", this.session.userId, false);
        request.addBodyParam("_uuid", DeviceInfo.DeviceInfoHolder.deviceInfo.uuid, false);
        // Fixed to self_following, so every unfollow built here names that list as its source.
        request.addBodyParam("container_module", "self_following", false);
        return request;
    }
}
