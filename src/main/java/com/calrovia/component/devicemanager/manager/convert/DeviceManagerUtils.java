/*
 * Bridges the device database and the BLE SDK. It reads stored devices for the user ids set
 * through setUserIds and converts them into SDK device infos and user bindings. It also applies
 * stored pedometer settings, splits off third-party devices, and finds device-list changes by key.
 * Server sync results are saved here and return the highest update timestamp. It also has
 * GPS-permission and measure-time checks. setUserIds must come before the query methods, since
 * every query passes the static userIds.
 */
package com.calrovia.component.devicemanager.manager.convert;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import com.calrovia.ble.LsBleManager;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.businesslogic.account.manager.LSAccountManager;
import com.calrovia.component.devicemanager.bean.devicesetting.EncourageCfg;
import com.calrovia.component.devicemanager.constant.SaleType;
import com.calrovia.component.devicemanager.database.DeviceDbHelper;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceSetting;
import com.calrovia.component.devicemanager.database.entity.DeviceStatus;
import com.calrovia.component.devicemanager.database.entity.DeviceUser;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.component.devicemanager.manager.log.FileLogUtils;
import com.calrovia.component.devicemanager.net.bean.SyncFromServerData;
import com.calrovia.component.devicemanager.third.manager.ThirdDeviceManager;
import com.calrovia.foundation.ApplicationHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceManagerUtils {

    /**
     * Shared static state read by every DB query here. It is set only through setUserIds.
     */
    private static List<Long> userIds;

    /**
     * 获取蓝牙设备信息
     */
    public static List<LsDeviceInfo> getBleDeviceInfos() {
        List<Device> deviceList = DeviceDbHelper.getBleDevices(getUserIds());
        List<LsDeviceInfo> deviceInfos = new ArrayList<>();
        // An empty or null query result gives null, not an empty list.
        if (deviceList != null && deviceList.size() > 0) {
            for (Device device : deviceList) {
                deviceInfos.add(ObjectConvertTools.toLsDeviceInfo(device));
            }
            return deviceInfos;
        }
        return null;
    }

    /**
     * 同步设备、绑定信息到SDK
     *
     * @param ble 核心实例
     */
    public static void syncDevices(LsBleManager ble) {
        List<Device> deviceList = DeviceDbHelper.getBleDevices(getUserIds());
        List<LsDeviceInfo> deviceInfos = new ArrayList<>();
        List<Device> thirdDevices = new ArrayList<>();
        BleDeviceManager manager = BleDeviceManager.getInstance();
        if (deviceList != null && deviceList.size() > 0) {
            for (Device device : deviceList) {
                // Third-party devices are collected for ThirdDeviceManager and never reach the BLE
                // SDK list or user binding.
                if (isThirdPartyDevice(device)) {
                    thirdDevices.add(device);
                    continue;
                }
                // Only active devices that are not SaleType.AliPayCard are bound to the SDK.
                if (device.isActive() && device.getSaleType() != SaleType.AliPayCard) {
                    deviceInfos.add(ObjectConvertTools.toLsDeviceInfo(device));
                    List<DeviceUser> deviceUsers = DeviceDbHelper.getDeviceUsers(device.getId());
                    // 用户绑定
                    if (deviceUsers != null && deviceUsers.size() > 0) {
                        for (DeviceUser deviceUser : deviceUsers) {
                            // The step target defaults to 24000. An EncourageCfg of type 1
                            // replaces it with its value cast to int, so a stored 8000 gives 8000.
                            int defaultTarget = 24000;
                            EncourageCfg encourageCfg = manager.getEncourageCfg(device.getId());
                            if (encourageCfg != null && encourageCfg.getType() == 1) {
                                defaultTarget = (int) encourageCfg.getValue();
                            }
                            ble.setPedometerUserInfo(ObjectConvertTools.toPedometerUserInfo(device, deviceUser, defaultTarget));
                        }
                    }
                    // apply the stored settings to the pedometer
                    if (device.isPedometer()) {
                        List<DeviceSetting> setting = manager.getDeviceSettings(device.getId());
                        manager.applyDeviceSettings(device, setting);
                    }
                }
            }
            // Both lists are pushed only when the query returned devices; with none, the SDK and
            // ThirdDeviceManager keep what they had.
            ble.setMeasureDevice(deviceInfos);
            ThirdDeviceManager.getInstance().setDeviceList(thirdDevices);
        }
    }

    private static boolean isThirdPartyDevice(Device device) {
        return ThirdDeviceManager.getInstance().isDeviceValid(device);
    }


    /**
     * 获取激活设备列表
     */
    public static List<LsDeviceInfo> getActiveDeviceInfos() {
        List<Device> deviceList = DeviceDbHelper.getBleDevices(getUserIds());
        List<LsDeviceInfo> deviceInfos = new ArrayList<>();
        BleDeviceManager bleDeviceManager = BleDeviceManager.getInstance();
        if (deviceList != null && deviceList.size() > 0) {
            for (Device device : deviceList) {
                if (isThirdPartyDevice(device)) {
                    continue;
                }
                if (device.isActive() && device.getSaleType() != SaleType.AliPayCard) {
                    deviceInfos.add(ObjectConvertTools.toLsDeviceInfo(device));
                    // apply the stored settings to the pedometer
                    if (device.isPedometer()) {
                        List<DeviceSetting> setting = bleDeviceManager.getDeviceSettings(device.getId());
                        bleDeviceManager.applyDeviceSettings(device, setting);
                    }
                }
            }
            return deviceInfos;
        }
        return null;
    }

    /**
     * 获取设备信息
     */
    public static Map<String, LsDeviceInfo> getDeviceInfoMap() {
        List<Device> deviceList = DeviceDbHelper.getBleDevices(getUserIds());
        Map<String, LsDeviceInfo> deviceMap = null;
        // The map is keyed by device id. It is null when the query is empty, but empty and
        // non-null when devices exist and none pass the filter. Third-party devices are not
        // excluded here.
        if (deviceList != null && deviceList.size() > 0) {
            deviceMap = new HashMap<>();
            for (Device device : deviceList) {
                if (device.isActive() && device.getSaleType() != SaleType.AliPayCard) {
                    LsDeviceInfo deviceInfo = ObjectConvertTools.toLsDeviceInfo(device);
                    deviceMap.put(device.getId(), deviceInfo);
                }
            }
            return deviceMap;
        }
        return null;
    }

    /**
     * 判断激活的设备列表是否有变化
     * 旧设备列表中的设备数据，在新设备列表找不到对应(key判定)的，说明有变化
     */
    public static boolean hasDeviceChanges(Map<String, LsDeviceInfo> oldInfoMap, Map<String, LsDeviceInfo> newInfoMap) {
        for (Map.Entry<String, LsDeviceInfo> map : oldInfoMap.entrySet()) {
            String oldDeivceId = map.getKey();
            if (!newInfoMap.containsKey(oldDeivceId)) {
                return true;
            }
        }
        for (Map.Entry<String, LsDeviceInfo> map : newInfoMap.entrySet()) {
            String newDeviceId = map.getKey();
            if (!oldInfoMap.containsKey(newDeviceId)) {
                return true;
            }
        }
        return false;

    }

    /**
     * 保存服务器同步返回的数据
     *
     * @param syncData
     * @return 用于更新同步时间戳
     */
    public static long saveServerData(SyncFromServerData syncData) {
        // Starts from the server's max timestamp. Devices do not raise it; only settings and
        // device users below can.
        long maxTS = syncData.getMaxTs();

        List<Device> devices = syncData.getDevices();
        if (devices != null && devices.size() > 0) {
            for (int i = 0; i < devices.size(); i++) {
                Device device = devices.get(i);
                // Null devices are removed from the server's own list in place. i-- makes the loop
                // look again at the element that moved into slot i. For [d0, null, d2], i=1
                // removes null, drops back to 0, then checks d2 at i=1.
                if (device == null) {
                    devices.remove(i);
                    i--;
                    continue;
                }
                // Every record saved from the server gets its upload flag set to true, here and in
                // the two loops below.
                device.setUploadFlag(true);
            }
            if (devices.size() > 0) {
                DeviceDbHelper.saveDevices(devices);
            }
        }

        List<DeviceSetting> deviceSettings = syncData.getDeviceSettings();
        if (deviceSettings != null && deviceSettings.size() > 0) {
            for (DeviceSetting deviceSetting : deviceSettings) {
                deviceSetting.setUploadFlag(true);
                // Raises the result to the newest update. With maxTs 100 and one setting updated
                // at 150, the method returns 150.
                maxTS = Math.max(maxTS, deviceSetting.getUpdated());
            }
            DeviceDbHelper.saveDeviceSettings(deviceSettings);
        }

        List<DeviceUser> deviceUsers = syncData.getDeviceUsers();
        if (deviceUsers != null && deviceUsers.size() > 0) {
            for (DeviceUser deviceUser : deviceUsers) {
                deviceUser.setUploadFlag(true);
                maxTS = Math.max(maxTS, deviceUser.getUpdated());
            }
            DeviceDbHelper.saveDeviceUsers(deviceUsers);
        }
        return maxTS;
    }

    /**
     * 电池信息更新到数据库
     */
    public static void updateBatteryStatus(String deviceId, int battery) {
        DeviceStatus deviceStatus = DeviceStatus.getBatteryStatus(deviceId, battery);
        BleDeviceManager.getInstance().updateDeviceStatus(deviceStatus);
    }

    public static List<Long> getUserIds() {
        return userIds;
    }

    /**
     * The new ids are written to the start-device log before they replace the shared list.
     */
    public static void setUserIds(List<Long> userIds) {
        FileLogUtils.writeStartDeviceLog("DeviceManagerUtils", "setmUserIds", new String[]{"userIds=" + userIds});
        DeviceManagerUtils.userIds = userIds;
    }

    /**
     * Returns true only when ACCESS_FINE_LOCATION is both declared and granted and the GPS
     * provider is enabled. Any exception, such as a null context, gives false.
     */
    public static boolean isGpsEnabledWithPermission() {
        Context context = ApplicationHolder.getApplication();
        try {
            if (hasPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if (gps) {
                    return true;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * 判断当前app是否已声明并获得指定权限
     *
     * @param context    上下文
     * @param permission 权限
     * @return true有权限 , false 无权限
     */
    private static boolean hasPermission(Context context, String permission) {
        if (context == null || context.getPackageManager() == null || context.getPackageName() == null || permission == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        try {
            String[] permissionsStrings = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            if(permissionsStrings == null || permissionsStrings.length == 0){
                return false;
            }
            for (String str : permissionsStrings) {
                if (permission.equalsIgnoreCase(str)) {
                    if (pm.checkPermission(str, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    public static boolean isUserEnabled() {
        // Asks BleDeviceManager about the currently logged-in account's numeric user id.
        return BleDeviceManager.getInstance().isUserEnabled(LSAccountManager.getInstance().getUserIdWithLong());
    }

    /**
     * 测量时间是否合法：能解析（"yyyy-MM-dd HH:mm:ss"）且不晚于当前时间
     */
    public static boolean isLegalData(String measureTime) {
        try {
            // Parsing uses Locale.US so digits do not depend on the device language. A null,
            // unparseable or empty string is caught and gives false.
            return isLegalData(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).parse(measureTime).getTime());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 测量时间（毫秒）是否合法：大于 0 且不晚于当前时间
     */
    public static boolean isLegalData(long measureTime) {
        // Zero, negative and future times are rejected. A time equal to the current moment passes.
        return measureTime > 0 && measureTime <= System.currentTimeMillis();
    }
}
