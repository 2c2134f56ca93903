/*
 * Supplies the find-password code type and the SEND_CODE bus action to GetCodeRequest's
 * verification code request.
 */
package com.xh.libcommon.pack;

import com.xh.sdk.bean.CodeType;

/** 找回密码时请求短信验证码，结果标 SEND_CODE */
public class SendCodeViewModel extends GetCodeRequest {

    @Override
    public String codeType() {
        return CodeType.FINDPWD.getDescription();
    }

    @Override
    public BusAction busAction() {
        return BusAction.SEND_CODE;
    }
}
