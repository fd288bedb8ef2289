/*
 * Watches the system clipboard and, for each plain-text clip, passes the first item's text through
 * CommonFunctions.getInstagramLink and posts the result to a LiveData that callers observe;
 * setClipData writes a URL back to the clipboard. getInstance must be called before anything else,
 * because it fetches the ClipboardManager, registers the listener and creates the LiveData; until
 * then getInstagramUrlLiveDate returns null and setClipData only logs the resulting exception.
 * After each clip change the listener unregisters itself and is added back 500 ms later.
 */
package com.eltaza.quicksave.services;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.eltaza.quicksave.others.CommonFunctions;

public class InstaClipboardManger {
    private static final String TAG = "InstaClipboardManger";

    private static ClipboardManager clipboardManager;
    @SuppressLint("StaticFieldLeak")
    private static InstaClipboardManger mInstance;
    private static ClipData clipData;
    private static ClipData.Item clipItem;
    private static MutableLiveData<String> instagramUrlLiveDate;
    private static ClipboardManager.OnPrimaryClipChangedListener changedListener;

    private InstaClipboardManger() {
    }

    public static InstaClipboardManger getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new InstaClipboardManger();
            initializeClipboardService(context);
            instagramUrlLiveDate = new MutableLiveData<String>();
        }
        return mInstance;
    }

    public static MutableLiveData<String> getInstagramUrlLiveDate() {
        return instagramUrlLiveDate;
    }

    private static void initializeClipboardService(Context context) {
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        registerPrimaryClipChangedListener(context);
    }

    /**
     * Each call builds a new listener and overwrites changedListener. The remove and re-add steps
     * use only the latest one, so calling this again after getInstance leaves the earlier listener
     * registered as well.
     */
    public static void registerPrimaryClipChangedListener(Context context) {
        changedListener = new ClipboardManager.OnPrimaryClipChangedListener() {
            @Override
            public void onPrimaryClipChanged() {
                if (clipboardManager.hasPrimaryClip()) {
                    if (clipboardManager.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                        clipData = clipboardManager.getPrimaryClip();
                        if (clipData != null) {
                            try {
                                // A clip with no items makes getItemAt(0) throw; the catch below
                                // logs it and nothing is posted.
                                clipItem = clipData.getItemAt(0);
                                // String.valueOf turns a null text into the string "null", which
                                // is still passed to getInstagramLink.
                                String copiedText = String.valueOf(clipItem.getText());
                                if (copiedText != null) {
                                    Log.d(TAG, "onPrimaryClipChanged Current URL: " + copiedText);
                                    String instaUrl = CommonFunctions.getInstagramLink(copiedText, false);
                                    // postValue may be called from any thread. Observers get only
                                    // the latest value, so two changes posted before delivery show
                                    // up as one.
                                    instagramUrlLiveDate.postValue(instaUrl);
                                 }
                            } catch (Exception e) {
                                Log.d(TAG, "onPrimaryClipChanged: " + e.getMessage());
                            }
                        }
                    }
                }
                // Runs after every change, including non-text clips, so the pause applies to each
                // one.
                startPrimaryClipChangedListenerDelayThread();
            }
        };
        clipboardManager.addPrimaryClipChangedListener(changedListener);
    }

    private static void removePrimaryClipChangedListener() {
        clipboardManager.removePrimaryClipChangedListener(changedListener);
    }

    // Pauses the listener briefly so the clipboard change does not fire it again right away
    private static void startPrimaryClipChangedListenerDelayThread() {
        removePrimaryClipChangedListener();
        // new Handler() binds to the Looper of the thread running this method, so the re-add runs
        // on that same thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                clipboardManager.addPrimaryClipChangedListener(changedListener);
            }
        }, 500);
    }

    /**
     * Setting the clip fires the listener like any other copy while it is registered, so the URL
     * reaches the LiveData too.
     */
    public static void setClipData(String url) {
       try {
           clipData = ClipData.newPlainText("suggestedPost", url);
           clipboardManager.setPrimaryClip(clipData);
       } catch (Exception e) {
           Log.d(TAG, "setClipData: " + e.getMessage());
       }
    }
}
