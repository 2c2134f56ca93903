/*
 * Shake effect lasting 1000 ms: prepareAnimation plays two property animators together on the
 * view, one held at 1.0 and one swinging 10, -10, 6, -6, 3, -3 back to 0.
 */
package com.xh.libcommon.pack;

import android.animation.ObjectAnimator;
import android.view.View;

public class ShakeAnimation extends BaseViewAnimator {

  { duration = 1000L; }

  @Override public void prepareAnimation(View view) {

      animatorSet.playTogether(ObjectAnimator.ofFloat(view, StringDecoder.decode(new byte[]{}, new byte[]{}),
                      new float[]{1.0f, 1.0f, 1.0f, 1.0f, 1.0f,1.0f, 1.0f,      1.0f}),
              ObjectAnimator.ofFloat(view, StringDecoder.decode(new byte[]{}, new byte[]{}),
                      new float[]{0, 10,-10, 6, -6, 3, -3, 0}));
  }
}
