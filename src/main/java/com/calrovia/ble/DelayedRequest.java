package com.calrovia.ble;

import com.calrovia.ble.bean.LsDeviceInfo;

/**
 * 类描述 :延迟设备处理的请求信息
 *
 */
public class DelayedRequest {

    /**
     * 设备信息.
     */
    private LsDeviceInfo deviceInfo;

    /**
     * 需要延迟处理的请求指令.
     */
    private ReqestComand commad;

    /**
     * 请求回调.
     */
    private RequestCallback requestCallback;

    /**
     * 功能描述 : 构造函数.
     *
     * @param aDeviceInfo     设备信息
     * @param aCommad         需要延迟处理的请求指令
     * @param aRequestCallBack 请求回调
     */
    public DelayedRequest(LsDeviceInfo aDeviceInfo, ReqestComand aCommad, RequestCallback aRequestCallBack) {
        // Holds the device, the command and the callback together so the request can be handled
        // later; the fields are set only here.
        this.deviceInfo = aDeviceInfo;
        this.commad = aCommad;
        this.requestCallback = aRequestCallBack;
    }

    /**
     * 功能描述 : 获取设备信息.
     *
     * @return the deviceInfo 设备信息
     */
    public LsDeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * 功能描述 : 获取需要延迟处理的请求指令.
     *
     * @return the commad 需要延迟处理的请求指令
     */
    public ReqestComand getCommad() {
        return commad;
    }

    /**
     * 功能描述 : 获取请求回调.
     *
     * @return the requestCallback 请求回调
     */
    public RequestCallback getRequestCallback() {
        return requestCallback;
    }
}
