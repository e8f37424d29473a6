/*
 * Adapts a flat list of GroupInfo to group rows. getView reuses a GroupViewHolder kept in the
 * row's tag, and bindItem fills the fields for the current position. Its else branches clear
 * labels and the level badge so a recycled row does not keep them. The name is highlighted against
 * the key set through setKey, and tapping a row opens EnterpriseGroupActivity for that group.
 */
package gz.calrovia.weidong.ui.activity.group.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovia.common.StringUtil;
import com.calrovia.component.groupmanager.database.module.GroupInfo;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.activity.group.EnterpriseGroupActivity;
import gz.calrovia.weidong.ui.view.MultipleLinearLayout;
import gz.calrovia.weidong.utils.ImageUtils;
import gz.calrovia.weidong.utils.TextFormatUtils;
import gz.calrovia.weidong.utils.TextHighlighter;

import java.util.List;

public class GroupListAdapter extends BaseAdapter {

    /**
     * Eight level badges. bindItem picks index (level - 1) % 8, so level 1 uses the first and
     * level 9 wraps back to it.
     */
    private int[] levelIcons={R.mipmap.group_levle1,R.mipmap.group_levle2,R.mipmap.group_levle3,R.mipmap.group_levle4,R.mipmap.group_levle5,
            R.mipmap.group_levle6,R.mipmap.group_levle7,R.mipmap.group_levles};
	private Context context;
	private LayoutInflater inflater;
	private List<GroupInfo> groups;
	/**
	 * Set only by the three-argument constructor; it stays null with the two-argument one.
	 */
	OnGroupItemListener listener;
	/**
	 * Search text for highlighting matches in group names; null until setKey is called.
	 */
	private String key;

	/**
	 * groups is held by reference, so changes made to that list show after notifyDataSetChanged.
	 */
	public GroupListAdapter(Context context, List<GroupInfo> groups) {
		this.context = context;
		this.groups = groups;
		this.inflater = LayoutInflater.from(context);
	}

	public GroupListAdapter(Context context, List<GroupInfo> groups, OnGroupItemListener mListener) {
		this(context, groups);
		this.listener = mListener;
	}

	public interface OnGroupItemListener {
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupViewHolder viewHolder;
		// Inflating against the parent without attaching lets the row take its layout params from
		// the list. The holder looks up the child views once per inflated row.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.group_main_item, parent, false);
			viewHolder = new GroupViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GroupViewHolder) convertView.getTag();
		}
		bindItem(viewHolder, position);
		return convertView;
	}

	/**
	 * Each step overwrites what a recycled row showed before: address, owner labels, tags, icon,
	 * name, click target, level badge and member count.
	 */
	private void bindItem(GroupViewHolder holder, int position) {
		final GroupInfo groupInfo = groups.get(position);
		String head = groupInfo.getIcon();
		int level = groupInfo.getLevel();
		// The address shows only when both city and area are present, joined as city·area.
		// Otherwise INVISIBLE keeps its space in the row.
		if (!TextUtils.isEmpty(groupInfo.getArea()) && !TextUtils.isEmpty(groupInfo.getCity())) {
			holder.addressView.setText(groupInfo.getCity() + "·" + groupInfo.getArea());
			holder.addressView.setVisibility(View.VISIBLE);
		}else {
			holder.addressView.setVisibility(View.INVISIBLE);
		}
		long owerId = groupInfo.getOwner();
		// Both owner labels show only for groups the current user owns.
		if (CalroviaApplication.getCurrentUserId() == owerId) {
			holder.ownerLabel.setVisibility(View.VISIBLE);
			holder.masterLabel.setVisibility(View.VISIBLE);
		}else {
			holder.ownerLabel.setVisibility(View.GONE);
			holder.masterLabel.setVisibility(View.GONE);
		}
		// Old labels are removed first because a recycled row may hold another group's labels.
		if (groupInfo.getLabelList() != null && !groupInfo.getLabelList().isEmpty()) {
			holder.labelsLayout.removeAllViews();
			for (int i = 0; i < groupInfo.getLabelList().size(); i++) {
				String name = groupInfo.getLabelList().get(i);
				TextView textView = createLabelView(name);
				// Empty labels come back as null and are skipped.
				if (textView != null)
					holder.labelsLayout.addView(textView);
			}
			holder.labelsLayout.setVisibility(View.VISIBLE);
		} else {
			holder.labelsLayout.removeAllViews();
		}
		TextFormatUtils.appendDefaultImageSize(head);
		// The icon loads rounded and center-cropped, with group_head as the placeholder resource.
		ImageUtils.displayCenterCropRounded(groupInfo.getIcon(), holder.headView, R.mipmap.group_head);
		// When highlight returns null the plain name is shown instead.
		SpannableString sStr = TextHighlighter.highlight(
				context.getResources().getColor(R.color.groupmain_head), groupInfo.getName(), getKey());
		if (sStr != null)
			holder.nameView.setText(sStr);
		else
			holder.nameView.setText(groupInfo.getName());
		// groupInfo is captured per bind, and each bind replaces the listener, so a recycled row
		// opens its current group. The GroupInfo goes into the Intent as an extra.
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, EnterpriseGroupActivity.class);
				intent.putExtra(EnterpriseGroupActivity.EXTRA_GROUP_ID, groupInfo.getGroupid());
				intent.putExtra(EnterpriseGroupActivity.EXTRA_ENTER_TYPE, EnterpriseGroupActivity.ENTER_TYPE_GROUP_LIST);
				intent.putExtra(EnterpriseGroupActivity.EXTRA_GROUP_INFO, groupInfo);
				context.startActivity(intent);
			}
		});
		// For level 0 or below the background is cleared, so a recycled row shows no level icon.
		if (level > 0) {
			holder.levelView.setBackgroundResource(levelIcons[(level  - 1) % 8]);
		} else {
			holder.levelView.setBackgroundResource(0);
		}
		// Concatenating with an empty string passes a CharSequence. An int given to setText would
		// be read as a string resource id.
		holder.memberCountView.setText("" + groupInfo.getMembernumber());
	}

	/**
	 * Builds one label view with text size 10, centered, using the typeface from
	 * getDinCondMediumTypeface, the group-label background and gray text.
	 */
	private TextView createLabelView(String name) {
		if (StringUtil.isEmpty(name)) {
            return null;
        }
        TextView label = new TextView(context);
        label.setTextSize(10);
        label.setTypeface(CalroviaApplication.getDinCondMediumTypeface());
        label.setGravity(Gravity.CENTER);
        label.setText(name);
        label.setBackgroundResource(R.drawable.shape_rect_with_mian_label);
        label.setTextColor(context.getResources().getColor(R.color.text_gray_color));
        return label;
	}

	/**
	 * Caches the row's child views, found once when the row is inflated.
	 */
	class GroupViewHolder {
		ImageView headView;
		ImageView levelView;
		TextView nameView;
		TextView memberCountView;
		TextView ownerLabel;
		TextView masterLabel;
		TextView addGroupView;
		TextView addressView;
		ImageView arrowView;
		TextView lineView;
		LinearLayout contentLayout;
		LinearLayout emptyLayout;
		MultipleLinearLayout labelsLayout;
		FrameLayout itemLayout;

		public GroupViewHolder(View view) {
			masterLabel = (TextView) view.findViewById(R.id.tv_group_master);
			nameView = (TextView) view.findViewById(R.id.tv_groupname);
			headView = (ImageView) view.findViewById(R.id.img_head);
			levelView = (ImageView) view.findViewById(R.id.img_level);
			memberCountView = (TextView) view.findViewById(R.id.tv_member);
			ownerLabel = (TextView) view.findViewById(R.id.tv_qunzhu);
			addGroupView = (TextView) view.findViewById(R.id.tv_addgroup);
			addressView = (TextView) view.findViewById(R.id.tv_address);
			arrowView = (ImageView) view.findViewById(R.id.iv_right_arrow);
			lineView = (TextView) view.findViewById(R.id.tv_line_litview);
			contentLayout = (LinearLayout) view.findViewById(R.id.layout_big);
			emptyLayout = (LinearLayout) view.findViewById(R.id.layout_nodata);
			labelsLayout = (MultipleLinearLayout) view.findViewById(R.id.layout_labels);
			itemLayout = (FrameLayout) view.findViewById(R.id.group_main_item);
		}
	}

}
