/*
 * Shows the people who liked a group topic, one row each with avatar, name plus a liked-suffix
 * string and formatted time. Rows are recycled, and the data list and context come from
 * BaseListViewAdapter.
 */
package gz.calrovia.weidong.ui.activity.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.component.groupmanager.database.module.TopListThumbInfo;
import com.calrovia.utils.ViewUtil;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.adapter.BaseListViewAdapter;
import gz.calrovia.weidong.utils.ImageUtils;

/**
 * 圈子-话题-点赞列表
 */
public class GroupSupportAdapter extends BaseListViewAdapter<TopListThumbInfo> {
    public GroupSupportAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no recycled row is offered; after that the same row is refilled
            // below.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.group_support_item, null);
        }
        TopListThumbInfo data = datas.get(position);
        TextView time_tv = ViewUtil.getAdapterView(convertView, R.id.tv_time);
        TextView user_name = ViewUtil.getAdapterView(convertView, R.id.user_name);
        ImageView img_head = ViewUtil.getAdapterView(convertView, R.id.img_head);
        // The male avatar drawable serves as placeholder while the head image loads or if none is
        // given.
        ImageUtils.displayWithPlaceholder(data.getHeadimage(), img_head, R.drawable.btn_male);
        // The suffix comes from a string resource, so the displayed wording follows the device
        // locale.
        user_name.setText(data.getUsername() + mContext.getString(R.string.group_support_txt));
        time_tv.setText(data.getFormatTime());
        return convertView;
    }
}
