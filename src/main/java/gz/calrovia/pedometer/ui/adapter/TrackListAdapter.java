/*
 * Shows each UserRunData as a two-line row: its start time on top, and below it the distance to
 * two decimals followed by the duration from DateFormatUtil.formatTime. The list is held as given,
 * so it must not be null, since getCount calls size on it.
 */
package gz.calrovia.pedometer.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import gz.calrovia.pedometer.model.UserRunData;
import gz.calrovia.pedometer.ui.fragment.DateFormatUtil;

import java.util.List;
import java.util.Locale;

/** GPS runs: start time, then distance and duration. */
public class TrackListAdapter extends BaseAdapter {

	private final List<UserRunData> tracks;
	private final Context context;

	public TrackListAdapter(List<UserRunData> tracks, Context context) {
		this.tracks = tracks;
		this.context = context;
	}

	@Override
	public int getCount() {
		return tracks.size();
	}

	@Override
	public UserRunData getItem(int position) {
		return tracks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		// For example, a distance of 3.456 and a time of "3725" give the second line "3.46
		// 01:02:05".
		UserRunData track = tracks.get(position);
		((TextView) view.findViewById(android.R.id.text1)).setText(track.getStartTime());
		((TextView) view.findViewById(android.R.id.text2)).setText(String.format(Locale.US, "%.2f  %s",
				track.getDistance(), DateFormatUtil.formatTime(track.getTime())));
		return view;
	}
}
