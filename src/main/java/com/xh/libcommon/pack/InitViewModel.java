package com.xh.libcommon.pack;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.xh.libcommon.base.IStatistics;
import com.xh.libcommon.listener.IInitListener;
import com.xh.libcommon.tools.AppUtils;
import com.xh.libcommon.tools.DeviceUtil;
import com.xh.libcommon.tools.PluginUtils;
import com.xh.libcommon.tools.UpdateInvoker;
import com.xh.libcommon.tools.XHSDKConfig;
import com.xh.libcommon.xbus.Bus;
import com.xh.libcommon.xutils.BaseViewModel;
import com.xh.sdk.bean.InitBean;

import java.util.HashMap;

public class InitViewModel extends BaseViewModel<InitBean> {

    @Override
    public void initDatas() {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), XHSDKConfig.SDK_VERSION);
        paramsMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AppUtils.getAppVersionName());
        paramsMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceUtil.getAndroidId());
        paramsMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AppUtils.getAppPackageName());

        paramsMap = BaseViewModel.addCommonParams(paramsMap);
        setUrlNotHost(StringDecoder.decode(new byte[]{}, new byte[]{}));
        addParams(paramsMap);
    }

    @Override
    public void loadDatas() {
        post(this);
    }

    @Override
    public void onSuccess(final InitBean r) {
        InitBean.DataBean.CommonBean commonBean = r.data == null ? null : r.data.common;
        if(commonBean != null && commonBean.update != null && !TextUtils.isEmpty(commonBean.update.url)){
            try {
                boolean enforce = r.data.common.update.type==1 ;
                UpdateInvoker.invokeShowUpdateDialog(getContext(), r.data.common.update.desc, "", r.data.common.update.url, !enforce, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        InitViewModel.proceedInit(InitViewModel.this,r);
                    }
                });
            } catch (Exception e) {
                handleInitResult(r);
            }
        }else{
            handleInitResult(r);
        }
    }

    public static void proceedInit(InitViewModel vx, InitBean r) {
        vx.handleInitResult(r);
    }

    public final void handleInitResult(final InitBean r) {
        Bus.getDefault().post(r);

        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                IInitListener initListener = App.getInstance().getInitListener();
                if (initListener == null) return;
                if (r.code != Constants.SuccessCode.SUCCESS) {
                    initListener.onInitFailed(r.msg);
                } else {
                    App.getInstance().setInitBean(r);
                    App.getInstance().startPostLoginTasks();
                    initListener.onInitSuccess();
                }
            }
        });

        if (r.code == Constants.SuccessCode.SUCCESS) {
            IStatistics iStatistics = PluginUtils.getInstance().getiStatistics();
            if (iStatistics != null) {
                iStatistics.onDeviceSuccessfully(getContext());
            }
        }
    }

    @Override
    public void onError(final String e) {
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                IInitListener initListener = App.getInstance().getInitListener();
                if (initListener == null) return;
                initListener.onInitFailed(e);
            }
        });
    }
}
