/*
 * One video rendition listed by Media, with a size, a numeric type, a URL and a string id; only
 * the URL is readable.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

public class VideoVersion {

    @SerializedName("width")
    private long width;
    @SerializedName("height")
    private long height;
    @SerializedName("type")
    private long type;
    @SerializedName("url")
    private String url;
    @SerializedName("id")
    private String id;

    public String getUrl() {
        return url;
    }
}
