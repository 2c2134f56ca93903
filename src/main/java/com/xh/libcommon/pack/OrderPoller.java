/*
 * Periodically re-checks locally stored pending payment orders against the server and prunes them
 * from the SdkDatabaseHelper table. startPolling schedules pollTask on the main looper after 30 s.
 * Each run moves to a new thread, queries all records, fires one asynchronous checkOrder per
 * record, and then re-posts itself while polling is still true. A confirmed order is deleted, and
 * a failed one has its count raised and is dropped after three failures. checkOrder may also send
 * a statistics report when the server's send flag is nonzero.
 */
package com.xh.libcommon.pack;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.xh.libcommon.interfaces.CallBack;
import com.xh.libcommon.model.RoleInfo;
import com.xh.libcommon.tools.LogUtil;
import com.xh.libcommon.tools.PluginUtils;
import com.xh.sdk.bean.CheckOrderBean;
import com.xh.sdk.bean.OrderBean;
import com.xh.sdk.bean.Uinfo;

import java.util.List;

public class OrderPoller {
    public static final int POLL_INTERVAL_MS = 30_000;
    public static final int MAX_FAILURES = 3;

    public final SdkDatabaseHelper database;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Written under the object's lock in startPolling and stopPolling, and read under the same
     * lock before each reschedule.
     */
    public boolean polling;

    public final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            new Thread(() -> {
                List<PendingRecord> records = database.queryAll();
                for (PendingRecord record : records) {
                    // The callback runs on checkOrder's own thread and may arrive after this loop
                    // and the reschedule. A record whose check errors or returns a non-success
                    // code gets no callback and keeps its count. Example: count 2 with play 0
                    // becomes 3, which reaches MAX_FAILURES and deletes the record.
                    checkOrder(record.orderId, (orderId, isSuccess) -> {
                        if (isSuccess) {
                            database.deleteRecord(record);
                        } else {
                            record.count++;
                            if (record.count >= MAX_FAILURES) {
                                database.deleteRecord(record);
                            } else {
                                database.updateStatus(record);
                            }
                        }
                    });
                }
                synchronized (OrderPoller.this) {
                    // Inside this lambda, this is the enclosing Runnable, pollTask, so the same
                    // task is re-posted and stopPolling's removeCallbacks can still cancel it.
                    if (polling) mainHandler.postDelayed(this, POLL_INTERVAL_MS);
                }
            }).start();
        }
    };

    public OrderPoller(Context context) {
        this.database = new SdkDatabaseHelper(context);
    }

    public synchronized void startPolling() {
        polling = true;
        mainHandler.postDelayed(pollTask, POLL_INTERVAL_MS);
    }

    /**
     * removeCallbacks cancels only a pending post; a run already on its worker thread sees polling
     * as false and does not reschedule.
     */
    public synchronized void stopPolling() {
        polling = false;
        mainHandler.removeCallbacks(pollTask);
    }

    /**
     * Verify a payment order against the remote server.
     */
    public final void checkOrder(String id, ResultListener listener) {
        // The listener is called only when the response code is SUCCESS; errors and other codes
        // are just logged. A play value of 0 reports false and any other value reports true. When
        // send is nonzero and a statistics plugin is present, a JSON report of the order number,
        // amount, role and user info is sent, and any exception while building it is printed.
        new Thread(() -> {
            LogUtil.d(StringDecoder.decode(new byte[]{}, new byte[]{}) + id);
            CheckOrderRequest request = new CheckOrderRequest();
            request.setOrderNo(id);
            request.setCallBack(new CallBack<CheckOrderBean>() {
                @Override
                public void onError(String msg) {
                    LogUtil.e(StringDecoder.decode(new byte[]{}, new byte[]{}) + msg);
                }
                @Override
                public void onSuccess(CheckOrderBean result) {
                    LogUtil.d(StringDecoder.decode(new byte[]{}, new byte[]{}) + result.toString());

                    // The listener receives result.data.my_order_no from the response, not the id
                    // passed in.
                    if (result.code != Constants.SuccessCode.SUCCESS)
                        return;
                    if (result.data.play == 0) {
                        listener.onResult(result.data.my_order_no, false);
                    } else {
                        listener.onResult(result.data.my_order_no, true);
                    }

                    if (result.data.send == 0)
                        return;

                    String msg;
                    if (PluginUtils.getInstance().getiStatistics() != null) {
                        try {
                            OrderBean orderBean = new OrderBean();
                            OrderBean.DataBean dataBean = new OrderBean.DataBean();
                            orderBean.data = dataBean;
                            dataBean.my_order_no = result.data.my_order_no;
                            dataBean.price = result.data.amt;
                            RoleInfo roleInfo = App.getInstance().getRoleInfo();
                            Uinfo uinfo = App.getInstance().getUinfo();

                            JSONObject object = new JSONObject();
                            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), orderBean.data);
                            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), roleInfo);
                            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), uinfo);
                            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                    StringDecoder.decode(new byte[]{}, new byte[]{}));
                            msg = object.toJSONString();
                            RequestLauncher.sendReport(null, StringDecoder.decode(new byte[]{}, new byte[]{}), msg);
                            LogUtil.d(StringDecoder.decode(new byte[]{}, new byte[]{}) + msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            request.loadDatas();
        }).start();
    }

    /**
     * The stored id is picked up by the next polling run's queryAll.
     */
    public void addOrder(String orderId) {
        database.insertRecord(orderId);
    }

}
