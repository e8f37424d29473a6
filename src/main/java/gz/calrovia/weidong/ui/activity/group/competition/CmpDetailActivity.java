/*
 * Shows the detail page for one group competition, using the group and match ids passed in the
 * launching intent. onCreate finds the views, inflates the list header and sizes the status-bar
 * spacer, then asks the group manager for the match detail while a loading dialog is shown. A
 * successful reply fills the header (cover, dates, progress, the group's own rank), adds a bottom
 * panel chosen by match and award status, and sets the rank list adapter. A failed reply shows a
 * network-error layout whose reload control repeats the request. The list's scroll offset drives
 * the opacity of the top bar, and the claim button requests the award and switches the bottom
 * panel to its success state.
 */
package gz.calrovia.weidong.ui.activity.group.competition;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovia.common.DateUtils2;
import com.calrovia.component.groupmanager.database.module.AwardInfo;
import com.calrovia.component.groupmanager.database.module.GroupMatchDetailInfo;
import com.calrovia.component.groupmanager.database.module.MatchInfo;
import com.calrovia.component.groupmanager.database.module.RankInfo;
import com.calrovia.component.groupmanager.manager.net.listener.GainAwardListener;
import com.calrovia.component.groupmanager.manager.net.listener.GroupMatchInfoListener;
import com.calrovia.component.groupmanager.manager.callback.RefreshCallback;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.group.competition.adapter.RankAdapter;
import gz.calrovia.weidong.ui.activity.mine.WebViewActivity;
import gz.calrovia.weidong.ui.view.NumberTextView;
import gz.calrovia.weidong.ui.view.status.StatusBarUtils;
import gz.calrovia.weidong.utils.DateFormats;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.DisplayUtils;
import gz.calrovia.weidong.utils.ImageUtils;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.List;

/**
 * One click handler serves the header rows, the claim button, the back arrow and the reload text,
 * telling them apart by view id. The activity is registered with the group manager as a
 * RefreshCallback for its whole lifetime.
 */
public class CmpDetailActivity extends BaseActivity implements View.OnClickListener, RefreshCallback {

    private Context context = this;
    private View headerView;
    private View flsView;
    private ImageView myHeadImage;
    private TextView nickNameView;
    private TextView myRankView;
    private NumberTextView stepsView;
    /**
     * Filled from the "matchid" extra, or 0 when the extra is missing; sent with groupId to every
     * group-manager request.
     */
    private Long matchId;
    private Long groupId;
    private View headerBar;
    private ListView recordList;
    private TextView tipsView;
    private Button publishButton;
    private TextView titleView;
    private TextView titleTipsView;
    private TextView startTimeView;
    private TextView endTimeView;
    private TextView awardIntroView;
    private LinearLayout detailLayout;
    private LinearLayout networkErrorLayout;
    private TextView joinCountView;
    /**
     * Copied from the detail reply; updateBottomTips treats 0 as "did not join" once the match is
     * neither upcoming nor running.
     */
    private int myJoinStatus;
    private GroupMatchDetailInfo matchDetail;
    private MatchInfo matchInfo;
    private AwardInfo awardInfo;
    private TextView currentValueView;
    private TextView endNumberView;
    private TextView startUnitView;
    private TextView endUnitView;
    private TextView ruleView;
    /**
     * Set only in the branch of updateBottomTips that enables the claim button, so the award
     * success callback can hide it.
     */
    private LinearLayout awardingLayout;
    private ProgressBar progressBar;
    private TextView reloadView;
    private LinearLayout timeLayout;
    private LinearLayout rulesLayout;
    private RelativeLayout topListLayout;
    private LinearLayout leftTopLayout;
    private TextView topTitleView;
    private View titleLine;
    /**
     * Bottom panel inflated afresh by each updateBottomTips call; the award callback later looks
     * up its success section.
     */
    private View bottomTipsView;
    private CmpTargetSeekBarRelative seekBar;
    /**
     * True while the list is scrolled less than 256 px, so the white arrow is shown and the title
     * and title line are hidden; it keeps the drawables from being swapped on every scroll event.
     */
    private boolean titleBarCollapsed = false;
    private ImageView backButton;
    private RelativeLayout contentLayout;
    private ImageView coverImage;
    private TextView moduleTitleView;

    @Override
    protected void initHeader() {
        // The shared header from the base class is hidden because this screen draws its own bar
        // (llHeader) over the cover image, with light status-bar icons.
        layout_header.setVisibility(View.GONE);
        setStatusBarDarkIcon(false);
        setTitleLineVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCenterView(R.layout.activity_cmp_detail);
        Intent intent = getIntent();
        // Both ids fall back to 0 when the extras are missing; the values are autoboxed into the
        // Long fields.
        this.groupId = intent.getLongExtra("groupid", 0L);
        this.matchId = intent.getLongExtra("matchid", 0L);

        // initViews must run before setupStatusBar, since it assigns mTvTitleBar, which
        // setupStatusBar resizes.
        initViews();
        inflateHeaderView();
        setupStatusBar();
        loadMatchInfo();
        // The loading dialog is closed by whichever listener callback loadMatchInfo receives.
        DialogHelper.getInstance().showLoading(context);
        // Paired with the removal in onDestroy so the group manager does not keep a reference to a
        // finished activity.
        LogicServices.getInstance().getGroupManagerTwo().addGroupMatchInfoObserver(this);
    }

    private void setupStatusBar() {
        // From KitKat on, the status bar is made translucent and the mTvTitleBar spacer is given
        // the status-bar height, so the content starts below it; on older versions the spacer is
        // hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // Both branches size the spacer the same way; when the check returns false the spacer
            // also gets a dark background colour.
            if (StatusBarUtils.isNotLeEcoDevice()) {
                if (mTvTitleBar != null) {
                    mTvTitleBar.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams lp = mTvTitleBar.getLayoutParams();
                    lp.height = DisplayUtils.getStatusBarHeight(context);
                    mTvTitleBar.setLayoutParams(lp);
                }
            } else {
                if (mTvTitleBar != null) {
                    mTvTitleBar.setBackgroundColor(ContextCompat.getColor(context, R.color.black_title_state));
                    mTvTitleBar.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams lp = mTvTitleBar.getLayoutParams();
                    lp.height = DisplayUtils.getStatusBarHeight(context);
                    mTvTitleBar.setLayoutParams(lp);
                }
            }
        } else {
            if (mTvTitleBar != null) {
                mTvTitleBar.setVisibility(View.GONE);
            }
        }
    }

    private void initViews() {
        headerBar = findViewById(R.id.llHeader);
        mTvTitleBar = findViewById(R.id.tvTitleBar);
        detailLayout = (LinearLayout) findViewById(R.id.detail_ll);
        networkErrorLayout = (LinearLayout) findViewById(R.id.detail_network_error_ll);
        recordList = (ListView) findViewById(R.id.recode_list);
        publishButton = (Button) findViewById(R.id.publish_cmp);

        reloadView = (TextView) findViewById(R.id.tv_reload);
        contentLayout = (RelativeLayout) findViewById(R.id.cmp_detail_fl);

        reloadView.setOnClickListener(this);
        publishButton.setOnClickListener(this);
        backButton = (ImageView) findViewById(R.id.back);

        backButton.setOnClickListener(this);

        titleLine = findViewById(R.id.titleLine);
        leftTopLayout = (LinearLayout) findViewById(R.id.layout_left_top);
        topTitleView = (TextView) findViewById(R.id.tv_title_top);
        // Fades the header bar in while the list header scrolls out of view
        recordList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem == 0) {
                    View view = absListView.getChildAt(firstVisibleItem);
                    if (view != null) {
                        // The child's top is zero or negative as the header moves up, so negating
                        // it gives the scrolled distance in pixels.
                        int top = -view.getTop();
                        System.out.println("-----top--" + top);
                        // The distance is used directly as alpha, so the bar fades in across the
                        // first 255 px; for example, 100 px scrolled gives alpha 100 of 255.
                        if (top <= 255) {
                            if (!titleBarCollapsed) {
                                backButton.setImageDrawable(getResources().getDrawable(R.mipmap.ic_backarrow_white));
                                titleBarCollapsed = true;
                                titleLine.setVisibility(View.GONE);
                                topTitleView.setVisibility(View.INVISIBLE);
                            }
                            int a = top;
                            // mutate() gives this drawable its own state, so the alpha change does
                            // not reach other users of the same background resource.
                            headerBar.getBackground().mutate().setAlpha(a);
                        } else {
                            if (titleBarCollapsed) {
                                backButton.setImageDrawable(getResources().getDrawable(R.mipmap.ic_backarrow_black));
                                titleBarCollapsed = false;
                                titleLine.setVisibility(View.VISIBLE);
                                topTitleView.setVisibility(View.VISIBLE);
                            }
                            headerBar.getBackground().mutate().setAlpha(255);
                        }
                    }
                } else {
                    if (titleBarCollapsed) {
                        backButton.setImageDrawable(getResources().getDrawable(R.mipmap.ic_backarrow_black));
                        titleBarCollapsed = false;
                        titleLine.setVisibility(View.VISIBLE);
                        topTitleView.setVisibility(View.VISIBLE);
                    }
                    headerBar.getBackground().mutate().setAlpha(255);

                }

            }
        });

    }

    public void inflateHeaderView() {

        // The header is only inflated here; it is attached to the list in bindMatchInfo after data
        // arrives, so its rows cannot be tapped before matchDetail is set.
        headerView = LayoutInflater.from(context).inflate(R.layout.match_rank_header_view, null);
        flsView = headerView.findViewById(R.id.img_fls);
        tipsView = (TextView) headerView.findViewById(R.id.tips);
        myHeadImage = (ImageView) headerView.findViewById(R.id.myheadImgs);
        myHeadImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        nickNameView = (TextView) headerView.findViewById(R.id.nickName);
        myRankView = (TextView) headerView.findViewById(R.id.my_ranks);
        stepsView = (NumberTextView) headerView.findViewById(R.id.recode_steps);
        coverImage = (ImageView) headerView.findViewById(R.id.cmp_detail_img);
        progressBar = (ProgressBar) headerView.findViewById(R.id.progressBar_detail);
        currentValueView = (TextView) headerView.findViewById(R.id.current_tv);
        moduleTitleView = (TextView) headerView.findViewById(R.id.modle_titles);
        titleTipsView = (TextView) headerView.findViewById(R.id.title_tips);
        seekBar = (CmpTargetSeekBarRelative) headerView.findViewById(R.id.cmpTargetSeekBarRelative);
        titleView = (TextView) headerView.findViewById(R.id.title_tv);
        startTimeView = (TextView) headerView.findViewById(R.id.detail_start_time);
        endTimeView = (TextView) headerView.findViewById(R.id.detail_end_time);
        awardIntroView = (TextView) headerView.findViewById(R.id.award_intro);
        endNumberView = (TextView) headerView.findViewById(R.id.end_number);
        startUnitView = (TextView) headerView.findViewById(R.id.start_unit);
        endUnitView = (TextView) headerView.findViewById(R.id.end_unit);
        ruleView = (TextView) headerView.findViewById(R.id.dsc_rule);
        topListLayout = (RelativeLayout) headerView.findViewById(R.id.top_list);
        timeLayout = (LinearLayout) headerView.findViewById(R.id.time_ll);
        rulesLayout = (LinearLayout) headerView.findViewById(R.id.rules_ll);
        joinCountView = (TextView) headerView.findViewById(R.id.join_match_number);

        // Only these two header rows are clickable; the rest of the header is display only.
        topListLayout.setOnClickListener(this);
        rulesLayout.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.top_list: {
                addEventReport("group_goals_click");
                // The full rank page gets the same group and match ids this screen was started
                // with.
                Intent intent = new Intent(this, CmpRecodeActivity.class);
                intent.putExtra("groupid", groupId);
                intent.putExtra("matchid", matchId);
                startActivity(intent);
                break;
            }
            case R.id.publish_cmp: {
                addEventReport("group_reward_click");

                // This call takes the match id before the group id, the reverse of
                // getGroupMatchInfo. The button is only enabled in the award-status-1 branch of
                // updateBottomTips, so awardingLayout and bottomTipsView are already set when this
                // succeeds.
                LogicServices.getInstance().getGroupManagerTwo().getGainAward(matchId, groupId, new GainAwardListener() {
                    @Override
                    public void onSuccess(AwardInfo matchDetailInfo) {
                        ToastUtils.showLoginTipsToast(context, getResources().getString(R.string.award_tip));
                        // The button is disabled and relabelled locally rather than by reloading
                        // the page.
                        publishButton.setEnabled(false);
                        publishButton.setText(getResources().getString(R.string.award_successful));
                        awardingLayout.setVisibility(View.GONE);
                        LinearLayout successLayout = (LinearLayout) bottomTipsView.findViewById(R.id.over_award_successful);
                        successLayout.setVisibility(View.VISIBLE);
                        // Tells the group manager that match info changed after a successful
                        // claim.
                        LogicServices.getInstance().getGroupManagerTwo().notifyrGroupMatchInfoChange();
                    }

                    @Override
                    public void onFailure(String errorMsg, int errorCode) {
                        ToastUtils.showLoginTipsToast(context, errorMsg);
                        // A failed claim shows the base class's empty view with the server message
                        // as well as a toast.
                        showEmptyView(errorMsg);
                    }
                });

                break;
            }
            case R.id.rules_ll: {
                // matchDetail is non-null here because the rules row sits in the header, which is
                // only attached after a successful load. Without a detail URL the tap does
                // nothing.
                if (matchDetail.getMatchInfo().getDetailIntro() != null) {
                    startActivity(WebViewActivity.createIntent(context, getResources().getString(R.string.dsc_rule), matchDetail.getMatchInfo().getDetailIntro()));
                }
                break;
            }
            case R.id.back: {
                finish();
                break;
            }

            case R.id.tv_reload: {
                // The reload text lives in the network-error layout, so this runs after a failed
                // load.
                loadMatchInfo();
                break;
            }

            default:
                break;
        }

    }

    public void loadMatchInfo() {
        // Note the id order here is group then match.
        LogicServices.getInstance().getGroupManagerTwo().getGroupMatchInfo(groupId, matchId, new GroupMatchInfoListener() {

            @Override
            public void onSuccess(GroupMatchDetailInfo matchDetailInfo) {
                DialogHelper.getInstance().dismissCurrentDialog();
                // A reply counts as usable only when both the detail and its rank list are
                // non-null; an empty list is still accepted.
                List<RankInfo> rankInfoList = matchDetailInfo != null ? matchDetailInfo.getRankList() : null;
                if (matchDetailInfo != null && rankInfoList != null) {
                    matchDetail = matchDetailInfo;
                    networkErrorLayout.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                    // matchInfo, awardInfo and myJoinStatus must be set before updateBottomTips
                    // and bindMatchInfo, which read them without null checks.
                    matchInfo = matchDetailInfo.getMatchInfo();
                    awardInfo = matchDetailInfo.getAwardInfo();
                    myJoinStatus = matchDetailInfo.getMyJoinStatus();
                    RankInfo myRankInfo = matchDetailInfo.getMyGroupRankInfo();
                    updateBottomTips();
                    bindMatchInfo(myRankInfo);

                    RankAdapter adapter = new RankAdapter(context, rankInfoList, true);
                    recordList.setAdapter(adapter);

                } else {

                    // A null detail or rank list leaves the content hidden and shows the base
                    // class's empty view with a fixed message.
                    showEmptyView(CmpDetailActivity.this.getResources().getString(R.string.cmp_show_empty_view));
                }
            }

            @Override
            public void onFailure(String errorMsg, int errorCode) {
                // The error layout replaces the content so the reload control is reachable; the
                // dialog is dismissed last.
                networkErrorLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                ToastUtils.showLoginTipsToast(context, errorMsg);
                DialogHelper.getInstance().dismissCurrentDialog();
            }
        });
    }

    public void bindMatchInfo(RankInfo myRankInfo) {

        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The same title fills the header card, the module label and the top bar, which becomes
        // visible once the header scrolls away.
        ImageUtils.loadImage(matchInfo.getCoverImg(), coverImage);
        moduleTitleView.setText(matchInfo.getTitle());
        topTitleView.setText(matchInfo.getTitle());
        titleTipsView.setText(matchInfo.getBrief());
        titleView.setText(matchInfo.getTitle());

        // Begin and end dates share the month, day and time pattern from DateFormats.
        String startTimeStr = DateUtils2.formatDate(DateFormats.getMonthDayTimeFormat(), matchInfo.getBeginDate());
        String endTimeStr = DateUtils2.formatDate(DateFormats.getMonthDayTimeFormat(), matchInfo.getEndDate());
        startTimeView.setText(startTimeStr);
        endTimeView.setText(endTimeStr);
        awardIntroView.setText(matchInfo.getAwardIntro());
        // The participant total is shown in parentheses, e.g. 42 becomes "(42)".
        joinCountView.setText("(" + matchDetail.getTotalCount() + ")");
        // The fill fraction is the group progress over the goal, capped at 1 so a group past its
        // target shows a full bar; for example, 12000 of a 10000 goal gives 1.2, drawn as 1.
        double p = matchInfo.getProgress() / matchInfo.getGoalValue();
        if (p > 1) {
            p = 1;
        }
        seekBar.setPercent(p);
        // Progress and goal are shown truncated to whole numbers, with the unit text beside each
        // end of the bar.
        currentValueView.setText(String.valueOf((int) matchInfo.getProgress()));
        startUnitView.setText(matchInfo.getUnit());
        endUnitView.setText(matchInfo.getUnit());
        endNumberView.setText(String.valueOf((int) matchInfo.getGoalValue()));
        // Without the group's own rank info, the personal row keeps whatever the header layout
        // defines.
        if (myRankInfo != null) {
            // Falls back to the group_head image when the group image cannot be loaded.
            ImageUtils.loadImageWithDefault(myRankInfo.getGroupImg(), myHeadImage, R.mipmap.group_head);
            nickNameView.setText(myRankInfo.getGroupName());
            // The rank number is turned into a string and placed into the cmp_my_ranks format.
            myRankView.setText(String.format(getResources().getString(R.string.cmp_my_ranks), String.valueOf(myRankInfo.getRank())));
            stepsView.setText(String.valueOf((int) myRankInfo.getResult()));
            tipsView.setText(getResources().getString(R.string.cmp_my_tips));
        }
        // The header is added to the list here, after all its views are filled.
        recordList.addHeaderView(headerView);
    }

    /**
     * 1：未开始，2：进行中，3：结束待同步名次，4：结束未领奖
     */
    public void updateBottomTips() {
        // Inflated with a null parent and appended to detailLayout at the end; each branch below
        // makes one section of it visible and sets the claim button's state.
        bottomTipsView = LayoutInflater.from(context).inflate(R.layout.cmp_detail_btn_top_tips_going, null);
        if (matchInfo.getMatchStatus() == 1) {
            LinearLayout notBeginLayout = (LinearLayout) bottomTipsView.findViewById(R.id.no_begin);
            notBeginLayout.setVisibility(View.VISIBLE);
            TextView notBeginDayTv = (TextView) bottomTipsView.findViewById(R.id.no_begin_day);
            TextView daysTips = (TextView) bottomTipsView.findViewById(R.id.day_no_begin_tips);
            TextView hoursTips = (TextView) bottomTipsView.findViewById(R.id.hour_no_begin_tips);
            TextView minutesTips = (TextView) bottomTipsView.findViewById(R.id.minute_no_begin_tips);
            TextView notBeginHourTv = (TextView) bottomTipsView.findViewById(R.id.no_begin_hour);
            TextView notBeginMinuteTv = (TextView) bottomTipsView.findViewById(R.id.no_begin_minute);
            TextView notBeginSecondTv = (TextView) bottomTipsView.findViewById(R.id.no_begin_second);
            TextView secondsTips = (TextView) bottomTipsView.findViewById(R.id.second_no_begin_tips);
            // The span parts are compared as strings: index 0 is days, 1 hours, 2 minutes and 3
            // seconds, counting from the server's current date to the begin date.
            String value[] = DateUtils.getTimeSpanParts(matchInfo.getCurrentDate(), matchInfo.getBeginDate());
            // Each unit that is "0" is hidden with its label; for example, 0 days, 2 hours and 5
            // minutes leaves only the hour and minute parts visible.
            if (value[0].equals("0")) {
                notBeginDayTv.setVisibility(View.GONE);
                daysTips.setVisibility(View.GONE);
            }
            if (value[1].equals("0")) {
                notBeginHourTv.setVisibility(View.GONE);
                hoursTips.setVisibility(View.GONE);
            }
            if (value[2].equals("0")) {
                notBeginMinuteTv.setVisibility(View.GONE);
                minutesTips.setVisibility(View.GONE);
            }
            // The seconds views are only made visible when days, hours and minutes are all "0".
            if (value[0].equals("0") && value[1].equals("0") && value[2].equals("0")) {
                notBeginSecondTv.setVisibility(View.VISIBLE);
                secondsTips.setVisibility(View.VISIBLE);
                notBeginSecondTv.setText(value[3]);
            }
            notBeginDayTv.setText(value[0]);
            notBeginHourTv.setText(value[1]);
            notBeginMinuteTv.setText(value[2]);
            // The button is disabled while the match is upcoming and only carries a status label.
            publishButton.setEnabled(false);
            publishButton.setText(getResources().getString(R.string.match_status1));
        } else if (matchInfo.getMatchStatus() == 2) {
            publishButton.setEnabled(false);
            LinearLayout going = (LinearLayout) bottomTipsView.findViewById(R.id.going);
            going.setVisibility(View.VISIBLE);
            // While running, the countdown is measured to the end date instead of the begin date,
            // with the same hiding rules.
            String value[] = DateUtils.getTimeSpanParts(matchInfo.getCurrentDate(), matchInfo.getEndDate());
            TextView dayValue = (TextView) bottomTipsView.findViewById(R.id.going_day);
            TextView dayTips = (TextView) bottomTipsView.findViewById(R.id.going_day_tips);
            TextView hourValue = (TextView) bottomTipsView.findViewById(R.id.going_hour);
            TextView hourTips = (TextView) bottomTipsView.findViewById(R.id.going_hour_tips);
            TextView minuteValue = (TextView) bottomTipsView.findViewById(R.id.going_minute);
            TextView secondValue = (TextView) bottomTipsView.findViewById(R.id.going_second);
            TextView minutesTips = (TextView) bottomTipsView.findViewById(R.id.going_minute_tips);
            TextView secondsTips = (TextView) bottomTipsView.findViewById(R.id.going_second_tips);
            if (value[0].equals("0")) {
                dayValue.setVisibility(View.GONE);
                dayTips.setVisibility(View.GONE);
            }
            if (value[1].equals("0")) {
                hourValue.setVisibility(View.GONE);
                hourTips.setVisibility(View.GONE);
            }
            if (value[2].equals("0")) {
                minuteValue.setVisibility(View.GONE);
                minutesTips.setVisibility(View.GONE);
            }
            if (value[0].equals("0") && value[1].equals("0") && value[2].equals("0")) {
                secondValue.setVisibility(View.VISIBLE);
                secondsTips.setVisibility(View.VISIBLE);
                secondValue.setText(value[3]);
            }
            dayValue.setText(value[0]);
            hourValue.setText(value[1]);
            minuteValue.setText(value[2]);

            publishButton.setText(getResources().getString(R.string.match_status2));
        } else if (myJoinStatus == 0) {
            LinearLayout overNoJoinLayout = (LinearLayout) bottomTipsView.findViewById(R.id.over_awarding);
            TextView textView = (TextView) overNoJoinLayout.findViewById(R.id.over_awarding_rank);
            overNoJoinLayout.setVisibility(View.VISIBLE);
            textView.setText(getResources().getString(R.string.match_over_tips));
            publishButton.setEnabled(false);
            publishButton.setText(getResources().getString(R.string.match_status3));
        } else if (matchInfo.getMatchStatus() == 3) {
            // Status 3 means results are still being synced, so claiming stays disabled.
            LinearLayout overSyncLayout = (LinearLayout) bottomTipsView.findViewById(R.id.over_synchroing);
            overSyncLayout.setVisibility(View.VISIBLE);
            publishButton.setEnabled(false);
            publishButton.setText(getResources().getString(R.string.match_status3));
        } else if (matchInfo.getMatchStatus() == 4) {
            // over_awarding_rank is looked up on the whole panel and receives the award
            // description in both award-status branches below.
            TextView textView = (TextView) bottomTipsView.findViewById(R.id.over_awarding_rank);
            // Award status 0 shows the no-award section; 1 is the only case that enables the claim
            // button; any other value is treated as already claimed.
            if (awardInfo.getStatus() == 0) {
                LinearLayout nonAwardLayout = (LinearLayout) bottomTipsView.findViewById(R.id.over_no_award);
                nonAwardLayout.setVisibility(View.VISIBLE);
                if (awardInfo.getAwardDesc() != null) {
                    textView.setText(awardInfo.getAwardDesc());
                }
                publishButton.setEnabled(false);
                publishButton.setText(getResources().getString(R.string.match_status3));
            } else if (awardInfo.getStatus() == 1) {
                LinearLayout awardLayout = (LinearLayout) bottomTipsView.findViewById(R.id.over_awarding);
                awardingLayout = awardLayout;
                if (awardInfo.getAwardDesc() != null) {
                    textView.setText(awardInfo.getAwardDesc());
                }
                awardLayout.setVisibility(View.VISIBLE);
                publishButton.setEnabled(true);
                publishButton.setText(getResources().getString(R.string.awarding));
            } else {
                LinearLayout succLayout = (LinearLayout) bottomTipsView.findViewById(R.id.over_award_successful);
                succLayout.setVisibility(View.VISIBLE);
                publishButton.setEnabled(false);
                publishButton.setText(getResources().getString(R.string.award_successful));
            }
        }

        // With a status outside 1 to 4 and a nonzero join status, the panel is still added but no
        // section is made visible and the button keeps its previous state.
        detailLayout.addView(bottomTipsView);
    }

    @Override
    protected void setPageId() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the observer registration made in onCreate.
        LogicServices.getInstance().getGroupManagerTwo().removerGroupMatchInfoObserver(this);
    }

    /**
     * Refresh notifications are accepted but ignored; the page only reloads through the reload
     * control.
     */
    @Override
    public void onRefreshed() {

    }
}
