/*
 * Builds an entrance effect in which one property moves from a density-scaled 250 to 0 while
 * another rises from 0.2 to 1.0, both together.
 */
package com.xh.libcommon.pack;

import android.animation.ObjectAnimator;
import android.util.DisplayMetrics;
import android.view.View;

public class SlideFadeInAnimation extends BaseViewAnimator {

    @Override
    public void prepareAnimation(View root) {
        // Scaling by density keeps the same physical distance; at density 3.0 the start value is
        // 750 pixels.
        DisplayMetrics displayMetrics = root.getContext().getResources().getDisplayMetrics();

        animatorSet.playTogether(
                ObjectAnimator.ofFloat( root, StringDecoder.decode(new byte[]{}, new byte[]{}), 250 * displayMetrics.density, 0 ),
                ObjectAnimator.ofFloat( root, StringDecoder.decode(new byte[]{}, new byte[]{}), 0.2f, 1.0f)
        );
    }
}
