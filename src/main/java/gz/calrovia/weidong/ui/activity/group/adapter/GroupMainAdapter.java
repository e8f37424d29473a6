/*
 * Feeds a pinned-header sectioned list in which each TreeNode is one section: headStr becomes the
 * header text and datalist the rows. Rows cast entries to GroupInfo, so despite the type parameter
 * every datalist must hold GroupInfo objects. A row whose id is -1 shows the no-data layout
 * instead of group details. Groups of type 4 get a summary and a join button that reports taps to
 * the IGroupAddListener with the id, group id and row position; setData swaps in new sections and
 * refreshes.
 */
package gz.calrovia.weidong.ui.activity.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovia.component.groupmanager.database.module.GroupInfo;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.view.pinnedheaderlistview.SectionedBaseAdapter;
import gz.calrovia.weidong.utils.ImageUtils;

import java.util.List;

public class GroupMainAdapter<T> extends SectionedBaseAdapter {
	public List<TreeNode<T>> treeNodes;
	public Context context;
	/**
	 * Eight icons indexed 0 to 7, so level 8 uses the last one.
	 */
	private int[] levelMipmap = { R.mipmap.group_levle1,
			R.mipmap.group_levle2, 
			R.mipmap.group_levle3,
			R.mipmap.group_levle4, 
			R.mipmap.group_levle5,
			R.mipmap.group_levle6, 
			R.mipmap.group_levle7,
			R.mipmap.group_levles, };
	/**
	 * Must be non-null whenever an unjoined type-4 group can be shown, since its button calls it.
	 */
	IGroupAddListener addListener;
	
	public GroupMainAdapter(Context context, List<TreeNode<T>> treeNodes,IGroupAddListener addListener) {
		this.context = context;
		this.treeNodes = treeNodes;
		this.addListener=addListener;
	}
	/**
	 * Replaces the sections and redraws at once.
	 */
	public void setData(List<TreeNode<T>> treeNodes) {
		this.treeNodes=treeNodes;
		this.notifyDataSetChanged();
	}
	@Override
	public Object getItem(int section, int position) {
		return null;
	}

	@Override
	public long getItemId(int section, int position) {
		return 0;
	}

	@Override
	public int getSectionCount() {
		return treeNodes.size();
	}

	@Override
	public int getCountForSection(int section) {
		// Every section's datalist must be non-null; an empty one gives a header with no rows.
		return treeNodes.get(section).datalist.size();
	}

	@Override
	public View getItemView(final int section, final int position, View convertView, ViewGroup parent) {
		// Cast before any view work, so a non-GroupInfo entry fails here.
		final GroupInfo info = (GroupInfo) treeNodes.get(section).datalist.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.group_main_item, null);
			holder = new ViewHolder();
			holder.tv_line_litview=(TextView) convertView.findViewById(R.id.tv_line_litview);
			holder.layout_big=(LinearLayout) convertView.findViewById(R.id.layout_big);
			holder.layout_nodata=(LinearLayout) convertView.findViewById(R.id.layout_nodata);
			holder.tv_groupname = (TextView) convertView.findViewById(R.id.tv_groupname);
			holder.img_head = (ImageView) convertView.findViewById(R.id.img_head);
			holder.img_levle = (ImageView) convertView.findViewById(R.id.img_level);
			holder.tv_member = (TextView) convertView.findViewById(R.id.tv_member);
			holder.tv_qunzhu = (TextView) convertView.findViewById(R.id.tv_qunzhu);
			holder.tv_add=(TextView) convertView.findViewById(R.id.tv_addgroup);
			holder.tv_groupdesc=(TextView) convertView.findViewById(R.id.tv_desc);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Id -1 marks a placeholder row, which shows only the no-data layout.
		if (info.getId() == -1) {
			holder.layout_nodata.setVisibility(View.VISIBLE);
			holder.layout_big.setVisibility(View.GONE);
		}else {
			holder.layout_nodata.setVisibility(View.GONE);
			holder.layout_big.setVisibility(View.VISIBLE);
			
			int grouptype = info.getGrouptype();
			
			if (grouptype==4) {
				holder.tv_groupdesc.setVisibility(View.VISIBLE);
			}else {
				holder.tv_groupdesc.setVisibility(View.GONE);
			}

            String headUrl = info.getIcon();
            int levle = info.getLevel();
            boolean isJoined=info.getIsjoined();
            long owenId=info.getOwner();
            // The owner tag shows only when the signed-in user id equals the group's owner id.
            if (CalroviaApplication.getSleepUserid()==owenId) {
            	holder.tv_qunzhu.setVisibility(View.VISIBLE);
			}else {
				holder.tv_qunzhu.setVisibility(View.GONE);
			}
            
            ImageUtils.displayCenterCropRounded(headUrl, holder.img_head, R.mipmap.group_head);
            holder.tv_groupname.setText(info.getName());
            // Levels wrap every eight: level 9 uses index (9 - 1) % 8 = 0, the level 1 icon.
            // Levels of 0 or less show no level image.
            if (levle > 0){
                // Example: level 3 uses index 2, the third icon.
                holder.img_levle.setBackgroundResource(levelMipmap[(levle - 1) % 8]);
            } else {
                holder.img_levle.setBackgroundResource(0);
            }
            
            // Enterprise groups show the match number, others the member number.
            if (info.isEnterpriseGroup()) {
            	holder.tv_member.setText(info.getMatchnumber()+"");
			}else {
				holder.tv_member.setText(info.getMembernumber()+"");
			}
            
            holder.tv_groupdesc.setText(info.getSummary());
            int type=info.getGrouptype();
            if (type==4) {
            	// Joined groups get the gray background and a non-clickable button; unjoined ones
            	// get the active background and a click handler.
            	if (isJoined) {
            		holder.tv_add.setVisibility(View.VISIBLE);
            		holder.tv_add.setBackgroundResource(R.drawable.shap_group_add_graybg);
            		holder.tv_add.setText(context.getString(R.string.group_alread_add));
            		holder.tv_add.setClickable(false);
				}else {
					holder.tv_add.setVisibility(View.VISIBLE);
					holder.tv_add.setBackgroundResource(R.drawable.shap_group_add_btbg);
					holder.tv_add.setText(context.getString(R.string.group_add));
					holder.tv_add.setClickable(true);
					// The listener captures this bind's info and position, replacing any set on an
					// earlier use of the row.
					holder.tv_add.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							addListener.addGroup(info.getId(),info.getGroupid(),position);
						}
					});
				}
            	
			}else {
				holder.tv_add.setVisibility(View.GONE);
			}
            
            // Looked up on every bind rather than cached in the holder.
            LinearLayout layout_line_bottom=(LinearLayout) convertView.findViewById(R.id.layout_line_bottom);
            LinearLayout layout=(LinearLayout) convertView.findViewById(R.id.layout_big);
            
            // Type-4 rows use the card background and hide the separator above; other rows use
            // white with the separator. In both, only the section's last row shows the bottom
            // line, white for type 4 and the group line color otherwise.
            if (type==4) {
            	holder.tv_line_litview.setVisibility(View.GONE);
            	holder.layout_big.setBackgroundResource(R.drawable.shap_groupmain_item_bg);
            	// Example: with 3 rows in the section, only position 2 shows the bottom line.
            	if (position==treeNodes.get(section).datalist.size()-1) {
            		layout_line_bottom.setVisibility(View.VISIBLE);
            		View line_gray = layout_line_bottom.findViewById(R.id.tv_line_gray);
            		line_gray.setBackgroundResource(R.color.white);
				}else {
					layout_line_bottom.setVisibility(View.GONE);
				}
			}else {
				holder.tv_line_litview.setVisibility(View.VISIBLE);
				holder.layout_big.setBackgroundResource(R.color.white);
				if (position==treeNodes.get(section).datalist.size()-1) {
            		layout_line_bottom.setVisibility(View.VISIBLE);
            		View line_gray = layout_line_bottom.findViewById(R.id.tv_line_gray);
            		line_gray.setBackgroundResource(R.color.group_line);
				}else {
					layout_line_bottom.setVisibility(View.GONE);
				}
			}
		}
		return convertView;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Header views are not cached in a holder, so both lookups below run on every bind.
			convertView = LayoutInflater.from(context).inflate(R.layout.group_main_head, null);
		}
		TextView tv_headname = (TextView) convertView.findViewById(R.id.tv_headname);
		String head=treeNodes.get(section).headStr;
		tv_headname.setText(head);
		ImageView img_icon=(ImageView) convertView.findViewById(R.id.img_icon);
		// The icon shows only when the header text equals the group_hotgroup string exactly, so
		// sections must use that same string.
		if (context.getString(R.string.group_hotgroup).equals(head)) {
			img_icon.setVisibility(View.VISIBLE);
		}else {
			img_icon.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	/**
	 * One section: a header string and its rows, which getItemView reads as GroupInfo.
	 */
	public static class TreeNode<T> {
		public String headStr;
		public List<T> datalist;
	}

	public List<TreeNode<T>> getTreeNodes() {
		return treeNodes;
	}
	
	public interface IGroupAddListener{
		/**
		 * Receives the row's group id, its groupid value and its position within the section.
		 */
		public void addGroup(long id,long groupid,int position);
	}
	
	/**
	 * Caches the row's views so reused rows skip findViewById.
	 */
	static class ViewHolder {
		
		LinearLayout layout_big;
		LinearLayout layout_nodata;
		TextView tv_line_litview;
		TextView tv_groupname;
		ImageView img_head;
		ImageView img_levle;
		TextView tv_qunzhu;
		TextView tv_member;
		TextView tv_add;
		TextView tv_groupdesc;
	}
	
}
