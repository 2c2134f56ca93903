/*
 * Sends a password-reset request made from a phone number, a verification code and a new password,
 * then broadcasts the server reply on the bus. Callers must set mobile, code, password and type
 * before initDatas reads them; type.getDescription() throws if type is null.
 */
package com.xh.libcommon.pack;

import com.xh.libcommon.tools.XHSDKConfig;
import com.xh.libcommon.xbus.Bus;
import com.xh.libcommon.xutils.BaseViewModel;
import com.xh.sdk.bean.BaseBean;
import com.xh.sdk.bean.CodeType;

import java.util.HashMap;

public class FindPasswordViewModel extends BaseViewModel<BaseBean> {

    public String mobile;
    public String code;
    public String password;
    public CodeType type;

    @Override
    public void initDatas() {
        HashMap<String, String> map = new HashMap<>();
        map.put(PID, XHSDKConfig.getXhPid());
        map.put(GID, XHSDKConfig.getXhGid());
        map.put(TM, String.valueOf(System.currentTimeMillis() / 1000));
        map.put(MOBILE, mobile);
        map.put(TYPE, type.getDescription());
        map.put(CODE, code);
        // Only the MD5 of the password is put in the request, never the plain text.
        map.put(PASSWORD, encryptionMd5(password));
        // The sign covers every entry put so far plus the game key, so SIGN must be added last; a
        // field added after it would not be covered.
        map.put(SIGN, encodeMd5Parameter(map, XHSDKConfig.getXhGameKey()));
        addParams(map);
        setUrlNotHost(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void loadDatas() {
        post(this);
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
    public void setType(CodeType type) {
        this.type = type;
    }

    @Override
    public void onSuccess(BaseBean baseBean) {
        // Tagging the reply with RESET_PASSWORD lets bus receivers tell it apart from other
        // BaseBean events such as SEND_CODE.
        baseBean.setBusAction(BusAction.RESET_PASSWORD);
        Bus.getDefault().post(baseBean);
    }

    @Override
    public void onError(String msg) {

    }
}
