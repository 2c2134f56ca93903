/*
 * Automatic login with a stored account and password. initDatas builds the same encrypted user
 * info, Android id and common parameters as the account login, then sets the request path.
 * onSuccess posts the result on the bus tagged AUTO_LOGIN and, unlike the account login, saves
 * nothing to the user table.
 */
package com.xh.libcommon.pack;

import android.text.TextUtils;

import com.xh.libcommon.tools.DeviceUtil;
import com.xh.libcommon.tools.XHSDKConfig;
import com.xh.libcommon.tools.encrypt.EncryptUtils;
import com.xh.libcommon.xbus.Bus;
import com.xh.libcommon.xutils.BaseViewModel;
import com.xh.sdk.bean.LoginBean;
import com.xh.sdk.bean.Uinfo;

import java.util.HashMap;

public class AutoLoginRequest extends BaseLoginViewModel {
	public String account;
	public String password;

	@Override
	public void initDatas() {
		// If either account or password is empty, initDatas returns before adding any parameter or
		// path, so the request is left unset.
		if (TextUtils.isEmpty(account)) {
			return;
		}
		if (TextUtils.isEmpty(password)) {
			return;
		}
		Uinfo uinfo = new Uinfo();
		uinfo.setUname(account);
		uinfo.setPassword(BaseViewModel.encryptionMd5(password));
		HashMap<String, String> params = new HashMap<>();
		params.put(BaseViewModel.UINFO, EncryptUtils.encodeString(uinfo.toJson(), XHSDKConfig.getXhGameKey()));
		params.put(StringDecoder.decode(new byte[] {},
				new byte[] {}), DeviceUtil.getAndroidId() + "");
		addParams(BaseViewModel.addCommonParams(params));
		setUrlNotHost(StringDecoder.decode(new byte[] {},
				new byte[] {}));
	}
	public void setPassword(String password) {
		this.password = password;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	@Override
	public void onSuccess(LoginBean resultInfo) {
		super.onSuccess(resultInfo);
		resultInfo.setBusAction(BusAction.AUTO_LOGIN);
		Bus.getDefault().post(resultInfo);
	}
}
