/*
 * Builds and handles a username and password login request. initDatas puts the user name and an
 * MD5 hash of the password into a Uinfo, serializes it to JSON and encodes that JSON with the
 * configured game key. It then adds the Android ID and the common parameters and sets the relative
 * URL. onSuccess first defers to the base class, then tags the result as LOGIN and posts it on the
 * Bus. On the success code it also stores the name, password and returned access token in the
 * local user table.
 */
package com.xh.libcommon.pack;

import com.xh.libcommon.global.AppGlobals;
import com.xh.libcommon.tools.DeviceUtil;
import com.xh.libcommon.tools.LogUtil;
import com.xh.libcommon.tools.XHSDKConfig;
import com.xh.libcommon.tools.database.SdkUser;
import com.xh.libcommon.tools.database.SdkUserTable;
import com.xh.libcommon.tools.encrypt.EncryptUtils;
import com.xh.libcommon.xbus.Bus;
import com.xh.libcommon.xutils.BaseViewModel;
import com.xh.sdk.bean.LoginBean;
import com.xh.sdk.bean.Uinfo;

import java.util.HashMap;

public class PasswordLoginRequest extends BaseLoginViewModel {

    public String userName;

    public String password;

    /**
     * 用户账号
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * 用户密码
     */
    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public void initDatas() {
        Uinfo uinfo = new Uinfo();
        uinfo.setUname(userName);
        // Both fields are read here, so setUserName and setPassword have to run before initDatas.
        // The password is hashed before it enters the JSON, and the whole JSON then travels as one
        // encoded value under the UINFO key.
        uinfo.setPassword(BaseViewModel.encryptionMd5(password));
        HashMap<String, String> params = new HashMap<>();
        params.put(BaseViewModel.UINFO, EncryptUtils.encodeString(uinfo.toJson(), XHSDKConfig.getXhGameKey()));

        LogUtil.openLog(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The Android ID is turned into text by concatenation, so a null ID is sent as the string
        // "null".
        params.put(StringDecoder.decode(new byte[]{},
                new byte[]{}), "" + DeviceUtil.getAndroidId());

        HashMap<String, String> paramsMap = BaseViewModel.addCommonParams(params);
        setUrlNotHost(StringDecoder.decode(new byte[]{}, new byte[]{}));
        addParams(paramsMap);
    }

    @Override
    public void onSuccess(LoginBean loginBean) {
        super.onSuccess(loginBean);
        // The event is posted for every response, failed or not; only the caching below depends on
        // the success code.
        loginBean.setBusAction(BusAction.LOGIN);
        Bus.getDefault().post(loginBean);
        if (loginBean.code == Constants.SuccessCode.SUCCESS) {
            //缓存用户信息
            SdkUser user = new SdkUser();
            user.loginName = userName;
            user.password = password;
            // loginBean.data is read only on this success path.
            user.token = loginBean.data.access_token;
            SdkUserTable.getInstance(AppGlobals.getApplication()).update(user);

        }
    }
}
