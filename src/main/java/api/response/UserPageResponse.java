package api.response;

import app.api.model.User;

import c.c.e.d0.b_2;

import java.util.List;

/**
 * One page of users. The users field starts as null, so getUsers can return null.
 */
public class UserPageResponse extends BaseResponse {

    @b_2("users")
    private List<User> users = null;
    @b_2("big_list")
    private boolean bigList;
    @b_2("page_size")
    private long pageSize;
    @b_2("next_max_id")
    private String nextMaxId;

    public String getNextMaxId() {
        return nextMaxId;
    }

    public List<User> getUsers() {
        return users;
    }
}
