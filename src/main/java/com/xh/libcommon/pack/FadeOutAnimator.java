/*
 * Queues one float animation on the inherited set, taking a decoded-name view property from 1 down
 * to 0 over duration.
 */
package com.xh.libcommon.pack;

import android.animation.ObjectAnimator;
import android.view.View;

public class FadeOutAnimator extends BaseViewAnimator {

    @Override
    public void prepareAnimation(View view) {
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, StringDecoder.decode(new byte[]{}, new byte[]{}), 1, 0).setDuration(duration)
        );
    }
}
