/*
 * Reports role data to the server. initDatas puts the action and the role JSON under two decoded
 * keys, adds the common parameters and sets the relative URL, and loadDatas posts the request.
 * Results are only logged: the response on success and the message on failure.
 */
package com.xh.libcommon.pack;

import com.xh.libcommon.tools.LogUtil;
import com.xh.libcommon.xutils.BaseViewModel;
import com.xh.sdk.bean.BaseBean;

import java.util.HashMap;

/** 上报角色信息：角色 JSON 与上报动作 */
public class RoleInfoRequest extends BaseViewModel<BaseBean> {
    public String roleInfo;
    public String action;

    public void setRoleInfo(String roleInfo) {
        this.roleInfo = roleInfo;
    }

    /** 调用方传入的是上报动作（进入游戏、创建角色、升级） */
    public void setAction(String action) {
        this.action = action;
    }

    @Override
    public void initDatas() {
        HashMap<String, String> params = new HashMap<>();
        // Both setters need to run before initDatas; a field left unset goes into the map as null.
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), action);
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), roleInfo);
        addParams(addCommonParams(params));
        setUrlNotHost(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void loadDatas() {
        post(this);
    }

    @Override
    public void onSuccess(BaseBean baseBean) {
        LogUtil.d(StringDecoder.decode(new byte[]{}, new byte[]{}) + baseBean);
    }

    @Override
    public void onError(String msg) {
        LogUtil.e(StringDecoder.decode(new byte[]{}, new byte[]{}) + msg);
    }
}
