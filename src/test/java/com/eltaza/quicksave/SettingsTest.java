/*
 * Opens SettingsActivity the way a user would, from the main screen's settings button. It checks
 * that the switches keep their state across a reopen, that the policy and more-apps cards open
 * their addresses, and that back finishes the activity.
 */
package com.eltaza.quicksave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Switch;

import com.eltaza.quicksave.activities.SettingsActivity;
import com.eltaza.quicksave.others.AppConstants;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SettingsTest extends AppTestBase {

    /**
     * Every call restarts the app and builds a new SettingsActivity from the recorded intent, so a
     * second call shows what was stored rather than what is still on screen.
     */
    private SettingsActivity open() {
        start();
        main.findViewById(R.id.btnSettings).performClick();
        return Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void switchesAreStoredAndShownAgain() {
        SettingsActivity settings = open();
        Switch profile = settings.findViewById(R.id.profileSwitch);
        Switch autoSave = settings.findViewById(R.id.autoSaveSwitch);
        // Defaults: profile photos on, auto-save off.
        assertTrue(profile.isChecked());
        assertFalse(autoSave.isChecked());
        profile.performClick();
        autoSave.performClick();

        settings = open();
        assertFalse(((Switch) settings.findViewById(R.id.profileSwitch)).isChecked());
        // The account switch is expected off as well, though this test never clicks it.
        assertFalse(((Switch) settings.findViewById(R.id.accountSwitch)).isChecked());
        assertTrue(((Switch) settings.findViewById(R.id.autoSaveSwitch)).isChecked());
    }

    @Test
    public void linksOpenTheirAddressesAndBackCloses() {
        SettingsActivity settings = open();
        settings.findViewById(R.id.privacyPolicyCardView).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(AppConstants.PRIVACY_POLICY, intent.getDataString());

        settings.findViewById(R.id.moreAppsCardView).performClick();
        assertEquals(AppConstants.DEVELOPER_ROOT, shadowOf(settings).getNextStartedActivity().getDataString());

        settings.findViewById(R.id.btnBack).performClick();
        assertTrue(settings.isFinishing());
    }
}
