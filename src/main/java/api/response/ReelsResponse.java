/*
 * Gson target mapping each JSON key to its reel tray, returned as the map Gson built.
 */
package api.response;

import app.api.model.ReelTray;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class ReelsResponse extends BaseResponse {

    @SerializedName("reels")
    private Map<String, ReelTray> reels;

    public Map<String, ReelTray> getReels() {
        return reels;
    }
}
