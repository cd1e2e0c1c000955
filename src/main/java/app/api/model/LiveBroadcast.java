/*
 * Gson model of a live broadcast: playback URLs in several formats, a status string, a viewer
 * count and the owner as a User. Only the numeric id has a getter.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LiveBroadcast {

    @SerializedName("id")
    private long id;
    @SerializedName("rtmp_playback_url")
    private String rtmpPlaybackUrl;
    @SerializedName("dash_playback_url")
    private String dashPlaybackUrl;
    @SerializedName("dash_abr_playback_url")
    private String dashAbrPlaybackUrl;
    @SerializedName("dash_live_predictive_playback_url")
    private String dashLivePredictivePlaybackUrl;
    @SerializedName("broadcast_status")
    private String broadcastStatus;
    /**
     * A double, so a fractional JSON number parses here without error.
     */
    @SerializedName("viewer_count")
    private double viewerCount;
    @SerializedName("internal_only")
    private boolean internalOnly;
    @SerializedName("cobroadcasters")
    private List<Object> cobroadcasters = null;
    @SerializedName("cover_frame_url")
    private String coverFrameUrl;
    /**
     * Typed long, not boolean, so the JSON must carry a number; Gson rejects a true or false value
     * here with a JsonSyntaxException.
     */
    @SerializedName("is_player_live_trace_enabled")
    private long isPlayerLiveTraceEnabled;
    @SerializedName("is_gaming_content")
    private boolean isGamingContent;
    @SerializedName("broadcast_owner")
    private User broadcastOwner;
    @SerializedName("published_time")
    private long publishedTime;
    @SerializedName("hide_from_feed_unit")
    private boolean hideFromFeedUnit;
    /**
     * A String here, while Comment declares its media_id as a long.
     */
    @SerializedName("media_id")
    private String mediaId;
    @SerializedName("broadcast_message")
    private String broadcastMessage;
    @SerializedName("organic_tracking_token")
    private String organicTrackingToken;

    public long getId() {
        return id;
    }

}
