/*
 * Shows one saved item full screen, chosen by the "itemUrl" extra. A path containing ".mp4" plays
 * in the video view with its media controller, and one containing ".jpg" loads through Glide into
 * an image view with pinch-to-zoom. Anything else leaves the layout as inflated. Views are looked
 * up once in InitializeControls before the extra is read, and going back asks AdMobController to
 * show an interstitial ad.
 */
package com.eltaza.quicksave.activities;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bogdwellers.pinchtozoom.ImageMatrixTouchHandler;
import com.bumptech.glide.Glide;
import com.eltaza.quicksave.R;
import com.eltaza.quicksave.others.AdMobController;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

public class ItemViewerActivity extends AppCompatActivity {
    private static final String TAG = "ItemViewActivity";
    private ImageView itemImageViewer;
    private FrameLayout video_layout;
    private UniversalVideoView mVideoView;
    private UniversalMediaController mMediaController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_viewer);

        getSupportActionBar().hide();
        // This must run before the extras are handled, because both branches below use the view
        // fields it fills.
        InitializeControls();


        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String itemUrl = extras.getString("itemUrl");

            // The ".mp4" test comes first, so a path such as "clip.mp4.jpg" counts as video. With
            // neither substring present, no view is shown or hidden here.
            if (itemUrl.contains(".mp4")) {
                video_layout.setVisibility(View.VISIBLE);
                itemImageViewer.setVisibility(View.GONE);

                // Playback starts at once, and the controller bound in InitializeControls supplies
                // the on-screen controls.
                mVideoView.setVideoURI(Uri.parse(itemUrl));
                mVideoView.start();

                mVideoView.setVideoViewCallback(new UniversalVideoView.VideoViewCallback() {
                    @Override
                    public void onPause(MediaPlayer mediaPlayer) {

                        Log.d(TAG, "onPause UniversalVideoView callback");
                    }

                    @Override
                    public void onStart(MediaPlayer mediaPlayer) {

                        Log.d(TAG, "onStart UniversalVideoView callback");
                        // Unlike the other callbacks, which only log, this one also calls start on
                        // the player it is given.
                        mediaPlayer.start();
                    }

                    @Override
                    public void onBufferingStart(MediaPlayer mediaPlayer) {

                        Log.d(TAG, "onBufferingStart UniversalVideoView callback");

                    }

                    @Override
                    public void onBufferingEnd(MediaPlayer mediaPlayer) {

                        Log.d(TAG, "onBufferingEnd UniversalVideoView callback");

                    }

                    @Override
                    public void onScaleChange(boolean b) {

                    }
                });


            } else if (itemUrl.contains(".jpg")) {
                video_layout.setVisibility(View.GONE);
                itemImageViewer.setVisibility(View.VISIBLE);
                Glide.with(this).load(itemUrl).into(itemImageViewer);

                // The touch handler changes the image matrix on pinch and drag gestures, which
                // gives zoom and pan on the picture.
                itemImageViewer.setOnTouchListener(new ImageMatrixTouchHandler(this));
            }
        }


    }

    private void InitializeControls() {
        itemImageViewer = findViewById(R.id.itemImageViewer);
        video_layout = findViewById(R.id.video_layout);
        mVideoView = findViewById(R.id.videoView);
        mMediaController = findViewById(R.id.media_controller);
        mVideoView.setMediaController(mMediaController);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This runs after super.onBackPressed, so the ad request comes once the activity has begun
        // to finish.
        AdMobController.showInterstitialAd();
    }
}
