/*
 * Runs the SDK start-up request and reports its result. initDatas builds the request from the SDK
 * version, app version, Android ID and package name, plus common parameters. When the response
 * carries an update URL, onSuccess first shows an update dialog and calls handleInitResult only
 * after that dialog is dismissed. It calls handleInitResult at once if there is no update or
 * showing the dialog throws. handleInitResult posts the bean on the bus, notifies the host's init
 * listener on the main thread and, on success, reports a device statistic; onError only notifies
 * the listener.
 */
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
    public void onSuccess(final InitBean initBean) {
        // A missing data, common or update block, or an empty URL, skips the dialog and goes
        // straight to handleInitResult.
        InitBean.DataBean.CommonBean commonBean = initBean.data == null ? null : initBean.data.common;
        if(commonBean != null && commonBean.update != null && !TextUtils.isEmpty(commonBean.update.url)){
            try {
                // type 1 makes enforce true, so the dialog gets false; any other type gives true.
                boolean enforce = initBean.data.common.update.type==1 ;
                UpdateInvoker.invokeShowUpdateDialog(getContext(), initBean.data.common.update.desc, "", initBean.data.common.update.url, !enforce, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // Init resumes only when the dialog is dismissed, so the listener hears
                        // nothing while it is open.
                        InitViewModel.proceedInit(InitViewModel.this,initBean);
                    }
                });
            } catch (Exception e) {
                // If showing the dialog throws, init carries on without it, so the listener still
                // gets a result.
                handleInitResult(initBean);
            }
        }else{
            handleInitResult(initBean);
        }
    }

    /**
     * Static bridge used by the dismiss callback; it forwards to handleInitResult on the given
     * model.
     */
    public static void proceedInit(InitViewModel viewModel, InitBean initBean) {
        viewModel.handleInitResult(initBean);
    }

    public final void handleInitResult(final InitBean initBean) {
        // The bus post runs on the calling thread, before the listener callback, which is queued
        // on the main handler.
        Bus.getDefault().post(initBean);

        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                IInitListener initListener = App.getInstance().getInitListener();
                // With no listener registered, nothing in this runnable runs: on success the bean
                // is not stored and post-init tasks do not start.
                if (initListener == null) return;
                if (initBean.code != Constants.SuccessCode.SUCCESS) {
                    initListener.onInitFailed(initBean.msg);
                } else {
                    // The bean is stored and post-init tasks are started before onInitSuccess, so
                    // the host is notified only after that state is in place.
                    App.getInstance().setInitBean(initBean);
                    App.getInstance().startPostInitTasks();
                    initListener.onInitSuccess();
                }
            }
        });

        // The statistic is sent on the calling thread whether or not a listener exists; a missing
        // statistics plugin is skipped.
        if (initBean.code == Constants.SuccessCode.SUCCESS) {
            IStatistics iStatistics = PluginUtils.getInstance().getiStatistics();
            if (iStatistics != null) {
                iStatistics.onDeviceSuccessfully(getContext());
            }
        }
    }

    @Override
    public void onError(final String msg) {
        // Errors skip the bus and go only to the listener, on the main thread and only if one is
        // registered.
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                IInitListener initListener = App.getInstance().getInitListener();
                if (initListener == null) return;
                initListener.onInitFailed(msg);
            }
        });
    }
}
