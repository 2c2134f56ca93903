/*
 * Builds an entrance effect for a view: three float-property animators run together in the
 * inherited animator set, two going 2.0 through 1.5 to 1.0 and one from 0.0 to 1.0.
 */
package com.xh.libcommon.pack;

import android.animation.ObjectAnimator;
import android.view.View;

public class BounceScaleAnimation extends BaseViewAnimator {

    @Override
    public void prepareAnimation(View root) {
        // Each animator is given the inherited duration, so all three finish together.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat( root, StringDecoder.decode(new byte[]{}, new byte[]{}), 2.0f, 1.5f, 1.0f ).setDuration( duration ),
                ObjectAnimator.ofFloat( root, StringDecoder.decode(new byte[]{}, new byte[]{}), 2.0f, 1.5f, 1.0f ).setDuration( duration ),
                ObjectAnimator.ofFloat( root, StringDecoder.decode(new byte[]{}, new byte[]{}), 0.0f, 1.0f ).setDuration( duration )
        );
    }
}
