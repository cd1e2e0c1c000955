package app.analytics;

import java.util.Map;

/**
 * Receives the answer of a report on the main thread.
 */
public abstract class ResultHandler<T extends BaseResponse> {

    public abstract void onSuccess(T response, String rawResponse, int code, Map headers);

    public abstract void onError(ReportError error);
}
