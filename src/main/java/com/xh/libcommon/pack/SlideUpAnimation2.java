package com.xh.libcommon.pack;

import android.animation.ObjectAnimator;
import android.util.DisplayMetrics;
import android.view.View;

public class SlideUpAnimation2 extends BaseViewAnimator {

  @Override
  public void prepareAnimation(View target) {
    DisplayMetrics dm = target.getContext().getResources().getDisplayMetrics();
    float screenHeight =  ScreenUtil.getScreenHeight();
    animatorSet.playTogether(
            ObjectAnimator.ofFloat(target, StringDecoder.decode(new byte[]{},
                    new byte[]{}), 0, -screenHeight).setDuration(600)
    );
  }

}
