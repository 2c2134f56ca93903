/*
 * Requests a random account with a signed POST of pid, gid and a timestamp in seconds, then posts
 * the returned bean on the default Bus for subscribers. Errors are ignored, so subscribers receive
 * nothing on failure.
 */
package com.xh.libcommon.pack;

import com.xh.libcommon.tools.XHSDKConfig;
import com.xh.libcommon.xbus.Bus;
import com.xh.libcommon.xutils.BaseViewModel;
import com.xh.sdk.bean.RandomAccounBean;

import java.util.HashMap;

public class RandomAccountViewModel extends BaseViewModel<RandomAccounBean> {
    @Override
    public void initDatas() {
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put(PID, XHSDKConfig.getXhPid());
        parameter.put(GID, XHSDKConfig.getXhGid());
        parameter.put(TM, String.valueOf(System.currentTimeMillis() / 1000));
        // SIGN is computed over the three entries already in the map, so it has to be added last.
        parameter.put(SIGN, encodeMd5Parameter(parameter, XHSDKConfig.getXhGameKey()));
        setUrlNotHost(StringDecoder.decode(new byte[]{}, new byte[]{}));
        addParams(parameter);
    }

    @Override
    public void loadDatas() {
        post(this);
    }

    @Override
    public void onSuccess(RandomAccounBean randomAccounBean) {
        Bus.getDefault().post(randomAccounBean);
    }

    @Override
    public void onError(String msg) {
    }
}
