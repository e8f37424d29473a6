/*
 * Binds each MatchInfoDetail to a competition row showing cover, status label, title, start and
 * end times, goal with unit, and a progress bar. getView reuses rows through a
 * MatchDetailViewHolder stored in the view tag. It rebinds every field on each call, because a
 * recycled row still carries values from its previous item. The list given to the constructor is
 * kept by reference and read directly for the count and the items.
 */
package gz.calrovia.weidong.ui.activity.group.competition.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrovia.common.DateUtils2;
import com.calrovia.component.groupmanager.database.module.AwardInfo;
import com.calrovia.component.groupmanager.database.module.MatchInfo;
import com.calrovia.component.groupmanager.database.module.MatchInfoDetail;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.utils.DateFormats;
import gz.calrovia.weidong.utils.ImageUtils;

import java.util.List;

/**
 * 健康赛详情列表适配器
 */
public class MatchDetailAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<MatchInfoDetail> details;

	public MatchDetailAdapter(Context context, List<MatchInfoDetail> details) {
		this.context = context;
		this.details = details;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return details.size();
	}

	@Override
	public Object getItem(int position) {
		return details.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MatchDetailViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.cmp_group_list_item, null);
			holder = new MatchDetailViewHolder();
			holder.photo = (ImageView) convertView.findViewById(R.id.group_photo);
			holder.status = (TextView) convertView.findViewById(R.id.cmp_status);
			holder.title = (TextView) convertView.findViewById(R.id.group_title);
			holder.startTime = (TextView) convertView.findViewById(R.id.group_start_time);
			holder.endTime = (TextView) convertView.findViewById(R.id.group_end_time);
			holder.unit = (TextView) convertView.findViewById(R.id.cmp_group_unit);
			holder.target = (TextView) convertView.findViewById(R.id.group_cmp_target);
			holder.divider = (TextView) convertView.findViewById(R.id.cmp_divider_line);
			holder.progress = (ProgressBar) convertView.findViewById(R.id.group_progressBar);
			convertView.setTag(holder);
		} else {
			holder = (MatchDetailViewHolder) convertView.getTag();
		}

		MatchInfo info = details.get(position).getMatchInfo();
		AwardInfo awardinfo = details.get(position).getAwardInfo();
		// 根据比赛状态和颁奖状态设置状态标签
		if (info.getMatchStatus() == 1) {
			holder.status.setEnabled(false);
			holder.status.setText(context.getResources().getString(R.string.match_status1));
		}
		else if (info.getMatchStatus() == 2) {
			holder.status.setEnabled(true);
			holder.status.setText(context.getResources().getString(R.string.match_status4));
		}
		else if (info.getMatchStatus() == 3) {
			holder.status.setEnabled(false);
			holder.status.setText(context.getResources().getString(R.string.match_status3));
		}
		else if (awardinfo.getStatus() == 0) {
			holder.status.setEnabled(false);
			holder.status.setText(context.getResources().getString(R.string.match_status3));
		}
		// 颁奖中
		else if (awardinfo.getStatus() == 1) {
			holder.status.setEnabled(true);
			holder.status.setText(context.getResources().getString(R.string.awarding));
		}
		else {
			holder.status.setEnabled(false);
			holder.status.setText(context.getResources().getString(R.string.match_status3));
		}
		holder.title.setText(info.getTitle());
		// 	开始时间
		String startTime = DateUtils2.format(DateFormats.getMonthDayTimeFormat(), info.getBeginDate());
		// 截止时间
		String endTime = DateUtils2.format(DateFormats.getMonthDayTimeFormat(), info.getEndDate());
		// Both dates are formatted with the same month-day-time pattern from DateFormats.
		holder.startTime.setText(startTime);
		holder.endTime.setText(endTime);
		holder.unit.setText(info.getGoalUnit());
		// A null cover clears the image view.
		if (info.getCoverImg() != null) {
			// The CENTER scale type is set only in this branch, so a recycled row with a null
			// cover keeps whatever scale type it had before.
			holder.photo.setScaleType(ImageView.ScaleType.CENTER);
			ImageUtils.displayRoundedCenter(info.getCoverImg(), holder.photo);
		} else {
			ImageUtils.displayRoundedCenter(null, holder.photo);
		}

		// The last row hides its divider and all others show it, which also restores dividers on
		// recycled rows.
		if ((details.size() > 0) && (position == details.size() - 1)) {
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}
		// The goal value is shown truncated to an integer.
		holder.target.setText(String.valueOf((int) info.getGoalValue()));

		int progress = (int)(info.getProgress() / info.getGoalValue() * 100);
		holder.progress.setProgress(progress);
		return convertView;

	}

	/**
	 * Caches a row's child views so recycled rows skip repeated findViewById lookups.
	 */
	class MatchDetailViewHolder {
		ImageView photo; // 健康赛的图片
		TextView status;// 状态，进行中，颁奖中，已结束等
		TextView title; // 标题
		TextView startTime;// 开始时间
		TextView endTime;// 结束时间
		TextView target;// 目标值
		TextView unit;// 目标值对应的单位
		TextView divider; //最后一条item，不显示分隔线
		ProgressBar progress;// 完成进度
	}

}
