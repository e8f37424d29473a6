/*
 * Single-row list adapter that shows a tip text and a text view for turning on location. The row
 * is inflated once and reused; its click goes to a listener set through setTipsClickListener, or
 * by default opens the location settings through DeviceBindUtils. setTips changes the text and
 * refreshes the row.
 */
package gz.calrovia.weidong.ui.activity.location;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrovia.common.util.UiUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.utils.DeviceBindUtils;

public class OpenGpsAdapter extends BaseAdapter {
    private Context context;
    private String tips;
    private View.OnClickListener tipsClickListener;

    public OpenGpsAdapter(Context context) {
        this.context = context;
    }

    public OpenGpsAdapter(Context context, String tips) {
        this.context = context;
        this.tips = tips;
    }

    /**
     * 设置提示文字
     *
     * @param tips 标签文字
     */
    public void setTips(String tips) {
        this.tips = tips;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Always exactly one row; getItem and getItemId return the fixed values null and 0.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The click listener is chosen only when the row is inflated, so setTipsClickListener
        // takes effect only if called before the row is first drawn.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.open_gps_item_view, null);
            TextView openGpsView = (TextView) convertView.findViewById(R.id.open_gps_text);
            if (tipsClickListener == null) {
                openGpsView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DeviceBindUtils.openLocationSettings(context);
                    }
                });
            } else {
                openGpsView.setOnClickListener(tipsClickListener);
            }
        }

        TextView txtTips = (TextView) UiUtils.findView(convertView, R.id.tips);
        // A null tip keeps whatever text the layout or an earlier call set.
        if (tips != null) {
            txtTips.setText(tips);
        }
        return convertView;
    }

    public void setTipsClickListener(View.OnClickListener tipsClickListener) {
        this.tipsClickListener = tipsClickListener;
    }
}
