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

	public static void onConfirmClick(AutoLoginDialog dialog) {
		dialog.clearAndDismiss();
	}

	public static String getAccount(AutoLoginDialog dialog) {
		return dialog.account;
	}

	public static String getPassword(AutoLoginDialog dialog) {
		return dialog.password;
	}

	public static void loginWith(AutoLoginDialog dialog, String account, String password) {
		dialog.login(account, password);
	}


	@Override
	public void dismiss() {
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

		autoDismissTimer = new Timer();
		autoDismissTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				loginWith(AutoLoginDialog.this, getAccount(AutoLoginDialog.this), getPassword(AutoLoginDialog.this));
			}
		}, 2000);
	}


	@Override
	public void initData() {
		Bus.getDefault().register(this);
		confirmButton = (Button) findViewById(ResourcesUtil.getIdId(getContext(), StringDecoder.decode(new byte[] {},
				new byte[] {})));
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AutoLoginDialog.onConfirmClick(AutoLoginDialog.this);
			}
		});
		messageView = (TextView) findViewById(ResourcesUtil.getIdId(getContext(), StringDecoder.decode(new byte[] {},
				new byte[] {})));
		AVLoadingIndicatorView avLoadingIndicatorView = (AVLoadingIndicatorView) findViewById(ResourcesUtil.getIdId(getContext(), StringDecoder.decode(new byte[] {},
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
		App.getInstance().getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				SpUtils.putValue(Constants.configKey6, Boolean.TRUE);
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
		LoginRequest loginRequest = new LoginRequest();
		loginRequest.setContext(getContext());
		loginRequest.setAccount(account);
		loginRequest.setPassword(password);
		loginRequest.loadDatas();
	}


	@BusReceiver(mode = Bus.EventMode.Main)
	public void onLoginResult(LoginBean loginBean) {
		if (loginBean.getBusAction() != BusAction.AUTO_LOGIN) {
			return;
		}
		hideLoading();
		if (loginBean.getCode() == Constants.SuccessCode.SUCCESS) {
			if (autoDismissTimer != null) {
				autoDismissTimer.cancel();
			}
			hideKeyboard();
			dismiss();
		}else{
			showToast(loginBean.getMsg());
			clearAndDismiss();
		}
	}
}
