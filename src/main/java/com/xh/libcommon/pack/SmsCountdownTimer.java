/*
 * Drives an SMS resend control. While counting, each tick makes the view unclickable and shows the
 * whole seconds left followed by a suffix. On finish it sets a fixed text and makes the view
 * clickable again. setCountdownView must be called before the timer starts.
 */
package com.xh.libcommon.pack;

import android.os.CountDownTimer;
import android.widget.TextView;

public class SmsCountdownTimer extends CountDownTimer {

	public TextView countdownView;
	public SmsCountdownTimer(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

	@Override
	public void onFinish() {
		countdownView.setText(StringDecoder.decode(new byte[]{},new byte[]{}));
		countdownView.setClickable(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		countdownView.setClickable(false);
		// Integer division drops the fraction, so 59500 ms left shows as 59.
		countdownView.setText(millisUntilFinished / 1000+StringDecoder.decode(new byte[]{},
				new byte[]{}));

	}

	/**
	 * 暂时只支持传入一个倒计时的TextView
	 *
	 * @param textView View
	 */
	public void setCountdownView(TextView textView) {
		countdownView = textView;
	}

}
