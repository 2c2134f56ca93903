/*
 * Fetches the list of payment methods with the common parameters and publishes the result on the
 * bus as a sticky event. Success and failure both publish a PayListBean, so a receiver such as the
 * pay dialog always gets a reply and can hide its loading state.
 */
package com.xh.libcommon.pack;

import com.xh.libcommon.xbus.Bus;
import com.xh.libcommon.xutils.BaseViewModel;
import com.xh.sdk.bean.PayListBean;

import java.util.HashMap;

public class PayListLoader extends BaseViewModel<PayListBean> {

    @Override
    public void initDatas() {
        HashMap<String, String> params = new HashMap<>();
        addParams(addCommonParams(params));
        setUrlNotHost(StringDecoder.decode(new byte[]{}, new byte[]{}));

    }

    @Override
    public void loadDatas() {
        post(this);
    }

    @Override
    public void onError(String desc) {
        // Post a failed result so that receivers still get notified
        PayListBean payListBean = new PayListBean();
        // errorCode comes from the base class and differs from the success code that receivers
        // check, so they treat this bean as a failure; msg carries the error text.
        payListBean.code = errorCode;
        payListBean.msg = desc;
        Bus.getDefault().postSticky(payListBean);
    }

    @Override
    public void onSuccess(PayListBean response) {
        Bus.getDefault().postSticky(response);
    }
}
