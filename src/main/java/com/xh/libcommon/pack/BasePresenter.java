/*
 * Base for login-screen presenters. Constructing one creates a LoginViewModel, registers the
 * presenter on the default Bus and then calls the subclass's initViews. loadData forwards to the
 * view model, and release drops the view model and unregisters. onLoginResult receives LoginBean
 * events on the main thread.
 */
package com.xh.libcommon.pack;

import android.content.Context;

import com.xh.libcommon.tools.ToastUtil;
import com.xh.libcommon.xbus.Bus;
import com.xh.libcommon.xbus.annotation.BusReceiver;
import com.xh.sdk.bean.LoginBean;

public abstract class BasePresenter {

	public Context context;

	public LoginViewModel viewModel;


	public BasePresenter(Context context) {
		this.context = context;
		// init runs inside the constructor, before any subclass field initializers, so initViews
		// cannot rely on values assigned in a subclass's field declarations.
		init();
	}

	public Context getContext(){
		return context;
	}

	public LoginViewModel getViewModel() {
		return viewModel;
	}

	public void init() {
		viewModel = new LoginViewModel();
		Bus.getDefault().register(this);
		initViews();
	}

	public abstract void initViews();

	public void loadData() {
		viewModel.loadDatas();
	}

	public void release() {

		viewModel = null;
		Bus.getDefault().unregister(this);
	}

	@BusReceiver(mode = Bus.EventMode.Main)
	public void onLoginResult(LoginBean loginBean) {
		// Beans without a login type are ignored, as are successful ones, so only a typed failure
		// shows its message as a toast.
		if (loginBean.getLoginType() != null && loginBean.code != Constants.SuccessCode.SUCCESS) {
			ToastUtil.showShort(loginBean.msg);
		}
	}

}
