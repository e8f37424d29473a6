/*
 * Shows at most the first three entries of a group's rank list, reusing the full rank row layout
 * with position badge, avatar, nickname, steps and like count. When groupInfo reports the user has
 * not joined, both the like button and a row tap are refused with a tip toast. setGroupInfo must
 * therefore run before any tap. A like request for another member's row updates that rank item in
 * place and rebinds the list, and a tap on the user's own row opens GroupSupportMeActivity
 * instead.
 */
package gz.calrovia.weidong.ui.activity.group.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovia.component.groupmanager.database.module.GroupInfo;
import com.calrovia.component.groupmanager.database.module.GroupRankList;
import com.calrovia.component.groupmanager.database.module.GroupRankPageInfo;
import com.calrovia.component.groupmanager.manager.request.group.ThumbTopListCallback;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.group.GroupSupportMeActivity;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.EventReportUtils;
import gz.calrovia.weidong.utils.ImageUtils;
import gz.calrovia.weidong.utils.TextFormatUtils;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.List;

public class GroupTopRankAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<GroupRankList> rankList ;
    private GroupInfo groupInfo;
    private List<GroupRankPageInfo.RankId> rankIds ;
    public GroupTopRankAdapter(Context context,List<GroupRankList> rankList) {

        this.context =context;
        this.rankList = rankList;
        inflater = LayoutInflater.from(this.context);
    }

    public void setGroupInfo(GroupInfo groupInfo){
        this.groupInfo = groupInfo;
    }

    public void setRankIds(List<GroupRankPageInfo.RankId> rankIds){
        this.rankIds = rankIds;
    }

    @Override
    public int getCount() {
        // The list is capped at three rows: seven entries show three, and two entries show two.
        return Math.min(rankList.size(),3);
    }

    @Override
    public Object getItem(int position) {
        return rankList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TopRankItemHolder holder;

        // A TopRankItemHolder kept in the row's tag saves repeated view lookups on recycled rows.
        if( convertView == null ){
            convertView = inflater.inflate(R.layout.group_item_rank, parent, false);
            holder = new TopRankItemHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (TopRankItemHolder) convertView.getTag();
        }
        bindRow(position, holder);

        return convertView;
    }
    /**
     * The rank badge, texts, icon and separator are all reset on each bind, because a recycled row
     * may have shown another position.
     */
    private void bindRow(int index, final  TopRankItemHolder holder) {
        holder.rankText.setVisibility(View.VISIBLE);
        // Index 0 gets the first-place image and empty text. Indexes 1 and 2 show 2 and 3 as text,
        // with the background cleared so a reused first-place row loses its badge.
        if( index ==0 ){
            holder.rankText.setText("");
            holder.rankText.setBackgroundResource(R.mipmap.img_numberone);

        }else if( index ==1 ){
            holder.rankText.setText("2");
            holder.rankText.setBackground(null);

        }else if( index ==2 ){
            holder.rankText.setText("3");
            holder.rankText.setBackground(null);

        }else{
            holder.rankText.setBackground(null);
            holder.rankText.setBackgroundDrawable(new BitmapDrawable());
            holder.rankText.setText((""+(index+1)));
        }

        holder.rankText.setTypeface(CalroviaApplication.getDinCondMediumTypeface());
        // getItem and this lookup both index the full list, which is valid because getCount never
        // exceeds its size.
        final GroupRankList rankItem = rankList.get(index);

        ImageUtils.displayWithPlaceholder2(TextFormatUtils.appendDefaultImageSize(rankItem.getHeadImg()), holder.avatar,R.mipmap.img_head);

        holder.nameText.setText(rankItem.getNickName());
        holder.stepsText.setText((""+rankItem.getSteps()));
        holder.stepsText.setTypeface(CalroviaApplication.getMainCircleTypeface());

        holder.likeCountText.setText((""+rankItem.getLikeTimes()));


        // The icon shows the liked state stored on the item, which turns active after a successful
        // like.
        if( rankItem.isThumbed() ){
            holder.likeIcon.setImageResource(R.mipmap.ic_like_activates);
        }else {
            holder.likeIcon.setImageResource(R.mipmap.ic_like_normal);
        }

        // The checks run in order. An already liked item ignores the tap, a non-member gets the
        // join tip, and the user's own row opens the support screen; only then is the like request
        // sent.
        holder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rankItem.isThumbed() ) {
                    return;
                }

                if( !groupInfo.getIsjoined() ){

                    ToastUtils.showGroupTipsToast(context,context.getString(R.string.group_no_join_tip));
                    return;
                }
                if( rankItem!=null && rankItem.getUserId() == CalroviaApplication.getLoginUserId2() ){
                    context.startActivity(GroupSupportMeActivity.newIntent(context,groupInfo.getGroupid(),rankItem.getId(),false,0));
                    return;
                }

                LogicServices.getInstance().getGroupManagerTwo().thumbTopListItem(groupInfo.getGroupid(), rankItem.getId(), new ThumbTopListCallback() {
                    @Override
                    public void onThumbTopListSuccess() {
                        // The flag guard stops a second success from adding another like.
                        // Otherwise the count goes up by one, so 4 becomes 5, the list rebinds and
                        // the group-home like event is reported.
                        if (!rankItem.isThumbed() ) {
                            rankItem.setThumbed(true);
                            rankItem.setLikeTimes(rankItem.getLikeTimes() + 1);
                            GroupTopRankAdapter.this.notifyDataSetChanged();
                            EventReportUtils.reportEvent("grouphome_rate_like");
                        }
                        // Whatever dialog DialogHelper holds is dismissed on both outcomes, and an
                        // error shows the returned message as a toast.
                        DialogHelper.getInstance().dismissCurrentDialog();
                    }

                    @Override
                    public void onThumbTopListError(String s,int code) {
                        DialogHelper.getInstance().dismissCurrentDialog();
                        ToastUtils.showMessageToast(s);
                    }
                });
            }
        });

        // Unlike in the full rank adapter, row taps are not limited by a rank type; they need
        // membership and act only on the user's own row.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( !groupInfo.getIsjoined() ){

                    ToastUtils.showGroupTipsToast(context,context.getString(R.string.group_no_join_tip));
                    return;
                }
                if( rankItem!=null && rankItem.getUserId() == CalroviaApplication.getLoginUserId2() ) {
                    context.startActivity(GroupSupportMeActivity.newIntent(context,groupInfo.getGroupid(),rankItem.getId(),false,0));
                }
            }
        });


        // The separator is hidden on the last shown row, which is index 2 when three rows are
        // shown or index 1 when two are.
        if( index== getCount()-1 ){
            holder.lineText.setVisibility(View.GONE);
        }else{
            holder.lineText.setVisibility(View.VISIBLE);
        }



    }

    class TopRankItemHolder
    {
        RelativeLayout itemLayout;
        TextView rankText;
         ImageView avatar;
        /** 昵称 */
        TextView nameText;
        TextView userRankText;
        /** 步数～ */
        TextView stepsText;
        /** 点赞数～ */
        TextView likeCountText;
        TextView lineText ;
        View likeLayout ;
        View divider ;
        /** 赞按钮 */
        ImageView likeIcon;

        /**
         * The user-rank text is hidden once per inflated row, so only the position badge shows a
         * rank.
         */
        public TopRankItemHolder(View view)
        {
            this.itemLayout = (RelativeLayout)view.findViewById(R.id.group_user_item);
            this.rankText = (TextView)view.findViewById(R.id.ranking);
            this.avatar = (ImageView)view.findViewById(R.id.user_img);
            this.nameText = (TextView)view.findViewById(R.id.user_name);
            this.userRankText = (TextView)view.findViewById(R.id.user_rank);
            this.stepsText = (TextView)view.findViewById(R.id.step_count);
            this.likeCountText = (TextView)view.findViewById(R.id.like_count);

            this.lineText = (TextView)view.findViewById(R.id.tv_line);
            this.likeLayout = view.findViewById(R.id.layout_likecount);
            this.divider = view.findViewById(R.id.line);
            this.likeIcon = (ImageView)view.findViewById(R.id.img_likecount);

            this.userRankText.setVisibility(View.GONE);
            this.rankText.setVisibility(View.VISIBLE);
        }
    }


}
