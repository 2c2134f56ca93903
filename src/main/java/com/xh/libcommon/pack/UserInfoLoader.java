/*
 * Requests the current user's info, sending the user name from App's Uinfo, the stored access
 * token and the common parameters. A success is posted on the bus as a plain (non-sticky) event
 * and then passed to the optional callback. Errors go only to the callback.
 */
package com.xh.libcommon.pack;

import com.xh.libcommon.interfaces.CallBack;
import com.xh.libcommon.tools.SpUtils;
import com.xh.libcommon.xbus.Bus;
import com.xh.libcommon.xutils.BaseViewModel;
import com.xh.sdk.bean.Uinfo;
import com.xh.sdk.bean.XhyUserInfo;

import java.util.HashMap;

public class UserInfoLoader extends BaseViewModel<XhyUserInfo> {

    /**
     * Raw CallBack type, so calls on it are unchecked; it stays null unless setCallback is used.
     */
    public CallBack callback;

    @Override
    public void initDatas() {
        HashMap<String, String> params = new HashMap<>();
        // getUinfo() must return a non-null object, or reading uname throws.
        Uinfo uinfo = App.getInstance().getUinfo();
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), uinfo.uname);
        // A missing token is sent as ""; the cast assumes the stored value is a String.
        params.put(ACCESS_TOKEN, (String) SpUtils.getValue(Constants.prefTokenKey, ""));

        addParams(addCommonParams(params));
        setUrlNotHost(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void loadDatas() {
        post(this);
    }

    @Override
    public void onError(String desc) {
        // With no callback set, errors are dropped.
        if (callback == null) {
            return;
        }
        callback.onError(desc);
    }

    public void setCallback(CallBack callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(XhyUserInfo response) {
        // The bus post comes before the callback, so receivers such as
        // PayDialog.onUserInfoReceived get the reply whether or not a callback is set.
        Bus.getDefault().post(response);

        if (callback == null) {
            return;
        }
        callback.onSuccess(response);
    }
}
