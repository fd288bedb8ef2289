/*
 * Tests the Firebase messaging service built through Robolectric. New tokens must land in the
 * in-memory database under UserInfo, one record each. A data message carrying "suggestedPost" must
 * be copied to the clipboard and fetched on the home screen. A SplashScreen launch intent with the
 * same extra must set isFirebaseIntent and show the post.
 */
package com.eltaza.quicksave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Intent;

import com.eltaza.quicksave.activities.SplashScreen;
import com.eltaza.quicksave.others.AppConstants;
import com.eltaza.quicksave.services.firebaseService.InstaFirebaseMessagingService;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PushTest extends AppTestBase {

    /**
     * Each call builds and creates a new service, so the two tokens below come from separate
     * instances.
     */
    private InstaFirebaseMessagingService service() {
        return Robolectric.buildService(InstaFirebaseMessagingService.class).create().get();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void eachNewTokenIsStoredAsItsOwnRecord() throws Exception {
        service().onNewToken("tok-A");
        service().onNewToken("tok-B");
        idle();
        // The database's root field is package-private in another package, so it is read by
        // reflection.
        Field root = FirebaseDatabase.class.getDeclaredField("root");
        root.setAccessible(true);
        Map<String, Map<String, Object>> records = (Map<String, Map<String, Object>>)
                ((Map<String, Object>) root.get(FirebaseDatabase.getInstance(AppConstants.FIREBASE_URL))).get("UserInfo");
        // Two records show that each token went under its own key rather than overwriting one
        // record, and each record's userId must equal its key.
        assertEquals(2, records.size());
        Set<Object> tokens = new HashSet<>();
        records.forEach((key, record) -> {
            assertEquals(key, record.get("userId"));
            tokens.add(record.get("userToken"));
        });
        assertEquals(new HashSet<>(Arrays.asList("tok-A", "tok-B")), tokens);
        // Exactly one success log line under the service's TAG is expected for each token.
        assertEquals(2, ShadowLog.getLogsForTag(InstaFirebaseMessagingService.TAG).stream()
                .filter(log -> log.msg.equals("successfully send to firebase:")).count());
    }

    @Test
    public void suggestedPostMessageIsCopiedAndFetched() throws Exception {
        String link = post("SUG", "1.jpg", "2.jpg");
        start();
        // start() runs first so that the home screen is there to fetch the copied link.
        service().onMessageReceived(new RemoteMessage.Builder("app").addData("suggestedPost", link).build());
        ClipboardManager clipboard = context.getSystemService(ClipboardManager.class);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        awaitHomeItems(2);
    }

    @Test
    public void openedFromANotificationShowsTheSuggestedPost() throws Exception {
        Intent intent = new Intent(context, SplashScreen.class).putExtra("suggestedPost", post("SUG", "1.jpg"));
        start(intent);
        assertTrue(SplashScreen.isFirebaseIntent);
        awaitHomeItems(1);
    }
}
