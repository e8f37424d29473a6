// PLACEHOLDER
package com.calrovia.ble.protobuf.bean;

public class LSHANCS {
    public static class LSHNotificationSource {}
    public static class LSHDataSource {}
    public static class LSHControlPoint {}
}
