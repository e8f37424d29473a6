// Stand-in for the pelrerex pillow SDK: the head of one night's records (start time in seconds,
// time zone, number of per-minute records, engine version).
package com.pelrerex.sdk.p200a.domain;

public class Summary {
    private int startTime;
    private int timezone;
    private int recordCount;
    private int arithmeticVer;

    public Summary(int startTime, int timezone, int recordCount, int arithmeticVer) {
        this.startTime = startTime;
        this.timezone = timezone;
        this.recordCount = recordCount;
        this.arithmeticVer = arithmeticVer;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getTimezone() {
        return timezone;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public int getArithmeticVer() {
        return arithmeticVer;
    }
}
