// PLACEHOLDER
package com.calrovia.ble.protobuf.bean;

public class LSHSetting {
    public static class UserDefinedMode {}
    public static class LSHUserInfo {}
    public static class TargeValue {}
    public static class LSHHeartWarningSwitch {}
    public static class LSHWeatherDetail {}
    public static class SwitchMode {}
    public static class LSHAlarmSet {}
    public static class LSHSportTarge {}
}
