/*
 * Lists users who gave a like. Each row shows the avatar, the username followed by a fixed string
 * resource, and a preformatted time. Rows come from the base class's items field, which this
 * constructor does not set.
 */
package gz.calrovia.weidong.ui.activity.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.common.view.DisplayUtils;
import com.calrovia.component.groupmanager.database.module.TopListThumbInfo;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.adapter.BaseListAdapter;
import gz.calrovia.weidong.utils.ImageUtils;
import gz.calrovia.weidong.utils.TextFormatUtils;

public class ThumbListAdapter extends BaseListAdapter<TopListThumbInfo> {

	public ThumbListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with a null parent means the root's layout parameters from the XML are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.group_support_item, null);
		}
		TopListThumbInfo info = items.get(position);
		TextView timeText = DisplayUtils.findView(convertView, R.id.tv_time);
		TextView nameText = DisplayUtils.findView(convertView, R.id.user_name);
		ImageView headImage = DisplayUtils.findView(convertView, R.id.img_head);
		
		// The avatar URL gets the default size appended, and btn_male is shown until it loads or
		// if loading fails.
		ImageUtils.displayWithPlaceholder(TextFormatUtils.appendDefaultImageSize(info.getHeadimage()), headImage, R.drawable.btn_male);
		// The name and the support text are joined with no separator added here.
		nameText.setText(info.getUsername()+context.getString(R.string.group_support_txt));
		timeText.setText(info.getFormatTime());
		return convertView;
	}

}
