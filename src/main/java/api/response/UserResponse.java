/*
 * Gson target for a reply holding one User under the "user" key.
 */
package api.response;

import app.api.model.User;

import com.google.gson.annotations.SerializedName;

public class UserResponse extends BaseResponse {

    @SerializedName("user")
    private User user;

    public User getUser() {
        return user;
    }
}
