/*
 * Contract for a detector that takes raw touch events and reports recognized gestures to one
 * listener.
 */
package com.garromex.www.view.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    public boolean isScaling();

    public boolean onTouchEvent(MotionEvent ev);

    public void setOnGestureListener(OnGestureListener listener);

}
