/*
 * Width, height and URL of one profile picture size; User holds these for its HD picture fields.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

public class ProfilePicVersion {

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
