/*
 * Gson model of an account's own details: a narrower field set than User, plus insight and contact
 * sync flags. It does not override equals or hashCode, so two instances compare by identity,
 * unlike User, which compares by pk.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

public class UserDetails {

    @SerializedName("pk")
    private long pk;
    @SerializedName("username")
    private String username;
    @SerializedName("full_name")
    private String fullName;
    @SerializedName("is_private")
    private boolean isPrivate;
    @SerializedName("profile_pic_url")
    private String profilePicUrl;
    @SerializedName("is_verified")
    private boolean isVerified;
    @SerializedName("has_anonymous_profile_picture")
    private boolean hasAnonymousProfilePicture;
    @SerializedName("is_business")
    private boolean isBusiness;
    @SerializedName("can_see_organic_insights")
    private boolean canSeeOrganicInsights;
    @SerializedName("show_insights_terms")
    private boolean showInsightsTerms;
    @SerializedName("allow_contacts_sync")
    private boolean allowContactsSync;
    /**
     * The phone number and the business, insights and contacts sync flags have no getters.
     */
    @SerializedName("phone_number")
    private String phoneNumber;

    public String getFullName() {
        return fullName;
    }

    public long getPk() {
        return pk;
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
