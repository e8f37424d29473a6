/*
 * Shows one match's ranking. The caller passes the match id, type, name, description and time as
 * Intent extras, and the header shows them while a contest-detail request runs. onCreate builds
 * the views first, then reads the extras into fields and header text, then sends the request with
 * this activity as callback. onSuccess uses the user list when matchType is 1 and the channel list
 * otherwise, feeds it to TopListAdapter, and appends rows for the current user's own entry or
 * joined channels to a container inside the list header. Tapping the more icon opens a full-screen
 * popup with the description and two further extras.
 */
package gz.calrovia.weidong.ui.activity.group;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrovia.component.groupmanager.database.module.GroupChannel;
import com.calrovia.component.groupmanager.database.module.GroupInfo;
import com.calrovia.component.groupmanager.database.module.GroupMatchTopListInfo;
import com.calrovia.component.groupmanager.database.module.UserMatchTopListInfo;
import com.calrovia.component.groupmanager.manager.callback.group.MatchDetailCallback;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.group.adapter.TopListAdapter;
import gz.calrovia.weidong.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述："比赛排行详情"<br/>
 */
public class MatchDetailActivity extends BaseActivity implements View.OnClickListener, MatchDetailCallback {


    /**
     * Left empty, so this page sets no page id.
     */
    @Override
    protected void setPageId() {

    }
    /**
     * Intent extra keys that launching code must use. loadIntentData reads the first six, and
     * showDescPopup reads jiangliExtra and memberExtra each time the popup opens.
     */
    public static String machId = "intent_machid";
    public static String machType = "intent_machtype";
    public static String matchNameExtra = "intent_matchName";
    public static String machDescExtra = "intent_machDesc";
    public static String machTimeExtra = "intent_machTime";
    public static String orderExtra = "order";
    public static String jiangliExtra = "jiangli";
    public static String memberExtra = "intent_member";
    private Toolbar toolbar;
    private TextView titleView, subtitleView;
    private ListView listView;
    private View headerView;
    private TextView introView, timeView;
    ImageView moreButton;
    /**
     * A new popup is built on each showDescPopup call, and onClick dismisses the latest one.
     */
    private PopupWindow popupWindow;
    private TextView tv_jiangli, tv_member;

    // 获取Intent传递的数据
    private long matchId;
    private int matchType;
    private String matchName;
    private String matchDesc;
    private String matchTime;
    GroupInfo groupInfo;
    TopListAdapter adapter;
    /**
     * These row views are reassigned for every row that the add*RankItems methods inflate, so they
     * point at the last row built.
     */
    TextView user_name;
    TextView user_rank, step_count;
    ImageView user_img;
    int order;
    /**
     * The container inside the list header that receives the highlighted rows; bindHeader sets it.
     */
    LinearLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_detail);
        // initViews must run before loadIntentData, because it binds introView and timeView
        // through bindHeader and loadIntentData writes text into them.
        initViews();
        loadIntentData();
        // The reply arrives in onSuccess or onError. If the id extra is missing, matchId 0 is sent
        // as is.
        LogicServices.getInstance().getGroupManagerThree().requestContestDetail(matchId, this);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(R.id.title);
        subtitleView = (TextView) findViewById(R.id.subtitle);
        listView = (ListView) findViewById(R.id.listView);

        // 设置工具栏
        toolbar.setNavigationIcon(R.mipmap.btn_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 创建ListView的头部
        headerView = LayoutInflater.from(this).inflate(R.layout.match_detail_header, listView, false);
        // bindHeader runs right after inflation, so the header's views are bound before
        // loadIntentData writes to them.
        bindHeader();
        // The header is added here, before onSuccess sets the adapter; older ListView versions
        // reject addHeaderView once an adapter is set.
        listView.addHeaderView(headerView);
    }

    /**
     * 加载Intent传递的数据
     */
    public void loadIntentData() {
        // Missing extras give 0 for the numbers and null for the strings, so a missing type falls
        // into the branch for any value other than 1.
        matchId = getIntent().getLongExtra(machId, 0L);
        matchType = getIntent().getIntExtra(machType, 0);
        matchName = getIntent().getStringExtra(matchNameExtra);
        matchDesc = getIntent().getStringExtra(machDescExtra);
        matchTime = getIntent().getStringExtra(machTimeExtra);
        order = getIntent().getIntExtra(orderExtra, 0);
        // The group is the one the open group page shows, not a value read from the Intent.
        // addGroupRankItems reads this object's channel list.
        groupInfo = LogicServices.getInstance().getGroupManagerTwo()
                .getGroupInfoByGroupId(EnterpriseGroupActivity.currentGroupId);

        titleView.setText(matchName);
        // Type 1 is the per-user ranking, since onSuccess uses the user list for it; any other
        // value is the channel ranking.
        if (matchType == 1) {
            subtitleView.setText(getString(R.string.cmp_group_in));
        } else {
            subtitleView.setText(getString(R.string.cmp_group_between));
        }
        introView.setText(matchDesc);
        timeView.setText(getString(R.string.cmp_group_tiem) + ":" + matchTime);

    }

    private void bindHeader() {
        layout = (LinearLayout) headerView.findViewById(R.id.layout);
        introView = (TextView) headerView.findViewById(R.id.match_intro);
        introView.setOnClickListener(this);
        timeView = (TextView) headerView.findViewById(R.id.match_time);
        moreButton = (ImageView) headerView.findViewById(R.id.img_more);
        moreButton.setOnClickListener(this);
    }

    private void showDescPopup() {
        View popView = LayoutInflater.from(this).inflate(R.layout.group_competion_desc_pop, null);
        ImageView img_close = (ImageView) popView.findViewById(R.id.img_close);
        tv_jiangli = (TextView) popView.findViewById(R.id.tv_jiangli);
        tv_member = (TextView) popView.findViewById(R.id.tv_member);
        // These two extras are read straight from the Intent on each open rather than being stored
        // in loadIntentData.
        tv_jiangli.setText(getIntent().getStringExtra(jiangliExtra));
        tv_member.setText(getIntent().getStringExtra(memberExtra));
        img_close.setOnClickListener(this);
        TextView popDesc = (TextView) popView.findViewById(R.id.tv_popdesc);
        popDesc.setText(matchDesc);
        // MATCH_PARENT for both width and height makes the popup cover the screen, and the last
        // argument makes it focusable.
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // A transparent background drawable lets outside touches and the back key dismiss the
        // popup on older platform versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));

        // 设置PopupWindow的显示位置，居中
        View rootView = getWindow().findViewById(android.R.id.content);
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_more:
                showDescPopup();
                break;
            case R.id.img_close:
                // img_close exists only in the popup layout, so popupWindow has already been set
                // when this case runs.
                popupWindow.dismiss();
                break;
        }
    }

    public void addUserRankItems(ArrayList<UserMatchTopListInfo> userInfos) {
        // Every entry is scanned, so each entry whose user id equals the current user adds its own
        // row. Rows are appended to layout without clearing earlier ones.
        for (int k = 0; k < userInfos.size(); k++) {
            UserMatchTopListInfo user = userInfos.get(k);
            if (CalroviaApplication.getCurrentUserId() == user.getUserid()) {
                LinearLayout layout_item = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.enterprise_matchdetail_item, null);
                user_name = (TextView) layout_item.findViewById(R.id.user_name);
                user_rank = (TextView) layout_item.findViewById(R.id.user_rank);
                step_count = (TextView) layout_item.findViewById(R.id.step_count);
                user_img = (ImageView) layout_item.findViewById(R.id.user_img);
                user_img.setVisibility(View.VISIBLE);
                ImageUtils.displayWithPlaceholder(user.getHeadimg(), user_img, R.mipmap.btn_touxing);
                user_name.setText(user.getNickname());
                // The rank is the entry's index plus one: a current user at index 2 shows 第3名.
                user_rank.setText("第" + (k + 1) + "名");
                step_count.setText(user.getSteps() + "");
                layout.addView(layout_item);
            }
        }
    }

    public void addGroupRankItems(ArrayList<GroupMatchTopListInfo> groupInfos) {
        List<GroupChannel> channels = groupInfo.getChannelList();
        // k advances together with i, so a row's rank is the entry's position in the full ranking,
        // not its position among the shown rows. For example, entries for channels A, B and C with
        // only C joined give one row reading 第3名.
        for (int i = 0, k = 0; i < groupInfos.size(); k++, i++) {
            // A channel row is added only when its id appears in groupInfo's channel list and that
            // channel is marked joined; an unmatched entry adds nothing.
            for (int j = 0; j < channels.size(); j++) {
                GroupChannel channel = channels.get(j);
                if (groupInfos.get(i).getChannelid() == channel.getChannelid()) {
                    if (channel.getIsJoined()) {
                        GroupMatchTopListInfo group = groupInfos.get(i);
                        LinearLayout layout_item = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.enterprise_matchdetail_item, null);
                        user_name = (TextView) layout_item.findViewById(R.id.user_name);
                        user_rank = (TextView) layout_item.findViewById(R.id.user_rank);
                        step_count = (TextView) layout_item.findViewById(R.id.step_count);
                        user_img = (ImageView) layout_item.findViewById(R.id.user_img);
                        // Channel rows hide the avatar that user rows show.
                        user_img.setVisibility(View.GONE);
                        user_name.setText(group.getChannelname());
                        user_rank.setText("第" + (k + 1) + "名");
                        step_count.setText(group.getSteps() + "");
                        layout.addView(layout_item);
                    }
                }
            }
        }
    }


    @Override
    public void onSuccess(ArrayList<UserMatchTopListInfo> userInfos, ArrayList<GroupMatchTopListInfo> groupInfos) {
        // Both lists arrive in every callback; matchType decides which one the adapter and the
        // highlighted rows use.
        if (matchType == 1) {
            adapter = new TopListAdapter<UserMatchTopListInfo>(this, userInfos,
                    matchType);
            listView.setAdapter(adapter);
            addUserRankItems(userInfos);
        } else {
            adapter = new TopListAdapter<GroupMatchTopListInfo>(this, groupInfos,
                    matchType);
            listView.setAdapter(adapter);
            addGroupRankItems(groupInfos);
        }
    }

    /**
     * Errors are ignored, so the header keeps the Intent data and the list gets no adapter.
     */
    @Override
    public void onError(String error, int errorcode) {

    }

    /**
     * Left empty; the screen's header is the Toolbar set up in initViews.
     */
    @Override
    protected void initHeader() {

    }
}
