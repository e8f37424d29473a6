package gz.calrovia.weidong.ui.activity.group.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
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

/**
 * 群组列表
 */

public class GroupListAdapter extends BaseAdapter
{
	OnGroupItemListener listener;
	Context context;
	List<GroupInfo> groups;
	private LayoutInflater inflater;

	/**
	 * Eight icons, one per level from 1 to 8; getView picks one with (level - 1) % 8.
	 */
	private int[] levelIcons; // 群等级
	private String key;

	public GroupListAdapter(Context context, List<GroupInfo> groups, OnGroupItemListener mListener)
	{
		// Order matters: entry i is the icon for level i + 1, and levels above 8 wrap back to the
		// start.
		levelIcons = new int[] { R.mipmap.group_levle1, R.mipmap.group_levle2, R.mipmap.group_levle3,
				R.mipmap.group_levle4, R.mipmap.group_levle5, R.mipmap.group_levle6, R.mipmap.group_levle7,
				R.mipmap.group_levles };

		this.context = context;
		inflater = LayoutInflater.from(context);
		this.groups = groups;
		this.listener = mListener;
	}

	public interface OnGroupItemListener
	{

	}

	/**
	 * The key is read through getKey on every getView call, so a new key only shows on rows bound
	 * after it is set.
	 */
	public void setKey(String key)
	{
		Log.i("xyz", "setKey: " + key);
		this.key = key;
	}

	public String getKey()
	{
		return key;
	}

	@Override
	public int getCount()
	{
		return groups.size();
	}

	@Override
	public Object getItem(int position)
	{

		return groups.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A row is inflated and its views cached in a GroupViewHolder tag only when convertView is
		// null; otherwise the cached holder is reused.
		GroupViewHolder viewHolder;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.group_main_item, null);
			viewHolder = new GroupViewHolder();
			viewHolder.lineView = (TextView) convertView.findViewById(R.id.tv_line_litview);
			viewHolder.bigLayout = (LinearLayout) convertView.findViewById(R.id.layout_big);
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_groupname);
			viewHolder.headImage = (ImageView) convertView.findViewById(R.id.img_head);
			viewHolder.levelImage = (ImageView) convertView.findViewById(R.id.img_level);
			viewHolder.memberText = (TextView) convertView.findViewById(R.id.tv_member);
			viewHolder.ownerText = (TextView) convertView.findViewById(R.id.tv_qunzhu);
			viewHolder.addText = (TextView) convertView.findViewById(R.id.tv_addgroup);
			viewHolder.addressText = (TextView) convertView.findViewById(R.id.tv_address);
			viewHolder.masterText = (TextView) convertView.findViewById(R.id.tv_group_master);
			viewHolder.itemLayout = (FrameLayout) convertView.findViewById(R.id.group_main_item);
			viewHolder.labelLayout = (MultipleLinearLayout) convertView.findViewById(R.id.layout_labels);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (GroupViewHolder) convertView.getTag();
		}

		final GroupInfo groupInfo = groups.get(position);
		String head = groupInfo.getIcon();
		int level = groupInfo.getLevel();
		//是否加入群标记
		boolean marked = groupInfo.getIsjoined();

		

		long uid = groupInfo.getOwner();
		// The address shows only when both city and area are non-empty, as "city·area". INVISIBLE
		// keeps its space in the row.
		if (TextUtils.isEmpty(groupInfo.getArea()) || TextUtils.isEmpty(groupInfo.getCity()))
		{
			viewHolder.addressText.setVisibility(View.INVISIBLE);
		}
		else
		{
			String address = groupInfo.getCity() + "·" + groupInfo.getArea();
			viewHolder.addressText.setText(address);
			viewHolder.addressText.setVisibility(View.VISIBLE);
		}
		// Both owner marks show only when the signed-in user id equals the group's owner id.
		if (CalroviaApplication.getLoginUserId2() == uid)
		{
			viewHolder.ownerText.setVisibility(View.VISIBLE);
			viewHolder.masterText.setVisibility(View.VISIBLE);
		}
		else
		{
			viewHolder.ownerText.setVisibility(View.GONE);
			viewHolder.masterText.setVisibility(View.GONE);
		}

		String headUrl = TextFormatUtils.appendDefaultImageSize(head);
		// img_head url格式修整
		ImageUtils.displayCenterCropRounded(groupInfo.getIcon(), viewHolder.headImage, R.mipmap.group_head);

		// The highlighter may return null; then the plain group name is shown instead.
		SpannableString sStr = TextHighlighter.highlight(
				convertView.getResources().getColor(R.color.groupmain_head), groupInfo.getName(), getKey());
		if (sStr != null)
			viewHolder.nameText.setText(sStr);
		else
			viewHolder.nameText.setText(groupInfo.getName());

		if (level > 0)
		{
			// Example: level 3 gives levelIcons[2], level 8 gives index 7, and level 9 wraps to
			// index 0. Levels of zero or below set no icon here.
			viewHolder.levelImage.setBackgroundResource(levelIcons[(level - 1) % 8]);
		}

		// Appending "" passes the count as text, so setText shows the number itself.
		viewHolder.memberText.setText(groupInfo.getMembernumber() + "");
		ImageView rightArrowImage = (ImageView) convertView.findViewById(R.id.iv_right_arrow);
		
		{
			// The GroupInfo goes into the Intent as an extra, so it must stay storable as one.
			viewHolder.itemLayout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// groupInfo is captured per bind, and each bind replaces the listener, so a
					// recycled row opens its current group.
					if (groupInfo != null)
					{
						Intent intent = new Intent(context, EnterpriseGroupActivity.class);
						intent.putExtra(EnterpriseGroupActivity.EXTRA_GROUP_ID, groupInfo.getGroupid());
						intent.putExtra(EnterpriseGroupActivity.EXTRA_ENTER_TYPE, EnterpriseGroupActivity.ENTER_TYPE_GROUP_LIST);
						intent.putExtra(EnterpriseGroupActivity.EXTRA_GROUP_INFO, groupInfo);
						context.startActivity(intent);
					}
				}
			});
		}

		long masterId = groupInfo.getOwner();
		// Same owner check as above, applied again to ownerText only.
		if (CalroviaApplication.getLoginUserId2() == masterId)
		{
			viewHolder.ownerText.setVisibility(View.VISIBLE);
		}
		else
		{
			viewHolder.ownerText.setVisibility(View.GONE);
		}

		// 群标签
		if (groupInfo.getLabelList() != null && !groupInfo.getLabelList().isEmpty())
		{
			// The old labels are removed first so a recycled row does not keep the previous
			// group's labels. Empty labels come back as null and are skipped.
			viewHolder.labelLayout.removeAllViews();
			for (int i = 0; i < groupInfo.getLabelList().size(); i++)
			{
				TextView textView = createLabelView(groupInfo.getLabelList().get(i));
				if (textView != null)
					viewHolder.labelLayout.addView(textView);
			}
			viewHolder.labelLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			viewHolder.labelLayout.removeAllViews();
		}

		LinearLayout lineLayout = (LinearLayout) convertView.findViewById(R.id.layout_line_bottom);
		LinearLayout bigaLayout = (LinearLayout) convertView.findViewById(R.id.layout_big);
		
		return convertView;
	}

	/**
	 * Returns null for an empty label, so callers must check. The text size of 10 is in sp.
	 */
	private TextView createLabelView(String label)
	{
		if (StringUtil.isEmpty(label))
			return null;
		TextView labelView = new TextView(context);
		labelView.setTextSize(10);
		labelView.setTypeface(CalroviaApplication.getTypeface());
		labelView.setGravity(Gravity.CENTER);
		labelView.setText(label);
		labelView.setBackgroundResource(R.drawable.shape_rect_with_mian_label);
		labelView.setTextColor(context.getResources().getColor(R.color.text_gray_color));
		return labelView;
	}

	/**
	 * Views of one group row, found once and kept as the row's tag.
	 */
	static class GroupViewHolder
	{
		TextView lineView; 
		LinearLayout bigLayout;
		ImageView headImage;
		TextView nameText;

		ImageView levelImage;// 等级
		TextView memberText;// 人员数量
		TextView ownerText;// 群主标记

		TextView addText;// 参加标记
		TextView addressText;// 地址

		TextView masterText;
		FrameLayout itemLayout;

		MultipleLinearLayout labelLayout;
	}

}
