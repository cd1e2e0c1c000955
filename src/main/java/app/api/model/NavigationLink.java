/*
 * Gson model of a navigation target with a URL, an API path and flags for the webview header,
 * lock, logout and native flow; only the API path is readable.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

public class NavigationLink {

    @SerializedName("url")
    private String url;
    @SerializedName("api_path")
    private String apiPath;
    @SerializedName("hide_webview_header")
    private boolean hideWebviewHeader;
    @SerializedName("lock")
    private boolean lock;
    @SerializedName("logout")
    private boolean logout;
    @SerializedName("native_flow")
    private boolean nativeFlow;

    public String getApiPath() {
        return apiPath;
    }
}
