/*
 * One sized image rendition from an ImageVersions candidate list; only its URL has a getter.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

public class ImageCandidate {

    @SerializedName("width")
    private long width;
    @SerializedName("height")
    private long height;
    @SerializedName("url")
    private String url;

    public String getUrl() {
        return this.url;
    }

}
