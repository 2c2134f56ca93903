/*
 * Queries an order's payment status. Set the order number and the callback first, because
 * initDatas reads orderNo into the parameters together with the common ones and sets the relative
 * path, and loadDatas then posts the request. onSuccess and onError forward to the CallBack, and
 * they are dropped when none is set.
 */
package com.xh.libcommon.pack;

import com.xh.libcommon.interfaces.CallBack;
import com.xh.libcommon.xutils.BaseViewModel;
import com.xh.sdk.bean.CheckOrderBean;

import java.util.HashMap;

/** 查询订单支付状态，结果交给 CallBack */
public class CheckOrderRequest extends BaseViewModel<CheckOrderBean> {
    public CallBack<CheckOrderBean> callBack;
    public String orderNo;

    public void setCallBack(CallBack<CheckOrderBean> callBack) {
        this.callBack = callBack;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    @Override
    public void initDatas() {
        HashMap<String, String> params = new HashMap<>();
        // orderNo is put as it stands, including null if setOrderNo was never called.
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), orderNo);
        addParams(addCommonParams(params));
        setUrlNotHost(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void loadDatas() {
        post(this);
    }

    @Override
    public void onSuccess(CheckOrderBean bean) {
        if (callBack != null) {
            callBack.onSuccess(bean);
        }
    }

    @Override
    public void onError(String msg) {
        if (callBack != null) {
            callBack.onError(msg);
        }
    }
}
