/*
 * Writes sleep log lines to a per-account log file and decodes the packed sleep stage string into
 * per-stage minute totals. parseStateDetail turns the hex string into "a,b" pairs, and
 * computeStageDurations sums those pairs by stage into a SleepAnalysisResult.
 */
package com.calrovia.component.sleep.util;

import android.text.TextUtils;

import com.calrovia.businesslogic.log.LogFileWriter;
import com.calrovia.commonlogic.cache.CacheDirectory;
import com.calrovia.component.sleep.database.module.SleepAnalysisResult;
import com.calrovia.component.sleep.manager.AccountManager;
import com.calrovia.common.DateUtils2;

import java.util.ArrayList;

public class SleepLogUtil {
    /**
     * Null or empty text is dropped before anything is written; otherwise the line gets a
     * timestamp prefix and is posted under this account's file name key and log directory.
     */
    public static void writeLog(String log) {
        if (TextUtils.isEmpty(log)) {
            return;
        }
        log = DateUtils2.getNow() + ": " + log;
        String fileName = CacheKeys.getFileNameKey();
        LogFileWriter.getInstance().postLog(log, fileName, getSleepLogPath(), "-sleep.txt");
    }

    /**
     * The account name goes into the directory path, so each account logs to a separate folder.
     */
    public static String getSleepLogPath() {
        return getLogRootPath() + "/user"+ AccountManager.getInstance().getAccountName() + "/sleepLog";
    }


    public static String getLogRootPath() {
        return CacheDirectory.getCacheDir2() + "/log";
    }

    /**
     * Reads two hex characters per entry and emits "low2bits,rest" strings. Example: "0E" gives
     * 14, binary "1110", low two bits 2 and 14>>2 = 3, so "2,3". A trailing odd character is
     * ignored because k = length/2. Values 0 and 1, including unparseable pairs that fall back to
     * 0, have a one-digit binary form and add no entry. Null or a single-character input returns
     * an empty list.
     */
    public static ArrayList<String> parseStateDetail(String stateDetail) {
        ArrayList<String> result = new ArrayList();
        if (stateDetail == null) {
            return result;
        }

        int length = stateDetail.length();
        if (length > 1) {
            int k = length / 2;
            String oriData = stateDetail;
            for (int j = 0; j < k; j++) {
                String stage = oriData.substring(0, 2);
                int i = 0;
                try {
                    i = Integer.parseInt(stage, 16);
                } catch (Exception localException) {}

                String stageBi = "" + Integer.toBinaryString(i);
                // Needs at least two binary digits so the last two can be taken as the low-two-bit
                // value.
                if (stageBi.length() > 1) {
                    stageBi = stageBi.substring(stageBi.length() - 2, stageBi.length());
                    int overTime = Integer.valueOf(stageBi, 2).intValue();
                    int sleepStage = i >> 2;
                    String state = overTime + "," + sleepStage;
                    result.add(state);
                }
                // Drops the consumed pair so the next loop pass reads the following two
                // characters.
                oriData = oriData.substring(2, oriData.length());
            }
        }
        return result;
    }

    /**
     * Mutates and returns the same object. The first number of each pair is treated as the stage
     * and the second as minutes. Example: the entry "2,3" from "0E" adds 3 to light sleep. Stage 0
     * adds to REM, 3 to deep, 2 to light, and 1 or any other value to awake. If the detail string
     * is null, all four totals are set to 0.
     */
    public static SleepAnalysisResult computeStageDurations(SleepAnalysisResult analysisResult) {

        ArrayList<String> stateList = parseStateDetail(analysisResult.getSleepStateDetail());
        int deep = 0, light = 0, awake = 0, rem = 0;
        for (int i = 0; i < stateList.size(); i++) {
            String state = stateList.get(i);
            String[] str = state.split(",");
            int stage = Integer.parseInt(str[0]);
            int stateMinutes = Integer.parseInt(str[1]);
            if (stage == 0) {
                rem += stateMinutes;
            } else if (stage == 3) {
                //深睡
                deep += stateMinutes;
            } else if (stage == 2) {
                //浅睡
                light += stateMinutes;
            } else if (stage == 1) {
                //awake
                awake += stateMinutes;
            } else {
                //其他值，算清醒状态
                awake += stateMinutes;
            }
        }
        analysisResult.setDeepSleep(deep);
        analysisResult.setShallowSleep(light);
        analysisResult.setAwakening(awake);
        analysisResult.setRemDuration(rem);
        return analysisResult;
    }


}
