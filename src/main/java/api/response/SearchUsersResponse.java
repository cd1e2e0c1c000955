/*
 * Gson target for a user search reply; only the user list is exposed. The list is null when the
 * JSON has no "users" field.
 */
package api.response;

import app.api.model.User;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchUsersResponse extends BaseResponse {

    @SerializedName("num_results")
    private long numResults;
    @SerializedName("has_more")
    private boolean hasMore;
    @SerializedName("users")
    private List<User> users = null;
    @SerializedName("rank_token")
    private String rankToken;

    public List<User> getUsers() {
        return users;
    }
}
