package com.eltaza.quicksave.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.eltaza.quicksave.models.NotificationUtils;
import com.eltaza.quicksave.services.DownloadInstaItems;
import com.eltaza.quicksave.services.InstaClipboardManger;

/**
 * The launcher: sets up the clipboard watcher, the downloader and the notification channel, hands
 * on a link that a tapped push notification brought, and opens the main screen.
 */
public class SplashScreen extends AppCompatActivity {

    /**
     * Set when the app was opened from a push notification carrying a "suggestedPost" link.
     */
    public static boolean isFirebaseIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InstaClipboardManger.getInstance(getApplicationContext());
        DownloadInstaItems.getInstance(getApplicationContext());
        new NotificationUtils(getApplicationContext());

        String suggestedPost = getIntent().getStringExtra("suggestedPost");
        isFirebaseIntent = suggestedPost != null;
        if (isFirebaseIntent) {
            InstaClipboardManger.setClipData(suggestedPost);
        }
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
