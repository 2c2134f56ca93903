/*
 * Submits a real-name check. initDatas collects the token from preferences, the stored user name,
 * realName, idNumber, pid, gid and a seconds timestamp. It then adds a signature over them and
 * sets the path. loadDatas posts the request, and a success result is published on the Bus.
 */
package com.xh.libcommon.pack;

import com.xh.libcommon.tools.SpUtils;
import com.xh.libcommon.tools.XHSDKConfig;
import com.xh.libcommon.xbus.Bus;
import com.xh.libcommon.xutils.BaseViewModel;
import com.xh.sdk.bean.RealnameInfoBean;

import java.util.HashMap;

public class RealnameAuthViewModel extends BaseViewModel<RealnameInfoBean> {


	public String realName;
	public String idNumber;

	@Override
	public void initDatas() {
		HashMap<String,String> params = new HashMap<>();
		// The token comes from shared preferences, not from App.getAccessToken, so after a logout
		// it is the empty string.
		String token=(String)SpUtils.getValue(Constants.prefTokenKey,"");
		params.put(ACCESS_TOKEN,token);
		params.put(UNAME,App.getInstance().loadUinfo().uname);
		params.put(REAL_NAME,realName);
		params.put(ID_NUMBER,idNumber);
		params.put(PID,XHSDKConfig.getInstance().getXhPid());
		params.put(GID,XHSDKConfig.getInstance().getXhGid());
		// Milliseconds are divided down to whole seconds; for example, 12345678 ms becomes 12345.
		params.put(TM,String.valueOf(System.currentTimeMillis()/1000));
		// SIGN is computed after every other entry is in the map, so an entry put after this line
		// would not be covered by the signature.
		params.put(SIGN,encodeMd5Parameter(params,XHSDKConfig.getXhGameKey()));
		addParams(params);
		setUrlNotHost(StringDecoder.decode(new byte[]{},new byte[]{}));
	}

	@Override
	public void loadDatas() {
		post(this);
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}

	@Override
	public void onSuccess(RealnameInfoBean data) {
		Bus.getDefault().post(data);
	}

	@Override
	public void onError(String msg) {

	}



}
