package api.response;

import app.api.model.User;

import c.c.e.d0.b_2;

/**
 * Wraps one user object; getUser returns null if it was never set.
 */
public class UserResponse extends BaseResponse {

    @b_2("user")
    private User user;

    public User getUser() {
        return user;
    }
}
