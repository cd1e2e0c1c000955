/*
 * Gson target for a broadcast status poll; only the status string is exposed, while offset and
 * viewer count are kept but not read here.
 */
package api.response;

import com.google.gson.annotations.SerializedName;

public class BroadcastStatusResponse extends BaseResponse {

    @SerializedName("broadcast_status")
    private String broadcastStatus;
    @SerializedName("offset_to_video_start")
    private long offsetToVideoStart;
    @SerializedName("viewer_count")
    private double viewerCount;

    public String getBroadcastStatus() {
        return broadcastStatus;
    }
}
