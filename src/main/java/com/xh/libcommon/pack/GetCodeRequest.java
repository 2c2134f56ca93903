/*
 * Sends a phone number to the server to request a code. Both outcomes become a BaseBean tagged
 * with busAction() and posted on the default Bus, so listeners never need a reference to this
 * object. initDatas builds the form and path; loadDatas then posts it.
 */
package com.xh.libcommon.pack;

import com.xh.libcommon.xbus.Bus;
import com.xh.libcommon.xutils.BaseViewModel;
import com.xh.sdk.bean.BaseBean;

import java.util.HashMap;

/** 请求短信验证码（验证码登录），成功或失败都在 Bus 上发一个标了 GET_CODE 的 BaseBean */
public class GetCodeRequest extends BaseViewModel<BaseBean> {
    public String phone;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /** 验证码用途（type 参数） */
    public String codeType() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * These are public and non-final, so a subclass can change the action tag and the code purpose
     * while keeping the same flow.
     */
    public BusAction busAction() {
        return BusAction.GET_CODE;
    }

    @Override
    public void initDatas() {
        HashMap<String, String> params = new HashMap<>();
        params.put(MOBILE, phone);
        params.put(TYPE, codeType());
        params.put(OS, OS_ANDROID);
        addParams(addCommonParams(params));
        setUrlNotHost(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void loadDatas() {
        post(this);
    }

    @Override
    public void onSuccess(BaseBean bean) {
        bean.setBusAction(busAction());
        Bus.getDefault().post(bean);
    }

    @Override
    public void onError(String msg) {
        // A failure has no response bean, so a new one is built from errorCode and the message.
        BaseBean bean = new BaseBean();
        bean.setCode(errorCode);
        bean.setMsg(msg);
        bean.setBusAction(busAction());
        Bus.getDefault().post(bean);
    }
}
