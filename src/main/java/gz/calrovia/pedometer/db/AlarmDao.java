/*
 * Stores the band's alarm settings. Each alarm is a row under its own id, grouped by its device
 * id, and listed for a device in ascending alarm number.
 */
package gz.calrovia.pedometer.db;

import gz.calrovia.ble.old.AlarmSetting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/** The band's alarms (one row per alarm id), kept per device and listed by alarm number. */
public class AlarmDao {

	private final RecordTable<AlarmSetting> table;

	AlarmDao(DataManager manager) {
		table = new RecordTable<AlarmSetting>(manager, "alarm", AlarmSetting.class);
	}

	public ArrayList<AlarmSetting> getAlarms(String deviceId) {
		// Copies the rows into a new list, so sorting it leaves the table's list untouched.
		ArrayList<AlarmSetting> list = new ArrayList<AlarmSetting>(table.findByUser(deviceId));
		Collections.sort(list, new Comparator<AlarmSetting>() {
			@Override
			public int compare(AlarmSetting a, AlarmSetting b) {
				// Subtraction orders ascending, so numbers 3, 1, 2 come back as 1, 2, 3.
				return a.getNumber() - b.getNumber();
			}
		});
		return list;
	}

	public void insertAlarm(AlarmSetting alarm) {
		// A new alarm is saved as not uploaded; updateAlarm saves the same row marked as synced.
		table.save(alarm.getId(), alarm.getDevice_id(), alarm, false);
	}

	public void updateAlarm(AlarmSetting alarm) {
		table.save(alarm.getId(), alarm.getDevice_id(), alarm, true);
	}
}
