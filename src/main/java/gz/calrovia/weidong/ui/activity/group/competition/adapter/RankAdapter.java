/*
 * Binds RankInfo entries to ranking rows with group avatar, rank, group name and result. getCount
 * limits the rows to three when topThree is set and at least three ranks exist, and getView uses
 * that count to hide the divider on the last displayed row. Rank 1 shows an icon instead of a
 * number. Other ranks switch the text size between a fixed 18 and the layout default captured at
 * inflation.
 */
package gz.calrovia.weidong.ui.activity.group.competition.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.component.groupmanager.database.module.RankInfo;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.utils.ImageUtils;

import java.util.List;

/**
 * 排名适配器
 * topThree为true时最多显示前三名，否则显示所有排名
 */
public class RankAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<RankInfo> ranks;
	/**
	 * Holds the row most recently bound; getView reassigns it on every call.
	 */
	private RankViewHolder holder;
	private boolean topThree;

	public RankAdapter(Context context, List<RankInfo> ranks, boolean topThree) {
		this.context = context;
		this.ranks = ranks;
		this.topThree = topThree;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// For example, five ranks give 3 with topThree and 5 without; two ranks give 2 either way.
		if (ranks.size() >= 3) {
			// 显示排名行数，topThree==true，显示前三名；false，显示所有排名
			if (topThree) {
				return 3;
			} else {
				return ranks.size();
			}
		} else {
			return ranks.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return ranks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.cmp_recode_list_item, null);
			holder = new RankViewHolder();
			holder.headImg = (ImageView) convertView.findViewById(R.id.headImg);
			holder.rankId = (TextView) convertView.findViewById(R.id.rankId);
			holder.numberOne = (ImageView) convertView.findViewById(R.id.number_one);
			holder.nickName = (TextView) convertView.findViewById(R.id.nickName);
			holder.steps = (TextView) convertView.findViewById(R.id.recode_steps);
			holder.divider = convertView.findViewById(R.id.line);
			// Captured in pixels from the freshly inflated layout before any size change, so
			// recycled rows can be restored to it.
			holder.defaultRankTextSize = holder.rankId.getTextSize();

			convertView.setTag(holder);
		} else {
			holder = (RankViewHolder) convertView.getTag();
		}

		RankInfo rank = ranks.get(position);
		// Rank 1 hides the number and shows the icon; every other rank does the reverse.
		if (rank.getRank() == 1) {
			holder.rankId.setVisibility(View.GONE);
			holder.numberOne.setVisibility(View.VISIBLE);
		} else {
			// setTextSize(18) uses scaled-pixel units. The else branch restores the pixel default,
			// which is needed because a recycled row may still carry size 18.
			if (rank.getRank() >= 10) {// 两位数及以上的排名将字号设为18
				holder.rankId.setVisibility(View.VISIBLE);
				holder.rankId.setTextSize(18);
				holder.rankId.setText(String.valueOf(rank.getRank()));
				holder.numberOne.setVisibility(View.GONE);
			} else {
				holder.rankId.setVisibility(View.VISIBLE);
				holder.rankId.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.defaultRankTextSize);
				holder.rankId.setText(String.valueOf(rank.getRank()));
				holder.numberOne.setVisibility(View.GONE);
			}

		}
		holder.headImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageUtils.displayWithPlaceholder(rank.getGroupImg(), holder.headImg, R.mipmap.group_head);
		holder.nickName.setText(rank.getGroupName());
		// The result is shown truncated to an integer.
		holder.steps.setText(String.valueOf((int)rank.getResult()));
		// Compared against getCount rather than ranks.size(), so with topThree the third row is
		// treated as last and loses its divider even when more ranks exist. INVISIBLE keeps the
		// divider's space in the layout.
		if (position == getCount() - 1) {
			holder.divider.setVisibility(View.INVISIBLE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	class RankViewHolder {
		ImageView headImg;// 群头像
		TextView rankId;// 排名
		ImageView numberOne;// “第一名”图标
		TextView nickName;// 群名字
		TextView steps;// 成绩
		View divider;
		float defaultRankTextSize;
	}
}
