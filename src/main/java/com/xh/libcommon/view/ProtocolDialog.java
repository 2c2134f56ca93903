/*
 * Shows a full-screen consent dialog for the user agreement and privacy policy, and records
 * acceptance through SpUtils under protocolStateKey. Constructing the dialog starts loading the
 * SDK, channel and protocol configs. The ProtocolConfig reaches onProtocolConfig through Bus,
 * which stores it and fills the instruction text once the views exist. Tapping either span in the
 * agreement text hides the text panel and loads the matching URL in the WebView, and the back
 * button restores the text panel. Accept shows a loading dialog, waits three seconds, stores true
 * and dismisses; refuse calls System.exit(0) and stores nothing.
 */
package com.xh.libcommon.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xh.libcommon.pack.LoadingDialog;
import com.xh.libcommon.pack.StringDecoder;
import com.xh.libcommon.model.ProtocolConfig;
import com.xh.libcommon.tools.ChannelConfig;
import com.xh.libcommon.tools.ResourcesUtil;
import com.xh.libcommon.tools.SpUtils;
import com.xh.libcommon.tools.XHSDKConfig;
import com.xh.libcommon.xbus.Bus;
import com.xh.libcommon.xbus.annotation.BusReceiver;

public class ProtocolDialog extends Dialog implements View.OnClickListener{

    /**
     * Preference key shared by getProtocolState and setProtocolState, so both always read and
     * write the same entry.
     */
    public static  String protocolStateKey = StringDecoder.decode(new byte[]{}, new byte[]{});


    /**
     * Returns false until acceptance has been stored; it is static so callers can check it without
     * building a dialog.
     */
    public  static  boolean getProtocolState(){

        return  (boolean) SpUtils.getValue(protocolStateKey,false);
    }

    /**
     * In this class it is called only from acceptProtocol, and only with true.
     */
    private  void  setProtocolState(boolean state){
        SpUtils.putValue(protocolStateKey,state);

    }

    private Button refuseBtn;
    private Button acceptBtn;

    private WebView webView;


    private ImageButton  backIv;
    private TextView txtTv;
    private LinearLayout txtLl;
    private RelativeLayout contentRl;


    /**
     * Created on the main looper in onCreate and used for the delayed accept, so it is null before
     * the dialog is first shown.
     */
    private Handler handler; //消息处理


    /**
     * Null until onProtocolConfig receives the Bus event.
     */
    private ProtocolConfig protocolConfig;  ///协议配置
    private SpannableStringBuilder spannable;

    private  TextView instructionsText;

    private Handler mainHandler;

    /**
     * preloading runs here rather than in onCreate, so config loading starts as soon as the dialog
     * is constructed, before it is shown.
     */
    public ProtocolDialog(Context context) {
        super(context, ResourcesUtil.getStyleId(context, StringDecoder.decode(new byte[]{}, new byte[]{})));

        preloading();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView below, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题
        handler = new Handler(Looper.getMainLooper());

        loadingDialog = new LoadingDialog(getContext());
        setContentView(ResourcesUtil.getLayoutId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        // Copies the current attributes so that only width and height change.
        WindowManager.LayoutParams attributes = new WindowManager.LayoutParams();
        attributes.copyFrom(getWindow().getAttributes());
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(attributes);

        // Hides both the status bar and the navigation bar; with IMMERSIVE_STICKY a swipe shows
        // them only briefly.
        int option= (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN); // hide status bar

        getWindow().getDecorView().setSystemUiVisibility(option);

        // Cutout mode exists from API 28 on; of the three assignments only the last is applied, so
        // content extends into short-edge cutouts.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            WindowManager.LayoutParams p = getWindow().getAttributes();
            p.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
            p.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            p.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(p);
        }


        backIv  = findViewById(ResourcesUtil.getIdId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        instructionsText = findViewById(ResourcesUtil.getIdId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));


        txtLl = findViewById(ResourcesUtil.getIdId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        txtTv = findViewById(ResourcesUtil.getIdId(getContext(),StringDecoder.decode( new byte[]{}, new byte[]{})));

        String  agreementText = ResourcesUtil.getString(getContext(), ResourcesUtil.getStringId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        spannable = new SpannableStringBuilder(agreementText);

        // Without LinkMovementMethod, taps on the ClickableSpans below would not reach their
        // onClick.
        txtTv.setMovementMethod(LinkMovementMethod.getInstance());
        // Spans cover characters 4–9 and 11–16 (end exclusive); the true span opens the user
        // agreement URL and the false span opens the privacy policy URL. A string shorter than 17
        // characters makes setSpan throw.
        spannable.setSpan(new AgreeClickSpan(true), 4, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new AgreeClickSpan(false), 11, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtTv.setText(spannable);

        contentRl = findViewById(ResourcesUtil.getIdId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        refuseBtn = findViewById(ResourcesUtil.getIdId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        acceptBtn = findViewById(ResourcesUtil.getIdId(getContext(),StringDecoder.decode(new byte[]{}, new byte[]{})));

        webView = findViewById(ResourcesUtil.getIdId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));

        WebSettings settings = webView.getSettings();
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        // LOAD_CACHE_ELSE_NETWORK serves a cached copy of a protocol page whenever one exists.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setLoadsImagesAutomatically(true);

        refuseBtn.setOnClickListener(this);
        acceptBtn.setOnClickListener(this);
        backIv.setOnClickListener(this);

        // Covers the case where the config event arrived before onCreate; otherwise
        // onProtocolConfig sets the text later.
        if(protocolConfig!=null)instructionsText.setText(protocolConfig.data.instructions_text);


        // Paired with the unregister in dismiss.
        Bus.getDefault().register(this);



    }

    @Override
    public void onClick(View view) {

        if (view.getId() == refuseBtn.getId()) 
        {
            System.exit(0);
        } else if (view.getId() == acceptBtn.getId()) {
            // Dismissing first and then showing again restarts a loading dialog left open by an
            // earlier tap.
            if (loadingDialog != null) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                loadingDialog.show();
            }
            // acceptProtocol runs 3000 ms later on the main thread, while the loading dialog is
            // visible.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    acceptProtocol();
                }
            }, 3000);

        } else if (view.getId() == backIv.getId()) {

            // Reverses the panel swap made by AgreeClickSpan.onClick.
            contentRl.setVisibility(View.GONE);
            txtLl.setVisibility(View.VISIBLE);

            backIv.setVisibility(View.GONE);

        }

    }

    /**
     * Order: hide the loading dialog, store the flag, then dismiss, which also unregisters from
     * Bus.
     */
    private void acceptProtocol() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        initOaid();
        setProtocolState(true);
        this.dismiss();
    }

    private  void  initOaid(){
    }



    /**
     * Makes a run of the agreement text tappable; isUserAgree selects which URL it opens.
     */
    private class AgreeClickSpan extends ClickableSpan {

        private boolean isUserAgree;

        public AgreeClickSpan(boolean isUserAgree) {
            this.isUserAgree = isUserAgree;
        }

        @Override
        public void onClick(View widget) {
            // Shows the WebView panel and back button in place of the text panel.
            contentRl.setVisibility(View.VISIBLE);
            backIv.setVisibility(View.VISIBLE);
            txtLl.setVisibility(View.GONE);

            // protocolConfig is null until the Bus event arrives; in that case the exception is
            // printed and no page is loaded.
            try {
                if (isUserAgree) {
                    webView.loadUrl(protocolConfig.data.user_agreement_url);
                } else {
                    webView.loadUrl(protocolConfig.data.privacy_policy_url);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }


        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Blue with no underline; super first so the other link styling is kept.
            ds.setColor(Color.BLUE);
            ds.setUnderlineText(false);
        }
    }

    //预加载
    public void preloading() {


        // Both singleton configs load before ProtocolConfigViewModel is created and given the
        // dialog's context to load protocol data.
        XHSDKConfig xhsdkConfig = XHSDKConfig.getInstance();
        xhsdkConfig.loadConfig();

        ChannelConfig.getInstance().loadConfig();

        // protocol
        ProtocolConfigViewModel protocolConfigViewModel = new ProtocolConfigViewModel();
        protocolConfigViewModel.setContext(getContext());
        protocolConfigViewModel.loadDatas();
    }

    /**
     * 收到消息回调
     **/
    @BusReceiver(mode = Bus.EventMode.Main)
    public void onProtocolConfig(ProtocolConfig protocolConfig) {

        // Bus main mode delivers the event on the main thread, so the view can be updated here
        // directly.
        this.protocolConfig = protocolConfig;

        // instructionsText is null before onCreate; onCreate then applies the stored config
        // itself.
        if(instructionsText !=null)
        {
            instructionsText.setText(protocolConfig.data.instructions_text);
        }
    }



    /**
     * Created in onCreate, so the null checks in onClick and acceptProtocol cover taps made before
     * that.
     */
    private LoadingDialog loadingDialog;


    /**
     * Created lazily on the first call and reused afterwards.
     */
    public Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }


    @Override
    public void dismiss() {
        // Dialog.cancel also goes through dismiss, so a cancelled dialog unregisters from Bus as
        // well.
        Bus.getDefault().unregister(this);
        super.dismiss();
    }
}
