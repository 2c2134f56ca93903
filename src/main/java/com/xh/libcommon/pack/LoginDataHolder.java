/*
 * Builds a login form from the device Android ID, the raw data string, the login type code when
 * one is set, and the common parameters, and targets a fixed path. All response handling is
 * inherited.
 */
package com.xh.libcommon.pack;

import com.xh.libcommon.tools.DeviceUtil;

import java.util.HashMap;

/** 带一段登录数据（如一键登录的 token JSON）的登录请求，结果处理同 LoginViewModel */
public class LoginDataHolder extends LoginViewModel {
    public String data;

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public void initDatas() {
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceUtil.getAndroidId());
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), data);
        // When there is no login type, that key is left out of the form.
        if (getLoginType() != null) {
            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), getLoginType().getCode());
        }
        params = addCommonParams(params);
        setUrlNotHost(StringDecoder.decode(new byte[]{}, new byte[]{}));
        addParams(params);
    }
}
