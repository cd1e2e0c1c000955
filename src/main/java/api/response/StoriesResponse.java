package api.response;

import app.api.model.ReelTray;

import c.c.e.d0.b_2;

import java.util.List;

/**
 * Story tray plus display flags. Only the tray is exposed, and it starts as null.
 */
public class StoriesResponse extends BaseResponse {

    @b_2("tray")
    private List<ReelTray> tray = null;
    @b_2("broadcasts")
    private List<Object> broadcasts = null;
    @b_2("face_filter_nux_version")
    private int faceFilterNuxVersion;
    @b_2("sticker_version")
    private int stickerVersion;
    @b_2("has_new_nux_story")
    private boolean hasNewNuxStory;
    @b_2("stories_viewer_gestures_nux_eligible")
    private boolean storiesViewerGesturesNuxEligible;
    @b_2("story_ranking_token")
    private String storyRankingToken;

    public List<ReelTray> getTray() {
        return tray;
    }
}
