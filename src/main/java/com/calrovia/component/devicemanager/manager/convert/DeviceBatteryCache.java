package com.calrovia.component.devicemanager.manager.convert;

import java.util.HashMap;
import java.util.Map;

/**
 * The last battery percentage each device reported, by device id.
 */
public class DeviceBatteryCache {

    private static final Map<String, Integer> batteryPercents = new HashMap<>();

    private DeviceBatteryCache() {
    }

    public static synchronized void putBatteryPercent(String deviceId, int percent) {
        if (deviceId != null) batteryPercents.put(deviceId, percent);
    }
}
