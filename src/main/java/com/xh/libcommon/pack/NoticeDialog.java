/*
 * Shows a web notice described by a LoginDialogBean, either at once or after a delay, and can
 * refuse the back key. showNotice stores the bean, and initViews later reads the bean's URL from
 * it. For a delayed display the dialog posts itself as a Runnable to the main handler, and run
 * then shows it.
 */
package com.xh.libcommon.pack;

import android.content.Context;
import android.webkit.WebView;

import com.xh.libcommon.tools.ResourcesUtil;
import com.xh.sdk.bean.LoginDialogBean;

public class NoticeDialog extends BaseGameDialog implements Runnable {
    public WebView webView;
    public LoginDialogBean dialogBean;

    public NoticeDialog(Context context) {
        super(context);
    }

    @Override public void onBackPressed() {
        // While a bean is set, back equal to 0 makes the back key do nothing.
        if (dialogBean != null && dialogBean.data.back==0) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void run() {
        super.show();
    }

    public void showNotice(LoginDialogBean dialogBean) {
        if (dialogBean == null) {
            return;
        }
        // A state of 0 skips the notice without storing the bean. A negative interval stores the
        // bean but matches neither branch, so the notice is never shown.
        if (dialogBean.data.state == 0) {
            return;
        }
        this.dialogBean = dialogBean;
        if (dialogBean.data.interval == 0) {
            super.show();
        } else if (dialogBean.data.interval > 0) {
            // interval is given in minutes
            App.getInstance().getMainHandler().postDelayed(this, dialogBean.data.interval * 60000);
        }
    }

    @Override
    public int getLayoutId() {
        return ResourcesUtil.getLayoutId(getContext(), StringDecoder.decode(new byte[] {}, new byte[] {}));
    }

    @Override
    public void initViews() {
        webView.loadUrl(dialogBean.data.url);
    }

    @Override
    public void initData() {
        webView = findViewById(ResourcesUtil.getIdId(getContext(), StringDecoder.decode(new byte[] {}, new byte[] {})));
    }
}
