package app.analytics;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the report server; "ok" in status means the report was recorded.
 */
public class BaseResponse {

    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;

    public boolean isOk() {
        return "ok".equals(status);
    }

    public String getMessage() {
        return message;
    }
}
