// PLACEHOLDER
package com.calrovia.ble.protobuf.bean;

public class LSHOTA {
    public static class LSHTxBlockCheckAck {}
    public static class LSHTxHeadParam {}
    public static class LSHQueryDeviceData {}
    public static class LSHTxIsUpdateAck {}
    public static class LSHTxIsUpdateParam {}
    public static class LSHQueryDeviceParam {}
    public static class LSHTxBlockCheckParam {}
    public static class LSHTxHeadAck {}
}
