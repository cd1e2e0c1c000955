package api.response;

import app.api.model.ReelTray;

import c.c.e.d0.b_2;

import java.util.Map;

/**
 * Reels keyed by string. getReels returns the field's map itself, which can be null.
 */
public class ReelsResponse extends BaseResponse {

    @b_2("reels")
    private Map<String, ReelTray> reels;

    public Map<String, ReelTray> getReels() {
        return reels;
    }
}
