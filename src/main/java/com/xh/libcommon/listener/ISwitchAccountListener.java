package com.xh.libcommon.listener;

/** 切换账号监听（SDK 只保存它，不调用其方法） */
public interface ISwitchAccountListener {
}
