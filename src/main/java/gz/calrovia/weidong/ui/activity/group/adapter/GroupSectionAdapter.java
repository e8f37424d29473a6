/*
 * Adapts a list of Section objects to a pinned-header list: each section supplies one header and
 * its item rows. Items implement GroupDataInterface. getItemView sends listType 2 to
 * bindEnterpriseItem and all others to bindGroupItem, which casts them to GroupInfo. Both binders
 * write the same SectionViewHolder, so each resets the fields the other sets, and a recycled row
 * can switch between kinds. Section type 1 gets a counted title, the arrow and a closing line;
 * other types show the add view instead.
 */
package gz.calrovia.weidong.ui.activity.group.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovia.common.StringUtil;
import com.calrovia.component.groupmanager.database.module.EnterpriseGroupInfo;
import com.calrovia.component.groupmanager.database.module.GroupDataInterface;
import com.calrovia.component.groupmanager.database.module.GroupInfo;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.view.MultipleLinearLayout;
import gz.calrovia.weidong.ui.view.pinnedheaderlistview.PinnedHeaderAdapter;
import gz.calrovia.weidong.utils.ImageUtils;

import java.util.List;

public class GroupSectionAdapter<T> extends PinnedHeaderAdapter {
    /**
     * Public and replaced by setSections; every count and view reads this list directly.
     */
    public List<Section> sections;
    /**
     * Stored from the constructor; SectionCallback declares no methods.
     */
    SectionCallback listener;
    public Context context;
    /**
     * Eight level badges indexed by (level - 1) % 8, so level 10 maps to index 1.
     */
    private int[] levelIcons = {R.mipmap.group_levle1, R.mipmap.group_levle2, R.mipmap.group_levle3, R.mipmap.group_levle4, R.mipmap.group_levle5,
            R.mipmap.group_levle6, R.mipmap.group_levle7, R.mipmap.group_levles};

    public GroupSectionAdapter(Context context, List<Section> groups, SectionCallback listener) {
        this.context = context;
        this.sections = groups;
        this.listener = listener;
    }

    /**
     * Swaps the list and refreshes, so counts and headers are computed again.
     */
    public void setSections(List<Section> sections) {
        this.sections = sections;
        this.notifyDataSetChanged();
    }

    @Override
    public int computeSectionCount() {
        return sections.size();
    }

    @Override
    public int computeSectionItemCount(int section) {
        // Delegates to Section.getCount, which returns 0 for a null items list.
        return sections.get(section).getCount();
    }

    @Override
    public View getHeaderView(int section, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // With a null root, the layout file's own root layout attributes are not applied, and
            // the list supplies the params.
            convertView = LayoutInflater.from(context).inflate(R.layout.group_main_head, null);
        }
        TextView tv_headname = (TextView) convertView.findViewById(R.id.tv_headname);
        // With no sections the header keeps whatever title a reused view already showed.
        if (sections.size() == 0) {
            return convertView;
        }
        int type = sections.get(section).type;
        String title = sections.get(section).title;
        // Type 1 titles get an item count, and a single placeholder item whose listId is -1 counts
        // as 0. For example, a lone placeholder gives "title (0)", while three real groups give
        // "title (3)".
        if (type == 1) {
            int count = 0;
            if (sections.get(section).items != null)
                count = sections.get(section).items.size();
            if (count == 1) {
                GroupDataInterface groupInfo = sections.get(section).items.get(0);
                if (groupInfo != null && groupInfo.listId() == -1) count = 0;
            }
            title += " (" + count + ")";
        }
        tv_headname.setText(title);

        ImageView iv_icon = (ImageView) convertView.findViewById(R.id.img_icon);
        int sectionType = sections.get(section).type;
        // Type 4 gets the ic_hotgroup icon and type 1 the ic_mygroup icon. Other types keep
        // whatever icon the reused view had.
        if (sectionType == 4) {
            iv_icon.setImageResource(R.mipmap.ic_hotgroup);
        } else if (sectionType == 1) {
            iv_icon.setImageResource(R.mipmap.ic_mygroup);
        }
        return convertView;
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        SectionViewHolder holder;
        if (convertView == null) {
            // The holder is built once per inflated row and stored in the tag; later calls only
            // rebind.
            convertView = LayoutInflater.from(context).inflate(R.layout.group_main_item, null);
            holder = new SectionViewHolder();
            holder.enterpriseTagView = convertView.findViewById(R.id.img_enterprisetags);
            holder.lineView = (TextView) convertView.findViewById(R.id.tv_line_litview);
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.layout_big);
            holder.emptyLayout = (LinearLayout) convertView.findViewById(R.id.layout_nodata);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_groupname);
            holder.headView = (ImageView) convertView.findViewById(R.id.img_head);
            holder.levelView = (ImageView) convertView.findViewById(R.id.img_level);
            holder.memberCountView = (TextView) convertView.findViewById(R.id.tv_member);
            holder.ownerLabel = (TextView) convertView.findViewById(R.id.tv_qunzhu);
            holder.addGroupView = (TextView) convertView.findViewById(R.id.tv_addgroup);
            holder.addressView = (TextView) convertView.findViewById(R.id.tv_address);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.iv_right_arrow);
            holder.masterLabel = (TextView) convertView.findViewById(R.id.tv_group_master);
            holder.topLine = convertView.findViewById(R.id.line_top);
            holder.bottomLine = convertView.findViewById(R.id.line_item_content_bottom);
            holder.labelsLayout = (MultipleLinearLayout) convertView.findViewById(R.id.layout_labels);
            convertView.setTag(holder);
        } else {
            holder = (SectionViewHolder) convertView.getTag();
        }
        GroupDataInterface dataInterface = sections.get(section).items.get(position);
        // listType 2 marks an EnterpriseGroupInfo. Any other item is cast to GroupInfo in
        // bindGroupItem, so it must be one.
        if (dataInterface.listType() == 2) {
            bindEnterpriseItem(holder, (EnterpriseGroupInfo) dataInterface);
        } else {
            bindGroupItem(holder, section, position);
        }
        return convertView;
    }

    /**
     * Shows an enterprise entry: its image, name, quantity, and enterprise name beside the company
     * icon. Owner labels, top line, level badge and labels are cleared because the same row may
     * earlier have shown a group.
     */
    private void bindEnterpriseItem(SectionViewHolder holder, EnterpriseGroupInfo enterpriseGroupInfo) {
        holder.emptyLayout.setVisibility(View.GONE);
        holder.contentLayout.setVisibility(View.VISIBLE);
        holder.enterpriseTagView.setVisibility(View.VISIBLE);
        ImageUtils.displayCenterCropRounded(enterpriseGroupInfo.getGroupImg(), holder.headView, R.mipmap.group_head);
        holder.nameView.setText(enterpriseGroupInfo.getGroupName());
        holder.memberCountView.setText("" + enterpriseGroupInfo.getQuantity());
        holder.addressView.setText(enterpriseGroupInfo.getEnterpriseName());
        Drawable icon = ContextCompat.getDrawable(context, R.mipmap.icon_company);
        // setCompoundDrawables needs bounds, so the icon gets its minimum size.
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        /// 设置图片
        holder.addressView.setCompoundDrawables(icon, null, null, null);
        holder.addressView.setVisibility(View.VISIBLE);
        holder.ownerLabel.setVisibility(View.GONE);
        holder.masterLabel.setVisibility(View.GONE);
        holder.topLine.setVisibility(View.GONE);
        holder.bottomLine.setVisibility(View.VISIBLE);
        holder.levelView.setBackgroundResource(0);
        holder.labelsLayout.removeAllViews();
    }

    /**
     * Binds a GroupInfo row. An item whose id is -1 is a placeholder: the empty layout replaces
     * the content and binding stops there, leaving the other fields as they were.
     */
    private void bindGroupItem(SectionViewHolder holder, int section, int position) {
        holder.enterpriseTagView.setVisibility(View.GONE);
        Section sectionInfo = sections.get(section);
        GroupInfo groupInfo = (GroupInfo) sectionInfo.items.get(position);
        if (groupInfo.getId() == -1) {
            holder.emptyLayout.setVisibility(View.VISIBLE);
            holder.contentLayout.setVisibility(View.GONE);
            return;
        } else {
            holder.emptyLayout.setVisibility(View.GONE);
            holder.contentLayout.setVisibility(View.VISIBLE);
        }

        int level = groupInfo.getLevel();
        long owerId = groupInfo.getOwner();
        // Both owner labels show only when the current user owns the group.
        if (CalroviaApplication.getCurrentUserId() == owerId) {
            holder.ownerLabel.setVisibility(View.VISIBLE);
            holder.masterLabel.setVisibility(View.VISIBLE);
        } else {
            holder.ownerLabel.setVisibility(View.GONE);
            holder.masterLabel.setVisibility(View.GONE);
        }
        // City and area must both be present to show city·area with the address icon. Otherwise
        // the view becomes INVISIBLE and keeps its space.
        if (!TextUtils.isEmpty(groupInfo.getArea()) && !TextUtils.isEmpty(groupInfo.getCity())) {
            holder.addressView.setText(groupInfo.getCity() + "·" + groupInfo.getArea());
            holder.addressView.setVisibility(View.VISIBLE);
            Drawable icon = ContextCompat.getDrawable(context, R.mipmap.ic_address);
            icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
            /// 设置图片
            holder.addressView.setCompoundDrawables(icon, null, null, null);
        } else {
            holder.addressView.setVisibility(View.INVISIBLE);
        }
        ImageUtils.displayCenterCropRounded(groupInfo.getIcon(), holder.headView, R.mipmap.group_head);
        holder.nameView.setText(groupInfo.getName());
        // Level 0 or below clears the badge, so a recycled row shows none.
        if (level > 0) {
            holder.levelView.setBackgroundResource(levelIcons[(level - 1) % 8]);
        } else {
            holder.levelView.setBackgroundResource(0);
        }
        holder.memberCountView.setText("" + groupInfo.getMembernumber());

        int type = sectionInfo.type;
        // Type 1 hides the add button and shows the arrow. Other types show the add button and
        // hide the arrow.
        if (type == 1) {
            holder.addGroupView.setVisibility(View.GONE);
            holder.arrowView.setVisibility(View.VISIBLE);
        } else {
            holder.addGroupView.setVisibility(View.VISIBLE);
            holder.arrowView.setVisibility(View.GONE);
        }
        // In a type 1 section, while more than one section exists, the last item shows the top
        // line and hides the bottom one. For example, with 3 items only position 2 does. All other
        // rows show only the bottom line.
        if (type == 1 && sections.size() > 1 && position == sections.get(section).items.size() - 1) {
            holder.topLine.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.INVISIBLE);
        }
        else {
            holder.topLine.setVisibility(View.GONE);
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
        if (groupInfo.getLabelList() != null && !groupInfo.getLabelList().isEmpty()) {
            // Earlier labels are removed before adding, since a recycled row may hold another
            // group's labels. Empty names yield null and are skipped.
            holder.labelsLayout.removeAllViews();
            for (int i = 0; i < groupInfo.getLabelList().size(); i++) {
                String name = groupInfo.getLabelList().get(i);
                TextView textView = createLabelView(name);
                if (textView != null) {
                    holder.labelsLayout.addView(textView);
                }
            }
            holder.labelsLayout.setVisibility(View.VISIBLE);
        } else {
            holder.labelsLayout.removeAllViews();
        }
    }

    /**
     * Item lookup through these overrides yields null and id 0; rows read their data from sections
     * directly.
     */
    @Override
    public Object getSectionItem(int section, int messageIndex) {
        return null;
    }

    @Override
    public long getSectionItemId(int section, int messageIndex) {
        return 0;
    }

    public List<Section> getSections() {
        return sections;
    }

    static class SectionViewHolder {
        TextView lineView;
        View topLine;
        View bottomLine;
        LinearLayout contentLayout;
        LinearLayout emptyLayout;
        TextView nameView;
        TextView masterLabel;
        ImageView headView;
        ImageView levelView;
        TextView memberCountView;
        TextView ownerLabel;
        TextView addGroupView;
        TextView addressView;
        ImageView arrowView;
        View enterpriseTagView;
        MultipleLinearLayout labelsLayout;
    }

    public interface SectionCallback {

    }

    /**
     * One header and its rows. type picks the header icon, the count and the row style, title is
     * the header text, and items holds the rows.
     */
    public static class Section {
        public int type;
        public String title;
        public List<GroupDataInterface> items;

        public int getCount() {
            if (items == null) {
                return 0;
            }
            return items.size();
        }
    }
    /**
     * Builds a centered size-10 label with the group-label background and gray text; returns null
     * for an empty name.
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
}
