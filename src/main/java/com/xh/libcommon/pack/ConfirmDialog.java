/*
 * Shows a dialog with a title, a body text and one close control. Callers set titleText and
 * contentText; initData then copies them into two text views found by resource name and wires a
 * third view to hide the keyboard and dismiss.
 */
package com.xh.libcommon.pack;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.xh.libcommon.tools.ResourcesUtil;
import com.xh.libcommon.tools.ThrottleUtil;

public class ConfirmDialog extends BaseGameDialog {

	public String titleText;

	public String contentText;

	public ConfirmDialog(Context context) {
		super(context);
	}

	@Override
	public int getLayoutId() {
		return ResourcesUtil.getLayoutId(getContext(),StringDecoder.decode(new byte[]{},new byte[]{}));
	}

	public void setTitleText(String text) {
		titleText = text;
	}

	public void setContentText(String text) {
		contentText = text;
	}

	@Override
	public void initData() {
		((TextView)findViewById(ResourcesUtil.getIdId(getContext(),StringDecoder.decode(new byte[]{},new byte[]{})))).setText(titleText);
		((TextView)findViewById(ResourcesUtil.getIdId(getContext(),StringDecoder.decode(new byte[]{},new byte[]{})))).setText(contentText);
		findViewById(ResourcesUtil.getIdId(getContext(),StringDecoder.decode(new byte[]{},new byte[]{})))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						hideKeyboard();
						dismiss();
					}
				});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Clicks are throttled by a key made from the clicked view id, so quick repeats on the
		// same view return early.
		if(ThrottleUtil.shouldThrottle(String.valueOf(clickedViewId))){
			return;
		}

	}

	@Override
	public void initViews() {

	}
}
