/*
 * Shows the groups screen: a pinned-section list of the user's groups and hot groups, a rotating
 * banner above it, a "more" footer below it, and a popup menu for search, create and group
 * messages. onCreate registers the fragment with the group managers and starts the banner and
 * group list requests. A successful list request calls loadGroupList, which rebuilds sectionList
 * from stored data and passes a clone of it to the adapter. Group change callbacks (rename,
 * delete, quit, members, status, sync) clear the lists and reload them the same way, and onDestroy
 * removes the observers that onCreate added.
 */
package gz.calrovia.weidong.ui.fragment.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovia.businesslogic.base.model.CommonMessageInfo;
import com.calrovia.common.Logger;
import com.calrovia.common.PreferenceUtil;
import com.calrovia.component.groupmanager.database.manager.GroupDatabase;
import com.calrovia.component.groupmanager.database.module.EnterpriseGroupInfo;
import com.calrovia.component.groupmanager.database.module.GroupBanner;
import com.calrovia.component.groupmanager.database.module.GroupDataInterface;
import com.calrovia.component.groupmanager.database.module.GroupInfo;
import com.calrovia.component.groupmanager.manager.callback.GroupDataCallback;
import com.calrovia.component.groupmanager.manager.callback.GroupUpdateCallback;
import com.calrovia.component.groupmanager.manager.callback.MessageCallback;
import com.calrovia.component.groupmanager.manager.callback.StatusCallback;
import com.calrovia.component.groupmanager.manager.callback.SyncCallback;
import com.calrovia.component.groupmanager.manager.request.GroupBannerCallback;
import com.calrovia.component.groupmanager.manager.request.GroupListLoadCallback;
import com.calrovia.component.groupmanager.manager.request.MyGroupListCallback;
import com.calrovia.component.groupmanager.manager.request.group.GroupJoinCallback;
import com.calrovia.jumpaction.JumpActionManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.LSConstant;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.jump.JumpActionManage;
import gz.calrovia.weidong.logic.location.PageLoadListener;
import gz.calrovia.weidong.ui.activity.bloodsugar.format.BloodSugarLogger;
import gz.calrovia.weidong.ui.activity.device.DeviceScanActivity;
import gz.calrovia.weidong.ui.activity.group.EnterpriseGroupActivity;
import gz.calrovia.weidong.ui.activity.group.GroupCreateActivity;
import gz.calrovia.weidong.ui.activity.group.GroupInCityActivty;
import gz.calrovia.weidong.ui.activity.group.GroupMessageActivity;
import gz.calrovia.weidong.ui.activity.group.GrouppSearchActivity;
import gz.calrovia.weidong.ui.activity.group.adapter.GroupSectionAdapter;
import gz.calrovia.weidong.ui.activity.group.enterprise.EnterpriseGroupWebViewActivity;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.ui.fragment.base.BaseFragment;
import gz.calrovia.weidong.ui.view.Banner;
import gz.calrovia.weidong.ui.view.dialog.SizedDialog;
import gz.calrovia.weidong.ui.view.pinnedheaderlistview.PinnedHeaderListView;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.DisplayUtils;
import gz.calrovia.weidong.utils.NetworkUtil;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Every request and observer this fragment registers calls back into this one instance, so all
 * callbacks act on the same sectionList and group lists.
 */
public class GroupsFragment extends BaseFragment implements GroupJoinCallback,
        GroupBannerCallback, MyGroupListCallback, GroupDataCallback, StatusCallback,
        GroupUpdateCallback, SyncCallback, MessageCallback,
        PageLoadListener, GroupSectionAdapter.SectionCallback, Banner.OnBannerClickListener,
        PinnedHeaderListView.RefreshListener {

    /**
     * Cached content view: once it is set, onCreateView returns it instead of building a new one.
     */
    private View rootView;

    LinearLayout headerLayout;
    TextView titleText;
    RelativeLayout rightLayout;
    ImageView moreImage;
    TextView popupCreateText;
    TextView popupSearchText;
    ImageView popupMessageReminder;
    ImageView messageReminderImage;
    /**
     * Built on the first menu tap and then reused; until then it is null, so every dismiss call
     * checks for null first.
     */
    PopupWindow popupWindow;
    /**
     * Dismissed and set back to null by dismissLoadingDialog when it is showing.
     */
    SizedDialog loadingDialog;
    protected PinnedHeaderListView listView;
    /**
     * Working section list rebuilt by loadGroupList. The adapter is only ever given clones of it,
     * so clearing it does not change the adapter's list object. updateListVisibility also uses its
     * size to decide whether a failure hides the list.
     */
    private LinkedList<GroupSectionAdapter.Section> sectionList = new LinkedList<>();

    /**
     * Filled inside loadGroupList's callback and emptied by clearGroupLists.
     */
    List<EnterpriseGroupInfo> enterpriseGroups = new ArrayList<>();
    List<GroupInfo> hotGroups = new ArrayList<>();
    List<GroupInfo> myGroups = new ArrayList<>();
    private View loadingLayout;
    private Banner bannerView;
    private View bannerHeaderView;
    private LinearLayout moreLayout;
    private LinearLayout bannerLayout;
    private RelativeLayout networkDisconnectLayout;
    private TextView reloadText;
    /**
     * Set by the reload button and reset by both outcomes of the list request; onError uses it to
     * skip the error toast when a manual reload fails without a network.
     */
    private boolean isReloading = false;

    /**
     * One click handler for the header, popup, reload text, footer and scan views; each popup
     * entry also dismisses the popup after starting its screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_right:
                reportEvent("group_menu_click");
                showPopupMenu(v);
                break;
            case R.id.tv_serach:
                reportEvent("group_search_click");
                // A search tap is reported under both a general event name and a menu event name.
                reportEvent("group_menu_search_click");
                startActivity(GrouppSearchActivity.createIntent(getActivity()));
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.tv_create:

                reportEvent("group_create_click");

                startActivity(new Intent(getActivity(), GroupCreateActivity.class));

                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.tv_reload:

                // The flag is set before the requests go out so that onError can tell this failure
                // came from a manual reload; the loading view replaces the disconnect view until a
                // list callback hides it.
                isReloading = true;
                loadingLayout.setVisibility(View.VISIBLE);
                networkDisconnectLayout.setVisibility(View.GONE);
                // Sends the same two requests that onCreate sends, for the group list and the
                // banner, with this fragment as callback.
                LogicServices.getInstance().getGroupRequestManager().requestMyGroupList(getContext(), this);
                LogicServices.getInstance().getGroupRequestManager().requestGroupBanner(1, this);
                break;
            case R.id.ly_more:
                startActivity(GroupInCityActivty.newIntent(getActivity()));
                break;
            case R.id.group_message_layout:
                reportEvent("group_menu_message_click");
                Intent intent = new Intent(getActivity(), GroupMessageActivity.class);
                getActivity().startActivity(intent);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.groupScanLayout:
                Intent actionIntent = new Intent(getActivity(), DeviceScanActivity.class);
                actionIntent.putExtra(DeviceScanActivity.EXTRA_TYPE, 1);
                startActivity(actionIntent);
                reportEvent("group_menu_scan_click");
                break;
            default:
                break;
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_groups, viewGroup, false);
        return rootView;
    }

    /**
     * On KitKat and later, sizes the bar_header view to the status bar height and colours it white
     * or the dark title colour, depending on isStatusViewShowing.
     */
    private void initStatusBarHeight() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View titlebar = getView().findViewById(R.id.bar_header);
            if (isStatusViewShowing()) {
                titlebar.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                titlebar.setBackgroundColor(getResources().getColor(R.color.black_title_state));
            }
            ViewGroup.LayoutParams layoutParams = titlebar.getLayoutParams();
            layoutParams.height = DisplayUtils.getStatusBarHeight(getActivity());
            titlebar.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void initViews2() {
    }

    /**
     * Finds and wires all views, starts the list hidden behind the loading layout, and adds the
     * banner header and the "more" footer before the adapter is set.
     */
    @Override
    protected void bindViews(View view) {
        // The back arrow is shown only when the host is ActivityGroups, where a tap runs the
        // activity's back handling.
        if (getActivity() instanceof ActivityGroups) {
            view.findViewById(R.id.iv_left).setVisibility(View.VISIBLE);
            view.findViewById(R.id.layout_left).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getActivity().onBackPressed();
                        }
                    });
        }
        view.findViewById(R.id.groupScanLayout).setOnClickListener(this);
        headerLayout = (LinearLayout) view.findViewById(R.id.layout_header);
        titleText = (TextView) view.findViewById(R.id.tv_title);
        reloadText = (TextView) view.findViewById(R.id.tv_reload);
        rightLayout = (RelativeLayout) view.findViewById(R.id.layout_right);
        networkDisconnectLayout = (RelativeLayout) view.findViewById(R.id.layout_network_disconnect);
        loadingLayout = view.findViewById(R.id.loading_layout);
        rightLayout.setOnClickListener(this);
        reloadText.setOnClickListener(this);
        moreImage = (ImageView) view.findViewById(R.id.iv_more);
        moreImage.setVisibility(View.VISIBLE);
        moreImage.setImageResource(R.mipmap.icon_more);
        moreImage.setPadding(0, 0, 10, 0);
        messageReminderImage = (ImageView) view.findViewById(R.id.group_message_reminder_image);
        titleText.setText(getAppString(R.string.group_title));

        listView = (PinnedHeaderListView) view.findViewById(R.id.expandablelistview);
        listView.setXListViewListener(this);
        listView.setRefreshEnable(false);
        listView.setDividerHeight(0);
        // The list stays hidden until updateListVisibility(true) runs after a successful list
        // request; the loading layout shows in the meantime.
        listView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        LinearLayout headerContentLayout = listView.getmHeaderViewContent();
        final ImageView imageView = (ImageView) headerContentLayout.findViewById(R.id.xlistview_header_arrow);
        headerContentLayout.setBackgroundResource(R.color.groupbackground);
        // When the header enters the refreshing state, its arrow changes to the select icon;
        // nothing in this class changes it back.
        listView.setChangeIcon(new PinnedHeaderListView.ChangeIconListener() {
            @Override
            public void onRefreshStateChanged(boolean onRefresh) {
                if (onRefresh == true) {
                    imageView.setImageResource(R.mipmap.icon_select);
                }
            }
        });
        initStatusBarHeight();
        bannerHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.group_main_banner, listView, false);
        listView.addHeaderView(bannerHeaderView, null, false);
        bannerView = (Banner) bannerHeaderView.findViewById(R.id.banner);
        // Banner keeps a 1280:720 aspect ratio of the screen width
        int height = (int) (com.calrovia.common.screen.ScreenUtils.getScreenWidth(getActivity()) * 720.0F / 1280.0F);
        // For example, a screen 1080 px wide gives 1080 * 720 / 1280 = 607.5, which the int cast
        // cuts to 607.
        ViewGroup.LayoutParams layoutParams = bannerView.getLayoutParams();
        layoutParams.height = height;
        bannerView.setLayoutParams(layoutParams);

        bannerLayout = (LinearLayout) bannerHeaderView.findViewById(R.id.layout_banner);
        // The banner area stays hidden until showBanners has at least one banner to show.
        bannerLayout.setVisibility(View.GONE);

        getResources().getStringArray(R.array.url);
        bannerView.setBannerStyle(1);
        bannerView.setIndicatorGravity(7);
        bannerView.setDelayTime(5000);
        bannerView.setOnBannerClickListener(this);
        View moreView = LayoutInflater.from(getContext()).inflate(R.layout.group_main_more, listView, false);
        listView.addFooterView(moreView, null, false);
        moreLayout = (LinearLayout) moreView.findViewById(R.id.ly_more);
        moreLayout.setOnClickListener(this);

        // Loading and pull-to-refresh are switched on only after the header and footer are added;
        // onLoadMore and onRefresh in this class have empty bodies.
        listView.setLoadEnable(true);
        listView.setRefreshEnable(true);
        // The adapter gets a clone of sectionList, which is still empty here, so later rebuilds
        // have to reach it through setSections.
        groupAdapter = new GroupSectionAdapter(getActivity(), (List<GroupSectionAdapter.Section>) sectionList.clone(), this);
        listView.setAdapter(groupAdapter);
        listView.setOnItemClickListener(new PinnedHeaderListView.OnPinnedItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                super.onItemClick(adapterView, view, i, l);
            }

            @Override
            public void onHeaderItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }

            // Routes a tap by the item's listType. A value of 2 opens the enterprise web page
            // through a jump action built from the item's listId. Any other value casts the item
            // to GroupInfo.
            @Override
            public void onSectionItemClick(AdapterView<?> adapterView, View view, int sectionIndex, int position, long l) {

                GroupSectionAdapter.Section section = (GroupSectionAdapter.Section) groupAdapter.getSections().get(sectionIndex);
                GroupDataInterface group = section.items.get(position);
                if (group.listType() == 2) {
                    reportEvent("enterprisegroup_click");
                    JumpActionManager.getInstance().execute(EnterpriseGroupWebViewActivity.buildJumpAction(getActivity(), 2, group.listId()));
                } else {
                    GroupInfo info = (GroupInfo) group;
                    reportEvent("group_frontpage_click");

                    // A listType of zero or below is still reported as a click but opens nothing.
                    if (group.listType() <= 0) {
                        return;
                    }
                    // Section type 1 is the my-groups section built in loadGroupList. It opens a
                    // group only when myGroups is non-empty, so a user with no own groups gets
                    // nothing from tapping here.
                    if (section.type == 1) {
                        if (myGroups.size() > 0) {
                            reportEvent("my_open_grouphome");
                            Intent intent = new Intent(getActivity(), EnterpriseGroupActivity.class);
                            intent.putExtra(EnterpriseGroupActivity.EXTRA_GROUP_ID, info.getGroupid());
                            intent.putExtra(EnterpriseGroupActivity.EXTRA_ENTRY_TYPE, EnterpriseGroupActivity.ENTRY_TYPE_LIST);
                            intent.putExtra(EnterpriseGroupActivity.EXTRA_GROUP_INFO, info);
                            getActivity().startActivity(intent);
                        }
                    } else {

                        // Any other section, such as the hot section of type 4, opens the same
                        // group screen under a different event name.
                        reportEvent("hot_open_grouphome");
                        Intent intent = new Intent(getActivity(), EnterpriseGroupActivity.class);
                        intent.putExtra(EnterpriseGroupActivity.EXTRA_GROUP_ID, info.getGroupid());
                        intent.putExtra(EnterpriseGroupActivity.EXTRA_ENTRY_TYPE, EnterpriseGroupActivity.ENTRY_TYPE_LIST);
                        intent.putExtra(EnterpriseGroupActivity.EXTRA_GROUP_INFO, info);
                        getActivity().startActivity(intent);
                    }
                }

            }
        });
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {
    }

    /**
     * Created in bindViews and given cloned section lists by loadGroupList.
     */
    private GroupSectionAdapter groupAdapter;

    /**
     * Success always shows the list. Failure hides the list behind the disconnect view only when
     * no sections are loaded, so a failed refresh keeps the old data on screen. For example, with
     * 2 sections loaded, onError only hides the loading layout.
     */
    private void updateListVisibility(boolean success) {
        loadingLayout.setVisibility(View.GONE);
        if (success) {
            networkDisconnectLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        if (!success && sectionList.size() == 0) {
            networkDisconnectLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }

    }

    /**
     * Builds the popup on first use, then sets the new-message dot from the stored preference flag
     * every time the popup opens. The popup is focusable and has a transparent background
     * drawable, so touching outside it dismisses it.
     */
    private void showPopupMenu(View anchor) {
        if (popupWindow == null) {
            View root = LayoutInflater.from(getActivity()).inflate(R.layout.group_main_pop, null);
            popupCreateText = (TextView) root.findViewById(R.id.tv_create);
            popupSearchText = (TextView) root.findViewById(R.id.tv_serach);
            root.findViewById(R.id.group_message_layout).setOnClickListener(this);
            popupMessageReminder = (ImageView) root.findViewById(R.id.message_new_reminder_image);
            popupCreateText.setOnClickListener(this);
            popupSearchText.setOnClickListener(this);
            popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (hasNewGroupMessage()) {
            popupMessageReminder.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the dot's space in the popup layout, while the header reminder uses
            // GONE.
            popupMessageReminder.setVisibility(View.INVISIBLE);
        }
        popupWindow.showAsDropDown(anchor);
    }

    /**
     * The same has_new_group_message preference drives both the header dot and the popup dot.
     */
    private boolean hasNewGroupMessage() {
        return PreferenceUtil.getBoolean2(getActivity(), "has_new_group_message");
    }


    /**
     * Registers with the observer, message and request managers and starts the banner and group
     * list requests before the view is created.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called only for its side effect; the returned instance is not kept.
        GroupDatabase.getInstance();
        Log.i("ABEN", "FragmentGroups onCreate");
        LogicServices.getInstance().getGroupObserverManager().addGroupCountObserver(this);
        LogicServices.getInstance().getGroupObserverManager().addMemberCountObserver(this);
        LogicServices.getInstance().getGroupObserverManager().addGroupInfoObserver(this);
        LogicServices.getInstance().getGroupMessageManager().addReceiveGroupMessageObserver(this);
        LogicServices.getInstance().getGroupRequestManager().requestGroupBanner(1, this);
        UpgradeFragment.register(this);
        LogicServices.getInstance().getGroupRequestManager().addChangeGroupListObserver(this);
        LogicServices.getInstance().getGroupRequestManager().requestMyGroupList(getContext(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Returns the cached rootView when it exists, so the adapter and banner built in bindViews
     * carry over when the view is recreated; the base onCreateView runs only the first time.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = super.onCreateView(inflater, container, savedInstanceState);
        }
        return rootView;
    }

    /**
     * Removes the observers added in onCreate and stops the banner's auto play.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("ABEN", "FragmentGroups onDestroy");
        LogicServices.getInstance().getGroupObserverManager().removerGroupCountObserver(this);
        LogicServices.getInstance().getGroupObserverManager().removeMemberCountObserver(this);
        LogicServices.getInstance().getGroupObserverManager().removeGroupInfoObserver(this);
        LogicServices.getInstance().getGroupRequestManager().removeChangeGroupListObserver(this);
        LogicServices.getInstance().getGroupObserverManager().removeMemberCountObserver(this);
        LogicServices.getInstance().getGroupMessageManager().removeReceiveGroupMessageObserver(this);
        if (bannerView != null) {
            bannerView.stopAutoPlay();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Alpha 255 makes the header background fully opaque again on every resume.
        headerLayout.getBackground().setAlpha(255);
    }


    /**
     * Updates the header message dot when the fragment is shown, and runs banner auto play only
     * while it is visible.
     */
    @Override
    public void onVisibilityChanged(boolean isShow) {
        super.onVisibilityChanged(isShow);
        Log.i("ABEN", "FragmentGroups onShowChanged isShow = " + isShow);
        if (isShow) {
            updateMessageReminder();
        }
        if (bannerView != null) {

            if (isShow) {
                bannerView.startAutoPlay();
            } else {
                bannerView.stopAutoPlay();
            }
        }
    }

    /**
     * Does nothing until bindViews has found the reminder view.
     */
    private void updateMessageReminder() {
        if (messageReminderImage != null) {
            if (hasNewGroupMessage()) {
                messageReminderImage.setVisibility(View.VISIBLE);
            } else {
                messageReminderImage.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Keeps the first copy of each group in input order, comparing through contains and so through
     * GroupInfo.equals; this makes the cost grow with the square of the list size. Null or empty
     * input is returned as it is, without a new list. For example, [A, B, A] gives a new list [A,
     * B].
     */
    public static List<GroupInfo> removeDuplicateGroups(List<GroupInfo> groupInfos) {
        if (groupInfos == null || groupInfos.size() == 0) {
            return groupInfos;
        }
        List<GroupInfo> newList = new ArrayList<GroupInfo>();
        for (GroupInfo info : groupInfos) {
            if (!newList.contains(info)) {
                newList.add(info);
            }
        }
        return newList;
    }

    /**
     * Asks the observer manager for the stored lists and rebuilds sectionList in the callback.
     * Section type 1 holds enterprise groups followed by own groups, and a type 4 section holds
     * hot groups. The adapter then gets a clone of the result.
     */
    public void loadGroupList() {
        LogicServices.getInstance().getGroupObserverManager().requestMyGroupList(new GroupListLoadCallback() {
            @Override
            public void onGroupListLoaded(List<GroupInfo> list, List<EnterpriseGroupInfo> enterpriseGroupList, List<GroupInfo> hot) {
                // Clears again inside the callback, so each result replaces any sections left from
                // an earlier load instead of adding to them.
                clearGroupLists();
                myGroups = removeDuplicateGroups(list);
                hotGroups = removeDuplicateGroups(hot);
                enterpriseGroups = enterpriseGroupList;


                GroupSectionAdapter.Section section1 = new GroupSectionAdapter.Section();
                section1.type = 1;
                section1.title = getAppString(R.string.group_mygroup);
                section1.items = new ArrayList<>();
                if (enterpriseGroups != null && !enterpriseGroups.isEmpty()) {
                    section1.items.addAll(enterpriseGroups);
                }
                if (!myGroups.isEmpty()) {
                    section1.items.addAll(myGroups);
                } else {
                    // Placeholder entry so the "my groups" section is still shown when empty
                    if (section1.items.size() == 0) {
                        // The placeholder has id -1 and is added only when there are neither
                        // enterprise groups nor own groups.
                        GroupInfo info = new GroupInfo();
                        info.setId(-1L);
                        List<GroupInfo> list11 = new ArrayList<>();
                        list11.add(info);
                        section1.items.addAll(list11);
                    }
                }
                sectionList.add(section1);


                // The hot section is added only when it has groups, so sectionList ends with one
                // or two sections.
                if (!hotGroups.isEmpty()) {
                    GroupSectionAdapter.Section hotSection = new GroupSectionAdapter.Section();
                    hotSection.type = 4;
                    hotSection.title = getAppString(R.string.group_hotgroup);
                    hotSection.items = new ArrayList<>();
                    hotSection.items.addAll(hotGroups);
                    sectionList.add(hotSection);
                }
                groupAdapter.setSections((List<GroupSectionAdapter.Section>) sectionList.clone());
                // Checks the raw hot list, before duplicates are removed; the footer is only ever
                // made visible here.
                if (hot.size() > 0) {
                    moreLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * After a successful list request, ends any pull refresh with the success text, rebuilds from
     * stored data through loadGroupList, shows the list, and resets the reload flag.
     */
    @Override
    public void onSuccess(List<GroupInfo> list) {
        DialogHelper.getInstance().dismissCurrentDialog();
        listView.stopRefresh(getAppString(R.string.group_refeshsuccess), true);
        clearGroupLists();
        loadGroupList();
        updateListVisibility(true);
        isReloading = false;

    }

    /**
     * Ends the refresh with the error text and calls updateListVisibility(false). The toast is
     * skipped for a manual reload without a network, and a null message also shows no toast.
     */
    @Override
    public void onError(String message, int errorCode) {
        DialogHelper.getInstance().dismissCurrentDialog();
        listView.stopRefresh(message, false);
        updateListVisibility(false);

        if (isReloading && !NetworkUtil.isNetworkAvailable()) {
            Log.i(tag, "onRequestGroupListFaild: ");
        } else {
            if (message != null) {
                ToastUtils.showToast(message);
            }
        }
        isReloading = false;
    }

    /**
     * Both this method and onComplete2 request the group list again, with this fragment as
     * callback.
     */
    @Override
    public void onSuccess() {
        LogicServices.getInstance().getGroupRequestManager().requestMyGroupList(getContext(), this);
    }

    @Override
    public void onComplete2() {
        LogicServices.getInstance().getGroupRequestManager().requestMyGroupList(getContext(), this);
    }

    /**
     * This and the other group change callbacks below use none of their arguments; each one
     * rebuilds all sections from stored data.
     */
    @Override
    public void onStatusChanged(long groupId, int status) {
        clearGroupLists();
        loadGroupList();
    }

    /**
     * Rebuilds the lists, then shows a one-button dialog on the top activity with
     * LSConstant.loginName as its text. Confirming finishes every activity on the stack that is
     * not a MainActivityNew.
     */
    @Override
    public void onFailure() {
        clearGroupLists();
        loadGroupList();
        Activity activity = CalroviaApplication.getInstance().getTopActivity();
        Log.i("ABEN", "FragmentGroups tickOff act = " + activity);
        // With no top activity, no dialog is shown, but the lists have already been reloaded.
        if (activity == null) {
            return;
        }
        DialogHelper.getInstance().showLoadingWithLayout(activity, false, R.layout.dialog_one_button);
        Dialog dialog = DialogHelper.getInstance().getDialog();
        TextView tv_msg = (TextView) dialog.findViewById(R.id.tv_content);
        Logger.log("tag", "包名:" + activity.getComponentName());
        tv_msg.setText(LSConstant.loginName);
        TextView tv_submit = (TextView) dialog.findViewById(R.id.tv_confirm);
        tv_submit.setText(getAppString(R.string.device_sure));
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.getInstance().dismissCurrentDialog();

                // Close every open activity except the main one
                List<Activity> actList = new ArrayList<Activity>();
                // Copies the stack first, so removeActivity can change the stack without
                // disturbing this loop.
                actList.addAll(CalroviaApplication.getInstance().getActivityStack());
                for (int i = 0; i < actList.size(); i++) {
                    Activity db = actList.get(i);
                    if (!(db instanceof MainActivityNew)) {
                        db.finish();
                        CalroviaApplication.getInstance().removeActivity(db);
                    }
                }
            }
        });
    }

    /**
     * Empties the working lists in place. The adapter keeps its own cloned list until setSections
     * is called again.
     */
    public void clearGroupLists() {
        sectionList.clear();
        myGroups.clear();
        enterpriseGroups.clear();
        hotGroups.clear();
    }

    /**
     * After a join result, reloads the lists and opens the group with the new-entry type; if the
     * fragment is detached, it stops after the reload.
     */
    @Override
    public void onResult(boolean enable, long groupId) {
        dismissLoadingDialog();
        clearGroupLists();
        loadGroupList();
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), EnterpriseGroupActivity.class);
        intent.putExtra(EnterpriseGroupActivity.EXTRA_GROUP_ID, groupId);
        intent.putExtra(EnterpriseGroupActivity.EXTRA_ENTRY_TYPE, EnterpriseGroupActivity.ENTRY_TYPE_NEW);
        startActivity(intent);
    }

    @Override
    public void onJoinGroupError(String error, int errorCode) {
        // Shows the join error text as a toast after closing any loading dialog.
        dismissLoadingDialog();
        ToastUtils.showToast(getActivity(), error);
    }

    @Override
    public void onSynced() {
        clearGroupLists();
        loadGroupList();
    }

    @Override
    public void onGroupDataFailed() {
    }

    /**
     * Only new group data starts a new list request; updates to groups already known are not acted
     * on here.
     */
    @Override
    public void onGroupDataReceived(GroupDataInterface info, boolean isNew) {
        if (isNew) {
            LogicServices.getInstance().getGroupRequestManager().requestMyGroupList(getContext(), this);
        }
    }

    @Override
    public void onNameUpdated(long id, String name) {
        clearGroupLists();
        loadGroupList();
    }

    @Override
    public void onGroupDeleted(long id, String name) {
        clearGroupLists();
        loadGroupList();
    }

    @Override
    public void onGroupQuit(long id, String name) {
        clearGroupLists();
        loadGroupList();
    }

    @Override
    public void onNameAndIntroUpdated(long id, String name, String introduction) {
        clearGroupLists();
        loadGroupList();
    }

    @Override
    public void onMembersUpdated(long groupId, List<String> members) {
        clearGroupLists();
        loadGroupList();
    }

    /**
     * Sets the field to null after dismissing, so a second call does nothing.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Ignores null data and banners whose redirect address passes JumpActionManage.isYouzan. Other
     * banners are reported and passed to the jump action manager with their title and address.
     */
    @Override
    public void onBannerClick(View view, GroupBanner data) {
        if (data == null) {
            return;
        }
        if (JumpActionManage.isYouzan(data.getRedirectAddr())) {
            return;
        }
        reportEvent("group_banner_click");
        LogicServices.getInstance().getJumpActionManager().parseSplashUri(getActivity(), data.getTitle(), data.getRedirectAddr());

    }

    /**
     * Keeps banners whose online and offline times are both set and include the current time at
     * either end. For example, online 100 and offline 200 keep a banner at time 150 and drop it at
     * 201. Type 1 banners that fail the isYouzan check go to the header list. Every banner in the
     * window that fails the isYouzan check goes to allBans, whatever its type.
     */
    @Override
    public void onBannersLoaded(List<GroupBanner> banners) {
        if (banners == null || banners.size() == 0) {
            bannerLayout.setVisibility(View.GONE);
            return;
        }


        List<GroupBanner> banList = new ArrayList<>();
        List<GroupBanner> allBans = new ArrayList<>();
        Long curTime = System.currentTimeMillis();
        List<Integer> indexs = new ArrayList<>();

        // Keep only banners whose online window contains the current time
        for (int i = 0; i < banners.size(); i++) {
            GroupBanner data = banners.get(i);
            Long offlineTime = data.getOfflineTimeSetting();
            Long onLineTime = data.getOnlineTimeSetting();
            if (offlineTime != null && onLineTime != null) {
                if (onLineTime <= curTime && offlineTime >= curTime) {
                    if (data.getType() == 2) {
                        // The index points into the unfiltered banners list and is recorded even
                        // for banners that pass the isYouzan check.
                        indexs.add(i);
                    } else if (data.getType() == 1) {
                        if (!JumpActionManage.isYouzan(data.getRedirectAddr())) {
                            banList.add(data);
                        }
                    }
                    if (!JumpActionManage.isYouzan(data.getRedirectAddr())) {
                        allBans.add(data);
                    }

                }
            }
        }

        // The header shows only type 1 banners; the full filtered list and the type 2 indices go
        // to onBannerListsReady.
        showBanners(banList);
        onBannerListsReady(allBans, indexs);


    }

    /**
     * Public hook that receives the filtered banners and the type 2 indices; its body in this
     * class is empty.
     */
    public void onBannerListsReady(List<GroupBanner> total, List<Integer> indexs){


    }

    /**
     * A single banner is shown still: no auto play, no scrolling, style 0. Two or more banners
     * scroll automatically with the same style, gravity and delay that bindViews sets. Auto play
     * is stopped before the banner is set up again.
     */
    private void showBanners(List<GroupBanner> bannerList) {
        if (bannerList == null || bannerList.size() == 0) {
            bannerLayout.setVisibility(View.GONE);
            return;
        }
        bannerView.stopAutoPlay();

        if (bannerList.size() == 1) {
            bannerView.setAutoPlay(false);
            bannerView.setCanScroll(false);
            bannerView.setBannerStyle(0);
        } else {
            bannerView.setAutoPlay(true);
            bannerView.setCanScroll(true);
            bannerView.setBannerStyle(1);
            bannerView.setIndicatorGravity(7);
            bannerView.setDelayTime(5000);
        }

        if (bannerList != null) {
            BloodSugarLogger.logValue(222);
            bannerView.setGroupBanner(bannerList);
            bannerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any banner failure hides the banner area, even if banners were showing before.
     */
    @Override
    public void onBannerRequestFailed(String message, int errorCode) {
        bannerLayout.setVisibility(View.GONE);
    }

    /**
     * Null messages are ignored; otherwise the header dot is set from the stored flag, not from
     * the message content.
     */
    @Override
    public void onMessageReceived(CommonMessageInfo messageInfo, boolean isNew) {
        if(messageInfo == null){
            return;
        }
        updateMessageReminder();
    }

    /**
     * Requests the group list again only when the page load succeeded; a failed load does nothing
     * here.
     */
    @Override
    public void onPageLoaded(boolean isLoadSuccess) {

        if(isLoadSuccess){
            LogicServices.getInstance().getGroupRequestManager().requestMyGroupList(getContext(), this);
        }


    }
}
