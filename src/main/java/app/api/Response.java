package app.api;

import api.response.BaseResponse;

import java.util.List;
import java.util.Map;

/**
 * The result of a blocking request: status code, headers, raw body and the parsed body.
 */
public class Response<T> {
    public final int code;
    public final Map<String, List<String>> headers;
    public final String body;
    public final T data;

    public Response(int code, Map<String, List<String>> headers, String body, BaseResponse data) {
        this.code = code;
        this.headers = headers;
        this.body = body;
        this.data = (T) data;
    }
}
