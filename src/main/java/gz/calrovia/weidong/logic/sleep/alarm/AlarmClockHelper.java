/*
 * Wraps BleDeviceManager alarm-clock operations for screens. Add, update and delete each show a
 * blocking loading dialog and send the change to the device asynchronously. The dialog is then
 * dismissed, and the code either toasts the device error or optionally finishes the activity. A
 * separate path seeds a default alarm locally, without UI, when a device supports alarms but has
 * none.
 */
package gz.calrovia.weidong.logic.sleep.alarm;

import android.app.Activity;

import com.calrovia.common.StringUtil;
import com.calrovia.component.devicemanager.callback.DeviceSettingCallback;
import com.calrovia.component.devicemanager.bean.devicesetting.AlarmClockCfg;
import com.calrovia.component.devicemanager.constant.DeviceSettingType;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.List;

public class AlarmClockHelper {

    public static void addAlarmClock(Activity activity, AlarmClockCfg cfg, String macAddress, boolean closeIfsuccess) {
        performAddAlarm(activity, cfg, macAddress, closeIfsuccess);
    }

    /**
     * Returns silently, without showing any dialog, when any argument is null, so callers get no
     * feedback in that case.
     */
    private static void performAddAlarm(Activity activity, AlarmClockCfg cfg, String macAddress, boolean closeIfsuccess) {
        if (null == activity || cfg == null || macAddress == null)
            return;
        // Shown before the device call; both callbacks dismiss it, so it stays up until the device
        // answers.
        DialogHelper.getInstance().showLoadingWithText(activity, activity.getString(R.string.device_setting), true);
        BleDeviceManager.getInstance().addAlarmClock(macAddress, cfg, new DeviceSettingCallback() {

            @Override
            public void onFailed(int errCode, String error) {
                DialogHelper.getInstance().dismissCurrentDialog();
                // The toast joins the localized alarm error text with the device's error message
                // after a colon; errCode is not shown.
                ToastUtils.showGroupTipsSafely(activity, activity.getString(R.string.device_alarm_error) + ": " + error);
            }

            @Override
            public void onSuccess() {
                DialogHelper.getInstance().dismissCurrentDialog();
                // With closeIfsuccess the screen closes only on success; on failure it stays open.
                if (closeIfsuccess)
                    activity.finish();
            }
        });
    }

    /**
     * Does nothing if the device lacks alarm support or already has at least one alarm, so
     * repeated calls never add a second default.
     */
    public static void addDefaultAlarmClock(String macAddress) {
        boolean isSupport = BleDeviceManager.getInstance().isDeviceSettingEnabled(macAddress, DeviceSettingType.ALARM_CLOCK);
        if (!isSupport) {
            return;
        }

        List<AlarmClockCfg> cfgs = BleDeviceManager.getInstance().getAlarmClocks(macAddress);
        if (cfgs != null && cfgs.size() > 0) {
            return;
        }

        // The default is a disabled 08:00 alarm with a fresh random uuid, a seven-digit weeks
        // pattern and the localized alarm label.
        AlarmClockCfg cfg = new AlarmClockCfg();
        cfg.setUuid(StringUtil.randomUuid());
        cfg.setStartMin(0);
        cfg.setStartHour(8);
        cfg.setEnable(false);
        cfg.setWeeks("1111100");
        cfg.setShockTime(30);
        cfg.setLabel(CalroviaApplication.getInstance().getLocalizedString(R.string.alarm));
        // Saved through saveAlarmClock, not addAlarmClock, so there is no callback, dialog or
        // result to handle here.
        BleDeviceManager.getInstance().saveAlarmClock(macAddress, cfg);

    }

    public static void updateAlarmClock(Activity activity, AlarmClockCfg cfg, String macAddress, boolean closeIfsuccess) {
        performUpdateAlarm(activity, cfg, macAddress, closeIfsuccess);
    }

    /**
     * Uses the same guard, dialog and callback handling as performAddAlarm, but the change goes
     * through updateAlarmClock.
     */
    private static void performUpdateAlarm(final Activity activity, AlarmClockCfg cfg, String macAddress, final boolean closeIfsuccess) {
        if (null == activity || cfg == null || macAddress == null)
            return;
        DialogHelper.getInstance().showLoadingWithText(activity, activity.getString(R.string.device_setting), true);
        BleDeviceManager.getInstance().updateAlarmClock(macAddress, cfg, new DeviceSettingCallback() {

            @Override
            public void onFailed(int errCode, String error) {
                DialogHelper.getInstance().dismissCurrentDialog();
                ToastUtils.showGroupTipsSafely(activity, activity.getString(R.string.device_alarm_error) + ": " + error);
            }

            @Override
            public void onSuccess() {
                DialogHelper.getInstance().dismissCurrentDialog();
                if (closeIfsuccess)
                    activity.finish();
            }
        });
    }

    public static void deleteAlarmClock(Activity activity, AlarmClockCfg cfg, String macAddress, boolean closeIfsuccess) {
        performDeleteAlarm(activity, cfg, macAddress, closeIfsuccess);
    }

    /**
     * Public, unlike the add and update variants, so it can be called directly with the same null
     * guard and UI handling.
     */
    public static void performDeleteAlarm(final Activity activity, AlarmClockCfg cfg, String macAddress, final boolean closeIfsuccess) {
        if (null == activity || macAddress == null || cfg == null)
            return;
        DialogHelper.getInstance().showLoadingWithText(activity, activity.getString(R.string.device_setting), true);
        BleDeviceManager.getInstance().deleteAlarmClock(macAddress, cfg, new DeviceSettingCallback() {

            @Override
            public void onFailed(int errCode, String error) {
                DialogHelper.getInstance().dismissCurrentDialog();
                ToastUtils.showGroupTipsSafely(activity, activity.getString(R.string.device_alarm_error) + ": " + error);
            }

            @Override
            public void onSuccess() {
                DialogHelper.getInstance().dismissCurrentDialog();
                if (closeIfsuccess)
                    activity.finish();
            }
        });
    }
}
