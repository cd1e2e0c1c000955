package api.response;

import app.api.model.User;

import c.c.e.d0.b_2;

import java.util.List;

/**
 * Search result page; only the user list is readable, and it starts as null.
 */
public class SearchUsersResponse extends BaseResponse {

    @b_2("num_results")
    private long numResults;
    @b_2("has_more")
    private boolean hasMore;
    @b_2("users")
    private List<User> users = null;
    @b_2("rank_token")
    private String rankToken;

    public List<User> getUsers() {
        return users;
    }
}
