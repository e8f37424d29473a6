/*
 * Binds a list of Message objects to two-line rows, with the message text on top and its creation
 * time below. The time is formatted as "yyyy-MM-dd HH:mm" in the US locale. A null list is always
 * replaced by an empty one, so the count and row methods never see null. setData swaps the list
 * and makes the attached view redraw.
 */
package gz.calrovia.pedometer.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import gz.calrovia.pedometer.model.Message;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Messages of the member: text and time received. */
public class MessageListAdapter extends BaseAdapter {

	private final Context context;
	private List<Message> data;

	public MessageListAdapter(Context context, List<Message> data) {
		this.context = context;
		this.data = data == null ? new ArrayList<Message>() : data;
	}

	/**
	 * Returns the list the adapter reads from, not a copy.
	 */
	public List<Message> getData() {
		return data;
	}

	public void setData(List<Message> data) {
		this.data = data == null ? new ArrayList<Message>() : data;
		// Without this, the list view would keep drawing the old rows until something else made it
		// redraw.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Message getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is. Otherwise the platform two-line item is inflated
		// against the parent and left unattached for the list to add.
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		Message message = data.get(position);
		((TextView) view.findViewById(android.R.id.text1)).setText(message.getMessage());
		((TextView) view.findViewById(android.R.id.text2)).setText(
				new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(message.getCreated())));
		return view;
	}
}
