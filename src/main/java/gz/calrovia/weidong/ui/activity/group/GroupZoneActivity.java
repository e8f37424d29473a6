/*
 * Shows one group's message board, with a notice header at the top, a list of comments that loads
 * more pages, and popups for reporting, deleting and liking a comment. loadComments checks the
 * network and asks the group manager from LogicServices for the list, passing this activity as the
 * callback. Each answer rebuilds the comments list from the manager's own copy through
 * refreshCommentList. The position field links a long press or like to later popup clicks and
 * server replies. Observers added in onCreate are removed in onDestroy, and the active flag stops
 * the list and notice callbacks from touching views once the page is gone.
 */
package gz.calrovia.weidong.ui.activity.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovia.common.StringUtil;
import com.calrovia.component.groupmanager.database.module.CommentInfo;
import com.calrovia.component.groupmanager.database.module.GroupInfo;
import com.calrovia.component.groupmanager.manager.request.group.CommentListCallback;
import com.calrovia.component.groupmanager.manager.request.group.CommentReportCallback;
import com.calrovia.component.groupmanager.manager.request.group.DeleteCommentCallback;
import com.calrovia.component.groupmanager.manager.request.group.ThumbCommentCallback;
import com.calrovia.component.groupmanager.manager.callback.LoadingCallback;
import com.calrovia.component.groupmanager.manager.callback.NameChangeCallback;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.group.adapter.CommentAdapter;
import gz.calrovia.weidong.ui.view.dialog.SizedDialog;
import gz.calrovia.weidong.ui.view.main.XListView;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.NetworkUtils;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.LinkedList;
import java.util.List;

public class GroupZoneActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, CommentReportCallback, ThumbCommentCallback, DeleteCommentCallback, CommentListCallback, LoadingCallback, NameChangeCallback, CommentAdapter.CommentActionListener, XListView.XListViewListener {
    /**
     * List view with a load-more footer; refreshCommentList switches it with emptyLayout depending
     * on whether any comment is present.
     */
    private XListView listView;
    private LinearLayout emptyLayout;
    private TextView contentText;
    private CommentAdapter adapter;
    /**
     * Created once in initViews and handed to the adapter, so later changes are made in place with
     * clear and addAll rather than by swapping in a new list.
     */
    private List<CommentInfo> comments;
    private boolean firstLoad = true;//标记组公告的加载状态
    /**
     * Read from the "groupinfo" extra in onCreate; loadComments, onLoadMore and the permission
     * checks all need it.
     */
    GroupInfo groupInfo;
    private RelativeLayout networkErrorLayout;
    /**
     * Shared by long press, like and the popups. The report and delete callbacks read
     * comments.get(position). So it is whatever the last long press or like set when the
     * answer arrives.
     */
    int position;//当前操作的评论位置
    /**
     * Holds the object rather than an index, so onThumbCommentError reverts that same object.
     */
    private CommentInfo likedComment;//最近一次点赞的评论
    LinearLayout noticeLayout;
    /**
     * These three are filled by onResult and forwarded when the notice header is tapped; until the
     * first answer they are null, null and zero.
     */
    String noticeName;//公告发布人名字
    String noticeHead;//公告发布人头像
    long noticeTime;//公告发布时间
    Context context;
    //是否活跃（页面销毁后不再处理接口回调）
    private boolean active = true;

    /**
     * Built lazily by showLoading and set back to null by hideLoading, so the next show creates a
     * fresh dialog.
     */
    SizedDialog loadingDialog;

    // --- 事件统计相关 ---
    @Override
    protected void setPageId() {
    }

    /**
     * One listener serves the header buttons, the notice, the reload text and every popup button;
     * popup buttons close the popup before acting.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_left:
                //返回
                finish();
                break;
            case R.id.tv_reload:
                //网络错误，重新加载
                loadComments();
                break;
            case R.id.layout_right:
                //发布新的消息
                Intent intent = new Intent(mContext, GroupPublishCommentsActivity.class);
                // Uses the same "groupinfo" key that onCreate reads, so the publish page receives
                // the group in the same form.
                intent.putExtra("groupinfo", groupInfo);
                startActivity(intent);
                break;
            case R.id.layout_notice:
                //跳转到组公告详情页面
                intent = new Intent(this, GroupNoticeActivity.class);
                // The text is taken from the view, so the detail page gets what is on screen,
                // including the placeholder for an empty notice or a name set by onNameChanged.
                intent.putExtra(GroupNoticeActivity.extraContent, contentText.getText().toString());
                intent.putExtra(GroupNoticeActivity.extraTime, noticeTime);
                intent.putExtra(GroupNoticeActivity.extraNickname, noticeName);
                intent.putExtra(GroupNoticeActivity.extraHeadUrl, noticeHead);
                intent.putExtra(EnterpriseGroupActivity.extraGroupInfo, groupInfo);
                startActivity(intent);
                break;
            case R.id.tv_jubao:
                //举报
                DialogHelper.getInstance().dismissPopup();
                showLoading();
                // Reports the comment at the position stored by the last long press;
                // onReportSuccess or onReportError ends the loading dialog.
                LogicServices.getInstance().getGroupManagerTwo().reportCommentRequest(comments.get(position).getCommentid(), this);
                break;
            case R.id.tv_del:
                //删除动态,判断是否有删除权限
                DialogHelper.getInstance().dismissPopup();
                CommentInfo info = comments.get(position);
                // Delete is allowed to the group owner or the comment's author, compared by user
                // id; this is the same rule showReportPopup uses to hide the button.
                if (groupInfo.getOwner() == CalroviaApplication.getCurrentUserId() || CalroviaApplication.getCurrentUserId() == info.getUserid()) {
                    showDeleteCommentPopup();
                } else {
                    ToastUtils.showContextToast(mContext, getString(R.string.group_nodel_jurisdiction));
                }
                break;
            case R.id.tv_cancle:
                //取消举报
                DialogHelper.getInstance().dismissPopup();
                break;
            case R.id.tv_comfire:
                //确认信息
                DialogHelper.getInstance().dismissPopup();
                break;
            case R.id.tv_comment_cancle:
                //取消删除评论
                DialogHelper.getInstance().dismissPopup();
                break;
            case R.id.tv_comment_del:
                //删除评论
                DialogHelper.getInstance().dismissPopup();
                showLoading();
                // Deletes the comment at the stored position; the success callback only closes the
                // dialog and does not touch the list itself.
                LogicServices.getInstance().getGroupManagerTwo().deleteComment(comments.get(position).getCommentid(), this);
                break;
        }
    }

    /**
     * Pull-to-refresh is off and load-more is on, so the list only pages forward, through
     * onLoadMore.
     */
    public void initViews() {
        emptyLayout = (LinearLayout) findViewById(R.id.layout_nodata);
        listView = (XListView) findViewById(R.id.listview);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        comments = new LinkedList<>();
        adapter = new CommentAdapter(this, comments, this);
        listView.setAdapter(adapter);
        contentText = (TextView) findViewById(R.id.groud_content);
        networkErrorLayout = (RelativeLayout) findViewById(R.id.layout_network_disconnect);
        noticeLayout = (LinearLayout) findViewById(R.id.layout_notice);
        noticeLayout.setBackgroundColor(getResources().getColor(R.color.main_blue));
        noticeLayout.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(new XListView.OnXScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem == 0) {
                    View itemView = view.getChildAt(firstVisibleItem);
                    if (itemView != null) {
                        int top = itemView.getTop();
                    }
                }
            }

            @Override
            public void onXScrolling(View v) {

            }
        });
    }

    //查看举报选择弹出框
    private void showReportPopup() {
        DialogHelper.getInstance().showBottomPopup(this, R.layout.group_jubao_pop);
        View popupView = DialogHelper.getInstance().getPopupView();
        TextView reportText = (TextView) popupView.findViewById(R.id.tv_jubao);
        TextView delText = (TextView) popupView.findViewById(R.id.tv_del);
        TextView cancelText = (TextView) popupView.findViewById(R.id.tv_cancle);
        TextView lineText = (TextView) popupView.findViewById(R.id.tv_jubao_line);
        CommentInfo info = comments.get(position);
        //判断有无删除权限
        if (groupInfo.getOwner() == CalroviaApplication.getCurrentUserId() || CalroviaApplication.getCurrentUserId() == info.getUserid()) {
            delText.setVisibility(View.VISIBLE);
        } else {
            delText.setVisibility(View.GONE);
            lineText.setVisibility(View.GONE);
        }
        reportText.setOnClickListener(this);
        delText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
    }

    //删除评论确认弹出框
    public void showDeleteCommentPopup() {
        DialogHelper.getInstance().showCenterPopup(this, R.layout.group_delcomments_pop);
        View popupView = DialogHelper.getInstance().getPopupView();
        TextView cancleText = (TextView) popupView.findViewById(R.id.tv_comment_cancle);
        TextView delText = (TextView) popupView.findViewById(R.id.tv_comment_del);
        cancleText.setOnClickListener(this);
        delText.setOnClickListener(this);
    }

    //举报成功弹出框
    public void showSuccessPopup() {
        DialogHelper.getInstance().showCenterPopup(this, R.layout.group_tip_success_pop);
        View popupView = DialogHelper.getInstance().getPopupView();
        TextView confrimText = (TextView) popupView.findViewById(R.id.tv_comfire);
        confrimText.setOnClickListener(this);
    }

    //根据网络状态切换显示
    public void showNetworkState(boolean isNet) {
        if (!isNet) {
            networkErrorLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            networkErrorLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // initViews must follow setCenterView, and groupInfo must be set before loadComments reads
        // its group id.
        setCenterView(R.layout.activity_group_zone);
        context = this;
        initViews();
        groupInfo = (GroupInfo) getIntent().getSerializableExtra("groupinfo");
        loadComments();
        LogicServices.getInstance().getGroupManagerTwo().addCommentCountObserver(this);
        LogicServices.getInstance().getGroupManagerTwo().addAnnounceObserver(this);
    }

    @Override
    protected void initHeader() {
        setHeader_Title(getString(R.string.group_zone));
        setHeaderBackground(R.color.main_blue);
        setHeader_LeftImage(R.drawable.btn_back);
        setHeader_LeftClickListener(this);
        setHeader_Title_Color(getResources().getColor(R.color.white));
        setHeader_RightText(getString(R.string.group_message));
        tv_right.setTextSize(15);
        setTitleLineVisibility(View.GONE);
        setHeader_RightClickListener(this);
        //背景不透明
        if (layout_header != null && layout_header.getBackground() != null) {
            layout_header.getBackground().setAlpha(255);
        }
        if (mTvTitleBar != null && mTvTitleBar.getBackground() != null) {
            mTvTitleBar.getBackground().setAlpha(255);
        }
    }

    //加载圈子数据
    public void loadComments() {
        if (NetworkUtils.isNetworkConnectingOrConnected(this)) {//有网络
            //隐藏无网络提示
            showNetworkState(true);
            showLoading();
            LogicServices.getInstance().getGroupManagerTwo().getGroupCommentList(groupInfo.getGroupid(), GroupZoneActivity.this);
        } else {   //无网络
            showNetworkState(false);
        }
    }

    //接口错误回调
    @Override
    public void onCommentListError(String message, int errorCode) {
        // Returns once onDestroy has cleared active, so no views are touched on a finished page.
        if (!active) return;
        hideLoading();
        // Ends a failed load-more without re-arming it, so the list does not ask again on its own.
        if (listView.isLoadingMore()) {
            listView.showNoMoreData(message, true);
        }
        ToastUtils.showContextToast(mContext, message);
    }

    //删除评论成功回调
    @Override
    public void onDeleteCommentSuccess() {
        hideLoading();
    }

    //圈子信息加载更多回调
    @Override
    public void onLoadMore() {
        //加载更多
        LogicServices.getInstance().getGroupManagerTwo().getMoreGroupCommentList(groupInfo.getGroupid(), GroupZoneActivity.this);
    }

    @Override
    public void onRefresh() {
    }

    //圈子内容加载中
    @Override
    public void onLoadStart() {
        refreshCommentList();
    }

    //圈子内容加载完成回调
    @Override
    public void onLoadFinish() {
        refreshCommentList();
    }

    //圈子删除评论错误回调
    @Override
    public void onDeleteCommentError(String message, int errorCode) {
        hideLoading();
        ToastUtils.showContextToast(this, message);
    }

    //点赞成功回调
    @Override
    public void onThumbCommentSuccess() {

    }

    //圈了信息位置点击回调
    @Override
    public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
    }

    //评论内容刷新
    public void refreshCommentList() {
        comments.clear();
        comments.addAll(LogicServices.getInstance().getGroupManagerTwo().loadGroupCommentList());
        if (comments.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    //评论长按监听事件
    @Override
    public void onContentClicked(int position) {
        this.position = position;
        showReportPopup();
    }

    //阅读圈子消息时 通过接口获取最新的简介
    @Override
    public void onResult(boolean hasUpdate, String content, final long timestamp, final String nickname, final String headurl) {
        if (!active) return;
        hideLoading();
        if (firstLoad) {
            firstLoad = false;
            if (StringUtil.isEmpty(content)) {
                contentText.setText(getString(R.string.group_notice_null_txt));
            } else {
                contentText.setText(content);
            }
        }
        // Closes the load-more footer with the success message whether or not a load-more was
        // running.
        listView.stopLoadMore(getStringById(R.string.group_refeshsuccess), true);
        noticeTime = timestamp;
        noticeName = nickname;
        noticeHead = headurl;
        refreshCommentList();
    }

    //举报成功回调 并弹出对话框
    @Override
    public void onReportSuccess() {
        // The success popup's confirm button only closes it, through the tv_comfire case in
        // onClick.
        showSuccessPopup();
        hideLoading();
    }

    //举报接口错误回调
    @Override
    public void onReportError(String message, int errorCode) {
        hideLoading();
        ToastUtils.showContextToast(this, message);
    }

    //评论位置点赞
    @Override
    public void onLikeClicked(int position) {
        this.position = position;
        CommentInfo comment = comments.get(position);
        if (!comment.islike()) {
            likedComment = comment;
            LogicServices.getInstance().getGroupManagerTwo().thumbComment(comment.getCommentid(), groupInfo.getGroupid(), this);
            context.getResources().getDrawable(R.mipmap.like);
            comment.setIslike(true);
            comment.setLiketimes(comment.getLiketimes() + 1);
            adapter.notifyDataSetChanged();
        }
    }

    //点赞接口错误回调
    @Override
    public void onThumbCommentError(String message, int errorCode) {
        // Undoes the optimistic like on the last liked comment, taking one off the
        // count.
        CommentInfo comment = likedComment;
        comment.setIslike(false);
        comment.setLiketimes(comment.getLiketimes() - 1);
        adapter.notifyDataSetChanged();
    }

    /**
     * Writes the given name into the notice text view for whatever group id is passed.
     */
    @Override
    public void onNameChanged(long groupId, String name) {
        contentText.setText(name);
    }

    //显示加载提示框
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = SizedDialog.createCenterDialog(mContext, R.layout.dialog_hint_loading);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.show();
    }

    //隐藏加载提示框
    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        active = false;
        hideLoading();
        LogicServices.getInstance().getGroupManagerTwo().removeCommentCountObserver(this);
        LogicServices.getInstance().getGroupManagerTwo().removeAnnounceObserver(this);
    }
}
