/*
 * Gson target wrapping a UserContainer under the "data" key.
 */
package api.response;

import app.api.model.UserContainer;

import com.google.gson.annotations.SerializedName;

public class DataResponse extends BaseResponse {

    @SerializedName("data")
    private UserContainer data;

    public UserContainer getData() {
        return data;
    }
}
