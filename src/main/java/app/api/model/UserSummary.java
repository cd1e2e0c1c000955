/*
 * A compact account entry carried as the node of a follower or following Connection. It is keyed
 * by the numeric "id" rather than User's "pk", and it has no equals override.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

public class UserSummary {

    @SerializedName("id")
    private long id;
    @SerializedName("full_name")
    private String fullName;
    @SerializedName("is_private")
    private boolean isPrivate;
    @SerializedName("profile_pic_url")
    private String profilePicUrl;
    @SerializedName("is_verified")
    private boolean isVerified;
    /**
     * followedByViewer, followsViewer and requestedByViewer are parsed but have no getters.
     */
    @SerializedName("followed_by_viewer")
    private boolean followedByViewer;
    @SerializedName("username")
    private String username;
    @SerializedName("follows_viewer")
    private boolean followsViewer;
    @SerializedName("requested_by_viewer")
    private boolean requestedByViewer;

    public String getFullName() {
        return fullName;
    }

    public long getId() {
        return id;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public String getUsername() {
        return username;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public boolean isVerified() {
        return isVerified;
    }
}
