// Stand-in for the pelrerex pillow SDK: one night's per-minute records (breath and heart rate,
// status, status value).
package com.pelrerex.sdk.p200a.domain;

public class Detail {
    private int[] breathRate = new int[0];
    private int[] heartRate = new int[0];
    private int[] status = new int[0];
    private int[] statusValue = new int[0];

    public int[] getBreathRate() {
        return breathRate;
    }

    public void setBreathRate(int[] breathRate) {
        this.breathRate = breathRate;
    }

    public int[] getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int[] heartRate) {
        this.heartRate = heartRate;
    }

    public int[] getStatus() {
        return status;
    }

    public void setStatus(int[] status) {
        this.status = status;
    }

    public int[] getStatusValue() {
        return statusValue;
    }

    public void setStatusValue(int[] statusValue) {
        this.statusValue = statusValue;
    }
}
