/*
 * Reports sync progress for one device as an id, a phase and an int progress value; the values are
 * set only through the three-argument constructor and are only read after that.
 */
package com.calrovia.component.devicemanager.bean.datareceive;

/**
 * 设备历史数据同步的进度通知
 */
public class HistoryDataNotify {

    public enum HistoryDataState {
        START, SYNCING, END
    }

    private String deviceId;
    private HistoryDataState state;
    private int progress;

    /**
     * Leaves deviceId and state null and progress 0, and no setter exists to fill them afterwards.
     */
    public HistoryDataNotify() {
    }

    public HistoryDataNotify(String deviceId, HistoryDataState state, int progress) {
        this.deviceId = deviceId;
        this.state = state;
        this.progress = progress;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public HistoryDataState getState() {
        return state;
    }

    public int getProgress() {
        return progress;
    }
}
