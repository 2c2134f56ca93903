/*
 * Collects game identifiers from XHSDKConfig and device details (screen size, brand, model, OS
 * release, Android ID) into one parameter map, then posts it to a fixed path and only logs the
 * reply. initDatas builds the map, passes it through addCommonParams and sets the path. loadDatas
 * then hands this model to post. onSuccess writes the returned bean to the log, and onError
 * ignores the message.
 */
package com.xh.libcommon.pack;

import com.xh.libcommon.tools.AppUtils;
import com.xh.libcommon.tools.DeviceUtil;
import com.xh.libcommon.tools.LogUtil;
import com.xh.libcommon.tools.XHSDKConfig;
import com.xh.libcommon.xutils.BaseViewModel;
import com.xh.sdk.bean.BaseBean;

import java.util.HashMap;

public class DeviceInfoViewModel extends BaseViewModel<BaseBean> {

    @Override
    public void initDatas() {

        HashMap<String, String> map = new HashMap<>();
        map.put(GID, XHSDKConfig.getXhGid());
        map.put(PID, XHSDKConfig.getXhPid());
        map.put(P_MID, XHSDKConfig.getXhPMid());
        map.put(MID, XHSDKConfig.getXhMid());
        // The timestamp is in whole seconds: for example 12345678 ms divided by 1000 gives 12345,
        // because integer division drops the remaining milliseconds.
        map.put(TM, String.valueOf(System.currentTimeMillis() / 1000));
        map.put(OS, OS_ANDROID);
        map.put(IDFA, DeviceUtil.getDeviceID());
        // The "" + prefix turns each value into a string, so a null result is stored as the text
        // "null" rather than as a null map value.
        map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), "" + AppUtils.getAppPackageName());
        map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), "" + Constants.configKey1);
        map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), "" + ScreenUtils.getScreenWidth());
        map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), "" + ScreenUtils.getScreenHeight());
        map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), "" + DeviceUtil.getPhoneBrand());
        map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), "" + DeviceUtil.getPhoneModel());
        map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), "" + DeviceUtil.getVersionRelease());
        map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), "" + DeviceUtil.getAndroidId());
        // The device map goes through addCommonParams first, and the map it returns is what
        // addParams registers for the request.
        addParams(addCommonParams(map));
        setUrlNotHost(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void loadDatas() {
        post(this);
    }

    @Override
    public void onSuccess(BaseBean baseBean) {
        //只记录日志，不做逻辑处理
        LogUtil.openLog(StringDecoder.decode(new byte[]{}, new byte[]{}) +
                baseBean.toString());
    }

    @Override
    public void onError(String msg) {

    }


}
