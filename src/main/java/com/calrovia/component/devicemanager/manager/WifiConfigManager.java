/*
 * Runs one Wi-Fi provisioning attempt at a time for a device. It asks DeviceNetManager which
 * configuration methods the server allows, picks one, and runs either the SmartLink engine or the
 * shared LSAirKiss engine with the SSID and password. The single instance keeps session state in
 * fields: the active callback, start time, chosen type and handles to both engines. Results pass
 * through notifyConfigSuccess or notifyConfigFail, which deliver at most one onWifiConfigResult
 * per start on an I/O thread. Server answers for an attempt that a newer start has replaced are
 * ignored.
 */
package com.calrovia.component.devicemanager.manager;

import com.alibaba.fastjson.JSON;
import com.hiflying.smartlink.SmartLinkedModule;
import com.hiflying.smartlink.c;
import com.hiflying.smartlink.v7.a;
import com.calrovia.common.StringUtil;
import com.calrovia.common.airkiss.LSAirKiss;
import com.calrovia.common.airkiss.LSAirKissCode;
import com.calrovia.common.airkiss.LSAirKissDelegate;
import com.calrovia.component.devicemanager.context.ContextHolder;
import com.calrovia.component.devicemanager.bean.devicesetting.WiFiCfg;
import com.calrovia.component.devicemanager.callback.WifiConfigCallback;
import com.calrovia.component.devicemanager.constant.LSEWifiConfigType;
import com.calrovia.component.devicemanager.constant.WifiConfigCode;
import com.calrovia.component.devicemanager.database.DeviceDbHelper;
import com.calrovia.component.devicemanager.database.entity.DeviceSetting;
import com.calrovia.component.devicemanager.manager.log.FileLogUtils;
import com.calrovia.component.devicemanager.net.DeviceNetManager;
import com.calrovia.component.devicemanager.net.MatchingWifiCallback;
import com.calrovia.component.devicemanager.net.bean.MatchingWifi;
import com.calrovia.component.devicemanager.runner.TaskRunner;
import com.calrovia.component.devicemanager.util.Logger;

class WifiConfigManager {
    /**
     * Kept only so stopConfig can stop the session; the engine itself is the shared LSAirKiss
     * instance.
     */
    private LSAirKiss airKiss;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile WifiConfigManager instance;
    /**
     * Non-null while an attempt may still report a result. It is volatile because engine callbacks
     * and the I/O thread read it; every write happens under the instance lock.
     */
    private volatile WifiConfigCallback callback;
    private a smartLinker;
    /**
     * Set when the server match succeeds; while it is 0, getConfigTimeSeconds reports 0.
     */
    private long startTime = 0;
    /**
     * Set by the server-match success handler and passed with every result.
     */
    private LSEWifiConfigType wifiConfigType;

    static {
        // Loads the native LSAirKiss library when the class is first initialized, before any
        // method can start an AirKiss session.
        System.loadLibrary("LSAirKiss");
    }

    private WifiConfigManager() {
    }

    static WifiConfigManager getInstance() {
        if (instance == null) {
            synchronized (WifiConfigManager.class) {
                if (instance == null) {
                    instance = new WifiConfigManager();
                }
            }
        }
        return instance;
    }


    public void startWifiConfig(String deviceId, String ssid, String password, WifiConfigCallback callback) {
        // Stopping first means the previous attempt's engines are not left running.
        stopConfig();
        clearLog();
        logMessage("-----------------start config wifi-----------------");
        startTime = 0;
        // Replacing the callback under the lock marks an older attempt as stale for the checks
        // below and in the notify methods.
        synchronized (this) {
            this.callback = callback;
        }
        // The first progress step carries -1 because no config type is known yet.
        callback.onWifiConfigProgress("wtype", -1, System.currentTimeMillis());
        DeviceNetManager.getInstance().matchingWifi(deviceId, ssid, new MatchingWifiCallback() {
            @Override
            public void onMatchingWifiSuccess(MatchingWifi matchingWifi) {
                // A newer start or a delivered result has replaced this callback, so this server
                // answer is ignored.
                if (WifiConfigManager.this.callback != callback) {
                    return;
                }
                LSEWifiConfigType[] onlineConfigTypes = toConfigTypes(matchingWifi.getWifiConfigType());
                logMessage("start matching wifi, server callback successs, wifiConfigType=" + matchingWifi.getWifiConfigType() + "，callType=" + typesToString(onlineConfigTypes));

                // The type is fixed before startTime and the wstart progress, so every later
                // result reports it.
                wifiConfigType = chooseConfigType(onlineConfigTypes);
                logMessage("use wifi config way, " + typesToString(wifiConfigType));
                startTime = System.currentTimeMillis();
                callback.onWifiConfigProgress("wstart", wifiConfigType.getValue(), System.currentTimeMillis());
                // chooseConfigType never yields EasyLink, so only SmartLink, Airkiss or Old reach
                // here; Airkiss and Old both run startAirKiss.
                if (wifiConfigType == LSEWifiConfigType.SmartLink) {
                    startSmartLink(ssid, password);
                } else if (wifiConfigType != LSEWifiConfigType.EasyLink) {
                    startAirKiss(deviceId, ssid, password, wifiConfigType);
                }
            }

            @Override
            public void onError(String errMsg, int errCode) {
                if (WifiConfigManager.this.callback != callback) {
                    return;
                }
                logMessage("start matching wifi, server callback fail, errMsg = " + errMsg + ", errCode = " + errCode + ", deviceId = " + deviceId + ", ssid = " + ssid);
                // A server failure ends the attempt with NET_ERR before any engine starts;
                // startTime is still 0, so the reported time is 0.
                notifyConfigFail(WifiConfigCode.NET_ERR, errMsg);
            }
        });
    }

    /**
     * Maps the server's integer: 0 to Old, 1 to Airkiss, 2 to SmartLink, 3 to SmartLink then
     * Airkiss; any other value falls back to Old.
     */
    private LSEWifiConfigType[] toConfigTypes(int configType) {
        switch (configType) {
            case 0:
                return new LSEWifiConfigType[]{LSEWifiConfigType.Old};
            case 1:
                return new LSEWifiConfigType[]{LSEWifiConfigType.Airkiss};
            case 2:
                return new LSEWifiConfigType[]{LSEWifiConfigType.SmartLink};
            case 3:
                return new LSEWifiConfigType[]{LSEWifiConfigType.SmartLink, LSEWifiConfigType.Airkiss};
        }
        return new LSEWifiConfigType[]{LSEWifiConfigType.Old};
    }

    /**
     * Walks the server list in order and keeps the last type that also appears in the local list,
     * since the break leaves only the inner loop. Example: code 3 gives [SmartLink, Airkiss], both
     * local, so Airkiss is chosen. An empty list leaves Old.
     */
    private LSEWifiConfigType chooseConfigType(LSEWifiConfigType[] onlineConfigTypes) {
        LSEWifiConfigType[] localConfigTypes = new LSEWifiConfigType[]{LSEWifiConfigType.SmartLink, LSEWifiConfigType.Airkiss, LSEWifiConfigType.Old};
        LSEWifiConfigType configType = LSEWifiConfigType.Old;
        for (LSEWifiConfigType onlineType : onlineConfigTypes) {
            for (LSEWifiConfigType localType : localConfigTypes) {
                if (localType == onlineType) {
                    configType = onlineType;
                    break;
                }
            }
        }
        return configType;
    }

    /**
     * smartlink
     */
    private void startSmartLink(String ssid, String pwd) {
        // The engine is held in smartLinker so stopConfig can shut it down later.
        smartLinker = a.g();
        smartLinker.a(120000);
        smartLinker.a(true);
        try {
            // Of these handlers, only the one taking a SmartLinkedModule reports success, and b()
            // reports a timeout failure; the no-argument one only logs.
            c smartLinkCb = new c() {
                @Override
                public void a(SmartLinkedModule module) {
                    logMessage("SmartLinker config onLinked");
                    notifyConfigSuccess();
                }

                @Override
                public void a() {
                    logMessage("SmartLinker config success");
                }

                @Override
                public void b() {
                    notifyConfigFail(WifiConfigCode.WIFI_CONFIG_TIMEOUT, "config wifi time out");
                    logMessage("SmartLinker config timeout");
                }
            };
            smartLinker.a(smartLinkCb);
            smartLinker.a(ContextHolder.getContext(), pwd, ssid);
        } catch (Exception e) {
            e.printStackTrace();
            // Any setup exception ends the attempt as WIFI_CONFIG_TIMEOUT; String.valueOf turns a
            // null message into "null".
            notifyConfigFail(WifiConfigCode.WIFI_CONFIG_TIMEOUT, String.valueOf(e.getMessage()));
        }
    }

    /**
     * Airkiss gets a timeout of 120 and Old gets 60, in LSAirKiss's own units. On Success the SSID
     * is saved for the device before success is reported; any other state ends the attempt with
     * that state's name.
     */
    private void startAirKiss(final String deviceId, final String ssid, String wifiPassword, LSEWifiConfigType wifiConfigType) {
        if (wifiConfigType == LSEWifiConfigType.Airkiss) {
            LSAirKiss.shared().setTimeout(120);
        } else {
            LSAirKiss.shared().setTimeout(60);
        }
        LSAirKissDelegate airKissDelegate = new LSAirKissDelegate() {
            @Override
            public void airKissCallBack(LSAirKiss sender, LSAirKissCode state) {
                logMessage("AirKiss callback, config wifi, state =" + state);
                if (state.equals(LSAirKissCode.Success)) {
                    saveWifiSsid(deviceId, ssid);
                    notifyConfigSuccess();
                } else {
                    if (callback != null) {
                        notifyConfigFail(WifiConfigCode.WIFI_CONFIG_TIMEOUT, state.name());
                    }
                }
            }
        };
        // The shared engine is recorded in airKiss so stopConfig can stop it.
        airKiss = LSAirKiss.shared();
        LSAirKiss.shared().setDelegate(airKissDelegate);
        LSAirKiss.shared().startConfig(ssid, wifiPassword);
    }

    /**
     * Ends whichever engine is running and nulls both handles, so a second call does nothing; it
     * does not clear callback.
     */
    public void stopConfig() {
        if (airKiss != null) {
            airKiss.stopConfig();
        }
        airKiss = null;

        if (smartLinker != null) {
            smartLinker.a((c) null);
            smartLinker.e();
        }
        smartLinker = null;
    }

    /**
     * 保存设备Wifi名称
     *
     * @param ssid Wifi名称
     */
    private void saveWifiSsid(String deviceId, String ssid) {
        WiFiCfg wiFiCfg = new WiFiCfg();

        // Reuses the device's WiFiCfg row or creates one with a random UUID. Either way the
        // setting class becomes WiFiCfg's simple name, the key DeviceSettingReader.getWifiSsid
        // looks the row up by.
        DeviceSetting deviceSetting = DeviceDbHelper.getDeviceSetting(deviceId, WiFiCfg.class.getSimpleName());
        if (deviceSetting == null) {
            deviceSetting = new DeviceSetting();
            deviceSetting.setId(StringUtil.randomUuid());
            deviceSetting.setDeviceId(deviceId);
        }
        deviceSetting.setSettingClass(WiFiCfg.class.getSimpleName());
        wiFiCfg.setSsid(ssid);
        deviceSetting.update(JSON.toJSONString(wiFiCfg));
        // After the content is written, the DeviceSetting table is queued with SyncManager.
        SyncManager.addToQueue(DeviceSetting.class.getSimpleName());
    }

    /**
     * Captures the current callback and elapsed time on the calling thread, then delivers on an
     * I/O thread. The locked check and clearing of callback let only the first result for a
     * callback through, and a newer start that replaced the callback suppresses it.
     */
    private void notifyConfigSuccess() {
        final WifiConfigCallback resultCallback = callback;
        if (resultCallback != null) {
            final int configTime = getConfigTimeSeconds();
            TaskRunner.runOnIoThread(new Runnable() {
                @Override
                public void run() {
                    synchronized (WifiConfigManager.this) {
                        if (callback != resultCallback) {
                            return;
                        }
                        callback = null;
                    }
                    logMessage("wifi config callback success," + "configTime:" + configTime + "\r\n");
                    resultCallback.onWifiConfigResult(WifiConfigCode.WIFI_CONFIG_SUCCESS, wifiConfigType, configTime, "");
                }
            });
        }
    }

    /**
     * Same delivery rules as notifyConfigSuccess, carrying the given code and message.
     */
    private void notifyConfigFail(final WifiConfigCode code, final String errMsg) {
        final WifiConfigCallback resultCallback = callback;
        if (resultCallback != null) {
            final int configTime = getConfigTimeSeconds();
            TaskRunner.runOnIoThread(new Runnable() {
                @Override
                public void run() {
                    synchronized (WifiConfigManager.this) {
                        if (callback != resultCallback) {
                            return;
                        }
                        callback = null;
                    }
                    logMessage("wifi config callback fail, " + errMsg + "," + "configTime:" + configTime + "\r\n");
                    resultCallback.onWifiConfigResult(code, wifiConfigType, configTime, errMsg);
                }
            });
        }
    }

    /**
     * Whole seconds since the server match succeeded, truncated: 125,900 ms elapsed gives 125.
     * Before that point it returns 0.
     */
    private int getConfigTimeSeconds() {
        if (startTime != 0) {
            return (int) ((System.currentTimeMillis() - startTime) / 1000);
        }
        return 0;
    }

    /**
     * Each message goes both to Logger at warn level and to the MATCHING_WIFI file log.
     */
    private void logMessage(String message) {
        Logger.warn("writeLog:" + message);
        FileLogUtils.writeLog(FileLogUtils.Type.MATCHING_WIFI, message);
    }

    private void clearLog() {
        // Called at every start, before the first message of the new attempt is logged.
        FileLogUtils.clearLogFile(FileLogUtils.Type.MATCHING_WIFI);
    }

    /**
     * Joins type names with commas after removing any "LSEWifiConfigType" text; SmartLink and
     * Airkiss give "SmartLink,Airkiss".
     */
    private String typesToString(LSEWifiConfigType... configTypes) {
        String type = "";
        for (LSEWifiConfigType configType : configTypes) {
            type = type + (type.length() == 0 ? "" : ",") + configType.name().replace("LSEWifiConfigType", "");
        }
        return type;
    }
}
