/*
 * Gson target for a reply carrying both a reel tray and a live broadcast, each exposed through a
 * getter.
 */
package api.response;

import app.api.model.LiveBroadcast;
import app.api.model.ReelTray;

import com.google.gson.annotations.SerializedName;

public class BroadcastReelResponse extends BaseResponse {

    @SerializedName("reel")
    private ReelTray reel;
    @SerializedName("broadcast")
    private LiveBroadcast broadcast;

    public LiveBroadcast getBroadcast() {
        return broadcast;
    }

    public ReelTray getReel() {
        return reel;
    }
}
