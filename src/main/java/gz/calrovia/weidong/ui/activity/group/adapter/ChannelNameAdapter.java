/*
 * Lists group channel names only. It reuses the checkable row layout and hides its checkbox.
 */
package gz.calrovia.weidong.ui.activity.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calrovia.common.view.DisplayUtils;
import com.calrovia.component.groupmanager.database.module.GroupChannel;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.adapter.BaseListAdapter;

import java.util.List;

public class ChannelNameAdapter extends BaseListAdapter
{

	private List<GroupChannel> channels;

	public ChannelNameAdapter(Context context, List<GroupChannel> list)
	{
		super(context);
		// The same list is stored as both channels and the base items; getView reads channels.
		this.channels = list;
		this.items = list;
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.selete_group_item, null);
		}
		TextView nameText = DisplayUtils.findView(convertView, R.id.textView);
		CheckBox checkBox = DisplayUtils.findView(convertView, R.id.checkbox);
		// The checkbox is hidden on every bind because the layout includes one.
		checkBox.setVisibility(View.GONE);
		nameText.setText(channels.get(position).getChannelname());
		return convertView;
	}
}
