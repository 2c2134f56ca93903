/*
 * Popup exit animation: three animators run together on the view; two go 1.0, 1.25, then 0, the
 * third reaches 0 by the midpoint and stays.
 */
package com.xh.libcommon.pack;

import android.animation.ObjectAnimator;
import android.view.View;

public class PopupExitAnimator extends BaseViewAnimator {

    @Override
    public void prepareAnimation(View view) {
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, StringDecoder.decode(new byte[]{}, new byte[]{}), 1.0f, 1.25f, 0.0f),
                ObjectAnimator.ofFloat(view, StringDecoder.decode(new byte[]{}, new byte[]{}), 1.0f, 1.25f, 0.0f),
                ObjectAnimator.ofFloat(view, StringDecoder.decode(new byte[]{}, new byte[]{}), 1.0f, 0.0f, 0.0f)
        );
    }
}
