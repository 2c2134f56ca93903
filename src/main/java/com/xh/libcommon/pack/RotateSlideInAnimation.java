/*
 * Fills the inherited animatorSet with three animators that run together on the target, each for a
 * property named by a decoded string: -90 to 0, 200 dp converted to pixels down to 0, and 0.2 to
 * 1.
 */
package com.xh.libcommon.pack;

import android.animation.ObjectAnimator;
import android.util.DisplayMetrics;
import android.view.View;

public class RotateSlideInAnimation extends BaseViewAnimator {

    @Override
    public void prepareAnimation(View target) {
        // Density converts 200 dp to pixels, so at density 2.0 the second animator starts at 400.
        DisplayMetrics metrics = target.getContext().getResources().getDisplayMetrics();
        animatorSet.playTogether(ObjectAnimator.ofFloat(target, StringDecoder.decode(new byte[]{}, new byte[]{}), new float[]{-90.0F, 0.0F}), ObjectAnimator.ofFloat(target, StringDecoder.decode(new byte[]{}, new byte[]{}), new float[]{200.0F * metrics.density, 0.0F}), ObjectAnimator.ofFloat(target, StringDecoder.decode(new byte[]{}, new byte[]{}), new float[]{0.2F, 1.0F}));
    }
}
