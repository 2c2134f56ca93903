/*
 * Callback contract through which FloatBall forwards raw MotionEvents during a gesture.
 */
package com.xh.libcommon.pack;

import android.view.MotionEvent;

public interface BallTouchListener {
    void onTouchMove(MotionEvent event);

    void onTouchDown(MotionEvent event);

    void onTouchUp(MotionEvent event);
}
