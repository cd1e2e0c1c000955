package api.response;

import app.api.model.User;

import c.c.e.d0.b_2;

/**
 * Full broadcast record, of which only the status is readable from outside. dash_abr_playback_url
 * is held as Object, so its shape is not fixed here.
 */
public class BroadcastResponse extends BaseResponse {

    @b_2("broadcast_message")
    private String broadcastMessage;
    @b_2("published_time")
    private long publishedTime;
    @b_2("broadcast_status")
    private String broadcastStatus;
    @b_2("viewer_count")
    private double viewerCount;
    @b_2("cover_frame_url")
    private String coverFrameUrl;
    @b_2("internal_only")
    private boolean internalOnly;
    @b_2("organic_tracking_token")
    private String organicTrackingToken;
    @b_2("dash_abr_playback_url")
    private Object dashAbrPlaybackUrl;
    @b_2("dash_playback_url")
    private String dashPlaybackUrl;
    @b_2("rtmp_playback_url")
    private String rtmpPlaybackUrl;
    @b_2("broadcast_owner")
    private User broadcastOwner;
    /**
     * Primitive fields start at 0 or false.
     */
    @b_2("id")
    private long id;
    @b_2("media_id")
    private String mediaId;

    public String getBroadcastStatus() {
        return broadcastStatus;
    }
}
