/*
 * Top-level wrapper whose "user" key holds the UserEdges connections.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

public class UserContainer {

    @SerializedName("user")
    private UserEdges user;

    public UserEdges getUser() {
        return user;
    }

}
