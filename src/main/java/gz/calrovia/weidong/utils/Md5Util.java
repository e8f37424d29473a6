/*
 * Computes MD5 digests as lowercase hex strings from a string, a byte array or a whole file. Every
 * entry point feeds the one static MessageDigest built in the static initializer. A string is
 * turned into bytes and routed through the byte-array method, and a file is streamed into the
 * digest 1024 bytes at a time. Both paths end with digest() and the same hex conversion.
 */
package gz.calrovia.weidong.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5加密
 */
public class Md5Util {
    protected static char hexDigits[] = {'0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    /**
     * One digest is shared by every static call. MessageDigest is not thread-safe, so the methods
     * that use it are synchronized.
     */
    protected static MessageDigest digest = null;

    static {
        // If MD5 is unavailable, the failure is only printed and digest stays null.
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            System.err.println(Md5Util.class.getName()
                    + "初始化失败，MessageDigest不支持MD5Util。");
            e.printStackTrace();
        }
    }

    /**
     * 获取加密后的字符串
     *
     * @param str 要加密的字符串
     * @return 返回加密后的字符串
     */
    public static String getMd5(String str) {
        // getBytes() uses the platform's default charset, so the hash of non-ASCII text depends on
        // that charset. The locking comes from the synchronized overload this delegates to.
        return getMd5(str.getBytes());
    }

    /**
     * 计算文件的md5
     *
     * @param file 文件
     * @return 十六进制的md5字符串
     */
    public static synchronized String getFileMd5(File file) {
        int bufferSize = 1024;
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            byte[] buffer = new byte[bufferSize];
            int len;
            // A missing or unreadable file makes the call return null.
            while ((len = inputStream.read(buffer)) > 0) {
                digest.update(buffer, 0, len);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Resetting drops the bytes already fed in, so a failed read does not carry over into
            // the next caller's hash.
            digest.reset();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            digest.reset();
            return null;
        } finally{
            IoUtils.closeQuietly(inputStream, null);
        }
        // digest() returns the 16-byte result and also resets the shared digest, so the output is
        // 32 hex characters.
        return bytesToHex(digest.digest());
    }

    /**
     * 获取加密后的字符串
     *
     * @param bytes 要加密的字符数组
     * @return 加密后的字符串
     */
    public static synchronized String getMd5(byte[] bytes) {
        digest.update(bytes);
        return bytesToHex(digest.digest());
    }

    private static String bytesToHex(byte[] bytes) {
        return toHexString(bytes, 0, bytes.length);
    }

    private static String toHexString(byte[] data, int off, int len) {
        StringBuffer sb = new StringBuffer(2 * len);
        for (int i = off; i < off + len; i++) {
            appendHexByte(data[i], sb);
        }
        return sb.toString();
    }

    private static void appendHexByte(byte bt, StringBuffer sb) {
        char ch0, ch1;

        // The mask 240 keeps the high nibble without sign extension. For the byte -89 (0xA7), -89
        // & 240 is 160, and shifting right by 4 gives 10, which is 'a'. Then -89 & 15 gives 7, so
        // "a7" is appended.
        ch0 = hexDigits[(bt & 240) >> 4];
        ch1 = hexDigits[bt & 15];

        sb.append(ch0).append(ch1);
    }
}
