/*
 * Builds an exit effect: three float-property animators run together, one going from 1.0 to 0.0
 * and holding there, two going 1.0 through 0.3 to 0.0.
 */
package com.xh.libcommon.pack;

import android.animation.ObjectAnimator;
import android.view.View;

public class ScaleFadeOutAnimation extends BaseViewAnimator {

    @Override
    public void prepareAnimation(View root) {
        animatorSet.playTogether(
                ObjectAnimator.ofFloat( root, StringDecoder.decode(new byte[]{}, new byte[]{}), 1.0f, 0.0f, 0.0f ),
                ObjectAnimator.ofFloat( root, StringDecoder.decode(new byte[]{}, new byte[]{}), 1.0f, 0.3f, 0.0f ),
                ObjectAnimator.ofFloat( root, StringDecoder.decode(new byte[]{}, new byte[]{}), 1.0f, 0.3f, 0.0f )
        );
    }
}
