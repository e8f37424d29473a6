/*
 * Lists firmware update notes, one text row per string, using a view holder. A new row is inflated
 * and its holder stored as the view tag. A recycled row reuses the tagged holder and only rebinds
 * the text.
 */
package gz.calrovia.weidong.ui.activity.device.ota.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import gz.calrovia.weidong.R;

/**
 * @title 固件更新信息适配器
 */

public class UpdateInfoAdapter extends BaseItemAdapter<String> {

    public UpdateInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public View createItemView(int position, View convertView) {
        UpdateInfoHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_device_update_info, null);
            holder = new UpdateInfoHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (UpdateInfoHolder) convertView.getTag();
        }
        // Reads items directly. The position stays below getCount, which is zero while items is
        // unset, so no row is requested before setItems.
        holder.bind(items.get(position));
        return convertView;
    }

    class UpdateInfoHolder {
        TextView contentView;

        UpdateInfoHolder(View convertView) {
            contentView = (TextView) convertView.findViewById(R.id.ldui_content_tv);
        }

        public void bind(String content) {
            this.contentView.setText(content);
        }
    }

}
