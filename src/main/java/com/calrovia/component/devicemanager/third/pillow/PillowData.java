/*
 * Holds the battery reading and history records gathered by one sync. The setters are
 * package-private, so only code in this package fills it, while callers read through the public
 * getters.
 */
package com.calrovia.component.devicemanager.third.pillow;

import com.pelrerex.sdk.p200a.domain.BatteryBean;
import com.pelrerex.sdk.p200a.domain.HistoryData;

import java.util.List;

public class PillowData {

    private BatteryBean battery;
    private List<HistoryData> history;

    public BatteryBean getBattery() {
        return battery;
    }

    void setBattery(BatteryBean battery) {
        this.battery = battery;
    }

    public List<HistoryData> getHistory() {
        return history;
    }

    void setHistory(List<HistoryData> history) {
        this.history = history;
    }
}
