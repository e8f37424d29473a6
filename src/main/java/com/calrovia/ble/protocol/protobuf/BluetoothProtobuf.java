// PLACEHOLDER
package com.calrovia.ble.protocol.protobuf;

public class BluetoothProtobuf {
    public static class SendDataToManufacturerSvrResponse {}
    public static class AuthResponse {}
    public static class ManufacturerSvrSendDataPush {}
    public static class BasePush {}
    public static class BaseResponse {}
    public static class InitResponse {}
    public static class SendDataToManufacturerSvrRequest {}
}
