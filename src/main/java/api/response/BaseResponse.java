package api.response;

import app.api.model.NavigationLink;

import c.c.e.d0.b_2;

import java.util.List;

/**
 * Base response entity.
 */
public class BaseResponse {

    @b_2("status")
    private String status;
    @b_2("message")
    private String message;
    @b_2("spam")
    private boolean spam;
    @b_2("challenge")
    private NavigationLink challenge;
    @b_2("error_title")
    private String errorTitle;
    @b_2("error_type")
    private String errorType;
    @b_2("buttons")
    private List<Object> buttons = null;

    /**
     * Only an exact, case-sensitive "ok" counts. status must be non-null, otherwise this throws
     * NullPointerException.
     */
    public boolean isOk() {
        return this.status.equals("ok");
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
