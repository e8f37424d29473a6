/*
 * Binds `NotifyApp` items to list rows, each with a name and an on/off switch. A switch change is
 * passed to one optional `OnAppCheckedListener`. While the adapter is not editable, rows are
 * greyed and their switches are forced off.
 */
package gz.calrovia.weidong.ui.activity.device.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrovia.common.utils.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.view.device.SlipButton;

import java.util.List;

public class NotifyAppAdapter extends BaseAdapter {
	private Context context;
	private List<NotifyApp> apps;
	private OnAppCheckedListener listener;
	private boolean editable = false;

	public NotifyAppAdapter(Context ctx, List<NotifyApp> apps){
		this.context = ctx;
		this.apps = apps;
	}

	/**
	 * Calls `notifyDataSetChanged` so that visible rows are rebound with the new colours and
	 * switch states.
	 */
	public void setEditable(boolean editable){
		this.editable = editable;
		this.notifyDataSetChanged();
	}

	public void setOnCheckedListener(OnAppCheckedListener listener){
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return apps.size();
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
		// Recycled rows are reused as they are, so every view property below is set again on each
		// bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_device_msg_push, null);
		}
		TextView tvMsgContent = DisplayUtils.findView(convertView, R.id.tvWechat);
		final SlipButton btnMessage = DisplayUtils.findView(convertView, R.id.tvWechatSlip);
		View notifyAllInfoLine = DisplayUtils.findView(convertView, R.id.line);
		notifyAllInfoLine.setVisibility(View.VISIBLE);
		// The divider is hidden only on the last row, so no line is drawn below the list.
		if (position == apps.size() - 1) {
			notifyAllInfoLine.setVisibility(View.GONE);
		}

		NotifyApp app = apps.get(position);
		tvMsgContent.setText(app.getName());
		if (editable) {
			tvMsgContent.setTextColor(CalroviaApplication.getColorById(R.color.text_normal_title));
			btnMessage.setCheck(app.isEnabled() ? true : false);
		} else {
			tvMsgContent.setTextColor(CalroviaApplication.getColorById(R.color.tx_normal_sub_title));
			btnMessage.setCheck(false);
		}
		final NotifyApp finalApp = app;
		// The listener is replaced on every bind so that a recycled row reports its current app.
		// When not editable, the switch is snapped back off, but the change is still passed to the
		// listener.
		btnMessage.setOnChangedListener(new SlipButton.OnChangedListener() {

			@Override
			public void OnChanged(boolean checked) {
				if (!editable) {
					btnMessage.setCheck(false);
				}
				notifyChecked(finalApp, checked);
			}
		});
		return convertView;
	}

	private void notifyChecked(NotifyApp app, boolean checked){
		if(listener !=null){
			listener.onAppChecked(app, checked);
		}
	}

	public interface OnAppCheckedListener {
		void onAppChecked(NotifyApp app, boolean enable);
	}
}
