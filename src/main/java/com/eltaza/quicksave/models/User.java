/*
 * Gson model for a profile's fields; the view model copies the id, username, full name and a
 * picture URL from it into an InstaModelClass entry.
 */
package com.eltaza.quicksave.models;

import com.google.gson.annotations.SerializedName;

public class User {


    @SerializedName("profile_pic_url")
    private String profilePicUrl;

    @SerializedName("username")
    private String userName;

    /**
     * Held as a String, so a JSON boolean arrives as the text "true" or "false".
     */
    @SerializedName("is_private")
    private String is_private;

    /**
     * The JSON key comes from the annotation, so the capitalized field name does not affect
     * parsing.
     */
    @SerializedName("id")
    private String Id;

    @SerializedName("full_name")
    private String full_name;

    /**
     * Null when the key is missing; the view model then falls back to profile_pic_url.
     */
    @SerializedName("profile_pic_url_hd")
    private String profile_pic_url_hd;


    public String getProfile_pic_url_hd() {
        return profile_pic_url_hd;
    }

    public void setProfile_pic_url_hd(String profile_pic_url_hd) {
        this.profile_pic_url_hd = profile_pic_url_hd;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public String getIs_private() {
        return is_private;
    }

    public void setIs_private(String is_private) {
        this.is_private = is_private;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public void setProfilePicUrl(String profilePicUrl) {
        this.profilePicUrl = profilePicUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
