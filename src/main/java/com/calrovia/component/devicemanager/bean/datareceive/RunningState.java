/*
 * One timed segment of a run with a status code, held in RunningData's list; because it is
 * Serializable rather than Parcelable, each segment passes through Java serialization when
 * RunningData is parcelled.
 */
package com.calrovia.component.devicemanager.bean.datareceive;

/**
 * 跑步中的一段状态（秒）
 */
public class RunningState implements java.io.Serializable {

    private long startTime;
    private long endTime;
    private int status;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
