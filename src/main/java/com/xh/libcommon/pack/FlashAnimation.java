/*
 * Makes a one-second blink: one animator drives a single property through 1, 0, 1, 0, 1, ending
 * where it began.
 */
package com.xh.libcommon.pack;

import android.animation.ObjectAnimator;
import android.view.View;

public class FlashAnimation extends BaseViewAnimator {

  {
    this.duration = 1000L;
  }

  @Override
  public void prepareAnimation(View target) {
    animatorSet.playTogether(
            ObjectAnimator.ofFloat(target, StringDecoder.decode(new byte[]{}, new byte[]{}), 1, 0, 1, 0, 1)
    );
  }
}
