/*
 * Plays four animations together for 600 ms. One decoded-name property starts at minus the view's
 * height, overshoots to 60 and settles at 0, while the other three rise toward 1.
 */
package com.xh.libcommon.pack;

import android.animation.ObjectAnimator;
import android.view.View;

public class SlideDownAnimator extends BaseViewAnimator {

    {
        duration = 600;
    }

    @Override
    public void prepareAnimation(View view) {
        // measure(0, 0) uses unspecified specs, so the view's wanted height is known before
        // layout; a 200 px view starts at -200.
        view.measure(0, 0);
        int measuredHeight = view.getMeasuredHeight();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, StringDecoder.decode(new byte[]{}, new byte[]{}), 0, 1, 1),
                ObjectAnimator.ofFloat(view, StringDecoder.decode(new byte[]{}, new byte[]{}), 0.1f, 0.475f, 1),
                ObjectAnimator.ofFloat(view, StringDecoder.decode(new byte[]{}, new byte[]{}), 0.1f, 0.475f, 1),
                ObjectAnimator.ofFloat(view, StringDecoder.decode(new byte[]{}, new byte[]{}), -measuredHeight, 60, 0)
        );
    }
}
