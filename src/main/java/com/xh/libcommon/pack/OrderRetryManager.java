/*
 * Keeps unconfirmed payment orders in shared-preference storage and keeps asking the server
 * whether they are confirmed. Each order is stored as Gson JSON under the prefix plus its order
 * number. A Timer calls retryPendingOrders, which drops orders whose failure count has reached
 * three and passes the rest to verifyOrder. A failed or unconfirmed check raises the count and
 * rewrites the order; a confirmed one is reported to the statistics plugin when the server asks
 * for it, then removed.
 */
package com.xh.libcommon.pack;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.alibaba.fastjson.JSONObject;
import com.xh.libcommon.base.IStatistics;
import com.xh.libcommon.interfaces.CallBack;
import com.xh.libcommon.model.RoleInfo;
import com.xh.libcommon.tools.LogUtil;
import com.xh.libcommon.tools.PluginUtils;
import com.xh.libcommon.tools.SpUtils;
import com.xh.sdk.bean.CheckOrderBean;
import com.xh.sdk.bean.OrderBean;
import com.xh.sdk.bean.Uinfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class OrderRetryManager {
    /**
     * retryPendingOrders finds stored orders among all preferences by a substring match on this
     * prefix.
     */
    public static String orderKeyPrefix=StringDecoder.decode(new byte[]{}, new byte[]{});
    public static OrderRetryManager instance;
    /**
     * This is the period between retry passes; the first pass runs as soon as the task starts.
     */
    public long retryIntervalMs = 3 *60*1000L; // three minutes
    public static Timer refreshTimer;

    /**
     * The shared timer is created along with the first instance.
     */
    public static OrderRetryManager getInstance(){
        if(instance==null){
            synchronized (OrderRetryManager.class){
                if(instance==null){
                    instance=new OrderRetryManager();
                    refreshTimer=new Timer();
                }
            }
        }
        return instance;
    }

    /**
     * Scans every stored key for this order's key and saves only when none matches, so an existing
     * entry and its failure count are kept.
     */
    public void saveIfAbsent(OrderBean orderBean){
        if(orderBean==null){
            return;
        }
        boolean exist = false;

        Set<String> keys = SpUtils.getAll().keySet();

        for (String key : keys) {
            System.out.println(StringDecoder.decode(new byte[]{}, new byte[]{})+ key);
            if(key.equals(orderKeyPrefix+orderBean.data.my_order_no)){
                exist = true;
            }
        }

        if(exist){
            return;
        }else{
            saveOrder(orderBean);
        }
    }

    /**
     * Any outcome other than a play flag of 1 raises data.count and saves the order again.
     * Example: count 2 plus one more error gives 3, and the next pass removes the order.
     */
    public void verifyOrder(OrderBean order){

        RequestLauncher.checkOrder(new CallBack<CheckOrderBean>() {
            @Override
            public void onError(String error) {
                order.data.count++;
                saveOrder(order);
            }

            @Override
            public void onSuccess(CheckOrderBean checkOrderBean) {
                if(checkOrderBean!=null && checkOrderBean.data.play==1){
                    IStatistics iStatistics=PluginUtils.getInstance().getiStatistics();
                    // The report is sent only when the plugin exists and the server's send flag is
                    // 1; otherwise the confirmed order is removed without a report.
                    if(iStatistics!=null&&checkOrderBean.data.send==1){
                        // report the amount confirmed by the server
                        order.data.price=checkOrderBean.data.amt;

                        // Failures while reporting are only printed, and the order is still
                        // removed below.
                        try {
                            iStatistics.setPayment(App.getInstance().getUinfo().uid, order.data.my_order_no,
                                    "", order.data.price);

                            RoleInfo roleInfo= App.getInstance().getRoleInfo();
                            Uinfo uinfo=App.getInstance().getUinfo();
                            JSONObject jsonObject=new JSONObject();
                            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), order.data);
                            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), roleInfo);
                            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), uinfo);
                            RequestLauncher.sendReport(null, StringDecoder.decode(new byte[]{}, new byte[]{}),jsonObject.toJSONString());
                            LogUtil.d(StringDecoder.decode(new byte[]{}, new byte[]{}) + jsonObject.toJSONString());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    removeOrder(order);
                    return;
                }else{
                    order.data.count++;
                    saveOrder(order);
                }
            }
        }, order.data.my_order_no);
    }

    public void removeOrder(OrderBean orderBean){
        SpUtils.remove(orderKeyPrefix+orderBean.data.my_order_no);
    }

    /**
     * Each call schedules another repeating task on the shared timer.
     */
    public void startRetryTask() {
        if(refreshTimer==null){
            refreshTimer=new Timer();
        }
        refreshTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                retryPendingOrders();
            }
        }, 0, retryIntervalMs);
    }

    public void stopRetryTask(){
        if(refreshTimer==null){
            return;
        }
        // A cancelled Timer cannot take new tasks, so it is cleared here and startRetryTask
        // creates a new one.
        refreshTimer.cancel();
        refreshTimer=null;
    }

    /**
     * Overwrites any earlier entry for the same order number, which is how the raised count
     * replaces the stored one.
     */
    public void saveOrder(OrderBean orderBean){
        if(orderBean==null){
            return;
        }
        Gson gson=new Gson();
        String str=gson.toJson(orderBean);
        SpUtils.putValue(orderKeyPrefix+orderBean.data.my_order_no,str);
    }

    public void retryPendingOrders() {
        List<String> list=new ArrayList<>();
        Set<String> keys = SpUtils.getAll().keySet();

        try {
            // The first pass only collects keys of orders under three failures and removes the
            // others. An exception stops this pass but keeps the keys already collected.
            for (String key : keys) {
                System.out.println(StringDecoder.decode(new byte[]{}, new byte[]{}) + key);
                if (key.contains(orderKeyPrefix)) {
                    String str = (String) SpUtils.getValue(key, "");
                    if (!TextUtils.isEmpty(str)) {
                        Gson gson = new Gson();
                        OrderBean orderBean = gson.fromJson(str, OrderBean.class);
                        // give up on orders that already failed three times
                        if (orderBean.data.count>=3) {
                            removeOrder(orderBean);
                            continue;
                        } else {
                            list.add(key);
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        if(list.size()==0){
            return;
        }
        try {
            // The second pass reads each collected key again and starts one check per order.
            for(int i=0;i<list.size();i++){
                String str = (String) SpUtils.getValue(list.get(i), "");
                if(!TextUtils.isEmpty(str)){
                    Gson gson=new Gson();
                    OrderBean orderBean=gson.fromJson(str, OrderBean.class);
                    LogUtil.openLog(StringDecoder.decode(new byte[]{}, new byte[]{}) + orderBean.toString());
                    verifyOrder(orderBean);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
