package com.eltaza.quicksave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import com.eltaza.quicksave.activities.SettingsActivity;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void startsToTheMainScreenWithBothPagesAndOpensSettings() {
        start();
        assertNotNull(homeView(R.id.btnTryAgain));
        assertNotNull(homeView(R.id.itemRecyclerView));
        assertNotNull(historyView(R.id.itemRecyclerView));
        assertNotNull(historyView(R.id.textViewInfo));

        main.findViewById(R.id.btnSettings).performClick();
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
