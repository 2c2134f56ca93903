/*
 * Sends a mobile-and-password login. initDatas hashes the password and puts it with the mobile
 * into a Uinfo JSON encoded with the game key. It then adds ids, OS, device ID and a seconds time
 * stamp, and signs the whole map. The setters must be called before initDatas. On success the
 * LoginBean is tagged PASSWORD_LOGIN and posted on the bus.
 */
package com.xh.libcommon.pack;

import com.xh.libcommon.tools.DeviceUtil;
import com.xh.libcommon.tools.XHSDKConfig;
import com.xh.libcommon.tools.encrypt.EncryptUtils;
import com.xh.libcommon.xbus.Bus;
import com.xh.sdk.bean.LoginBean;
import com.xh.sdk.bean.Uinfo;

import java.util.HashMap;

public class PasswordLoginViewModel extends BaseLoginViewModel {

    public String mobile;
    public String password;
    public String code;

    @Override
    public void initDatas() {
        // 参数
        HashMap<String, String> params = new HashMap<>();
        Uinfo uinfo = new Uinfo();
        uinfo.setMobile(mobile);
        uinfo.setPassword(encryptionMd5(password));

        params.put(PID, XHSDKConfig.getXhPid());

        params.put(GID, XHSDKConfig.getXhGid());
        params.put(P_MID, XHSDKConfig.getXhPMid());
        params.put(MID, XHSDKConfig.getXhMid());

        params.put(UINFO, EncryptUtils.encodeString(uinfo.toJson(), XHSDKConfig.getXhGameKey()));
        params.put(CODE, code);
        params.put(OS, OS_ANDROID);
        params.put(IDFA, DeviceUtil.getDeviceID());
        // Whole seconds: 1700000000123 ms becomes "1700000000".
        params.put(TM, String.valueOf(System.currentTimeMillis() / 1000L));
        params.put(StringDecoder.decode(new byte[]{},
                new byte[]{}), DeviceUtil.getAndroidId()+"");
        // SIGN is added last because it is computed over the parameters already in the map; any
        // parameter put after this line would not be part of the signature.
        params.put(SIGN, encodeMd5Parameter(params, XHSDKConfig.getXhGameKey()));

        // Unlike the code login, no common parameters are merged; the signed map is added as
        // built.
        addParams(params);
        setUrlNotHost(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }


    public void setCode(String code) {
        this.code = code;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public void onSuccess(LoginBean r) {
        super.onSuccess(r);

        r.setBusAction(BusAction.PASSWORD_LOGIN);
        Bus.getDefault().post(r);
    }
}
