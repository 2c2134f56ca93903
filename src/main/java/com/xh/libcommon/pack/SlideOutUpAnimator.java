/*
 * Mirrors the slide-down over 600 ms. One property holds 1 then drops to 0, two shrink 1 → 0.475 →
 * 0.1, and the fourth moves 0 → -60 → minus the view's height.
 */
package com.xh.libcommon.pack;

import android.animation.ObjectAnimator;
import android.view.View;

public class SlideOutUpAnimator extends BaseViewAnimator {

    {
        duration = 600;
    }

    @Override
    public void prepareAnimation(View view) {
        // The height is measured with unspecified specs, so the final value is known even for a
        // view that has not yet been laid out.
        view.measure(0, 0);
        int measuredHeight = view.getMeasuredHeight();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, StringDecoder.decode(new byte[]{}, new byte[]{}), 1, 1, 0),
                ObjectAnimator.ofFloat(view, StringDecoder.decode(new byte[]{}, new byte[]{}), 1, 0.475f, 0.1f),
                ObjectAnimator.ofFloat(view, StringDecoder.decode(new byte[]{}, new byte[]{}), 1, 0.475f, 0.1f),
                ObjectAnimator.ofFloat(view, StringDecoder.decode(new byte[]{}, new byte[]{}), 0, -60, -measuredHeight)
        );
    }
}
