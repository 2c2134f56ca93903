/*
 * Dialog that lists payment methods, creates an order for the one the user taps, and starts
 * payment. initViews shows loading and fires the pay-list and user-info loaders; their results
 * come back as bus events on the main thread, and onPayListReceived fills the adapter. A list tap
 * runs createOrder, whose callback stores the OrderBean and requests a pay order. A CreatePayOrder
 * event then goes through onCreatePayOrder to handlePayOrder, which swaps the pay layout for the
 * result layout. Bus registration happens in initData and is undone in dismiss, so every close
 * path goes through dismiss.
 */
package com.xh.libcommon.pack;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.xh.libcommon.interfaces.CallBack;
import com.xh.libcommon.tools.ResourcesUtil;
import com.xh.libcommon.tools.ToastUtil;
import com.xh.libcommon.xbus.Bus;
import com.xh.libcommon.xbus.annotation.BusReceiver;
import com.xh.sdk.bean.CheckOrderBean;
import com.xh.sdk.bean.CreatePayOrder;
import com.xh.sdk.bean.OrderBean;
import com.xh.sdk.bean.PayListBean;
import com.xh.sdk.bean.XhyUserInfo;

public class PayDialog extends BaseDialog {
    public ListView payListView;
    public PayListAdapter payListAdapter;
    public TextView goodsNameText;
    public TextView priceText;

    public View resultLayout;
    public View payLayout;
    public TextView statusText;

    public OrderBean orderBean;

    public PayDialog(Context context) {
        super(context);
    }

    @Override
    public void dismiss() {
        // Unregistering before the dialog closes stops bus events from reaching a dismissed
        // dialog.
        Bus.getDefault().unregister(this);
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The clear button closes through dismiss, so the bus unregister still runs.
        if(clickedViewId == clearButtonId){
            dismiss();
        }
    }

    @BusReceiver(mode = Bus.EventMode.Main)
    public void onUserInfoReceived(XhyUserInfo userInfo) {

    }

    @BusReceiver(mode = Bus.EventMode.Main)
    public void onCreatePayOrder(CreatePayOrder createPayOrder) {
        // Loading is hidden before the code check, so a failed reply does not leave the spinner
        // showing.
        hideLoading();
        // Failed codes end here without a message; only successful replies reach handlePayOrder.
        if (createPayOrder.code != Constants.SuccessCode.SUCCESS) {
            return;
        }

        handlePayOrder(createPayOrder);
    }

    @Override
    public int getLayoutId() {
        return ResourcesUtil.getLayoutId(getContext(),StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void initViews() {
        setMessage(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The spinner stays up until a bus reply such as onPayListReceived hides it; both loaders
        // run independently of each other.
        showLoading();
        new PayListLoader().loadDatas();
        new UserInfoLoader().loadDatas();
    }

    @Override
    public void initData() {
        Bus.getDefault().register(this);
        hideCloseButton();
        // The dialog can't be closed by back or outside taps, so closing goes through the buttons
        // wired below, which all call dismiss.
        setCancelable(false);
        setClearButtonVisible(true);
        TextView titleTv= findViewById(ResourcesUtil.getIdId(getContext(),StringDecoder.decode(new byte[]{}, new byte[]{})));
        titleTv.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{})));


        goodsNameText = findViewById(ResourcesUtil.getIdId(getContext(),StringDecoder.decode(new byte[]{}, new byte[]{})));
        // getOrderInfo() must return a non-null object here, or these lines throw; the price is
        // concatenated with "" to turn it into text.
        goodsNameText.setText(App.getInstance().getOrderInfo().goodsName);
        priceText = findViewById(ResourcesUtil.getIdId(getContext(),StringDecoder.decode(new byte[]{}, new byte[]{})));
        priceText.setText(App.getInstance().getOrderInfo().price + "");

        // The adapter starts empty and gets its rows only when onPayListReceived runs.
        payListAdapter = new PayListAdapter(getContext());

        payListView = findViewById(ResourcesUtil.getIdId(getContext(),StringDecoder.decode(new byte[]{}, new byte[]{})));
        payListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter's rows, which are the DataBean items handed
                // over in onPayListReceived.
                final PayListBean.DataBean bean = (PayListBean.DataBean) payListAdapter.getItem(position);
                createOrder(bean);
            }
        });
        payListView.setAdapter(payListAdapter);

        payLayout = findViewById(ResourcesUtil.getIdId(getContext(),StringDecoder.decode(new byte[]{}, new byte[]{})));
        resultLayout = findViewById(ResourcesUtil.getIdId(getContext(),StringDecoder.decode(new byte[]{}, new byte[]{})));
        statusText = findViewById(ResourcesUtil.getIdId(getContext(),StringDecoder.decode(new byte[]{}, new byte[]{})));

        // Both of these extra buttons close the dialog through dismiss, so the bus unregister
        // always runs.
        findViewById(ResourcesUtil.getIdId(getContext(),StringDecoder.decode(new byte[]{}, new byte[]{}))).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(ResourcesUtil.getIdId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}))).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();

            }
        });
    }

    public OrderBean getOrderBean() {
        return orderBean;
    }

    // Creates an order first, then requests the payment for the chosen pay way
    public final void createOrder(final PayListBean.DataBean pay) {

        // loadDatas is started before showLoading; both callback branches hide the spinner again.
        OrderViewModel model = new OrderViewModel();
        model.setCallback(new CallBack<OrderBean>() {
            @Override
            public void onError(String msg) {
                hideLoading();
            }

            @Override
            public void onSuccess(OrderBean orderBean) {
                hideLoading();
                // A failed order shows the server message and leaves the dialog on the pay list.
                if (orderBean.code != Constants.SuccessCode.SUCCESS) {
                    showToast(orderBean.msg);
                    hideLoading();
                    return;
                }
                // Stored so that getOrderBean can return the created order later.
                setOrderBean(orderBean);

                CreatePayOrderViewModel createPayOrderViewModel = new CreatePayOrderViewModel();
                // The pay request ties the server's order number to the id of the pay way the user
                // tapped.
                createPayOrderViewModel.setOrderId(orderBean.data.my_order_no);
                createPayOrderViewModel.setPayWay(pay.id);
                createPayOrderViewModel.loadDatas();
            }
        });
        model.loadDatas();
        showLoading();
    }

    public void setOrderBean(OrderBean bean) {
        this.orderBean = bean;
    }

    public final void handlePayOrder(CreatePayOrder payOrder) {
        // Failure shows the server message and leaves both layouts as they were.
        if (payOrder.code != Constants.SuccessCode.SUCCESS) {
            showToast(payOrder.msg);
            return;
        }
        // A way equal to the PayType.INSTANCE value takes the branch that starts a thread. Any
        // other way hands the returned URL to another app.
        if (payOrder.data.way == PayType.INSTANCE.getValue()) {
            try {
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                    }
                };
                new Thread(payRunnable).start();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Once payment has started, the pay list is hidden and the result layout is shown in
            // its place.
            payLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);
            hideLoading();
        } else {
            try {
                // Hand the payment URL to another app
                Intent intent = new Intent(
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        Uri.parse(payOrder.data.url)
                );

                // NEW_TASK makes the target activity start in its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                App.getInstance().getActivity().startActivity(intent);

                payLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);
                hideLoading();
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showShort(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
    }

    @BusReceiver(mode = Bus.EventMode.Main)
    public void onPayListReceived(PayListBean payListBean) {
        // Runs for failures too, because PayListLoader also posts a failed PayListBean, so the
        // spinner always goes away.
        hideLoading();
        if (payListBean.code != Constants.SuccessCode.SUCCESS) {
            return;
        }

        // The server's list goes straight to the adapter; a failed result adds nothing and leaves
        // the list empty.
        payListAdapter.addItems(payListBean.data);
    }

    // Queries the order state after a short delay
    public final void startCheckOrder(final OrderBean orderBean) {
        // The status text is set at once, while the order check waits for the delay below.
        statusText.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));

        // The check runs once, 2000 ms later, on the main handler. Its result goes to
        // App.handleCheckOrder together with the original order, and errors are ignored.
        // orderBean.data must be non-null when the runnable fires.
        App.getInstance().getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RequestLauncher.checkOrder(new CallBack<CheckOrderBean>() {
                    @Override
                    public void onSuccess(CheckOrderBean checkOrderBean) {
                        App.getInstance().handleCheckOrder(checkOrderBean, orderBean);
                    }

                    @Override
                    public void onError(String msg) {

                    }
                }, orderBean.data.my_order_no);
            }
        }, 2000);
    }
}
