/*
 * Sets duration to 500 and fills the inherited animatorSet with two animators that run together.
 * One goes from 0 to 1 and holds there. The other starts at -250 dp converted to pixels and passes
 * 30 and -10 before settling at 0.
 */
package com.xh.libcommon.pack;

import android.animation.ObjectAnimator;
import android.util.DisplayMetrics;
import android.view.View;

public class SlideFromLeftOvershootAnimation extends BaseViewAnimator {

    public SlideFromLeftOvershootAnimation() {
        this.duration = 500;
    }

    @Override
    public void prepareAnimation(View target) {
        DisplayMetrics metrics = target.getContext().getResources().getDisplayMetrics();
        // Density scales only the first keyframe, so at density 2.0 the path is -500, 30, -10, 0.
        animatorSet.playTogether(ObjectAnimator.ofFloat(target, StringDecoder.decode(new byte[]{}, new byte[]{}), new float[]{0.0F, 1.0F, 1.0F, 1.0F}), ObjectAnimator.ofFloat(target, StringDecoder.decode(new byte[]{}, new byte[]{}), new float[]{-250.0F * metrics.density, 30.0F, -10.0F, 0.0F}));
    }
}
