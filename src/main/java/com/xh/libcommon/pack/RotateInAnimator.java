/*
 * Rotates the target from 90 to 0 on the decoded property by adding one ObjectAnimator to the
 * inherited animatorSet.
 */
package com.xh.libcommon.pack;

import android.animation.ObjectAnimator;
import android.view.View;

public class RotateInAnimator extends BaseViewAnimator{

    @Override
    public void prepareAnimation(View target) {
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(target, StringDecoder.decode(new byte[]{},new byte[]{}), 90, 0)
        );
    }
}
