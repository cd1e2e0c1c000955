/*
 * Width, height and URL of one cropped image read by Gson. Only the URL is exposed.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

public class CroppedImageVersion {

    @SerializedName("width")
    private long width;
    @SerializedName("height")
    private long height;
    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
