/*
 * Four property animators play together on the target over 750 ms, with property names taken from
 * StringDecoder. Two of them run 0.1 → 0.475 → 1.0, one runs from minus the view's width through
 * 48 to 0, and the last runs 0 → 1 → 1.
 */
package com.xh.libcommon.pack;

import android.animation.ObjectAnimator;
import android.view.View;

public class SlideInAnimator extends BaseViewAnimator {
    public SlideInAnimator() {
        this.duration = 750L;
    }

    @Override
    public void prepareAnimation(View target) {
        // measure(0, 0) passes UNSPECIFIED specs, so the width is known even before layout. For a
        // width of 300, the third animator runs -300 → 48 → 0.
        target.measure(0, 0);
        int width = target.getMeasuredWidth();
        this.animatorSet.playTogether(
                ObjectAnimator.ofFloat(target,
                        StringDecoder.decode(new byte[]{}, new byte[]{}), 0.1f, 0.475f, 1.0f),
                ObjectAnimator.ofFloat(target,
                        StringDecoder.decode(new byte[]{}, new byte[]{}), 0.1f, 0.475f, 1.0f),
                ObjectAnimator.ofFloat(target, StringDecoder.decode(new byte[]{}, new byte[]{}),
                        (float)(-width), 48.0f, 0.0f),
                ObjectAnimator.ofFloat(target, StringDecoder.decode(new byte[]{}, new byte[]{}),
                        0.0f, 1.0f, 1.0f));
    }
}
