/*
 * Describes one user in a list. The identity and profile fields are fixed at construction. The
 * relation flags can be changed later, so a shown record can be updated in place. The unfollower
 * details are attached afterwards through setUnfollowInfo. equals and hashCode use instaId alone,
 * so two records of the same user with different flags are equal, and a set keyed by records keeps
 * one record per user.
 */
package app.model;

import java.util.Date;

/**
 * A user as the lists show it: the stored profile, the relations to the account and, for a
 * detected unfollower, when it was last known as follower and when the unfollow was seen.
 */
public class FollowRecord {
    private final long instaId;
    private final String userName;
    private final String profilePicUrl;
    private final String nameSurname;
    private final boolean anonymousProfilePic;
    private boolean following;
    private boolean follower;
    private boolean starred;
    /**
     * Not in the constructor; it is false until setOutgoingRequest, and isPendingOutgoing reads
     * it.
     */
    private boolean outgoingRequest;
    /** ROWID of the user_unfollower row, 0 when the record is not from the unfollower list. */
    private long rowId;
    /**
     * Null until setUnfollowInfo gives a value.
     */
    private Date dateLastKnownFollower;
    private Date dateUnfollowDetection;

    public FollowRecord(long instaId, String userName, String profilePicUrl, String nameSurname, boolean anonymousProfilePic,
                        boolean following, boolean follower, boolean starred) {
        this.instaId = instaId;
        this.userName = userName;
        this.profilePicUrl = profilePicUrl;
        this.nameSurname = nameSurname;
        this.anonymousProfilePic = anonymousProfilePic;
        this.following = following;
        this.follower = follower;
        this.starred = starred;
    }

    /**
     * Sets all three values together; passing rowId 0 makes hasUnfollowRowId false again.
     */
    public void setUnfollowInfo(long rowId, Date dateLastKnownFollower, Date dateUnfollowDetection) {
        this.rowId = rowId;
        this.dateLastKnownFollower = dateLastKnownFollower;
        this.dateUnfollowDetection = dateUnfollowDetection;
    }

    public long getInstaId() {
        return instaId;
    }

    public String getUserName() {
        return userName;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public String getNameSurname() {
        return nameSurname;
    }

    public boolean hasAnonymousProfilePic() {
        return anonymousProfilePic;
    }

    public boolean isFollowing() {
        return following;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public boolean isFollower() {
        return follower;
    }

    public void setFollower(boolean follower) {
        this.follower = follower;
    }

    public boolean isStarred() {
        return starred;
    }

    public void setStarred(boolean starred) {
        this.starred = starred;
    }

    public boolean isPendingOutgoing() {
        return outgoingRequest;
    }

    public void setOutgoingRequest(boolean outgoingRequest) {
        this.outgoingRequest = outgoingRequest;
    }

    public long getRowId() {
        return rowId;
    }

    public boolean hasUnfollowRowId() {
        return rowId != 0;
    }

    public Date getDateLastKnownFollower() {
        return dateLastKnownFollower;
    }

    public Date getDateUnfollowDetection() {
        return dateUnfollowDetection;
    }

    @Override
    public boolean equals(Object obj) {
        // The instanceof check also makes null unequal; a subclass with the same instaId compares
        // equal too.
        return obj instanceof FollowRecord && ((FollowRecord) obj).instaId == instaId;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: the same instaId always gives the same hash.
        return Long.hashCode(instaId);
    }
}
