/*
 * Requests the protocol configuration with the signed common parameters at a path resolved through
 * StringDecoder. On success it publishes the parsed ProtocolConfig on the default Bus as a sticky
 * event; a failure is only logged.
 */
package com.xh.libcommon.view;

import com.xh.libcommon.model.ProtocolConfig;
import com.xh.libcommon.pack.StringDecoder;
import com.xh.libcommon.tools.LogUtil;
import com.xh.libcommon.xbus.Bus;
import com.xh.libcommon.xutils.BaseViewModel;

import java.util.HashMap;

/** 取协议配置；粘性发出，因为 ProtocolDialog 在构造时就请求、onCreate 才注册 */
public class ProtocolConfigViewModel extends BaseViewModel<ProtocolConfig> {

    @Override
    public void initDatas() {
        // post clears the parameters and calls initDatas again, so every request carries a fresh
        // tm and sign.
        addParams(addCommonParams(new HashMap<String, String>()));
        setUrlNotHost(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void loadDatas() {
        post(this);
    }

    @Override
    public void onSuccess(ProtocolConfig config) {
        Bus.getDefault().postSticky(config);
    }

    @Override
    public void onError(String msg) {
        LogUtil.e(StringDecoder.decode(new byte[]{}, new byte[]{}) + msg);
    }
}
