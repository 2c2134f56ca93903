/*
 * Sets duration to 1000 and plays two property animations at once: one through 90, -10, 10 and 0,
 * and one rising from 0.25 to 1 in quarter steps.
 */
package com.xh.libcommon.pack;

import android.animation.ObjectAnimator;
import android.view.View;

public class ShakeAnimator2 extends BaseViewAnimator {

    public ShakeAnimator2() {
        duration = 1000;
    }

    @Override
    public void prepareAnimation(View target) {
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(target, StringDecoder.decode(new byte[] {}, new byte[] {}), 90, -10, 10, 0),
                ObjectAnimator.ofFloat(target, StringDecoder.decode(new byte[] {}, new byte[] {}), 0.25f, 0.5f, 0.75f, 1)
        );
    }
}
