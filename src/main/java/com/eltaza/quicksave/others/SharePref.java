/*
 * A lazily created singleton wraps one private SharedPreferences file, opened through the
 * application context, so any Context may be passed in. Each getter supplies its own default for
 * an unset key, and each setter writes with apply, which updates memory at once and saves to disk
 * in the background.
 */
package com.eltaza.quicksave.others;

import android.content.Context;
import android.content.SharedPreferences;

import com.eltaza.quicksave.models.InstaModelClass;
import com.google.gson.Gson;

import java.util.List;

/**
 * The app's stored settings and state, in one SharedPreferences file.
 */
public class SharePref {
    private static final String ALLOW_PROFILE_PHOTO = "allowProfilePhoto";
    private static final String ALLOW_FROM_PRIVATE_ACCOUNT = "allowFromPrivateAccount";
    private static final String ALLOW_AUTO_SAVE = "allowAutoSave";
    private static final String PREVIOUS_LINK = "previousLink";
    private static SharePref mInstance;
    private final SharedPreferences preferences;

    private SharePref(Context context) {
        // The application context keeps the static singleton from holding on to an Activity.
        preferences = context.getApplicationContext().getSharedPreferences("QuickSavePref", Context.MODE_PRIVATE);
    }

    public static SharePref getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SharePref(context);
        }
        return mInstance;
    }

    public boolean getAllowProfilePhoto() {
        // Profile photos are allowed until turned off; the other two flags default to false.
        return preferences.getBoolean(ALLOW_PROFILE_PHOTO, true);
    }

    public void setAllowProfilePhoto(boolean allow) {
        preferences.edit().putBoolean(ALLOW_PROFILE_PHOTO, allow).apply();
    }

    public boolean getAllowFromPrivateAccount() {
        return preferences.getBoolean(ALLOW_FROM_PRIVATE_ACCOUNT, false);
    }

    public void setAllowFromPrivateAccount(boolean allow) {
        preferences.edit().putBoolean(ALLOW_FROM_PRIVATE_ACCOUNT, allow).apply();
    }

    public boolean getAllowAutoSave() {
        return preferences.getBoolean(ALLOW_AUTO_SAVE, false);
    }

    public void setAllowAutoSave(boolean allow) {
        preferences.edit().putBoolean(ALLOW_AUTO_SAVE, allow).apply();
    }

    public String getPreviousLink() {
        // Null until a link has been stored.
        return preferences.getString(PREVIOUS_LINK, null);
    }

    public void setPreviousLink(String link) {
        preferences.edit().putString(PREVIOUS_LINK, link).apply();
    }

    public void saveArrayList(List<InstaModelClass> list, String key) {
        // Stores the list as one JSON array string under the caller's key, replacing any earlier
        // value; a null list is written as the text "null".
        preferences.edit().putString(key, new Gson().toJson(list)).apply();
    }
}
