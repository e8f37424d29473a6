/*
 * Lists GroupChannel entries by name and puts a left-hand icon beside the channel whose id matches
 * the one given to setCurrentGroupChannel. The base adapter supplies mContext and the datas list.
 * setCurrentGroupChannel must be called before the first getView, since every bind compares ids
 * with it.
 */
package gz.calrovia.weidong.ui.activity.group.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrovia.component.groupmanager.database.module.GroupChannel;
import com.calrovia.utils.ViewUtil;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.adapter.BaseListViewAdapter;

public class EnterpriseGroupWindowAdapter extends BaseListViewAdapter<GroupChannel>
{

    /**
     * Built once with its bounds set so setCompoundDrawables can draw it; all rows share this
     * instance.
     */
    public Drawable drawable;
    private GroupChannel currentGroupChannel;

    public EnterpriseGroupWindowAdapter(Context context)
    {
        super(context);
        drawable = context.getResources().getDrawable(R.mipmap.white_doc);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    }

    public void setCurrentGroupChannel(GroupChannel currentGroupChannel) {
        this.currentGroupChannel = currentGroupChannel;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (null == convertView)
            convertView = LayoutInflater.from(mContext).inflate(R.layout.enterprise_group_window_item, parent, false);

        GroupChannel groupChannel = datas.get(position);

        // A null entry falls back to the first channel, so that row shows the first channel's
        // name.
        if (groupChannel==null){
            groupChannel=datas.get(0);
        }
        TextView gruop_name = (TextView) ViewUtil.getAdapterView(convertView, R.id.gruop_name);
        gruop_name.setText(groupChannel.getChannelname());
        if (groupChannel.getId()==currentGroupChannel.getId()) {
            gruop_name.setCompoundDrawables(drawable, null, null, null);
        }else {
            // Cleared explicitly because a reused row may still show the icon from a selected
            // channel.
            gruop_name.setCompoundDrawables(null, null, null, null);
        }
        return convertView;
    }

}
