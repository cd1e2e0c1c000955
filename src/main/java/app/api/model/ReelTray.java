/*
 * Gson model of a reel tray: an id, a title, an owner User, cover media and a list of Media items.
 * Ranking positions and counts are kept as raw numbers.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReelTray {

    @SerializedName("id")
    private String id;
    @SerializedName("items")
    private List<Media> items = null;
    @SerializedName("cover_media")
    private ReelCoverMedia coverMedia;
    @SerializedName("user")
    private User user;
    @SerializedName("latest_reel_media")
    private long latestReelMedia;
    /**
     * Typed Object, like canReshare, so Gson fills it with whatever JSON shape arrives (a Double
     * for numbers, a Boolean, a String, a map or a list) instead of rejecting a change of type.
     */
    @SerializedName("seen")
    private Object seen;
    @SerializedName("can_reply")
    private boolean canReply;
    @SerializedName("can_reshare")
    private Object canReshare;
    @SerializedName("ranked_position")
    private long rankedPosition;
    @SerializedName("seen_ranked_position")
    private long seenRankedPosition;
    @SerializedName("prefetch_count")
    private long prefetchCount;
    @SerializedName("media_count")
    private long mediaCount;
    @SerializedName("reel_type")
    private String reelType;
    @SerializedName("title")
    private String title;

    public ReelCoverMedia getCoverMedia() {
        return coverMedia;
    }

    public String getId() {
        return id;
    }

    /**
     * Null when the key is absent. mediaCount is parsed separately and is never checked against
     * this list's size.
     */
    public List<Media> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    public User getUser() {
        return user;
    }

}
