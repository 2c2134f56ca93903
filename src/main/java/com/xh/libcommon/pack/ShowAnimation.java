/*
 * Fills the inherited animatorSet with three float animations on the view that run at once: two go
 * from 0.5 to 1.0 and one from 0.0 to 1.0.
 */
package com.xh.libcommon.pack;

import android.animation.ObjectAnimator;
import android.view.View;

public class ShowAnimation extends BaseViewAnimator {
    @Override
    public void prepareAnimation(View view) {
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, StringDecoder.decode(new byte[]{},new byte[]{}), new float[]{0.5f, 1.0f}), ObjectAnimator.ofFloat(view, StringDecoder.decode(new byte[]{},new byte[]{}), new float[]{0.5f, 1.0f}), ObjectAnimator.ofFloat(view, StringDecoder.decode(new byte[]{},new byte[]{}), new float[]{0.0f, 1.0f}));
    }
}
