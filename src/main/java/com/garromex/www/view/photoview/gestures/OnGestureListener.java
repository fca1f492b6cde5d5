package com.garromex.www.view.photoview.gestures;

/**
 * Receives drag deltas, the start point and velocity of a fling, and a scale factor with its focus
 * point.
 */
public interface OnGestureListener {

    public void onDrag(float dx, float dy);

    public void onFling(float startX, float startY, float velocityX,
                        float velocityY);

    public void onScale(float scaleFactor, float focusX, float focusY);

}
