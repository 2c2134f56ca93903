/*
 * Builds an exit animation that plays two property animations on the target at once: one from 0 to
 * 90 and one from 1 to 0, with property names from StringDecoder.
 */
package com.xh.libcommon.pack;

import android.animation.ObjectAnimator;
import android.view.View;

public class RotateOutAnimator extends BaseViewAnimator {
    @Override
    public void prepareAnimation(View target) {
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(target, StringDecoder.decode(new byte[] {}, new byte[] {}), 0, 90),
                ObjectAnimator.ofFloat(target, StringDecoder.decode(new byte[] {}, new byte[] {}), 1, 0)
        );
    }
}
