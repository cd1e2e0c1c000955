/*
 * Gson model of one post or story item. It links to a caption Comment, an author User, image
 * renditions under "image_versions2" and an optional list of VideoVersion entries. The getters
 * expose expiry, the string id, the images, the video duration and the video versions.
 * hasVideoVersions lets callers test whether the video list arrived before they iterate
 * getVideoVersions.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Media {

    @SerializedName("taken_at")
    private long takenAt;
    @SerializedName("pk")
    private long pk;
    @SerializedName("can_viewer_reshare")
    private boolean canViewerReshare;
    @SerializedName("caption")
    private Comment caption;
    @SerializedName("caption_is_edited")
    private boolean captionIsEdited;
    @SerializedName("like_count")
    private long likeCount;
    @SerializedName("has_liked")
    private boolean hasLiked;
    @SerializedName("top_likers")
    private List<String> topLikers = null;
    @SerializedName("photo_of_you")
    private boolean photoOfYou;
    @SerializedName("can_viewer_save")
    private boolean canViewerSave;
    @SerializedName("is_reel_media")
    private boolean isReelMedia;
    /**
     * A raw long that stays 0 when the key is absent.
     */
    @SerializedName("expiring_at")
    private long expiringAt;
    /**
     * The JSON key ends in 2, while its getter is named getImageVersions.
     */
    @SerializedName("image_versions2")
    private ImageVersions imageVersions2;
    @SerializedName("original_height")
    private long originalHeight;
    @SerializedName("original_width")
    private long originalWidth;
    /**
     * Typed long rather than boolean, so only numeric JSON values parse.
     */
    @SerializedName("is_dash_eligible")
    private long isDashEligible;
    @SerializedName("video_dash_manifest")
    private String videoDashManifest;
    @SerializedName("number_of_qualities")
    private long numberOfQualities;
    @SerializedName("video_versions")
    private List<VideoVersion> videoVersions = null;
    @SerializedName("has_audio")
    private boolean hasAudio;
    @SerializedName("video_duration")
    private double videoDuration;
    @SerializedName("video_codec")
    private String videoCodec;
    @SerializedName("user")
    private User user;

    public long getExpiringAt() {
        return expiringAt;
    }

    /**
     * Returns the string "id" field declared further down, not the numeric pk. Gson maps fields by
     * annotation, so where they are declared does not matter.
     */
    public String getId() {
        return id;
    }

    public ImageVersions getImageVersions() {
        return imageVersions2;
    }

    @SerializedName("id")
    private String id;
    @SerializedName("comment_likes_enabled")
    private boolean commentLikesEnabled;
    @SerializedName("comment_threading_enabled")
    private boolean commentThreadingEnabled;
    @SerializedName("has_more_comments")
    private boolean hasMoreComments;
    @SerializedName("max_num_visible_preview_comments")
    private long maxNumVisiblePreviewComments;
    @SerializedName("preview_comments")
    private List<Object> previewComments = null;
    @SerializedName("comment_count")
    private long commentCount;
    @SerializedName("inline_composer_display_condition")
    private String inlineComposerDisplayCondition;
    @SerializedName("organic_tracking_token")
    private String organicTrackingToken;
    @SerializedName("code")
    private String code;
    @SerializedName("client_cache_key")
    private String clientCacheKey;
    @SerializedName("filter_type")
    private long filterType;
    @SerializedName("media_type")
    private long mediaType;

    @SerializedName("device_timestamp")
    private long deviceTimestamp;

    /**
     * Stays 0.0 when the key is absent.
     */
    public double getVideoDuration() {
        return videoDuration;
    }

    public List<VideoVersion> getVideoVersions() {
        return videoVersions;
    }

    /**
     * True whenever the key held a non-null value, even an empty list. For example,
     * "video_versions": [] gives true and getVideoVersions().isEmpty() is also true, so callers
     * still have to handle zero elements.
     */
    public boolean hasVideoVersions() {
        return videoVersions != null;
    }

}
