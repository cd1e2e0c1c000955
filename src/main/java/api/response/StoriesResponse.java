/*
 * Gson target for the story tray reply. Only the tray list is exposed; the broadcast, version and
 * ranking fields are parsed but not read in this class. The tray is null when the JSON lacks it,
 * because Gson leaves the initializer's null in place.
 */
package api.response;

import app.api.model.ReelTray;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StoriesResponse extends BaseResponse {

    @SerializedName("tray")
    private List<ReelTray> tray = null;
    @SerializedName("broadcasts")
    private List<Object> broadcasts = null;
    @SerializedName("face_filter_nux_version")
    private int faceFilterNuxVersion;
    @SerializedName("sticker_version")
    private int stickerVersion;
    @SerializedName("has_new_nux_story")
    private boolean hasNewNuxStory;
    @SerializedName("stories_viewer_gestures_nux_eligible")
    private boolean storiesViewerGesturesNuxEligible;
    @SerializedName("story_ranking_token")
    private String storyRankingToken;

    public List<ReelTray> getTray() {
        return tray;
    }
}
