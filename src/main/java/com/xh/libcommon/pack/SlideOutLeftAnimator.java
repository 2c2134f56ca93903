/*
 * Plays two property animations at once. One runs from 0 to -250 times the display density, ending
 * at -750 pixels on a density-3 screen. The other runs from 1 to 0, and both property names come
 * from StringDecoder.
 */
package com.xh.libcommon.pack;

import android.animation.ObjectAnimator;
import android.util.DisplayMetrics;
import android.view.View;

public class SlideOutLeftAnimator extends BaseViewAnimator {
    @Override
    public void prepareAnimation(View target) {
        DisplayMetrics displayMetrics = target.getContext().getResources().getDisplayMetrics();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(target, StringDecoder.decode(new byte[] {}, new byte[] {}),
                        0, -250 * displayMetrics.density),
                ObjectAnimator.ofFloat(target, StringDecoder.decode(new byte[] {}, new byte[] {}), 1, 0)
        );
    }
}
