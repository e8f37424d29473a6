/*
 * Builds and parses the protobuf messages exchanged with a Bluetooth device, and wraps outgoing
 * messages in a hex-text frame. Response and push builders fill a BluetoothProtobuf message,
 * usually with a string of hex characters as its data field, and serialize it. The bytes then go
 * to formatData or formatResponsePacket, which prepend "fe01", a four-digit length, the hex of a
 * sign value and a command id. formatData and the push builders cut the frame into 40-character
 * (20-byte) pieces through splitData, while formatResponsePacket returns the frame whole. Incoming
 * requests go the other way through getData or getNewData, and getProtobufCommandID maps a
 * two-character command id to a PacketProfile.
 */
package com.calrovia.ble.protocol.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.calrovia.ble.bean.PedometerAlarmClock;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.protocol.ProtocolCommand;
import com.calrovia.ble.tools.CommonlyUtils;
import com.calrovia.ble.tools.DataFormatUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Holds only static members and constants; each call builds fresh protobuf builders, so calls may
 * be made in any order.
 */
public class ProtobufManager {
    private static final String TAG = "ProtobufManager";

    /**
     * Every response message built in this class embeds this BaseResponse, whose errCode is always
     * 1; a new instance is built on each call.
     */
    public static BluetoothProtobuf.BaseResponse getBaseResponse() {
        BluetoothProtobuf.BaseResponse.Builder baseResponseBuilder = BluetoothProtobuf.BaseResponse.newBuilder();
        baseResponseBuilder.setErrCode(1);
        return baseResponseBuilder.build();
    }

    /**
     * Answers with an AuthResponse whose session-key field holds the UTF-8 text "update mode",
     * where authResp puts "0"; both are framed with sign 20001, which formatData writes as "4e21".
     */
    public static List<String> getUpdateModeResp(String commandId) {
        ByteString b = ByteString.copyFromUtf8("update mode");
        BluetoothProtobuf.BaseResponse baseResponse = ProtobufManager.getBaseResponse();
        BluetoothProtobuf.AuthResponse.Builder authResponseBuilder = BluetoothProtobuf.AuthResponse.newBuilder();
        authResponseBuilder.setBaseResponse(baseResponse);
        authResponseBuilder.setAesSessionKey(b);
        byte[] data = authResponseBuilder.build().toByteArray();
        return formatData(commandId, data, 20001);
    }

    /**
     * Frames the authResp bytes with sign 20001 ("4e21" in the frame).
     */
    public static List<String> getAuthResp(String commandId) {
        return formatData(commandId, authResp(commandId), 20001);
    }

    /**
     * Frames the initResp bytes with sign 20003, written as "4e23".
     */
    public static List<String> getInitResp(String commandId) {
        return formatData(commandId, initResp(commandId), 20003);
    }

    /**
     * Each case either breaks to the final return true or returns true itself, so the result is
     * true for every profile; a null profile throws NullPointerException at the switch.
     */
    public static boolean isWechatProtocolDataPacket(PacketProfile profile) {
        switch (profile) {
            case PEDOMETER_DATA_C7:
                break;
            case PEDOMETER_DATA_CA:
                break;
            case PEDOMETER_DATA_C9:
                break;
            case PEDOMETER_DATA_CE:
                break;
            case WEIGHT_DATA_CC:
                break;
            case WEIGHT_DATA_C3:
                break;
            case PEDOMETER_DEVIE_INFO:
                break;
            case PEDOMETER_DATA_83:
                break;
            case PEDOMETER_DATA_80:
                break;
            case PEDOMETER_DATA_8B:
                break;
            case PEDOMETER_DATA_8C:
                break;
            case PEDOMETER_DATA_82:
                break;
            case GLUCOSE_METER_98:
                return true;
            case GLUCOSE_METER_99:
                return true;
            default:
                return true;
        }
        return true;
    }

    /**
     * Matching ignores case, so "C7" and "c7" give the same profile; surrounding spaces are not
     * trimmed, so " c7" falls to UNKNOWN, as do null, empty and any id not listed.
     */
    public static PacketProfile getProtobufCommandID(String commandID) {
        PacketProfile profile;
        if (commandID == null || commandID.length() <= 0)
            profile = PacketProfile.UNKNOWN;
        else {
            if (commandID.equalsIgnoreCase("c7")) {
                profile = PacketProfile.PEDOMETER_DATA_C7;
            } else if (commandID.equalsIgnoreCase("ca")) {
                profile = PacketProfile.PEDOMETER_DATA_CA;
            } else if (commandID.equalsIgnoreCase("c9")) {
                profile = PacketProfile.PEDOMETER_DATA_C9;
            } else if (commandID.equalsIgnoreCase("ce")) {
                profile = PacketProfile.PEDOMETER_DATA_CE;
            } else if (commandID.equalsIgnoreCase("cc")) {
                profile = PacketProfile.WEIGHT_DATA_CC;
            } else if (commandID.equalsIgnoreCase("c3")) {
                profile = PacketProfile.WEIGHT_DATA_C3;
            } else if (commandID.equalsIgnoreCase("80")) {
                profile = PacketProfile.PEDOMETER_DATA_80;
            } else if (commandID.equalsIgnoreCase("82")) {
                profile = PacketProfile.PEDOMETER_DATA_82;
            } else if (commandID.equalsIgnoreCase("8b")) {
                profile = PacketProfile.PEDOMETER_DATA_8B;
            } else if (commandID.equalsIgnoreCase("83")) {
                profile = PacketProfile.PEDOMETER_DATA_83;
            } else if (commandID.equalsIgnoreCase("8c")) {
                profile = PacketProfile.PEDOMETER_DATA_8C;
            } else if (commandID.equalsIgnoreCase("50")) {
                profile = PacketProfile.PEDOMETER_DEVIE_INFO;
            } else if (commandID.equalsIgnoreCase("51")) {
                profile = PacketProfile.DAILY_MEASUREMENT_DATA;
            } else if (commandID.equalsIgnoreCase("52")) {
                profile = PacketProfile.SLEEP_DATA;
            } else if (commandID.equalsIgnoreCase("98")) {
                profile = PacketProfile.GLUCOSE_METER_98;
            } else if (commandID.equalsIgnoreCase("99")) {
                profile = PacketProfile.GLUCOSE_METER_99;
            } else {
                profile = PacketProfile.UNKNOWN;
            }
        }

        return profile;
    }

    /**
     * Builds a hex string from the command id, the current UTC time hex from CommonlyUtils, "FE"
     * plus calories×100, "FE" plus distance, "01", then dataTag and dataType. Example: calories
     * 12.5 gives 1250, hex "4e2", padded to "0004e2"; distance 300.7 truncates to 300, hex "12c",
     * padded to "00012c".
     */
    public static String getDetailContent(String commandId, float calories, float distance, int dataTag, int dataType) {
        String content = commandId + CommonlyUtils.getCurrentUTCTimeHexCode();

        // The cast truncates toward zero; a value with more than six hex digits, including any
        // negative one (eight digits starting with f), is kept whole, so the field grows.
        String caloryStr = Integer.toHexString((int) (calories * 100));
        if (caloryStr.length() < 6)
            caloryStr = formatWithZero(caloryStr, 6);
        content += "FE" + caloryStr;

        String distanceStr = Integer.toHexString((int) distance);
        if (distanceStr.length() < 6)
            distanceStr = formatWithZero(distanceStr, 6);
        content += "FE" + distanceStr;

        content += "01";
        String dataTagStr = Integer.toHexString(dataTag);
        // Padding applies only when commandId is exactly "50", since equals is case-sensitive; for
        // other ids the tag and type go in at their natural hex length, e.g. dataTag 255 as "ff"
        // rather than "000000ff".
        if (commandId.equals("50"))
            dataTagStr = formatWithZero(dataTagStr, 8);
        content += dataTagStr;

        String dataTypeStr = Integer.toHexString(dataType);
        if (commandId.equals("50"))
            dataTypeStr = formatWithZero(dataTypeStr, 6);
        content += dataTypeStr;
        return content;
    }

    /**
     * Frame layout is "fe01", a four-digit hex length, the hex of sign, commandID, then the
     * payload hex. The length counts payload bytes plus 8 header bytes, which fits a
     * four-hex-digit commandID such as the "0000" the push builders use. Example: a 30-byte
     * payload (60 hex chars) gives 38, written "0026".
     */
    public static List<String> formatData(String commandID, byte[] data, int sign) {
        String elements1 = DataFormatUtils.asHex(data);
        StringBuffer buffer = new StringBuffer();
        buffer.append("fe01");
        // formatWithZero only pads, so a length above 65535 keeps all its digits and widens the
        // field.
        buffer.append(formatWithZero(Integer.toHexString(8 + elements1.length() / 2),4));
        // Integer.toHexString adds no padding; the signs used in this class are all four digits:
        // 20001 to 20003 give "4e21" to "4e23" and 30001 gives "7531".
        buffer.append(Integer.toHexString(sign));
        buffer.append(commandID);
        buffer.append(elements1);
        return splitData(buffer.toString(), sign);
    }

    /**
     * Decodes the request and returns its data field as UTF-8 text. On a parse failure the trace
     * is printed and "" is returned, so callers cannot tell a bad packet from empty data.
     */
    public static String getData(byte[] pac) {
        String strs = "";

        BluetoothProtobuf.SendDataToManufacturerSvrRequest clearRequest = null;

        try {
            clearRequest = BluetoothProtobuf.SendDataToManufacturerSvrRequest.parseFrom(pac);
            strs = clearRequest.getData().toStringUtf8();
        } catch (InvalidProtocolBufferException e) {
            strs = "";
            e.printStackTrace();
        }
        return strs;
    }

    /**
     * Like getData, but hex-encodes the raw data bytes with DataFormatUtils.asHex instead of
     * decoding them as text; a parse failure likewise yields "".
     */
    public static String getNewData(byte[] pac) {
        String strs = "";

        BluetoothProtobuf.SendDataToManufacturerSvrRequest clearRequest = null;

        try {
            clearRequest = BluetoothProtobuf.SendDataToManufacturerSvrRequest.parseFrom(pac);
        } catch (InvalidProtocolBufferException e) {
            clearRequest = null;
            e.printStackTrace();
        }
        if (clearRequest != null && clearRequest.getData() != null) {
            strs = DataFormatUtils.asHex(clearRequest.getData().toByteArray());
        }
        return strs;
    }

    /**
     * The data field carries the characters of command followed by "01" when acknowledge is true
     * or "00" otherwise, e.g. "C7" and true give the text "C701"; the frame uses sign 20002
     * ("4e22").
     */
    public static List<String> getManufactureRespForNewWechatProtocol(String commandId, boolean acknowledge, String command) {
        BluetoothProtobuf.SendDataToManufacturerSvrResponse.Builder builder = BluetoothProtobuf.SendDataToManufacturerSvrResponse.newBuilder();
        //响应包
        builder.setBaseResponse(getBaseResponse());
        ByteString str = null;
        try {
            StringBuffer buffer = new StringBuffer();
            buffer.append(command);
            if (acknowledge) {
                buffer.append("01");
            } else {
                buffer.append("00");
            }
            // UTF-8 is a charset every Java platform must support, so the catch does not run in
            // practice; if it did, the response would go out with no data field.
            str = ByteString.copyFrom(buffer.toString(), "UTF-8");

            builder.setData(str);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return formatData(commandId, builder.build().toByteArray(), 20002);

    }


    /**
     * Produces exactly the same frame as getManufactureRespForNewWechatProtocol for the same
     * arguments.
     */
    public static List<String> getManufactureResp(String commandId, boolean acknowledge, String command) {
        BluetoothProtobuf.SendDataToManufacturerSvrResponse.Builder builder = BluetoothProtobuf.SendDataToManufacturerSvrResponse.newBuilder();
        //响应包
        builder.setBaseResponse(getBaseResponse());
        ByteString str = null;
        try {
            StringBuffer buffer = new StringBuffer();
            buffer.append(command);
            if (acknowledge) {
                buffer.append("01");
            } else {
                buffer.append("00");
            }
            str = ByteString.copyFrom(buffer.toString(), "UTF-8");

            builder.setData(str);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return formatData(commandId, builder.build().toByteArray(), 20002);

    }

    /**
     * Data text is command, seqCode, a fixed "01", then "01" or "00" for acknowledgement; e.g.
     * "91", "05" and true give "91050101". seqCode is appended as given, so keeping its length
     * right is up to the caller.
     */
    public static List<String> sendRespClock(String commandId, boolean acknowledgement, String command, String seqCode) {
        BluetoothProtobuf.SendDataToManufacturerSvrResponse.Builder builder = BluetoothProtobuf.SendDataToManufacturerSvrResponse.newBuilder();
        //响应包
        builder.setBaseResponse(getBaseResponse());
        ByteString str = null;
        try {
            StringBuffer buffer = new StringBuffer();
            buffer.append(command);
            buffer.append(seqCode);
            buffer.append("01");
            if (acknowledgement) {
                buffer.append("01");
            } else {
                buffer.append("00");
            }
            str = ByteString.copyFrom(buffer.toString(), "UTF-8");

            builder.setData(str);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return formatData(commandId, builder.build().toByteArray(), 20002);

    }

    /**
     * Cuts info into 40-character pieces, 20 bytes once the hex is decoded, plus one shorter tail
     * piece. Example: 90 characters give two full pieces and a 10-character tail; exactly 80 give
     * two pieces and no tail; an empty string gives an empty list. Spaces are removed after
     * cutting, so a piece that contained them ends up shorter than 40.
     */
    public static List<String> splitData(String info, int type) {
        List<String> hexList = new ArrayList<String>();
        int packageCount = info.length() / (20 * 2);
        int remaining = info.length() % (20 * 2);
        String hexContent = "";
        for (int i = 0; i < packageCount; i++) {
            hexContent = info.substring(i * (20 * 2), i * (20 * 2) + (20 * 2)).replace(" ", "");
            hexList.add(hexContent);
        }
        if (remaining > 0) {
            String newVersion = info.substring(packageCount * (20 * 2), info.length());//剩余报文
            //创建补0报文
            if (type == 30001) {
                newVersion = DataFormatUtils.getX0(newVersion, 20 * 2);
            }
            hexContent = newVersion.replace(" ", "");
            hexList.add(hexContent);
        }

        return hexList;
    }

    /**
     * Sent when alarms are switched off or none are given. 0x80 | 0x11 is 0x91, the same lead byte
     * getClockContent writes, followed by 0x01 and a third byte of 0x00 where getClockContent
     * writes 0x01.
     */
    public static List<String> getCloseAlarmClockCommand() {
        byte[] closeClock = new byte[3];
        closeClock[0] = (byte) (0x80 | 0x11);
        closeClock[1] = 0x01;
        closeClock[2] = 0x00;
        String dataContent = DataFormatUtils.byte2hexString(closeClock);
        StringBuffer buffer = new StringBuffer();
        buffer.append(dataContent);
        // Push messages carry an empty BasePush instead of a BaseResponse; the data field holds
        // the UTF-8 characters returned by DataFormatUtils.byte2hexString, not the raw bytes.
        BluetoothProtobuf.ManufacturerSvrSendDataPush.Builder builder = BluetoothProtobuf.ManufacturerSvrSendDataPush.newBuilder();
        BluetoothProtobuf.BasePush.Builder basePushBuilder = BluetoothProtobuf.BasePush.newBuilder();
        builder.setBasePush(basePushBuilder);
        ByteString data = null;
        try {
            data = ByteString.copyFrom(buffer.toString(), "UTF-8");
            builder.setData(data);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String hex = DataFormatUtils.asHex(builder.build().toByteArray());

        // Framed by hand rather than through formatData: "7531" is 30001 in hex and "0000" is the
        // command id, so the header is the 8 bytes the length assumes. The 5555555 type keeps
        // splitData from the getX0 step.
        dataContent = new StringBuffer().append("fe01").append(formatWithZero(Integer.toHexString(8 + hex.length() / 2), 4)).append("7531").append("0000")
                .append(hex).toString();

        return ProtobufManager.splitData(dataContent, 5555555);
    }

    /**
     * Wraps caller-supplied bytes in the same push frame as getCloseAlarmClockCommand, sending the
     * text that byte2hexString returns for them.
     */
    public static List<String> getCallReminder(byte[] values) {
        String dataContent = DataFormatUtils.byte2hexString(values);
        StringBuffer buffer = new StringBuffer();
        buffer.append(dataContent);
        BluetoothProtobuf.ManufacturerSvrSendDataPush.Builder builder = BluetoothProtobuf.ManufacturerSvrSendDataPush.newBuilder();
        BluetoothProtobuf.BasePush.Builder basePushBuilder = BluetoothProtobuf.BasePush.newBuilder();
        builder.setBasePush(basePushBuilder);
        ByteString data = null;
        try {
            data = ByteString.copyFrom(buffer.toString(), "UTF-8");
            builder.setData(data);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String hex = DataFormatUtils.asHex(builder.build().toByteArray());


        dataContent = new StringBuffer().append("fe01").append(formatWithZero(Integer.toHexString(8 + hex.length() / 2), 4)).append("7531").append("0000")
                .append(hex).toString();

        return ProtobufManager.splitData(dataContent, 5555555);

    }

    /**
     * A disabled switch, a null list or an empty list sends the close command instead, which also
     * means getClockContent never returns null here.
     */
    public static List<String> getClockData(boolean isEnableSwitch, List<PedometerAlarmClock> clocks) {
        if (!isEnableSwitch || clocks == null || clocks.isEmpty()) {
            return getCloseAlarmClockCommand();
        }
        StringBuffer buffer = getClockContent("91", clocks);
        BluetoothProtobuf.ManufacturerSvrSendDataPush.Builder builder = BluetoothProtobuf.ManufacturerSvrSendDataPush.newBuilder();
        BluetoothProtobuf.BasePush.Builder basePushBuilder = BluetoothProtobuf.BasePush.newBuilder();
        builder.setBasePush(basePushBuilder);
        ByteString data = null;
        try {
            data = ByteString.copyFrom(buffer.toString(), "UTF-8");
            builder.setData(data);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String hex = DataFormatUtils.asHex(builder.build().toByteArray());


        String dataContent = new StringBuffer().append("fe01").append(formatWithZero(Integer.toHexString(8 + hex.length() / 2), 4)).append("7531").append("0000")
                .append(hex).toString();

        return ProtobufManager.splitData(dataContent, 5555555);
    }

    /**
     * Builds a 0x91, 0x01, 0x01, count header followed by 9 bytes per clock for at most 5 clocks,
     * so the length is count×9+4 (49 for five). Per clock it writes counter, switch, hour, minute,
     * repeat days, vibration mode, duration, intensity 1 and intensity 2. Returns null for a null
     * or empty list.
     */
    private static StringBuffer getClockContent(String key, List<PedometerAlarmClock> clocks) {
        StringBuffer buffer = null;
        if (clocks != null && clocks.size() > 0) {
            buffer = new StringBuffer();
            // Clocks beyond the fifth are dropped, not sent in a second packet.
            int clockCount1 = clocks.size() >= 5 ? 5 : clocks.size();
            int clockByteLen = clockCount1 * 9 + 4;
            byte[] clockSetting = new byte[clockByteLen];
            clockSetting[0] = (byte) 0x91;
            clockSetting[1] = 0x01;
            clockSetting[2] = 0x01;
            clockSetting[3] = (byte) clockCount1;
            //每次传输5个闹钟
            int maxCount = clocks.size() >= 5 ? 5 : clocks.size();
            int index = 4;
            // index rises by 8 per non-null clock and i by 1, giving a 9-byte stride: clock 0
            // fills bytes 4 to 12, clock 1 bytes 13 to 21, and clock 4 bytes 40 to 48.
            for (int i = 0; i < maxCount; i ++) {
                clockSetting[index + i] = (byte) i;//计数
                index += 1;
                PedometerAlarmClock clock = clocks.get(i);
                if (clock != null) {
                    clockSetting[index + i] = 0x00;//开关
                    if (clock.isEnableSwitch()) {
                        clockSetting[index + i] = 0x01;
                    }

                    index += 1;
                    clockSetting[index + i] = (byte) ProtocolCommand.getTimeHourValue(clock.getTime());//时
                    clockSetting[index + i + 1] = (byte) ProtocolCommand.getTimeMinuteValue(clock.getTime());//分
                    clockSetting[index + i + 2] = ProtocolCommand.getReminderRepeatDay(clock.getRepeatDay());//重复
                    clockSetting[index + i + 3] = (byte) clock.getVibrationMode().getValue();//模式
                    // Durations over 60 are clamped to 60 so the value always fits the one-byte
                    // field; smaller values are kept.
                    clockSetting[index + i + 4] = (byte) (clock.getVibrationDuration() > 60 ? 60 : clock.getVibrationDuration());//总时长
                    clockSetting[index + i + 5] = (byte) clock.getVibrationIntensity1();//强度1
                    clockSetting[index + i + 6] = (byte) clock.getVibrationIntensity2();//强度2
                    index += 6;
                }
            }
            buffer.append(DataFormatUtils.byte2hexString(clockSetting));
        }
        return buffer;
    }

    /**
     * Returns one unsplit frame with sign 20002 around a response whose data text is "C7", the UTC
     * time hex, calories and distance through getFloatHexString, "01", dataTag padded to 8 hex
     * digits, dataType padded to 6, and "01" or "00" for acknowledge. Calories are encoded as a
     * float here, not as getDetailContent's integer of calories×100.
     */
    public static String getC7ResponseCommand(String commandId, float calories, float distance, int dataTag, int dataType, boolean acknowledge) {
        String command = "C7";

        BluetoothProtobuf.SendDataToManufacturerSvrResponse.Builder builder = BluetoothProtobuf.SendDataToManufacturerSvrResponse.newBuilder();
        //响应包
        builder.setBaseResponse(getBaseResponse());
        ByteString str = null;
        try {
            StringBuffer buffer = new StringBuffer();
            buffer.append(command);
            buffer.append(CommonlyUtils.getCurrentUTCTimeHexCode());
            buffer.append(DataFormatUtils.getFloatHexString(calories));
            buffer.append(DataFormatUtils.getFloatHexString(distance));
            buffer.append("01");

            // Long.toHexString works on the widened int, so a negative dataTag gives 16 digits
            // starting with f and no padding. Example: 255 gives "ff", and getX0(6) supplies the
            // six-character pad that makes it eight characters.
            String dataTagStr = Long.toHexString(dataTag);
            if (dataTagStr.length() < 8) {//补0
                int len = 8 - dataTagStr.length();
                String x0 = DataFormatUtils.getX0(len);
                buffer.append(x0 + dataTagStr);
            } else {
                buffer.append(dataTagStr);
            }

            String dataTypeStr = Long.toHexString(dataType);
            if (dataTypeStr.length() < 6) {//补0
                int len = 6 - dataTypeStr.length();
                String x0 = DataFormatUtils.getX0(len);
                buffer.append(x0 + dataTypeStr);
            } else {
                buffer.append(dataTypeStr);
            }

            if (acknowledge) {
                buffer.append("01");
            } else {
                buffer.append("00");
            }

            str = ByteString.copyFrom(buffer.toString(), "UTF-8");

            builder.setData(str);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String code = formatResponsePacket(commandId, builder.build().toByteArray(), 20002);

        return code;
    }

    /**
     * Returns one unsplit frame with sign 30001 ("7531"). Its data text is "D0", a delete flag,
     * calories and distance/100 as float hex, a two-digit target state, then the target value. A
     * dataTag other than the three delete flags adds no flag characters, which moves every later
     * field two characters earlier.
     */
    public static String getPushCommand(String commandID, float calories, float distance, int targetStatue, float model, int dataTag) {
        String code = "D0";

        BluetoothProtobuf.SendDataToManufacturerSvrResponse.Builder builder = BluetoothProtobuf.SendDataToManufacturerSvrResponse.newBuilder();
        //响应包
        builder.setBaseResponse(getBaseResponse());
        ByteString str = null;
        try {
            StringBuffer buffer = new StringBuffer();
            buffer.append(code);
            switch (dataTag) {
                case PUSH_COMMAND_DELETE_FLAG_SAVE:
                    buffer.append("00");
                    break;
                case PUSH_COMMAND_DELETE_FLAG_DELETE:
                    buffer.append("01");
                    break;
                case PUSH_COMMAND_DELETE_FLAG_RESEND:
                    buffer.append("02");
                    break;
            }
            buffer.append(DataFormatUtils.getFloatHexString(calories));
            // distance is divided by 100 before encoding, so a caller's 12345 is sent as 123.45.
            buffer.append(DataFormatUtils.getFloatHexString(distance / 100));

            // Single-digit states are padded to two characters, e.g. 3 becomes "03"; states of 256
            // or more produce three or more digits.
            String targetStateStr = Integer.toHexString(targetStatue);
            if (targetStateStr.length() < 2) {
                targetStateStr = "0" + targetStateStr;
            }
            buffer.append(targetStateStr);
            // For the step target (state 1), model is truncated to an int and sent as 8 hex
            // digits, e.g. 10000 steps give "00002710"; every other state sends model as float
            // hex.
            if (targetStatue == PUSH_COMMAND_TARGET_STATE_STEP) {
                String stepTargetHex = Integer.toHexString((int) model);
                if (stepTargetHex.length() < 8) {//补0
                    int len = 8 - stepTargetHex.length();
                    String x0 = DataFormatUtils.getX0(len);
                    buffer.append(x0 + stepTargetHex);
                } else {
                    buffer.append(stepTargetHex);
                }
            } else {
                buffer.append(DataFormatUtils.getFloatHexString(model));
            }

            str = ByteString.copyFrom(buffer.toString(), "UTF-8");

            builder.setData(str);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return formatResponsePacket(commandID, builder.build().toByteArray(), 30001);
    }


    /**
     * Target-state codes that getPushCommand writes as its two-digit target byte; only STEP
     * changes how the target value is encoded.
     */
    public static final byte PUSH_COMMAND_TARGET_STATE_STEP = 1;
    public static final byte PUSH_COMMAND_TARGET_STATE_CALORIES = 2;
    public static final byte PUSH_COMMAND_TARGET_STATE_DISTANCE = 3;
    public static final byte PUSH_COMMAND_TARGET_STATE_EXERCISE_AMOUNT = 4;
    /**
     * Delete flags matched by getPushCommand's dataTag switch, each sent as the matching two-digit
     * text.
     */
    public static final byte PUSH_COMMAND_DELETE_FLAG_SAVE = 0;
    public static final byte PUSH_COMMAND_DELETE_FLAG_DELETE = 1;
    public static final byte PUSH_COMMAND_DELETE_FLAG_RESEND = 2;

    /**
     * Uses the same frame layout and length rule as formatData, but pads with
     * DataFormatUtils.formatWithZero and returns one string instead of 20-byte pieces.
     */
    public static String formatResponsePacket(String commandId, byte[] data, int sign) {
        StringBuffer buffer = new StringBuffer();
        String elements1 = DataFormatUtils.asHex(data);
        buffer.append("fe01");
        buffer.append(DataFormatUtils.formatWithZero(Integer.toHexString(8 + elements1.length() / 2),4));
        buffer.append(Integer.toHexString(sign));
        buffer.append(commandId);
        buffer.append(elements1);
        return buffer.toString();
    }


    /**
     * An AuthResponse with errCode 1 and the UTF-8 text "0" in the session-key field; the frame's
     * command id is added by getAuthResp.
     */
    private static byte[] authResp(String info) {
        ByteString b = ByteString.copyFromUtf8("0");
        BluetoothProtobuf.BaseResponse baseResponse = ProtobufManager.getBaseResponse();
        BluetoothProtobuf.AuthResponse.Builder baseResponseBuilder = BluetoothProtobuf.AuthResponse.newBuilder();
        baseResponseBuilder.setBaseResponse(baseResponse);
        baseResponseBuilder.setAesSessionKey(b);
        return baseResponseBuilder.build().toByteArray();
    }

    /**
     * An InitResponse with fixed user id halves 1 and 2, the whole-hour UTC offset of the default
     * time zone and the current time in seconds.
     */
    private static byte[] initResp(String info) {
        BluetoothProtobuf.InitResponse.Builder builder = BluetoothProtobuf.InitResponse.newBuilder();
        BluetoothProtobuf.BaseResponse baseResponse = ProtobufManager.getBaseResponse();
        builder.setBaseResponse(baseResponse);
        builder.setUserIdHigh(1);
        builder.setUserIdLow(2);
        Calendar calendar = Calendar.getInstance();
        // getOffset includes daylight saving, and the integer division drops minutes. A +5:30
        // zone (19,800,000 ms) is sent as 5.
        int utcTime = calendar.getTimeZone().getOffset(calendar.getTimeInMillis())/3600/1000;
        // Epoch milliseconds divided by 1000 give whole seconds since the Unix epoch, cast to a
        // signed 32-bit int.
        int time = (int) (calendar.getTimeInMillis()/1000);
        builder.setTimeZone(utcTime);
        builder.setTime(time);
        return builder.build().toByteArray();
    }

    /**
     * Left-pads code with zeros to zeroLength; a code that is already that long or longer comes
     * back unchanged. Example: ("4e2", 6) gives "0004e2", while ("1234567", 6) stays "1234567".
     */
    private static String formatWithZero(String code, final int zeroLength) {
        String str = "";
        for (int i = 0; i < (zeroLength - code.length()); i++) {
            str += "0";
        }
        return str + code;
    }


}
