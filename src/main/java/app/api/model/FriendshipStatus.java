package app.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the relation flags between two accounts. Only the outgoing request flag can be
 * read.
 */
public class FriendshipStatus {

    @SerializedName("following")
    private boolean following;
    @SerializedName("followed_by")
    private boolean followedBy;
    @SerializedName("blocking")
    private boolean blocking;
    @SerializedName("is_private")
    private boolean isPrivate;
    @SerializedName("incoming_request")
    private boolean incomingRequest;
    @SerializedName("outgoing_request")
    private boolean outgoingRequest;
    @SerializedName("is_bestie")
    private boolean isBestie;

    public boolean getOutgoingRequest() {
        return outgoingRequest;
    }

    /**
     * Returns the same value as isRequested and getOutgoingRequest, since all three read
     * outgoingRequest; incomingRequest plays no part in any of them.
     */
    public boolean isPending() {
        return getOutgoingRequest();
    }

    public boolean isRequested() {
        return getOutgoingRequest();
    }
}
