package com.eltaza.quicksave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Intent;

import com.eltaza.quicksave.activities.SplashScreen;
import com.eltaza.quicksave.services.firebaseService.InstaFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class PushTest extends AppTestBase {

    private InstaFirebaseMessagingService service() {
        return Robolectric.buildService(InstaFirebaseMessagingService.class).create().get();
    }

    @Test
    public void newTokenIsSentToTheDatabase() {
        service().onNewToken("token-1");
        idle();
        assertTrue(ShadowLog.getLogsForTag(InstaFirebaseMessagingService.TAG).stream()
                .anyMatch(log -> log.msg.equals("successfully send to firebase:")));
    }

    @Test
    public void suggestedPostMessageIsCopiedAndFetched() throws Exception {
        String link = post("SUG", "1.jpg", "2.jpg");
        start();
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
