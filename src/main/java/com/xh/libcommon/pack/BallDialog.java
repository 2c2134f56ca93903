/*
 * Full-screen web page for the floating ball. createView builds a WebView with JavaScript and DOM
 * storage turned on, and initData stretches the window and swaps the close button for the clear
 * button. initViews then loads the address given to setBall, so setBall must be called before the
 * dialog is shown, because the page loads during onCreate.
 */
package com.xh.libcommon.pack;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import com.xh.sdk.view.WebViewBase;

/**
 * 悬浮球功能页：网页内容由代码创建的 WebView 显示，右上角清除按钮关闭
 */
public class BallDialog extends BaseDialog<BallDialog> {
    public String ball;
    public WebViewBase webView;

    public BallDialog(Activity activity) {
        super(activity);
    }

    /** 功能页地址（登录返回的 ball） */
    public BallDialog setBall(String ball) {
        this.ball = ball;
        return this;
    }

    @Override
    public View createView() {
        webView = new WebViewBase(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        return webView;
    }

    @Override
    public void initData() {
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        hideCloseButton();
        setClearButtonVisible(true);
    }

    @Override
    public void initViews() {
        webView.loadUrl(ball);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (clickedViewId == clearButtonId) {
            dismiss();
        }
    }
}
