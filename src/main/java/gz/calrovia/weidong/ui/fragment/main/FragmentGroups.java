/*
 * Shows the user's groups as a sectioned list, split by group type into enterprise, activity,
 * personal and hot sections, and opens a group's screen when an item is tapped. Each rebuild runs
 * clear() and then addTreeNode(), which reads groups from the group manager's local store, sorts
 * them into the three field lists and a local hot list, and wraps them into treeNodes, the list
 * the adapter shares. A network list request is made on setup, on refresh and after a join, and
 * its success handler leads to the same rebuild. Every observer and callback from the group
 * managers also leads to that rebuild. Observers on the personal group manager are added in
 * onCreateView and removed in onDestroyView, and the header's right button opens a popup with
 * create, scan and search actions.
 */
package gz.calrovia.weidong.ui.fragment.main;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrovia.component.groupmanager.database.module.GroupInfo;
import com.calrovia.component.groupmanager.manager.delegates.IRequestGroupListDelegate;
import com.calrovia.component.groupmanager.manager.delegates.personalgroup.IJoinPersonalGroupDelegate;
import com.calrovia.component.groupmanager.manager.observers.IGroupCountChangedObserver;
import com.calrovia.component.groupmanager.manager.observers.IGroupInfoChangedObserver;
import com.calrovia.component.groupmanager.manager.observers.IMemberCountChangedObserver;
import com.calrovia.component.groupmanager.database.module.EnterpriseGroupInfo;
import com.calrovia.component.groupmanager.manager.callback.GroupUpdateCallback;
import com.calrovia.component.groupmanager.manager.callback.StatusCallback;
import com.calrovia.component.groupmanager.manager.callback.SyncCallback;
import com.calrovia.component.groupmanager.manager.request.GroupListCallback;
import com.calrovia.component.groupmanager.manager.request.group.GroupJoinCallback;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.device.DeviceScanActivity;
import gz.calrovia.weidong.ui.activity.group.EnterpriseGroupActivity;
import gz.calrovia.weidong.ui.activity.group.GroupCreateActivity;
import gz.calrovia.weidong.ui.activity.group.GrouppSearchActivity;
import gz.calrovia.weidong.ui.activity.group.adapter.GroupMainAdapter;
import gz.calrovia.weidong.ui.fragment.base.BaseFragment;
import gz.calrovia.weidong.ui.view.dialog.SizedDialog;
import gz.calrovia.weidong.ui.view.pinnedheaderlistview.PinnedHeaderListView;
import gz.calrovia.weidong.utils.ToastUtil;
import gz.calrovia.weidong.utils.UiUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class FragmentGroups extends BaseFragment implements PinnedHeaderListView.RefreshListener, GroupMainAdapter.IGroupAddListener, IRequestGroupListDelegate, IMemberCountChangedObserver, IGroupCountChangedObserver, IGroupInfoChangedObserver, IJoinPersonalGroupDelegate,
		GroupListCallback, StatusCallback, SyncCallback, GroupUpdateCallback, GroupJoinCallback {

	protected PinnedHeaderListView expandableListView;

	LinearLayout layout_header;
	TextView tv_title;
	View layout_right; // a RelativeLayout in fragment_groups, which the live GroupsFragment shares
	ImageView iv_right;

	private GroupMainAdapter groupAdapter;

	/**
	 * The same list instance is handed to GroupMainAdapter in bindViews and is only cleared and
	 * refilled in place, never reassigned, so the adapter sees each rebuild once
	 * notifyDataSetChanged runs.
	 */
	private LinkedList<GroupMainAdapter.TreeNode<GroupInfo>> treeNodes = new LinkedList<GroupMainAdapter.TreeNode<GroupInfo>>();

	protected List dataList;

	/**
	 * A new popup is built on every showPopupWindow call; each menu action dismisses the current
	 * one.
	 */
	PopupWindow pop;

	TextView tv_create;
	TextView tv_qrcode;
	TextView tv_search;
	SizedDialog customDialog;

	/**
	 * Tree nodes point at these lists directly rather than at copies, so they must be emptied by
	 * clear() before addTreeNode refills them, or a rebuild would list every group twice.
	 */
	ArrayList<GroupInfo> enterpriseList = new ArrayList<>();
	ArrayList<GroupInfo> activityList = new ArrayList<>();
	ArrayList<GroupInfo> personalList = new ArrayList<>();

	@Override
	public void onClick(View v) {
		// One handler serves both the header button and the popup's three items, because
		// showPopupWindow registers this fragment as their listener; the popup cases rely on pop
		// having been set by that earlier call.
		switch (v.getId()){
			case R.id.layout_right:
				showPopupWindow(v);
				break;
			case R.id.tv_create:
				startActivity(new Intent(getActivity(), GroupCreateActivity.class));
				pop.dismiss();
				break;
			case R.id.tv_qrcode:
				Intent intent=new Intent(getActivity(), DeviceScanActivity.class);
				intent.putExtra(DeviceScanActivity.EXTRA_TYPE, 1); // the scan's group (QR code) kind
				startActivity(intent);
				pop.dismiss();
				break;
			case R.id.tv_serach:
				startActivity(GrouppSearchActivity.createIntent(getActivity()));
				pop.dismiss();
				break;
		}
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_groups, container, false);
		return view;
	}

	private void addTitleHeght() {
		// Below API 19 the placeholder keeps its height from the layout.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			//状态栏占位视图
			View bar_header = getView().findViewById(R.id.bar_header);
			bar_header.setBackgroundColor(getResources().getColor(R.color.main_blue));
			//将占位视图的高度设为状态栏的高度
			ViewGroup.LayoutParams layoutParams = bar_header.getLayoutParams();
			layoutParams.height = UiUtils.getStatusBarHeight(getActivity());
			bar_header.setLayoutParams(layoutParams);
		}
	}

	@Override
	protected void bindViews(View view) {
		layout_header = (LinearLayout) view.findViewById(R.id.layout_header);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		layout_right = view.findViewById(R.id.layout_right);
		layout_right.setOnClickListener(this);
		iv_right = (ImageView) view.findViewById(R.id.iv_right);
		iv_right.setVisibility(View.VISIBLE);
		iv_right.setImageResource(R.mipmap.btn_more);
		layout_header.setBackgroundColor(getResources().getColor(R.color.groupmain_head));
		tv_title.setText(getString(R.string.group_title));
		expandableListView = (PinnedHeaderListView) view
				.findViewById(R.id.expandablelistview);
		expandableListView.setXListViewListener(this);
		// Pull-to-refresh is switched off here, although the fragment is still registered as its
		// listener.
		expandableListView.setRefreshEnable(false);
		addTitleHeght();
		// The fragment is passed as the adapter's add listener, so an add action in a row comes
		// back through addGroup.
		groupAdapter = new GroupMainAdapter(getActivity(), treeNodes, this);
		expandableListView.setAdapter(groupAdapter);
		expandableListView.setOnItemClickListener(new PinnedHeaderListView.OnPinnedItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int rawPosition, long id) {
				super.onItemClick(adapterView, view, rawPosition, id);
			}

			@Override
			public void onHeaderItemClick(AdapterView<?> adapterView, View view, int section, long id) {
			}

			@Override
			public void onSectionItemClick(AdapterView<?> adapterView, View view, int section, int position, long id) {
				// Section indexes follow the order addTreeNode builds: enterprise, activity, my
				// groups, hot, with empty sections left out except my groups. For example, with no
				// enterprise or activity groups, section 0 is my groups.
				GroupMainAdapter.TreeNode<GroupInfo> treeNode = (GroupMainAdapter.TreeNode<GroupInfo>) groupAdapter.getTreeNodes().get(section);
				GroupInfo info = treeNode.datalist.get(position);
				// Items with no type and hot groups (type 4) open nothing on tap.
				if(info.getGrouptype()!=null&&info.getGrouptype()!=4){
					if(treeNode.headStr.equals(getString(R.string.group_mygroup))){
						// When personalList is empty, the my-groups section holds only the
						// placeholder item with id -1, and this check keeps a tap on it from
						// opening a group screen.
						if(personalList.size()>0){
							Intent intent = new Intent(getActivity(), EnterpriseGroupActivity.class);
							intent.putExtra(EnterpriseGroupActivity.INTENT_GROUPINFO_ID, info.getId());
							intent.putExtra(EnterpriseGroupActivity.INTENT_JOINGROUP_TYPE, EnterpriseGroupActivity.VALUE_LISTVIEW_GROUPMAIN_TYPE);
							getActivity().startActivity(intent);
						}
					}else{
						Intent intent = new Intent(getActivity(), EnterpriseGroupActivity.class);
						intent.putExtra(EnterpriseGroupActivity.INTENT_GROUPINFO_ID, info.getId());
						intent.putExtra(EnterpriseGroupActivity.INTENT_JOINGROUP_TYPE, EnterpriseGroupActivity.VALUE_LISTVIEW_GROUPMAIN_TYPE);
						getActivity().startActivity(intent);
					}

				}
			}
		});
	}

	private void showPopupWindow(View v) {
		View contentView= LayoutInflater.from(getActivity()).inflate(R.layout.group_main_pop,null);
		tv_create=(TextView)contentView.findViewById(R.id.tv_create);
		tv_qrcode=(TextView)contentView.findViewById(R.id.tv_qrcode);
		tv_search=(TextView)contentView.findViewById(R.id.tv_serach);
		tv_create.setOnClickListener(this);
		tv_qrcode.setOnClickListener(this);
		tv_search.setOnClickListener(this);
		// The popup sizes itself to its content and is focusable.
		pop=new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
		pop.setBackgroundDrawable(new ColorDrawable(0));
		pop.showAsDropDown(v);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Registration happens each time the view is created and is paired with removal in
		// onDestroyView, so a recreated view does not add the same observer twice.
		LogicServices.shareInstance().getPersonalGroupManager().addGroupCountObserver(this);
		LogicServices.shareInstance().getPersonalGroupManager().addMemberCountObserver(this);
		LogicServices.shareInstance().getPersonalGroupManager().addGroupInfoObserver(this);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LogicServices.shareInstance().getPersonalGroupManager().removerGroupCountObserver(this);
		LogicServices.shareInstance().getPersonalGroupManager().removeMemberCountObserver(this);
		LogicServices.shareInstance().getPersonalGroupManager().removeGroupInfoObserver(this);
	}

	@Override
	protected void initViews2() {
		// treeNodes and the three type lists are emptied here.
		clear();
		// The locally stored groups are shown at once, and the request that follows fetches a
		// fresh list, whose success handler rebuilds the sections again.
		addTreeNode();
		LogicServices.shareInstance().getGroupManager().requestMyGroupList(this);

	}

	/**
	 * Expects clear() to have run first, since it appends to treeNodes and the three type lists.
	 * Groups typed 1, 2, 3 and 4 go to personal, enterprise, activity and hot; any other type is
	 * dropped. For example, types 2, 1, 1, 4 give three sections: enterprise with 1 group, my
	 * groups with 2 and hot with 1.
	 */
	public void addTreeNode(){
		ArrayList<GroupInfo> hotList = new ArrayList<>();
		List<GroupInfo> listgroup = LogicServices.shareInstance().getGroupManager().loadMyGroup();
		for(int i=0;i<listgroup.size();i++){
			GroupInfo item = listgroup.get(i);
			switch(item.getGrouptype()){
				case 1:
					personalList.add(item);
					break;
				case 2:
					enterpriseList.add(item);
					break;
				case 3:
					activityList.add(item);
					break;
				case 4:
					hotList.add(item);
					break;
			}
		}
		if(!enterpriseList.isEmpty()){
			GroupMainAdapter.TreeNode<GroupInfo> treeNode = new GroupMainAdapter.TreeNode<>();
			treeNode.headStr = getString(R.string.group_egroup);
			treeNode.datalist = enterpriseList;
			treeNodes.add(treeNode);
		}
		if(!activityList.isEmpty()){
			GroupMainAdapter.TreeNode<GroupInfo> treeNode = new GroupMainAdapter.TreeNode<>();
			treeNode.headStr = getString(R.string.group_activitygroup);
			treeNode.datalist = activityList;
			treeNodes.add(treeNode);
		}
		if(!personalList.isEmpty()) {
			GroupMainAdapter.TreeNode<GroupInfo> treeNode = new GroupMainAdapter.TreeNode<>();
			treeNode.headStr = getString(R.string.group_mygroup);
			treeNode.datalist = personalList;
			treeNodes.add(treeNode);
		}else{
			// 没有个人组时放入一个占位项
			GroupMainAdapter.TreeNode<GroupInfo> treeNode = new GroupMainAdapter.TreeNode<>();
			treeNode.headStr = getString(R.string.group_mygroup);
			GroupInfo info = new GroupInfo();
			info.setId(-1L);
			List<GroupInfo> list = new ArrayList<>();
			list.add(info);
			treeNode.datalist = list;
			treeNodes.add(treeNode);
		}
		if(!hotList.isEmpty()){
			GroupMainAdapter.TreeNode<GroupInfo> treeNode = new GroupMainAdapter.TreeNode<>();
			treeNode.headStr = getString(R.string.group_hotgroup);
			treeNode.datalist = hotList;
			treeNodes.add(treeNode);
		}
		// Runs after every rebuild so the list view redraws from the refilled treeNodes.
		groupAdapter.notifyDataSetChanged();
	}

	@Override
	public void onRefresh() {
		LogicServices.shareInstance().getGroupManager().requestMyGroupList(this);

	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onDetach() {
		super.onDetach();

	}
	@Override
	public void onRequestGroupListSuccess(ArrayList<GroupInfo> list) {
		// Ends the refresh indicator with a success message, then rebuilds the sections from the
		// locally stored groups.
		expandableListView.stopRefresh(getString(R.string.group_refeshsuccess), true);
		clear();
		addTreeNode();
	}

	@Override
	public void onRequestGroupListFaild(String errmsg, int errcode) {
		// On failure the sections are left as they were and only the error text is shown.
		expandableListView.stopRefresh("", true);
		ToastUtil.showShortToast(getActivity(), errmsg);
	}

	@Override
	public void onJoinGroup() {
		// Each of these membership and group-info handlers does the same full rebuild rather than
		// patching a single entry.
		clear();
		addTreeNode();
	}

	@Override
	public void onExitGroup(long groupid) {
		clear();
		addTreeNode();
	}

	public void clear(){
		// Empties the shared node list and the three type lists together; the hot list is local to
		// addTreeNode, so it needs no clearing here.
		treeNodes.clear();
		personalList.clear();
		enterpriseList.clear();
		activityList.clear();
	}

	@Override
	public void onJoinGroupSuccess(boolean hasPassed, long id) {
		// Closes the loading dialog opened by addGroup, opens the joined group marked as a join,
		// and then requests the list again so the new group appears.
		dismissProcessDialog();
		Intent intent = new Intent(getActivity(), EnterpriseGroupActivity.class);
		intent.putExtra(EnterpriseGroupActivity.INTENT_GROUPINFO_ID, id);
		intent.putExtra(EnterpriseGroupActivity.INTENT_JOINGROUP_TYPE, EnterpriseGroupActivity.VALUE_JOINGROUP_TYPE);
		startActivity(intent);
		LogicServices.shareInstance().getGroupManager().requestMyGroupList(this);
	}

	@Override
	public void onJoinGroupFaild(String errmsg, int errcode) {
		dismissProcessDialog();
		ToastUtil.showShortToast(getActivity(), errmsg);
	}

	@Override
	public void addGroup(long id, long groupId, int position) {
		// The loading dialog stays up until onJoinGroupSuccess or onJoinGroupFaild closes it.
		showProcessDialog();
		LogicServices.shareInstance().getPersonalGroupManager().joinPersonalGroup(groupId,this);
	}


	@Override
	public void onMemberCountChanged() {
		clear();
		addTreeNode();
	}

	@Override
	public void onGroupNameChanged(long groupid, String groupname) {
		clear();
		addTreeNode();
	}

	@Override
	public void onGroupCoverChanged(long groupid, String cover) {
		clear();
		addTreeNode();
	}

	@Override
	public void onGroupIntroChanged(long groupid, String intro) {
		clear();
		addTreeNode();
	}

	private void showProcessDialog(){
		// The dialog is created lazily, and dismissProcessDialog sets it back to null, so each
		// show after a dismissal builds a new dialog.
		if (customDialog == null){
			customDialog = SizedDialog.createCenterDialog(getActivity(), R.layout.dialog_hint_loading);
			customDialog.setCanceledOnTouchOutside(false);
		}
		customDialog.show();
	}

	private void dismissProcessDialog(){
		if (customDialog != null && customDialog.isShowing()){
			customDialog.dismiss();
			customDialog = null;
		}
	}

	// The group manager's live callback forms, handed on to the older ones above.

	@Override
	public void onGroupListLoaded(List<GroupInfo> myGroups, List<EnterpriseGroupInfo> enterpriseGroups, List<GroupInfo> recommendGroups) {
		// A null myGroups becomes an empty list before it is handed to onRequestGroupListSuccess;
		// the enterprise and recommended lists are not passed on.
		onRequestGroupListSuccess(new ArrayList<>(myGroups == null ? new ArrayList<GroupInfo>() : myGroups));
	}

	@Override
	public void onStatusChanged(long groupId, int status) {
		// Any status change leads to the same rebuild that an exit does.
		onExitGroup(groupId);
	}

	@Override
	public void onSuccess() {
		onJoinGroup();
	}

	@Override
	public void onFailure() {
	}

	@Override
	public void onComplete2() {
		onJoinGroup();
	}

	@Override
	public void onSynced() {
		onMemberCountChanged();
	}

	@Override
	public void onNameUpdated(long groupId, String groupName) {
		onGroupNameChanged(groupId, groupName);
	}

	@Override
	public void onNameAndIntroUpdated(long groupId, String groupName, String groupIntroduction) {
		// Name and intro updates both go through the intro handler, and because it rebuilds every
		// section, the new name shows as well.
		onGroupIntroChanged(groupId, groupIntroduction);
	}

	@Override
	public void onMembersUpdated(long groupId, List<String> memberNameList) {
		onMemberCountChanged();
	}

	@Override
	public void onGroupDeleted(long groupId, String title) {
		onExitGroup(groupId);
	}

	@Override
	public void onGroupQuit(long groupId, String groupName) {
		onExitGroup(groupId);
	}

	@Override
	public void onResult(boolean isSuccess, long groupId) {
		// isSuccess is passed on as hasPassed; onJoinGroupSuccess opens the group screen whatever
		// its value is.
		onJoinGroupSuccess(isSuccess, groupId);
	}

	@Override
	public void onJoinGroupError(String msg, int errorCode) {
		// Closes the loading dialog and shows the error text.
		onJoinGroupFaild(msg, errorCode);
	}
}
