package gz.calrovia.weidong.ui.activity.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrovia.component.groupmanager.database.module.GroupChannel;

import gz.calrovia.weidong.ui.adapter.BaseListAdapter;

import java.util.List;

/**
 * The channels of an enterprise group the user has joined (MyGroupingActivity), one name a row;
 * a row's swipe menu leaves the channel.
 */
public class ChannelManageAdapter extends BaseListAdapter<GroupChannel> {

    public ChannelManageAdapter(Context context, List<GroupChannel> list) {
        super(context);
        this.items = list;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) view.findViewById(android.R.id.text1)).setText(items.get(position).getChannelname());
        return view;
    }
}
