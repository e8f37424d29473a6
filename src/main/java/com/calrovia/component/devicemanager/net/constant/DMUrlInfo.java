/*
 * Request paths for the device service and the warning-upload service, each starting with a slash.
 * The private constructor keeps the class from being instantiated, so the constants are used only
 * through static access.
 */
package com.calrovia.component.devicemanager.net.constant;

public class DMUrlInfo {
    private DMUrlInfo(){

    }

    public final static String URL_GET_USED_DEVICES = "/device_service/device_user/getUsedDevices";
    public final static String URL_GET_DEVICE_BY_CODE = "/device_service/device_info/getByQrcode";
    public final static String URL_BIND_DEVICE = "/device_service/device_user/bind";
    public final static String URL_UNBIND_DEVICE = "/device_service/device_user/unbind";
    public final static String URL_SET_UNIT = "/device_service/device_info/setUnit";
    public final static String URL_GET_NEW_FIRMWARE = "/device_service/device_info/getLastFirmware";



    public final static String URL_SYNC_DOWNLOAD="/device_service/sync/download";
    public final static String URL_SYNC_UPLOAD="/device_service/sync/upload";
    public final static String URL_UPLOAD_ERROR="/commons_rest/warninfo/upload";
}
