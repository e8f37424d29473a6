/*
 * Integer error codes that device operations report. Negative values mean an unknown error or a
 * component that has not been set up. Small positive values cover firmware upgrade, file checks,
 * flash saving and the Bluetooth link. Values from 101 cover scanning and connection outcomes.
 */
package com.calrovia.component.devicemanager.constant;

public class ErrorCode {
    /**
     * Kept below zero so it cannot collide with any positive failure code below.
     */
    public static final int UNKNOWN_ERROR = -1;
    public static final int UNINITIALIZED = -2;

    //固件升级的错误码
    public static final int PARAMETER_ERROR_CODE = 1 ;          //传入的分包大小有误
    public static final int FILE_FORMAT_ERROR_CODE = 2 ;        //传入的文件路径有误，或者传入的文件为空
    public static final int FILE_UPDATE_MODEL_ERROR_CODE = 3 ;  //文件升级发生错误
    public static final int FILE_CHECK_MODEL_ERROR_CODE = 4 ;   //File_Check发生错误
    public static final int BLE_MANAGER_STATE_ERROR_CODE = 5 ;  //固件升级的时候 BLE_MANAGER_STATE状态发生错误
    public static final int BLE_DISCONNECT = 6;                 //蓝牙断开
    public static final int DEVICE_NOT_CONNECTED = 7;           //设备未连接蓝牙
    public static final int FILE_VERIFY_ERROR_CODE = 9 ;        //文件校验发生错误

    /**
     * These three continue the upgrade codes after the block above and report version, header and
     * flash-write failures.
     */
    public static final int CODE_VERSION_NOT_MATCH = 12;
    public static final int FILE_HEADER_CHECK_FAIL = 13;
    public static final int FLASH_SAVE_FAIL = 14;

    //扫描连接时使用
    public static final int LOW_BATTERY = 11;                   //设备电量低
    public static final int DEVICE_NOT_FOUND = 101;             //设备未找到
    public static final int DEVICE_NOT_SUPPORT = 102;           //设备不支持
    public static final int CANCEL_UPDATE = 103;
    public static final int USER_NOT_FOUND = 104;
    public static final int FILE_NOT_FOUND = 103;
    public static final int PARAMS_ERROR = 104;

    /**
     * Timeouts for scanning and for waiting on device data.
     */
    public static final int SCAN_TIME_OUT = 15;
    public static final int RECEIVE_TIME_OUT = 16;
}
