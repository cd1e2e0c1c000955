/*
 * Cover image of a ReelTray: a CroppedImageVersion, the source media id and the crop rectangle as
 * a list of doubles.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReelCoverMedia {

    @SerializedName("cropped_image_version")
    private CroppedImageVersion croppedImageVersion;
    @SerializedName("media_id")
    private String mediaId;
    /**
     * Null when the key is absent, and it has no getter.
     */
    @SerializedName("crop_rect")
    private List<Double> cropRect = null;

    public CroppedImageVersion getCroppedImageVersion() {
        return croppedImageVersion;
    }
}
