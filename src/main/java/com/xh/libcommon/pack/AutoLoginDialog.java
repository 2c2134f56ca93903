/*
 * Shows a dialog that, two seconds after its views are set up, sends the stored account and
 * password as an automatic login request and waits on the event bus for the result. A successful
 * AUTO_LOGIN result closes the dialog. A failed result, the confirm button, or an empty account or
 * password instead runs clearAndDismiss, which marks the user logged out, clears the saved token
 * and opens the login dialog. The dialog registers with the bus in initData and unregisters in
 * dismiss.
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

import java.util.Timer;
import java.util.TimerTask;

public class AutoLoginDialog extends BaseDialog {


	public AutoLoginDialog(Context context) {
		super(context);
	}

	public Timer autoDismissTimer;
	public Button confirmButton;
	public String account;
	public String password;
	public TextView messageView;


	@Override
	public void dismiss() {
		// Unregistering here ties the bus subscription to the dialog's lifetime, so later login
		// results are no longer delivered to it.
		Bus.getDefault().unregister(this);
		super.dismiss();
	}


	@Override
	public int getLayoutId() {
		return ResourcesUtil.getLayoutId(getContext(), StringDecoder.decode(new byte[] {},
				new byte[] {}));
	}

	@Override
	public void initViews() {
		// Either credential being empty leaves nothing to log in with, so the user goes straight
		// to the manual login flow and no timer is started.
		if (TextUtils.isEmpty(account)) {
			clearAndDismiss();
			return;
		}
		if (TextUtils.isEmpty(password)) {
			clearAndDismiss();
			return;
		}
		if (messageView != null) {
			messageView.setText(account);
		}

		// The request is sent once, 2000 ms later, on the Timer's own background thread rather
		// than the main thread.
		autoDismissTimer = new Timer();
		autoDismissTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				login(account, password);
			}
		}, 2000);
	}


	@Override
	public void initData() {
		Bus.getDefault().register(this);
		confirmButton = findViewById(ResourcesUtil.getIdId(getContext(), StringDecoder.decode(new byte[] {},
				new byte[] {})));
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				clearAndDismiss();
			}
		});
		messageView = findViewById(ResourcesUtil.getIdId(getContext(), StringDecoder.decode(new byte[] {},
				new byte[] {})));
		AVLoadingIndicatorView avLoadingIndicatorView = findViewById(ResourcesUtil.getIdId(getContext(), StringDecoder.decode(new byte[] {},
				new byte[] {})));
		avLoadingIndicatorView.setIndicatorColor(Color.parseColor(StringDecoder.decode(new byte[] {},
				new byte[] {})));
		avLoadingIndicatorView.show();
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public final void clearAndDismiss() {
		if (autoDismissTimer != null) {
			autoDismissTimer.cancel();
		}
		// The cleanup is posted to the main handler so that dismissing, the preference writes and
		// showing the login dialog run on the main thread whichever thread calls this.
		App.getInstance().getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				SpUtils.putValue(Constants.prefLoggedOutKey, Boolean.TRUE);
				dismiss();
				account = "";
				password = "";
				SpUtils.putValue(Constants.prefTokenKey, "");
				DialogManager.getInstance().showLoginDialog();
			}
		});
	}


	/**
	 * 登录
	 * @param account
	 * @param password
	 */
	public final void login(String account, String password) {
		AutoLoginRequest loginRequest = new AutoLoginRequest();
		loginRequest.setContext(getContext());
		loginRequest.setAccount(account);
		loginRequest.setPassword(password);
		loginRequest.loadDatas();
	}


	@BusReceiver(mode = Bus.EventMode.Main)
	public void onLoginResult(LoginBean loginBean) {
		// Login results for other actions share this bus event type and are ignored here.
		if (loginBean.getBusAction() != BusAction.AUTO_LOGIN) {
			return;
		}
		hideLoading();
		if (loginBean.getCode() == Constants.SuccessCode.SUCCESS) {
			// Cancelling stops a scheduled request that has not yet fired.
			if (autoDismissTimer != null) {
				autoDismissTimer.cancel();
			}
			hideKeyboard();
			dismiss();
		}else{
			// On failure the server's message is shown before falling back to the manual login
			// dialog.
			showToast(loginBean.getMsg());
			clearAndDismiss();
		}
	}
}
