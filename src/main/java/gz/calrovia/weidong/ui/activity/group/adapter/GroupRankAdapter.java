/*
 * Binds a group's rank list into rows showing a position badge, avatar, nickname, steps and like
 * count, and handles taps on the like button and the row. rankType, fixed at construction, decides
 * whether the like column is shown and whether a row tap does anything. setGroupInfo must have
 * been called before any tap, since both click paths read the group id from it. A successful like
 * changes the rank item in place and rebinds the whole list through notifyDataSetChanged.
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

public class GroupRankAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<GroupRankList> rankList ;
    private GroupInfo groupInfo;
    /**
     * Values 2 and 3 hide the like column and divider; row taps react only when it is 1.
     */
    private int rankType;
    private List<GroupRankPageInfo.RankId> rankIds ;
    public GroupRankAdapter(Context context,List<GroupRankList> rankList, int rankType) {

        this.context =context;
        this.rankList = rankList;
        this.rankType = rankType;
        // The inflater is created once and reused for every row.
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
        // Every entry is shown; the list given to the constructor must not be null.
        return rankList.size();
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

        RankItemHolder holder;

        // Views are looked up once per inflated row and kept in a RankItemHolder tag, so recycled
        // rows skip findViewById.
        if( convertView == null ){
            convertView = inflater.inflate(R.layout.group_item_rank, parent, false);
            holder = new RankItemHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (RankItemHolder) convertView.getTag();
        }
        bindRow(position, holder);

        return convertView;
    }
    /**
     * Every visible attribute is reset here, since the holder may belong to a row previously bound
     * to another rank.
     */
    private void bindRow(int index, final  RankItemHolder holder) {
        holder.rankText.setVisibility(View.VISIBLE);
        // Index 0 shows an image badge with no text. Indexes 1 and 2 show 2 and 3, and any later
        // index shows index plus one, so index 9 shows 10. The later branches clear the background
        // so a recycled first-place row does not keep its badge image.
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
        final GroupRankList rankItem = rankList.get(index);

        ImageUtils.displayWithPlaceholder2(TextFormatUtils.appendDefaultImageSize(rankItem.getHeadImg()), holder.avatar,R.mipmap.img_head);

        holder.nameText.setText(rankItem.getNickName());
        holder.stepsText.setText((""+rankItem.getSteps()));
        holder.stepsText.setTypeface(CalroviaApplication.getMainCircleTypeface());

        holder.likeCountText.setText((""+rankItem.getLikeTimes()));

        if( rankType==2 || rankType==3 ){
            holder.divider.setVisibility(View.GONE);
            holder.likeLayout.setVisibility(View.GONE);
        }else{
            holder.divider.setVisibility(View.VISIBLE);
            holder.likeLayout.setVisibility(View.VISIBLE);
        }


        // The icon mirrors the item's thumbed flag, which the success callback below sets.
        if( rankItem.isThumbed() ){
            holder.likeIcon.setImageResource(R.mipmap.ic_like_activates);
        }else {
            holder.likeIcon.setImageResource(R.mipmap.ic_like_normal);
        }

        // Only the last row swaps the regular separator for the second one; with five rows that is
        // index 4.
        if( index== getCount()-1 ){
            holder.lineText.setVisibility(View.GONE);
            holder.line2Text.setVisibility(View.VISIBLE);
        }else{
            holder.lineText.setVisibility(View.VISIBLE);
            holder.line2Text.setVisibility(View.GONE);
        }
        // A tap on an item already liked does nothing. A tap on the signed-in user's own row opens
        // GroupSupportMeActivity for that rank item instead of liking it. Any other tap sends the
        // like request for this group and item id.
        holder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rankItem.isThumbed() ) {
                    return;
                }
                if( rankItem!=null && rankItem.getUserId() == CalroviaApplication.getLoginUserId2() ){
                    context.startActivity(GroupSupportMeActivity.newIntent(context,groupInfo.getGroupid(),rankItem.getId(),false,0));
                    return;
                }

                LogicServices.getInstance().getGroupManagerTwo().thumbTopListItem(groupInfo.getGroupid(), rankItem.getId(), new ThumbTopListCallback() {
                    @Override
                    public void onThumbTopListSuccess() {
                        // The flag check keeps a repeated success from counting the like twice.
                        // The count rises by one, so 12 becomes 13, then an event is reported and
                        // the list is rebound to show the new icon and number.
                        if (!rankItem.isThumbed() ) {
                            rankItem.setThumbed(true);
                            rankItem.setLikeTimes(rankItem.getLikeTimes() + 1);
                            EventReportUtils.reportEvent("day_rate_like");
                            GroupRankAdapter.this.notifyDataSetChanged();
                        }
                        // The current DialogHelper dialog is dismissed on both success and error.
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

        // Row taps act only for rank type 1 and only on the signed-in user's own row, opening the
        // same support screen as the like button.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( rankType!=1 ){
                    return;
                }
                if( rankItem!=null && rankItem.getUserId() == CalroviaApplication.getLoginUserId2() ) {
                    context.startActivity(GroupSupportMeActivity.newIntent(context,groupInfo.getGroupid(),rankItem.getId(),false,0));
                }
            }
        });
    }

    class RankItemHolder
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
         TextView line2Text ;
        View likeLayout ;
        View divider ;
        /** 赞按钮 */
        ImageView likeIcon;

        /**
         * The separate user-rank text is hidden for every row, leaving the position badge as the
         * only rank display.
         */
        public RankItemHolder(View view)
        {
            this.itemLayout = (RelativeLayout)view.findViewById(R.id.group_user_item);
            this.rankText = (TextView)view.findViewById(R.id.ranking);
            this.avatar = (ImageView)view.findViewById(R.id.user_img);
            this.nameText = (TextView)view.findViewById(R.id.user_name);
            this.userRankText = (TextView)view.findViewById(R.id.user_rank);
            this.stepsText = (TextView)view.findViewById(R.id.step_count);
            this.likeCountText = (TextView)view.findViewById(R.id.like_count);

            this.lineText = (TextView)view.findViewById(R.id.tv_line);
            this.line2Text = (TextView)view.findViewById(R.id.tv_line2);
            this.likeLayout = view.findViewById(R.id.layout_likecount);
            this.divider = view.findViewById(R.id.line);

            this.likeIcon = (ImageView)view.findViewById(R.id.img_likecount);

            this.userRankText.setVisibility(View.GONE);
            this.rankText.setVisibility(View.VISIBLE);
        }
    }
}
