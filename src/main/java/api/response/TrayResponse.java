package api.response;

import app.api.model.ReelTray;

import c.c.e.d0.b_2;

import java.util.List;

/**
 * tray starts as null, and getTray returns that same list reference.
 */
public class TrayResponse extends BaseResponse {

    @b_2("tray")
    private List<ReelTray> tray = null;
    @b_2("show_empty_state")
    private boolean showEmptyState;

    public List<ReelTray> getTray() {
        return tray;
    }
}
