/*
 * Gson target that every reply class extends. It holds the shared status, message, error and
 * challenge fields, and isOk decides whether a call counts as successful.
 */
package api.response;

import app.api.model.NavigationLink;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Base response entity.
 */
public class BaseResponse {

    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;
    @SerializedName("spam")
    private boolean spam;
    @SerializedName("challenge")
    private NavigationLink challenge;
    @SerializedName("error_title")
    private String errorTitle;
    @SerializedName("error_type")
    private String errorType;
    @SerializedName("buttons")
    private List<Object> buttons = null;

    /**
     * Requires a status field in the JSON; if it is missing, status stays null and this call
     * throws NullPointerException.
     */
    public boolean isOk() {
        return this.status.equals("ok");
    }

    public String getStatus() {
        return status;
    }

    public NavigationLink getChallenge() {
        return challenge;
    }

    public String getErrorTitle() {
        return errorTitle;
    }

    public String getErrorType() {
        return errorType;
    }

    public String getMessage() {
        return message;
    }
}
