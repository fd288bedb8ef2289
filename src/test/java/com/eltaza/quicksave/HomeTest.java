/*
 * Drives the home screen from clipboard text: each test copies a link built by post or profile, or
 * plain text, and then waits for the items, layouts, dialogs or toasts that the fetch produces.
 * Some tests copy before start() and others after it, so both a link present at launch and one
 * copied while the app runs are exercised. The last test checks CommonFunctions.getInstagramLink
 * directly, covering which links it accepts and how it rewrites a query.
 */
package com.eltaza.quicksave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltaza.quicksave.others.CommonFunctions;
import com.eltaza.quicksave.others.SharePref;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;


public class HomeTest extends AppTestBase {

    @Test
    public void copiedPostLinkShowsEveryItemAndTheCounterFollowsTheScroll() throws Exception {
        // The link is wrapped in other words and followed by "?utm=x", so it has to be found
        // inside the text.
        copy(context, "look at this " + post("ABC", "1.jpg", "2.jpg", "3.jpg") + "?utm=x");
        start();
        RecyclerView pager = awaitHomeItems(3);
        TextView counter = homeView(R.id.textViewFileCount);
        // The counter is 1-based: the first item reads "1/3".
        assertEquals("1/3", counter.getText().toString());
        assertEquals(View.VISIBLE, homeView(R.id.btnDownloadAll).getVisibility());
        assertEquals(View.VISIBLE, homeView(R.id.innerCardView).getVisibility());

        pager.smoothScrollToPosition(1);
        // smoothScrollToPosition animates, so the looper runs a full second for the scroll to
        // settle before the counter should read "2/3".
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("2/3", counter.getText().toString());
    }

    @Test
    public void singleItemPostHidesDownloadAll() throws Exception {
        // Here the app starts first and the link is copied while it runs.
        start();
        copy(context, post("ONE", "photo.jpg"));
        awaitHomeItems(1);
        assertEquals("1/1", ((TextView) homeView(R.id.textViewFileCount)).getText().toString());
        // With only one item, download-all is hidden.
        assertEquals(View.GONE, homeView(R.id.btnDownloadAll).getVisibility());
    }

    @Test
    public void profileWithProfilePhotosNotAllowedShowsThePrivateDialog() throws Exception {
        // Stored before start() so that the setting is already in place when the profile is
        // fetched.
        SharePref.getInstance(context).setAllowProfilePhoto(false);
        copy(context, profile("jane.doe", "Jane Doe.jpg"));
        start();
        // ProgressDialog is a subclass of AlertDialog, so a loading dialog can be the latest one;
        // the wait skips it until the result dialog appears.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The title is the full name taken from the picture's name "Jane Doe.jpg", and the message
        // is the username prefixed with "@".
        assertEquals("Jane Doe", shadowOf(dialog).getTitle().toString());
        assertEquals("@jane.doe", shadowOf(dialog).getMessage().toString());
        assertEquals(View.VISIBLE, homeView(R.id.noDataLayout).getVisibility());
    }

    @Test
    public void profileWithProfilePhotosAllowedShowsThePhoto() throws Exception {
        // The profile-photo setting keeps its default, which SettingsTest shows as on, so the
        // photo loads instead of the private dialog.
        copy(context, profile("jane.doe", "Jane Doe.jpg"));
        start();
        awaitHomeItems(1);
        assertEquals(View.GONE, homeView(R.id.noDataLayout).getVisibility());
    }

    @Test
    public void textWithoutLinkShowsTheNoLinkLayout() {
        copy(context, "just some words");
        start();
        assertEquals(View.VISIBLE, homeView(R.id.noLinkLayout).getVisibility());
        assertEquals(View.GONE, homeView(R.id.innerCardView).getVisibility());
    }

    @Test
    public void noNetworkShowsTheNoInternetLayoutAndTryAgainFetches() throws Exception {
        copy(context, post("ABC", "1.jpg"));
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The active network is saved and then cleared to simulate being offline; it is put back
        // before Try Again is clicked.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        start();
        assertEquals(View.VISIBLE, homeView(R.id.noInternetLayout).getVisibility());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        homeView(R.id.btnTryAgain).performClick();
        awaitHomeItems(1);
        assertEquals(View.GONE, homeView(R.id.noInternetLayout).getVisibility());
    }

    @Test
    public void serverErrorShowsAToast() throws Exception {
        start();
        // A post with no file names is expected to end in the server-error toast.
        copy(context, post("MISSING"));
        waitFor(() -> "Something went wrong on server side.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void instagramLinkRules() {
        // Accepted links: one found inside text, http with a port, and a profile link. Another
        // host and the word "null" give null. With true, the query "?igshid=1" becomes "?__a=1".
        assertEquals("https://www.instagram.com/p/Ab_1-x/",
                CommonFunctions.getInstagramLink("see https://www.instagram.com/p/Ab_1-x/ now", false));
        assertEquals("http://instagram.com:8080/reel/XYZ",
                CommonFunctions.getInstagramLink("http://instagram.com:8080/reel/XYZ", false));
        assertEquals("https://instagram.com/jane.doe/",
                CommonFunctions.getInstagramLink("https://instagram.com/jane.doe/", false));
        assertNull(CommonFunctions.getInstagramLink("https://example.com/p/ABC/", false));
        assertNull(CommonFunctions.getInstagramLink("null", false));
        assertEquals("http://www.instagram.com:8080/tv/XYZ/?__a=1",
                CommonFunctions.getInstagramLink("http://www.instagram.com:8080/tv/XYZ/?igshid=1", true));
    }
}
