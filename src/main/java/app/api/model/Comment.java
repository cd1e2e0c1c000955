/*
 * Gson model of a comment identified by its numeric "pk". It nests its author as a User and has no
 * accessors of its own.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

public class Comment {

    @SerializedName("pk")
    private long pk;
    @SerializedName("user_id")
    private long userId;
    @SerializedName("text")
    private String text;
    @SerializedName("type")
    private long type;
    /**
     * Both timestamps are raw longs, so a missing key deserializes as 0, not null.
     */
    @SerializedName("created_at")
    private long createdAt;
    @SerializedName("created_at_utc")
    private long createdAtUtc;
    @SerializedName("content_type")
    private String contentType;
    @SerializedName("status")
    private String status;
    @SerializedName("bit_flags")
    private long bitFlags;
    @SerializedName("did_report_as_spam")
    private boolean didReportAsSpam;
    @SerializedName("user")
    private User user;
    @SerializedName("media_id")
    private long mediaId;

}
