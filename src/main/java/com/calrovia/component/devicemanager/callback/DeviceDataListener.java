package com.calrovia.component.devicemanager.callback;

import com.calrovia.ble.bean.BPMeasureInfo;
import com.calrovia.ble.bean.BloodPressureData;
import com.calrovia.ble.bean.PedometerEcgData;
import com.calrovia.ble.bean.PedometerEcgStatus;
import com.calrovia.ble.bean.PedometerEcgSummaryData;
import com.calrovia.ble.bean.PedometerPpgData;
import com.calrovia.component.devicemanager.bean.datareceive.AerobicData;
import com.calrovia.component.devicemanager.bean.datareceive.BadmintonData;
import com.calrovia.component.devicemanager.bean.datareceive.BasketballData;
import com.calrovia.component.devicemanager.bean.datareceive.BodyBuildingData;
import com.calrovia.component.devicemanager.bean.datareceive.CyclingData;
import com.calrovia.component.devicemanager.bean.datareceive.FootballData;
import com.calrovia.component.devicemanager.bean.datareceive.GamingData;
import com.calrovia.component.devicemanager.bean.datareceive.HRSectionStatisticData;
import com.calrovia.component.devicemanager.bean.datareceive.HealthWalkingData;
import com.calrovia.component.devicemanager.bean.datareceive.HeartRateData;
import com.calrovia.component.devicemanager.bean.datareceive.HistoryDataNotify;
import com.calrovia.component.devicemanager.bean.datareceive.IndoorRunningData;
import com.calrovia.component.devicemanager.bean.datareceive.PingPongData;
import com.calrovia.component.devicemanager.bean.datareceive.RunningCalorieData;
import com.calrovia.component.devicemanager.bean.datareceive.RunningData;
import com.calrovia.component.devicemanager.bean.datareceive.SleepingData;
import com.calrovia.component.devicemanager.bean.datareceive.SportHeartRateData;
import com.calrovia.component.devicemanager.bean.datareceive.SportsData;
import com.calrovia.component.devicemanager.bean.datareceive.SwimmingData;
import com.calrovia.component.devicemanager.bean.datareceive.TrackMode;
import com.calrovia.component.devicemanager.bean.datareceive.VolleyballData;
import com.calrovia.component.devicemanager.bean.datareceive.WalkingData;
import com.calrovia.component.devicemanager.bean.datareceive.WeightData;
import com.calrovia.component.devicemanager.bean.datareceive.YogaData;
import com.calrovia.component.devicemanager.database.entity.DeviceStatus;

/**
 * 设备数据变化监听器：设备状态变更及数据接收
 */
public interface DeviceDataListener {

    /**
     * 连接到远端设备，设备状态改变
     * @param deviceStatus 设备连接状态包装类
     */
    void onDeviceStatusChange(DeviceStatus deviceStatus);

    /**
     * 接收到 自动上报(历史数据的通知) 数据时触发
     */
    void onReceiveHistoryDataNotify(HistoryDataNotify historyDataNotify);

    /**
     * 接收到 实时心率数据 时触发
     * @param macAddress 设备mac地址
     */
    void onReceiveRealTimeHeartRateData(String macAddress, HeartRateData hrData);

    /**
     * 接收到 计步 数据时触发
     */
    void onReceiveWalkingData(WalkingData walkingData);

    /**
     * 接收到手机回传的计步数据
     */
    void onReceiveWalkingDataFromMobile(WalkingData walkingData);

    /**
     * 接收到手表GPS相关内容:多种情况
     *
     */
    void onReceiveWatchGps(Object object);

    /**
     * 接收到 跑步相关 的实时数据上报
     */
    void onReceiveRunningData(RunningData data);

    /**
     * 有氧跑步：开始GPS
     * @param status 状态
     */
    void onReceiveAerobicStartGps(int status);

    /**
     * 有氧跑步：开始GPS失败
     */
    void onReceiveAerobicStartGpsFail();

    /**
     * 有氧跑步：开始跑步
     * @param status 状态
     */
    void onReceiveAerobicStartRun(int status);

    /**
     * 有氧跑步：跑步实时数据返回
     */
    void onReceiveAerobicData(AerobicData data);

    /**
     * 有氧跑步：跑步结束
     */
    void onReceiveAerobicEnd();

    /**
     * 室内跑步：接收到 跑步相关 的实时数据上报
     */
    void onReceiveIndoorRunningData(IndoorRunningData data);

    /**
     * 接收到 运动相关 的实时数据上报
     */
    void onReceiveSportsData(SportsData data);

    /**
     * 接收到 跑步卡路里数据 时触发
     */
    void onReceiveRunningCaloriesData(RunningCalorieData mCalData);

    /**
     * 接收到 行走卡路里数据 时触发
     */
    void onReceiveHealthWalking(HealthWalkingData mWalkingData);

    /**
     * 接收到 心率数据 时触发
     */
    void onReceiveHeartRateData(HeartRateData data);

    /**
     * 接收到 体重数据 时触发
     */
    void onReceiveWeightData(WeightData data);

    /**
     * 接收到 血压数据 时触发
     */
    void onReceiveBloodPressureData(BloodPressureData data);

    // region 手表专属功能
    // 手表PPG数据
    void onReceiveWatchPpgData(PedometerPpgData ppgData);
    // 手表实时ECG状态
    void onReceiveWatchEcgRealtimeStatus(PedometerEcgStatus mStatus);
    // 手表实时ECG数据
    void onReceiveWatchRealtimeEcg(PedometerEcgData ecgData);
    // 手表一次完整的ECG测量
    void onReceiveWatchEcg(PedometerEcgData ecgData);
    // 手表ECG汇总数据
    void onReceiveWatchSummaryEcg(PedometerEcgSummaryData summaryEcgData);
    // endregion

    /**
     * 接收到 睡眠(原始数据) 数据时触发
     */
    void onReceiveSleepingData(SleepingData sleepingData);

    /**
     * 接收到 睡眠结果(结果数据) 数据时触发
     */
    void onReceiveSleepingResultData(SleepingData.SleepResult sleepingData);

    /**
     * 接收到 血压测量信息 时触发
     */
    void onReceiveBloodPressureData(BPMeasureInfo bpData);

    /**
     * 接收到 训练状态 数据时触发
     */
    void onReceiveTrackMode(TrackMode mode);

    /**
     * 接收到 游泳模式 数据时触发
     */
    void onReceiveSwimmingData(SwimmingData swimmingData);

    /**
     * 接收到 运动心率 数据时触发
     */
    void onReceiveSportHeartRateData(SportHeartRateData sportHeartRateData);

    /**
     * 接收到 心率区间 数据时触发
     */
    void onReceiveHRSectionStatisticData(HRSectionStatisticData hrSectionStatisticData);

    /**
     * 接收到 游戏模式 数据时触发
     */
    void onReceiveGamingData(GamingData gamingData);

    /**
     * 接收到 篮球模式 数据时触发
     */
    void onReceiveBasketballData(BasketballData basketballData);

    /**
     * 接收到 健身模式 数据时触发
     */
    void onReceiveBodyBuildingData(BodyBuildingData bodyBuildingData);

    /**
     * 接收到 足球模式 数据时触发
     */
    void onReceiveFootballData(FootballData footballData);

    /**
     * 接收到 瑜伽模式 数据时触发
     */
    void onReceiveYogaData(YogaData yogaData);

    /**
     * 接收到 排球模式 数据时触发
     */
    void onReceiveVolleyballData(VolleyballData volleyballData);

    /**
     * 接收到 乒乓球模式 数据时触发
     */
    void onReceivePingPongData(PingPongData pingPongData);

    /**
     * 接收到 羽毛球模式 数据时触发
     */
    void onReceiveBadmintonData(BadmintonData badmintonData);

    /**
     * 接收到 骑行模式 数据时触发
     */
    void onReceiveCyclingData(CyclingData cyclingData);
}
