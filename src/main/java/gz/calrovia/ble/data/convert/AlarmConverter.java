package gz.calrovia.ble.data.convert;

import com.calrovia.ble.bean.k;

import gz.calrovia.ble.old.AlarmSetting;

import java.util.ArrayList;
import java.util.List;

/** Alarms as the app stores them (AlarmSetting) to the BLE SDK's alarm beans sent to the band. */
public class AlarmConverter {

	/** null for a null list. */
	public static List<k> toBleAlarms(List<AlarmSetting> alarms) {
		if (alarms == null) {
			return null;
		}
		List<k> list = new ArrayList<k>();
		for (AlarmSetting alarm : alarms) {
			int repeatDays = alarm.getRepeat_monday() | alarm.getRepeat_tuesday() << 1
					| alarm.getRepeat_wednesday() << 2 | alarm.getRepeat_thursday() << 3
					| alarm.getRepeat_friday() << 4 | alarm.getRepeat_saturday() << 5
					| alarm.getRepeat_sunday() << 6;
			list.add(new k(alarm.getNumber(), alarm.getHour(), alarm.getMinute(),
					alarm.getOpen() == AlarmSetting.OPEN, repeatDays, alarm.getVibration_time(),
					alarm.getVibration_level1()));
		}
		return list;
	}
}
