/*
 * Lists the names of group channels in a reused selection row layout with its checkbox hidden. The
 * channel list is passed in and kept by this subclass, and getView reads it by position.
 */
package gz.calrovia.weidong.ui.activity.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calrovia.component.groupmanager.database.module.GroupChannel;
import com.calrovia.utils.ViewUtil;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.adapter.BaseListViewAdapter;

import java.util.List;

public class MyGroupChanneAdapter extends BaseListViewAdapter {

	public MyGroupChanneAdapter(Context mContext,List<GroupChannel> list) {
		super(mContext);
		// Kept in this class rather than in the base adapter's data list, so rows come from
		// groupChannels.
		this.groupChannels = list;
	}

	private List<GroupChannel> groupChannels;


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.selete_group_item, null);

		}
		TextView textView = ViewUtil.getAdapterView(convertView, R.id.textView);
		CheckBox cb  = ViewUtil.getAdapterView(convertView, R.id.checkbox);
		// The shared item layout has a checkbox, which this list never shows, so it is hidden on
		// every bind.
		cb.setVisibility(View.GONE);

		textView.setText(groupChannels.get(position).getChannelname());
		return convertView;
	}
}
