/*
 * Uploads pending devices and device settings to the server through DeviceNetManager and marks
 * them uploaded once the server accepts them. Every sync runs as a Runnable on TaskRunner and
 * first passes canSync, which needs a login and blocks runs for 13 seconds after a full sync sets
 * syncAllFlag. Any failed upload schedules a full sync that first sleeps 10 seconds. syncAllFlag
 * and lastTime are static state shared by all runs.
 */
package com.calrovia.component.devicemanager.manager;

import com.calrovia.businesslogic.account.manager.LSAccountManager;
import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.component.devicemanager.runner.TaskRunner;
import com.calrovia.component.devicemanager.database.DeviceDbHelper;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceSetting;
import com.calrovia.component.devicemanager.database.entity.DeviceStatus;
import com.calrovia.component.devicemanager.manager.convert.DeviceManagerUtils;
import com.calrovia.component.devicemanager.net.DeviceNetManager;
import com.calrovia.component.devicemanager.net.SyncUploadCallback;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class SyncManager extends BaseAppLogicManager {

    /**
     * These names are compared against the type passed to addToQueue.
     */
    private static final String SYNC_DEVICE = Device.class.getSimpleName();
    private static final String SYNC_DEVICE_SETTING = DeviceSetting.class.getSimpleName();
    private static final String SYNC_DEVICE_STATUS = DeviceStatus.class.getSimpleName();

    /**
     * True while a full sync is in progress. canSync honours it only within 13 seconds of
     * lastTime.
     */
    private static boolean syncAllFlag = false;

    /**
     * Time in milliseconds of the last changeFlag call; canSync measures the 13-second window from
     * it.
     */
    private static long lastTime = 0;

    private SyncManager(){}

    /**
     * Keeps one setting row per device and class simple name. The row is updated if found, created
     * otherwise, saved, and then a settings upload is queued.
     */
    static void updateDeviceSettingUnique(final String deviceId , Class<?> clazz , String value ){
        writeBleLog("-->Setting-->"+clazz.getSimpleName()+"-->"+value);
        DeviceSetting setting = DeviceDbHelper.getDeviceSetting(deviceId , clazz.getSimpleName());
        if ( null == setting ){
            setting = new DeviceSetting(deviceId , clazz.getSimpleName() , value);
        }else {
            setting.update(value);
        }
        DeviceDbHelper.saveDeviceSetting(setting);

        addToQueue(DeviceSetting.class.getSimpleName());
    }

    /**
     * Only the Device and DeviceSetting names trigger an upload. Any other type string runs the
     * task but sends nothing.
     */
    public static void addToQueue(final String type){
        doSync(new Runnable() {
            @Override
            public void run() {
                if ( !canSync() ){
                    return;
                }

                // Null or empty ids end the task without an upload.
                List<String> userIds = DeviceDbHelper.getSyncDeviceIds(
                        DeviceManagerUtils.getUserIds());
                if ( null == userIds || userIds.size() <= 0 ){
                    return;
                }

                if ( type.equals(SYNC_DEVICE) ) {
                    List<Device> devices = DeviceDbHelper.getSyncDevices(userIds);
                    if ( null != devices && devices.size() > 0 ){
                        syncSingle(devices , null);
                    }
                }else if ( type.equals(SYNC_DEVICE_SETTING) ){
                    List<DeviceSetting> settings = DeviceDbHelper.getSyncDeviceSettings(userIds);
                    if ( null != settings && settings.size() > 0 ){
                        syncSingle(null , settings);
                    }
                }
            }
        });
    }

    /**
     * Starts a full sync with no delay.
     */
    static void syncAll(){
        syncAll(0);
    }
    /**
     * Uploads devices and settings together. The delay is used by error retries so a failed upload
     * is not retried at once.
     */
    private static void syncAll( final long delayMillis ){
        final Runnable finalRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // The sleep runs on the TaskRunner thread before canSync, so a retry checks
                    // login and the flag only after the delay.
                    if ( delayMillis > 0 ){
                        Thread.sleep(delayMillis);
                    }
                }catch (InterruptedException e ){
                    e.printStackTrace();
                }
                if ( !canSync() ){
                    return;
                }

                // Setting the flag blocks other addToQueue and syncAll runs for up to 13 seconds.
                // Every exit path below clears it again.
                changeFlag(true);
                List<String> userIds = DeviceDbHelper.getSyncDeviceIds(
                        DeviceManagerUtils.getUserIds());
                if ( null == userIds || userIds.size() <= 0 ){
                	changeFlag(false);
                    return;
                }

                List<Device> devices = DeviceDbHelper.getSyncDevices(userIds);
                final List<DeviceSetting> settings = DeviceDbHelper.getSyncDeviceSettings(userIds);

                // Nothing is uploaded only when both lists are null or empty. If one is empty, the
                // other is still sent.
                if ( (null == devices || devices.size() == 0)
                        && (null == settings || settings.size() == 0) ){
                    changeFlag(false);
                    return;
                }

                DeviceNetManager.getInstance().syncUpload(devices , settings ,
                        new SyncUploadCallback() {
                            @Override
                            public void onUploadSuccess(List<Device> uploadedDevices, List<DeviceSetting> uploadedSettings) {
                                // Clears the flag, marks the uploaded devices, and marks the
                                // settings list that was sent.
                                changeFlag(false);
                                saveDevices(uploadedDevices);
                                saveDeviceSettings(settings);
                            }

                            @Override
                            public void onError(String error, int code) {
                                changeFlag(false);
                                // Example: an upload fails at t=0 and clears the flag. The retry
                                // sleeps until t=10 s, then passes canSync if the user is still
                                // logged in.
                                syncAll(10000);
                            }
                        });
            }
        };
        doSync(finalRunnable);

    }

    /** 单独上传类似修改信息之类的信息 */
    private static void syncSingle(final List<Device> devices , final List<DeviceSetting> settings){
        // Unlike syncAll, this does not set syncAllFlag, so it never blocks other syncs.
        DeviceNetManager.getInstance().syncUpload(devices , settings , new SyncUploadCallback() {
            @Override
            public void onUploadSuccess(List<Device> uploadedDevices, List<DeviceSetting> uploadedSettings) {
                saveDevices(uploadedDevices);
                saveDeviceSettings(settings);
            }

            @Override
            public void onError(String error, int code) {
                // A failed single upload falls back to a delayed full sync rather than retrying
                // only the failed items.
                syncAll(10000);
            }

        });
    }

    /**
     * All sync work runs through TaskRunner, never on the caller's thread.
     */
    private static void doSync( Runnable runnable ){
        TaskRunner.execute(runnable);
    }

    private static void writeBleLog(String log){
        BleDeviceManager.getInstance().logDeviceManager(log);
    }

    /**
     * Sets uploadFlag on each device and saves the whole list in one call. A null or empty list
     * saves nothing.
     */
    private static void saveDevices(List<Device> devices){
        if ( null != devices && devices.size() > 0 ){
            for (Device dv : devices){
                dv.setUploadFlag(true);
            }
            DeviceDbHelper.saveDevices(devices);
        }
    }

    /**
     * Example: a setting sent with content "A" is now stored as "B". It is not flagged or saved,
     * so "B" stays pending. A setting with no stored row counts as unchanged.
     */
    private static void saveDeviceSettings(List<DeviceSetting> settings){
        if ( null != settings && settings.size() > 0 ){
            List<DeviceSetting> unchanged = new ArrayList<>();
            for ( DeviceSetting setting : settings ){
                // a setting changed while it was uploaded keeps its new content, still to upload
                DeviceSetting stored = DeviceDbHelper.getDeviceSetting(setting.getDeviceId(), setting.getSettingClass());
                if ( null == stored || TextUtils.equals(stored.getContent(), setting.getContent()) ){
                    setting.setUploadFlag(true);
                    unchanged.add(setting);
                }
            }
            // Only settings whose content is unchanged are written back.
            DeviceDbHelper.saveDeviceSettings(unchanged);
        }
    }

    /**
     * Synchronized so lastTime and syncAllFlag are set together.
     */
    private static synchronized void changeFlag( boolean flag ){
        lastTime = System.currentTimeMillis();
        syncAllFlag = flag ;
    }

    private static boolean canSync(){
        // Example: changeFlag(true) at t=0 makes a call at t=5 s return false. At t=14 s the
        // window has passed, so the flag is cleared and the login check decides.
        if ( syncAllFlag && System.currentTimeMillis() - lastTime < 13 * 1000 ){
            return false;
        }
        // Reaching here means either no full sync is marked or its 13-second window has expired,
        // so the flag is reset.
        syncAllFlag = false;
        return LSAccountManager.getInstance().haslogin();
    }
}
