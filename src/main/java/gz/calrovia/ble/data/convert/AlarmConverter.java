package gz.calrovia.ble.data.convert;

import com.calrovia.ble.bean.BleAlarmInfo;

import gz.calrovia.ble.old.AlarmSetting;

import java.util.ArrayList;
import java.util.List;

/** Alarms as the app stores them (AlarmSetting) to the BLE SDK's alarm beans sent to the band. */
public class AlarmConverter {

	/** null for a null list. */
	public static List<BleAlarmInfo> toBleAlarms(List<AlarmSetting> alarms) {
		if (alarms == null) {
			return null;
		}
		List<BleAlarmInfo> list = new ArrayList<BleAlarmInfo>();
		for (AlarmSetting alarm : alarms) {
			int repeatDays = alarm.getRepeat_monday() | alarm.getRepeat_tuesday() << 1
					| alarm.getRepeat_wednesday() << 2 | alarm.getRepeat_thursday() << 3
					| alarm.getRepeat_friday() << 4 | alarm.getRepeat_saturday() << 5
					| alarm.getRepeat_sunday() << 6;
			list.add(new BleAlarmInfo(alarm.getNumber(), alarm.getHour(), alarm.getMinute(),
					alarm.getOpen() == AlarmSetting.OPEN, repeatDays, alarm.getVibration_time(),
					alarm.getVibration_level1()));
		}
		return list;
	}

	/** The SDK's description of a bound device; null without the device or its address. */
	public static com.calrovia.ble.bean.LsDeviceInfo toDeviceInfo(gz.calrovia.pedometer.model.Device device) {
		if (device == null || device.getMac() == null || device.getMac().isEmpty()) {
			return null;
		}
		com.calrovia.ble.bean.LsDeviceInfo info = new com.calrovia.ble.bean.LsDeviceInfo();
		info.setMacAddress(gz.calrovia.pedometer.util.DeviceUtils.formatMac(device.getMac()));
		info.setDeviceId(device.getId());
		info.setDeviceSn(device.getSn());
		info.setDeviceType(device.getDeviceType());
		info.setModelNumber(device.getModelNum());
		info.setPassword(device.getPassword());
		info.setDeviceName(device.getDeviceName());
		return info;
	}
}
