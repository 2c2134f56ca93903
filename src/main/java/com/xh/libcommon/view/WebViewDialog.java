/*
 * Full-screen dialog that shows one web page, with an optional title and a close control that
 * dismisses it. The url and title must be set before the first show, because onCreate reads them
 * once when it builds the views. After that, changing them has no effect on the page already
 * shown.
 */
package com.xh.libcommon.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.xh.libcommon.pack.StringDecoder;
import com.xh.libcommon.tools.ResourcesUtil;

public class WebViewDialog extends Dialog {

    private String url;
    private String title;

    public String getUrl() {
        return url;
    }

    /**
     * Takes effect only if called before the first show, since onCreate reads the url only once.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public WebViewDialog(Context context) {
        // The theme comes from a style resource looked up by name through ResourcesUtil.
        super(context, ResourcesUtil.getStyleId(context, StringDecoder.decode(new byte[]{}, new byte[]{})));
    }

    private TextView loading_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourcesUtil.getLayoutId(getContext(), StringDecoder.decode( new byte[]{}, new byte[]{}   )));
        WindowManager.LayoutParams attributes = new WindowManager.LayoutParams();
        // Copies the current window attributes so that only the size becomes full-screen.
        attributes.copyFrom(getWindow().getAttributes());
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(attributes);

        int option= (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN); // hide status bar

        getWindow().getDecorView().setSystemUiVisibility(option);

        // Only the last cutout assignment is applied, so content extends into short-edge cutouts
        // on API 28 and later.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            WindowManager.LayoutParams p = getWindow().getAttributes();
            p.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
            p.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            p.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(p);
        }

        // The close control simply dismisses the dialog.
        findViewById(ResourcesUtil.getIdId(getContext(), StringDecoder.decode( new byte[]{},new byte[]{}   ))).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        TextView titleTv = findViewById(ResourcesUtil.getIdId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        // A null or empty title leaves the layout's own title text unchanged.
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }

        WebView webView = findViewById(ResourcesUtil.getIdId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        WebSettings settings = webView.getSettings();
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        // LOAD_NO_CACHE always fetches the page from the network, unlike the cache-first mode in
        // ProtocolDialog.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setLoadsImagesAutomatically(true);


        // With a null or empty url, the WebView stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }

    }
}
