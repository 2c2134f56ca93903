/*
 * Login view model whose loadDatas posts itself through BaseViewModel. On a success code it passes
 * the LoginBean to App.handleLoginResult. initDatas and onError do nothing.
 */
package com.xh.libcommon.pack;

import com.xh.libcommon.xutils.BaseViewModel;
import com.xh.sdk.bean.LoginBean;

public class BaseLoginViewModel extends BaseViewModel<LoginBean> {

    @Override
    public void initDatas() {

    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void loadDatas() {
        post(this);
    }

    @Override
    public void onSuccess(LoginBean data) {
        if (data.code == Constants.SuccessCode.SUCCESS) {
            App.getInstance().handleLoginResult(data);
        }
    }
}
