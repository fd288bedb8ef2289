/*
 * Static helpers shared by the app: finding an Instagram link in text or on the clipboard, listing
 * saved media into one LiveData, telling the media scanner about a new file, and sizing a grid.
 * The progress dialog and the private-account dialog each live in a static field, and showing a
 * new one first closes the old, so at most one of each is open.
 */
package com.eltaza.quicksave.others;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import androidx.lifecycle.MutableLiveData;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonFunctions {

    // A post, reel or tv link first, else a profile link; scheme, host and port are kept.
    private static final Pattern INSTAGRAM_LINK = Pattern.compile(
            "https?://(?:www\\.)?instagram\\.com(?::\\d+)?/(?:(?:p|reel|tv)/[\\w-]+|[\\w.]+)/?(?:\\?\\S*)?");
    private static final String JSON_QUERY = "?__a=1";
    /**
     * One shared LiveData: each call of getSavedImagesAndVideos replaces its value, so observers
     * registered once see every new list.
     */
    private static final MutableLiveData<List<String>> savedImagesAndVideos = new MutableLiveData<>();
    private static ProgressDialog progressDialog;
    private static AlertDialog privateDialog;
    /**
     * True from show until the dialog is dismissed by any means, through its dismiss listener or
     * closePrivateDialog.
     */
    public static boolean privateDialogVisible;

    /**
     * Finds the Instagram link in the text, else null. With isJsonLink the link's query is
     * replaced by the one that asks the page for its JSON.
     */
    public static String getInstagramLink(String text, boolean isJsonLink) {
        if (text == null) {
            return null;
        }
        Matcher matcher = INSTAGRAM_LINK.matcher(text);
        if (!matcher.find()) {
            return null;
        }
        String link = matcher.group();
        if (!isJsonLink) {
            return link;
        }
        // The old query is dropped before the suffix is added: ".../p/AB-1/?igsh=x" becomes
        // ".../p/AB-1/?__a=1", and a link with no query only gains the suffix.
        int query = link.indexOf('?');
        return (query < 0 ? link : link.substring(0, query)) + JSON_QUERY;
    }

    public static String GetClipBoard(Context context) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = clipboardManager.getPrimaryClip();
        // An empty clipboard returns null here instead of reaching getItemAt(0).
        if (clipData == null || clipData.getItemCount() == 0) {
            return null;
        }
        // An item with no text becomes the string "null" through String.valueOf, which matches no
        // link, so it also yields null.
        return getInstagramLink(String.valueOf(clipData.getItemAt(0).getText()), false);
    }

    /**
     * Lists the files saved in the images and videos folders and hands the list to the LiveData's
     * observers. Call it on the main thread.
     */
    public static MutableLiveData<List<String>> getSavedImagesAndVideos() {
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        List<String> paths = new ArrayList<>();
        for (String folder : new String[]{AppConstants.IMAGES_URL, AppConstants.VIDEOS_URL}) {
            // listFiles returns null when the folder does not exist yet or cannot be read, and
            // such a folder adds nothing.
            File[] files = new File(dcim, folder).listFiles();
            if (files != null) {
                // File sorts by path, so each folder's files come in name order, and all images
                // come before all videos because the folders are walked in turn.
                Arrays.sort(files);
                for (File file : files) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        // Observers are notified before this returns, and the same LiveData object is returned
        // every time.
        savedImagesAndVideos.setValue(paths);
        return savedImagesAndVideos;
    }

    public static void InsertInToGallery(File file, Context context) {
        // With null MIME types the scanner infers the type from the file, and with a null callback
        // the call returns before the scan finishes.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }

    public static void ShowProgressDialog(Context context, String message) {
        // Any earlier dialog is dismissed first, so repeated calls never stack dialogs.
        HideProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        // It cannot be cancelled by the user, so only HideProgressDialog removes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void HideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The field is cleared even when the dialog was not showing, so the next Hide is a no-op.
        progressDialog = null;
    }

    public static void PrivateAccountDialog(Context context, String fullName, String userName, String photoUrl) {
        closePrivateDialog();
        ImageView photo = new ImageView(context);
        photo.setAdjustViewBounds(true);
        // Glide loads the photo asynchronously: the dialog shows at once and the image fills in
        // when it arrives.
        Glide.with(context).load(photoUrl).into(photo);
        privateDialog = new AlertDialog.Builder(context)
                .setTitle(fullName)
                .setMessage("@" + userName)
                .setView(photo)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(dialog -> privateDialogVisible = false)
                .show();
        // Set after show(); the dismiss listener sets it back to false.
        privateDialogVisible = true;
    }

    public static void closePrivateDialog() {
        if (privateDialog != null) {
            privateDialog.dismiss();
            privateDialog = null;
        }
        privateDialogVisible = false;
    }

    public static int calculateNoOfColumns(Context context, float columnWidthDp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float screenWidthDp = displayMetrics.widthPixels / displayMetrics.density;
        // Adding 0.5 before truncation rounds to the nearest count: a 411 dp screen with 120 dp
        // columns gives 3.425 + 0.5, so 3; with 150 dp columns it gives 2.74 + 0.5, also 3.
        return (int) (screenWidthDp / columnWidthDp + 0.5);
    }
}
