package com.calrovia.ble.tools;

import java.nio.charset.Charset;

/**
 * Hex and byte-array helpers of the LS A6 protocol: hex text, array joins and splits, CRC-16/XMODEM.
 */
public class HexUtil {

    public static String encodeHexStr(byte[] data) {
        return DataFormatUtils.byte2hexString(data);
    }

    public static String byteToHexString(byte[] data) {
        return DataFormatUtils.byte2hexString(data);
    }

    public static byte[] concatArray(byte[] first, byte[] second) {
        if (first == null) {
            return second;
        }
        if (second == null) {
            return first;
        }
        byte[] out = new byte[first.length + second.length];
        System.arraycopy(first, 0, out, 0, first.length);
        System.arraycopy(second, 0, out, first.length, second.length);
        return out;
    }

    /**
     * Up to length bytes of src from offset on.
     */
    public static byte[] spiltArray(byte[] src, int offset, int length) {
        int len = Math.max(0, Math.min(length, src.length - offset));
        byte[] out = new byte[len];
        System.arraycopy(src, offset, out, 0, len);
        return out;
    }

    /**
     * Big-endian int of the four bytes at offset.
     */
    public static int bytesToInt2(byte[] src, int offset) {
        return ((src[offset] & 0xFF) << 24) | ((src[offset + 1] & 0xFF) << 16)
                | ((src[offset + 2] & 0xFF) << 8) | (src[offset + 3] & 0xFF);
    }

    /**
     * CRC-16/XMODEM (polynomial 0x1021, start 0) as two big-endian bytes.
     */
    public static byte[] CRC_XModem(byte[] data) {
        int crc = 0;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return new byte[]{(byte) (crc >> 8), (byte) crc};
    }

    /**
     * The byte an eight-character bit string ("10100000") stands for.
     */
    public static byte bitToByte(String bits) {
        return (byte) Integer.parseInt(bits, 2);
    }

    /**
     * Hex of the UTF-8 bytes of a text.
     */
    public static String cn2Hex(String text) {
        return DataFormatUtils.byte2hexString(text.getBytes(Charset.forName("UTF-8")));
    }

    /**
     * Hex of the four big-endian bytes of a value.
     */
    public static String intToByteString(int value) {
        return DataFormatUtils.byte2hexString(DataFormatUtils.to4Bytes(value));
    }
}
