/*
 * Gson target for a single live broadcast's details; among its many fields, only the broadcast
 * status has a getter.
 */
package api.response;

import app.api.model.User;

import com.google.gson.annotations.SerializedName;

public class BroadcastResponse extends BaseResponse {

    @SerializedName("broadcast_message")
    private String broadcastMessage;
    /**
     * Filled by Gson; an absent field leaves the primitive at 0, and fields without getters are
     * never read in this class.
     */
    @SerializedName("published_time")
    private long publishedTime;
    @SerializedName("broadcast_status")
    private String broadcastStatus;
    @SerializedName("viewer_count")
    private double viewerCount;
    @SerializedName("cover_frame_url")
    private String coverFrameUrl;
    @SerializedName("internal_only")
    private boolean internalOnly;
    @SerializedName("organic_tracking_token")
    private String organicTrackingToken;
    @SerializedName("dash_abr_playback_url")
    private Object dashAbrPlaybackUrl;
    @SerializedName("dash_playback_url")
    private String dashPlaybackUrl;
    @SerializedName("rtmp_playback_url")
    private String rtmpPlaybackUrl;
    @SerializedName("broadcast_owner")
    private User broadcastOwner;
    @SerializedName("id")
    private long id;
    @SerializedName("media_id")
    private String mediaId;

    public String getBroadcastStatus() {
        return broadcastStatus;
    }
}
