/*
 * Fetches a top message and shows it as a popup: initDatas builds the signed request, loadDatas
 * posts it, and onSuccess moves to the main handler before showTopMsg displays it.
 */
package com.xh.libcommon.pack;

import android.view.View;

import com.xh.libcommon.tools.XHSDKConfig;
import com.xh.libcommon.xutils.BaseViewModel;
import com.xh.sdk.bean.TopMsg;

import java.util.HashMap;

public class TopMsgViewModel extends BaseViewModel<TopMsg> {

    public static void handleTopMsg(TopMsgViewModel model, TopMsg topMsg) {
        model.showTopMsg(topMsg);
    }

    @Override
    public void initDatas() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(BaseViewModel.PID, XHSDKConfig.getXhPid());
        params.put(BaseViewModel.GID, XHSDKConfig.getXhGid());
        // Timestamp is in seconds, so 5250 ms becomes "5"; the sign is added last so it covers
        // pid, gid and tm.
        long nowTimeStamp = System.currentTimeMillis() / 1000;
        params.put(BaseViewModel.TM, String.valueOf(nowTimeStamp));
        params.put(BaseViewModel.SIGN, BaseViewModel.encodeMd5Parameter(params, XHSDKConfig.getXhGameKey())); //MD5加密
        this.addParams(params);
        this.setUrlNotHost(StringDecoder.decode(new byte[]{}, new byte[]{}));

    }
    @Override
    public void loadDatas() {
        post(this);
    }
    public final void showTopMsg(final TopMsg topMsg){
        // Shows only a successful response whose state is 1; null and other states are dropped
        // silently, as are errors in onError.
        if((topMsg!=null)&&(topMsg.code==Constants.SuccessCode.SUCCESS)&&(topMsg.data.state ==1)){
            PopupManager.getInstance().showPopup(getContext(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the popup opens the url carried in the message.
                    NavUtil.openUri(topMsg.data.url);
                }
            },topMsg.data.content);
        }
    }

    @Override
    public void onSuccess(final TopMsg result) {
        this.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                TopMsgViewModel.this.showTopMsg(result);
            }
        });
    }

    @Override
    public void onError(String errorMsg) {
    }
}
