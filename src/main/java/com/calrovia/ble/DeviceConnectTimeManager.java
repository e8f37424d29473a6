/*
 * Keeps BLE connection timing data for devices in one process-wide map, where each key prefix says
 * what its value is: "scan-" is when a device was first seen, "connect-" is when a connection
 * attempt started, "end-" and "endReal-" are the milliseconds from that start to two end points,
 * and "count-" is an attempt counter. The start, end and set methods record values, and the get
 * methods read them back. Every get method except getScanTime removes the entry it returns, so
 * each result is read once. Keys use the MAC with colons removed and letters upper-cased, so
 * methods that take the MAC unchanged must be given it in that form.
 */
package com.calrovia.ble;

import android.text.TextUtils;

import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.logger.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceConnectTimeManager {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile DeviceConnectTimeManager manager;
    /**
     * Shared by all methods, this map holds epoch milliseconds, durations and counts side by side,
     * told apart only by key prefix.
     */
    private Map<String, Long> currentMap = new ConcurrentHashMap<String, Long>();

    private DeviceConnectTimeManager() {

    }

    public static DeviceConnectTimeManager getInstance() {
        if (manager == null) {

            synchronized (DeviceConnectTimeManager.class) {
                if (manager == null) {
                    manager = new DeviceConnectTimeManager();
                }
            }
        }
        return manager;
    }

    /**
     * 开始计时扫描开始
     *
     * @param deviceInfoList 扫描到的设备
     */
    public void startScanTime(Map<String, LsDeviceInfo> deviceInfoList) {
        if (deviceInfoList == null || deviceInfoList.size() <= 0) {
            return;
        }

        final long current = System.currentTimeMillis();
        for (String key : deviceInfoList.keySet()) {
            LsDeviceInfo device = deviceInfoList.get(key);
            // Devices that are already connected get no scan time; the MAC passed here has its
            // colons removed but keeps its case.
            if (com.calrovia.ble.business.sync.DeviceSyncCentre.getInstance().checkConnectState(device.getMacAddress().replace(":", ""))
                    == DeviceConnectState.CONNECTED_SUCCESS) {
                continue;
            }
            // "%1s%2s" only sets minimum widths, so this is plain concatenation, e.g. "scan-" and
            // "A1B2C3D4E5F6" give "scan-A1B2C3D4E5F6".
            String scanKey = String.format("%1s%2s", "scan-", device.getMacAddress().replace(":", "").toUpperCase());
            // The first sighting wins: later scans don't overwrite it until getScanTime removes
            // the entry.
            if (currentMap.containsKey(scanKey)) {
                continue;
            }
            currentMap.put(scanKey, current);
        }
    }

    /**
     * 设置链接开始时间
     *
     * @param mac 设备物理地址
     */
    public void startConnectTime(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return;
        }
        // Unlike the scan time, each new attempt replaces the previous start, so later durations
        // are measured from the latest attempt.
        String connect = String.format("%1s%2s", "connect-", mac.replace(":", "").toUpperCase());
        long connectTime = System.currentTimeMillis();
        if (currentMap.containsKey(connect)) {
            currentMap.remove(connect);
        }
        currentMap.put(connect, connectTime);
    }

    /**
     * 链接结束
     *
     * @param mac 设备物理地址
     */
    public void endConnectTime(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return;
        }
        // The MAC is used as passed, without removing colons or upper-casing, so it matches the
        // key written by startConnectTime only when it is already in that form.
        String connect = String.format("%1s%2s", "connect-", mac);
        String endTag = String.format("%1s%2s", "end-", mac);
        if (!currentMap.containsKey(connect))
            return;

        // This is the time since the latest connect start, e.g. a start at 5000 with now at 7300
        // gives 2300 ms.
        long endConnectTime = System.currentTimeMillis() - currentMap.get(connect);

        if (currentMap.containsKey(endTag)) {
            currentMap.remove(endTag);
        }
        currentMap.put(endTag, endConnectTime);
    }

    /**
     * 链接结束
     *
     * @param mac 设备物理地址
     */
    public void endRealConnectTime(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return;
        }
        // The MAC is normalized here, unlike in endConnectTime, so either MAC form finds the same
        // entries.
        mac = mac.replace(":", "").toUpperCase();
        String connect = String.format("%1s%2s", "connect-", mac);
        String endRealTag = String.format("%1s%2s", "endReal-", mac);
        if (!currentMap.containsKey(connect))
            return;

        long endConnectTime = System.currentTimeMillis() - currentMap.get(connect);

        if (currentMap.containsKey(endRealTag)) {
            currentMap.remove(endRealTag);
        }
        currentMap.put(endRealTag, endConnectTime);
    }

    /**
     * 链接次数+1
     *
     * @param mac 设备物理地址
     */
    public void setCount(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return;
        }

        // The counter is 1 after the first call and grows by one on each call until getCount
        // removes it.
        String scanCount = String.format("%1s%2s", "count-", mac.replace(":", "").toUpperCase());
        if (currentMap.containsKey(scanCount)) {
            long count = currentMap.get(scanCount);
            count += 1;
            currentMap.put(scanCount, count);
        } else {
            currentMap.put(scanCount, 1L);
        }

    }

    /**
     * 获取扫描到匹配的时间
     *
     * @param mac 设备物理地址
     * @return 从扫描到开始连接的毫秒数，没有记录时为0
     */
    public long getScanTime(String mac) {
        // An empty MAC or an empty map is logged and gives 0.
        if (TextUtils.isEmpty(mac) || currentMap == null || currentMap.size() <= 0) {
            Logger.info("BLE_CONNECT_TIME", mac, "currentMap is null");
            return 0L;
        }
        String scanKey = String.format("%1s%2s", "scan-", mac);
        String connectKey = String.format("%1s%2s", "connect-", mac);

        // Both a scan time and a connect time are needed, and the MAC is used as passed, so it
        // must already be free of colons and upper-case.
        if (!currentMap.containsKey(scanKey) || !currentMap.containsKey(connectKey)) {
            return 0L;
        }

        // Any exception while reading or subtracting makes the method return 0.
        try {
            // E.g. a scan at 1000 and a connect start at 1800 give 800 ms. Only the scan entry is
            // dropped, so the next scan can record a fresh first sighting while the connect start
            // stays for the end-time methods.
            long time = currentMap.get(connectKey) - currentMap.get(scanKey);
            currentMap.remove(scanKey);
            return time;
        } catch (Exception e) {
        }

        return 0L;
    }

    /**
     * 获取连接结束时间
     *
     * @param mac 设备物理地址
     * @return 连接耗时（毫秒），没有记录时为0
     */
    public long getEndConnectTime(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return 0L;
        }
        String endTag = String.format("%1s%2s", "end-", mac);
        if (currentMap == null || currentMap.size() <= 0 || !currentMap.containsKey(endTag)) {
            return 0L;
        }
        // Read once: the duration is removed, so a second call returns 0 until endConnectTime
        // records another.
        long value = currentMap.get(endTag);
        currentMap.remove(endTag);
        return value;
    }

    /**
     * 获取连接结束时间
     *
     * @param mac 设备物理地址
     * @return 连接耗时（毫秒），没有记录时为0
     */
    public long getEndRealConnectTime(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return 0L;
        }
        String endTag = String.format("%1s%2s", "endReal-", mac);
        if (currentMap == null || currentMap.size() <= 0 || !currentMap.containsKey(endTag)) {
            return 0L;
        }
        long value = currentMap.get(endTag);
        currentMap.remove(endTag);
        return value;
    }

    /**
     * 获取连接总次数
     *
     * @param mac 设备物理地址
     * @return 连接次数，没有记录时为1
     */
    public long getCount(String mac) {
        // With no record the count defaults to 1; a stored count is removed once it is read.
        if (TextUtils.isEmpty(mac)) {
            return 1L;
        }
        String countTag = String.format("%1s%2s", "count-", mac);
        if (currentMap == null || currentMap.size() <= 0 || !currentMap.containsKey(countTag)) {
            return 1L;
        }
        long value = currentMap.get(countTag);
        currentMap.remove(countTag);
        return value;
    }


}
