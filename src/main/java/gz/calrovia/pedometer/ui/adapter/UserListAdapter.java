/*
 * Lists UserInfo entries, one item_scale_user_weightb row per user with the name in
 * scale_user_name. A null list becomes an empty one.
 */
package gz.calrovia.pedometer.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import gz.calrovia.pedometer.model.UserInfo;
import gz.calrovia.weidong.R;

import java.util.ArrayList;
import java.util.List;

/** The users bound to a Wi-Fi scale, one row each with the user's name. */
public class UserListAdapter extends BaseAdapter {

	private final Context context;
	private List<UserInfo> users;
	/**
	 * Used only as a fallback root for inflation when getView gets a null parent.
	 */
	private ListView listView;

	public UserListAdapter(Context context, List<UserInfo> users) {
		this.context = context;
		this.users = users == null ? new ArrayList<UserInfo>() : users;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public void setUsers(List<UserInfo> users) {
		// This does not notify the view, so the caller must call notifyDataSetChanged to show the
		// new users.
		this.users = users == null ? new ArrayList<UserInfo>() : users;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public UserInfo getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with a root gives the row its layout params. Passing false leaves adding
			// the row to the list itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_scale_user_weightb,
					parent != null ? parent : listView, false);
		}
		((TextView) convertView.findViewById(R.id.scale_user_name)).setText(getItem(position).getName());
		return convertView;
	}
}
