/*
 * Holds the login request state. Callers set username, password and loginType. initDatas turns
 * these into parameters alongside the Android ID and the common parameters, and loadDatas posts
 * the request. Both outcomes are published on the Bus as a LoginBean tagged with the login type,
 * which BasePresenter listens for; a success code also hands the bean to App.handleLoginResult.
 */
package com.xh.libcommon.pack;

import android.text.TextUtils;

import com.xh.libcommon.tools.DeviceUtil;
import com.xh.libcommon.xbus.Bus;
import com.xh.libcommon.xutils.BaseViewModel;
import com.xh.sdk.bean.LoginBean;

import java.util.HashMap;

public class LoginViewModel extends BaseViewModel<LoginBean> {

	public String username;
	public String password;
	public LoginType loginType;

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPassword() {
		return password;
	}

	public LoginType getLoginType() {
		return loginType;
	}

	public void setLoginType(LoginType loginType) {
		this.loginType = loginType;
	}

	@Override
	public void initDatas() {

		HashMap<String, String> params = new HashMap<>();
		params.put(StringDecoder.decode(new byte[]{},new byte[]{}), DeviceUtil.getAndroidId());
		// TextUtils.isEmpty treats null and "" alike, so a missing username or password is left
		// out of the map rather than sent blank.
		if (!TextUtils.isEmpty(getUsername())) {
			params.put(StringDecoder.decode(new byte[]{},new byte[]{}), getUsername());
		}
		if (!TextUtils.isEmpty(getPassword())) {
			params.put(StringDecoder.decode(new byte[]{},new byte[]{}), getPassword());
		}
		if (getLoginType() != null) {
			params.put(StringDecoder.decode(new byte[]{},new byte[]{}), getLoginType().getCode());
		}
		// addCommonParams returns the map that is then registered, so params is reassigned before
		// addParams uses it.
		params = addCommonParams(params);
		setUrlNotHost(StringDecoder.decode(new byte[]{},new byte[]{}));
		addParams(params);
	}

	@Override
	public void loadDatas() {
		post(this);
	}


	@Override
	public void onError(String msg) {
		LoginBean loginBean = new LoginBean();
		// The login type is copied onto the failure bean so BasePresenter's typed-failure check
		// can match it and show msg.
		loginBean.setCode(-1);
		loginBean.setLoginType(getLoginType());
		loginBean.setMsg(msg);
		Bus.getDefault().post(loginBean);
	}

	@Override
	public void onSuccess(LoginBean loginBean) {
		loginBean.setLoginType(getLoginType());
		// In this method the bean is posted on the Bus before handleLoginResult runs for a success
		// code.
		Bus.getDefault().post(loginBean);
		if (loginBean.code == Constants.SuccessCode.SUCCESS) {
			App.getInstance().handleLoginResult(loginBean);
		}
	}
}
