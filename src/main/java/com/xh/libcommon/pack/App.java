/*
 * Holds the SDK's process-wide session state in one lazily created App: login result, decoded user
 * and device info, listeners supplied by the game, dialogs, the order poller and a main-thread
 * handler. A login result enters through handleLoginResult, which logs out the previous session,
 * persists token and user info via saveLoginBean, notifies the login listener, loads the real-name
 * config and shows the float ball. Payment checks come back through handleCheckOrder, which
 * reports success to the pay listener and statistics plugin, or hands the order number to the
 * OrderPoller. Many methods dereference activity, loginBean or uinfo, so setActivity and a
 * successful login must come first.
 */
package com.xh.libcommon.pack;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSONObject;
import com.xh.libcommon.base.IStatistics;
import com.xh.libcommon.listener.IExitListener;
import com.xh.libcommon.listener.IInitListener;
import com.xh.libcommon.listener.ILoginListener;
import com.xh.libcommon.listener.ILogoutListener;
import com.xh.libcommon.listener.IPayListener;
import com.xh.libcommon.listener.ISwitchAccountListener;
import com.xh.libcommon.model.OrderInfo;
import com.xh.libcommon.model.RoleInfo;
import com.xh.libcommon.model.UserInfo;
import com.xh.libcommon.tools.LogUtil;
import com.xh.libcommon.tools.PluginUtils;
import com.xh.libcommon.tools.SpUtils;
import com.xh.libcommon.tools.ToastUtil;
import com.xh.libcommon.tools.UserDatabaseHelper;
import com.xh.libcommon.tools.XHSDKConfig;
import com.xh.libcommon.tools.encrypt.EncryptUtils;
import com.xh.libcommon.xbus.Bus;
import com.xh.sdk.bean.BallBean;
import com.xh.sdk.bean.CheckOrderBean;
import com.xh.sdk.bean.Device;
import com.xh.sdk.bean.DurationBean;
import com.xh.sdk.bean.ExitGameBean;
import com.xh.sdk.bean.IdAuthPping;
import com.xh.sdk.bean.InitBean;
import com.xh.sdk.bean.LoginBean;
import com.xh.sdk.bean.OrderBean;
import com.xh.sdk.bean.RealnameConfigBean;
import com.xh.sdk.bean.RealnameInfoBean;
import com.xh.sdk.bean.SdkUserInfo;
import com.xh.sdk.bean.Uinfo;

public class App {

    /**
     * Created by the first getInstance call; volatile so a thread reading the field directly sees
     * the reference once it is assigned.
     */
    public static volatile App instance = null;
    /**
     * 获取已抓取的用户信息
     */
    public Uinfo uinfo;
    /**
     * Last successful login response, set only by saveLoginBean; loadRealnameConfig dereferences
     * its data without a null check, while showPopupIfNeeded checks first.
     */
    public LoginBean loginBean;

    public Handler mainHandler;
    public Activity activity;
    public OrderInfo orderInfo;
    public NoticeDialog orderService;
    public boolean loggedIn;//是否登录
    /**
     * Static, unlike the other state; written by setInitBean and read back through getInitBean.
     */
    public static InitBean initBean;
    public Device device;
    public boolean initialized;//是否初始化成功
    public BallBean ballBean;
    public SdkUserInfo sdkUserInfo;

    //是否执行正在过登录执行返回操作
    public boolean loginPending = false;

    /**
     * Assigned only inside getFloatWindow, which also initializes prefs and registers it on the
     * Bus.
     */
    public FloatBallManager floatWindow;

    //图片选择回调
    public ValueCallback<Uri[]> uploadCallback;

    public ExitGameBean getExitGameBean() {
        return exitGameBean;
    }

    public ExitGameBean exitGameBean;

    public RealnameInfoBean realnameInfo;
    public RealnameConfigBean realnameConfig;
    public RoleInfo roleInfo;
    public IInitListener initListener;
    public ILoginListener loginListener;
    public ILogoutListener logoutListener;
    public ISwitchAccountListener switchAccountListener;
    public IExitListener exitListener;
    public IPayListener payListener;
    public OrderPoller orderPoller;
    public UserDatabaseHelper userDatabase;
    public DurationBean durationBean;
    public IdAuthPping idAuthPping;
    public ImageAdDialog popupWindow;

    /**
     * Synchronized so concurrent first calls still create a single App.
     */
    public static synchronized App getInstance() {
        if (instance == null) {
            instance = new App();

        }
        return instance;
    }

    /**
     * Device info is loaded one second (1000 ms) later on the main thread, while the top message
     * request starts at once, so top message goes out first. Both view models use the current
     * activity as context, so setActivity must already have run.
     */
    public void startPostInitTasks() {
        getInstance().getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DeviceInfoViewModel deviceInfoViewModel = new DeviceInfoViewModel();
                deviceInfoViewModel.setContext(getActivity());
                deviceInfoViewModel.loadDatas();
            }
        }, 1000);
        getInstance().loadTopMsg(getActivity());
    }

    /**
     * Starts the post-init tasks before notifying the statistics plugin; the plugin is optional
     * and skipped when PluginUtils returns null.
     */
    public void reportDeviceReady() {


        Activity activity = getActivity();
        IStatistics iStatistics = PluginUtils.getInstance().getiStatistics();
        // 上报设备 在消息APP回调startPostInitTasks 处理顺序
        getInstance().startPostInitTasks();
        if (iStatistics != null) {
            iStatistics.onDeviceSuccessfully(activity);
        }
    }


    /**
     * 保存登录结果及用户信息
     **/
    public void saveLoginBean(LoginBean result) {
        // Assumes result.data is non-null; handleLoginResult only calls this after the
        // success-code check.
        this.loginBean = result;
        SpUtils.putValue(Constants.prefTokenKey, result.data.access_token); //本地化token

        LogUtil.d(StringDecoder.decode(new byte[]{}, new byte[]{})+decodeXhString(result.data.uinfo));
        // The uinfo field arrives encoded; it is decoded with the game key, parsed into uinfo for
        // this session, and the decoded text is persisted so loadUinfo can rebuild the same Uinfo
        // later.
        uinfo = new Uinfo().parseUinfo(decodeXhString(result.data.uinfo));
        SpUtils.putValue(Constants.prefUinfoKey, decodeXhString(result.data.uinfo));
    }


    /**
     * Outcomes: null bean does nothing; success code with play 1 reports success; success code
     * with play 0 reports failure and hands the order back to the poller; any other play value
     * does nothing; a non-success code reports msg as failure, toasts it and hands the order back.
     */
    public void handleCheckOrder(CheckOrderBean checkOrderBean, OrderBean orderBean) {
        if (checkOrderBean == null) {
            return;
        }
        if (checkOrderBean.code == Constants.SuccessCode.SUCCESS) {
            if (checkOrderBean.data.play == 1) {
                if (payListener != null) {
                    payListener.onSuccess(StringDecoder.decode(new byte[]{}, new byte[]{}), ""); //返回成功是否支付
                }

                IStatistics iStatistics = PluginUtils.getInstance().getiStatistics();
                // Statistics are sent only when the server sets send to 1; the checked amt
                // replaces the client price first, so price 6 with amt 5 reports 5.
                if (iStatistics != null && checkOrderBean.data.send == 1) {
                    orderBean.data.price = checkOrderBean.data.amt;
                    // Reporting errors are printed and swallowed, so they cannot disturb the pay
                    // callback that has already run.
                    try {
                        iStatistics.setPayment(getUinfo().uid, orderBean.data.my_order_no, "", orderBean.data.price); //支付
                        RoleInfo roleInfo = getInstance().getRoleInfo();
                        Uinfo uinfo = getInstance().getUinfo();
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), orderBean.data);
                        jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), roleInfo);
                        jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), uinfo);
                        RequestLauncher.sendReport(  null,StringDecoder.decode(new byte[]{}, new byte[]{}), jsonObject.toJSONString());
                        LogUtil.d(StringDecoder.decode(new byte[]{}, new byte[]{})+jsonObject.toJSONString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } else if (checkOrderBean.data.play == 0) {
                if (payListener != null) {
                    payListener.onFailed(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                }
                // Hands the order number to the OrderPoller again through handleOrderCreated.
                handleOrderCreated(orderBean);
            }

        } else {
            if (payListener != null) {
                payListener.onFailed(checkOrderBean.msg, "");
            }
            ToastUtil.showShort(checkOrderBean.msg);
            handleOrderCreated(orderBean);

        }


    }

    /**
     * Ignores the order when no poller exists yet (showPopupIfNeeded creates it) or when the order
     * number is null or empty.
     */
    public void handleOrderCreated(OrderBean orderBean) {
        if ((getOrderPoller() == null) || orderBean == null || orderBean.data == null || TextUtils.isEmpty(orderBean.data.my_order_no))
            return;
        getOrderPoller().addOrder(orderBean.data.my_order_no);
    }

    public void showPopupIfNeeded() {
        // The session is cleared and refreshed on every call, before the login check, even when no
        // login exists.
        SessionManager.getInstance().clear();
        SessionManager.getInstance().refresh();
        LoginBean loginBean = getLoginBean();
        if (loginBean == null) return;
        if (loginBean.data == null) return;
        // 开启轮询订单服务
        try {
            // The poller is created once and reused, but startPolling runs on every call; failures
            // are printed, not rethrown, so the popup is still scheduled.
            if (orderPoller == null) {
                orderPoller = new OrderPoller(getActivity());
            }
            orderPoller.startPolling();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // delay_time is in seconds: a value of 3 posts the dialog 3000 ms later. Reading the
            // delay happens inside this try, so a missing popup object is logged instead of
            // thrown.
            getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The dialog is reused across calls; only its content is refreshed before
                    // show.
                    if ((popupWindow == null)) {
                        popupWindow = new ImageAdDialog(getActivity());
                    }
                    popupWindow.setClickType(loginBean.data.popup.popup_type);
                    popupWindow.setImageUrl(loginBean.data.popup.popup_url);
                    popupWindow.setLinkUrl(loginBean.data.popup.redirect_url);
                    popupWindow.setCloseHidden(loginBean.data.popup.close);
                    popupWindow.show();
                }
            }, loginBean.data.popup.delay_time * 1000);
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
    }


    /*
     *  获取TOKEN
     **/
    public String getAccessToken() {
        // Returns an empty string when no token has been saved.
        return (String) SpUtils.getValue(Constants.prefTokenKey, "");
    }

    /*
     *  获取uinfo
     **/
    public Uinfo loadUinfo() {
        // Rebuilds user info from the decoded JSON saved by saveLoginBean; an empty string goes to
        // parseUinfo when nothing was saved.
        String uinfoJson = (String) SpUtils.getValue(Constants.prefUinfoKey, "");
        return new Uinfo().parseUinfo(uinfoJson);
    }

    public String decodeXhString(String ecdwrStr) {
        // Decodes server-encoded fields with the game key from XHSDKConfig.
        return EncryptUtils.decodeString(ecdwrStr, XHSDKConfig.getXhGameKey());
    }

    public LoginBean getLoginBean() {
        return loginBean;
    }

    public Handler getMainHandler() {
        // Bound to the main looper, so anything posted runs on the UI thread whichever thread
        // calls this.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }


    public Uinfo getUinfo() {
        return uinfo;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isLoginPending() {
        return loginPending;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public RealnameInfoBean getRealnameInfo() {
        return realnameInfo;
    }

    public RealnameConfigBean getRealnameConfig() {
        return realnameConfig;
    }

    public Activity getActivity() {
        return activity;
    }

    public SdkUserInfo getSdkUserInfo() {
        return sdkUserInfo;
    }

    public IExitListener getExitListener() {
        return exitListener;
    }

    public IInitListener getInitListener() {
        return initListener;
    }

    public ILoginListener getLoginListener() {
        return loginListener;
    }

    public ILogoutListener getLogoutListener() {
        return logoutListener;
    }

    public ISwitchAccountListener getSwitchAccountListener() {
        return switchAccountListener;
    }

    public IPayListener getPayListener() {
        return payListener;
    }

    public OrderPoller getOrderPoller() {
        return orderPoller;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public ValueCallback<Uri[]> getUploadCallback() {
        return uploadCallback;
    }

    public void setUploadCallback(ValueCallback<Uri[]> uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setInitBean(InitBean bean) {

        App.initBean = bean;
        // The device field is decoded with the game key and its JSON parsed into Device; the
        // InitBean itself goes into the static field.
        String device = bean.data.common.device;
        this.device = JSONObject.parseObject(EncryptUtils.decodeString(device, XHSDKConfig.getXhGameKey()), Device.class);
    }

    public InitBean getInitBean() {
        return initBean;
    }

    public Device getDevice() {
        return device;
    }

    public void setLoginPending(boolean loginPending) {
        this.loginPending = loginPending;
    }

    public FloatBallManager getFloatWindow() {
        // FloatBallPrefs must be initialized before the manager is built. The manager is
        // registered on the default Bus, to which handleLoginResult posts Mode.showBall() right
        // after calling this.
        if (floatWindow == null) {
            synchronized (FloatBallManager.class) {
                FloatBallPrefs.init(getActivity());
                floatWindow = new FloatBallManager(getActivity());
                Bus.getDefault().register(floatWindow);
            }

        }
        return floatWindow;
    }

    public BallBean getBallBean() {
        return ballBean;
    }

    public void setBallBean(BallBean ballBean) {
        this.ballBean = ballBean;
    }

    public void setInitListener(IInitListener initListener) {
        this.initListener = initListener;
    }

    public void setLoginListener(ILoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public void setSwitchAccountListener(ISwitchAccountListener switchAccountListener) {
        this.switchAccountListener = switchAccountListener;
    }

    public void setPayListener(IPayListener payListener) {
        this.payListener = payListener;
    }

    public void setLogoutListener(ILogoutListener logoutListener) {
        this.logoutListener = logoutListener;
    }

    public void setExitListener(IExitListener exitListener) {
        this.exitListener = exitListener;
    }


    public void handleLoginResult(LoginBean result) {
        // A result is ignored while loginPending is true; the flag is set before the result is
        // examined, and this method never clears it, so later results are dropped until
        // setLoginPending(false) is called elsewhere.
        if (isLoginPending()) return;

        // The previous session is logged out first, even when this result turns out to be a
        // failure.
        LogoutHelper.logout(App.getInstance().getActivity());

        setLoginPending(true);
        if (result == null) {
            if (loginListener != null) loginListener.onLoginFailed("");
            return;
        }
        if (result.getCode() != Constants.SuccessCode.SUCCESS) {
            if (loginListener != null) loginListener.onLoginFailed(result.getMsg());
            return;
        }
        // Must run before getUinfo below and before loadRealnameConfig, which both read what it
        // stores.
        saveLoginBean(result);
        if ((loginListener != null) && (null != loginListener)) {
            // The listener receives the access token together with the uid from the decoded uinfo.
            UserInfo userInfo = new UserInfo();
            userInfo.setToken(result.data.access_token);
            userInfo.setUid(getUinfo().uid);
            loginListener.onLoginSuccess(userInfo);
        }

        loadRealnameConfig();
        // Called for its side effect of creating and registering the manager before the showBall
        // event is posted.
        getFloatWindow();
        Bus.getDefault().post(Mode.showBall());
        IStatistics iStatistics = PluginUtils.getInstance().getiStatistics();
        // Registration is reported only for new accounts (is_reg true); the non-short-circuit &
        // still gives false when the plugin is null, so the block is skipped.
        if (iStatistics != null & result.data.is_reg) {
            try {
                iStatistics.onRegisterInter(getInstance().getUinfo().uid.toString());
                Uinfo uinfo = getInstance().getUinfo();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), uinfo);
                RequestLauncher.sendReport(  null,StringDecoder.decode(new byte[]{}, new byte[]{}), jsonObject.toJSONString());
                LogUtil.d(StringDecoder.decode(new byte[]{}, new byte[]{})+jsonObject.toJSONString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Every successful login, new or returning, is also reported through onLoginBtn; errors
        // here are ignored.
        if (iStatistics != null) {
            try {
                iStatistics.onLoginBtn(getInstance().getUinfo().uid.toString());
            } catch (Exception e) {

            }
        }
    }

    public void setRealnameInfo(RealnameInfoBean realnameInfo) {
        this.realnameInfo = realnameInfo;
    }

    public void setRealnameConfig(RealnameConfigBean realnameConfig) {
        this.realnameConfig = realnameConfig;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public void setRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }


    public void setExitGameBean(ExitGameBean exitGameBean) {
        this.exitGameBean = exitGameBean;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public void setDurationBean(DurationBean durationBean) {
        this.durationBean = durationBean;

    }

    public DurationBean getDurationBean() {
        return durationBean;
    }

    public void loadRealnameConfig() {
        RealnameConfigViewModel realnameConfigViewModel = new RealnameConfigViewModel();
        realnameConfigViewModel.setContext(getActivity());
        // Reads loginBean.data.is_reg, so a login must already be saved; new accounts use
        // configKeyRegister, others configKeyLogin.
        realnameConfigViewModel.setType((loginBean.data.is_reg) ? Constants.ConfigKeys.configKeyRegister : Constants.ConfigKeys.configKeyLogin);
        realnameConfigViewModel.loadDatas();
    }

    public void setIdAuthPping(IdAuthPping idAuthPping) {
        this.idAuthPping = idAuthPping;
    }

    public IdAuthPping getIdAuthPping() {
        return idAuthPping;
    }

    public void loadTopMsg(Context context) {
        // Results arrive in TopMsgViewModel.onSuccess, which shows the message as a popup.
        TopMsgViewModel topMsgViewModel = new TopMsgViewModel();
        topMsgViewModel.setContext(context);
        topMsgViewModel.loadDatas();

    }

    public static ImageAdDialog getPopupWindow(App app) {
        return app.popupWindow;
    }

    /**
     * Writes the dialog into the given App and returns the value just stored.
     */
    public static ImageAdDialog setPopupWindow(App app, ImageAdDialog popupWindow) {
        app.popupWindow = popupWindow;
        return app.popupWindow;
    }
}
