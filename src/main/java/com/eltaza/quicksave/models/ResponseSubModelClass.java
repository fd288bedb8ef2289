package com.eltaza.quicksave.models;

import com.google.gson.annotations.SerializedName;

/**
 * The "graphql" object: a post's media or a profile's user.
 */
public class ResponseSubModelClass {

    @SerializedName("shortcode_media")
    private InstaModelClass instaModelClass;

    @SerializedName("user")
    private User user;

    public InstaModelClass getInstaModelClass() {
        return instaModelClass;
    }

    public User getUser() {
        return user;
    }
}
