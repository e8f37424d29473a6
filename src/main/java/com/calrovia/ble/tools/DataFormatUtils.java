package com.calrovia.ble.tools;

import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

/**
 * Byte, hex-string and number conversions of the device protocols. Multi-byte values are
 * big-endian; hex strings are upper case without separators.
 */
public class DataFormatUtils {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    public static String byte2hexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            chars[i * 2] = HEX[(bytes[i] >> 4) & 0x0F];
            chars[i * 2 + 1] = HEX[bytes[i] & 0x0F];
        }
        return new String(chars);
    }

    /**
     * Hex with a space after each byte, for logs.
     */
    public static String byte2hex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]).append(' ');
        }
        return sb.toString().trim();
    }

    public static String asHex(byte[] bytes) {
        return byte2hexString(bytes);
    }

    public static byte[] hexStringToBytes(String hex) {
        if (hex == null) {
            return null;
        }
        hex = hex.replace(" ", "");
        if (hex.length() % 2 != 0) {
            hex = "0" + hex;
        }
        return decodeHex(hex.toCharArray());
    }

    public static byte[] decodeHex(char[] data) {
        if (data == null) {
            return null;
        }
        int len = data.length / 2;
        byte[] out = new byte[len];
        for (int i = 0; i < len; i++) {
            out[i] = (byte) ((Character.digit(data[i * 2], 16) << 4) | Character.digit(data[i * 2 + 1], 16));
        }
        return out;
    }

    public static byte[] to4Bytes(short value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    public static byte[] to4Bytes(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    public static byte[] to4Bytes(long value) {
        return to4Bytes((int) value);
    }

    public static byte[] to4Bytes(float value) {
        return to4Bytes(Float.floatToIntBits(value));
    }

    /**
     * Big-endian unsigned value of up to four bytes.
     */
    public static int toInt(byte[] bytes) {
        int value = 0;
        if (bytes != null) {
            for (byte b : bytes) {
                value = (value << 8) | (b & 0xFF);
            }
        }
        return value;
    }

    /**
     * Big-endian unsigned value of the first two bytes (one byte alone is read as it is).
     */
    public static int toShort(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return 0;
        }
        if (bytes.length == 1) {
            return bytes[0] & 0xFF;
        }
        return ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
    }

    public static int toUnsignedInt(byte value) {
        return value & 0xFF;
    }

    /**
     * Bytes from index start (inclusive) to end (exclusive).
     */
    public static byte[] subByte(byte[] src, int start, int end) {
        byte[] out = new byte[end - start];
        System.arraycopy(src, start, out, 0, out.length);
        return out;
    }

    /**
     * Left-pads value with zeros to length characters.
     */
    public static String formatWithZero(String value, int length) {
        StringBuilder sb = new StringBuilder(value == null ? "" : value);
        while (sb.length() < length) {
            sb.insert(0, '0');
        }
        return sb.toString();
    }

    /**
     * Left-pads with zeros, or keeps the last length characters of a longer value.
     */
    public static String formatWithFixedLength(String value, int length) {
        String padded = formatWithZero(value, length);
        return padded.substring(padded.length() - length);
    }

    public static String getX0(int count) {
        return formatWithZero("", count);
    }

    /**
     * Right-pads value with zeros to length characters.
     */
    public static String getX0(String value, int length) {
        StringBuilder sb = new StringBuilder(value);
        while (sb.length() < length) {
            sb.append('0');
        }
        return sb.toString();
    }

    public static String floatToHexString(float value) {
        return byte2hexString(to4Bytes(value));
    }

    public static String floatToHexString(double value) {
        return floatToHexString((float) value);
    }

    public static String floatToHexString(int value) {
        return floatToHexString((float) value);
    }

    public static String getFloatHexString(float value) {
        return floatToHexString(value);
    }

    /**
     * At most length characters of value.
     */
    public static String subString(String value, int length) {
        if (value == null || value.length() <= length) {
            return value;
        }
        return value.substring(0, length);
    }

    public static int getTabCRC32(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        return (int) crc.getValue();
    }

    /**
     * CRC32 of the data as four big-endian bytes.
     */
    public static byte[] get_crc32(byte[] data) {
        return to4Bytes(getTabCRC32(data));
    }

    /**
     * CRC32 of the bytes a hex string holds, as eight hex characters.
     */
    public static String get_crc32_string(String hex) {
        if (hex == null) {
            return null;
        }
        return byte2hexString(get_crc32(hexStringToBytes(hex)));
    }

    /**
     * CRC-16/CCITT (polynomial 0x1021, start 0xFFFF) as four big-endian bytes.
     */
    public static byte[] get_crc16(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return to4Bytes(crc & 0xFFFF);
    }

    /**
     * A broadcast id is twelve hex characters (a MAC without colons) or eight (a short id).
     */
    public static boolean checkBroadcastID(String broadcastId) {
        return broadcastId != null && broadcastId.matches("[0-9A-Fa-f]{8}([0-9A-Fa-f]{4})?");
    }

    /**
     * Drops the trailing zero bytes.
     */
    public static byte[] byteToTrim(byte[] bytes) {
        int end = bytes.length;
        while (end > 0 && bytes[end - 1] == 0) {
            end--;
        }
        return subByte(bytes, 0, end);
    }

    public static String bytes2utf8String(byte[] bytes) {
        return new String(bytes, Charset.forName("UTF-8"));
    }

    public static String asciiCodeBytes2String(byte[] bytes) {
        return new String(byteToTrim(bytes), Charset.forName("US-ASCII"));
    }

    public static String roundFormat(double value, int scale) {
        return BigDecimal.valueOf(value).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static boolean equal(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    /**
     * XOR of the first four bytes of the hex master code with the slave code.
     */
    public static byte[] getXorResultsValue(String masterCode, byte[] slaveCode) {
        byte[] master = hexStringToBytes(masterCode);
        if (master == null || slaveCode == null || master.length < 4 || slaveCode.length < 4) {
            return null;
        }
        byte[] out = new byte[4];
        for (int i = 0; i < 4; i++) {
            out[i] = (byte) (master[i] ^ slaveCode[i]);
        }
        return out;
    }

    /**
     * Splits a text into packets of at most 20 bytes, each led by its kind and by the packet
     * count (high nibble) and index (low nibble).
     */
    public static List<byte[]> formatResponsePackets(String text, int kind) {
        byte[] bytes = text.getBytes(Charset.forName("UTF-8"));
        List<byte[]> packets = new ArrayList<byte[]>();
        int count = Math.max(1, (bytes.length + 17) / 18);
        for (int i = 0; i < count; i++) {
            int start = Math.min(bytes.length, i * 18);
            int end = Math.min(bytes.length, start + 18);
            byte[] packet = new byte[2 + end - start];
            packet[0] = (byte) kind;
            packet[1] = (byte) ((count << 4) | i);
            System.arraycopy(bytes, start, packet, 2, end - start);
            packets.add(packet);
        }
        return packets;
    }

    /**
     * A request frame: the fixed header followed by the protobuf body (the caller sets the length).
     */
    public static byte[] getBytesFromAuthRequest(byte[] header, byte[] body) {
        byte[] out = new byte[header.length + body.length];
        System.arraycopy(header, 0, out, 0, header.length);
        System.arraycopy(body, 0, out, header.length, body.length);
        return out;
    }
}
