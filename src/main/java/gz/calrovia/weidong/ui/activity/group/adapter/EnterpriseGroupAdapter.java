/*
 * Shows a ranked list of TopListInfo entries with avatar, name, step count and like count, and
 * lets the user like an entry by tapping its like count. The rank shown is the list position, so
 * the list must already be in rank order. Tapping the entry whose user id matches
 * currentTopListInfo opens GroupSupportMeActivity. Tapping another entry that is not yet liked
 * calls the enterprise or the personal group manager, chosen by groupInfo, and on success marks it
 * liked, adds one to its count and refreshes. groupInfo must be set before any tap is handled, and
 * for enterprise groups the channel too.
 */
package gz.calrovia.weidong.ui.activity.group.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.component.groupmanager.database.module.GroupChannel;
import com.calrovia.component.groupmanager.database.module.GroupInfo;
import com.calrovia.component.groupmanager.database.module.TopListInfo;
import com.calrovia.component.groupmanager.manager.delegates.enterprisegroup.IThumbTopListItemDelegate;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.group.GroupSupportMeActivity;
import gz.calrovia.weidong.ui.view.AutoFitTextView;
import gz.calrovia.weidong.utils.DialogUtil;
import gz.calrovia.weidong.utils.ImageUtils;
import gz.calrovia.weidong.utils.ToastUtil;

import java.util.List;

public class EnterpriseGroupAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mInflater;
    private List<TopListInfo> topListInfos;
    private TopListInfo currentTopListInfo;
    /**
     * Defaults to true; only the three-argument constructor can hide the like count.
     */
    private boolean isShowLikeCount = true;
    private GroupInfo groupInfo;
    private GroupChannel groupChannel;
    public EnterpriseGroupAdapter(Context context, List<TopListInfo> topListInfos) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.topListInfos = topListInfos;
    }

    public EnterpriseGroupAdapter(Context context, boolean isShowLikeCount, List<TopListInfo> topListInfos) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.isShowLikeCount = isShowLikeCount;
        this.topListInfos = topListInfos;
    }

    /**
     * Replaces the list reference only; the caller must call notifyDataSetChanged for rows to
     * update.
     */
    public void setTopListInfos(List<TopListInfo> topListInfos) {
        this.topListInfos = topListInfos;
    }

    public void setGroupInfo(GroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

    /**
     * Entry whose user id marks a row as the viewer's own; while null, every tap takes the liking
     * path.
     */
    public void setCurrentTopListInfo(TopListInfo currentTopListInfo) {
        this.currentTopListInfo = currentTopListInfo;
    }

    public void setCurrentGroupChannel(GroupChannel groupChannel) {
        this.groupChannel = groupChannel;
    }

    @Override
    public int getCount() {
        return topListInfos.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
        if (convertView == null) {
            // Inflating against the parent with attachToRoot false keeps the row's layout params
            // without adding it to the list.
            convertView = mInflater.inflate(R.layout.enterprise_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Set on every bind because a reused row keeps whatever visibility it had.
        if (isShowLikeCount) {
            holder.like_count.setVisibility(View.VISIBLE);
        } else {
            holder.like_count.setVisibility(View.GONE);
        }

        // Rank is 1-based: position 0 shows 1.
        holder.ranking.setText((position + 1) + "");
        final TopListInfo data = topListInfos.get(position);
        ImageUtils.displayCenterCropRounded(data.getHeadimg(), holder.user_img, R.drawable.btn_male);
        holder.user_name.setText(data.getUsername());
        holder.step_count.setText(data.getSteps() + "");
        holder.like_count.setText(data.getLiketimes() + "");
        Drawable drawable;
        int color;
        if (data.isThumbed()) {
            drawable = context.getResources().getDrawable(R.mipmap.like);
            color = context.getResources().getColor(R.color.group_like_text);
        } else {
            drawable = context.getResources().getDrawable(R.mipmap.unlike);
            color = context.getResources().getColor(R.color.group_txt_color_gray);
        }
        // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
        // minimum size; the icon goes below the text.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        holder.like_count.setCompoundDrawables(null, null, null, drawable);
        holder.like_count.setTextColor(color);
        // A new listener is set on each bind so its closure holds this row's entry; it replaces
        // the listener of the row's earlier use.
        holder.like_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentTopListInfo != null && data.getUserid() == currentTopListInfo.getUserid()) {
                    // For a personal group no channel is set, so the channel id passed is 0.
                    context.startActivity(GroupSupportMeActivity.makeIntent(context, groupInfo.getGroupid(), currentTopListInfo.getToplistid(), groupInfo.isEnterpriseGroup(),
                            groupChannel == null ? 0 : groupChannel.getChannelid()));
                } else {
                    // An already-liked entry ignores the tap; there is no path that removes a
                    // like.
                    if (!data.isThumbed()) {
                        if (groupInfo.isEnterpriseGroup()) {
                            // The enterprise call also needs the channel id, so groupChannel must
                            // be set here.
                            LogicServices.shareInstance().getEnterpriseGroupManager().thumbTopListItem(groupInfo.getGroupid(), data.getToplistid(), groupChannel.getChannelid(),new IThumbTopListItemDelegate() {
                                @Override
                                public void onThumbTopListItemSuccess() {
                                    // Checked again on success so a repeated success for the same
                                    // entry cannot count twice; the count is raised locally
                                    // instead of reloaded.
                                    if (!data.isThumbed()) {
                                        data.setIsThumbed(true);
                                        data.setLiketimes(data.getLiketimes() + 1);
                                        notifyDataSetChanged();
                                    }
                                    DialogUtil.getInstance().dismissProcessDialog();
                                }

                                @Override
                                public void onThumbTopListItemFaild(String errmsg, int errcode) {
                                    // The process dialog is dismissed on failure as well as
                                    // success, and the server's message is shown.
                                    DialogUtil.getInstance().dismissProcessDialog();
                                    ToastUtil.showShortToast(errmsg);
                                }});
                        }else {
                            // Personal groups use the personal manager's own delegate type and
                            // pass no channel.
                            LogicServices.shareInstance().getPersonalGroupManager().thumbTopListItem(groupInfo.getGroupid(), data.getToplistid(), new com.calrovia.component.groupmanager.manager.delegates.personalgroup.IThumbTopListItemDelegate() {
                                @Override
                                public void onThumbTopListItemSuccess() {
                                    if (!data.isThumbed()) {
                                        data.setIsThumbed(true);
                                        data.setLiketimes(data.getLiketimes() + 1);
                                        notifyDataSetChanged();
                                    }
                                    DialogUtil.getInstance().dismissProcessDialog();
                                }

                                @Override
                                public void onThumbTopListItemFaild(String errmsg, int errcode) {
                                    DialogUtil.getInstance().dismissProcessDialog();
                                    ToastUtil.showShortToast(errmsg);
                                }});
                        }

                    }
                }
            }
        });


        return convertView;
    }

    /**
     * Looks up the row's views once; me and user_rank are hidden and ranking shown here, and
     * getView never changes them, so every row shows a numeric rank.
     */
    class ViewHolder {
        ImageView me;
        AutoFitTextView ranking;
        ImageView user_img;
        TextView user_name;
        TextView user_rank;
        TextView step_count;
        TextView like_count;

        public ViewHolder(View view) {
            me = (ImageView) view.findViewById(R.id.me);
            ranking = (AutoFitTextView) view.findViewById(R.id.ranking);
            user_img = (ImageView) view.findViewById(R.id.user_img);
            user_name = (TextView) view.findViewById(R.id.user_name);
            user_rank = (TextView) view.findViewById(R.id.user_rank);
            step_count = (TextView) view.findViewById(R.id.step_count);
            like_count = (TextView) view.findViewById(R.id.like_count);

            me.setVisibility(View.GONE);
            user_rank.setVisibility(View.GONE);
            ranking.setVisibility(View.VISIBLE);
        }
    }
}
