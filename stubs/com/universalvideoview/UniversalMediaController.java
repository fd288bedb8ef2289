// Stand-in for UniversalVideoView's controller (not served): holds an android.widget.MediaController,
// which UniversalVideoView hands to android.widget.VideoView.
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.MediaController;

public class UniversalMediaController extends FrameLayout {
    final MediaController mediaController;

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        mediaController = new MediaController(context);
    }
}
