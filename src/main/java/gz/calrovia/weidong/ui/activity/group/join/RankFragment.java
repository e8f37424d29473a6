/*
 * Shows one ranking of a group's members, for a day, a week or a month, loaded page by page with
 * the current user's own row as a list header. newInstance stores the type and group id in the
 * arguments; onCreate reads them and looks up the GroupInfo, without which initViews2 and reload
 * send nothing. initViews2, reload and onLoadMore each request the page at pageIndex with 30 rows,
 * and the group manager answers through onSuccess or onRankPageError. Those callbacks append rows,
 * advance pageIndex, fill the header and switch between the list and the error layout. The flags
 * loading, reloading and firstLoad keep requests from overlapping and control the loading dialog.
 */
package gz.calrovia.weidong.ui.activity.group.join;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovia.component.groupmanager.database.module.GroupInfo;
import com.calrovia.component.groupmanager.database.module.GroupRankList;
import com.calrovia.component.groupmanager.database.module.GroupRankPageInfo;
import com.calrovia.component.groupmanager.manager.request.group.RankPageCallback;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.group.GroupSupportMeActivity;
import gz.calrovia.weidong.ui.activity.group.adapter.GroupRankAdapter;
import gz.calrovia.weidong.ui.fragment.base.BaseFragment;
import gz.calrovia.weidong.ui.view.main.XListView;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.ImageUtils;
import gz.calrovia.weidong.utils.TextFormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组成绩排行
 */
public class RankFragment extends BaseFragment implements RankPageCallback, XListView.XListViewListener {
    private XListView listView;
    private GroupRankAdapter rankAdapter;
    /**
     * 1 is day, 2 is week and 3 is month; any other value sends no request.
     */
    private int rankType = 0;
    private long groupId = 0;
    private static Context appContext;
    private ImageView userImage, likeImage;
    private TextView userName, rankText, stepCountText, likeCountText, rankingMeText, rankingText;
    private View likeLayout, divider, headerView;
    private RelativeLayout userItemLayout, errorLayout;
    /**
     * Backing list of the adapter. onSuccess appends each page to it, and clears it first when a
     * reload is pending.
     */
    private List<GroupRankList> rankList = new ArrayList<>();
    private GroupRankPageInfo.UserRank userRank;
    /**
     * 1-based index of the next page to request. It advances only after a page with rows arrives,
     * and reload resets it to 1.
     */
    private int pageIndex = 1;
    /**
     * True until the first onSuccess. While it stays true, initViews2 and reload show the loading
     * dialog and both callbacks dismiss it, so after a failed first load a reload shows the dialog
     * again.
     */
    private boolean firstLoad = true;
    /**
     * Set by reload so that the next onSuccess drops the old rows before appending page 1.
     */
    private boolean reloading = false;
    /**
     * Set while a request is out; reload and onLoadMore return early while it is set. Every path
     * through both callbacks clears it.
     */
    private boolean loading = false;
    private GroupInfo groupInfo;

    /**
     * The type chooses the request: 1 is day, 2 is week and 3 is month. The application context is
     * kept in a static field shared by every instance and is used for colors. Dialogs and
     * starting activities use the hosting activity.
     */
    public static RankFragment newInstance(int type, long groupId, Context context) {
        RankFragment rankFragment = new RankFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putLong("id", groupId);
        rankFragment.setArguments(args);
        appContext = context.getApplicationContext();
        return rankFragment;

    }

    /**
     * onSuccess passes only the first page of the day ranking to this listener.
     */
    public void setOnRankPageListener(OnRankPageListener listener) {
        this.listener = listener;
    }

    private OnRankPageListener listener;

    public interface OnRankPageListener {
        void onRankPageLoaded(GroupRankPageInfo groupRankPageInfo);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults, type 0 and a null groupInfo, so
        // initViews2 requests nothing.
        if (getArguments() != null) {
            rankType = getArguments().getInt("type");
            groupId = getArguments().getLong("id");
            groupInfo = LogicServices.getInstance().getGroupManager().getGroupInfoByGroupId(groupId);
        }
    }


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_group_rank, container, false);
    }

    @Override
    protected void bindViews(View parentView) {
        errorLayout = (RelativeLayout) parentView.findViewById(R.id.network_error_ll);
        View reLoadBtn = parentView.findViewById(R.id.tv_reload);
        reLoadBtn.setOnClickListener(this);

        listView = (XListView) parentView.findViewById(R.id.xListView);
        // Only loading further pages is offered; onRefresh is empty, and refreshing goes through
        // reload instead.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        // The user's own row reuses the item layout as a list header. It stays hidden until
        // showUserRank fills it.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.group_item_rank, listView, false);
        userItemLayout = (RelativeLayout) headerView.findViewById(R.id.group_user_item);
        userImage = (ImageView) headerView.findViewById(R.id.user_img);
        likeImage = (ImageView) headerView.findViewById(R.id.img_likecount);
        userName = (TextView) headerView.findViewById(R.id.user_name);
        rankingMeText = (TextView) headerView.findViewById(R.id.ranking_me);
        rankingText = (TextView) headerView.findViewById(R.id.ranking);
        rankText = (TextView) headerView.findViewById(R.id.user_rank);
        stepCountText = (TextView) headerView.findViewById(R.id.step_count);
        likeCountText = (TextView) headerView.findViewById(R.id.like_count);
        likeLayout = headerView.findViewById(R.id.layout_likecount);
        divider = headerView.findViewById(R.id.line);

        userItemLayout.setOnClickListener(this);
        listView.addHeaderView(headerView);
        headerView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
    }
    private void updateEmptyState(boolean success) {
        // Acts only while no rows are held. A success on the first page shows the list; an error,
        // or a success on a later page, shows the error layout instead.
        if(rankList == null || rankList.isEmpty()) {
            if(success && pageIndex == 1) {
                errorLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            } else {
                errorLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        }
    }
    @Override
    protected void initViews2() {
        // Without a GroupInfo no request is sent, no adapter is created and the list gets no
        // adapter.
        if (groupInfo == null) {
            return;
        }
        loading = true;
        switch (rankType) {
            case 1:
                // Only the day request also takes groupId, alongside the id held in GroupInfo.
                LogicServices.getInstance().getGroupManager().requestGroupDayRankPageInfo(groupId, groupInfo.getGroupid(), 30, pageIndex, this);
                // The adapter is created once, with rankList and the rank type.
                if (rankAdapter == null) {
                    rankAdapter = new GroupRankAdapter(getContext(), rankList, 1);
                }
                break;
            case 2:
                LogicServices.getInstance().getGroupManager().requestGroupWeekRankPageInfo(groupInfo.getGroupid(), 30, pageIndex, this);
                if (rankAdapter == null) {
                    rankAdapter = new GroupRankAdapter(getContext(), rankList, 2);
                }
                break;
            case 3:
                LogicServices.getInstance().getGroupManager().requestGroupMonthRankPageInfo(groupInfo.getGroupid(), 30, pageIndex, this);
                if (rankAdapter == null) {
                    rankAdapter = new GroupRankAdapter(getContext(), rankList, 3);
                }
                break;
        }
        if (firstLoad) {
            DialogHelper.getInstance().showLoading(getActivity());
        }
        listView.setAdapter(rankAdapter);
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.group_user_item:
                // Only the day ranking opens the support screen. showUserRank sets userRank and
                // also makes this header visible, so userRank is present whenever the header can
                // be tapped.
                if (rankType == 1) {
                    getActivity().startActivity(GroupSupportMeActivity.newIntent(getActivity(), groupInfo.getGroupid(), userRank.getId(), false, 0));
                }
                break;
            case R.id.tv_reload:
                reload();
                break;
        }
    }

    @Override
    public void onSuccess(final int type, final GroupRankPageInfo info) {
        updateEmptyState(true);
        // Closes the dialog opened for the first request; later requests never open one.
        if (firstLoad) {
            DialogHelper.getInstance().dismissCurrentDialog();
            firstLoad = false;
        }
        // A pending reload drops every row before the fresh first page is appended, so old and new
        // results never mix.
        if (reloading) {
            rankList.clear();
            reloading = false;
            Log.i(tag, "onGroupRankPageInfoSuccess:  mIsReload: " + reloading);
        }
        if (info == null || info.getPageList() == null || info.getPageList().isEmpty()) {
            // Empty first page: the error layout is shown. Empty later page: a "no more data" hint
            // is shown, and the list asks for no further page (it would ask again each time it
            // lays out with its footer in view).
            if (pageIndex == 1) {
                errorLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                errorLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                listView.stopLoadMoreNoData(getAppString(R.string.group_no_more_data), true);
            }
            loading = false;
            return;
        }
        if (pageIndex == 1 && rankType == 1 && listener != null) {
            listener.onRankPageLoaded(info);
        }

        // pageIndex advances here and not on an empty page, so an empty later page leaves it at
        // the same page for the next load.
        listView.stopLoadMore(getAppString(R.string.group_refeshsuccess), true);
        pageIndex++;

        Log.i(tag, "onGroupRankPageInfoSuccess: ");
        // The header and the like ids are refreshed from every page, so the header shows the user
        // rank from the latest page.
        showUserRank(info);
        rankList.addAll(info.getPageList());
        rankAdapter.setGroupInfo(groupInfo);
        rankAdapter.setRankIds(info.getLikeRanks());
        rankAdapter.notifyDataSetChanged();
        loading = false;
    }

    private void showUserRank(GroupRankPageInfo info) {
        headerView.setVisibility(View.VISIBLE);
        userRank = info.getUserRank();
        ImageUtils.displayWithPlaceholder(TextFormatUtils.appendDefaultImageSize(userRank.getHeadImg()), userImage, R.mipmap.img_head);
        rankingMeText.setText("我");
        rankingText.setVisibility(View.GONE);
        rankingMeText.setVisibility(View.VISIBLE);
        userName.setText(userRank.getNickName());
        // Shows the ranking as 第N名, where N is the page's ranking value.
        rankText.setText("第" + info.getRanking() + "名");
        stepCountText.setText("" + userRank.getSteps());
        stepCountText.setTypeface(CalroviaApplication.getDinCondMediumTypeface());
        likeCountText.setText("" + userRank.getLikeTimes());
        // Week and month rankings hide the like count and its divider; only the day ranking shows
        // them.
        if (rankType == 2 || rankType == 3) {
            divider.setVisibility(View.GONE);
            likeLayout.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
            likeLayout.setVisibility(View.VISIBLE);

        }

        // Zero likes gets the plain icon and black text; any other count gets the active icon and
        // blue text. The colors come from the static application context.
        if (userRank.getLikeTimes() == 0) {
            likeCountText.setTextColor(appContext.getResources().getColor(R.color.group_txt_color_black));
            likeImage.setImageResource(R.mipmap.ic_like_normal);
        } else {
            likeCountText.setTextColor(appContext.getResources().getColor(R.color.group_bisai_blue));
            likeImage.setImageResource(R.mipmap.ic_like_activates);
        }

    }

    public void reload() {
        // A GroupInfo without a group id also stops the reload, just as a missing GroupInfo does.
        if (groupInfo == null || groupInfo.getGroupid() == null) {
            return;
        }
        // A request already out is left to finish; this reload is dropped, not queued.
        if (loading) {
            return;
        }
        reloading = true;
        loading = true;
        // Back to page 1. Together with reloading, this makes the next onSuccess replace the rows
        // rather than append to them.
        pageIndex = 1;
        Log.i(tag, "reLoadData: ");
        switch (rankType) {
            case 1:
                LogicServices.getInstance().getGroupManager().requestGroupDayRankPageInfo(groupId, groupInfo.getGroupid(), 30, pageIndex, this);
                if (rankAdapter == null) {
                    rankAdapter = new GroupRankAdapter(getContext(), rankList, 1);
                }
                break;
            case 2:
                LogicServices.getInstance().getGroupManager().requestGroupWeekRankPageInfo(groupInfo.getGroupid(), 30, pageIndex, this);
                if (rankAdapter == null) {
                    rankAdapter = new GroupRankAdapter(getContext(), rankList, 2);
                }
                break;

            case 3:
                LogicServices.getInstance().getGroupManager().requestGroupMonthRankPageInfo(groupInfo.getGroupid(), 30, pageIndex, this);
                if (rankAdapter == null) {
                    rankAdapter = new GroupRankAdapter(getContext(), rankList, 3);
                }
                break;
        }
        // The loading dialog shows again only if no request has succeeded yet.
        if (firstLoad) {
            DialogHelper.getInstance().showLoading(getActivity());
        }


    }

    @Override
    public void onRankPageError(final String errMsg, final int errCode) {
        // updateEmptyState(false) shows the error layout only when no rows are held, so a failed
        // later page keeps the rows already shown.
        updateEmptyState(false);
        if (firstLoad) {
            DialogHelper.getInstance().dismissCurrentDialog();
        }
        // On the first page the refresh state ends as failed; on a later page the load-more footer
        // shows a hint instead.
        if (pageIndex == 1) {
            listView.finishRefresh(false);
        } else {
            listView.showLoadMoreHint(getAppString(R.string.group_no_join_tip), true);
        }
        loading = false;
    }

    //加载更多
    @Override
    public void onLoadMore() {
        // If a request is already out, the footer shows a hint and no second request is sent, so a
        // page never arrives twice.
        if (loading) {
            Log.i(tag, "onLoadMore: mIsReload: " + reloading);
            listView.showLoadMoreHint(getAppString(R.string.group_no_join_tip), true);
            return;
        }
        loading = true;
        // Requests the page at pageIndex, which onSuccess advanced after the last page with rows.
        // For example, after two full pages of 30 it asks for page 3.
        switch (rankType) {
            case 1:

                LogicServices.getInstance().getGroupManager().requestGroupDayRankPageInfo(groupId, groupInfo.getGroupid(), 30, pageIndex, this);
                break;
            case 2:
                LogicServices.getInstance().getGroupManager().requestGroupWeekRankPageInfo(groupInfo.getGroupid(), 30, pageIndex, this);
                break;
            case 3:
                LogicServices.getInstance().getGroupManager().requestGroupMonthRankPageInfo(groupInfo.getGroupid(), 30, pageIndex, this);
                break;
        }
    }

    /**
     * Left empty because pull-to-refresh is disabled in bindViews.
     */
    @Override
    public void onRefresh() {

    }
}
