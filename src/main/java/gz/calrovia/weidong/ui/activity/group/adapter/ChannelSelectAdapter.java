/*
 * Shows each group channel's name in a row and puts selectedIcon to the left of the row whose
 * channel id equals the selected channel's id.
 */
package gz.calrovia.weidong.ui.activity.group.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrovia.common.view.DisplayUtils;
import com.calrovia.component.groupmanager.database.module.GroupChannel;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.adapter.BaseListAdapter;

public class ChannelSelectAdapter extends BaseListAdapter<GroupChannel> {
    private GroupChannel selectedChannel;
    public Drawable selectedIcon;

    public ChannelSelectAdapter(Context context) {
        super(context);
        selectedIcon = context.getResources().getDrawable(R.mipmap.white_doc);
        // setCompoundDrawables draws nothing without bounds, so the icon gets its own minimum
        // size.
        selectedIcon.setBounds(0, 0, selectedIcon.getMinimumWidth(), selectedIcon.getMinimumHeight());
    }


    /**
     * getView reads this channel's id for every row, so it must be set before the list draws.
     */
    public void setSelectedChannel(GroupChannel selectedChannel) {
        this.selectedChannel = selectedChannel;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.enterprise_group_window_item, parent, false);
        }
        GroupChannel channel = items.get(position);
        // A null entry falls back to the first item.
        if (channel == null)
            channel = items.get(0);
        TextView textView = (TextView) DisplayUtils.findView(convertView, R.id.gruop_name);
        textView.setText(channel.getChannelname());
        //set selected
        if (channel.getId() == selectedChannel.getId()) {
            textView.setCompoundDrawables(selectedIcon, null, null, null);
        } else {
            // Recycled rows may still carry the icon, so it is removed here.
            textView.setCompoundDrawables(null, null, null, null);
        }
        return convertView;
    }
}
