package com.calrovia.ble.bean.constant;

/**
 * Result codes of an unbinding, as reported to PairCallback.onUnbindResults.
 */
public class UnbindResultsStatus {

    public static String getValue(int code) {
        switch (code) {
            case 0:
                return "success";
            case 4:
                return "failed";
            case 5:
                return "bluetooth closed";
            default:
                return "error(" + code + ")";
        }
    }
}
