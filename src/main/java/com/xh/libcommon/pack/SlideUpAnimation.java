/*
 * Slides a view upward over 500 ms by animating one float property from 0 to minus the screen
 * height.
 */
package com.xh.libcommon.pack;

import android.animation.ObjectAnimator;
import android.view.View;

public class SlideUpAnimation extends BaseViewAnimator {
    public SlideUpAnimation() {
        duration = 500;
    }

    @Override
    public void prepareAnimation(View view) {
        // On a 1920-pixel-high screen, for example, the view ends 1920 pixels above where it
        // started.
        final float screenHeight = ScreenUtil.getScreenHeight();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, StringDecoder.decode(new byte[]{}, new byte[]{}), 0, -screenHeight)
        );
    }
}
