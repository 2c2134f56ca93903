/*
 * Plays two property animations at once. One runs from -250 times the display density to 0, so it
 * starts at -500 pixels on a density-2 screen. The other runs from 0.2 to 1, and both property
 * names come from StringDecoder.
 */
package com.xh.libcommon.pack;

import android.animation.ObjectAnimator;
import android.util.DisplayMetrics;
import android.view.View;

public class SlideInLeftAnimator extends BaseViewAnimator {
    @Override
    public void prepareAnimation(View target) {
        DisplayMetrics displayMetrics = target.getContext().getResources().getDisplayMetrics();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(target, StringDecoder.decode(new byte[] {}, new byte[] {}),
                        -250 * displayMetrics.density, 0),
                ObjectAnimator.ofFloat(target, StringDecoder.decode(new byte[] {}, new byte[] {}), 0.2f, 1f)
        );
    }
}
