/*
 * Gson fills these fields from a reply's JSON by their SerializedName keys, and callers read them
 * through the getters. The same class stands for post media, child nodes and profile users, so
 * which fields are set depends on where the object sat in the reply; any key missing from the JSON
 * leaves its field null.
 */
package com.eltaza.quicksave.models;

import com.google.gson.annotations.SerializedName;

/**
 * One media item of a reply: a post's shortcode_media, a child edge's node, or a profile photo.
 */
public class InstaModelClass {

    @SerializedName("id")
    private String id;

    @SerializedName("display_url")
    private String display_url;

    /**
     * Held as text: "true" for a video.
     */
    @SerializedName("is_video")
    private String is_video;

    /**
     * There is no setter, so only Gson fills this field.
     */
    @SerializedName("video_url")
    private String video_url;

    /**
     * Present when the post holds several items.
     */
    @SerializedName("edge_sidecar_to_children")
    private ChildModelClass childModelClass;

    @SerializedName("username")
    private String username;

    /**
     * The JSON key full_name is read into fullname, so its getter and setter drop the underscore
     * that the other names keep.
     */
    @SerializedName("full_name")
    private String fullname;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDisplay_url() {
        return display_url;
    }

    public void setDisplay_url(String display_url) {
        this.display_url = display_url;
    }

    public String getIs_video() {
        return is_video;
    }

    public void setIs_video(String is_video) {
        this.is_video = is_video;
    }

    public String getVideo_url() {
        return video_url;
    }

    /**
     * Null when the reply has no edge_sidecar_to_children key.
     */
    public ChildModelClass getChildModelClass() {
        return childModelClass;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }
}
