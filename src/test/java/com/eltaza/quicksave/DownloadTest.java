/*
 * Tests the download path under Robolectric: each test starts the app, copies a link to a post
 * served from the temporary folder, waits for the Home pager to fill, then clicks the download
 * controls. ShadowDownloadManager only records each request, so complete plays the download
 * manager's part and sends the completion broadcast. The assertions cover the destination folder
 * and file name, the toasts, which buttons are enabled, the History count and what reaches the
 * media scanner.
 */
package com.eltaza.quicksave;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

public class DownloadTest extends AppTestBase {
    /**
     * Request ids start at 0 and rise by one for each enqueue, which request(0), request(1) and
     * request(2) below depend on.
     */
    private ShadowDownloadManager downloads;

    @Before
    public void shadowDownloads() {
        downloads = shadowOf(context.getSystemService(DownloadManager.class));
    }

    private void fetch(String link, int items) throws Exception {
        start();
        // The link is copied once the app is running, so the clipboard change reaches the listener
        // and the Home page fetches it; awaitHomeItems then waits for that many items.
        copy(context, link);
        awaitHomeItems(items);
    }

    private ShadowDownloadManager.ShadowRequest request(long id) {
        return shadowOf(downloads.getRequest(id));
    }

    /** Plays DownloadManager's part: fetches the URI into the destination and reports completion. */
    private byte[] complete(long id) throws Exception {
        ShadowDownloadManager.ShadowRequest request = request(id);
        byte[] bytes;
        // The bytes are read over HTTP from the request's URI, so a wrong URI fails here or gives
        // bytes that differ from the served file.
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            bytes = in.readAllBytes();
        }
        // The file is written where the app asked, so it can later be compared with the source.
        File destination = new File(request.getDestination().getPath());
        destination.getParentFile().mkdirs();
        Files.write(destination.toPath(), bytes);
        // Sizes and status are set before the broadcast, so any query made when the broadcast
        // arrives sees a finished download.
        request.setTotalSize(bytes.length);
        request.setBytesSoFar(bytes.length);
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Runs the main looper so the broadcast and the screen updates it causes finish before
        // this returns.
        idle();
        return bytes;
    }

    @Test
    public void downloadsTheShownItemIntoTheGalleryOnce() throws Exception {
        fetch(post("ABC", "1.jpg", "2.jpg", "3.jpg"), 3);
        RecyclerView pager = homeView(R.id.itemRecyclerView);
        // Scrolls to the second of three items; idling a second lets the smooth scroll settle so
        // that item is the one shown.
        pager.smoothScrollToPosition(1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        homeView(R.id.downloadFileCardView).performClick();
        assertEquals(1, downloads.getRequestCount());
        Uri destination = request(0).getDestination();
        // Post ABC, item 2.jpg, is saved as ABC_2.jpg: the code, an underscore and the served
        // name, in the images folder.
        assertTrue(destination.getPath(), destination.getPath().endsWith("/DCIM/QuickSave Images/ABC_2.jpg"));
        // Download all stays disabled while a download runs.
        assertEquals(false, homeView(R.id.btnDownloadAll).isEnabled());

        byte[] bytes = complete(0);
        assertArrayEquals(Files.readAllBytes(new File(folder.getRoot(), "p/ABC/2.jpg").toPath()), bytes);
        assertArrayEquals(bytes, Files.readAllBytes(new File(destination.getPath()).toPath()));
        assertEquals("File Downloaded Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(homeView(R.id.btnDownloadAll).isEnabled());
        assertTrue(homeView(R.id.downloadFileCardView).isEnabled());
        // After completion the History page recounts the saved files and shows one.
        assertEquals("TOTAL ITEMS : 1", ((TextView) historyView(R.id.itemCountTextView)).getText().toString());

        // A second click on the same item finds the file already saved, shows a toast instead of
        // enqueueing, and the request count stays 1.
        homeView(R.id.downloadFileCardView).performClick();
        assertEquals("File Already Downloaded", ShadowToast.getTextOfLatestToast());
        assertEquals(1, downloads.getRequestCount());
    }

    @Test
    public void showsTheProgressOfARunningDownload() throws Exception {
        fetch(post("ONE", "photo.jpg"), 1);
        homeView(R.id.downloadFileCardView).performClick();
        // 50 of 200 bytes reads as 25 %; idling half a second lets the screen's next progress
        // update run.
        request(0).setStatus(DownloadManager.STATUS_RUNNING);
        request(0).setTotalSize(200);
        request(0).setBytesSoFar(50);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(" Downloading 25 %...", ((TextView) homeView(R.id.downloadedFileTextView)).getText().toString());
    }

    @Test
    public void downloadAllSendsVideosToTheVideosFolder() throws Exception {
        fetch(post("ALL", "a.jpg", "b.mp4", "c.jpg"), 3);
        homeView(R.id.btnDownloadAll).performClick();
        // One request per item in pager order, so ids 0, 1 and 2 belong to a.jpg, b.mp4 and c.jpg.
        assertEquals(3, downloads.getRequestCount());
        assertTrue(request(1).getDestination().getPath().endsWith("/DCIM/QuickSave Videos/ALL_b.mp4"));
        assertTrue(request(1).getUri().getPath().endsWith("/ALL/b.mp4"));
        assertTrue(request(2).getDestination().getPath().endsWith("/DCIM/QuickSave Images/ALL_c.jpg"));

        // The first finishes while the others still run: that file is the one put into the gallery.
        complete(0);
        assertEquals(Collections.singleton(request(0).getDestination().getPath()), ShadowMediaScannerConnection.getSavedPaths());
    }

    @Test
    public void aFailedDownloadIsNotReportedAsSaved() throws Exception {
        fetch(post("ONE", "photo.jpg"), 1);
        homeView(R.id.downloadFileCardView).performClick();
        // A failed status with the completion broadcast for id 0 must show a failure toast, scan
        // nothing and enable the download button again.
        request(0).setStatus(DownloadManager.STATUS_FAILED);
        context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        idle();
        assertEquals("File Download Failed", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
        assertTrue(homeView(R.id.downloadFileCardView).isEnabled());
    }

    @Test
    public void aShorterPostFetchedByTryAgainDownloadsItsOwnItem() throws Exception {
        fetch(post("ABC", "1.jpg", "2.jpg", "3.jpg"), 3);
        // Copied while the clipboard listener pauses after the first link, so Try again fetches it.
        copy(context, post("ONE", "photo.jpg"));
        RecyclerView pager = homeView(R.id.itemRecyclerView);
        // The third item is shown before Try again, so the new one-item post must not reuse index
        // 2; its download is named ONE_photo.jpg.
        pager.smoothScrollToPosition(2);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        homeView(R.id.btnTryAgain).performClick();
        awaitHomeItems(1);
        homeView(R.id.downloadFileCardView).performClick();
        assertTrue(request(0).getDestination().getPath().endsWith("/ONE_photo.jpg"));
    }

    @Test
    public void noNetworkAtDownloadShowsAToast() throws Exception {
        fetch(post("ONE", "photo.jpg"), 1);
        // With no active network the connectivity check reports offline before any request is
        // made.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        homeView(R.id.downloadFileCardView).performClick();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertEquals(0, downloads.getRequestCount());
    }
}
