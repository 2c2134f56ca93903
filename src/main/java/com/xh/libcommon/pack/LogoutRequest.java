/*
 * Logs the user out. initDatas sends the access token, the stored user name encrypted with the
 * game key, and the Android ID. Either outcome is posted on the Bus as a LoginBean marked
 * BusAction.LOGOUT. After a success code, a main-thread step clears the saved token and the
 * activity's dialog stack, resets the login-pending flag and notifies the logout listener if one
 * is set.
 */
package com.xh.libcommon.pack;

import com.xh.libcommon.listener.ILogoutListener;
import com.xh.libcommon.tools.DeviceUtil;
import com.xh.libcommon.tools.SpUtils;
import com.xh.libcommon.tools.XHSDKConfig;
import com.xh.libcommon.tools.encrypt.EncryptUtils;
import com.xh.libcommon.xbus.Bus;
import com.xh.sdk.bean.LoginBean;
import com.xh.sdk.bean.Uinfo;

import java.util.HashMap;

public class LogoutRequest extends BaseLoginViewModel{


	//退出
	@Override
	public void initDatas() {
		// Only uname is set on this fresh Uinfo before it is serialized and encrypted.
		Uinfo uinfo = new Uinfo();
		uinfo.setUname(App.getInstance().loadUinfo().uname);
		HashMap<String, String> params = new HashMap<>();
		params.put(ACCESS_TOKEN, App.getInstance().getAccessToken());
		params.put(UINFO, EncryptUtils.encodeString(uinfo.toJson(),XHSDKConfig.getXhGameKey()));
		params.put(StringDecoder.decode(new byte[]{},new byte[]{}),""+ DeviceUtil.getAndroidId());
		addParams(addCommonParams(params));
		setUrlNotHost(StringDecoder.decode(new byte[]{},new byte[]{}));
	}

	@Override
	public void onError(String msg) {
		LoginBean bean = new LoginBean();
		bean.setBusAction(BusAction.LOGOUT);
		bean.setCode(-1);
		bean.setMsg(msg);
		Bus.getDefault().post(bean);

	}

	@Override
	public void onSuccess(LoginBean bean) {
		// super.onSuccess runs first; then the bean is tagged and posted whatever its code is.
		super.onSuccess(bean);
		bean.setBusAction(BusAction.LOGOUT);
		Bus.getDefault().post(bean);
		// The cleanup runs later through the main handler and checks the code itself, so a failed
		// response is still posted but changes no local state.
		getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				if (bean.code==Constants.SuccessCode.SUCCESS){
					// The token is overwritten with "" rather than removed; RealnameAuthViewModel
					// reads this key with "" as its default, so it sees no difference.
					SpUtils.putValue(Constants.prefTokenKey,"");
					DialogStackManager.clearStack(App.getInstance().getActivity());
					App.getInstance().setLoginPending(false);
					ILogoutListener logoutListener = App.getInstance().getLogoutListener();
					if (logoutListener != null) {
						logoutListener.onLogoutSuccess();
				}
				}
			}
		});
	}



}
