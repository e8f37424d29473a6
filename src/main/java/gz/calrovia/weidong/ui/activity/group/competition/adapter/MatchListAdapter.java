/*
 * Binds MatchInfo entries to selectable competition rows with cover, title, brief, remaining quota
 * and divider. The list given to the constructor is kept by reference. SelectCompetitionActivity
 * appends pages to that same list and then calls notifyDataSetChanged, so getCount follows the
 * list as it grows. Rows are recycled through a MatchListViewHolder stored in the view tag.
 */
package gz.calrovia.weidong.ui.activity.group.competition.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.component.groupmanager.database.module.MatchInfo;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.utils.ImageUtils;

import java.util.List;

/**
 * 选择模块适配器
 */
public class MatchListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<MatchInfo> matches;

	public MatchListAdapter(Context context, List<MatchInfo> matches) {
		this.context = context;
		this.matches = matches;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return matches.size();
	}

	@Override
	public Object getItem(int position) {
		return matches.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MatchListViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.select_cmp_item, null);
			holder = new MatchListViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.cmp_img);
			holder.title = (TextView) convertView.findViewById(R.id.cmp_title);
			holder.brief = (TextView) convertView.findViewById(R.id.cmp_dsc);
			holder.divider = (TextView) convertView.findViewById(R.id.select_module_line);
			holder.quota = (TextView) convertView.findViewById(R.id.surplus_places);
			convertView.setTag(holder);
		} else {
			holder = (MatchListViewHolder) convertView.getTag();
		}

		MatchInfo cmp = matches.get(position);
		// 设置图片
		holder.image.setScaleType(ImageView.ScaleType.CENTER);
		ImageUtils.displayRoundedCenter(cmp.getCoverImg(), holder.image);
		holder.title.setText(cmp.getTitle());
		// 设置健康赛的简单描述
		holder.brief.setText(cmp.getBrief());
		// 名额为0时显示默认文案，否则显示剩余名额
		if ((cmp.getGroupQuota() == 0) || Integer.valueOf(cmp.getGroupQuota()) == null) {
			holder.quota.setText(context.getResources().getString(R.string.match_module_counts));
		} else {
			// Remaining quota is the quota minus joined groups, followed by the 个 suffix; for
			// example, quota 10 with 3 joined shows "7个".
			holder.quota.setText(cmp.getGroupQuota() - cmp.getJoinGroups() + "个");
		}

		// 当列表中有多个健康赛，其最后一条item不显示底部的分隔线
		if ((matches.size() > 0) && (position == matches.size() - 1)) {
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}

		return convertView;

	}

	class MatchListViewHolder {
		ImageView image;// 图片
		TextView title; // 标题
		TextView brief; // 实体描述
		TextView quota; // 剩余数量
		TextView divider; //最后一条item，不显示分隔线
	}

}
