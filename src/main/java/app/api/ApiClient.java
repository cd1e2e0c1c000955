package app.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import api.response.BaseResponse;
import app.account.AccountPreferences;
import app.events.EventBus;
import app.events.Timestamp;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * The HTTP side of one session: sends the requests, parses the answers and keeps what the server
 * hands back for later requests (cookies, authorization, www-claim, mid).
 */
public class ApiClient {
    /**
     * System property with a base URL such as http://127.0.0.1:8080/. When set, every request of
     * the app (the API hosts and the report server) goes there, with its path unchanged.
     */
    public static final String SERVER_PROPERTY = "unfollowers.server";

    public final ApiSession session;
    public final OkHttpClient httpClient;
    public final Map<String, String> cookies = new ConcurrentHashMap<>();
    public String authorization;
    public String wwwClaim;
    private final Gson gson = new Gson();

    public ApiClient(ApiSession session) {
        this.session = session;
        AccountPreferences account = session.getAccountPreferences();
        if (account != null) {
            String stored = account.preferences.getString("cookies", null);
            if (stored != null)
                cookies.putAll(gson.<Map<String, String>>fromJson(stored, new TypeToken<Map<String, String>>() {
                }.getType()));
            authorization = account.getAuthorization();
            wwwClaim = account.preferences.getString("wwwClaim", null);
        }
        httpClient = newHttpClientBuilder().cookieJar(new CookieJar() {
            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> list) {
                for (Cookie cookie : list)
                    cookies.put(cookie.name(), cookie.value());
                saveSession(session.getAccountPreferences());
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                List<Cookie> out = new ArrayList<>();
                for (Map.Entry<String, String> entry : cookies.entrySet())
                    out.add(new Cookie.Builder().name(entry.getKey()).value(entry.getValue()).domain(url.host()).build());
                return out;
            }
        }).build();
    }

    /** The client builder every part of the app uses, pointed at the server of SERVER_PROPERTY when set. */
    public static OkHttpClient.Builder newHttpClientBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS);
        return builder.addInterceptor(chain -> {
            String server = System.getProperty(SERVER_PROPERTY);
            if (TextUtils.isEmpty(server))
                return chain.proceed(chain.request());
            HttpUrl base = HttpUrl.get(server);
            return chain.proceed(chain.request().newBuilder()
                    .url(chain.request().url().newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build())
                    .build());
        });
    }

    /**
     * Parses the body and keeps the session values the answer carries. A body that is no JSON
     * object gives a failure response holding the HTTP status as message.
     */
    public <T extends BaseResponse> BaseResponse parseResponse(okhttp3.Response response, String body, Class<T> responseClass) {
        String value = response.header("ig-set-authorization");
        if (!TextUtils.isEmpty(value))
            authorization = value;
        value = response.header("x-ig-set-www-claim");
        if (!TextUtils.isEmpty(value))
            wwwClaim = value;
        value = response.header("ig-set-x-mid");
        if (!TextUtils.isEmpty(value))
            DeviceInfo.DeviceInfoHolder.deviceInfo.mid = value;
        AccountPreferences account = session.getAccountPreferences();
        if (account != null) {
            for (String name : response.headers().names())
                if (name.toLowerCase(Locale.ROOT).startsWith("ig-set-ig-u-")) {
                    account.saveCookies(response);
                    break;
                }
            saveSession(account);
        }
        BaseResponse parsed = null;
        try {
            parsed = gson.fromJson(body, responseClass);
        } catch (JsonParseException ignored) {
            // handled below as a failure
        }
        if (parsed == null || parsed.getStatus() == null)
            parsed = gson.fromJson("{\"status\":\"fail\",\"message\":" + gson.toJson(response.message() + " " + response.code()) + "}", responseClass);
        return parsed;
    }

    /**
     * A challenge is kept for the sign-in screen; login_required logs the account out on the main
     * thread through the event bus.
     */
    public void handleFailure(Call call, BaseResponse response, String body) {
        if ("challenge_required".equals(response.getMessage()) && response.getChallenge() != null)
            session.challenge = response.getChallenge();
        if ("login_required".equals(response.getMessage()) && session.userId != 0) {
            Timestamp event = new Timestamp(session.userId);
            new Handler(Looper.getMainLooper()).post(() -> EventBus.EventBusHolder.instance.dispatch(event));
        }
    }

    /** Writes the session values to the account, so a new client of the account takes them up. */
    public void saveSession(AccountPreferences account) {
        if (account == null)
            return;
        account.preferences.edit()
                .putString("cookies", gson.toJson(cookies))
                .putString("authorization", authorization)
                .putString("wwwClaim", wwwClaim)
                .apply();
    }

    public String getCookie(String name) {
        return cookies.get(name);
    }
}
