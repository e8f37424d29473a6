/*
 * Binds a list of group members into rows that show nickname, avatar and a holder label. getView
 * reuses recycled rows through a MemberHolder stored as the row's tag. The label is shown only on
 * the row whose member user id equals the id passed to setHolderId.
 */
package gz.calrovia.weidong.ui.activity.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.component.groupmanager.database.module.GroupMember;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.utils.ImageUtils;
import gz.calrovia.weidong.utils.TextFormatUtils;

import java.util.List;

public class GroupMemberAdapter extends BaseAdapter
{
	private Context context;
	private List<GroupMember> members;
	/** The group holder's user id: only the holder's row shows the holder label. */
	private long holderId;
	public GroupMemberAdapter(Context context, List<GroupMember> members)
	{
		this.context = context;
		this.members = members;
	}

	/**
	 * Only stores the id. Rows already on screen keep their old label until the list rebinds them,
	 * for example after notifyDataSetChanged.
	 */
	public void setHolderId(long holderId)
	{
		this.holderId = holderId;
	}

	@Override
	public int getCount()
	{
		return members.size();
	}

	@Override
	public Object getItem(int position)
	{
		return members.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Positions double as ids, so ids do not stay the same when the member list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		MemberHolder holder = null;
		// A new row is inflated and its views are looked up once; later binds read them back from
		// the tag.
		if(convertView == null)
		{
			holder = new MemberHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_group_member, null);
			holder.layout = convertView.findViewById(R.id.layout_group_member);
			holder.nameText = (TextView)convertView.findViewById(R.id.tv_name);
			holder.groupText = (TextView)convertView.findViewById(R.id.tv_group_holder);
			holder.avatar = (ImageView)convertView.findViewById(R.id.riv_avatar);
			convertView.setTag(holder);
		}
		else
		{
			holder = (MemberHolder)convertView.getTag();
		}

		 final GroupMember member = members.get(position);
		 holder.nameText.setText(member.getNickname());
		 // Visibility is set for both outcomes because a recycled row may still carry the label
		 // from another member.
		 holder.groupText.setVisibility(member.getUserId() == holderId ? View.VISIBLE : View.GONE);
		 // The head image URL gets the default size appended before loading, with the default head
		 // image as placeholder.
		 ImageUtils.displayWithPlaceholder(TextFormatUtils.appendDefaultImageSize(member.getHeadImg()), holder.avatar,R.mipmap.img_head);
		return convertView;
	}

	class MemberHolder
	{
		private View layout;
		/** 昵称 */
		private TextView nameText;
		private TextView groupText;
		/** 圆形头像 */
		private ImageView avatar;
	}
}
