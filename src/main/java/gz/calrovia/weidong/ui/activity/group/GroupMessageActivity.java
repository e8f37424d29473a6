/*
 * Shows the signed-in user's group messages as a list split into date sections, newest day first,
 * with swipe-to-delete and tap-to-open. Startup shows a loading dialog and asks the group manager
 * for messages newer than the latest cached one. Every load or delete result comes back through
 * the GroupMessageCallback methods, which update the local message cache before refreshMessageList
 * rebuilds the list from it. The list therefore always shows cache contents, not the raw server
 * reply. pageIndex sets how many cached rows are read: 20 per page.
 */
package gz.calrovia.weidong.ui.activity.group;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.calrovia.common.DateUtils2;
import com.calrovia.common.PreferenceUtil;
import com.calrovia.common.display.DisplayUtils;
import com.calrovia.component.groupmanager.database.manager.GroupDatabase;
import com.calrovia.component.groupmanager.database.module.GroupMessageInfo;
import com.calrovia.component.groupmanager.manager.request.GroupMessageCallback;
import com.calrovia.jumpaction.JumpActionManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.group.adapter.GroupMessageAdapter;
import gz.calrovia.weidong.ui.activity.group.competition.CmpDetailActivity;
import gz.calrovia.weidong.ui.activity.group.enterprise.EnterpriseGroupWebViewActivity;
import gz.calrovia.weidong.ui.view.pinnedheaderlistview.PinnedHeaderListView;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenu;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuCreator;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuItem;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuListView;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuPinnedHeaderListView;
import gz.calrovia.weidong.utils.DateFormats;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 小组消息活动
 *
 */

public class GroupMessageActivity extends BaseActivity implements View.OnClickListener, GroupMessageCallback, PinnedHeaderListView.RefreshListener {

    /**
     * Holds the pinned-header sections; pull-to-refresh is on and load-more is off in initView.
     */
    private SwipeMenuPinnedHeaderListView listView;
    /**
     * Created on the first non-empty refresh and reused after that.
     */
    private GroupMessageAdapter adapter;
    /**
     * Scratch copy of the cached rows; it is cleared and refilled on every refresh.
     */
    private List<GroupMessageInfo> messageList = new ArrayList<GroupMessageInfo>();
    /**
     * Number of extra pages shown. It only grows when a load-more request returns at least one
     * message.
     */
    private int pageIndex = 0;
    /**
     * Set by onLoadMore and cleared in onMessagesLoaded only when messages arrived, so a page
     * counts only once data comes back.
     */
    private boolean isLoadingMore = false;

    private long newestTimestamp;
    private long oldestTimestamp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_group_message);
        initView();
        loadMessages();
    }

    @Override
    protected void setPageId() {
        super.pageId = "group_message_page_show";// 当前页面标示
    }

    @Override
    protected void initHeader() {
        setHeader_Title(this.getString(R.string.group_message2));
        setHeader_LeftClickListener(this);
    }

    private void initView() {
        listView = (SwipeMenuPinnedHeaderListView) this.findViewById(R.id.swipeMenuListView);
        listView.setLoadEnable(false);
        listView.setRefreshEnable(true);
        listView.setXListViewListener(this);
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            // Builds one menu entry per row: a red Delete button 75 dp wide, with white 15-size
            // text.
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(0xffdf4e4e));
                // set item width
                deleteItem.setWidth(DisplayUtils.dpToPx(GroupMessageActivity.this, 75.0F));
                // set item title
                deleteItem.setTitle(GroupMessageActivity.this.getString(R.string.group_del));
                // set item title color and font size
                deleteItem.setTitleColor(GroupMessageActivity.this.getResources().getColor(R.color.white));
                deleteItem.setTitleSize(15);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        listView.setMenuCreator(creator);
        listView.setOnItemClickListener(new PinnedHeaderListView.OnPinnedItemClickListener() {
            @Override
            public void onHeaderItemClick(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onSectionItemClick(AdapterView<?> parent, View view, int groupPosition, int childPosition, long id) {
                // Sections are addressed as (section, row inside section), so the item comes from
                // the adapter rather than from messageList.
                GroupMessageInfo item = (GroupMessageInfo) adapter.getSectionItem(groupPosition, childPosition);

                if (item == null) return;

                // The message type picks the destination. Types 1 and 5 share a case; type 1 opens
                // the enterprise group screen with the group id. Types 2 to 4 open a match detail
                // screen. Types 6 and 7 hand the message to the jump manager as a web-view action.
                switch (item.getType()) {
                    case 1:
                    case 5:
                        if (item.getType() == 1) {
                            Intent intent = new Intent(mContext, EnterpriseGroupActivity.class);
                            intent.putExtra("groudid", item.getGroupId());
                            mContext.startActivity(intent);
                        } else if (item.getType() == 2) {
                            JumpActionManager.getInstance().jump(EnterpriseGroupWebViewActivity.buildJumpActionFromMessage(GroupMessageActivity.this, item));
                        }
                        break;
                    case 2:
                    case 3:
                    case 4:
                        // Both ids go through Long.valueOf. Any exception here, for example a
                        // matchId property that is not a number, is caught and the tap does
                        // nothing.
                        try {
                            Intent intent = new Intent(mContext, CmpDetailActivity.class);
                            intent.putExtra("groupid", Long.valueOf(item.getGroupId()));
                            intent.putExtra("matchid", Long.valueOf(item.getPropertyVaule("matchId")));
                            mContext.startActivity(intent);
                        } catch (Exception e) {
                            // 解析数据出错了
                        }
                        break;
                    case 6:
                    case 7:
                        JumpActionManager.getInstance().jump(EnterpriseGroupWebViewActivity.buildJumpActionFromMessage(GroupMessageActivity.this, item));
                        break;
                }
            }
        });
        listView.setOnMenuChildClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int groupPosition, int childPosition, SwipeMenu menu, int index) {
                Log.i("GroupMsg", "GroupMessageActivity initView groupPosition = " + groupPosition + " childPos = " + childPosition);
                // The delete button sends the same (section, row) pair, so the row resolves
                // exactly as a tap does.
                GroupMessageInfo item = (GroupMessageInfo) adapter.getSectionItem(groupPosition, childPosition);
                Log.i("GroupMsg", "GroupMessageActivity initView messageInfo = " + item);
                if (item == null) return;
                deleteMessage(item);
            }
        });
    }

    /**
     * Only the server request happens here. The cached copy is removed later, in onMessageDeleted,
     * once the server confirms. A failure leaves the row in place.
     */
    private void deleteMessage(final GroupMessageInfo item) {
        DialogHelper.getInstance().showLoading(this);
        LogicServices.getInstance().getGroupManagerFour().deleteGroupMessageById(item.getId(), item.getType(), this);
    }

    /**
     * 加载小组消息
     */
    private void loadMessages() {
        DialogHelper.getInstance().showLoading(this);

        // The newest cached message for this user sets the starting point of the server query.
        GroupMessageInfo messageInfo =
                GroupDatabase.getInstance().getMessageCache().getLatestMessage(CalroviaApplication.getLoginUserId2());
        long lastestMsgTimeStamp = 0L;
        if (null != messageInfo) {
            lastestMsgTimeStamp = messageInfo.getUpdateTime();
        }

        // With no cached message, or one whose update time is 0, the request uses timestamp 0 and
        // second argument 1. This is the same call loadNextPage makes on an empty cache. Otherwise
        // the latest update time goes with argument 0.
        if (lastestMsgTimeStamp == 0) {
            LogicServices.getInstance().getGroupManagerFour().loadGroupMessageByTs(lastestMsgTimeStamp, 1, this);
        } else {
            LogicServices.getInstance().getGroupManagerFour().loadGroupMessageByTs(lastestMsgTimeStamp, 0, this);
        }
    }

    private void loadNextPage() {

        // Covers the rows on screen: page 0 reads 20 cached rows, page 1 reads 40.
        int limit = (pageIndex + 1) * 20;
        List<GroupMessageInfo> messageInfoList =
                GroupDatabase.getInstance().getMessageCache().getMessages(CalroviaApplication.getLoginUserId2(),0,limit);
        if (null != messageInfoList && !messageInfoList.isEmpty()) {
            // The last row read, taken as the oldest shown, gives the timestamp for the next
            // server request.
            GroupMessageInfo oldestMsg = messageInfoList.get(messageInfoList.size() - 1);
            LogicServices.getInstance().getGroupManagerFour().loadGroupMessageByTs(oldestMsg.getUpdateTime(), 1, this);
        } else {
            LogicServices.getInstance().getGroupManagerFour().loadGroupMessageByTs(0L,1,this);
        }
    }

    /**
     * Rebuilds the whole view from the cache, so a save or delete in the cache shows up after one
     * call.
     */
    private void refreshMessageList() {
        messageList.clear();
        int limit = (pageIndex + 1) * 20;
        List<GroupMessageInfo> messageInfoList =
                GroupDatabase.getInstance().getMessageCache().getMessages(CalroviaApplication.getLoginUserId2(),0,limit);
        if (null != messageInfoList && !messageInfoList.isEmpty()) {
            messageList.addAll(messageInfoList);
        }

        // groupByDate returns null for an empty list, and that case shows the empty view.
        List<GroupMessageAdapter.GroupMessageSection> sections = groupByDate(messageList);

        if (null != sections && !sections.isEmpty()) {
            // The first non-empty result attaches a new adapter; later ones swap the sections and
            // notify it.
            if (null == adapter) {
                adapter = new GroupMessageAdapter(this, sections);
                listView.setAdapter(adapter);
            } else {
                adapter.updateList(sections);
                adapter.notifyDataSetChanged();
            }
        } else {
            showEmptyView(getResources().getString(R.string.no_lastest_message));
        }
    }

    @Override
    protected void onNetworkErrorReload(View view) {
        super.onNetworkErrorReload(view);
        dismissNetworkErrorView();
        loadMessages();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_left:
                this.finish();
                break;
        }
    }

    @Override
    public void onLoadMore() {
        isLoadingMore = true;
        loadNextPage();
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onMessagesLoaded(List<GroupMessageInfo> messageInfoList,
                                 long newestTimestamp, long oldestTimestamp) {
        DialogHelper.getInstance().dismissCurrentDialog();

        // Ends an open load-more footer with the "no latest message" text.
        if (listView.isLoadingMore()) {
            listView.showLoadMoreResult(getResources().getString(R.string.no_lastest_message), true);
        }

        if (messageInfoList != null && !messageInfoList.isEmpty()) {
            if (isLoadingMore) {
                pageIndex++;
                isLoadingMore = false;
            }
        }

        // Clears the new-group-message flag kept in preferences, since the messages have now been
        // fetched.
        PreferenceUtil.putBoolean(this,"has_new_group_message",false);
        // The cache is updated before the refresh, because refreshMessageList reads only the
        // cache.
        GroupDatabase.getInstance().getMessageCache().saveMessages(messageInfoList);
        this.newestTimestamp = newestTimestamp;
        this.oldestTimestamp = oldestTimestamp;
        this.refreshMessageList();
    }

    @Override
    public void onLoadFailed(String errorMessage, int errorCode) {
        Log.i("GroupMsg", "GroupMessageActivity onGetGroupMessageFaild errmsg = " + errorMessage + " errcode = " + errorCode);
        DialogHelper.getInstance().dismissCurrentDialog();
        // A failed load-more shows the error in the list footer. Any other failure shows a toast
        // and the network error view, whose reload button calls loadMessages again.
        if (listView.isLoadingMore()) {
            listView.showLoadMoreResult(errorMessage, false);
        } else {
            ToastUtils.showRateLimitedToast(this,errorMessage);
            showNetworkErrorView();
        }
    }

    @Override
    public void onMessageDeleted(long messageId) {
        DialogHelper.getInstance().dismissCurrentDialog();
        // Runs only after the server confirms the delete, so the cache and the list drop the row
        // together.
        GroupDatabase.getInstance().getMessageCache().deleteMessageById(messageId);
        this.refreshMessageList();
    }

    @Override
    public void onDeleteFailed(String errorMessage, int errorCode) {
        DialogHelper.getInstance().dismissCurrentDialog();
        ToastUtils.showRateLimitedToast(this,errorMessage);
    }

    /**
     * 根据日期把消息分组
     */

    private List<GroupMessageAdapter.GroupMessageSection> groupByDate(List<GroupMessageInfo> messageList) {
        // Groups messages under their formatted creation date. Each group becomes a section titled
        // "MM-dd", and the sections are sorted newest first. Inside a section, messages keep the
        // order of the cached list.
        if (null == messageList || messageList.isEmpty()) return null;

        List<GroupMessageAdapter.GroupMessageSection> list = new ArrayList<GroupMessageAdapter.GroupMessageSection>();
        int len = messageList.size();
        // HashMap keys are the formatted day strings, so all messages of one day share one bucket.
        // The map's iteration order is not sorted, which is why the list is sorted at the end.
        Map<String, List<GroupMessageInfo>> groups = new HashMap<String, List<GroupMessageInfo>>();

        for (int i = 0; i < len; i++) {
            GroupMessageInfo message = messageList.get(i);
            Date date = new Date(message.getCreateTime());
            // Uses the creation time, while paging uses the update time, so a message's day
            // section can differ from where paging places it.
            String formatDate = DateUtils2.formatDate(DateFormats.getDatePattern(), date);

            List<GroupMessageInfo> cList = groups.get(formatDate);
            if (null == cList) {
                cList = new ArrayList<GroupMessageInfo>();
                groups.put(formatDate, cList);
            }
            cList.add(message);
        }

        Set<Map.Entry<String, List<GroupMessageInfo>>> set = groups.entrySet();
        Iterator<Map.Entry<String, List<GroupMessageInfo>>> iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = iterator.next();
            String title = (String) entry.getKey();
            List<GroupMessageInfo> cMessageList = (List<GroupMessageInfo>) entry.getValue();
            GroupMessageAdapter.GroupMessageSection section = new GroupMessageAdapter.GroupMessageSection();
            // The bucket key is parsed back into a Date so that the sort below compares real
            // dates, not strings.
            SimpleDateFormat simpleDate = new SimpleDateFormat(DateFormats.getDatePattern());
            Date parseDate = DateUtils2.parseDate(simpleDate, title);
            section.setTitle(DateUtils2.formatDate("MM-dd", parseDate));
            section.setDate(parseDate);
            section.setMessages(cMessageList);
            list.add(section);
        }

        // Returns 1 when lhs is earlier, so later dates come first. For sections 03-01 and 03-05,
        // compare(03-01, 03-05) returns 1 and 03-05 goes first. Equal dates return -1.
        Collections.sort(list, new Comparator<GroupMessageAdapter.GroupMessageSection>() {

            @Override
            public int compare(GroupMessageAdapter.GroupMessageSection lhs, GroupMessageAdapter.GroupMessageSection rhs) {
                if (null == lhs || null == rhs) return 0;
                if (lhs.getDate().before(rhs.getDate())) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
        return list;
    }
}
