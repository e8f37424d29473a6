/*
 * Lists a group's members page by page in a swipe-menu list. onCreate reads the group id, takes
 * the owner id from the locally cached group info, shows a loading dialog and calls onLoadMore for
 * the first page; later calls come from the list itself. onSuccess appends each page's members and
 * sets pageNum to the page after the one returned; an empty page marks the end of the list.
 * pageNum and the members list are the state shared by the load calls and their callbacks.
 */
package gz.calrovia.weidong.ui.activity.group;

import android.os.Bundle;
import android.view.View;

import com.calrovia.component.groupmanager.database.module.GroupInfo;
import com.calrovia.component.groupmanager.database.module.GroupMember;
import com.calrovia.component.groupmanager.database.module.GroupMemberPageInfo;
import com.calrovia.component.groupmanager.manager.callback.member.GroupMemberCallback;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.group.adapter.GroupMemberAdapter;
import gz.calrovia.weidong.ui.view.main.XListView;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuXListView;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Members of a personal group (EXTRA_GROUP_ID), 20 a page, more as the list is scrolled to its end.
 */
public class GroupMemberActivity extends BaseActivity implements GroupMemberCallback, XListView.XListViewListener {

    private SwipeMenuXListView listView;
    private GroupMemberAdapter memberAdapter;
    /**
     * The same list object is given to the adapter, so appending and notifying shows the new rows.
     */
    private final List<GroupMember> members = new ArrayList<>();
    private long groupId;
    /**
     * Stays 0 when the group is not cached or has no owner.
     */
    private long ownerId;
    /**
     * Number of the next page to request; the first is 1.
     */
    private int pageNum = 1;

    @Override
    protected void setPageId() {
    }

    @Override
    protected void initHeader() {
        setHeader_LeftImage(R.drawable.btn_back);
        setHeaderBackground(R.color.main_blue);
        setHeader_LeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_group_member);
        findViewById(R.id.network_error_ll).setVisibility(View.GONE);
        listView = (SwipeMenuXListView) findViewById(R.id.swipeMenuListView);
        listView.setXListViewListener(this);
        // Pull to refresh is off and onRefresh is empty; only loading more is used.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        memberAdapter = new GroupMemberAdapter(this, members);
        listView.setAdapter(memberAdapter);

        // -1 when the extra is missing.
        groupId = getIntent().getLongExtra(EnterpriseGroupActivity.EXTRA_GROUP_ID, -1);
        GroupInfo groupInfo = LogicServices.getInstance().getGroupManagerTwo().getGroupInfoByGroupId(groupId);
        // getOwner returns an object that may be null; checking it first avoids a
        // NullPointerException when unboxing into the long field.
        if (groupInfo != null && groupInfo.getOwner() != null) {
            ownerId = groupInfo.getOwner();
        }
        // Closed again in onSuccess or onError.
        DialogHelper.getInstance().showLoading(this);
        onLoadMore();
    }

    @Override
    public void onSuccess(GroupMemberPageInfo info) {
        DialogHelper.getInstance().dismissCurrentDialog();
        if (info != null && info.getOwner() != null) { // the pages hold the holder too: its row shows the holder label
            memberAdapter.setHolderId(info.getOwner().getUserId());
        }
        // A null or empty page is taken as the end: the footer shows no more data and pageNum
        // stays as it is.
        if (info == null || info.getPageList() == null || info.getPageList().isEmpty()) {
            listView.showNoMoreData(getString(R.string.group_no_more_data), true);
            return;
        }
        listView.showRefreshSuccess(getString(R.string.group_refeshsuccess), true);
        // Page entries come as Objects and are cast one by one to GroupMember.
        for (Object member : info.getPageList()) {
            members.add((GroupMember) member);
        }
        memberAdapter.notifyDataSetChanged();
        // The next request asks for the page after the server's number: page 3 returned means page
        // 4 next.
        pageNum = info.getPageNum() + 1;
    }

    @Override
    public void onError(String error, int errorcode) {
        DialogHelper.getInstance().dismissCurrentDialog();
        // Ends the loading footer; pageNum is unchanged, so the next load asks for the same page
        // again.
        listView.stopLoadMore(false);
        ToastUtils.showGroupTipsSafely(this, error);
    }

    @Override
    public void onLoadMore() {
        // Asks for 20 members of page pageNum, passing the group and owner ids.
        LogicServices.getInstance().getGroupManagerTwo().requestGroupMembers(groupId, ownerId, 20, pageNum, this);
    }

    @Override
    public void onRefresh() {
    }
}
