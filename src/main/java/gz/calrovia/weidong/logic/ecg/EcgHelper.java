/*
 * Holds per-user ECG settings and converts ECG samples between encodings. The red-dot flag and
 * three sync timestamps live in a SharedPreferences file named from the logged-in user's id, which
 * is looked up again on each call, so values follow whichever user is logged in. Samples are
 * signed 16-bit values stored little-endian, and the converters move them between byte arrays, hex
 * strings and integer lists.
 */
package gz.calrovia.weidong.logic.ecg;

import android.content.Context;

import com.calrovia.common.StringUtil;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.logger.Logger;

import gz.calrovia.weidong.application.CalroviaApplication;

import java.util.ArrayList;
import java.util.List;

public class EcgHelper {

    public static void setRedDotShown(boolean show) {
        ApplicationHolder.getApplication()
                .getSharedPreferences(prefsName(CalroviaApplication.getLoginUserId2()), Context.MODE_PRIVATE)
                .edit()
                .putBoolean("ts_ecg_red_dot", show).apply();
    }

    /**
     * Defaults to false when the flag was never written for this user.
     */
    public static boolean isRedDotShown() {
        return ApplicationHolder.getApplication()
                .getSharedPreferences(prefsName(CalroviaApplication.getLoginUserId2()), Context.MODE_PRIVATE)
                .getBoolean("ts_ecg_red_dot", false);
    }

    public static void setFirstSyncTime(long time) {
        writeSyncTime("ts_ecg_sync_first", time);
    }

    public static void setNewSyncTime(long time) {
        writeSyncTime("ts_ecg_sync_new", time);
    }

    public static void setHistorySyncTime(long time) {
        writeSyncTime("ts_ecg_sync_history", time);
    }

    public static long getFirstSyncTime() {
        return readSyncTime("ts_ecg_sync_first");
    }

    public static long getNewSyncTime() {
        return readSyncTime("ts_ecg_sync_new");
    }

    public static long getHistorySyncTime() {
        return readSyncTime("ts_ecg_sync_history");
    }

    private static String prefsName(long userId) {
        return "EcgCfg" + userId;
    }

    /**
     * Returns 0 when the key was never written, so callers see 0 for a user with no stored time.
     */
    private static long readSyncTime(String key) {
        return ApplicationHolder.getApplication()
                .getSharedPreferences(prefsName(CalroviaApplication.getLoginUserId2()), Context.MODE_PRIVATE)
                .getLong(key, 0);
    }

    private static void writeSyncTime(String key, long time) {
        ApplicationHolder.getApplication()
                .getSharedPreferences(prefsName(CalroviaApplication.getLoginUserId2()), Context.MODE_PRIVATE)
                .edit()
                .putLong(key, time).apply();
    }

    /**
     * Reads two bytes per sample, low byte first, and returns an empty list for null or odd-length
     * input. Example: {0x34, 0x12} gives 0x1234 = 4660.
     */
    public static List<Integer> bytesToSamples(byte[] datas) {
        List<Integer> ecgDatas = new ArrayList<Integer>();
        if (datas == null || datas.length % 2 != 0) {
            return ecgDatas;
        }

        for (int i = 0; i < datas.length; i += 2) {
            int data = ((datas[i] & 0xff) << 0)
                    + ((datas[i + 1] & 0xff) << 8);

            // sign-extend the little-endian 16-bit sample
            if ((data & 0x8000) != 0) {
                // Keeps the low 15 bits and fills the rest with ones, so 0xFFFF becomes -1 and
                // 0x8000 becomes -32768.
                data = (0xffff8000) | (data & 0x7fff);
            }

            ecgDatas.add(data);
        }
        return ecgDatas;
    }

    /**
     * Inverse of bytesToSamples: each sample becomes its low byte, then its next byte, and
     * anything above 16 bits is dropped. Returns null, not an empty array, for null or empty
     * input. Example: -2 gives 0xFE, 0xFF.
     */
    public static byte[] samplesToBytes(List<Integer> ecgDatas) {
        if (ecgDatas == null || ecgDatas.isEmpty()) {
            return null;
        }

        byte[] values = new byte[ecgDatas.size() * 2];
        int ind = 0;
        for (int i = 0; i < ecgDatas.size(); i++) {
            int data0 = ((ecgDatas.get(i) & 0xff) >> 0);
            int data1 = ((ecgDatas.get(i) >> 8) & 0xff);
            values[ind++] = (byte) data0;
            values[ind++] = (byte) data1;
        }
        return values;
    }

    /**
     * Writes each sample as four lowercase hex digits, low byte first, so 4660 gives "3412" and -1
     * gives "ffff".
     */
    public static String samplesToHex(List<Integer> ecgDatas) {
        if (ecgDatas == null) {
            return null;
        }

        // An odd count drops the last sample from the output; the caller's list is not changed.
        int count = ecgDatas.size();
        if (count % 2 != 0) {
            count--;
        }

        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < count; i++) {
            int data0 = ((ecgDatas.get(i) & 0xff) >> 0);
            int data1 = ((ecgDatas.get(i) >> 8) & 0xff);

            buffer.append(String.format("%02x%02x", data0, data1));
        }
        return buffer.toString();
    }

    /**
     * Accepts two formats: if a comma is present, the text is split and each part is read as a
     * decimal integer; otherwise it is read as packed four-digit hex samples. In either format an
     * unparsable piece is logged and skipped rather than failing the whole parse.
     */
    public static List<Integer> parseSamples(String datas) {
        List<Integer> samples = new ArrayList<Integer>();

        if (datas.contains(",")) {
            String[] dataArray = datas.split(",");
            if (dataArray != null) {
                for (String data : dataArray) {
                    try {
                        samples.add(Integer.parseInt(data));
                    } catch (Exception e) {
                        Logger.error("ecg数据解析错误");
                    }
                }
            }
        } else {
            if (!StringUtil.isNotBlank(datas)) {
                return samples;
            }
            // every sample is four hex digits, low byte first
            int size = datas.length() / 4;
            for (int i = 0; i < size; i++) {
                String str = datas.substring(i * 4, (i + 1) * 4);
                String low = str.substring(0, 2);
                String high = str.substring(2, 4);
                try {
                    int lowInt = Integer.parseInt(low, 16);
                    int highInt = Integer.parseInt(high, 16);

                    int data = ((lowInt & 0xff) << 0)
                            + ((highInt & 0xff) << 8);

                    // Same sign extension as bytesToSamples, so "ffff" parses back to -1 and the
                    // two methods agree.
                    if ((data & 0x8000) != 0) {
                        data = (0xffff8000) | (data & 0x7fff);
                    }
                    samples.add(data);
                } catch (Exception e) {
                    Logger.error("ecg数据解析错误");
                }
            }
        }
        return samples;
    }
}
