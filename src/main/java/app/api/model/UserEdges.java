/*
 * Holds three follower-style connections of UserSummary nodes. getFollowers returns
 * edge_followed_by and getFollowing returns edge_follow, while the mutual followers edge has no
 * getter.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

public class UserEdges {

    @SerializedName("edge_mutual_followed_by")
    private Connection<UserSummary> edgeMutualFollowedBy;
    @SerializedName("edge_followed_by")
    private Connection<UserSummary> edgeFollowedBy;
    @SerializedName("edge_follow")
    private Connection<UserSummary> edgeFollow;

    public Connection<UserSummary> getFollowers() {
        return edgeFollowedBy;
    }

    public Connection<UserSummary> getFollowing() {
        return edgeFollow;
    }
}
