/*
 * Fills the inherited animatorSet with one animator that moves a property of the target, named by
 * a decoded string, from 90 to 0.
 */
package com.xh.libcommon.pack;

import android.animation.ObjectAnimator;
import android.view.View;

public class RotateInAnimation extends BaseViewAnimator {

    @Override
    public void prepareAnimation(View target) {
        animatorSet.playTogether(ObjectAnimator.ofFloat(target, StringDecoder.decode(new byte[]{}, new byte[]{}), new float[]{90.0F, 0.0F}));
    }
}
