/*
 * The single constant takes its server type value from StringDecoder when the enum class is first
 * initialized.
 */
package com.xh.sdk.bean;

import com.xh.libcommon.pack.StringDecoder;

/** 验证码用途，description 为服务器的 type 取值 */
public enum CodeType {
    FINDPWD(StringDecoder.decode(new byte[]{}, new byte[]{}));

    private final String description;

    CodeType(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
