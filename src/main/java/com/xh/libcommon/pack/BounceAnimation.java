/*
 * Sets up a one-second animation that plays two float property animators together on the target,
 * swinging opposite ways: 1 → 1.25 → 0.75 → 1.15 → 1 against 1 → 0.75 → 1.25 → 0.85 → 1.
 */
package com.xh.libcommon.pack;

import android.animation.ObjectAnimator;
import android.view.View;

public class BounceAnimation extends BaseViewAnimator {
    public BounceAnimation() {
        duration = 1000L;
    }

    @Override
    public void prepareAnimation(View target) {
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(target, StringDecoder.decode(new byte[]{}, new byte[]{}), 1, 1.25f, 0.75f, 1.15f, 1),
                ObjectAnimator.ofFloat(target, StringDecoder.decode(new byte[]{}, new byte[]{}), 1, 0.75f, 1.25f, 0.85f, 1));
    }
}
