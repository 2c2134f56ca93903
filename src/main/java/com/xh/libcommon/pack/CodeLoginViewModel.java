/*
 * Sends a verification-code login. The setters store the mobile and code, and initDatas reads them
 * into the request parameters, so the setters must run first. On success the base handling runs,
 * then the LoginBean is tagged CODE_LOGIN and posted on the bus.
 */
package com.xh.libcommon.pack;

import com.xh.libcommon.tools.DeviceUtil;
import com.xh.libcommon.tools.XHSDKConfig;
import com.xh.libcommon.tools.encrypt.EncryptUtils;
import com.xh.libcommon.xbus.Bus;
import com.xh.libcommon.xutils.BaseViewModel;
import com.xh.sdk.bean.LoginBean;
import com.xh.sdk.bean.Uinfo;

import java.util.HashMap;

public class CodeLoginViewModel extends BaseLoginViewModel {

    public String mobile;
    public String code;

    @Override
    public void initDatas() {
        // 参数
        HashMap<String, String> params = new HashMap<>();
        Uinfo uinfo = new Uinfo();
        uinfo.setMobile(mobile);
        // Only the mobile goes inside the Uinfo JSON, encoded with the game key; the code goes as
        // a plain parameter.
        params.put(UINFO, EncryptUtils.encodeString(uinfo.toJson(), XHSDKConfig.getXhGameKey()));
        params.put(CODE, code);
        // Appending "" turns a null Android ID into the string "null" instead of a null value.
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceUtil.getAndroidId() + "");
        // Common parameters are merged after the login-specific ones, and the returned map
        // replaces the local one.
        params = BaseViewModel.addCommonParams(params);
        setUrlNotHost(StringDecoder.decode(new byte[]{}, new byte[]{}));
        addParams(params);
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public void onSuccess(LoginBean r) {
        super.onSuccess(r);

        // The action is set after super.onSuccess, so bus subscribers can tell this login from the
        // password login, which posts the same bean type.
        r.setBusAction(BusAction.CODE_LOGIN);
        Bus.getDefault().post(r);
    }
}
