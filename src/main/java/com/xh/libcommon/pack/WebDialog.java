/*
 * Shows a full-screen dialog holding a WebView that loads the page set by setUrl. initData finds
 * the WebView, stretches the window and applies web settings. initViews then loads the url, and
 * each later show clears history and cache and reloads it from the top. Any click routed to
 * onClick records the view id and dismisses the dialog.
 */
package com.xh.libcommon.pack;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;

import com.xh.libcommon.tools.LogUtil;
import com.xh.libcommon.tools.ResourcesUtil;
import com.xh.sdk.view.WebViewBase;

public class WebDialog extends BaseDialog {

    public String url = "";
    public WebViewBase webView;

    public WebDialog(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        clickedViewId = v.getId();
        dismissFromStack();
    }

    @Override
    public void show() {
        super.show();
        // The null check lets show run before initData has found the WebView; in that case only
        // the base dialog appears and nothing is loaded.
        if (webView != null) {
            webView.clearHistory();
            // Clearing the cache first means the LOAD_CACHE_ELSE_NETWORK mode set in initData
            // finds nothing cached, so each show fetches the page from the network again.
            webView.clearCache(true);
            webView.loadUrl(url);
            webView.scrollTo(0, 0);
        }

    }

    @Override
    public int getLayoutId() {
        return ResourcesUtil.getLayoutId(getContext(),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void initViews() {
        hideCloseButton();
        LogUtil.d(StringDecoder.decode(new byte[]{},
                new byte[]{}) + url);
        // webView is dereferenced without a check, so this must run after initData has assigned
        // it.
        webView.clearHistory();
        webView.clearCache(true);
        webView.loadUrl(url);
    }

    public WebDialog setUrl(String url) {
        this.url = url;
        return this;
    }

    @Override
    public void initData() {
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        setClearButtonVisible(true);
        webView = findViewById(ResourcesUtil.getIdId(getContext(),
                StringDecoder.decode(new byte[]{}, new byte[]{})));
        /** 网页设置 */
        WebSettings webSettings = webView.getSettings();

        webSettings.setSupportMultipleWindows(true); // 多窗口
        webSettings.setJavaScriptEnabled(true); // 支持js
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 利用js打开新窗口
        webSettings.setAllowFileAccess(true); // 设置可以访问文件
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); // 优先使用缓存
        webSettings.setDomStorageEnabled(true); // 支持DOM存储
        webSettings.setDatabaseEnabled(true); // 支持数据库
        webSettings.setUseWideViewPort(true); // 支持viewport
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕大小
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);// 加快渲染速度
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setLoadsImagesAutomatically(true);// 加载图片
    }
}
