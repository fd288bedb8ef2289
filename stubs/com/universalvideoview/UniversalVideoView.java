// Stand-in for UniversalVideoView (not served): android.widget.VideoView that reports start, pause
// and buffering to the callback the viewer sets.
package com.universalvideoview;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

public class UniversalVideoView extends VideoView {
    private VideoViewCallback videoViewCallback;
    private MediaPlayer mediaPlayer;

    public interface VideoViewCallback {
        /**
         * This stub never calls onScaleChange, whereas UniversalVideoView calls it when its
         * controller switches fullscreen.
         */
        void onScaleChange(boolean isFullscreen);

        void onPause(MediaPlayer mediaPlayer);

        void onStart(MediaPlayer mediaPlayer);

        void onBufferingStart(MediaPlayer mediaPlayer);

        void onBufferingEnd(MediaPlayer mediaPlayer);
    }

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPreparedListener(player -> {
            mediaPlayer = player;
            if (videoViewCallback != null) {
                videoViewCallback.onStart(player);
            }
        });
        setOnInfoListener((player, what, extra) -> {
            if (videoViewCallback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                videoViewCallback.onBufferingStart(player);
            } else if (videoViewCallback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                videoViewCallback.onBufferingEnd(player);
            }
            return false;
        });
    }

    public void setMediaController(UniversalMediaController controller) {
        super.setMediaController(controller.mediaController);
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        videoViewCallback = callback;
    }

    @Override
    public void pause() {
        super.pause();
        if (videoViewCallback != null && mediaPlayer != null) {
            videoViewCallback.onPause(mediaPlayer);
        }
    }
}
