/*
 * Gson target for one page of a user list. It exposes the users and next_max_id exactly as sent;
 * bigList and pageSize are parsed but not read here.
 */
package api.response;

import app.api.model.User;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserPageResponse extends BaseResponse {

    @SerializedName("users")
    private List<User> users = null;
    @SerializedName("big_list")
    private boolean bigList;
    @SerializedName("page_size")
    private long pageSize;
    @SerializedName("next_max_id")
    private String nextMaxId;

    public String getNextMaxId() {
        return nextMaxId;
    }

    public List<User> getUsers() {
        return users;
    }
}
