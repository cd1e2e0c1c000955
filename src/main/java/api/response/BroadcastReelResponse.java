package api.response;

import app.api.model.LiveBroadcast;
import app.api.model.ReelTray;

import c.c.e.d0.b_2;

/**
 * Pairs a reel tray with a live broadcast; each getter returns null if unset.
 */
public class BroadcastReelResponse extends BaseResponse {

    @b_2("reel")
    private ReelTray reel;
    @b_2("broadcast")
    private LiveBroadcast broadcast;

    public LiveBroadcast getBroadcast() {
        return broadcast;
    }

    public ReelTray getReel() {
        return reel;
    }
}
