/*
 * Slides a view in with a 500 ms bounce: one animator runs from -250 dp in pixels, past 30 and
 * -10, and settles at 0.
 */
package com.xh.libcommon.pack;

import android.animation.ObjectAnimator;
import android.util.DisplayMetrics;
import android.view.View;

public class SlideInBounceAnimation extends BaseViewAnimator {

  {
    this.duration = 500L;
  }

  @Override
  public void prepareAnimation(View target) {
    // Only the start value is scaled by density; at density 2 it starts at -500 px, while 30 and
    // -10 stay raw pixels.
    DisplayMetrics dm = target.getContext().getResources().getDisplayMetrics();
    animatorSet.playTogether(
            ObjectAnimator.ofFloat(target, StringDecoder.decode(new byte[]{},
                    new byte[]{}), -250 * dm.density, 30, -10, 0)
    );
  }
}
