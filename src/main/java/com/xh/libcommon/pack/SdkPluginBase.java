/*
 * Base plugin logic. init starts the verification SDK and OAID setup and fires the init and
 * ball-info requests. Login, payment, exit and logout are then routed to dialogs and listeners on
 * the main thread. login does nothing until the init bean held by App carries the success code. It
 * then picks the tip for a stored token, the login dialog, or one-click pre-login. logout clears
 * the session and the stored token, then notifies the logout listener registered on App.
 */
package com.xh.libcommon.pack;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.RequestCallback;

import com.alibaba.fastjson.JSON;
import com.xh.libcommon.base.IPluginLogic;
import com.xh.libcommon.listener.ILogoutListener;
import com.xh.libcommon.model.RoleInfo;
import com.xh.libcommon.tools.LogUtil;
import com.xh.libcommon.tools.OAIDUtils;
import com.xh.libcommon.tools.SpUtils;
import com.xh.libcommon.xbus.Bus;
import com.xh.sdk.bean.BaseBean;
import com.xh.sdk.bean.InitBean;

public abstract class SdkPluginBase implements IPluginLogic {
    /**
     * Created the first time login needs it and reused on later calls.
     */
    private LoadingDialog loadingDialog;

    /**
     * The ball is hidden and the session is cleared at once on the calling thread. The stored
     * flags, the dialog stack and the listener callback run later on the main thread.
     */
    public static void logout() {
        Bus.getDefault().post(Mode.hideBall());
        SessionManager.getInstance().clear();
        App.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {

                // Marks the user as logged out and blanks the token. login reads this token to
                // choose between the tip and the login dialog.
                SpUtils.putValue(Constants.prefLoggedOutKey, true);
                SpUtils.putValue(Constants.prefTokenKey, "");

                DialogStackManager.clearStack(App.getInstance().getActivity());
                App.getInstance().setLoginPending(false);
                ILogoutListener logoutListener = App.getInstance().getLogoutListener();
                if (logoutListener != null) {
                    logoutListener.onLogoutSuccess();
                }
            }
        });
    }

    /**
     * Serializes roleInfo to JSON with fastjson and sends it, with the action, through
     * RoleInfoRequest. No result comes back to the caller.
     */
    public void commitRoleInfo(RoleInfo roleInfo, String action) {
        RoleInfoRequest roleInfoRequest = new RoleInfoRequest();
        roleInfoRequest.setRoleInfo(JSON.toJSONString(roleInfo));
        roleInfoRequest.setAction(action);
        roleInfoRequest.loadDatas();

    }

    @Override
    public void exitGame() {
        // The dialog is built and shown inside runOnUiThread of the activity held by App.
        App.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(App.getInstance().getActivity());
                builder.setMessage(StringDecoder.decode(new byte[]{}, new byte[]{}));
                // The dialog can't be cancelled, so the user has to press one of the two buttons,
                // and each one reports to the exit listener.
                builder.setCancelable(false);
                builder.setPositiveButton(StringDecoder.decode(new byte[]{}, new byte[]{}), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The positive button reports success. The negative button reports failure
                        // with an empty message.
                        App.getInstance().getExitListener().onSuccess();
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(StringDecoder.decode(new byte[]{}, new byte[]{}), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        App.getInstance().getExitListener().onFailed("");
                        dialog.dismiss();
                    }
                });
                builder.show();

            }
        });

    }


    @Override
    public String getOAID() {
        String key = StringDecoder.decode(new byte[]{}, new byte[]{});
        // This is the fallback for when no id is known, so the method never returns null.
        String val = "";
        String oaid = (String) SpUtils.getValue(key, "");
        // The device is asked only when the stored value is empty. An empty or null device result
        // is stored as the empty fallback.
        if (TextUtils.isEmpty(oaid)) {
            String deviceOaid = OAIDUtils.getOAID();
            SpUtils.putValue(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    TextUtils.isEmpty(deviceOaid) ? val : deviceOaid);
            // deviceOaid may be null or empty here. The final return maps both cases to the empty
            // fallback.
            oaid = deviceOaid;
        }
        LogUtil.openLog(StringDecoder.decode(new byte[]{}, new byte[]{}) + oaid);
        return TextUtils.isEmpty(oaid) ? val : oaid;
    }


    public void init(Context context) {
        // The callback logs the result code, the message, and the milliseconds elapsed since
        // start.
        JVerificationInterface.setDebugMode(true);
        long start = System.currentTimeMillis();
        JVerificationInterface.init(context, new RequestCallback<String>() {
            @Override
            public void onResult(int code, String msg) {
                LogUtil.openLog(StringDecoder.decode(new byte[]{}, new byte[]{}) + code + StringDecoder.decode(new byte[]{}, new byte[]{}) + msg
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + (System.currentTimeMillis() - start));
            }
        });
        // Nothing here waits for these requests. login checks App's init bean and returns at once
        // while that bean is missing or unsuccessful.
        OAIDUtils.initOAID();
        InitViewModel initViewModel = new InitViewModel();
        initViewModel.setContext(context);
        initViewModel.loadDatas();

        BallInfoViewModel ballInfoViewModel = new BallInfoViewModel();
        ballInfoViewModel.setContext(context);
        ballInfoViewModel.loadDatas();
    }

    @Override
    public void login(Context context) {

        // Returns silently, with no callback, while init hasn't succeeded.
        if (!isInitBeanSuccess()) {
            return;
        }
        try {
            // The try only covers posting the work. Exceptions thrown inside the posted lambda
            // later on the main thread are not caught here.
            App.getInstance().getMainHandler().post(
                    () -> {
                        // With a stored token, missing user info shows the login dialog and
                        // present user info shows the tip.
                        if (!TextUtils.isEmpty((String) SpUtils.getValue(Constants.prefTokenKey, ""))) {
                            //存在Token
                            if (App.getInstance().loadUinfo() == null) {
                                DialogManager.getInstance().showLoginDialog();
                                return;
                            }
                            DialogManager.getInstance().showTip(context);
                        } else {
                            //没有
                            InitBean initBean = App.getInstance().getInitBean();
                            boolean initSuccess = JVerificationInterface.isInitSuccess();
                            // If one-click is enabled but the verification SDK isn't ready, a
                            // loading dialog shows for 3000 ms and the check runs again. If the
                            // SDK is still not ready, verification is unavailable, or one-click is
                            // disabled, the login dialog shows instead.
                            if (initBean.data.login_options.one_click_login.enabled && !initSuccess) {
                                if (loadingDialog == null) {
                                    loadingDialog = new LoadingDialog(context);
                                }
                                loadingDialog.show();
                                App.getInstance().getMainHandler().postDelayed(() -> {
                                    loadingDialog.dismiss();
                                    if (JVerificationInterface.isInitSuccess() && JVerificationInterface.checkVerifyEnable(context) && initBean.data.login_options.one_click_login.enabled) {
                                        OneKeyLoginManager.getInstance().startPreLogin(context);
                                    } else {
                                        DialogManager.getInstance().showLoginDialog();
                                    }
                                }, 3000);
                            } else {
                                // This is the same check without waiting, reached when one-click
                                // is disabled or the SDK was already ready.
                                if (JVerificationInterface.isInitSuccess() && JVerificationInterface.checkVerifyEnable(context) && initBean.data.login_options.one_click_login.enabled) {
                                    OneKeyLoginManager.getInstance().startPreLogin(context);
                                } else {
                                    DialogManager.getInstance().showLoginDialog();
                                }
                            }


                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();

        }


    }


    public void pay() {


        // Shows the order pay dialog on the main thread.
        App.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                DialogManager.getInstance().showOrderPayDialog();
            }
        });

    }


    /**
     * Gives false for a null init bean or for any code other than Constants.SuccessCode.SUCCESS.
     */
    public final boolean isInitBeanSuccess() {
        BaseBean bean = App.getInstance().getInitBean();
        if (bean == null) {
            return false;
        }
        return bean.getCode() == Constants.SuccessCode.SUCCESS;
    }
}
