/*
 * Shows group channels as rows, each with a name and a checkbox, and keeps every row's checked
 * state in a map keyed by list position. The constructor fills the map once from each channel's
 * joined flag, then forces position 0 to checked. In getView, row 0 is disabled and not clickable,
 * so it stays checked. Tapping any other row toggles its checkbox and writes the new state back to
 * the map, which callers read through getCheckedMap.
 */
package gz.calrovia.weidong.ui.activity.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calrovia.component.groupmanager.database.module.GroupChannel;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.adapter.BaseListAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * 子标签与已加入的子标签的适配器
 */
public class ChannelCheckAdapter extends BaseListAdapter<GroupChannel>
{
	private LayoutInflater inflater;
	/**
	 * Keys are list positions, not channel ids. A position with no entry is treated as unchecked
	 * in getView.
	 */
	private HashMap<Integer, Boolean> checkedMap;
	private boolean defaultChecked = true;

	public ChannelCheckAdapter(Context context, List<GroupChannel> list)
	{
		super(context);
		this.items = list;
		this.inflater = LayoutInflater.from(context);
		this.checkedMap = new HashMap<Integer, Boolean>();
		// Checked state is read from the items only here, so it reflects the list as it was at
		// construction.
		initCheckedState();
	}

	private void initCheckedState()
	{
		for (int i = 0; i < items.size(); i++)
		{
			if (items.get(i).getIsJoined())
			{
				getCheckedMap().put(i, true);
			}
			else
			{
				getCheckedMap().put(i, false);
			}
			// For example, if the first channel is not joined, put(0, false) runs first and is
			// then overwritten with defaultChecked, which is true.
			if (i == 0)
			{
				getCheckedMap().put(0, defaultChecked);
			}
		}
	}

	public HashMap<Integer, Boolean> getCheckedMap()
	{
		return checkedMap;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup)
	{
		final ChannelViewHolder viewHolder;
		if (view == null)
		{
			view = inflater.inflate(R.layout.selete_group_item, viewGroup, false);
			viewHolder = new ChannelViewHolder(view);
			viewHolder.nameText = (TextView) view.findViewById(R.id.textView);
			viewHolder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
			view.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ChannelViewHolder) view.getTag();
		}
		viewHolder.nameText.setText(items.get(position).getChannelname());

		// The null check covers positions that have no map entry, so they render unchecked.
		if (getCheckedMap().get(position) != null && getCheckedMap().get(position) == true)
			viewHolder.checkBox.setChecked(true);
		else
			viewHolder.checkBox.setChecked(false);


		// Listener and enabled state are reset on every bind because recycled views may still
		// carry another row's settings.
		if (position != 0)
		{
			viewHolder.checkBox.setEnabled(true);
			view.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					viewHolder.checkBox.toggle();
					// The position is captured per bind, so the map entry updated is the one for
					// the row currently shown.
					checkedMap.put(position, viewHolder.checkBox.isChecked());

				}
			});
		}
		else
		{
			viewHolder.checkBox.setEnabled(false);
			view.setOnClickListener(null);
			view.setClickable(false);

		}

		return view;
	}

	/**
	 * 子标签所拥有的控件
	 */
	class ChannelViewHolder
	{
		private TextView nameText;
		private CheckBox checkBox;

		public ChannelViewHolder(View itemView)
		{
			checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
			nameText = (TextView) itemView.findViewById(R.id.textView);
		}
	}
}
