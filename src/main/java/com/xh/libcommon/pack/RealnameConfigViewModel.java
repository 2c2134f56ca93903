/*
 * Fetches real-name configuration from the server, sending the stored access token and the type
 * given through setType. A successful response is first posted on the Bus tagged REALNAME_CONFIG,
 * then handled on the main thread. handleConfig saves the config in App and chooses a dialog or
 * popup from its flags.
 */
package com.xh.libcommon.pack;

import com.xh.libcommon.tools.SpUtils;
import com.xh.libcommon.xbus.Bus;
import com.xh.libcommon.xutils.BaseViewModel;
import com.xh.sdk.bean.RealnameConfigBean;

import java.util.HashMap;

public class RealnameConfigViewModel extends BaseViewModel<RealnameConfigBean> {
    public String type;

    public static void handleConfig(RealnameConfigBean data) {
        // A null response or any code other than 200 changes nothing.
        if (data != null && data.code == Constants.SuccessCode.SUCCESS) {
            App.getInstance().setRealnameConfig(data);
            // need_auth is checked before enter_game, so a response with both set shows only the
            // auth dialog.
            if (data.data.need_auth) {
                DialogManager.getInstance().showRealnameAuthDialog();
            } else if (data.data.enter_game) {
                App.getInstance().showPopupIfNeeded();
            } else {
                DialogManager.getInstance().showRealnameDialog(data.data.msg);
            }
        }
    }

    @Override
    public void initDatas() {
        HashMap<String, String> params = new HashMap<>();
        // With no stored token, the empty-string default is sent.
        params.put(ACCESS_TOKEN, (String) SpUtils.getValue(Constants.prefTokenKey, ""));
        // setType must run before this, or the parameter holds null.
        params.put(TYPE, type);
        addParams(addCommonParams(params));
        setUrlNotHost(StringDecoder.decode(new byte[]{},new byte[]{}));
    }

    @Override
    public void onError(String exc) {
        
    }

    @Override
    public void loadDatas() {
        post(this);
    }

    @Override
    public void onSuccess(final RealnameConfigBean response) {
        response.setBusAction(BusAction.REALNAME_CONFIG);
        Bus.getDefault().post(response);
        // handleConfig shows dialogs, so it is posted to the main handler rather than run inline.
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                handleConfig(response);
            }
        });
    }

    public void setType(String type) {
        this.type = type;
    }
}
