/*
 * Turns a pairing result code into text for display or logging, and the class holds no state.
 */
package com.calrovia.ble.bean.constant;

/**
 * Result codes of a pairing, as reported to PairCallback.onPairResults.
 */
public class PairedResultsCode {

    public static String getValue(int code) {
        switch (code) {
            case 0:
                return "success";
            case 4:
                return "failed";
            case 5:
                return "bluetooth closed";
            case -1:
                return "request error";
            // Unlisted codes keep their number, so 7 gives "error(7)".
            default:
                return "error(" + code + ")";
        }
    }
}
