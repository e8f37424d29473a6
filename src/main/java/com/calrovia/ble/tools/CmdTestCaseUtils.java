/*
 * Builds canned packets that stand in for the device side in protocol tests. Some methods return
 * fixed byte arrays for user info, swimming mode, anti-lost and sedentary reminder settings.
 * Others fill a protobuf builder with the base response from ProtobufManager, set their own fields
 * and serialize it, the auth packet through DataFormatUtils and the init packet through
 * ProtobufManager.formatResponsePacket. The methods share no state and can be called in any order.
 */
package com.calrovia.ble.tools;

import com.google.protobuf.ByteString;
import com.calrovia.ble.protocol.protobuf.BluetoothProtobuf;
import com.calrovia.ble.protocol.protobuf.ProtobufManager;

import java.util.Calendar;

/**
 * 用来生产体动数据包测试用例工具类
 *
 */
public class CmdTestCaseUtils {

    /**
     * 模拟用户信息数据下发 应答信息
     */
    public static byte[] getUserInfoCommand(){
        DataTranslateUtil.getUTCbytes();
        return new byte[]{80, 86, 65, -101, 83, -2, 0, 19, -120, -2, 0, 0, -86, 1, 0, 0, 27, 88, 0, 0, 0, 0, 0, 1, 23,
                20, 23, 20};
    }

    /**
     * 认证请求的应答响应。
     */
    public static byte[] getAuthResponseCommand(){
        // Header bytes that getBytesFromAuthRequest joins with the serialized AuthResponse.
        byte[] dataContent = {-2, 1, 0, 14, 78, 33, 0, 1};

        BluetoothProtobuf.AuthResponse.Builder builder = BluetoothProtobuf.AuthResponse.newBuilder();
        builder.setBaseResponse(ProtobufManager.getBaseResponse());
        //设置session key
        String sessionKey = "0";
        builder.setAesSessionKey(ByteString.copyFromUtf8(sessionKey));

        byte[] protobufBuffer = DataFormatUtils.getBytesFromAuthRequest(dataContent, builder.build().toByteArray());
        // The length is written after joining, so it counts header and payload together; the byte
        // cast keeps only the low 8 bits.
        protobufBuffer[3] = (byte) protobufBuffer.length;//设置长度
        return protobufBuffer;
    }

    /**
     * 游泳数据下发
     */
    public static byte[] getSwimmingDataCommand() {

        // Returns bare content bytes with no header, unlike the protobuf-based methods.
        byte[] dataContent = new byte[2];
        dataContent[0] = 0x64;
        dataContent[1] = 0x01;//游泳模式

        return dataContent;
    }

    /**
     * 防丢器信息
     */
    public static byte[] getAntiLostInfo() {


        byte[] dataContent = new byte[3];
        dataContent[0] = 0x6F;
        dataContent[1] = 0x01;//防丢器使能
        dataContent[2] = 0x0A;//距离


        return dataContent;
    }
    /**
     * 久坐提醒
     */
    public static byte[] getSedentaryReminderInfo(){
        // Fixed 16-byte content, returned as is with no header.
        byte[] dataContent = new byte[16];
        dataContent[0] = 0x6E;
        dataContent[1] = 0x01;
        dataContent[2] = 0x01;
        dataContent[3] = 0x01;
        dataContent[4] = 0x01;
        dataContent[5] = 0x01;
        dataContent[6] = 0x0F;
        dataContent[7] = 0x0F;
        dataContent[8] = 0x0F;
        dataContent[9] = 0x1E;
        dataContent[10] = 0x02;
        dataContent[11] = 0x00;
        dataContent[12] = 0x01;
        dataContent[13] = 0x0A;
        dataContent[14] = 0x01;
        dataContent[15] = 0x01;
        return dataContent;
    }

    /**
     * 初始化返回
     */
    public static String getInitResponseCommandString(){
        //设置用户id
        BluetoothProtobuf.InitResponse.Builder builder2 = BluetoothProtobuf.InitResponse.newBuilder();
        builder2.setBaseResponse(ProtobufManager.getBaseResponse());
        int userIdHigh = 1;
        int userIdLow = 2;
        builder2.setUserIdHigh(userIdHigh);//userIdHigh
        builder2.setUserIdLow(userIdLow);//userIdLow

        Calendar current = Calendar.getInstance();
        // getOffset at the current instant includes any daylight saving in effect.
        int offset = current.getTimeZone().getOffset(current.getTimeInMillis());
        // The offset includes daylight saving, and the integer division drops partial hours,
        // e.g. +5:30 gives 5 and -3:30 gives -3.
        int timeZone = offset / (1000 * 60 * 60);
        builder2.setTimeZone(timeZone);//设置时区
        // Seconds since the epoch, narrowed to int for the protobuf field.
        long currentTime = current.getTimeInMillis() / 1000;
        builder2.setTime((int) currentTime);//设置当前时间

        byte[] protobufBuffer = builder2.build().toByteArray();
        // The serialized InitResponse is wrapped by formatResponsePacket with the fixed arguments
        // "0002" and 20003 and returned as a String.
        return ProtobufManager.formatResponsePacket("0002",protobufBuffer, 20003);
    }
}
