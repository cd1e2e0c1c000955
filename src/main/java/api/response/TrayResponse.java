/*
 * Gson target for a tray reply; only the tray list is exposed, and it is null when the JSON has no
 * "tray" field.
 */
package api.response;

import app.api.model.ReelTray;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TrayResponse extends BaseResponse {

    @SerializedName("tray")
    private List<ReelTray> tray = null;
    @SerializedName("show_empty_state")
    private boolean showEmptyState;

    public List<ReelTray> getTray() {
        return tray;
    }
}
