/*
 * Common reply shape read by fastjson. code and msg come from the server, while busAction is set
 * on the bean to tag which request produced it. toString writes the bean back out as JSON.
 */
package com.xh.sdk.bean;

import com.alibaba.fastjson.JSON;
import com.xh.libcommon.pack.BusAction;

/** 服务器回复的公共部分；busAction 标记由哪个请求发出（Bus 上区分同类事件） */
public class BaseBean {
    /**
     * A boxed Integer, so a reply without code leaves it null. Compare it with equals, or unbox
     * only after a null check.
     */
    public Integer code;
    public String msg;
    public BusAction busAction;

    public Integer getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public BusAction getBusAction() {
        return busAction;
    }

    public void setBusAction(BusAction busAction) {
        this.busAction = busAction;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
