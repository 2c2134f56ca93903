/*
 * Shows a dialog with the user's mobile number or name and a loading indicator, then after two
 * seconds sends a logout request from a Timer thread. initData registers the dialog on the Bus and
 * finds its views, and initViews fills in the text and starts the timer, so initData must run
 * first because initViews uses phoneText. The logout result arrives in onLoginEvent on the main
 * thread, which stops the timer and closes the dialog. The confirm button instead cancels the
 * timer and goes to the login dialog through exitToLogin.
 */
package com.xh.libcommon.pack;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.xh.libcommon.loading.AVLoadingIndicatorView;
import com.xh.libcommon.tools.ResourcesUtil;
import com.xh.libcommon.tools.SpUtils;
import com.xh.libcommon.xbus.Bus;
import com.xh.libcommon.xbus.annotation.BusReceiver;
import com.xh.sdk.bean.LoginBean;
import com.xh.sdk.bean.Uinfo;

import java.util.Timer;
import java.util.TimerTask;

public class AutoExitDialog extends BaseGameDialog {

    public Button confirmButton;
    public TextView phoneText;
    public Timer countdownTimer;

    public AutoExitDialog(Context context) {
        super(context);
    }

    @Override
    public void dismiss() {
        // Unregistering before super.dismiss stops Bus events from reaching a closed dialog;
        // dismiss is reached from both exitToLogin and onLoginEvent.
        Bus.getDefault().unregister(this);
        super.dismiss();
    }

    @Override
    public int getLayoutId() {
        return ResourcesUtil.getLayoutId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void initViews() {
        Uinfo info = App.getInstance().loadUinfo();
        // The mobile number is shown when it is set, otherwise the user name.
        String display = TextUtils.isEmpty(info.mobile) ? info.uname : info.mobile;
        phoneText.setText(display);

        // 2秒后调用退出接口
        countdownTimer = new Timer();
        // The TimerTask runs on the Timer's own thread, not the main thread, and the 2000 ms delay
        // is the wait before the logout request is sent.
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                LogoutRequest request = new LogoutRequest();
                request.setContext(getContext());
                request.loadDatas();
            }
        }, 2000);
    }

    @Override
    public void initData() {
        Bus.getDefault().register(this);

        confirmButton = findViewById(ResourcesUtil.getIdId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling first keeps the delayed logout request from being sent after the user
                // has chosen to leave; a task that is already running is not stopped by cancel.
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                }
                dismissFromStack();
                exitToLogin();
            }
        });

        phoneText = findViewById(ResourcesUtil.getIdId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));

        AVLoadingIndicatorView indicator = findViewById(ResourcesUtil.getIdId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        indicator.setIndicatorColor(Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{})));
        indicator.show();
    }

    /**
     * 取消自动登录倒计时
     */
    public void cancelTimer() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    /**
     * 在主线程关闭弹窗并清除令牌
     */
    public final void exitToLogin() {
        App.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // The logged-out flag is written before dismissing, and the token is cleared to an
                // empty string before the login dialog opens.
                SpUtils.putValue(Constants.prefLoggedOutKey, true);
                dismiss();
                SpUtils.putValue(Constants.prefTokenKey, "");
                DialogManager.getInstance().showLoginDialog();
            }
        });
    }

    /**
     * 登出结果回调
     */
    @BusReceiver(mode = Bus.EventMode.Main)
    public void onLoginEvent(LoginBean event) {
        // Events for other actions are ignored; a failed logout still closes the dialog and only
        // adds a toast with the returned message.
        if (event.getBusAction() != BusAction.LOGOUT) return;
        if (event.code.intValue() != Constants.SuccessCode.SUCCESS) {
            showToast(event.msg);
        }
        cancelTimer();
        dismiss();
        hideKeyboard();
    }
}
