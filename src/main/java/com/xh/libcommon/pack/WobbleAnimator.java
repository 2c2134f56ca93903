/*
 * Same pattern as the shake, swinging a decoded-name property from -10 to 10, but over 300 ms.
 * CycleInterpolator(2) gives two full swings.
 */
package com.xh.libcommon.pack;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.CycleInterpolator;

public class WobbleAnimator extends BaseViewAnimator {

    {
        duration = 300;
    }

    @Override
    public void prepareAnimation(View view) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, StringDecoder.decode(new byte[]{}, new byte[]{}), -10, 10);
        objectAnimator.setInterpolator(new CycleInterpolator(2));
        animatorSet.playTogether(
                objectAnimator
        );
    }
}
