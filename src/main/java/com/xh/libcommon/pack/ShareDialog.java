/*
 * A dialog whose layout is looked up by name. initData hides the standard close button and shows
 * the clear button instead, and a tap on that clear button removes the dialog from the dialog
 * stack. initViews binds nothing.
 */
package com.xh.libcommon.pack;

import android.app.Activity;
import android.view.View;

import com.xh.libcommon.tools.ResourcesUtil;

/**
 * 客服/分享弹窗，右上角清除按钮关闭
 */
public class ShareDialog extends BaseGameDialog {

    public ShareDialog(Activity activity) {
        super(activity);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (clickedViewId == clearButtonId) {
            dismissFromStack();
        }
    }

    @Override
    public int getLayoutId() {
        return ResourcesUtil.getLayoutId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void initData() {
        hideCloseButton();
        setClearButtonVisible(true);
    }

    @Override
    public void initViews() {
    }
}
