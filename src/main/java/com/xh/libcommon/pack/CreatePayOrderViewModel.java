/*
 * Builds and posts a create-order request. initDatas fills parameters from the access token,
 * orderId, the current order's price and goods name, and payWay, then adds common parameters and
 * sets the path. loadDatas posts it, and both success and failure are published on the Bus as a
 * CreatePayOrder tagged with payWay.
 */
package com.xh.libcommon.pack;

import com.xh.libcommon.xbus.Bus;
import com.xh.libcommon.xutils.BaseViewModel;
import com.xh.sdk.bean.CreatePayOrder;

import java.util.HashMap;

public class CreatePayOrderViewModel extends BaseViewModel<CreatePayOrder> {

	/**
	 * orderId and payWay are read by initDatas, so the setters must run before the request is
	 * built.
	 */
	public String orderId;
	public int payWay;

	@Override
	public void initDatas() {
		HashMap params = new HashMap();
		params.put(ACCESS_TOKEN, App.getInstance().getAccessToken());
		params.put(StringDecoder.decode(new byte[]{},new byte[]{}),orderId);
		// Concatenation with an empty string turns the price, and payWay below, into its String
		// form for the parameter map.
		params.put(StringDecoder.decode(new byte[]{},new byte[]{}),""+App.getInstance().getOrderInfo().price);
		params.put(StringDecoder.decode(new byte[]{},new byte[]{}), App.getInstance().getOrderInfo().goodsName);
		params.put(StringDecoder.decode(new byte[]{},new byte[]{}),""+payWay);
		addParams(addCommonParams(params));
		setUrlNotHost(StringDecoder.decode(new byte[]{},new byte[]{}));
	}

	@Override
	public void onSuccess(CreatePayOrder createPayOrder) {
		createPayOrder.data.way = payWay;
		Bus.getDefault().post(createPayOrder);
	}

	@Override
	public void loadDatas() {
		post(this);
	}

	@Override
	public void onError(String msg) {
		CreatePayOrder payOrder = new CreatePayOrder();
		payOrder.msg=msg;
		// errorCode comes from the base view model, so the failure bean carries both the
		// server-side code and the message.
		payOrder.code=errorCode;
		payOrder.data.way = payWay;
		Bus.getDefault().post(payOrder);

	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setPayWay(int payWay) {
		this.payWay = payWay;
	}


}
