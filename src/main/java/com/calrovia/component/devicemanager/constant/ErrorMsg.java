/*
 * Fixed English messages for Bluetooth, device, file and upgrade failures, each a plain string
 * constant that no code here ties to a numeric code.
 */
package com.calrovia.component.devicemanager.constant;

public class ErrorMsg {
    public static final String BLE_NOT_CONNECT = "Bluetooth is not available !";       //蓝牙不可用
    public static final String DEV_NOT_FOUND = "Device Not Found !";                    //未找到设备
    public static final String DEV_NOT_SUPPORT = "Device Not Support !";                //设备不支持
    public static final String FILE_NOT_FOUND = "File Not Found !";                     //文件未找到
    public static final String CANCEL_UPDATE = "Upgrading Cancel !";                    //取消升级
    public static final String DEV_NOT_CONNECT = "Device Not Connect !";                //设备未连接

}
