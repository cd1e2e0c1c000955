package app.api;

import api.response.BaseResponse;
import app.api.error.ApiException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ResponseBody;

/**
 * Hands an OkHttp answer to a ResponseCallback: parsed on success, as ApiException on a failure
 * answer or a transport error. The callback may be null when nobody waits for the answer.
 */
public class ApiCallback<T extends BaseResponse> implements Callback {
    public final ApiClient apiClient;
    public final ResponseCallback<T> callback;
    public final Class<T> responseClass;

    public ApiCallback(ApiClient apiClient, ResponseCallback<T> callback, Class<T> responseClass) {
        this.apiClient = apiClient;
        this.callback = callback;
        this.responseClass = responseClass;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if (callback != null) {
            callback.onError(new ApiException(e));
            callback.onComplete();
        }
    }

    @Override
    public void onResponse(Call call, okhttp3.Response response) {
        String body = null;
        try (ResponseBody responseBody = response.body()) {
            if (responseBody != null)
                body = responseBody.string();
        } catch (IOException ignored) {
            // body stays null when it cannot be read
        }
        BaseResponse parsed = apiClient.parseResponse(response, body, responseClass);
        if (!parsed.isOk())
            apiClient.handleFailure(call, parsed, body);
        if (callback == null)
            return;
        if (parsed.isOk())
            callback.onSuccess((T) parsed, body, response.code(), response.headers().toMultimap());
        else
            callback.onError(new ApiException("fail", response.code(), response.headers().toMultimap(), body, parsed));
        callback.onComplete();
    }
}
