/*
 * Queues one float animation on the inherited animator set, taking a decoded-name view property
 * from 0 to 1 over duration.
 */
package com.xh.libcommon.pack;

import android.animation.ObjectAnimator;
import android.view.View;

public class FadeInAnimator extends BaseViewAnimator {

    @Override
    public void prepareAnimation(View view) {
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, StringDecoder.decode(new byte[]{}, new byte[]{}), 0, 1).setDuration(duration)
        );
    }
}
