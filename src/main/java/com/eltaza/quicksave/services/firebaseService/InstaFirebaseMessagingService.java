/*
 * Handles Firebase Cloud Messaging callbacks. A new token is stored with a device description as a
 * UserInfo record under the "UserInfo" node of the Realtime Database, and exceptions thrown while
 * building it go to Crashlytics. A message whose data holds "suggestedPost" has that value placed
 * on the clipboard through InstaClipboardManger.
 */
package com.eltaza.quicksave.services.firebaseService;

import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import com.eltaza.quicksave.models.UserInfo;
import com.eltaza.quicksave.others.AppConstants;
import com.eltaza.quicksave.services.InstaClipboardManger;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class InstaFirebaseMessagingService extends FirebaseMessagingService {
    public static final String TAG = "InstaFirebaseMessagingService";

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        Log.d(TAG, "onNewToken: " + token);
        try {
            final int sdkVersion = Build.VERSION.SDK_INT;
            // Takes the name of the VERSION_CODES constant whose value is SDK_INT.
            String codeName = "";
            // The loop does not stop at a match, so the last matching static field wins; for
            // example SDK_INT 30 gives "R". An SDK with no constant leaves codeName empty.
            for (Field field : Build.VERSION_CODES.class.getFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getInt(null) == sdkVersion) {
                    codeName = field.getName();
                }
            }
            FirebaseDatabase database = FirebaseDatabase.getInstance(AppConstants.FIREBASE_URL);
            DatabaseReference myRef = database.getReference("UserInfo");
            // push() makes a fresh key each time, so every token adds a new record instead of
            // replacing the old one.
            String userId = myRef.push().getKey();
            // The four values are joined with spaces, so an empty codeName leaves a trailing
            // space.
            String deviceMode = Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE + " " + codeName;
            UserInfo s = new UserInfo();
            s.setUserId(userId);
            s.setUserDeviceModel(deviceMode);
            s.setUserToken(token);
            // The write is asynchronous and only success is logged; a failed write never reaches
            // the catch below.
            myRef.child(userId).setValue(s).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    if (task.isSuccessful()) {
                        Log.v(TAG, "successfully send to firebase:");
                    }
                }
            });

        } catch (Exception e) {
            // Catches only exceptions thrown synchronously, such as from reflection or database
            // setup.
            FirebaseCrashlytics.getInstance().recordException(e);
            FirebaseCrashlytics.getInstance().log("Exception from InstaFirebaseMessagingService - Sending userInfo to firebase :: " + e.getMessage());
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        if (message.getNotification() != null) {
            Log.d(TAG, "onMessageReceived: " + message.getNotification().getBody());
        }
        // getData has no entry for a missing key, so messages without "suggestedPost" only reach
        // the log line above.
        String openURL = message.getData().get("suggestedPost");
        Log.d(TAG, "onMessageReceived: openURL" + openURL);
        if (openURL != null) {
            InstaClipboardManger.setClipData(openURL);
        }
    }
}
