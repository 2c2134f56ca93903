/*
 * Plays a wobble over 1000 ms. On the shared animatorSet, one float property swings through 90,
 * -10, 10 and 0 while another rises in quarter steps from 0.25 to 1.
 */
package com.xh.libcommon.pack;

import android.animation.ObjectAnimator;
import android.view.View;

public class WobbleAnimation extends BaseViewAnimator {
	public WobbleAnimation() {
		// The duration is set in the constructor, before prepareAnimation builds the animators.
		this.duration = 1000;
	}

	@Override
	public void prepareAnimation(View view) {
		animatorSet.playTogether(ObjectAnimator.ofFloat(view, StringDecoder.decode(new byte[]{},new byte[]{}), 90, -10, 10, 0) ,
				ObjectAnimator.ofFloat(view, StringDecoder.decode(new byte[]{},new byte[]{}), 0.25f, 0.5f, 0.75f, 1) );
	}
}
