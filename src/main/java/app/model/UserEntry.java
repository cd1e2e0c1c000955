/*
 * Turns API users into the row form kept in the database. fromUser maps one full user record,
 * fromItemList maps a list of them, and fromWrappedList first unwraps each edge to its summary
 * node. All three go through the constructor, so every text field comes out non-null. Equality and
 * hashing look only at instaId, so two rows for one account match in sets and maps even when their
 * other fields differ.
 */
package app.model;

import app.api.model.Edge;
import app.api.model.User;
import app.api.model.UserSummary;

import java.util.ArrayList;
import java.util.List;

/**
 * A user row as the database stores it. Missing texts are kept as empty strings, as the columns
 * take no null.
 */
public class UserEntry {
    private final long instaId;
    private final String userName;
    private final String profilePicUrl;
    private final String nameSurname;
    private final boolean isPrivate;
    private final boolean isVerified;
    private final boolean anonymousProfilePic;
    private final boolean favorite;

    public UserEntry(long instaId, String userName, String profilePicUrl, String nameSurname, boolean isPrivate,
                     boolean isVerified, boolean anonymousProfilePic, boolean favorite) {
        this.instaId = instaId;
        // A null text becomes an empty string here, so getUserName and the other text getters
        // never return null.
        this.userName = userName == null ? "" : userName;
        this.profilePicUrl = profilePicUrl == null ? "" : profilePicUrl;
        this.nameSurname = nameSurname == null ? "" : nameSurname;
        this.isPrivate = isPrivate;
        this.isVerified = isVerified;
        this.anonymousProfilePic = anonymousProfilePic;
        this.favorite = favorite;
    }

    public static UserEntry fromUser(User user) {
        return new UserEntry(user.getPk(), user.getUsername(), user.getProfilePicUrl(), user.getFullName(),
                user.isPrivate(), user.isVerified(), user.hasAnonymousProfilePicture(), user.isFavorite());
    }

    public static List<UserEntry> fromItemList(List<User> users) {
        List<UserEntry> out = new ArrayList<>();
        // A null list yields an empty list rather than null, so callers can iterate without a
        // check.
        if (users != null)
            for (User user : users)
                out.add(fromUser(user));
        return out;
    }

    public static List<UserEntry> fromWrappedList(List<Edge<UserSummary>> edges) {
        List<UserEntry> out = new ArrayList<>();
        if (edges != null)
            for (Edge<UserSummary> edge : edges) {
                UserSummary user = edge.getNode();
                // The summary carries no anonymous-picture or favorite data, so both flags are set
                // to false.
                out.add(new UserEntry(user.getId(), user.getUsername(), user.getProfilePicUrl(), user.getFullName(),
                        user.isPrivate(), user.isVerified(), false, false));
            }
        return out;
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

    public boolean isPrivate() {
        return isPrivate;
    }

    public boolean isVerified() {
        return isVerified;
    }

    public boolean hasAnonymousProfilePic() {
        return anonymousProfilePic;
    }

    public boolean isFavorite() {
        return favorite;
    }

    @Override
    public boolean equals(Object obj) {
        // Only the id is compared, matching hashCode, so a row with a changed name or picture
        // still equals the old one.
        return obj instanceof UserEntry && ((UserEntry) obj).instaId == instaId;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(instaId);
    }
}
