/*
 * Prepares a 600 ms entrance that plays four float animators together. Two grow from 0.1 through
 * 0.475 to 1, one moves from the view's measured height to -60 and back to 0, and one goes 0, 1,
 * 1, reaching its end value halfway.
 */
package com.xh.libcommon.pack;

import android.animation.ObjectAnimator;
import android.view.View;

public class SlideInAnimation extends BaseViewAnimator {
    public SlideInAnimation() {
        duration = 600L;
    }

    @Override
    public void prepareAnimation(View target) {
        // Measuring with specs of 0, which is UNSPECIFIED, gives the view's natural height even
        // before it has been laid out.
        target.measure(0, 0);
        int height = target.getMeasuredHeight();

        animatorSet.playTogether(
                ObjectAnimator.ofFloat(target, StringDecoder.decode(new byte[]{}, new byte[]{}), 0.1f, 0.475f, 1.0f),
                ObjectAnimator.ofFloat(target, StringDecoder.decode(new byte[]{}, new byte[]{}), 0.1f, 0.475f, 1.0f),
                ObjectAnimator.ofFloat(target, StringDecoder.decode(new byte[]{}, new byte[]{}), height, -60, 0),
                ObjectAnimator.ofFloat(target, StringDecoder.decode(new byte[]{}, new byte[]{}), 0, 1, 1));
    }
}
