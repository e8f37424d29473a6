package gz.calrovia.ble.convert.alarm;

import com.calrovia.ble.bean.BleAlarmInfo;

import gz.calrovia.ble.old.AlarmSetting;

import java.util.List;

/** The alarm converter under the name AlarmSettingActivity's generation uses. */
public class AlarmConverter {

	/** null for a null list. */
	public static List<BleAlarmInfo> toBleAlarmList(List<AlarmSetting> alarms) {
		return gz.calrovia.ble.data.convert.AlarmConverter.toBleAlarms(alarms);
	}
}
