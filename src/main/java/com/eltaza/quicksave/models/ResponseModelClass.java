/*
 * Gson model for the GetDataFromUrl response. The body takes one of two shapes, which the view
 * model tells apart by checking which one is null. One is a "graphql" object, read as
 * ResponseSubModelClass, that holds either media or a user. The other is a top-level "user" object
 * for a profile. The four string fields read other keys of the same response as plain text.
 */
package com.eltaza.quicksave.models;

import com.google.gson.annotations.SerializedName;

public class ResponseModelClass {

    @SerializedName("logging_page_id")
    private String logging_page_id;

    @SerializedName("show_suggested_profiles")
    private String show_suggested_profiles;

    @SerializedName("show_follow_dialog")
    private String show_follow_dialog;

    @SerializedName("toast_content_on_load")
    private String toast_content_on_load;

    /**
     * Null unless the JSON has a top-level "user" key; the view model reads it only when "graphql"
     * is absent.
     */
    @SerializedName("user")
    User user;

    @SerializedName("graphql")
    ResponseSubModelClass modelClass;

    public String getLogging_page_id() {
        return logging_page_id;
    }

    public void setLogging_page_id(String logging_page_id) {
        this.logging_page_id = logging_page_id;
    }

    public String getShow_suggested_profiles() {
        return show_suggested_profiles;
    }

    public void setShow_suggested_profiles(String show_suggested_profiles) {
        this.show_suggested_profiles = show_suggested_profiles;
    }

    public String getShow_follow_dialog() {
        return show_follow_dialog;
    }

    public void setShow_follow_dialog(String show_follow_dialog) {
        this.show_follow_dialog = show_follow_dialog;
    }

    public String getToast_content_on_load() {
        return toast_content_on_load;
    }

    public void setToast_content_on_load(String toast_content_on_load) {
        this.toast_content_on_load = toast_content_on_load;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public ResponseSubModelClass getModelClass() {
        return modelClass;
    }

    public void setModelClass(ResponseSubModelClass modelClass) {
        this.modelClass = modelClass;
    }
}
