/*
 * Builds and sends a signed POST carrying a code and its type's description, and ignores both
 * success and error replies. setCode and setCodeType need to run before initDatas builds the
 * parameters, because initDatas reads both fields and a null codeType throws there.
 */
package com.xh.libcommon.pack;

import com.xh.libcommon.tools.XHSDKConfig;
import com.xh.libcommon.xutils.BaseViewModel;
import com.xh.sdk.bean.BaseBean;
import com.xh.sdk.bean.CodeType;

import java.util.HashMap;

public class CodeViewModel extends BaseViewModel<BaseBean> {
    public String code;
    public CodeType codeType;

    public void setCode(String code) {
        this.code = code;
    }

    public void setCodeType(CodeType codeType) {
        this.codeType = codeType;
    }

    @Override
    public void loadDatas() {
        post(this);
    }


    @Override
    public void initDatas() {
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put(StringDecoder.decode(new byte[]{}, new byte[]{}), code);
        parameter.put(StringDecoder.decode(new byte[]{}, new byte[]{}), codeType.getDescription());
        parameter.put(PID, XHSDKConfig.getXhPid());
        parameter.put(GID, XHSDKConfig.getXhGid());
        // The timestamp is in whole seconds, so 12345678 ms becomes "12345".
        parameter.put(TM, String.valueOf(System.currentTimeMillis() / 1000));
        parameter.put(OS, OS_ANDROID);
        // The signature is computed from the map as filled so far and the game key, so it has to
        // be added last; any parameter put after this line would not be covered by it.
        parameter.put(SIGN, encodeMd5Parameter(parameter, XHSDKConfig.getXhGameKey()));
        addParams(parameter);
        setUrlNotHost(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void onSuccess(BaseBean response) {

    }

    @Override
    public void onError(String msg) {

    }

}
