/*
 * Moves a view with one animator from 0 to minus the screen height over 600 ms.
 */
package com.xh.libcommon.pack;

import android.animation.ObjectAnimator;
import android.view.View;

public class SlideUpAnimation2 extends BaseViewAnimator {

  @Override
  public void prepareAnimation(View target) {
    // The 600 ms is set on this animator itself, not through the duration field that the other
    // animations set.
    float screenHeight =  ScreenUtil.getScreenHeight();
    animatorSet.playTogether(
            ObjectAnimator.ofFloat(target, StringDecoder.decode(new byte[]{},
                    new byte[]{}), 0, -screenHeight).setDuration(600)
    );
  }

}
