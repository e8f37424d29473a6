/*
 * Feeds a ListView of group search results, inflating a row per GroupInfo and filling in its icon,
 * level badge, member count, owner marker and join button. The group name and summary are
 * highlighted against the search text kept in the static key, which is set through setKey and read
 * back by getkey on every getView. A tap on the join button of a group not yet joined is passed to
 * the IGroupAddListener given at construction, with the group id and row position.
 */
package gz.calrovia.weidong.ui.activity.group.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovia.component.groupmanager.database.module.GroupInfo;
import com.calrovia.utils.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.activity.group.circle.CircleBitmapDisplayer;
import gz.calrovia.weidong.utils.TextHighlighter;

import java.util.List;

public class GroupSearchAdapter extends BaseAdapter {

    /**
     * Level badges in ascending order; a level maps to index (level - 1) % 8, so level 1 gives the
     * first entry, level 8 the last and level 9 wraps back to the first.
     */
    private int[] levelMipmap = new int[]{R.mipmap.group_levle1, R.mipmap.group_levle2, R.mipmap.group_levle3, R.mipmap.group_levle4, R.mipmap.group_levle5, R.mipmap.group_levle6, R.mipmap.group_levle7, R.mipmap.group_levles};

    Context context;
    List<GroupInfo> list;

    private LayoutInflater mInflater;

    /**
     * Static, so one search text is shared by every instance of this adapter and stays set until
     * setKey is called again.
     */
    public static String key;

    public static void setKey(String text) {
        key = text;
    }

    public String getkey() {
        return key;
    }


    /**
     * The list is held by reference, not copied, so changes made to it by the caller appear in
     * getCount and getView.
     */
    public GroupSearchAdapter(Context context, List<GroupInfo> lists, IGroupAddListener addListener) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.list = lists;
        this.addListener = addListener;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int postion) {
        return postion;
    }

    @Override
    public long getItemId(int postion) {
        return postion;
    }

    @Override
    public View getView(final int postion, View convtView, ViewGroup parent) {

        ViewHolder holder;
        // A recycled row carries its ViewHolder as its tag, so the findViewById lookups run only
        // once per inflated row.
        if (convtView == null) {
            convtView = LayoutInflater.from(context).inflate(
                    R.layout.group_main_item, null);
            holder = new ViewHolder();
            holder.tv_line_litview = (TextView) convtView.findViewById(R.id.tv_line_litview);
            holder.layout_big = (LinearLayout) convtView.findViewById(R.id.layout_big);
            holder.tv_groupname = (TextView) convtView.findViewById(R.id.tv_groupname);
            holder.img_head = (ImageView) convtView.findViewById(R.id.img_head);
            holder.img_levle = (ImageView) convtView.findViewById(R.id.img_level);
            holder.tv_member = (TextView) convtView.findViewById(R.id.tv_member);
            holder.tv_qunzhu = (TextView) convtView.findViewById(R.id.tv_qunzhu);
            holder.tv_add = (TextView) convtView.findViewById(R.id.tv_addgroup);
            holder.tv_groupdesc = (TextView) convtView.findViewById(R.id.tv_desc);

            convtView.setTag(holder);
        } else {
            holder = (ViewHolder) convtView.getTag();
        }



        final GroupInfo groupInfo = list.get(postion);
        String headUrl = groupInfo.getIcon();
        int levle = groupInfo.getLevel();
        boolean isAdded = groupInfo.getIsjoined();

        // Built anew on every getView call; images are cached in memory and on disk and drawn
        // through CircleBitmapDisplayer.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new CircleBitmapDisplayer())
                .build();



        // An empty or null icon URL falls back to a fixed drawable URI so the recycled row does
        // not keep an earlier group's image.
        if (!StringUtil.isEmptyOrNull(headUrl)) {
            ImageLoader.getInstance().displayImage((headUrl), holder.img_head, options);
        } else {
            ImageLoader.getInstance().displayImage("drawable://2130903179", holder.img_head);
        }
        SpannableString ss = TextHighlighter.highlight(convtView.getResources().getColor(R.color.groupmain_head), groupInfo.getName(), getkey());
        holder.tv_groupname.setText(ss);

        // A level of zero or below passes resource 0, which clears the badge background.
        holder.img_levle.setBackgroundResource(levle > 0 ? levelMipmap[(levle - 1) % 8] : 0);
        holder.tv_member.setText(groupInfo.getMembernumber() + "");
        SpannableString ss2 = TextHighlighter.highlight(convtView.getResources().getColor(R.color.groupmain_head), groupInfo.getSummary(), getkey());
        holder.tv_groupdesc.setText(ss2);
        // Both branches set background, text and clickability, because a recycled row may hold the
        // other state.
        if (isAdded) {
            holder.tv_add.setBackgroundResource(R.drawable.shap_group_add_graybg);
            holder.tv_add.setText(context.getString(R.string.group_alread_add));
            holder.tv_add.setClickable(false);

        } else {
            holder.tv_add.setBackgroundResource(R.drawable.shap_group_add_btbg);
            holder.tv_add.setText(context.getString(R.string.group_add));
            holder.tv_add.setClickable(true);

            // The final position and groupInfo are captured here, so the listener reports the
            // group that was bound when the row was last drawn.
            holder.tv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addListener.addGroup(groupInfo.getGroupid(), postion);
                }
            });
        }

        // The owner marker shows only when the signed-in user id from CalroviaApplication equals
        // the group's owner id.
        long owner = groupInfo.getOwner();
        if (CalroviaApplication.getSleepUserid() == owner) {
            holder.tv_qunzhu.setVisibility(View.VISIBLE);
        } else {
            holder.tv_qunzhu.setVisibility(View.GONE);
        }

        LinearLayout layout_line_bottom = (LinearLayout) convtView.findViewById(R.id.layout_line_bottom);
        LinearLayout layout_big = (LinearLayout) convtView.findViewById(R.id.layout_big);

        // Only the last row shows the bottom line block, with its gray line turned white; every
        // other row hides it.
        if (postion == list.size() - 1) {
            layout_line_bottom.setVisibility(View.VISIBLE);
            layout_line_bottom.findViewById(R.id.tv_line_gray).setBackgroundResource(R.color.white);
        } else {
            layout_line_bottom.setVisibility(View.GONE);
        }
        return convtView;
    }

    /**
     * Set once in the constructor; called only from the join button's click handler.
     */
    IGroupAddListener addListener;

    public interface IGroupAddListener {
        public void addGroup(long groupid, int postion);
    }

    /**
     * Caches the row's child views so getView can rebind a recycled row without searching its view
     * tree again.
     */
    static class ViewHolder {

        LinearLayout layout_big;
        ImageView img_head;
        ImageView img_levle;
        TextView tv_line_litview;
        TextView tv_groupname;
        TextView tv_member;
        TextView tv_qunzhu;
        TextView tv_add;
        TextView tv_groupdesc;
    }
}
