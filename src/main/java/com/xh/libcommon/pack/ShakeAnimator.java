/*
 * Shakes a view on a decoded-name property between -10 and 10 over one second.
 * CycleInterpolator(5) repeats the swing five times within that second.
 */
package com.xh.libcommon.pack;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.CycleInterpolator;

public class ShakeAnimator extends BaseViewAnimator {

    {
        duration = 1000;
    }

    @Override
    public void prepareAnimation(View view) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, StringDecoder.decode(new byte[]{}, new byte[]{}), -10, 10);
        objectAnimator.setInterpolator(new CycleInterpolator(5));
        animatorSet.playTogether(
                objectAnimator
        );
    }
}
