// Replacement for the pinchtozoom library's ImageMatrixTouchHandler (the registry doesn't serve
// it): one finger pans and two fingers pinch-zoom an ImageView through its image matrix.
package com.bogdwellers.pinchtozoom;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Each gesture starts from a snapshot of the image matrix. startPan saves it on the first finger
 * down and when the second of two fingers lifts, and a second finger saves it for zooming. Every
 * move resets the matrix to that snapshot, then adds the whole shift or scale since.
 */
public class ImageMatrixTouchHandler implements View.OnTouchListener {

    private final Matrix startMatrix = new Matrix();
    private final Matrix matrix = new Matrix();
    private float startX, startY;
    private float startDistance;
    private float midX, midY;
    private boolean zooming;

    public ImageMatrixTouchHandler(Context context) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        ImageView imageView = (ImageView) view;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
                    // Start from the matrix the current scale type has laid the image out with.
                    matrix.set(imageView.getImageMatrix());
                    imageView.setScaleType(ImageView.ScaleType.MATRIX);
                    imageView.setImageMatrix(matrix);
                }
                startPan(imageView, event, 0);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    startMatrix.set(imageView.getImageMatrix());
                    startDistance = distance(event);
                    midX = (event.getX(0) + event.getX(1)) / 2;
                    midY = (event.getY(0) + event.getY(1)) / 2;
                    zooming = true;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Pan on with the finger that stays down.
                zooming = false;
                startPan(imageView, event, event.getActionIndex() == 0 ? 1 : 0);
                break;
            case MotionEvent.ACTION_MOVE:
                matrix.set(startMatrix);
                if (zooming) {
                    float scale = distance(event) / startDistance;
                    matrix.postScale(scale, scale, midX, midY);
                } else {
                    matrix.postTranslate(event.getX(0) - startX, event.getY(0) - startY);
                }
                imageView.setImageMatrix(matrix);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                zooming = false;
                break;
        }
        return true;
    }

    private void startPan(ImageView imageView, MotionEvent event, int pointerIndex) {
        startMatrix.set(imageView.getImageMatrix());
        startX = event.getX(pointerIndex);
        startY = event.getY(pointerIndex);
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
