/*
 * Binds each alarm setting to an item_smart_alarm row with a zero-padded time, its name and a
 * checkbox that shows whether the alarm is OPEN. The switch follows the parent list's enabled
 * state and reports taps to the listener. The adapter never changes the alarm objects. If the
 * listener does not update the alarm (found through the switch's tag), the next rebind resets the
 * switch from getOpen.
 */
package gz.calrovia.pedometer.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import gz.calrovia.ble.old.AlarmSetting;
import gz.calrovia.weidong.R;

import java.util.List;
import java.util.Locale;

/**
 * The band's alarms: time, name and an on/off switch. The switch carries its row's position as
 * tag; a tap on it goes to the OnSwitchChangedListener with the switch already toggled.
 */
public class AlarmAdapter extends BaseAdapter {

	public interface OnSwitchChangedListener {
		void onSwitchChanged(CheckBox checkBox);
	}

	private final Context context;
	/**
	 * Held by reference, so changes the caller makes show up after notifyDataSetChanged.
	 */
	private final List<AlarmSetting> alarms;
	private final OnSwitchChangedListener listener;

	public AlarmAdapter(Context context, List<AlarmSetting> alarms, OnSwitchChangedListener listener) {
		this.context = context;
		this.alarms = alarms;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return alarms.size();
	}

	@Override
	public AlarmSetting getItem(int position) {
		return alarms.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_smart_alarm, parent, false);
		}
		// Locale.US keeps ASCII digits in the time, so hour 7 and minute 5 show as "07:05".
		AlarmSetting alarm = alarms.get(position);
		((TextView) convertView.findViewById(R.id.alarm_item_time))
				.setText(String.format(Locale.US, "%02d:%02d", alarm.getHour(), alarm.getMinute()));
		((TextView) convertView.findViewById(R.id.alarm_item_name)).setText(alarm.getName());
		final CheckBox toggle = (CheckBox) convertView.findViewById(R.id.alarm_item_switch);
		// The tag is reset on every bind because convertView may come from another row, and it is
		// the only link from the switch back to its alarm.
		toggle.setTag(position);
		toggle.setChecked(alarm.getOpen() == AlarmSetting.OPEN);
		// A disabled list also blocks taps on the switches.
		toggle.setEnabled(parent.isEnabled());
		// Each bind replaces the previous click listener; setChecked above does not fire click
		// listeners, so only user taps reach onSwitchChanged.
		toggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onSwitchChanged(toggle);
			}
		});
		return convertView;
	}
}
