/*
 * Sends reports to the report server through one shared instance. Each report method creates an
 * ApiRequest for a fixed path, fills its form fields through wrap and executes it. Booleans go out
 * as 1 or 0. The OkHttpClient comes from ApiClient's builder, so the server override property
 * applies to these reports as well.
 */
package app.analytics;

import app.api.ApiClient;

import okhttp3.OkHttpClient;

/**
 * Client of the app's own report server.
 */
public class ApiReporter {
    public static final String BASE_URL = "https://report.pellelin.com/";
    private static ApiReporter instance;
    public final OkHttpClient httpClient = ApiClient.newHttpClientBuilder().build();

    /**
     * Synchronized lazy creation, so concurrent first calls all get the same instance.
     */
    public static synchronized ApiReporter getInstance() {
        if (instance == null)
            instance = new ApiReporter();
        return instance;
    }

    public <T extends BaseResponse> ApiRequest<T> createRequest(Class<T> responseClass, String path) {
        return new ApiRequest<>(this, responseClass, path);
    }

    public void reportLogFailure(long accountId, String category, String message, boolean important) {
        ApiRequest<EmptyResponse> request = createRequest(EmptyResponse.class, "report/log-failure");
        request.params.put("userPk", request.wrap(accountId));
        request.params.put("category", request.wrap(category));
        request.params.put("message", request.wrap(message));
        request.params.put("important", request.wrap(important ? 1 : 0));
        // With a null handler the answer is dropped, whether it is a success or a failure.
        request.execute(null);
    }

    public void reportFcmRegistered(ResultHandler<EmptyResponse> handler) {
        ApiRequest<EmptyResponse> request = createRequest(EmptyResponse.class, "report/fcm-registered");
        // The token is read when the report is made; a null token goes out as an empty field.
        request.params.put("fcmToken", request.wrap(app.account.AccountManager.Holder.INSTANCE.getFcmToken()));
        request.execute(handler);
    }

    public void reportAccountExited(long accountId, boolean removed) {
        ApiRequest<EmptyResponse> request = createRequest(EmptyResponse.class, "report/account-exited");
        request.params.put("userPk", request.wrap(accountId));
        request.params.put("removed", request.wrap(removed ? 1 : 0));
        request.execute(null);
    }
}
