/*
 * Lists a group's members, minus the owner, so the user can pick a new owner. loadData reads the
 * group id, requests the first page of 20 members and shows a loading dialog. Each onSuccess
 * appends the page's non-owner members and advances pageNum, and onLoadMore requests the next
 * page. loading is true only until the first reply, so the dialog is dismissed and the empty or
 * error state applied once per initial load or reload. Confirming a member returns result code 2
 * with the member's user id under nextOwenId; the back button returns code 3.
 */
package gz.calrovia.weidong.ui.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.calrovia.component.groupmanager.database.module.GroupInfo;
import com.calrovia.component.groupmanager.database.module.GroupMember;
import com.calrovia.component.groupmanager.database.module.GroupMemberPageInfo;
import com.calrovia.component.groupmanager.manager.callback.member.GroupMemberCallback;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.group.adapter.GroupMemberAdapter;
import gz.calrovia.weidong.ui.fragment.dialog.ConfirmDialog;
import gz.calrovia.weidong.ui.view.main.XListView;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuXListView;
import gz.calrovia.weidong.utils.DialogHelper;

import java.util.ArrayList;
import java.util.List;

public class SelectGroupOwnerActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, GroupMemberCallback, XListView.XListViewListener {

    @Override
    protected void setPageId() {
    }

    private SwipeMenuXListView listView;
    private RelativeLayout errorLayout;
    private GroupMemberAdapter memberAdapter;
    /**
     * Shared with memberAdapter, which reads this list on notifyDataSetChanged.
     */
    private List<GroupMember> members = new ArrayList<>();
    private long groupId;
    private long ownerId;
    private GroupInfo groupInfo;
    /**
     * The next page to request, starting at 1; onSuccess sets it to the reply's page number plus
     * one.
     */
    private int pageNum = 1;
    private int totalCount;
    /**
     * True while the first request or a reload is pending, so only that reply dismisses the
     * loading dialog.
     */
    private boolean loading = true;

    @Override
    protected void initHeader() {
        this.setHeader_LeftImage(R.drawable.btn_back);
        this.setHeaderBackground(R.color.main_blue);
        this.setHeader_LeftClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before loadData, because loadData sets the adapter on listView.
        this.setCenterView(R.layout.activity_group_member);
        initViews();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void loadData() {
        groupId = getIntent().getLongExtra(EnterpriseGroupActivity.EXTRA_GROUP_ID, -1);
        groupInfo = LogicServices.getInstance().getGroupManagerTwo().getGroupInfoByGroupId(groupId);
        ownerId = groupInfo.getGroupid();
        // Requests page pageNum with 20 members per page, passing ownerId as the second argument.
        // Replies arrive in onSuccess or onError.
        LogicServices.getInstance().getGroupManagerTwo().requestGroupMembers(groupId,ownerId, 20, pageNum, this);
        DialogHelper.getInstance().showLoading(this);
        setHeader_Title(getString(R.string.group_choose_new_ower));
        memberAdapter = new GroupMemberAdapter(this, members);
        listView.setAdapter(memberAdapter);
    }

    private void initViews() {

        errorLayout = (RelativeLayout) this.findViewById(R.id.network_error_ll);
        this.findViewById(R.id.tv_reload).setOnClickListener(this);
        errorLayout.setVisibility(View.GONE);

        listView = (SwipeMenuXListView) this.findViewById(R.id.swipeMenuListView);
        listView.setXListViewListener(this);
        // Only the bottom load-more gesture is active, and onRefresh is empty.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        listView.setOnItemClickListener(this);
    }

    private void updateEmptyState(boolean hasData) {
        // Acts only while no member has been added. A first-page success keeps the list visible;
        // an error, or a success after page 1, shows the error layout instead.
        if (members == null || members.isEmpty()) {
            if (hasData && pageNum == 1) {
                errorLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            } else {
                errorLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_left:
                setResult(3);
                finish();
                break;
            case R.id.tv_reload:
                // Resets paging and the loading flag, so the next reply dismisses the dialog and
                // applies the empty state again.
                pageNum = 1;
                loading = true;
                LogicServices.getInstance().getGroupManagerTwo().requestGroupMembers(groupId,ownerId, 20, pageNum, this);
                DialogHelper.getInstance().showLoading(this);
                break;
        }
    }

    @Override
    public void onSuccess(GroupMemberPageInfo info) {

        if (loading) {
            DialogHelper.getInstance().dismissCurrentDialog();
            loading = false;
            // This runs before any member is appended, so on the first page members is still empty
            // and the list stays visible.
            updateEmptyState(true);
        }

        if (info == null){
            listView.stopLoadMore(false);
            return;
        }

        // An empty page means the end has been reached, and pageNum is not advanced.
        if (info.getPageList() == null || info.getPageList().isEmpty()) {
            listView.showNoMoreData(getString(R.string.group_no_more_data), true);
            return;
        }
        listView.showRefreshSuccess(getString(R.string.group_refeshsuccess), true);
        List<GroupMember> newMembers = new ArrayList<GroupMember>();

        // 区分获取的群成员不包括群主
        for (int i = 0; i < info.getPageList().size(); i++) {
            GroupMember groupMember = info.getPageList().get(i);
            // A member whose user id equals the owner's is skipped. If the reply has no owner,
            // every member is kept.
            if (info.getOwner() == null ||
                    groupMember.getUserId() != info.getOwner().getUserId()) {
                newMembers.add(groupMember);
            }
        }
        members.addAll(newMembers);

        memberAdapter.notifyDataSetChanged();
        totalCount = info.getTotalCount();
        pageNum = info.getPageNum() + 1;
    }

    @Override
    public void onError(String error, int errorcode) {

        if (loading) {
            DialogHelper.getInstance().dismissCurrentDialog();
            loading = false;
            updateEmptyState(false);
        }

        // totalCount minus one is the expected count once the owner is left out. With totalCount
        // 21 and 20 members loaded, the footer shows no more data.
        if(members!=null&&members.size()==totalCount-1){
            listView.showNoMoreData(getString(R.string.group_no_more_data), true);
        }else{
            listView.stopLoadMore(false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        int headcount = listView.getHeaderViewsCount();
        // List positions include header rows, so the header count is subtracted to index the
        // adapter.
        final GroupMember member = (GroupMember) memberAdapter.getItem(position - headcount);
        final ConfirmDialog dialog = ConfirmDialog.newInstance("确定选择" + member.getNickname() +
                "为新群主，并退出该群吗？", "确定", "取消");
        dialog.show(getSupportFragmentManager(), "");
        dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent();
                intent.putExtra("nextOwenId", member.getUserId());
                // Result code 2 tells the caller a member was chosen, and nextOwenId carries that
                // member's user id.
                setResult(2, intent);
                finish();
            }
        });
        dialog.setCancelListener(new ConfirmDialog.CancelListener() {
            @Override
            public void onCancel() {

            }
        });

    }

    @Override
    public void onLoadMore() {
        LogicServices.getInstance().getGroupManagerTwo().requestGroupMembers(groupId,ownerId, 20, pageNum, this);
    }

    @Override
    public void onRefresh() {
    }
}
