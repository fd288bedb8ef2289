package com.eltaza.quicksave.services;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.eltaza.quicksave.fragments.ViewModel.HomeFragmentViewModel;
import com.eltaza.quicksave.models.InstaModelClass;
import com.eltaza.quicksave.others.AppConstants;
import com.eltaza.quicksave.others.CommonFunctions;

import java.io.File;

/**
 * Holds one app-wide download state in static fields. Only the last enqueued download id is kept
 * for the progress, and the completion receiver reports on the download its broadcast names.
 */
public class DownloadInstaItems {
    private static DownloadManager downloadManager;
    private static long downloadedId;
    private static DownloadInstaItems mInstance;
    private static MutableLiveData<String> downloadedFile;
    private static final String TAG = "DownloadInstaItems";

    private DownloadInstaItems() {
    }

    /**
     * Must run before downloadCurrentFile or the receiver, because only this sets the
     * DownloadManager and the LiveData. Contexts passed on later calls are ignored.
     */
    public static DownloadInstaItems getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DownloadInstaItems();
            downloadedFile = new MutableLiveData<>();
            initializeDownloadManagerService(context);
        }
        return mInstance;
    }

    /**
     * Returns null until getInstance has run once.
     */
    public static MutableLiveData<String> getDownloadedFile() {
        return downloadedFile;
    }

    private static void initializeDownloadManagerService(Context context) {
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public static void downloadCurrentFile(InstaModelClass imc, String shortCode, String fileExtension) {
        Uri downloadUri;
        String File_EXTENSION = "";
        // Any value other than exactly "true" is treated as an image, and a null value throws
        // here.
        if (imc.getIs_video().equals("true")) {
            downloadUri = Uri.parse(imc.getVideo_url());
            File_EXTENSION = AppConstants.FILE_VIDEO;
        } else {
            downloadUri = Uri.parse(imc.getDisplay_url());
            File_EXTENSION = AppConstants.FILE_IMAGE;
        }

        DownloadManager.Request request = new DownloadManager.Request(downloadUri);

        // Set what type of network the download can happen over also if is user want to use it while roaming or not
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(false);

        // Visibility of the download Notification
        request.setTitle("QuickSave");
        request.setDescription("Downloading...");
        request.setVisibleInDownloadsUi(true);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        // This call replaces the one above, so the notification stays after completion.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        // Set the local destination for the downloaded file to a path
        // within the public DCIM directory

        if (imc.getIs_video().equals("true")) {
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DCIM, AppConstants.VIDEOS_URL + File.separator + imc.getId() + File_EXTENSION);
        } else {
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DCIM, AppConstants.IMAGES_URL + File.separator + imc.getId() + File_EXTENSION);
        }
        // Replaces the previous id, so the progress follows the newest download.
        downloadedId = downloadManager.enqueue(request);
        progressHandler.removeCallbacks(postProgress);
        progressHandler.post(postProgress);
    }

    private static final Handler progressHandler = new Handler(Looper.getMainLooper());

    /**
     * While the last enqueued download runs, posts its percent to the view model every half second.
     */
    private static final Runnable postProgress = new Runnable() {
        @SuppressLint("Range")
        @Override
        public void run() {
            Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadedId));
            if (cursor != null && cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                long total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                long soFar = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                cursor.close();
                if (total > 0) {
                    HomeFragmentViewModel.getDownloadedFileProgress().postValue(String.valueOf(soFar * 100 / total));
                }
                if (status != DownloadManager.STATUS_SUCCESSFUL && status != DownloadManager.STATUS_FAILED) {
                    progressHandler.postDelayed(this, 500);
                }
            }
        }
    };

    /**
     * Pair this with unregisterDownloadMangerReceiver. Unregistering a receiver that was never
     * registered throws IllegalArgumentException.
     */
    public static void registerDownloadMangerReceiver(Context context){
        context.registerReceiver(onDownloadComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    public static void unregisterDownloadMangerReceiver(Context context){
        context.unregisterReceiver(onDownloadComplete);
    }

    public static BroadcastReceiver onDownloadComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
                 // The query uses the id carried in the intent, so each finished download is reported.
                 Cursor cursor = downloadManager.query(
                        new DownloadManager.Query().setFilterById(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)));

                  if (cursor != null) {
                    cursor.moveToFirst();
                    try {
                        // An empty cursor or a download that did not succeed throws here. The catch
                        // below logs it, tells the user and posts "FileDownloadFailed".
                        @SuppressLint("Range") int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        if (status != DownloadManager.STATUS_SUCCESSFUL) {
                            throw new IllegalStateException("download status " + status);
                        }
                        @SuppressLint("Range") String uriString = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        CommonFunctions.InsertInToGallery(new File(Uri.parse(uriString).getPath()), context);
                        Toast.makeText(context, "File Downloaded Successfully", Toast.LENGTH_SHORT).show();
                        // setValue needs the main thread, where this receiver runs by default.
                        downloadedFile.setValue("FileDownloaded");
                    } catch (Exception e) {
                        Log.d(TAG, "onReceive BroadcastReceiver: " + e.getMessage());
                        Toast.makeText(context, "File Download Failed", Toast.LENGTH_SHORT).show();
                        downloadedFile.setValue("FileDownloadFailed");
                    }
                    cursor.close();
                 }
        }
    };


}
