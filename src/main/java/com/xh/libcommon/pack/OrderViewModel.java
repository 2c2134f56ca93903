/*
 * Builds the parameters for an order request from the app's access token, current order info, role
 * info and Android ID, then posts them and relays the outcome to a caller-supplied callback.
 * initDatas fills the map and sets a host-relative URL, and loadDatas hands this object to post.
 * onSuccess and onError forward to the callback stored by setCallback, so setCallback has to run
 * before loadDatas for the result to reach anyone.
 */
package com.xh.libcommon.pack;

import com.xh.libcommon.interfaces.CallBack;
import com.xh.libcommon.tools.DeviceUtil;
import com.xh.libcommon.xutils.BaseViewModel;
import com.xh.sdk.bean.OrderBean;

import java.util.HashMap;
import java.util.Map;

public class OrderViewModel extends BaseViewModel<OrderBean> {

    public CallBack callback;


    @Override
    public void initDatas() {
        Map<String, String> params = new HashMap<>();
        params.put(ACCESS_TOKEN, App.getInstance().getAccessToken());
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), App.getInstance().getOrderInfo().cpOrderId);
        // An empty extraParams is replaced by a decoded default instead of being sent empty; a
        // null extraParams throws on isEmpty.
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), App.getInstance().getOrderInfo().extraParams.isEmpty() ? StringDecoder.decode(new byte[]{}, new byte[]{}) : App.getInstance().getOrderInfo().extraParams);
        // The numeric price becomes text through concatenation with an empty string.
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), App.getInstance().getOrderInfo().price + "");
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), App.getInstance().getOrderInfo().getProduct_id());
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), App.getInstance().getOrderInfo().goodsName);
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), App.getInstance().getRoleInfo().role_name);
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), App.getInstance().getRoleInfo().role_id);
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), App.getInstance().getRoleInfo().role_level);
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), App.getInstance().getRoleInfo().server_id);
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), App.getInstance().getRoleInfo().server_name);
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceUtil.getAndroidId() + "");
        // addParams receives the map returned by addCommonParams, not necessarily the map built
        // above.
        addParams(addCommonParams(params));
        setUrlNotHost(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void loadDatas() {
        post(this);
    }

    @Override
    public void onError(String msg) {
        callback.onError(msg);
    }

    @Override
    public void onSuccess(OrderBean bean) {
        // With no callback set, a successful result is dropped without notice.
        if (callback == null) return;
        callback.onSuccess(bean);
    }

    public void setCallback(CallBack callback) {
        this.callback = callback;
    }
}
