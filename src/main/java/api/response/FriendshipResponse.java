/*
 * Gson target for a reply that carries one friendship status.
 */
package api.response;

import app.api.model.FriendshipStatus;

import com.google.gson.annotations.SerializedName;

public class FriendshipResponse extends BaseResponse {

    @SerializedName("friendship_status")
    private FriendshipStatus friendshipStatus;

    public FriendshipStatus getFriendshipStatus() {
        return friendshipStatus;
    }
}
