package api.response;

import app.api.model.UserContainer;

import c.c.e.d0.b_2;

/**
 * Wraps the data object as a UserContainer; getData returns null until it is set.
 */
public class DataResponse extends BaseResponse {

    @b_2("data")
    private UserContainer data;

    public UserContainer getData() {
        return data;
    }
}
