/*
 * Exercises the saved-items screen against two files written into DCIM before each test: an image
 * under "QuickSave Images" and a video under "QuickSave Videos". The helpers cell, count and
 * choose read the grid and the counter and drive a cell's popup menu. The tests cover the listing
 * and its count, deleting down to the empty-state text, sharing through a chooser whose stream URI
 * resolves back to the video, reloading after the files vanish, and opening each kind in
 * ItemViewerActivity. The assertions on the play overlay expect the image at grid position 0 and
 * the video at position 1.
 */
package com.eltaza.quicksave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltaza.quicksave.activities.ItemViewerActivity;
import com.eltaza.quicksave.others.CommonFunctions;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class HistoryTest extends AppTestBase {
    /**
     * Set fresh in saveFiles before each test; the tests check or delete these real files to
     * confirm what the app did to disk.
     */
    private File image, video;

    @Before
    public void saveFiles() throws Exception {
        // As on a device, DCIM lies in the external storage folder that FileProvider's external-path names.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        image = new File(dcim, "QuickSave Images/ABC_1.jpg");
        video = new File(dcim, "QuickSave Videos/ABC_2.mp4");
        // The files are written before start() because the first test expects a count of 2 without
        // triggering any reload.
        write(image, "image");
        write(video, "video");
        start();
    }

    /**
     * Idles the main looper for 100 ms first so pending adapter and layout work lands;
     * findViewHolderForAdapterPosition gives null for a position that is not laid out, and the
     * dereference would then throw.
     */
    private View cell(int position) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        RecyclerView grid = historyView(R.id.itemRecyclerView);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Gives the counter text exactly as shown, such as "TOTAL ITEMS : 2", so callers compare the
     * whole formatted string.
     */
    private String count() {
        return ((TextView) historyView(R.id.itemCountTextView)).getText().toString();
    }

    /**
     * The delete button opens a popup menu that also holds share; the chosen item is passed
     * straight to the popup's listener through the shadow, which stands in for tapping that menu
     * entry.
     */
    private void choose(int position, int menuItem) {
        cell(position).findViewById(R.id.btnDelete).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(menuItem));
    }

    @Test
    public void listsSavedFilesAndDeletesThemToTheEmptyState() {
        // Position 0 has no play overlay and position 1 has one, so the image is listed first and
        // the video second.
        assertEquals("TOTAL ITEMS : 2", count());
        assertEquals(View.GONE, cell(0).findViewById(R.id.playCardView).getVisibility());
        assertEquals(View.VISIBLE, cell(1).findViewById(R.id.playCardView).getVisibility());

        choose(0, R.id.deleteItem);
        assertFalse(image.exists());
        assertEquals("TOTAL ITEMS : 1", count());

        // Once the image at position 0 is deleted, the video moves up to position 0, so the second
        // delete also targets 0.
        choose(0, R.id.deleteItem);
        assertFalse(video.exists());
        // With no items left, the counter is hidden and the info text is shown in its place.
        assertEquals(View.GONE, historyView(R.id.itemCountTextView).getVisibility());
        assertEquals(View.VISIBLE, historyView(R.id.textViewInfo).getVisibility());
    }

    @Test
    public void shareStartsAChooser() {
        choose(1, R.id.shareItem);
        // The chooser is started from the main activity, so its shadow records the intent.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/*", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // Querying the stream URI through the content resolver shows that it resolves to the video
        // file: the display name and size must match the file on disk.
        try (Cursor file = context.getContentResolver().query(stream, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals(video.getName(), file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(video.length(), file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void aReloadAfterTheFilesAreGoneEmptiesTheGrid() {
        image.delete();
        video.delete();
        // The files are removed without the app's knowledge, and then the reload is called
        // directly; idle() lets the result reach the grid before the adapter count is read.
        CommonFunctions.getSavedImagesAndVideos();
        idle();
        assertEquals(0, ((RecyclerView) historyView(R.id.itemRecyclerView)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, historyView(R.id.textViewInfo).getVisibility());
    }

    /**
     * Robolectric only records started intents, so the intent that the cell click started is used
     * to build and set up the viewer by hand.
     */
    private ItemViewerActivity open(int position) {
        cell(position).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(ItemViewerActivity.class, intent).setup().get();
    }

    @Test
    public void imageOpensZoomableAndVideoOpensInThePlayer() {
        ItemViewerActivity viewer = open(0);
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.itemImageViewer).getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.video_layout).getVisibility());

        viewer = open(1);
        assertEquals(View.GONE, viewer.findViewById(R.id.itemImageViewer).getVisibility());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.video_layout).getVisibility());

        // Back in the viewer must finish it.
        viewer.onBackPressed();
        assertTrue(viewer.isFinishing());
    }
}
