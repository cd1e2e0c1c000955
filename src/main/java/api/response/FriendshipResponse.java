package api.response;

import app.api.model.FriendshipStatus;

import c.c.e.d0.b_2;

/**
 * Wraps a single friendship_status object; the getter returns null if it was never set.
 */
public class FriendshipResponse extends BaseResponse {

    @b_2("friendship_status")
    private FriendshipStatus friendshipStatus;

    public FriendshipStatus getFriendshipStatus() {
        return friendshipStatus;
    }
}
