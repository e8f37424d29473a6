package com.calrovia.ble.tools;

import java.nio.charset.Charset;

/**
 * RC4 stream cipher, used to check the encrypted login result of an LS A6 device.
 */
public class RC4 {

    /**
     * Decrypts data with the key and returns the plain bytes as upper-case hex.
     */
    public static String decry_RC4_String(byte[] data, String key) {
        if (data == null || key == null) {
            return null;
        }
        return DataFormatUtils.byte2hexString(rc4(data, key.getBytes(Charset.forName("UTF-8"))));
    }

    private static byte[] rc4(byte[] data, byte[] key) {
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        int j = 0;
        for (int i = 0; i < 256; i++) {
            j = (j + s[i] + (key[i % key.length] & 0xFF)) & 0xFF;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        byte[] out = new byte[data.length];
        int i = 0;
        j = 0;
        for (int k = 0; k < data.length; k++) {
            i = (i + 1) & 0xFF;
            j = (j + s[i]) & 0xFF;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
            out[k] = (byte) (data[k] ^ s[(s[i] + s[j]) & 0xFF]);
        }
        return out;
    }
}
