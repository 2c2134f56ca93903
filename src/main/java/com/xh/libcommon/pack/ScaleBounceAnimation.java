/*
 * Sets duration to 500 and fills the inherited animatorSet with three animators that run together.
 * The first goes from 0 to 1 and holds there. The other two go from 0.5 up to 1.05, back to 0.95,
 * and end at 1.
 */
package com.xh.libcommon.pack;

import android.animation.ObjectAnimator;
import android.view.View;

public class ScaleBounceAnimation extends BaseViewAnimator {

    public ScaleBounceAnimation() {
        this.duration = 500;
    }

    @Override
    public void prepareAnimation(View target) {
        animatorSet.playTogether(ObjectAnimator.ofFloat(target, StringDecoder.decode(new byte[]{}, new byte[]{}), new float[]{0.0F, 1.0F, 1.0F, 1.0F}), ObjectAnimator.ofFloat(target, StringDecoder.decode(new byte[]{}, new byte[]{}), new float[]{0.5F, 1.05F, 0.95F, 1.0F}), ObjectAnimator.ofFloat(target, StringDecoder.decode(new byte[]{}, new byte[]{}), new float[]{0.5F, 1.05F, 0.95F, 1.0F}));
    }
}
