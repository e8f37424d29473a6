// PLACEHOLDER
package com.calrovia.ble.protobuf.bean;

public class LSHSportRec {
    public static class LSHSportTotalData {}
    public static class GPSData {}
    public static class LSHDeviceInfo {}
    public static class LSHRrIntervalDataList {}
    public static class LSHSleepRequestResult {}
    public static class LSHRTRecord {}
    public static class LSHRrIntervalData {}
    public static class LSHSportDetailData {}
}
