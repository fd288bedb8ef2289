/*
 * Checks that a plain start reaches the main screen with views from both the home and the history
 * pages, creates the pickup notification channel, and has a settings button that starts
 * SettingsActivity.
 */
package com.eltaza.quicksave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;

import com.eltaza.quicksave.activities.SettingsActivity;
import com.eltaza.quicksave.models.NotificationUtils;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void startsToTheMainScreenWithBothPagesAndOpensSettings() {
        start();
        assertNotNull(homeView(R.id.btnTryAgain));
        assertNotNull(homeView(R.id.itemRecyclerView));
        assertNotNull(historyView(R.id.itemRecyclerView));
        assertNotNull(historyView(R.id.textViewInfo));
        // getNotificationChannel gives null for a channel that was never created, so this proves
        // the channel exists after startup.
        assertNotNull(context.getSystemService(NotificationManager.class)
                .getNotificationChannel(NotificationUtils.PICKUP_CHANNEL_ID));

        main.findViewById(R.id.btnSettings).performClick();
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
