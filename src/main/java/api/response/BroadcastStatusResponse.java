package api.response;

import c.c.e.d0.b_2;

/**
 * Only the broadcast status is exposed; the offset and viewer count have no getters.
 */
public class BroadcastStatusResponse extends BaseResponse {

    @b_2("broadcast_status")
    private String broadcastStatus;
    @b_2("offset_to_video_start")
    private long offsetToVideoStart;
    @b_2("viewer_count")
    private double viewerCount;

    public String getBroadcastStatus() {
        return broadcastStatus;
    }
}
