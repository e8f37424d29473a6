/*
 * Shows one group's home page: a header with the group's name, member count, background, address,
 * match schedule and the current user's rank, a ranking list below it, a join bar, a menu popup, a
 * channel picker and share actions. initData reads the group id or serialized GroupInfo from the
 * intent, registers this activity with the group managers and calls loadByServiceId, which
 * requests the group detail, the ranking and the joined match list together. Each reply sets its
 * loaded flag and calls tryShowContent, which binds the matches and ranking only after every
 * required flag is set, or shows the network error layout when the device is offline. Later
 * refreshes from observers, joining or returning from the ranking page go through reloadGroupData,
 * which repeats only the ranking and match requests. A scroll listener fades the custom title bar
 * in as the header scrolls away, and onPause/onResume keep its alpha.
 */
package gz.calrovia.weidong.ui.activity.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovia.common.DateUtil;
import com.calrovia.common.Logger;
import com.calrovia.common.StringUtil;
import com.calrovia.common.view.ViewTreeUtils;
import com.calrovia.component.groupmanager.database.manager.GroupDatabase;
import com.calrovia.component.groupmanager.database.module.AwardInfo;
import com.calrovia.component.groupmanager.database.module.GroupChannel;
import com.calrovia.component.groupmanager.database.module.GroupDataInterface;
import com.calrovia.component.groupmanager.database.module.GroupInfo;
import com.calrovia.component.groupmanager.database.module.GroupInfoDetail;
import com.calrovia.component.groupmanager.database.module.GroupRankList;
import com.calrovia.component.groupmanager.database.module.GroupRankPageInfo;
import com.calrovia.component.groupmanager.database.module.MatchInfo;
import com.calrovia.component.groupmanager.database.module.MatchInfoDetail;
import com.calrovia.component.groupmanager.database.module.MatchListBean;
import com.calrovia.component.groupmanager.database.module.TopListInfo;
import com.calrovia.component.groupmanager.manager.request.channel.TopRankCallback;
import com.calrovia.component.groupmanager.manager.request.group.GroupJoinCallback;
import com.calrovia.component.groupmanager.manager.request.group.GroupDetailCallback;
import com.calrovia.component.groupmanager.manager.request.group.TopListCallback;
import com.calrovia.component.groupmanager.manager.request.group.MatchListCallback;
import com.calrovia.component.groupmanager.manager.request.group.RankPageCallback;
import com.calrovia.component.groupmanager.manager.callback.GroupDataCallback;
import com.calrovia.component.groupmanager.manager.callback.StatusCallback;
import com.calrovia.component.groupmanager.manager.callback.RefreshCallback;
import com.calrovia.component.groupmanager.manager.callback.SyncCallback;
import com.calrovia.component.groupmanager.manager.callback.GroupUpdateCallback;
import com.calrovia.component.usermanager.UserManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.LSConstant;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.group.adapter.ChannelSelectAdapter;
import gz.calrovia.weidong.ui.activity.group.adapter.GroupTopRankAdapter;
import gz.calrovia.weidong.ui.activity.group.competition.CmpDetailActivity;
import gz.calrovia.weidong.ui.activity.group.competition.CmpGroupActivity;
import gz.calrovia.weidong.ui.activity.group.competition.SelectCompetitionActivity;
import gz.calrovia.weidong.ui.view.PullZoomListView;
import gz.calrovia.weidong.ui.view.dialog.BlurBackgroundDialog;
import gz.calrovia.weidong.ui.view.dialog.BlurPopupWindow;
import gz.calrovia.weidong.ui.view.dialog.SizedDialog;
import gz.calrovia.weidong.ui.view.status.StatusBarUtils;
import gz.calrovia.weidong.utils.BitmapUtil;
import gz.calrovia.weidong.utils.DateFormats;
import gz.calrovia.weidong.utils.DensityUtils;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.DisplayUtils;
import gz.calrovia.weidong.utils.ImageUtils;
import gz.calrovia.weidong.utils.NetworkUtils;
import gz.calrovia.weidong.utils.QQUtil;
import gz.calrovia.weidong.utils.TextFormatUtils;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.WebUrls;

import com.calrovia.share.helper.ShareHelper;

import java.util.ArrayList;
import java.util.List;

public class EnterpriseGroupActivity extends BaseActivity implements
		View.OnClickListener, TopRankCallback, GroupJoinCallback, GroupDetailCallback,
		TopListCallback, MatchListCallback, RankPageCallback, GroupDataCallback, StatusCallback, GroupUpdateCallback, RefreshCallback, SyncCallback, IUiListener, PullZoomListView.OnPullRefreshListener {

	/**
	 * Id of the group most recently opened here, copied from groupId in initData; onDestroy does
	 * not reset it.
	 */
	public static long currentGroupId;

	/**
	 * Holds headerView (group info, matches, user rank) as its header, the rank rows from
	 * rankAdapter, and footerView with the "more ranking" link.
	 */
	private ListView listView;
	/** 排行榜请求码 */
	public static int rankRequestCode = 1;
	/**
	 * 加入频道请求码
	 */
	public static int channelRequestCode = 2;
	/** 更多按钮 */
	private ImageView moreButton;

	/**
	 * Inflated from enterprise_group_header in initViews and added to listView; most header
	 * widgets are looked up inside it, not in the activity layout.
	 */
	private View headerView;

	/** 获取圈组跳转传值参数 值key */
	public static String extraGroupId  =  "groupInfoID";
	
	/** 进入类型，create：创建，join：加入 */
	public static String extraEnterType  =  "enterGrouptype";
	
	/** 加入 */
	public static String enterTypeJoin = "join";
	
	/** 创建 */
	public static String enterTypeCreate = "create";

	/**
	 * Same string as ENTER_TYPE_GROUP_LIST below.
	 */
	public static String listViewGroupMainKey = "listviewGroupMain";

	/** 圈组信息 值key */
	public static String extraGroupInfo = "groupinfo";

	/** The open group page, or null; set in onCreate, cleared in onDestroy. */
	public static EnterpriseGroupActivity instance;

	/** Names the callers use for the keys and values above. */
	public static final String EXTRA_GROUP_ID = "groupInfoID";
	/**
	 * Aliases of one key or value share the same string, so an intent built with any of them is
	 * read by the same lookup; KEY_GROUP_ID, INTENT_GROUPINFO_ID and EXTRA_GROUP_ID all equal
	 * extraGroupId, which initData reads.
	 */
	public static final String KEY_GROUP_ID = EXTRA_GROUP_ID;
	public static final String INTENT_GROUPINFO_ID = EXTRA_GROUP_ID;
	public static final String EXTRA_GROUP_INFO = "groupinfo";
	/**
	 * These four equal extraEnterType, the key onWindowFocusChanged reads on first focus.
	 */
	public static final String EXTRA_ENTER_TYPE = "enterGrouptype";
	public static final String EXTRA_ENTRY_TYPE = EXTRA_ENTER_TYPE;
	public static final String EXTRA_SOURCE = EXTRA_ENTER_TYPE;
	public static final String INTENT_JOINGROUP_TYPE = EXTRA_ENTER_TYPE;
	/**
	 * Equal to enterTypeCreate; on first focus this value shows the join-success toast.
	 */
	public static final String ENTRY_TYPE_NEW = "create";
	public static final String SOURCE_CREATE = ENTRY_TYPE_NEW;
	/**
	 * Equal to enterTypeJoin; on first focus this value reloads the page and shows the blurred
	 * join dialog for two seconds.
	 */
	public static final String VALUE_JOINGROUP_TYPE = "join";
	public static final String SOURCE_SCAN = VALUE_JOINGROUP_TYPE;
	/**
	 * Matches neither branch in onWindowFocusChanged, so entering with this value only loads the
	 * page.
	 */
	public static final String ENTER_TYPE_GROUP_LIST = "listviewGroupMain";
	public static final String ENTRY_TYPE_LIST = ENTER_TYPE_GROUP_LIST;
	public static final String VALUE_LISTVIEW_GROUPMAIN_TYPE = ENTER_TYPE_GROUP_LIST;
	public static final String SOURCE_CITY = ENTER_TYPE_GROUP_LIST;
	
	/** 比赛列表 布局 */
	private LinearLayout matchLayout;

	/** 图片布局 */
	private LinearLayout headImgLayout;
	/** 圈组描述布局 */
	private RelativeLayout descLayout;
	/** 加入布局 */
	private RelativeLayout joinLayout;
	/** 加入按钮 */
	private TextView joinButton;
	/** 网络异常 布局 */
	private RelativeLayout networkErrorLayout;
	/** 重新加载按钮 */
	private TextView reloadButton;
	/** 标题栏 */
	private View headerBar;
	/**
	 * Shows the group icon, with group_head as placeholder, set in refreshHeaderInfo.
	 */
	private ImageView groupMvpImg;
	/** 左上返回布局 */
	private LinearLayout leftTopLayout;
	/** 右上更多布局 */
	private LinearLayout rightTopLayout;
	/** 赛程列表容器 */
	private LinearLayout matchContentLayout;
	/**
	 * Header row with the current user's rank; tapping it opens GroupSupportMeActivity for joined
	 * members only.
	 */
	private RelativeLayout userItemLayout;
	/**
	 * Page list from the latest rank result, set by the rank-page callback or by the ranking
	 * page's result; together with cachedRankList it decides whether rankLayout is shown again.
	 */
	private List<GroupRankList> rankLists;
	/** 标题头布局 */
	private TextView titleTopView;
	/** 返回按钮 */
	private ImageView backButton;

	/** 标题栏是否为白色样式 */ 
	private boolean titleWhite = false;
	
	/**频道弹出框*/
	private PopupWindow channelPopup;
	
	/** 频道列表页 */
	private ListView channelListView;
	
	/**
	 * Created in initChannelPopup, so it stays null until the group detail arrives or the
	 * detail-error fallback runs.
	 */
	private ChannelSelectAdapter channelAdapter;
	
	/**
	 * Channels of the group that the user joined or that are whole-group channels; rebuilt in
	 * initChannelPopup and after returning from the channel page.
	 */
	private List<GroupChannel> joinedChannels;
	
	/**
	 * Channel whose top list is requested for enterprise groups; loadRankData defaults it to the
	 * group's first channel, and its id (or 0 when null) is passed to GroupSupportMeActivity.
	 */
	private GroupChannel selectedChannel;
	
	/**
	 * The user-rank widgets below are filled by bindUserRank.
	 */
	private ImageView userImg;
	private TextView userNameView;
	private TextView userRankView;
	private TextView stepCountView;
	private TextView likeCountView;
	private LinearLayout likeCountLayout;

	/** 更多赛程 */
	private View findMoreMatchLayout;
	/** 赞 图标 */
	private ImageView likeImg;
	/** 背景图片 */
	private ImageView backgroundImg;
	/** 地址 */
	private TextView addressView;
	/** 圈组名称 */
	private TextView groupNameView;
	/** 成员人数 */
	private TextView memberNumView;
	/** 包含头部的总布局 */
	private LinearLayout totalHeaderLayout;
	/** 标题栏背景透明度 */
	private int headerAlpha  =  255;
	
	/**
	 * Hidden in initHeaderViews; bindUserRank shows it once a user rank with a non-zero id is
	 * bound, and setContentVisible(false) hides it again.
	 */
	private LinearLayout rankLayout;

	/**
	 * Built lazily on the first tap on the right-top area, and rebuilt whenever the group detail
	 * or its local fallback arrives.
	 */
	private PopupWindow menuPopup;
	
	private PopupWindow invitePopup;
	
	/** 未加入 排名布局 */
	private LinearLayout noJoinRankLayout;
	
	/**
	 * Blur dialog shown when entering with the join type; closed after 2000 ms by a delayed
	 * runnable or by its close button.
	 */
	BlurBackgroundDialog joinDialog;
	/** 底部排行榜布局 */
	private View footerView;
	/**
	 * Footer link to the full ranking page; its container moreRankingLayout is shown by
	 * bindRankPage only when rank rows exist.
	 */
	private TextView findMoreRankingView;
	private LinearLayout moreRankingLayout;
	/**
	 * While true, the rank success callbacks still store data and set rankLoaded but return before
	 * binding.
	 */
	private boolean refreshBlocked = false;

	/**
	 * Reused for each navigation intent built in onClick.
	 */
	private Intent launchIntent;

	/**
	 * Latest rank page; tryShowContent binds content only when it is non-null, and its total
	 * count, when non-zero, is shown as the member number.
	 */
	private GroupRankPageInfo rankPageInfo;
	
	private TextView rankingMeView;

	/**
	 * Divider under the title bar, visible only in the opaque dark-icon style set by the scroll
	 * listener.
	 */
	private View titleLine;
	private TextView rankingView;
	
	/**
	 * Makes the enter-type handling in onWindowFocusChanged run once per activity instance.
	 */
	private boolean firstFocus  =  true;

	/**
	 * Taken from the intent extra or looked up in the group manager by groupId, so it can be null;
	 * refresh callbacks replace it with a fresh lookup, and most click handlers dereference it.
	 */
	public GroupInfo groupInfo;
	/** 赛程列表是否已加载 */
	private boolean matchLoaded = false;
	/** 排行数据是否已加载 */
	private boolean rankLoaded = false;
	/** 圈组详情是否已加载 */
	private boolean groupDetailLoaded = false;
	/**
	 * Latest joined-match list; tryShowContent needs it non-null to bind, and bindMatchList
	 * prefers its page list over the detail's.
	 */
	private MatchListBean matchListBean;
	/** 通过服务端圈组id加载数据 */
	private boolean usesServiceId = false;

	/**
	 * Server-side group id from the intent (default 0), replaced by groupInfo.getGroupid() when a
	 * GroupInfo extra is passed; loadByServiceId and the detail-error fallback use it.
	 */
	private long groupId;
	private int pageIndex  =  0;

	/**
	 * The list rankAdapter shows; bindRankPage clears and refills it in place, so the adapter
	 * keeps the same list reference.
	 */
	private List<GroupRankList> topRankList = new ArrayList<GroupRankList>();
	private GroupTopRankAdapter rankAdapter;
	private GroupRankPageInfo.UserRank userRank;
	/**
	 * Static; reset to null by every initData. rankLayout is re-shown by setContentVisible,
	 * reloadGroupData and loadByServiceId only when it and rankLists are non-null and rankLists is
	 * not empty.
	 */
	public static GroupRankList cachedRankList;
	private TextView groupDescView;

	/**
	 * Gives the base activity this page's id through its pageId field.
	 */
	@Override
	protected void setPageId() {
		this.pageId = "enterprise_group_page_show";
	}

	/**
	 * Hides the base activity's header and title line because this page draws its own title bar
	 * (llHeader) over the header image; status-bar icons start dark.
	 */
	@Override
	protected void initHeader() {
		layout_header.setVisibility(View.GONE);
		setStatusBarDarkIcon(true);
		setTitleLineVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the flag is already in place while the base activity's
		// onCreate runs.
		setNeedTranslucentStatus(false);
		super.onCreate(savedInstanceState);
		instance = this;
		setCenterView(R.layout.activity_enterprise_group);

		// initViews must come first: initData ends in loadByServiceId, which changes the
		// visibility of matchLayout, rankLayout and networkErrorLayout and starts requests whose
		// callbacks bind into these views.
		initViews();
		initData();
		LSConstant.addActivity(this);
	}

	/**
	 * Registers five observers that onDestroy removes again, resolves the group, then starts the
	 * full load. With a serialized GroupInfo its groupid wins over the id extra; without one, the
	 * group is looked up locally by the id extra, which can give null.
	 */
	private void initData(){
		Log.i(TAG, "initData: ");
		// Clears the static left from an earlier page so it cannot make rankLayout show before
		// this page's ranking arrives.
		cachedRankList = null;
		LogicServices.getInstance().getGroupManager().addGroupCountObserver(this);
		LogicServices.getInstance().getGroupManager().addMemberCountObserver(this);
		LogicServices.getInstance().getGroupManager().addGroupInfoObserver(this);
		LogicServices.getInstance().getGroupListManager().addChangeGroupListObserver(this);
		LogicServices.getInstance().getGroupManager().addGroupMatchInfoObserver(this);
		groupId  =  getIntent().getLongExtra(extraGroupId, 0L);
		// Read again in onWindowFocusChanged, where the enter type is acted on.
		getIntent().getStringExtra(extraEnterType);
		groupInfo  =  (GroupInfo) getIntent().getSerializableExtra(
				extraGroupInfo);
        if(groupInfo != null){
            groupId =groupInfo.getGroupid();
		}else {
            groupInfo =LogicServices.getInstance().getGroupManager().getGroupInfoByGroupId(groupId);
        }
		currentGroupId = groupId;
		// Requests the detail by server id, the ranking and the match list; tryShowContent waits
		// for all three.
		loadByServiceId();
	}

	/**
	 * 绑定赛程数据
	 */
	private void bindMatchList() {
		// A non-null matchListBean overrides the detail's list, so with both present the
		// joined-match page is shown; a null or empty result hides the whole match section.
		List<MatchInfoDetail> matchList = null;
		if (groupDetail != null) {
			matchList = groupDetail.getMatchList();
		}
		if (matchListBean != null)
			matchList = matchListBean.getPageList();
		if (matchList == null || matchList.isEmpty()) {
			matchLayout.setVisibility(View.GONE);
			return;
		}
		// Cleared first so rebinding after a reload replaces the rows rather than appending
		// duplicates.
		matchContentLayout.removeAllViews();
		for (int i = 0, len = matchList.size(); i < len; i++) {
			final MatchInfoDetail detail = matchList.get(i);
			final MatchInfo matchInfo = detail.getMatchInfo();
			AwardInfo awardInfo = detail.getAwardInfo();
			View itemView = LayoutInflater.from(this).inflate(
					R.layout.cmp_group_list_item, null);
			bindMatchItem(matchInfo, awardInfo, itemView);
			// Members open CmpDetailActivity with "groupid" and "matchid" extras; non-members only
			// get a tip.
			itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					addEventReport("group_match_click");
					if (!groupInfo.getIsjoined()) {
						ToastUtils.showTip(EnterpriseGroupActivity.this,
								getString(R.string.group_no_join_tip));
						return;
					}
					Intent intent = new Intent(EnterpriseGroupActivity.this,
							CmpDetailActivity.class);
					Log.d(TAG, "onClick:getId " + matchInfo.getId());
					intent.putExtra("groupid",
							groupInfo.getGroupid());
					intent.putExtra("matchid",
							matchInfo.getId());
					startActivity(intent);
				}
			});
			matchContentLayout.addView(itemView);
		}
	}

	/**
	 * Fills one match row. The status label comes from the match status, falling back to the award
	 * status when the match status is none of 1, 2 or 3; only "in progress" (2) and "awarding"
	 * (award status 1) set the label enabled.
	 */
	private void bindMatchItem(MatchInfo matchInfo, AwardInfo awardInfo, View convertView) {
		/** 比赛封面图片 */
		ImageView coverImg = (ImageView) convertView
				.findViewById(R.id.group_photo);
		/** 比赛状态 */
		TextView matchStatusView = (TextView) convertView
				.findViewById(R.id.cmp_status);
		/** 比赛标题 */
		TextView matchTitle = (TextView) convertView
				.findViewById(R.id.group_title);
		/** 开始时间 */
		TextView startTime = (TextView) convertView
				.findViewById(R.id.group_start_time);
		/** 结束时间 */
		TextView endTime = (TextView) convertView
				.findViewById(R.id.group_end_time);
		/** 目标 */
		TextView target = (TextView) convertView
				.findViewById(R.id.group_cmp_target);
		/** 目标值类型 */
		TextView unitView = (TextView) convertView.findViewById(R.id.cmp_group_unit);
		/** 进度条 */
		ProgressBar progressBar = (ProgressBar) convertView
				.findViewById(R.id.group_progressBar);
		// Mapping: 1 gives match_status1, 2 gives match_status4, 3 gives match_status3; any other
		// value is decided by the award status below.
		if (matchInfo.getMatchStatus()  ==  1) {
			matchStatusView.setEnabled(false);
			matchStatusView.setText(getResources().getString(
					R.string.match_status1));
		} else if (matchInfo.getMatchStatus()  ==  2) {
			matchStatusView.setEnabled(true);
			matchStatusView.setText(getResources().getString(
					R.string.match_status4));
		} else if (matchInfo.getMatchStatus()  ==  3) {
			matchStatusView.setEnabled(false);
			matchStatusView.setText(getResources().getString(
					R.string.match_status3));
		} else {
			// Award status 1 shows "awarding" enabled; 0 and every other value show match_status3
			// disabled.
			if (awardInfo.getStatus()  ==  0) {
				matchStatusView.setEnabled(false);
				matchStatusView.setText(getResources().getString(
						R.string.match_status3));
			} else if (awardInfo.getStatus()  ==  1) {
				matchStatusView.setEnabled(true);
				matchStatusView
						.setText(getResources().getString(R.string.awarding));
			} else {
				matchStatusView.setEnabled(false);
				matchStatusView.setText(getResources().getString(
						R.string.match_status3));
			}
		}
		matchTitle.setText(matchInfo.getTitle());
		// Start and end dates are epoch values formatted with the shared month-day-time pattern.
		String startTimeStr = DateUtil.format(DateFormats
				.getMonthDayTimeFormat(), matchInfo.getBeginDate().longValue());
		String endTimeStr = DateUtil.format(DateFormats
				.getMonthDayTimeFormat(), matchInfo.getEndDate().longValue());
		startTime.setText(startTimeStr);
		endTime.setText(endTimeStr);
		unitView.setText(matchInfo.getGoalUnit());
		// The goal is truncated to a whole number for display.
		target.setText(String.valueOf((int) matchInfo.getGoalValue()));
		if (matchInfo.getCoverImg() != null) {
			ImageUtils.displayCoverImage(matchInfo.getCoverImg(),
					coverImg);
		}
		// Percent of goal reached, scaled by 100.0 and truncated; a progress-to-goal quotient of
		// 0.35 gives 35.
		progressBar.setProgress((int) (matchInfo.getProgress() / matchInfo.getGoalValue()
				* 100.0));
	}


	/**
	 * 
	 * 加入成功后弹出
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Runs only on the first focus gain, when the window has been laid out, so the drawing
		// cache that showJoinDialog takes as its blurred background holds the drawn page. "create"
		// shows the success toast; "join" restarts the full load and shows the join dialog.
		if (hasFocus && firstFocus) {
			String extra = getIntent().getStringExtra(extraEnterType);
			if(!StringUtil.isEmpty(extra)){
				if (enterTypeCreate.equals(extra)) {
					showJoinSuccess();
				} else if(enterTypeJoin.equals(extra)){
					loadByServiceId();
					showJoinDialog();
					// Closes the join dialog after two seconds if the user has not closed it
					// already.
					new Handler().postDelayed(new Runnable(){
	
						@Override
						public void run() {
							if (joinDialog != null) {
								joinDialog.dismiss();
							}
						}
					}, 2000L);
				}
			}
			firstFocus = false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Header text may have changed while another page was on top, for example after joining or
		// editing the group.
		refreshHeaderInfo();
		// Restores the title bar alpha saved in onPause; mutate() stops the change from reaching
		// other users of the same background drawable.
		if(headerBar != null && Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT && headerAlpha != -1){
			headerBar.getBackground().mutate().setAlpha(headerAlpha);
		}
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		if(headerBar != null && Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
			// Keeps the current alpha so onResume can restore the faded state the scroll listener
			// left.
			headerAlpha  =  headerBar.getBackground().getAlpha();
			headerBar.getBackground().mutate().setAlpha(headerAlpha);
		}
	}

	/**
	 * Copies groupInfo into the header; does nothing while groupInfo is null, which also keeps
	 * totalHeaderLayout hidden.
	 */
	private void refreshHeaderInfo() {
		if (groupInfo == null) {
			return;
		}

		totalHeaderLayout.setVisibility(View.VISIBLE);
		if (memberNumView != null) {
		    // The rank page's total count wins when non-zero; otherwise the group's stored member
		    // number is shown.
		    if (rankPageInfo != null && rankPageInfo.getTotalCount() != 0) {
                memberNumView.setText("" + rankPageInfo.getTotalCount());
            } else {
                memberNumView.setText(groupInfo.getMembernumber().toString());
            }
		}
		if (groupNameView != null){
			groupNameView.setText(groupInfo.getName());
		}
		if (titleTopView != null){
			titleTopView.setText(groupInfo.getName());
		}
		if(groupDescView != null){
			groupDescView.setText(groupInfo.getSummary());
		}

		if (backgroundImg != null){
			ImageUtils.displayImage(groupInfo.getBackgroundUrl(),
					backgroundImg, R.drawable.shape_weight_mood);
		}
		if (addressView != null) {
			// Both parts are needed: city "A" and area "B" show as "A·B", and a missing city or
			// area hides the address.
			if(!TextUtils.isEmpty(groupInfo.getArea()) && !TextUtils.isEmpty(groupInfo.getCity())){
				addressView.setText(groupInfo.getCity() + "\u00b7" + groupInfo.getArea());
				addressView.setVisibility(View.VISIBLE);
			}else{
				addressView.setVisibility(View.GONE);
			}
		}
		if(groupMvpImg != null){
			ImageUtils.displayImage(groupInfo.getIcon(), groupMvpImg, R.mipmap.group_head);
		}
	}

	/**
	 * true shows the match and rank sections only when they have data and hides the error layout;
	 * false hides both sections and shows the network error layout.
	 */
	private void setContentVisible(boolean isVisible) {
		if (isVisible) {
			if (matchListBean != null && matchListBean.getPageList().size() > 0) {
				matchLayout.setVisibility(View.VISIBLE);
			}
			if (cachedRankList != null && rankLists != null && rankLists.size() > 0) {
				rankLayout.setVisibility(View.VISIBLE);
			}
			networkErrorLayout.setVisibility(View.GONE);
		}
		if (!isVisible) {
			matchLayout.setVisibility(View.GONE);
			rankLayout.setVisibility(View.GONE);
			networkErrorLayout.setVisibility(View.VISIBLE);
		}
	}

	private void initViews() {
		// Status-bar spacer from the base layout; initHeaderViews sizes it.
		mTvTitleBar = findViewById(R.id.tvTitleBar);
		headerBar = findViewById(R.id.llHeader);
		listView = (ListView) findViewById(R.id.listView);
		titleLine  =  findViewById(R.id.titleLine);
		leftTopLayout  =  (LinearLayout) findViewById(R.id.layout_left_top);
		rightTopLayout  =  (LinearLayout) findViewById(R.id.layout_right_top);
		leftTopLayout.setOnClickListener(this);
		rightTopLayout.setOnClickListener(this);
		joinLayout  =  (RelativeLayout) findViewById(R.id.layout_join);
		joinButton = (TextView) findViewById(R.id.tv_join);
		joinButton.setOnClickListener(this);
		networkErrorLayout = (RelativeLayout) findViewById(R.id.layout_network_disconnect);
		reloadButton = (TextView) findViewById(R.id.tv_reload);
		reloadButton.setOnClickListener(this);
		titleTopView  =  (TextView) findViewById(R.id.tv_title_top);
		backButton = (ImageView) findViewById(R.id.ivGroupBack);
		moreButton  =  (ImageView) findViewById(R.id.more);
		backButton.setOnClickListener(this);
		

		// Inflated with listView as parent but not attached, so the header gets list layout params
		// before addHeaderView adds it.
		headerView = LayoutInflater.from(this).inflate(
				R.layout.enterprise_group_header, listView, false);

		matchLayout  =  (LinearLayout) headerView
				.findViewById(R.id.match_layout);
		backgroundImg  =  (ImageView) headerView
				.findViewById(R.id.head_background);
		addressView  =  (TextView) headerView
				.findViewById(R.id.tv_address);
		matchContentLayout  =  (LinearLayout) headerView
				.findViewById(R.id.match_content_layout);

		findMoreMatchLayout = headerView
				.findViewById(R.id.find_more_match_layout);
		findMoreMatchLayout.setOnClickListener(this);
		headImgLayout  =  (LinearLayout) headerView
				.findViewById(R.id.layout_headimg);
		headImgLayout.setOnClickListener(this);
		descLayout  =  (RelativeLayout) headerView
				.findViewById(R.id.layout_desc);
		rankLayout  =  (LinearLayout) headerView.findViewById(R.id.rank_layout);
		noJoinRankLayout  =  (LinearLayout) headerView.findViewById(R.id.nojoin_rank_layout);
		descLayout.setOnClickListener(this);
		totalHeaderLayout = (LinearLayout) headerView
				.findViewById(R.id.layout_total_header);
		// Stays hidden until refreshHeaderInfo runs with a non-null groupInfo.
		totalHeaderLayout.setVisibility(View.GONE);

		// Header and footer are added before setAdapter, which older Android versions require.
		listView.addHeaderView(headerView);
		// Must run after headerView is inflated and rankLayout is found, since it looks up the
		// user-rank views in headerView and hides rankLayout.
		initHeaderViews();
		footerView = LayoutInflater.from(this).inflate(R.layout.enterprise_group_footer, listView, false);
		findMoreRankingView = (TextView) footerView.findViewById(R.id.find_more_ranking_layout);
		moreRankingLayout = (LinearLayout) footerView.findViewById(R.id.ly_more_ranking_layout);
		findMoreRankingView.setOnClickListener(this);
		moreRankingLayout.setVisibility(View.GONE);
		listView.addFooterView(footerView);
		if (rankAdapter == null) {
			rankAdapter = new GroupTopRankAdapter(this, topRankList);
		}
		if(groupInfo != null){
			rankAdapter.setGroupInfo(groupInfo);
		}
		listView.setAdapter(rankAdapter);
		
		// Ties the title bar's look to how far the header has scrolled.
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// 根据头部滚动距离切换标题栏样式和透明度
				if (firstVisibleItem  ==  0) {
					// While the header is the first visible item, top is how many pixels it has
					// scrolled up.
					View itemView = view.getChildAt(firstVisibleItem);
					if (itemView != null) {
						int top = -itemView.getTop();
						System.out.println("-----top--" + top);
						// Up to 255 px the scroll distance is used directly as the bar's alpha,
						// for example 100 px gives alpha 100 with white icons; beyond that the bar
						// is opaque with dark icons. titleWhite keeps the drawables from being
						// reset on every scroll event.
						if (top <= 255) {
							if(!titleWhite){
								titleTopView.setTextColor(getResources().getColor(R.color.white));
								backButton.setImageDrawable(getResources().getDrawable(R.mipmap.ic_backarrow_white));
								moreButton.setImageDrawable(getResources().getDrawable(R.mipmap.ic_more_white));
								titleWhite = true;
								titleLine.setVisibility(View.GONE);
							}
							headerBar.getBackground().mutate().setAlpha(top);
						}
						else {
							if(titleWhite){
								titleTopView.setTextColor(getResources().getColor(R.color.com_title_text_left_color));
								backButton.setImageDrawable(getResources().getDrawable(R.mipmap.ic_backarrow_black));
								moreButton.setImageDrawable(getResources().getDrawable(R.mipmap.icon_more));
								titleWhite = false;
								titleLine.setVisibility(View.VISIBLE);
							}
							StatusBarUtils.setDarkMode((Activity) mContext, true);
							headerBar.getBackground().mutate().setAlpha(255);
						}
					}
				} else {
					if(titleWhite){
						titleTopView.setTextColor(getResources().getColor(R.color.com_title_text_left_color));
						backButton.setImageDrawable(getResources().getDrawable(R.mipmap.ic_backarrow_black));
						moreButton.setImageDrawable(getResources().getDrawable(R.mipmap.icon_more));
						titleWhite = false;
						titleLine.setVisibility(View.VISIBLE);
					}
					headerBar.getBackground().mutate().setAlpha(255);
				}
				
			}

		});
	}

	private void initHeaderViews() {
		// The listener removes itself on its first call, so the status-bar setup runs once, after
		// the first layout.
		ViewTreeObserver vto = headerBar.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				ViewTreeUtils.removeOnGlobalLayoutListener(headerBar, this);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
					// Translucent navigation is added and cleared right away, so only the
					// translucent status flag stays set.
					getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

					// 自定义状态栏的高度改为系统状态栏高度
					if (StatusBarUtils.isNotLeEcoDevice() ) {
						if (mTvTitleBar != null) {
							mTvTitleBar.setVisibility(View.VISIBLE);
							ViewGroup.LayoutParams paramsTitle = mTvTitleBar.getLayoutParams();
							paramsTitle.height  =  DisplayUtils.getStatusBarHeight(mContext);
							mTvTitleBar.setLayoutParams(paramsTitle);
						}

					} else {
						if (mTvTitleBar != null) {
							mTvTitleBar.setBackgroundColor(ContextCompat.getColor(mContext, R.color.black_title_state));
							mTvTitleBar.setVisibility(View.VISIBLE);
							ViewGroup.LayoutParams paramsTitle = mTvTitleBar.getLayoutParams();
							paramsTitle.height  =  DisplayUtils.getStatusBarHeight(mContext);
							mTvTitleBar.setLayoutParams(paramsTitle);
						}
					}

				} else {
					// Below KitKat the status bar is not translucent, so no spacer is needed.
					if (mTvTitleBar != null) {
						mTvTitleBar.setVisibility(View.GONE);
					}
				}
			}
		});
		userItemLayout  =  (RelativeLayout) headerView
				.findViewById(R.id.group_user_item);
		groupDescView  =  (TextView) headerView
				.findViewById(R.id.group_desc);
		rankingView  =  (TextView) headerView
				.findViewById(R.id.ranking);
		rankingMeView = (TextView) headerView.findViewById(R.id.ranking_me);
		userImg  =  (ImageView) headerView
				.findViewById(R.id.user_img);
		userNameView  =  (TextView) headerView
				.findViewById(R.id.user_name);
		userRankView  =  (TextView) headerView
				.findViewById(R.id.user_rank);
		stepCountView  =  (TextView) headerView
				.findViewById(R.id.step_count);
		likeCountView  =  (TextView) headerView
				.findViewById(R.id.like_count);
		likeCountLayout  =  (LinearLayout) headerView
				.findViewById(R.id.layout_likecount);
		likeImg  =  (ImageView) headerView
				.findViewById(R.id.img_likecount);
		groupMvpImg  =  (ImageView) headerView.findViewById(R.id.img_group_mvp);
		memberNumView  =  (TextView) headerView.findViewById(R.id.tv_member);
		groupNameView  =  (TextView) headerView.findViewById(R.id.group_name);
		// Hidden until bindUserRank binds a real user rank.
		rankLayout.setVisibility(View.GONE);
		((TextView) headerView.findViewById(R.id.tv_line)).setVisibility(View.GONE);

		userItemLayout.setOnClickListener(this);
	}

	/**
	 * Needs rankPageInfo to be non-null; bindRankPage calls it only after that. Returns without
	 * change when there is no user rank or its id is 0, so the header row keeps its previous
	 * content.
	 */
	private void bindUserRank() {

		Log.i(TAG, "setHeaderData: " + cachedRankList);
		userRank  =  rankPageInfo.getUserRank();
		if (userRank  ==  null)
			return;
		if (userRank.getId()  ==  0L)
			return;
		// Only here is the adapter told that topRankList was refilled by bindRankPage.
		rankAdapter.notifyDataSetChanged();

		rankingMeView.setText(getString(R.string.group_me));
		rankingView.setVisibility(View.GONE);
		rankingMeView.setVisibility(View.VISIBLE);

		if (!TextUtils.isEmpty(userRank.getHeadImg())) {
			// The head image URL gets the default size appended; without a URL the img_head
			// placeholder is used.
			ImageUtils.displayImage(TextFormatUtils.appendDefaultImageSize(userRank
							.getHeadImg()), userImg, R.mipmap.img_head);
		} else {
			userImg.setImageResource(R.mipmap.img_head);
		}
		userNameView.setText(userRank.getNickName());
		// The ranking number from the page info is wrapped in two fixed characters.
		userRankView.setText("\u7b2c" + rankPageInfo.getRanking() + "\u540d");
		stepCountView.setText("" + userRank.getSteps());
		stepCountView.setTypeface(CalroviaApplication.getDinCondMediumTypeface());
		likeCountView.setText("" + userRank.getLikeTimes());
		rankLayout.setVisibility(View.VISIBLE);
		// Any non-zero like count switches to the active icon and blue text; zero uses the normal
		// icon and black text.
		if (userRank.getLikeTimes()  !=  0) {
			likeImg.setImageResource(R.mipmap.ic_like_activates);
			likeCountView.setTextColor(mContext.getResources().getColor(
					R.color.group_bisai_blue));
		} else {
			likeCountView.setTextColor(mContext.getResources().getColor(
					R.color.group_txt_color_black));
			likeImg.setImageResource(R.mipmap.ic_like_normal);
		}

	}

	/**
	 * 显示加入大群弹出
	 */
	public void showJoinDialog() {
		// The dialog's close button is routed to onClick (img_close), which also refreshes the
		// header.
		joinDialog = SizedDialog
				.createBlurDialog(this,
						R.layout.group_join_pop);
		/** 关闭图片 */
		ImageView closeButton = (ImageView) joinDialog.getContentContainer()
				.findViewById(R.id.img_close);
		ImageView layoutImg  =  (ImageView) joinDialog.findViewById(R.id.layout_img);
		// Enabling the cache first lets getDrawingCache return a bitmap of the current page, which
		// is blurred behind the dialog.
		this.getWindow().getDecorView().setDrawingCacheEnabled(true);
		Bitmap drawingBitmap  =  this.getWindow().getDecorView().getDrawingCache();
		DisplayUtils.setBlurBitmap(layoutImg,drawingBitmap);
		closeButton.setOnClickListener(this);
		joinDialog.show();
	}

	/**
	 * 显示加入成功提示
	 */
	public void showJoinSuccess() {
		ToastUtils.showToastSuccess(this,
				R.mipmap.ic_success, getString(R.string.group_join_success1),
				getString(R.string.group_join_success2));
	}

	/**
	 * 
	 * 排行榜页和频道页返回后更新页面
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The rank branch needs RESULT_OK and reads a "bundle" extra holding "groupRankPageInfo".
		// The channel branch runs for any result code: channels are reloaded from GroupDatabase
		// and joinedChannels is rebuilt with the same filter as initChannelPopup.
		super.onActivityResult(requestCode, resultCode, data);

		if ((requestCode  ==  rankRequestCode) && (resultCode  ==  RESULT_OK)) {
			Bundle bundle  =  data.getBundleExtra("bundle");
			this.rankPageInfo  =  (GroupRankPageInfo) bundle
					.getSerializable("groupRankPageInfo");
			// The returned page counts as the rank answer, so tryShowContent can bind it.
			LSConstant.hasNewVersion  =  true;
			rankLoaded = true;
			this.rankLists  =  rankPageInfo.getPageList();
			rankAdapter.setRankIds(rankPageInfo.getLikeRanks());
			rankAdapter.setGroupInfo(groupInfo);
			tryShowContent();
		} else if (requestCode  ==  channelRequestCode) {
			if (joinedChannels  ==  null) {
				joinedChannels  =  new ArrayList<GroupChannel>();
			}
			joinedChannels.clear();
			List<GroupChannel> groupChannels = GroupDatabase.getInstance().getChannels(groupInfo.getGroupid().longValue());
			groupInfo.setChannelList(groupChannels);
			for (int i  =  0; i < groupChannels.size(); i++) {
				GroupChannel channel = groupChannels.get(i);
				if (channel.getIsJoined() || channel.isAllGroup()) {
					joinedChannels.add(channel);
				}
			}
			channelAdapter.setItems(joinedChannels);
			// If the selected channel is no longer in the joined list, the first channel is
			// selected and its ranking is requested.
			if (!joinedChannels.contains(selectedChannel)) { // 选中频道已不在列表中时改选第一个频道
				selectedChannel  =  joinedChannels.get(0);
				loadRankData();
			}
			channelAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Builds a full-screen blurred channel picker. Tapping outside the list closes it with an
	 * animation; tapping a channel only records selectedChannel and closes it, without requesting
	 * that channel's ranking. It is rebuilt on each detail callback so the list follows
	 * groupInfo's channels.
	 */
	private void initChannelPopup() {
		View content = LayoutInflater.from(this).inflate(R.layout.enterprise_group_popupwindow, null);
		channelListView = (ListView) content.findViewById(R.id.listview);
		channelAdapter = new ChannelSelectAdapter(this);
		channelPopup  =  new BlurPopupWindow(this, content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		// A background drawable is set so the popup receives outside touches and the back key on
		// older Android versions.
		channelPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		channelPopup.setAnimationStyle(R.style.popupwindow_anim);
		content.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissChannelPopup();
			}
		});
		joinedChannels  =  new ArrayList<GroupChannel>();
		List<GroupChannel> groupChannels = groupInfo.getChannelList();
		for (int i  =  0; i < groupChannels.size(); i++) {
			GroupChannel channel = groupChannels.get(i);
			if (channel.getIsJoined() || channel.isAllGroup()) {
				joinedChannels.add(channel);
			}
		}
		channelAdapter.setItems(joinedChannels);
		if (selectedChannel != null) {
			channelAdapter.setSelectedChannel(selectedChannel);
		}
		channelListView.setAdapter(channelAdapter);
		channelListView.setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(
							AdapterView<?> parent, View view,
							int position, long id) {
						selectedChannel  =  joinedChannels.get(position);
						dismissChannelPopup();
					}
				});
		channelPopup.setOnDismissListener(new PopupWindow.OnDismissListener(){

			@Override
			public void onDismiss() {
				Drawable drawable_classify = getResources().getDrawable(R.mipmap.choose2);
				drawable_classify.setBounds(0, 0, drawable_classify.getMinimumWidth(), drawable_classify.getMinimumHeight());
				
			}
		});
	}
	
	private void dismissChannelPopup() {
		// The list slides out with top_out, and the popup is dismissed only when the animation
		// ends, so the window does not vanish mid-animation.
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.top_out);
		animation.setAnimationListener(new Animation.AnimationListener(){

			@Override
			public void onAnimationEnd(Animation animation) {
				runOnUiThread(new Runnable(){

					@Override
					public void run() {
						channelPopup.dismiss();
					}});
			}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationStart(Animation animation) {}
			
		});
		channelListView.startAnimation(animation);
	}

	/**
	 * Builds the 130 dp wide "more" menu. Publish match appears only for the owner when
	 * isPublishMatch is 1; enterprise groups show the add-group item and hide the zone item. With
	 * groupInfo null, every item keeps its layout default.
	 */
	private void initMenuPopup() {
		View content = LayoutInflater
				.from(this).inflate(
						R.layout.enterprise_group_popupwindow2, null);
		/** 数据 */
		TextView dataTextView = (TextView) content
				.findViewById(R.id.tv_info);
		/** 圈组空间 */
		TextView groupZoneView  =  (TextView) content.findViewById(R.id.tv_group_zone);
		/** 加入圈组 */
		TextView addGroupView  =  (TextView) content.findViewById(R.id.tv_addgroup);
		/** 发布比赛 */
		TextView matchView  =  (TextView) content
				.findViewById(R.id.tv_public_match);
		View dividerView  =  content.findViewById(R.id.divider_line2);

		dataTextView.setOnClickListener(this);
		matchView.setOnClickListener(this);
		groupZoneView.setOnClickListener(this);
		if (groupInfo != null) {
			// 非圈主不显示发布比赛
			if (!groupInfo.getOwner().equals(CalroviaApplication.getLoginUserId())) {
				matchView.setVisibility(View.GONE);
				dividerView.setVisibility(View.GONE);
			} else {
				if (groupInfo.getIsPublishMatch() == 1) {
					matchView.setVisibility(View.VISIBLE);
					dividerView.setVisibility(View.VISIBLE);
				} else {
					matchView.setVisibility(View.GONE);
					dividerView.setVisibility(View.GONE);
				}
			}
			if (groupInfo.isEnterpriseGroup()) {
				addGroupView.setVisibility(View.VISIBLE);
				// The add-group item gets a click listener only for enterprise groups.
				addGroupView.setOnClickListener(this);
				groupZoneView.setVisibility(View.GONE);
			} else {
				addGroupView.setVisibility(View.GONE);
			}
		}

		// Focusable, so a tap outside or the back key closes it.
		menuPopup  =  new PopupWindow(content, DensityUtils
				.dip2px(this, 130.0F), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		menuPopup
				.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
	/** 分享标题 */
	public String getShareTitle() {
		return getString(R.string.group_invitation);
	}
	/** 分享内容 */
	public String getShareDesc() {
		// Builds "<user name><invitation text><group name><run-together text>" from the logged-in
		// user and the group name.
		String userName  =  UserManager.getInstance().getLoginUser().getName();
		String groupName  =  groupInfo.getName();
		String shareContent  =  userName
				+ getString(R.string.group_invitation_add)
				+ groupName + getString(R.string.group_run_together);
		return shareContent;
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id for the title bar, header, footer, menu popup, join dialog and
		// share panel.
		switch (v.getId()) {
		/** 更多菜单按钮 */
		case R.id.layout_right_top: {
			// Non-members get a tip instead of the menu; the menu is built on first use and
			// dropped below the more button.
			addEventReport("group_rightbutton_click");
			if (groupInfo != null) {
				if (!groupInfo.getIsjoined()) {
					ToastUtils.showTip(this,
							getString(R.string.group_no_join_tip));
					return;
				}
			}
			if (menuPopup  ==  null)
				initMenuPopup();
			menuPopup.showAsDropDown(moreButton);
			break;
		}
		/** 返回按钮，直接结束 */
		case R.id.ivGroupBack: 
		case R.id.layout_left_top: {
			finish();
			break;
		}
		/** 当前用户排名项 */
		case R.id.group_user_item:
			// Members only; channel id 0 is passed when no channel has been selected.
			if (!groupInfo.getIsjoined()) {
				ToastUtils.showTip(this,
						getString(R.string.group_no_join_tip));
				return;
			}
			addEventReport("group_members_click");
			if (groupInfo.getGroupid()  ==  null) return;
			startActivity(GroupSupportMeActivity.newIntent(mContext, groupInfo.getGroupid().longValue(),
					userRank.getId(), groupInfo.isEnterpriseGroup(), selectedChannel  ==  null ? 0L : selectedChannel.getChannelid().longValue()));
			break;
		/** 加入按钮 */
		case R.id.tv_join: {
			// The loading dialog is closed by onResult or onJoinGroupError.
			DialogHelper.getInstance().showLoading((Context) this);
			LogicServices.getInstance().getGroupManager()
					.joinPersonalGroup(groupInfo.getGroupid(), this);
			break;
		}

		/** 加入小群弹窗关闭按钮 */
		case R.id.img_close: {
			if (joinDialog != null) {
				joinDialog.dismiss();
				refreshHeaderInfo();
			}
			break;
		}
		/** 网络加载失败重新加载按钮 */
		case R.id.tv_reload: {
			// Hides both sections and the error layout, then restarts the full three-request load.
			matchLayout.setVisibility(View.GONE);
			rankLayout.setVisibility(View.GONE);
			networkErrorLayout.setVisibility(View.GONE);
			loadByServiceId();
			break;
		}
		/** 更多赛程 */
		case R.id.find_more_match_layout: {
			// Members only; opens the full match list with the "groupid" extra.
			addEventReport("group_more_click");
			if (!groupInfo.getIsjoined()) {
				ToastUtils.showTip(this,
						getString(R.string.group_no_join_tip));
				return;
			}
			if (groupInfo != null) {
				launchIntent = new Intent(this, CmpGroupActivity.class);
				launchIntent.putExtra("groupid",
						groupInfo.getGroupid());
				startActivity(launchIntent);
			}
			break;
		}
		case R.id.find_more_ranking_layout: {
			// Started for a result with rankRequestCode, so onActivityResult receives the ranking
			// page the user saw.
			addEventReport("group_range_click");
			if (!groupInfo.getIsjoined()) {
				ToastUtils.showTip(this,
						getString(R.string.group_no_join_tip));
				return;
			}
			if(groupInfo != null  && groupInfo.getGroupid() != null && groupInfo.getId() != null){
				startActivityForResult(GroupRankingActivity.newIntent(this, groupInfo.getGroupid().longValue(), groupInfo.getId().longValue()),
						rankRequestCode);
			}
			break;
		}
		// Closes the menu, reports two events and opens the group zone with both the id and the
		// serialized group.
		case R.id.tv_group_zone: { // 进入空间
			if (menuPopup != null){
				menuPopup.dismiss();
			}
			addEventReport("group_room_click");
			if (groupInfo != null) {
				addEventReport("group_space_click");
				if (menuPopup != null)
					menuPopup.dismiss();
				launchIntent = new Intent(this, GroupZoneActivity.class);
				launchIntent.putExtra(extraGroupId,
						groupInfo.getGroupid());
				launchIntent.putExtra("groupinfo",
						groupInfo);
				startActivity(launchIntent);
			}
			break;
		}
		case R.id.layout_pop: {
			addEventReport("group_invite_click");
			if (invitePopup != null) {
				invitePopup.dismiss();
			}
			break;
		}
		case R.id.layout_pic:
			DialogHelper.getInstance().dismissPopup();
			break;
		// Without an icon URL, the default group_head bitmap is shared at once. Otherwise the icon
		// is loaded through ImageLoader and shared when it loads, or with the default bitmap when
		// loading fails; a cancelled load shares nothing. The share panel closes right away,
		// before any load finishes.
		case R.id.layout_share_wechat_friend: // 微信朋友
		{
			String imgUrl = groupInfo.getIcon();

			if(StringUtil.isEmpty(imgUrl)){
				Bitmap bmp = BitmapUtil.drawableToBitmap(getResources().getDrawable(R.mipmap.group_head));

				ShareHelper.getInstance().shareTextAndSave(getShareTitle(), getShareDesc(), WebUrls.buildShareUrl(groupInfo.getGroupid().longValue()), bmp);
			}else {
				ImageLoader.getInstance().loadImage(imgUrl, new SimpleImageLoadingListener(){

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						super.onLoadingStarted(imageUri, view);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						super.onLoadingFailed(imageUri, view, failReason);
						Bitmap bmp = BitmapUtil.drawableToBitmap(getResources().getDrawable(R.mipmap.group_head));
						ShareHelper.getInstance().shareTextAndSave(getShareTitle(), getShareDesc(), WebUrls.buildShareUrl(groupInfo.getGroupid().longValue()), bmp);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);

						ShareHelper.getInstance().shareTextAndSave(getShareTitle(), getShareDesc(), WebUrls.buildShareUrl(groupInfo.getGroupid().longValue()), loadedImage);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						super.onLoadingCancelled(imageUri, view);
					}
				});
			}
			DialogHelper.getInstance().dismissPopup();
			break;
		}
		case R.id.layout_share_qq_friend: // QQ好友
		{
			// With no icon, an empty URL and isDefaultImg = true are passed; this activity is the
			// IUiListener for the QQ result.
			boolean isDefaultImg = false;
			String imgUrl = "";
			if(TextUtils.isEmpty(groupInfo.getIcon())){
				isDefaultImg = true;
			}else{
				imgUrl = groupInfo.getIcon();
			}
			Logger.log("tag", "title: " + getShareTitle() + ", desc: " + getShareDesc()
					);
			QQUtil.getInstance().shareToQQ(this, getShareTitle(),
					getShareDesc(), WebUrls.buildShareUrl(groupInfo.getGroupid().longValue()), imgUrl, isDefaultImg, this);
			DialogHelper.getInstance().dismissPopup();
			break;
		}
		// Same image handling as the friend share, but calls shareText instead of
		// shareTextAndSave.
		case R.id.layout_share_wechat_moments: // 朋友圈
		{
			final String imgUrl = groupInfo.getIcon();
			
			if(StringUtil.isEmpty(imgUrl)){
				Bitmap bmp = BitmapUtil.drawableToBitmap(getResources().getDrawable(R.mipmap.group_head));
				ShareHelper.getInstance().shareText(getShareTitle(), getShareDesc(), WebUrls.buildShareUrl(groupInfo.getGroupid().longValue()), bmp);
			}else {
				ImageLoader.getInstance().loadImage(imgUrl, new SimpleImageLoadingListener(){

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						super.onLoadingStarted(imageUri, view);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						super.onLoadingFailed(imageUri, view, failReason);
						Bitmap bmp = BitmapUtil.drawableToBitmap(getResources().getDrawable(R.mipmap.group_head));
						ShareHelper.getInstance().shareText(getShareTitle(), getShareDesc(), WebUrls.buildShareUrl(groupInfo.getGroupid().longValue()), bmp);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						ShareHelper.getInstance().shareText(getShareTitle(), getShareDesc(), WebUrls.buildShareUrl(groupInfo.getGroupid().longValue()), loadedImage);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						super.onLoadingCancelled(imageUri, view);
					}
				});
			}
			DialogHelper.getInstance().dismissPopup();
			break;
		}
		// For enterprise groups this only closes the menu and reports the click; personal groups
		// open PersonalGroupInfoActivity.
		case R.id.tv_info: { // 圈组资料
			if (groupInfo == null) return;
			if (menuPopup != null) menuPopup.dismiss();
			addEventReport("group_data_click");
			if (groupInfo.isEnterpriseGroup()) {
				break;
			}
			launchIntent = new Intent(this, PersonalGroupInfoActivity.class);
			Log.i(TAG, "onClick: " + groupInfo);
			launchIntent.putExtra(extraGroupId,
					groupInfo.getGroupid());
			startActivity(launchIntent);
			break;
		}

		case R.id.tv_public_match: {
			if (menuPopup != null){
				menuPopup.dismiss();
			}
			addEventReport("group_publish_click");
			// The menu hides this item for non-owners; the owner check is repeated here before the
			// publish page opens.
			if (!groupInfo.getOwner().equals(CalroviaApplication.getLoginUserId())) {
				ToastUtils.showMessage(getString(R.string.group_no_join_match_tip));
				return;
			}
			launchIntent = new Intent(this, SelectCompetitionActivity.class);
			launchIntent.putExtra("groupid",
					groupInfo.getGroupid());
			startActivity(launchIntent);
			break;
		}

		case R.id.tv_addgroup: { // 加入群
			if (menuPopup != null) {
				menuPopup.dismiss();
			}
			// Request code 0 matches neither branch in onActivityResult, whose codes start as 1
			// and 2.
			startActivityForResult(
					SeleteGroupActivity.createIntent(mContext, groupInfo.getGroupid().longValue()), 0);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Enterprise groups request the selected channel's top list, answered by the onChannelTopList
	 * callbacks. Other groups request a rank page, using the local id or -1 when it is missing,
	 * answered by onSuccess(int, GroupRankPageInfo) or onRankPageError. With groupInfo or its
	 * groupid null, no request is sent, so rankLoaded stays false.
	 */
	public void loadRankData(){
		Log.i(TAG, "getGrouTopListInfo: " + groupInfo);
		if (groupInfo  ==  null) {
			return;
		}
		if (groupInfo.isEnterpriseGroup()) {
			if(selectedChannel == null){
				// The first channel of the group becomes the default selection.
				selectedChannel  =  groupInfo.getChannelList().get(0);
			}
			if (channelAdapter != null) {
				channelAdapter.setSelectedChannel(selectedChannel);
				channelAdapter.notifyDataSetChanged();
			}
			LogicServices.getInstance().getGroupManagerThree().requestChannelTopList(groupInfo.getGroupid(), selectedChannel.getChannelid(), this);
		} else {
			if(groupInfo.getGroupid() == null) return;
			if(groupInfo.getId() != null){
				LogicServices.getInstance().getGroupManager().requestGroupDayRankPageInfo(groupInfo.getId(),
						groupInfo.getGroupid(), 3, 1, this);
			}else{
				LogicServices.getInstance().getGroupManager().requestGroupDayRankPageInfo(-1L, groupInfo.getGroupid(), 3,
						1, this);
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the channel picker with its animation when it is open, and otherwise
		// finishes; the event is always consumed.
		if (keyCode  ==  KeyEvent.KEYCODE_BACK) {
			if(channelPopup != null && channelPopup.isShowing()){
				dismissChannelPopup();
			}else{
				finish();
			}
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 显示频道选择列表
	 */
	public void showPopWindow(View selectWidget){
		Drawable drawable_classify = getResources().getDrawable(R.mipmap.choose1);
		drawable_classify.setBounds(0, 0, drawable_classify.getMinimumWidth(), drawable_classify.getMinimumHeight());
		 
		// Plays the top_in animation on the channel list, the counterpart of top_out in
		// dismissChannelPopup; channelListView exists only after initChannelPopup.
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.top_in);
		channelListView.startAnimation(animation);
	}
	/**
	 * Copies the page rows into topRankList and switches the join UI. Members: join bar and
	 * not-joined hint hidden; with no rows the footer link is hidden too and binding stops.
	 * Non-members: join bar shown; with no rows binding stops. Otherwise the footer link is shown
	 * and bindUserRank runs.
	 */
	private void bindRankPage(GroupRankPageInfo rankPageInfo) {
		if (groupInfo  ==  null){
			return;
		}
		topRankList.clear();
		topRankList.addAll(rankPageInfo.getPageList());
		Log.i(TAG, "parseTopListInfo: " + groupInfo);
		if (groupInfo.getIsjoined()){
			joinLayout.setVisibility(View.GONE);
			noJoinRankLayout.setVisibility(View.GONE);
			if (topRankList.size()  ==  0) {
				moreRankingLayout.setVisibility(View.GONE);
				return;
			}
		} else {
			joinLayout.setVisibility(View.VISIBLE);
			if (topRankList.size()  ==  0) {
				return;
			}
			noJoinRankLayout.setVisibility(View.VISIBLE);
		}
		moreRankingLayout.setVisibility(View.VISIBLE);
		bindUserRank();
	}

	@Override
	public void onChannelTopListSuccess(ArrayList<TopListInfo> topListInfoList) {
		LSConstant.hasNewVersion  =  true;
		rankLoaded = true;
		if (refreshBlocked)
			return;
		tryShowContent();
	}

	/**
	 * Counts a failed channel list as answered, so the match list and group detail can still reach
	 * the binding step. Unlike the match error, it does not leave the flag false.
	 */
	@Override
	public void onChannelTopListError(String message, int code) {
		// Unlike success, the LSConstant flag is set false here.
		LSConstant.hasNewVersion  =  false;
		rankLoaded = true;
		tryShowContent();
	}

	@Override
	protected void onDestroy() {
		// Undoes every registration made in onCreate and initData, and clears the static instance.
		super.onDestroy();
		instance = null;
		LSConstant.removeActivity(this);
		LogicServices.getInstance().getGroupManager().removerGroupCountObserver(this);
		LogicServices.getInstance().getGroupManager().removeMemberCountObserver(this);
		LogicServices.getInstance().getGroupManager().removeGroupInfoObserver(this);
		LogicServices.getInstance().getGroupListManager().removeChangeGroupListObserver(this);
		LogicServices.getInstance().getGroupManager().removerGroupMatchInfoObserver(this);
	}

	/**
	 * Latest group detail; bindMatchList uses its match list when no matchListBean has arrived.
	 */
	private GroupInfoDetail groupDetail;

	@Override
	public void onRefreshed() {
		if(groupInfo == null || groupInfo.getId() == null){
			finish();
			return;
		}
		groupInfo = LogicServices.getInstance().getGroupManager().getGroupInfoByGroupId(groupInfo.getGroupid());
		if(groupInfo == null){
			finish();
		}else {
			this.reloadGroupData();
		}
	}

	@Override
	public void onFailure() {

	}

	/**
	 * The user's group count changed (a group created, joined or left): same as onRefreshed.
	 */
	@Override
	public void onComplete2() {
		onRefreshed();
	}

	@Override
	public void onSuccess(GroupInfoDetail groupDetail) {
		GroupInfo info = groupDetail.getGroup();
		this.groupDetail = groupDetail;
		groupDetailLoaded = true;
		if (groupInfo != null){
			groupInfo.setIcon(info.getIcon());
			GroupDatabase.getInstance().upsertGroupInfo(groupInfo);
			initChannelPopup();
			initMenuPopup();
			refreshHeaderInfo();
			this.tryShowContent();
			LogicServices.getInstance().getGroupManager().refreseGroupInfo(groupInfo);
		}
	}

	/**
	 * Gate for binding. With usesServiceId, rank, match and detail must all have answered;
	 * otherwise only rank and match. While waiting, an offline device gets the error layout and
	 * the loading dialog closes; online, it simply returns. Once all answered, content is bound
	 * only if matchListBean and rankPageInfo are both non-null, else the error layout shows.
	 */
	private void tryShowContent(){
		if(usesServiceId){
			if(!rankLoaded || !matchLoaded || !groupDetailLoaded){
				if(!NetworkUtils.isAnyNetworkConnected(this)){
					setContentVisible(false);
					if(DialogHelper.getInstance() != null){
						DialogHelper.getInstance().dismissCurrentDialog();
					}
				}
				return;
			}
		}else {
			if(!rankLoaded || !matchLoaded){
				if(!NetworkUtils.isAnyNetworkConnected(this)){
					setContentVisible(false);
					if(DialogHelper.getInstance() != null){
						DialogHelper.getInstance().dismissCurrentDialog();
					}
				}
				return;
			}
		}
		// The loading dialog opened by loadByServiceId or reloadGroupData closes once all answers
		// are in.
		if(DialogHelper.getInstance() != null){
			DialogHelper.getInstance().dismissCurrentDialog();
		}
		if (matchListBean == null || rankPageInfo == null) {
			setContentVisible(false);
			return;
		}
		if (matchListBean != null && rankPageInfo != null) {
			bindMatchList();
			bindRankPage(rankPageInfo);
			setContentVisible(true);
		}

	}

	@Override
	public void onGroupDetailError(String message, int code) {
		ToastUtils.show(this, message);
		groupDetailLoaded = false;
		if(DialogHelper.getInstance() != null){
			DialogHelper.getInstance().dismissCurrentDialog();
		}
		if(code  ==  550){
			LSConstant.finishAllActivities();
			return;
		}
		groupInfo = LogicServices.getInstance().getGroupManager().getGroupInfoByGroupId(groupId);
		if(groupInfo != null) {
			initChannelPopup();
			initMenuPopup();
			usesServiceId = false;
			reloadGroupData();
		}
	}

	@Override
	public void onResult(boolean result, long groupId) {
		Log.i(TAG, "onJoinGroupSuccess: " + groupInfo);
		ToastUtils.showToastSuccess(this, R.mipmap.ic_success, getString(R.string.group_join_success1), getString(R.string.group_join_success2));
		if(DialogHelper.getInstance() != null){
			DialogHelper.getInstance().dismissCurrentDialog();
		}
		refreshHeaderInfo();
		reloadGroupData();
		Log.i(TAG, "onJoinGroupSuccess: 2");
		LogicServices.getInstance().getGroupListManager().notifyGroupAdd(groupInfo, true);
		joinLayout.setVisibility(View.GONE);
		noJoinRankLayout.setVisibility(View.GONE);
		this.groupInfo = LogicServices.getInstance().getGroupManager().getGroupInfoById(groupId);
		this.groupInfo.setId(groupId);
	}

	@Override
	public void onJoinGroupError(String message, int code) {
		// Closes the loading dialog opened by the join click before the error tip appears.
		if(DialogHelper.getInstance() != null){
			DialogHelper.getInstance().dismissCurrentDialog();
		}
		ToastUtils.showTip(mContext, message);
	}

	@Override
	public void onSuccess(MatchListBean matchListBean) {
		matchLoaded = true;
		this.matchListBean  =  matchListBean;
		tryShowContent();
	}

	@Override
	public void onMatchListError(String message, int code) {
		// Unlike the rank errors, a match error leaves matchLoaded false, so tryShowContent binds
		// only in the offline branch.
		matchLoaded = false;
		tryShowContent();
	}

	@Override
	public void onRefreshStart() {
	}

	@Override
	public void onComplete(Object arg0) {
	}

	@Override
	public void onError(UiError arg0) {

	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onSynced() {
		reloadGroupData();
		Log.i(TAG, "onMathInfoChangedChanged: 3");
	}

	/**
	 * Refresh without the detail request: resets only the rank and match flags, so in service-id
	 * mode the earlier detail flag still counts. Skips work once the activity is finishing or
	 * destroyed. With groupInfo null, only a rank attempt is made, the dialogs are reset and no
	 * match request is sent.
	 */
	private void reloadGroupData(){
		if(isFinishing() || isDestroyed()){
			return;
		}
		if (matchListBean != null && matchListBean.getPageList().size() > 0) {
			matchLayout.setVisibility(View.VISIBLE);
		}
		if (cachedRankList != null && rankLists != null && rankLists.size() > 0) {
			rankLayout.setVisibility(View.VISIBLE);
		}
		networkErrorLayout.setVisibility(View.GONE);
		DialogHelper.getInstance().showLoading((Context) this);
		matchLoaded = false;
		rankLoaded = false;
		loadRankData();
		if (groupInfo == null) {
			DialogHelper.getInstance().resetDialogs();
			return;
		}
		// Matches are fetched by groupInfo's group id, unlike loadByServiceId, which uses the
		// groupId field.
		LogicServices.getInstance().getGroupManager().getJoinedMatchList(groupInfo.getGroupid(), 1, 2, this);
	}

	/**
	 * Full load used by initData, the first "join" focus and the reload button. Sets usesServiceId
	 * so tryShowContent also waits for the detail, clears all three flags and fires the detail,
	 * rank and match requests.
	 */
	private void loadByServiceId(){
		if(isFinishing() || isDestroyed()){
			return;
		}
		if (matchListBean != null && matchListBean.getPageList().size() > 0) {
			matchLayout.setVisibility(View.VISIBLE);
		}
		if (cachedRankList != null && rankLists != null && rankLists.size() > 0) {
			rankLayout.setVisibility(View.VISIBLE);
		}
		usesServiceId = true;
		networkErrorLayout.setVisibility(View.GONE);
		DialogHelper.getInstance().showLoading((Context) this);
		matchLoaded = false;
		rankLoaded = false;
		groupDetailLoaded = false;
		LogicServices.getInstance().getGroupManager().getGroupInfoByServiceId(groupId, this);
		loadRankData();
		LogicServices.getInstance().getGroupManager().getJoinedMatchList(groupId, 1, 2, this);
	}

	@Override
	public void onSuccess(int pageIndex, GroupRankPageInfo rankInfos) {
		this.rankPageInfo  =  rankInfos;
		LSConstant.hasNewVersion  =  true;
		rankLoaded = true;
		this.rankLists  =  rankInfos.getPageList();
		if (refreshBlocked)
			return;
		rankAdapter.setRankIds(rankInfos.getLikeRanks());
		rankAdapter.setGroupInfo(groupInfo);
		tryShowContent();
		memberNumView.setText("" + rankInfos.getTotalCount());
	}

	/**
	 * Counts a failed rank page as answered, so tryShowContent can close the loading dialog and
	 * show the page or the error layout.
	 */
	@Override
	public void onRankPageError(String message, int code) {
		rankLoaded = true;
		tryShowContent();
	}

	@Override
	public void onGroupDataReceived(GroupDataInterface groupData, boolean hasNewVersion) {
	}

	@Override
	public void onGroupDataFailed() {

	}

	@Override
	public void onSuccess() {
		if(groupInfo == null || groupInfo.getId() == null){
		    finish();
		    return;
        }
        groupInfo = LogicServices.getInstance().getGroupManager().getGroupInfoByGroupId(groupInfo.getGroupid());
        if(groupInfo == null){
            finish();
        }else {
            this.reloadGroupData();
        }
	}

	@Override
	public void onTopListError(String message, int code) {

	}

	@Override
	public void onTopListSuccess(ArrayList<TopListInfo> topLists) {

	}

	@Override
	public void onGroupDeleted(long groupId, String msg) {

	}

	@Override
	public void onGroupQuit(long groupId, String msg) {

	}

	@Override
	public void onStatusChanged(long groupId, int status) {

	}

	@Override
	public void onNameUpdated(long groupId, String name) {

	}

	@Override
	public void onNameAndIntroUpdated(long groupId, String name, String summary) {

	}

	@Override
	public void onMembersUpdated(long groupId, List<String> kickMember) {

	}

	@Override
	public void onRefreshEnd() {

	}
}
