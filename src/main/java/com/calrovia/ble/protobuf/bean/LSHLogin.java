// PLACEHOLDER
package com.calrovia.ble.protobuf.bean;

public class LSHLogin {
    public static class LSHBondStatus {}
    public static class LSHEncryResult {}
    public static class LSHDeviceValidity {}
    public static class LSHEncryInfo {}
    public static class LSHPhoneType {}
    public static class LSHStatus {}
}
