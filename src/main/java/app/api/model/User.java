/*
 * Gson model of an account with profile, contact, business and count fields. Equality and hashing
 * rest only on pk, so two User objects parsed from different responses with different profile data
 * still compare equal and collapse into one HashSet entry or HashMap key. Several getters are
 * aliases: getUserName returns getUsername, and getHdProfilePicInfo and getHdVersion both return
 * hdProfilePicUrlInfo.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class User {

    @SerializedName("zip")
    private String zip;
    @SerializedName("address_street")
    private String addressStreet;
    @SerializedName("business_contact_method")
    private String businessContactMethod;
    @SerializedName("city_name")
    private String cityName;
    @SerializedName("city_id")
    private long cityId;
    /**
     * Latitude and longitude are doubles that stay 0.0 when the keys are absent.
     */
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;
    @SerializedName("category")
    private String category;
    @SerializedName("is_call_to_action_enabled")
    private boolean isCallToActionEnabled;
    @SerializedName("contact_phone_number")
    private String contactPhoneNumber;
    @SerializedName("public_phone_number")
    private String publicPhoneNumber;
    @SerializedName("public_email")
    private String publicEmail;
    @SerializedName("public_phone_country_code")
    private String publicPhoneCountryCode;
    @SerializedName("direct_messaging")
    private String directMessaging;
    @SerializedName("is_business")
    private boolean isBusiness;
    @SerializedName("has_unseen_besties_media")
    private boolean hasUnseenBestiesMedia;
    @SerializedName("email")
    private String email;
    /**
     * The only value equals and hashCode use. A user parsed without "pk" keeps 0, so all such
     * users are equal to one another.
     */
    @SerializedName("pk")
    private long pk;
    @SerializedName("username")
    private String username;
    @SerializedName("full_name")
    private String fullName;
    @SerializedName("is_private")
    private boolean isPrivate;

    @SerializedName("profile_pic_id")
    private String profilePicId;
    @SerializedName("profile_pic_url")
    private String profilePicUrl;
    @SerializedName("is_verified")
    private boolean isVerified;
    @SerializedName("media_count")
    private long mediaCount;
    @SerializedName("geo_media_count")
    private long geoMediaCount;
    @SerializedName("follower_count")
    private long followerCount;
    @SerializedName("following_count")
    private long followingCount;
    @SerializedName("biography")
    private String biography;
    @SerializedName("external_url")
    private String externalUrl;
    @SerializedName("external_lynx_url")
    private String externalLynxUrl;
    @SerializedName("reel_auto_archive")
    private String reelAutoArchive;
    @SerializedName("usertags_count")
    private long usertagsCount;
    @SerializedName("has_anonymous_profile_picture")
    private boolean hasAnonymousProfilePicture;
    @SerializedName("is_favorite")
    private boolean isFavorite;
    @SerializedName("has_highlight_reels")
    private boolean hasHighlightReels;
    @SerializedName("has_chaining")
    private boolean hasChaining;
    @SerializedName("fb_page_call_to_action_id")
    private String fbPageCallToActionId;
    @SerializedName("include_direct_blacklist_status")
    private boolean includeDirectBlacklistStatus;
    @SerializedName("auto_expand_chaining")
    private boolean autoExpandChaining;
    @SerializedName("phone_number")
    private String phoneNumber;
    /**
     * countryCode and gender are ints and read 0 when their keys are missing.
     */
    @SerializedName("country_code")
    private int countryCode;
    @SerializedName("national_number")
    private long nationalNumber;
    @SerializedName("gender")
    private int gender;

    /**
     * This list has no getter; only the single hdProfilePicUrlInfo is exposed.
     */
    @SerializedName("hd_profile_pic_versions")
    private List<ProfilePicVersion> hdProfilePicVersions = null;
    @SerializedName("hd_profile_pic_url_info")
    private ProfilePicVersion hdProfilePicUrlInfo;

    /**
     * For another User, only pk is compared, so pk 42 with username "a" equals pk 42 with username
     * "b". Any other argument, including null, a UserDetails or a UserSummary with the same pk,
     * falls to Object identity in super.equals and returns false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof User) {
            return ((User) obj).pk == this.pk;
        } else {
            return super.equals(obj);
        }
    }

    /** The pk alone, as for equals, so equal users share a hash code. */
    @Override
    public int hashCode() {
        return Long.hashCode(pk);
    }

    public long getFollowerCount() {
        return followerCount;
    }

    public long getFollowingCount() {
        return followingCount;
    }

    public String getFullName() {
        return fullName;
    }

    public ProfilePicVersion getHdProfilePicUrlInfo() {
        return hdProfilePicUrlInfo;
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

    public boolean hasAnonymousProfilePicture() {
        return hasAnonymousProfilePicture;
    }

    public boolean hasHighlightReels() {
        return hasHighlightReels;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public boolean isVerified() {
        return isVerified;
    }

    /**
     * An alias that returns the same value as getUsername.
     */
    public String getUserName() {
        return getUsername();
    }

    public ProfilePicVersion getHdProfilePicInfo() {
        return getHdProfilePicUrlInfo();
    }

    public ProfilePicVersion getHdVersion() {
        return getHdProfilePicUrlInfo();
    }
}
