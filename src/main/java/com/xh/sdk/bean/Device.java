package com.xh.sdk.bean;

/** 初始化结果里解密出的设备信息 */
public class Device {
}
