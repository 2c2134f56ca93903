/*
 * Account-and-password login request. initDatas packs the username and the password passed through
 * encryptionMd5 into a JSON user info encrypted with the game key, adds the Android id and the
 * common parameters, and sets the relative path, so setUsername and setPassword must be called
 * first. onSuccess tags the result as a LOGIN bus event and posts it; on a success code it also
 * saves the name, password and token to the local user table.
 */
package com.xh.libcommon.pack;

import com.xh.libcommon.global.AppGlobals;
import com.xh.libcommon.tools.DeviceUtil;
import com.xh.libcommon.tools.XHSDKConfig;
import com.xh.libcommon.tools.database.SdkUser;
import com.xh.libcommon.tools.database.SdkUserTable;
import com.xh.libcommon.tools.encrypt.EncryptUtils;
import com.xh.libcommon.xbus.Bus;
import com.xh.sdk.bean.LoginBean;
import com.xh.sdk.bean.Uinfo;

import java.util.HashMap;
import java.util.Map;

public class AccountLoginRequest extends BaseLoginViewModel {
    public String username;
    public String password;

    @Override
    public void initDatas() {
        Map<String, String> params = new HashMap<>();
        Uinfo uinfo = new Uinfo();
        uinfo.setUname(username);
        uinfo.setPassword(encryptionMd5(password));
        params.put(UINFO, EncryptUtils.encodeString(uinfo.toJson(), XHSDKConfig.getXhGameKey()));
        params.put(StringDecoder.decode(new byte[] {}, new byte[] {}), "" + DeviceUtil.getAndroidId());
        addParams(addCommonParams(params));
        setUrlNotHost(StringDecoder.decode(new byte[] {}, new byte[] {}));
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public void onSuccess(LoginBean data) {
        super.onSuccess(data);
        // The action is set before posting, so subscribers can tell this result from the
        // AUTO_LOGIN one, which is the same LoginBean type.
        data.setBusAction(BusAction.LOGIN);//设置bean分类
        Bus.getDefault().post(data);

        // Only a success code updates the table, but the bus event is posted for failures too.
        if (data.code == Constants.SuccessCode.SUCCESS) {
            SdkUser sdkUser = new SdkUser();
            sdkUser.loginName = username;
            sdkUser.password = password;
            sdkUser.token = data.data.access_token;
            SdkUserTable.getInstance(AppGlobals.getApplication()).update(sdkUser);
        }
    }
}
