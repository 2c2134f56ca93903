/*
 * Fetches exit-game data with a signed request and keeps a successful reply on the App singleton.
 * initDatas fills pid, gid, a timestamp and an MD5 signature keyed by the game key, then sets the
 * path. loadDatas posts the request, and onSuccess stores the bean. Errors are ignored.
 */
package com.xh.libcommon.pack;

import com.xh.libcommon.tools.XHSDKConfig;
import com.xh.libcommon.xutils.BaseViewModel;
import com.xh.sdk.bean.ExitGameBean;

import java.util.HashMap;
import java.util.Map;

public class ExitGameLoader extends BaseViewModel<ExitGameBean> {
    @Override
    public void initDatas() {
        Map<String, String> params = new HashMap<>();
        params.put(PID, XHSDKConfig.getInstance().getXhPid());
        params.put(GID, XHSDKConfig.getInstance().getXhGid());
        // Timestamp is in whole seconds, truncated by integer division: 12345 ms becomes "12".
        params.put(TM, String.valueOf(System.currentTimeMillis() / 1000));
        // The signature is computed over the entries already in the map, so it must be added after
        // them; any entry put later would not be part of the signed input.
        params.put(SIGN, encodeMd5Parameter(params, XHSDKConfig.getInstance().getXhGameKey()));
        addParams(params);
        setUrlNotHost(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void loadDatas() {
        post(this);
    }

    @Override
    public void onError(String desc) {
    }

    @Override
    public void onSuccess(ExitGameBean exitGameBean) {
        // Replies with any other code leave whatever bean App already holds unchanged.
        if (exitGameBean.code == Constants.SuccessCode.SUCCESS) {
            App.getInstance().setExitGameBean(exitGameBean);
        }
    }
}
