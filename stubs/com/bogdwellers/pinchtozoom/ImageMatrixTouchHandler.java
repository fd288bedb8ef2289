// Stand-in for pinch-to-zoom's touch handler (not served): a pinch scales the ImageView's matrix
// about the pinch's focus.
package com.bogdwellers.pinchtozoom;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Scales the image matrix by each pinch's factor about its focus; this handler sets no scale
 * bounds and does no panning.
 */
public class ImageMatrixTouchHandler implements View.OnTouchListener {
    private final ScaleGestureDetector scaleGestureDetector;
    private ImageView imageView;

    public ImageMatrixTouchHandler(Context context) {
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                Matrix matrix = new Matrix(imageView.getImageMatrix());
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                imageView.setScaleType(ImageView.ScaleType.MATRIX);
                imageView.setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        imageView = (ImageView) view;
        return scaleGestureDetector.onTouchEvent(event);
    }
}
