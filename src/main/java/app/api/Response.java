package app.api;

import api.response.BaseResponse;

import java.util.List;
import java.util.Map;

/**
 * The result of a blocking request: status code, headers, the raw text and the parsed body.
 */
public class Response<T> {
    public final int code;
    public final Map<String, List<String>> headers;
    /** The raw text of the answer. */
    public final String data;
    /** The parsed answer. */
    public final T body;

    public Response(int code, Map<String, List<String>> headers, String data, BaseResponse body) {
        this.code = code;
        this.headers = headers;
        this.data = data;
        this.body = (T) body;
    }
}
