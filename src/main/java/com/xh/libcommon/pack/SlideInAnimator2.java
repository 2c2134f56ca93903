/*
 * Plays four animations together for 750 ms. Two properties go 0.1 → 0.475 → 1 and one goes 0 → 1,
 * while the fourth starts at the measured width, passes -48 and ends at 0.
 */
package com.xh.libcommon.pack;

import android.animation.ObjectAnimator;
import android.view.View;

public class SlideInAnimator2 extends BaseViewAnimator {

    {
        duration = 750;
    }

    @Override
    public void prepareAnimation(View view) {
        // With unspecified measure specs the width is known even before layout, so a 300 px view
        // starts at 300.
        view.measure(0, 0);
        int measuredWidth = view.getMeasuredWidth();

        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, StringDecoder.decode(new byte[]{}, new byte[]{}), 0.1f, 0.475f, 1),
                ObjectAnimator.ofFloat(view, StringDecoder.decode(new byte[]{}, new byte[]{}), 0.1f, 0.475f, 1),
                ObjectAnimator.ofFloat(view, StringDecoder.decode(new byte[]{}, new byte[]{}), measuredWidth, -48, 0),
                ObjectAnimator.ofFloat(view, StringDecoder.decode(new byte[]{}, new byte[]{}), 0, 1, 1)
        );
    }
}
