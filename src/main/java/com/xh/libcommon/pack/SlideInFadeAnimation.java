/*
 * Runs two animators together for the base class's duration: one goes from 250 dp in pixels to 0,
 * the other from 0.2 to 1.
 */
package com.xh.libcommon.pack;

import android.animation.ObjectAnimator;
import android.util.DisplayMetrics;
import android.view.View;

public class SlideInFadeAnimation extends BaseViewAnimator {

  @Override
  public void prepareAnimation(View target) {
    // Density converts dp to pixels: at density 3 the first animator starts at 750.
    DisplayMetrics dm = target.getContext().getResources().getDisplayMetrics();
    animatorSet.playTogether(
            ObjectAnimator.ofFloat(target, StringDecoder.decode(new byte[]{},
                    new byte[]{}) , 250 * dm.density, 0),
            ObjectAnimator.ofFloat(target, StringDecoder.decode(new byte[]{}, new byte[]{}), 0.2f, 1)
    );
  }
}
