/*
 * Runs a one-key phone-number login through the JVerification SDK. startPreLogin posts a pre-login
 * check to the main thread. On code 7000 it builds the auth screen for the current orientation and
 * calls loginAuth; on any other code, or an exception, it falls back to DialogManager's login
 * dialog. An auth result of 6000 packs the token and code into JSON and hands it to the shared
 * LoginDataHolder as a ONE_KEY login. getInstance registers the singleton with Bus, so
 * onLoginResult receives ONE_KEY LoginBean events and shows a toast on failure.
 */
package com.xh.libcommon.pack;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.PreLoginListener;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.xh.libcommon.tools.LogUtil;
import com.xh.libcommon.tools.ResourcesUtil;
import com.xh.libcommon.tools.ToastUtil;
import com.xh.libcommon.xbus.Bus;
import com.xh.libcommon.xbus.annotation.BusReceiver;
import com.xh.sdk.bean.LoginBean;

import org.json.JSONObject;

public class OneKeyLoginManager {
    /**
     * Bound to the main looper and set only inside getInstance, so startPreLogin depends on the
     * instance having come from getInstance.
     */
    public static Handler mainHandler;
    public static OneKeyLoginManager instance;
    /**
     * Created lazily on the first successful auth, then reused for later logins.
     */
    public LoginDataHolder loginData;

    /**
     * Synchronized so concurrent first calls create one instance, one handler and one Bus
     * registration.
     */
    public static synchronized OneKeyLoginManager getInstance() {
        if (null == instance) {
            instance = new OneKeyLoginManager();
            mainHandler = new Handler(Looper.getMainLooper());
            Bus.getDefault().register(instance);
        }
        return instance;
    }

    /**
     * Calling this directly skips both the Bus registration and the handler setup done in
     * getInstance.
     */
    public OneKeyLoginManager() {
    }

    public void clear() {

    }


    /**
     * Landscape layout: a 380 by 320 dialog with every vertical offset smaller than in
     * buildTallAuthUi (number 110 vs 170, slogan 150 vs 210, button 180 vs 250, privacy 230 vs
     * 310, custom text 260dp vs 350dp).
     */
    public final void buildWideAuthUi(Context context) {
        // 25dp square back image placed 10dp from the top-left corner.
        RelativeLayout.LayoutParams backBtnLP = new RelativeLayout.LayoutParams(ScreenUtils.dp2px(25), ScreenUtils.dp2px(25));
        backBtnLP.setMargins(ScreenUtils.dp2px(10), ScreenUtils.dp2px(10), 0, 0);
        ImageView backBtn = new ImageView(context);
        backBtn.setImageDrawable(context.getDrawable(ResourcesUtil.getDrawableId(context, StringDecoder.decode(new byte[]{}, new byte[]{}))));
        backBtn.setLayoutParams(backBtnLP);

        RelativeLayout.LayoutParams protocolLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        protocolLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // At 260dp the custom text sits below the privacy row, which is at 230.
        protocolLP.topMargin = ScreenUtils.dp2px(260);

        TextView textView = new TextView(context);
        textView.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
        textView.setTextSize(14);
        textView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{})));
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(protocolLP);

        // The nav return button and logo are hidden, so the custom back image added below stands
        // in for the return button.
        JVerifyUIConfig uiConfig = new JVerifyUIConfig.Builder()
                .setDialogTheme(380, 320, 0, 0, false)
                .setNumFieldOffsetY(110)
                .setSloganOffsetY(150)
                .setSloganTextSize(12)
                .setLogBtnOffsetY(180)
                .setLogBtnWidth(250)
                .setNumberSize(25)
                .setNumberColor(Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{}))) /*号码栏*/
                .setDimAmount(0.0f)
                .setAuthBGImgPath(StringDecoder.decode(new byte[]{}, new byte[]{})) /*背景图片名称*/
                .setNavColor(0)
                .setNavText(StringDecoder.decode(new byte[]{}, new byte[]{})) /*导航栏文字*/
                .setNavTextColor(0xff2196f3)  //导航栏文字颜色
                .setNavReturnBtnHidden(true)
                .setLogoHidden(true)  /*LOGO*/
                .setLogBtnText(StringDecoder.decode(new byte[]{}, new byte[]{})) /*登陆按钮文字*/
                .setLogBtnTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{}))) /*登陆按钮文字颜色*/
                .setLogBtnImgPath(StringDecoder.decode(new byte[]{}, new byte[]{})) /*登陆按钮图片*/
                .setPrivacyText(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}))
                .setAppPrivacyColor(Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{})), Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{})))
                .enableHintToast(true, Toast.makeText(context, StringDecoder.decode(new byte[]{}, new byte[]{}), Toast.LENGTH_SHORT)) /*点击协议框没选中时显示*/
                .setPrivacyTextCenterGravity(true)
                .setUncheckedImgPath(StringDecoder.decode(new byte[]{}, new byte[]{})) /*未选择按钮图片*/
                .setCheckedImgPath(StringDecoder.decode(new byte[]{}, new byte[]{})) /*选择按钮的图片*/
                .setPrivacyCheckboxSize(20)  //勾选框的大小
                .setPrivacyTopOffsetY(230)
                .setPrivacyTextSize(11)
                .addCustomView(textView, false, new JVerifyUIClickCallback() {
                    @Override
                    public void onClicked(Context context, View view) {
                        // Opens the regular login dialog, then closes the auth screen so the
                        // dialog is left in view.
                        DialogManager.getInstance().showLoginDialog();
                        JVerificationInterface.dismissLoginAuthActivity();
                    }
                })
                .addCustomView(backBtn, false, new JVerifyUIClickCallback() {
                    @Override
                    public void onClicked(Context context, View view) {
                        // Closes the auth screen without opening any other login path.
                        JVerificationInterface.dismissLoginAuthActivity();
                    }
                })
                .build();
        // Sets the layout that the next loginAuth call will show, so this must run before
        // loginAuth.
        JVerificationInterface.setCustomUIWithConfig(uiConfig);
    }


    /**
     * Portrait counterpart of buildWideAuthUi: a 320 by 400 dialog with each element moved further
     * down.
     */
    public final void buildTallAuthUi(Context context) {//竖屏
        RelativeLayout.LayoutParams backBtnLP = new RelativeLayout.LayoutParams(ScreenUtils.dp2px(25), ScreenUtils.dp2px(25));
        backBtnLP.setMargins(ScreenUtils.dp2px(10), ScreenUtils.dp2px(10), 0, 0);
        ImageView backBtn = new ImageView(context);
        backBtn.setImageDrawable(context.getDrawable(ResourcesUtil.getDrawableId(context, StringDecoder.decode(new byte[]{}, new byte[]{}))));
        backBtn.setLayoutParams(backBtnLP);

        RelativeLayout.LayoutParams protocolLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        protocolLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // 350dp keeps the text below the privacy row at 310.
        protocolLP.topMargin = ScreenUtils.dp2px(350);

        TextView textView = new TextView(context);
        textView.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
        textView.setTextSize(14);
        textView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{})));
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(protocolLP);

        JVerifyUIConfig uiConfig = new JVerifyUIConfig.Builder()
                .setDialogTheme(320, 400, 0, 0, false)
                .setNumFieldOffsetY(170)
                .setSloganOffsetY(210)
                .setSloganTextSize(12)
                .setLogBtnOffsetY(250)
                .setLogBtnWidth(250)
                .setNumberSize(25)
                .setNumberColor(Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{}))) /*号码栏*/
                .setDimAmount(0.0f)
                .setAuthBGImgPath(StringDecoder.decode(new byte[]{}, new byte[]{})) /*背景图片名称*/
                .setNavColor(0)
                .setNavText(StringDecoder.decode(new byte[]{}, new byte[]{})) /*导航栏文字*/
                .setNavTextColor(0xff2196f3)  //导航栏文字颜色
                .setNavReturnBtnHidden(true)
                .setLogoHidden(true)  /*LOGO*/
                .setLogBtnText(StringDecoder.decode(new byte[]{}, new byte[]{})) /*登陆按钮文字*/
                .setLogBtnTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{}))) /*登陆按钮文字颜色*/
                .setLogBtnImgPath(StringDecoder.decode(new byte[]{}, new byte[]{})) /*登陆按钮图片*/
                .setPrivacyText(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}))
                .setAppPrivacyColor(Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{})), Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{})))
                .enableHintToast(true, Toast.makeText(context, StringDecoder.decode(new byte[]{}, new byte[]{}), Toast.LENGTH_SHORT)) /*点击协议框没选中时显示*/
                .setPrivacyTextCenterGravity(true)
                .setUncheckedImgPath(StringDecoder.decode(new byte[]{}, new byte[]{})) /*未选择按钮图片*/
                .setCheckedImgPath(StringDecoder.decode(new byte[]{}, new byte[]{})) /*选择按钮的图片*/
                .setPrivacyCheckboxSize(20)  //勾选框的大小
                .setPrivacyTopOffsetY(310)
                .setPrivacyTextSize(11)
                .addCustomView(textView, false, new JVerifyUIClickCallback() {
                    @Override
                    public void onClicked(Context context, View view) {
                        DialogManager.getInstance().showLoginDialog();
                        JVerificationInterface.dismissLoginAuthActivity();
                    }
                })
                .addCustomView(backBtn, false, new JVerifyUIClickCallback() {
                    @Override
                    public void onClicked(Context context, View view) {
                        JVerificationInterface.dismissLoginAuthActivity();
                    }
                })
                .build();
        // Replaces any layout set by an earlier build call.
        JVerificationInterface.setCustomUIWithConfig(uiConfig);
    }

    //开启预登录判断本机号码是否支持一键登录
    public void startPreLogin(Context context) {
        // Posting to the main handler keeps the SDK calls and the UI building on the main thread,
        // whatever thread calls this method.
        mainHandler.post(() -> {
            try {
                // 5000 ms timeout for the pre-login check.
                JVerificationInterface.preLogin(context, 5000, new PreLoginListener() {
                    @Override
                    public void onResult(final int code, final String content, final JSONObject jsonObject) {
                        // Only 7000 continues to one-key auth; the layout is chosen from the
                        // orientation at the moment the result arrives.
                        if (code == 7000) {
                            if (ScreenUtil.isLandscape()) {
                                buildWideAuthUi(context);
                            } else {
                                buildTallAuthUi(context);
                            }
                            JVerificationInterface.loginAuth(context, new VerifyListener() {
                                @Override
                                public void onResult(int code, String token, String operator, JSONObject jsonObject) {
                                    // Stays empty when the SDK passes no JSON, so the log line
                                    // still builds.
                                    String content = "";
                                    if (jsonObject != null) {
                                        content = jsonObject.toString();
                                    }
                                    // Logs code, token, operator and JSON for every result,
                                    // failures included.
                                    LogUtil.openLog(StringDecoder.decode(new byte[]{}, new byte[]{}) + code + StringDecoder.decode(new byte[]{}, new byte[]{}) + token + StringDecoder.decode(new byte[]{}, new byte[]{}) + operator + StringDecoder.decode(new byte[]{}, new byte[]{}) + content);
                                    // A non-6000 result stops here with no fallback dialog; from
                                    // the auth screen, the user can only switch paths through its
                                    // custom text.
                                    if (code != 6000) {
                                        return;
                                    }
                                    // The payload holds the token and the integer result code
                                    // under two decoded keys.
                                    com.alibaba.fastjson.JSONObject object=new com.alibaba.fastjson.JSONObject();
                                    object.put(StringDecoder.decode(new byte[]{}, new byte[]{}),token);
                                    object.put(StringDecoder.decode(new byte[]{}, new byte[]{}),Integer.valueOf(code));
                                    if (loginData==null) {
                                        loginData = new LoginDataHolder();
                                    }
                                    // Type and data are set before loadDatas so that it reads this
                                    // login's values.
                                    loginData.setLoginType(LoginType.ONE_KEY);
                                    loginData.setData(object.toJSONString());
                                    loginData.loadDatas();
                                }
                            });
                        } else {
                            // Every pre-login code other than 7000 falls back to the regular login
                            // dialog.
                            DialogManager.getInstance().showLoginDialog();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // A failure thrown while starting pre-login also falls back to the dialog.
                DialogManager.getInstance().showLoginDialog();
            }
        });
    }

    /**
     * Delivered on the main thread, so the toast calls below are safe to make here.
     */
    @BusReceiver(mode = Bus.EventMode.Main)
    public void onLoginResult(LoginBean bean) {
        try {
            // Ignores results from other login types, which share this event.
            if (bean.getLoginType()!= LoginType.ONE_KEY) {
                return;
            }
            // Success shows nothing here; any other code shows the server message, e.g. a failure
            // code with a message shows that text as a short toast.
            if (bean.code.intValue() != Constants.SuccessCode.SUCCESS) {
                ToastUtil.showShort(bean.msg);
            }
        } catch (Exception e) {
            // A null code makes intValue throw, which lands here and still shows the message.
            e.printStackTrace();
            ToastUtil.showShort(bean.msg);
        }
    }
}
