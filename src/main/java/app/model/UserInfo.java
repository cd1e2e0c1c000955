/*
 * Holds one account as Gson reads it from the older JSON list. Each field's SerializedName fixes
 * its JSON key, so renaming a field leaves the key unchanged. There are no setters, and a key
 * missing from the JSON leaves its field at the Java default: 0, null or false.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * An account as installs up to version 170 kept it, in one JSON list.
 */
public class UserInfo {
    /**
     * The JSON key spells ID in upper case, unlike the field name.
     */
    @SerializedName("instaID")
    private long instaId;
    @SerializedName("userName")
    private String userName;
    @SerializedName("password")
    private String password;
    @SerializedName("profilePicUrl")
    private String profilePicUrl;
    @SerializedName("nameSurname")
    private String nameSurname;
    @SerializedName("isPrivate")
    private boolean isPrivate;
    @SerializedName("isVerified")
    private boolean isVerified;
    @SerializedName("isRemoved")
    private boolean isRemoved;
    @SerializedName("isLoggedOut")
    private boolean isLoggedOut;

    public long getInstaId() {
        return instaId;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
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

    public boolean isRemoved() {
        return isRemoved;
    }

    public boolean isLoggedOut() {
        return isLoggedOut;
    }
}
