/*
 * Static entry points that each create a new request object, attach the caller's callback, and
 * start it with loadDatas. Check and report requests also receive the current activity from App.
 * No request object is kept, so every call is independent. The five key constants are decoded
 * once, when the class is first loaded.
 */
package com.xh.libcommon.pack;

import com.xh.libcommon.interfaces.CallBack;

public class RequestLauncher {
    public final static String keyOne = StringDecoder.decode(new byte[]{}, new byte[]{});
    public final static String keyTwo = StringDecoder.decode(new byte[]{}, new byte[]{});
    public final static String keyThree = StringDecoder.decode(new byte[]{}, new byte[]{});
    public final static String keyFour = StringDecoder.decode(new byte[]{}, new byte[]{});
    public final static String keyFive = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * No callback is passed here, so the caller never sees the loader's result.
     */
    public static void loadExitGameData() {
        new ExitGameLoader().loadDatas();
    }

    /**
     * The callback is set before loadDatas so that the result can reach the caller.
     */
    public static void loadOrder(CallBack callBack) {
        OrderViewModel orderViewModel = new OrderViewModel();
        orderViewModel.setCallback(callBack);
        orderViewModel.loadDatas();
    }

    public static void checkOrder(CallBack callBack, String orderNo) {
        CheckOrderRequest request = new CheckOrderRequest();
        request.setCallBack(callBack);
        request.setContext(App.getInstance().getActivity());
        request.setOrderNo(orderNo);
        request.loadDatas();
    }

    public static void sendReport(CallBack callBack, String eventType, String eventData) {
        SdkReportRequest request = new SdkReportRequest();
        request.setCallBack(callBack);
        request.setContext(App.getInstance().getActivity());
        request.setEventType(eventType);
        request.setEventData(eventData);
        request.loadDatas();
    }
}
