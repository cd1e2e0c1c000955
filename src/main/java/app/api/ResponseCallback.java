package app.api;

import app.api.error.ApiException;

import java.util.Map;

/**
 * Receives the result of an asynchronous request. Every request ends with onComplete, after
 * onSuccess or onError.
 */
public abstract class ResponseCallback<T> {

    public abstract void onSuccess(T response, String rawResponse, int code, Map headers);

    public abstract void onError(ApiException exception);

    public void onComplete() {
    }
}
