/*
 * Builds a 600 ms drop-in effect for a view: four property animators run together on one set, and
 * the last of them moves from 0 through 60 to minus the view's measured height.
 */
package com.xh.libcommon.pack;

import android.animation.ObjectAnimator;
import android.view.View;

public class BounceDropAnimation extends BaseViewAnimator {

  {
    this.duration = 600L;
  }

  @Override
  public void prepareAnimation(View target) {
    target.measure(0, 0);
    // measure(0, 0) gives the view a height before any layout pass; a 200 px tall view gives
    // startY -200, so the last animator ends 200 px from where it started.
    int startY = -target.getMeasuredHeight();
    animatorSet.playTogether(
            ObjectAnimator.ofFloat(target, StringDecoder.decode(new byte[]{}, new byte[]{}), 1, 1, 0),
            ObjectAnimator.ofFloat(target, StringDecoder.decode(new byte[]{}, new byte[]{}), 1, 0.475f, 0.1f),
            ObjectAnimator.ofFloat(target, StringDecoder.decode(new byte[]{}, new byte[]{}), 1, 0.475f, 0.1f),
            ObjectAnimator.ofFloat(target, StringDecoder.decode(new byte[]{}, new byte[]{}), 0, 60, startY)
    );
  }
}
