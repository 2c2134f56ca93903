/*
 * Shows a message with a single confirm button and no close or clear control. Pressing confirm
 * clears the dialog stack of App's activity, dismisses this dialog, then logs out through XhImp.
 * initData fills in a default message and color, then finds the message view and confirm button.
 * The text given through setMessage2 is written into the view in initData and again in show.
 */
package com.xh.libcommon.pack;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.xh.libcommon.api.XhImp;
import com.xh.libcommon.tools.ResourcesUtil;
import com.xh.sdk.bean.RealnameInfoBean;

public class RealnameDialog extends BaseDialog {
    public Button confirmButton;

    public String message;
    public TextView messageView;
    /**
     * Stays 0 until initData assigns it, so onClick can match the button only after initData.
     */
    public int confirmButtonId;
    public RealnameInfoBean realnameInfo;
    
    public RealnameDialog(Context context) {
        super(context, ResourcesUtil.getStyleId(context, StringDecoder.decode(new byte[]{},new byte[]{})));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (clickedViewId == confirmButtonId) {
            // Clearing the stack before the logout call leaves no stacked dialogs above the
            // logged-out state.
            DialogStackManager.clearStack(App.getInstance().activity);
            dismiss();
            XhImp.getInstance().logout(getContext());
        }
    }

    @Override
    public void show() {
        super.show();
        // Non-short-circuit &, so both sides are evaluated; TextUtils.isEmpty handles a null
        // message. Writing after super.show() puts the latest setMessage2 text in the view when
        // the dialog appears.
        if (!TextUtils.isEmpty(message) & messageView != null) {
            messageView.setText(message);
        }
    }

    @Override
    public int getLayoutId() {
        return ResourcesUtil.getLayoutId(getContext(), StringDecoder.decode(new byte[]{},new byte[]{}));
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        setMessage(StringDecoder.decode(new byte[]{},new byte[]{}));
        setMessageColor(Color.parseColor(StringDecoder.decode(new byte[]{},new byte[]{})));
        hideCloseButton();
        setClearButtonVisible(false);
        messageView = findViewById(ResourcesUtil.getIdId(getContext(), StringDecoder.decode(new byte[]{},new byte[]{})));
        // The assignment inside the call stores the id that onClick compares against.
        confirmButton = findViewById(confirmButtonId=ResourcesUtil.getIdId(getContext(), StringDecoder.decode(new byte[]{},new byte[]{})));
        confirmButton.setOnClickListener(this);
        // Overrides the default text from setMessage when setMessage2 supplied one.
        if (!TextUtils.isEmpty(message) & messageView != null) {
            messageView.setText(message);
        }
    }

    /**
     * Only stores the text; it reaches the view at the next initData or show.
     */
    public void setMessage2(String message) {
        this.message = message;
    }
}
