/*
 * Shared string constants: web addresses, the two folder names used under DCIM, and the file
 * endings given to saved images and videos.
 */
package com.eltaza.quicksave.others;

public class AppConstants {
    public static final String PRIVACY_POLICY = "https://example.com/privacy-policy";
    public static final String DEVELOPER_ROOT = "https://example.com/more-apps";
    public static final String FIREBASE_URL = "https://example-app.firebaseio.com";
    // Folders under DCIM that hold the saved images and videos.
    public static final String IMAGES_URL = "QuickSave Images";
    public static final String VIDEOS_URL = "QuickSave Videos";
    /**
     * The leading dot is part of each value, so it is appended straight onto a base name.
     */
    public static final String FILE_IMAGE = ".jpg";
    public static final String FILE_VIDEO = ".mp4";
}
