/*
 * Unchecked exception for API failures that keeps the numeric code, response headers, raw body
 * text and parsed BaseResponse, so callers can inspect what came back. The cause-only constructor
 * leaves code at 0 and the other three null. hasRawResponse and hasResponse let callers test for
 * that case.
 */
package app.api.error;

import api.response.BaseResponse;

import java.util.List;
import java.util.Map;

public class ApiException extends RuntimeException {

    private int code = 0;
    private Map<String, List<String>> responseHeaders;
    private String rawResponse;
    private BaseResponse response;

    public ApiException(String message, int code, Map<String, List<String>> responseHeaders, String rawResponse,
            BaseResponse response) {
        super(message);
        this.code = code;
        this.responseHeaders = responseHeaders;
        this.rawResponse = rawResponse;
        this.response = response;
    }

    public ApiException(Throwable cause) {
        super(cause);
    }

    public String getRawResponse() {
        return rawResponse;
    }

    public BaseResponse getResponse() {
        return response;
    }

    public int getCode() {
        return code;
    }

    public boolean hasRawResponse() {
        return rawResponse != null;
    }

    public boolean hasResponse() {
        return response != null;
    }
}
