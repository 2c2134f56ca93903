/*
 * Runs FloatBall's touch handling but reports every event as consumed.
 */
package com.xh.libcommon.pack;

import android.app.Activity;
import android.view.MotionEvent;

/**
 * 消耗事件
 */
public class ConsumingFloatBall  extends FloatBall {

    public ConsumingFloatBall(Activity context) {
        super(context, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // Claiming ACTION_DOWN makes Android deliver the gesture's later MOVE and UP events to
        // this view.
        return true;
    }
}
