package com.calrovia.ble;

import com.calrovia.ble.bean.BPMeasureInfo;
import com.calrovia.ble.bean.BloodGlucoseData;
import com.calrovia.ble.bean.BloodPressureData;
import com.calrovia.ble.bean.HeightData;
import com.calrovia.ble.bean.KitchenScaleData;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.PedometerData;
import com.calrovia.ble.bean.SportsModeData;
import com.calrovia.ble.bean.WeightData_A2;
import com.calrovia.ble.bean.WeightData_A3;
import com.calrovia.ble.bean.WeightUserInfo;
import com.calrovia.ble.bean.constant.CallerServiceState;
import com.calrovia.ble.bean.constant.DataSyncingState;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.bean.constant.ProductUserInfoType;
import com.calrovia.ble.protocol.frame.DeviceDataPackage;

/**
 * 主动推送数据回调,应用侧需要提供此回调，按实际需求选择性实现业务回调函数</br>
 * 包含体脂秤测量数据，体重秤测量数据，血压计测量数据，血糖仪测量数据，运动手环测量数据</br>
 * 所有回调函数都默认空实现，按业务需求选择性重写实现
 */

public abstract class ReceiveDataCallback {

    /**
     * 详细测量体细项的数据
     */
    public void onReceiveWeightDta_A2(WeightData_A2 weightData) {

    }

    /**
     * 测量一般体重的数据
     */
    public void onReceiveWeightData_A3(WeightData_A3 weightData) { }

    /**
     * The band took the user info written to it.
     */
    public void onPedometerUserInfoWriteSuccess(String macAddress, String command) {
    }

    /**
     * The scale took the user info written to it.
     */
    public void onWeightUserInfoWriteSuccess(String macAddress, String command) {
    }

    /**
     * The device took the vibration/voice setting written to it.
     */
    public void onVibrationVoiceWriteSuccess(String macAddress, String command) {
    }

    /**
     * The band took the alarm clocks written to it.
     */
    public void onAlarmClockWriteSuccess(String macAddress, String command) {
    }

    /**
     * Step records of an A4 band, with the number still to come.
     */
    public void onReceivePedometerDataForA4(java.util.List list, int remainCount) {
    }

    /**
     * Sleep records of an A4 band.
     */
    public void onReceiveSleepInfoForA4(java.util.List list) {
    }

    /**
     * A Bluetooth error with a device, for the app to upload.
     */
    public void onReceiveErrorReport(String macAddress, com.calrovia.ble.log.report.bean.ErrorRecord errorRecord) {
    }

    /**
     * 非测量数据回调
     */
    public void onUnMeasureData(DeviceDataPackage unMeasureData) {
    }

    /**
     * 体脂秤和体重秤上传的用户信息
     */
    public void onReceiveUserInfo(WeightUserInfo weightUserInfo) { }

    /**
     * 厨房秤测量数据回调
     *
     * @param kitchenScaleData 厨房秤测量数据
     */
    public void onReceiveKitchenScaleData(KitchenScaleData kitchenScaleData) { }

    /**
     * 血压计测量数据回调
     *
     * @param bpMeasureInfo 测量数据
     */
    public void onReceiveBloodPressureData(BPMeasureInfo bpMeasureInfo) {
    }

    /**
     * 血压计测量数据回调
     *
     * @param bloodPressureData 血压测量信息
     */
    public void onReceiveBloodPressureData(BloodPressureData bloodPressureData) { }

    /**
     * 血糖计测量数据回调
     */
    public void onReceiveBloodGlucoseData(BloodGlucoseData bloodGlucoseData) { }

    /**
     * 身高仪测量数据回调
     */
    public void onReceiveHeightData(HeightData heightData) { }

    /**
     * 计步、心率等数据回调
     */
    public void onReceivePedometerData(PedometerData data) { }

    /**
     * 设备连接状态变化
     *
     * @param connectState
     *            设备连接状态
     * @param macAddress
     *            设备地址
     */
    public void onDeviceConnectStateChange(DeviceConnectState connectState, String macAddress) { }

    /**
     * 与手机服务连接状态变化
     *
     * @param callerServiceState
     *            服务连接状态
     * @param macAddress
     *            设备地址
     */
    public void onCallerServiceStateChange(String macAddress, CallerServiceState callerServiceState) { }

    /**
     * 运动状态数据回调
     *
     * @param data
     *            运动状态数据
     */
    public void onPedometerSportsModeNotify(String macAddress, SportsModeData data) { }

    /**
     * 设备是否要同步历史数据通知回调
     *
     * @param syncingState
     *            同步状态
     */
    public void onHistoryDataNotify(String address, DataSyncingState syncingState, int storeScale) { }

    /**
     * 设备配置信息设置成功回调</br>
     * 设备配置内容包含用户信息，闹钟，久坐提醒等信息
     *
     * @param type
     *            授权上报事件
     */
    @Deprecated
    public void onDeviceConfigInfoSettingSuccess(String macAddress, String pingCode, ProductUserInfoType type) { }

    /**
     * 接收到数据包
     *
     * @param obj
     *             LSFatScaleMeasureData(体脂秤数据)，LSFatScaleUserInfo(体脂秤用户信息)，LSScaleMeasureData(体重秤数据)，LSBloodPressureMeasureData(血压数据)，LSBloodGlucoseMeasureData(血糖数据)，LSUricAcidData(尿酸数据)
     *
     * @param type
     *            profile类型
     *
     * @param macAddress
     *            产生数据设备地址
     */
    public void onWeightScaleInfoUpdate(Object obj, PacketProfile type, String macAddress) { }

    /**
     * 体脂秤或者体重秤测量数据实时返回，此接口返回数据测量中实时数据或者测量完成数据，测量中数据返回时，测量结果标志位false,测量完成，标志位true</br>
     * 注意：此接口中的体脂秤或者体重秤数据其实时数据(测量数据)中，部分属性可能会暂时无法获取，暂无法获取的属性定义值为0xFFFF
     *
     * @param obj
     *            LSFatScaleMeasureData(体脂秤测量数据)，LSFatScaleUserInfo(体脂秤用户信息)，LSScaleMeasureData(体重秤测量数据)
     *
     * @param macAddress
     *            设备地址
     */
    public void onReceiveRealtimeMeasureData(String macAddress, Object obj) { }

    /**
     * L-A6 运动手环计步、心率等信息
     */
    public void onReceiveLsa6PedometerMeasureData(Object obj, int flag) { }

    /**
     * 收数据包
     *
     * @param macAddress
     *            产生数据设备地址
     */
    public void onReceivePedometerMeasureData(Object obj, PacketProfile type, String macAddress) { }

    /**
     * 手环，智能手表设备信息上报
     *
     * @param deviceInfo
     *            设备信息
     */
    public void onReceiveDeviceInfo(LsDeviceInfo deviceInfo) { }

}
