/*
 * Exercises the device database helper and two managers that write to it. It covers device and
 * user binding rows, per-device settings and their time rules, how the phone step counter turns
 * sensor totals into walked steps, and the app type parameter in device service URLs. The step
 * tests first empty both step tables. They capture walking data through a dynamic proxy listener
 * that records only onReceiveWalkingDataFromMobile.
 */
package com.calrovia.component.devicemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.hardware.Sensor;

import com.alibaba.fastjson.JSON;
import com.calrovia.component.devicemanager.bean.datareceive.WalkingData;
import com.calrovia.component.devicemanager.bean.devicesetting.SedentaryCfg;
import com.calrovia.component.devicemanager.database.DeviceDbHelper;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceSetting;
import com.calrovia.component.devicemanager.database.entity.DeviceUser;
import com.calrovia.component.devicemanager.database.entity.MobileStep;
import com.calrovia.component.devicemanager.interfaces.OnDataReceiveListener;
import com.calrovia.component.devicemanager.manager.StepCounterManager;
import com.calrovia.foundation.ApplicationHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The device database as binding leaves it: a band stored with its user link is found by the
 * user, and a setting stored for it is read back.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceDatabaseTest {

    @Before
    public void setUp() {
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds a device row with product code 04 and the model used by the lookup tests. The mac is
     * given bare and in lower case.
     */
    private static Device band(String id, String mac) {
        Device device = new Device();
        device.setId(id);
        device.setMac(mac);
        device.setProductTypeCode("04");
        device.setCommunicationType(4);
        device.setModel("LS415");
        device.setCreated(new Date());
        return device;
    }

    /**
     * The link id joins the device id and user id, for example dev1-42, so each pair has its own
     * row.
     */
    private static DeviceUser link(String deviceId, long userId) {
        DeviceUser user = new DeviceUser();
        user.setId(deviceId + "-" + userId);
        user.setDeviceId(deviceId);
        user.setUserId(userId);
        user.setCreated(new Date());
        return user;
    }

    @Test
    public void boundBandIsFoundByItsUserOnly() {
        // The device and its user link are saved separately. The lookups below reach the device
        // only through the user id on the link.
        DeviceDbHelper.saveDevice(band("dev1", "a1b2c3d4e5f6"));
        DeviceDbHelper.saveDeviceUser(link("dev1", 42));

        List<Device> devices = DeviceDbHelper.getDevices(42);
        assertEquals(1, devices.size());
        Device stored = devices.get(0);
        // The stored mac comes back upper-cased with a colon after every two characters.
        assertEquals("A1:B2:C3:D4:E5:F6", stored.getMacConvert());
        assertTrue(stored.isPedometer());
        assertEquals(1, DeviceDbHelper.getBleDevices(42).size());
        assertEquals(1, DeviceDbHelper.getDevices(42, "04").size());
        // A user with no links gets null, not an empty list.
        assertNull(DeviceDbHelper.getDevices(43));
    }

    @Test
    public void deletedDeviceAndDeletedLinkAreLeftOut() {
        Device gone = band("dev2", "0a0b0c0d0e0f");
        gone.setDeleted(true);
        DeviceDbHelper.saveDevice(gone);
        DeviceDbHelper.saveDeviceUser(link("dev2", 50));
        // A deleted device may come back as either null or empty; the assertion accepts both as
        // left out.
        assertTrue(DeviceDbHelper.getDevices(50) == null || DeviceDbHelper.getDevices(50).isEmpty());

        DeviceDbHelper.saveDevice(band("dev3", "0a0b0c0d0e10"));
        DeviceUser unlinked = link("dev3", 51);
        unlinked.setDeleted(true);
        // Saved through the list method, so the link's deleted flag must be honoured on that path
        // as well.
        DeviceDbHelper.saveDeviceUsers(Collections.singletonList(unlinked));
        assertNull(DeviceDbHelper.getDevices(51));
    }

    @Test
    public void settingIsReadBackOnceItsTimeHasPassed() throws Exception {
        SedentaryCfg cfg = new SedentaryCfg();
        cfg.setEnable(true);
        cfg.setSedentaryTime(60);
        cfg.setWeeks("1111100");
        // No save call follows, yet the row is read back below, so constructing the setting is
        // what stores it.
        new DeviceSetting("dev1", SedentaryCfg.class.getSimpleName(), JSON.toJSONString(cfg));
        // The 5 ms wait puts the stored setting time before the moment of the read.
        Thread.sleep(5);

        DeviceSetting setting = DeviceDbHelper.getDeviceSetting("dev1", SedentaryCfg.class.getSimpleName());
        assertNotNull(setting);
        SedentaryCfg stored = JSON.parseObject(setting.getContent(), SedentaryCfg.class);
        assertTrue(stored.isEnable());
        assertEquals(60, stored.getSedentaryTime());
        assertEquals("1111100", stored.getWeeks());
        // The same row is also listed among the settings to sync for dev1.
        assertEquals(1, DeviceDbHelper.getSyncDeviceSettings(Collections.singletonList("dev1")).size());
    }

    /**
     * Builds a setting as if it came from the server, with an explicit setting time so tests can
     * compare it with a local one.
     */
    private static DeviceSetting serverSetting(String id, long settingTime, String content) {
        DeviceSetting setting = new DeviceSetting();
        setting.setId(id);
        setting.setDeviceId("dev9");
        setting.setSettingClass("NightModeCfg");
        setting.setContent(content);
        setting.setSettingTime(settingTime);
        return setting;
    }

    @Test
    public void downloadedSettingReplacesOnlyAnOlderLocalOne() {
        long now = System.currentTimeMillis();
        // A local setting with a setting time 2 s in the past.
        DeviceDbHelper.saveDeviceSetting(serverSetting("local", now - 2000, "{\"open\":true}"));

        // A server copy from 5 s ago is older than the local one from 2 s ago, so the local row
        // stays.
        DeviceDbHelper.saveDeviceSettings(Collections.singletonList(serverSetting("old", now - 5000, "{\"open\":false}")));
        assertEquals("local", DeviceDbHelper.getDeviceSetting("dev9", "NightModeCfg").getId());

        // A server copy from 1 s ago is newer, so it replaces the local row even though its id
        // differs.
        DeviceDbHelper.saveDeviceSettings(Collections.singletonList(serverSetting("new", now - 1000, "{\"open\":false}")));
        assertEquals("new", DeviceDbHelper.getDeviceSetting("dev9", "NightModeCfg").getId());
    }

    @Test
    public void firstPhoneStepReadingAfterAnEarlyFlushIsNotCountedAsWalked() {
        StepCounterManager.init(RuntimeEnvironment.getApplication());
        // Both step tables are emptied so no earlier reading affects what gets reported.
        DeviceDbHelper.getDaoSession().getMobileStepDao().deleteAll();
        DeviceDbHelper.getDaoSession().getStepDataDao().deleteAll();
        final List<WalkingData> walked = new ArrayList<>();
        // Every listener call returns null; only walking data from the phone is collected.
        OnDataReceiveListener listener = (OnDataReceiveListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{OnDataReceiveListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onReceiveWalkingDataFromMobile")) walked.add((WalkingData) args[0]);
                    return null;
                });
        // The first push comes before any sensor reading exists.
        StepCounterManager.getInstance().pushCacheData(listener);
        // A single step counter total of 5000, with no earlier stored reading, gives nothing
        // walked on the next push.
        StepCounterManager.getInstance().onSensorChanged(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER))
                .setValues(new float[]{5000f}).build());
        StepCounterManager.getInstance().pushCacheData(listener);
        assertTrue(walked.isEmpty());
    }

    @Test
    public void stepsWalkedSinceYesterdaysLastReadingAreReportedOnTheNewDay() {
        StepCounterManager.init(RuntimeEnvironment.getApplication());
        DeviceDbHelper.getDaoSession().getMobileStepDao().deleteAll();
        DeviceDbHelper.getDaoSession().getStepDataDao().deleteAll();
        // With the clock two days ahead, a reading taken 24 hours ago still falls within the time
        // the phone has been on.
        ShadowSystemClock.advanceBy(Duration.ofDays(2)); // the phone has been on for two days
        MobileStep yesterday = MobileStep.newInstance();
        // Marked as not the first reading, so its total of 5000 serves as the base for the next
        // one.
        yesterday.setFirstData(false);
        yesterday.setTotalStep(5000);
        // 24 * 3600000 ms is one day, which places the stored reading on the previous day.
        yesterday.setUpdateTime(System.currentTimeMillis() - 24 * 3600000L);
        yesterday.setCalTime(yesterday.getUpdateTime());
        DeviceDbHelper.saveMobileStep(yesterday);
        final List<WalkingData> walked = new ArrayList<>();
        OnDataReceiveListener listener = (OnDataReceiveListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{OnDataReceiveListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onReceiveWalkingDataFromMobile")) walked.add((WalkingData) args[0]);
                    return null;
                });
        // A new total of 5300 against yesterday's 5000 means 300 steps walked, and the push below
        // reports them.
        StepCounterManager.getInstance().onSensorChanged(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER))
                .setValues(new float[]{5300f}).build());
        StepCounterManager.getInstance().pushCacheData(listener);
        // Summed over every reported piece, since the 300 steps may arrive split across several
        // WalkingData objects.
        assertEquals(300, walked.stream().mapToInt(WalkingData::getStep).sum());
    }

    @Test
    public void deviceServiceCallsCarryTheAppTypeOfDefaultXml() throws Exception {
        // buildUrl is private and is reached by reflection. It is invoked with a null target,
        // which works only for a static method.
        java.lang.reflect.Method buildUrl = com.calrovia.component.devicemanager.manager.DeviceManager.class
                .getDeclaredMethod("buildUrl", String.class);
        buildUrl.setAccessible(true);
        String url = (String) buildUrl.invoke(null, "/device_service/device_user/bind");
        // The trailing & shows more query parameters follow appType=6.
        assertTrue(url, url.contains("/device_service/device_user/bind?appType=6&"));
    }
}
