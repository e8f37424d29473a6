/*
 * Drives the "mine" profile tab: it inflates the layout, wires every entry's click to one onClick
 * switch in bindViews, and refreshes the header, device count, MAF interval, binding labels,
 * points, badges and optional entries on each resume. Managers reached through LogicServices and
 * UserManager are handed this fragment as their callback, and their answers come back through the
 * implemented interface methods, which mostly just toggle visibility or set text. Callback and
 * refresh paths write shared fields such as wechatBound, qqFirstBind, isMid, mineAdvBean and
 * brandLogoUrl, and onClick reads them later. The observers registered in createContentView are
 * removed in onDestroyView, so those two must stay paired. Much of the page is hidden or
 * simplified when CalroviaApplication.isAppRunning() returns false.
 */
package gz.calrovia.weidong.ui.fragment.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.calrovia.common.PreferenceUtil;
import com.calrovia.zip.FileOps;
import com.calrovia.common.view.ViewUtils;
import com.calrovia.commonlogic.config.AppConfig;
import com.calrovia.commonlogic.config.ConfigStoreProvider;
import com.calrovia.commonlogic.config.ProtocolConfig;
import com.calrovia.commonlogic.protocolmanager.LogWriter;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.util.AccountPrefs;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.component.usermanager.net.callback.ThirdPartyBindingCallback;
import com.calrovia.component.usermanager.net.bean.ThirdPartyBinding;
import com.calrovia.component.weightmanager.WeightSyncStore;
import com.calrovia.component.weightmanager.manager.TargetWeightCallback;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.jumpaction.JumpActionManager;
import com.calrovia.jumpaction.jumpaction.JumpAction;
import com.makeramen.RoundedImageView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.LSConstant;
import gz.calrovia.weidong.logic.HandlerHolder;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.ad.bean.AppMineAdvBean;
import gz.calrovia.weidong.logic.ad.callback.AppMineAdvListener;
import gz.calrovia.weidong.logic.brandLogo.info.BrandLogoInfo;
import gz.calrovia.weidong.logic.brandLogo.manager.BrandLogoCallback;
import gz.calrovia.weidong.logic.collection.manager.CollectionPointListener;
import gz.calrovia.weidong.logic.dataauth.callback.AuthInfoListener;
import gz.calrovia.weidong.logic.dataauth.bean.DataAuthInfo;
import gz.calrovia.weidong.logic.device.manage.RefreshListener;
import gz.calrovia.weidong.logic.group.bean.TeamRankTopBean;
import gz.calrovia.weidong.logic.group.rank.TeamRankTopCallback;
import gz.calrovia.weidong.logic.heartrate.database.module.MAFCustomInterval;
import gz.calrovia.weidong.logic.heartrate.preference.MafIntervalStore;
import gz.calrovia.weidong.logic.old2new.bean.Old2NewResource;
import gz.calrovia.weidong.logic.purchase.callback.SyncPurchaseCallback;
import gz.calrovia.weidong.logic.purchase.manager.PurchaseRecord;
import gz.calrovia.weidong.logic.reddot.callback.RedDotCallback;
import gz.calrovia.weidong.logic.reddot.manager.RedDotCache;
import gz.calrovia.weidong.logic.reddot.reddotinfo.RedDotBean;
import gz.calrovia.weidong.logic.step.manager.StepRecordObserver;
import gz.calrovia.weidong.logic.user.database.module.AppConfigProperties;
import gz.calrovia.weidong.logic.user.manager.BindingQQCallback;
import gz.calrovia.weidong.logic.user.manager.TargetStepCallback;
import gz.calrovia.weidong.logic.user.manager.WechatChangeObserver;
import gz.calrovia.weidong.ui.activity.aerobicplan.AerobicPlanReportActivity;
import gz.calrovia.weidong.ui.activity.device.DeviceScanActivity;
import gz.calrovia.weidong.ui.activity.device.DeviceStatusListActivity;
import gz.calrovia.weidong.ui.activity.maf.MafSettingActivity;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.ui.activity.mine.FeedbackActivity;
import gz.calrovia.weidong.ui.activity.mine.GrowthPlanNewActivity;
import gz.calrovia.weidong.ui.activity.mine.PersonalInfoActivity;
import gz.calrovia.weidong.ui.activity.mine.QQAsyncActivity;
import gz.calrovia.weidong.ui.activity.mine.SettingActivity;
import gz.calrovia.weidong.ui.activity.mine.ThirdPartSyncActivity;
import gz.calrovia.weidong.ui.activity.mine.WXGuideActivity;
import gz.calrovia.weidong.ui.activity.mine.WebViewActivity;
import gz.calrovia.weidong.ui.activity.mine.apps.AlispBindActivity;
import gz.calrovia.weidong.ui.activity.mine.apps.TaobaoBindActivity;
import gz.calrovia.weidong.ui.activity.myservice.MyPurchaseActivity;
import gz.calrovia.weidong.ui.fragment.base.BaseFragment;
import gz.calrovia.weidong.ui.view.reddot.BadgeView;
import gz.calrovia.weidong.ui.view.status.StatusBarUtils;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.DisplayUtils;
import gz.calrovia.weidong.utils.EventReportUtils;
import gz.calrovia.weidong.utils.HeartRateUtils;
import gz.calrovia.weidong.utils.ImageUtils;
import gz.calrovia.weidong.utils.LogFileUtils;
import gz.calrovia.weidong.utils.LoginPrompt;
import gz.calrovia.weidong.utils.PreferenceUtils;
import gz.calrovia.weidong.utils.ResourceUtil;
import gz.calrovia.weidong.utils.TextFormatUtils;
import gz.calrovia.weidong.utils.TimeUtils;
import gz.calrovia.weidong.utils.WebUrls;
import gz.calrovia.weidong.utils.dialog.DialogConfig;
import gz.calrovia.weidong.utils.exposure.ExposureCallbacks;
import gz.calrovia.weidong.utils.exposure.SharedExposureTracker;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment passes itself as the callback to each manager request it makes, so every answer
 * arrives through one of these interface methods. Several of them (target step, step record, QQ
 * binding, weight) have empty bodies, so those events have no effect on this page.
 */
public class MineFragment extends BaseFragment implements ThirdPartyBindingCallback,
        TargetWeightCallback,  //获取目标体重
        AppMineAdvListener,
        BrandLogoCallback,     //品牌logo
        AuthInfoListener,      //获取数据授权信息回调
        RefreshListener,       //刷新回调
        TeamRankTopCallback,   //我的页面团队排行信息回调
        RedDotCallback,        //消息红点状态变化监听
        StepRecordObserver,     //步数变化监听
        WechatChangeObserver,
        BindingQQCallback,
        TargetStepCallback {


    /**
     * These dots are shown or made INVISIBLE only by updateLoveLinkDot and updateGroupDot, from
     * answers given by the host activity held in activity2.
     */
    private ImageView loveLinkRedDot, groupRedDot;
    private View rootView;
    private RelativeLayout wechatRankLayout, qqRankLayout, teamRankLayout, taobaoRankLayout, alispLayout, relativesLayout;
    private LinearLayout userInfoLayout, serviceLayout, aerobicPlanLayout, walletLayout,
            faqLayout, groupEntryLayout, thirdPartLayout, dataAuthLayout;
    private TextView nameText, idText, pointText, levelText, wechatBindText, qqBindText, taobaoBindText, alispBindText, mafIntervalText, thirdPartText, healthReportText, deviceText;
    private ImageView brandLogoImage, scanImage, thirdPartPrompt;
    private LinearLayout collectPointLayout, mafSettingLayout, contentLayout;
    private RoundedImageView avatarImage;
    /**
     * wechatBound starts false and becomes true only once onSuccess delivers a server binding
     * result. updateThirdPartyBinding uses it to choose between server data and stored flags.
     * qqFirstBind is true while the QQ label reads "not bound", and it is sent to QQAsyncActivity
     * as FIRST_BIND. qqBound mirrors the stored first-QQ-binding flag and controls the QQ prompt.
     */
    private boolean wechatBound = false, qqBound = false, qqFirstBind = false;
    /**
     * isMid is cached from the device logic manager by refreshDeviceInfo. The MAF-setting click
     * reads it, so it is only as current as the last device refresh.
     */
    private boolean isMid = false;
    private ImageView deviceRedDot;

    private LinearLayout deviceLayout;

    /**
     * Visibility follows MainActivityNew.showSettingPrompt. bindViews checks it once, and onResume
     * checks it again, where it also requires isAppRunning().
     */
    private View settingPrompt;//设置提醒
    private View qqPrompt;
    private ImageView adImage;

    private ImageView activityImage;

    private View settingItem;

    private View shoppingMallLayout;

    private NestedScrollView scrollView;

    private View titleBar;

    /**
     * showUserInfo assigns this on every resume. While it is null, the WeChat rank click returns
     * without opening anything.
     */
    private User loginUser;

    private BadgeView messageBadge;

    private View weekReportLayout;

    private AppConfigProperties appConfig;

    /**
     * Holds the first entry from the last non-empty ad list. The ad click and the ad exposure
     * report both do nothing while it is null.
     */
    private AppMineAdvBean mineAdvBean;
    /**
     * The aerobic-plan and group entries both reuse this field, and each click overwrites it with
     * a fresh Intent.
     */
    private Intent jumpIntent;

    /**
     * Only the cached-logo path of loadBrandLogo sets this. The brand logo click ignores taps
     * until it is non-null.
     */
    private String brandLogoUrl;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The typed reference is kept only when the host is MainActivityNew. With any other host,
        // activity2 stays null and both red-dot updates return early.
        if (context instanceof MainActivityNew) {
            activity2 = (MainActivityNew) context;
        }
    }

    @Override
    public void onReady() {
        super.onReady();
        // Each onReady refreshes the points balance. The pointRequesting guard keeps this from
        // overlapping with other loads.
        loadCollectionPoint();
    }

    @Override
    public void onClick(View v) {
        // When isDebugBuild() returns true, every click only shows the login prompt and no entry
        // opens.
        if (isDebugBuild()) {
            LoginPrompt.showLoginPrompt(activity);
            return;
        }
        switch (v.getId()) {
            case R.id.my_device_ll:
                // Stores today's compact date under the device red-dot key. loadPersonalIcon hides
                // the device dot whenever that stored date equals today, so one tap hides the dot
                // until the date changes.
                String today = TimeUtils.formatCompactDate(new Date());
                PreferenceUtil.putString(activity, "is_show_device_red_dot", today);
                deviceRedDot.setVisibility(View.GONE);
                startActivity(new Intent(activity, DeviceStatusListActivity.class));

                break;

            //反馈
            case R.id.fm_feedback:
                reportEvent("my_feedback");
                startActivity(FeedbackActivity.createIntent(getActivity()));
                break;

            //数据授权
            case R.id.rl_third_data_auth:
                startActivity(WebViewActivity.createIntent(activity, "https://cdn.vendor.example/global/dataAuthorization.html", true));
                break;

            case R.id.tv_my_wallet:
                reportEvent("my_wallet");
                startActivity(WebViewActivity.createIntent(getActivity(), this.getString(R.string.my_wallet),
                        WebViewActivity.WALLET_URL));
                break;

            case R.id.iv_ad:
                // A missing ad, or an ad with an empty link, returns before any event is reported
                // or any page opens.
                if (mineAdvBean == null || TextUtils.isEmpty(mineAdvBean.getLink())) {
                    return;
                }
                // The ad's title is reported as the eventId, and the same map shape is sent when
                // the ad is exposed.
                Map<String, Object> map = new HashMap<>();
                map.put("eventId", mineAdvBean.getTitle());
                reportEventWithCategory("", "", map);
                startActivity(WebViewActivity.createIntent(activity, mineAdvBean.getLink(), true));
                break;

            case R.id.bv_message_center_num:
                startActivity(WebViewActivity.createIntent(activity, WebUrls.messageListUrl,
                        false));
                break;

            case R.id.rl_third_part:
                reportEvent("my_sync");
                openThirdPartSync();
                break;
            //绑定微信
            case R.id.fm_wechatRank:
                reportEvent("wechat_rank_click");
                if (getActivity() == null) {
                    return;
                }
                // Reads the per-user WeChat service flag, keyed by the current user id, that
                // onSuccess stores. It defaults to false, and the guide activity is opened in
                // bound or unbound mode to match.
                boolean boundState = PreferenceUtil.getBooleanOrDefault(getActivity(), String.valueOf(AccountPrefs.getCurrentUserId()), false);
                if (loginUser == null) {
                    return;
                }
                if (boundState) {
                    openWechatGuide(loginUser, true);
                } else {
                    openWechatGuide(loginUser, false);
                }
                break;
            //绑定QQ
            case R.id.fm_qqRank:
                reportEvent("qqrank_click");
                Intent intent = new Intent();
                // qqFirstBind comes from the last updateThirdPartyBinding pass. It is true when
                // that pass found QQ unbound.
                intent.putExtra("FIRST_BIND", qqFirstBind);
                intent.setClass(getContext(), QQAsyncActivity.class);
                startActivity(intent);
                // Clearing the first-QQ-binding flag makes the next refreshPage hide the QQ prompt
                // and shrink the label padding. qqBound is cleared in memory at the same time.
                PreferenceUtil.putBoolean(getActivity(), LSConstant.getFirstQqBindingKey(), false);
                qqBound = false;
                break;

            case R.id.rlTaobaoRank:
                startActivity(new Intent(activity, TaobaoBindActivity.class));
                break;
            //绑定支付宝运动
            case R.id.rlAlisp:
                startActivity(new Intent(activity, AlispBindActivity.class));
                break;

            //帮助
            case R.id.mine_frq:
                reportEvent("");
                startActivity(WebViewActivity.createIntent(getActivity(), getString(R.string.title_faq), WebViewActivity.FAQ_URL));
                break;


            //设置
            case R.id.fm_setting:
                reportEvent("my_setting");
                startActivity(SettingActivity.createIntent(getActivity()));
                break;

            //品牌
            case R.id.ivBrandLog:
                // brandLogoUrl is set only after a cached BrandLogoInfo has been read, so taps
                // before that are ignored.
                if (brandLogoUrl == null) {
                    return;
                }
                reportEvent("myview_brandcustomization_click");
                JumpActionManager.getInstance().execute(WebViewActivity.createJumpAction(getContext(), null, brandLogoUrl));
                break;

            //扫一扫
            case R.id.iv_scan:
                intent = new Intent(getActivity(), DeviceScanActivity.class);
                intent.putExtra(DeviceScanActivity.EXTRA_TYPE, 2);
                startActivity(intent);
                break;

            //积分汇总
            case R.id.fm_collectPoint:
                reportEvent("myview_point_click");
                reportEvent("my_point");
                if (getActivity() == null) {
                    return;
                }
                // The points page URL is the configured static domain with a fixed hash route
                // appended. It is opened through JumpActionManager rather than startActivity.
                String jumpUrl = ProtocolConfig.getStaticDomain();
                jumpUrl += "sportsAppWebViews/webpack/#/points/home";
                String random = ResourceUtil.getInstance().getString(R.string.my_collect_point);
                JumpAction webAction = WebViewActivity.createJumpAction(getActivity(), random, jumpUrl);
                JumpActionManager.getInstance().execute(webAction);
                break;
            case R.id.fm_userInfo:
                //个人信息
                reportEvent("my_personal_infomation");
                startActivity(PersonalInfoActivity.newIntent(getActivity()));
                break;
            //我的服务
            case R.id.ll_service:
                startActivity(MyPurchaseActivity.createIntent(getActivity()));
                break;
            //心率设置
            case R.id.llMafSettingLayout:
                reportEvent("exercise_heartrate_setup_click");
                // The bound-device check comes first, so a user without a device always sees the
                // no-device dialog, whatever isMid holds.
                if (!BleDeviceManager.getInstance().hasBindDevice(CalroviaApplication.getLoginUserId2())) {
                    showMafNoDeviceDialog();
                    return;
                }
                // With a device bound, isMid decides between opening MAF settings and showing the
                // insert hint dialog.
                if (isMid) {
                    startActivity(MafSettingActivity.getStartIntent(getActivity()));
                } else {
                    showMafInsertDialog();
                }
                break;
            case R.id.llAerobicplan:
                LogicServices.getInstance().getEventReportManager().addCommonEventReport("myview_planning_report");
                reportEvent("my_class_plan");
                jumpIntent = new Intent();
                jumpIntent.setClass(getActivity(), AerobicPlanReportActivity.class);
                startActivity(jumpIntent);
                break;
            /*
             * 健康报告
             */
            case R.id.tv_healthreport:
                if (getActivity() == null) {
                    return;
                }
                reportEvent("my_health_report");
                startActivity(WebViewActivity.createIntent(activity, WebUrls.healthReportUrl, false));
                break;

            //我的关系及授权
            case R.id.rl_relatives:
                reportEvent("my_family_connection");
                startActivity(WebViewActivity.createIntent(getActivity(), getString(R.string.relationship), WebViewActivity.RELATIONSHIP_URL));
                break;

            //Go乐家入口
            case R.id.ll_group:
                LogicServices.getInstance().getEventReportManager().addCommonEventReport("my_group");
                jumpIntent = new Intent();
                jumpIntent.setClass(getActivity(), ActivityGroups.class);
                startActivity(jumpIntent);
                break;

            case R.id.rl_group:
                reportEvent("my_group_new");
                startActivity(new Intent(activity, ActivityGroups.class));
                break;

            //等级跳转
            case R.id.ll_level:
            // Both level views share this branch. It does nothing when isAppRunning() is false,
            // which matches the level text being made INVISIBLE by hideUnloggedViews.
            case R.id.tv_level:
                if (!CalroviaApplication.isAppRunning()) {
                    return;
                }
                reportEvent("grow_entry_click");
                startActivity(new Intent(getActivity(), GrowthPlanNewActivity.class));
                break;

            //周报
            case R.id.llWeekReport:
                getActivity().startActivity(WebViewActivity.createIntent(activity, getAppString(R.string.mine_health_report), WebUrls.weeklyUrl));
                break;
        }
    }


    /**
     * The User object is passed whole as an Intent extra together with the bound flag. The method
     * does nothing when the fragment is detached or no user is given.
     */
    private void openWechatGuide(User user, boolean isBand) {
        if (getActivity() != null && user != null) {
            Intent intent = new Intent(getActivity(), WXGuideActivity.class);
            intent.putExtra("user_extra", user);
            intent.putExtra("user_isBind", isBand);
            startActivity(intent);
        }
    }


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Observers are registered as the view is created and removed in onDestroyView. Device
        // sync then reaches onRefresh, and WeChat changes reach onWechatChanged, only while the
        // view exists.
        rootView = inflater.inflate(R.layout.fragment_mine_zh, container, false);
        LogicServices.getInstance().getDeviceLogicManager().registerSyncObserver(this);
        LogicServices.getInstance().getUserLogicManager().addWechatObserver(this);
        LogicServices.getInstance().getStepLogicManager().addStepRecordObserver(this);
        if (getActivity() != null) {
            // Dark status-bar mode is applied only when the fragment is attached.
            StatusBarUtils.setDarkMode(getActivity(), true);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogicServices.getInstance().getDeviceLogicManager().unregisterSyncObserver(this);
        LogicServices.getInstance().getUserLogicManager().removeWechatObserver(this);
        LogicServices.getInstance().getStepLogicManager().removeStepRecordObserver(this);
    }

    private void updateTitleBarHeight() {
        // Only on KITKAT and above, and only once getView() exists, is the bar_header view resized
        // to the status bar height. It is tinted white when isStatusViewShowing() is true,
        // otherwise black_title_state. It runs from bindViews and on every hidden-state change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (getView() != null) {
                View statusBar = getView().findViewById(R.id.bar_header);

                if (isStatusViewShowing()) {
                    statusBar.setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    statusBar.setBackgroundColor(getResources().getColor(R.color.black_title_state));

                }

                ViewGroup.LayoutParams barLP = statusBar.getLayoutParams();
                barLP.height = DisplayUtils.getStatusBarHeight(getActivity());
                statusBar.setLayoutParams(barLP);
            }
        }
    }

    private void hideUnloggedViews(View rootView) {
        // When isAppRunning() is false, the apps entry is shown and wired to onClick. The rank
        // rows, points, shop, health report, group entry and third-party rows are set to GONE. The
        // level text becomes INVISIBLE, so its space stays reserved.
        if (!CalroviaApplication.isAppRunning()) {
            //APP 选项显示
            View appsView = rootView.findViewById(R.id.lyApps);
            appsView.setOnClickListener(this);
            appsView.setVisibility(View.VISIBLE);
            //第三方同步
            ViewUtils.findView(rootView, R.id.rlThird).setVisibility(View.GONE);
            //健康报告
            healthReportText.setVisibility(View.GONE);
            //等级
            levelText.setVisibility(View.INVISIBLE);
            //Go 乐家
            groupEntryLayout.setVisibility(View.GONE);
            //积分汇总
            collectPointLayout.setVisibility(View.GONE);
            //积分商城
            shoppingMallLayout.setVisibility(View.GONE);
            rootView.findViewById(R.id.rlTitleCollect).setVisibility(View.GONE);
            //微信排行榜
            wechatRankLayout.setVisibility(View.GONE);
            //淘宝
            taobaoRankLayout.setVisibility(View.GONE);
            //支付宝
            alispLayout.setVisibility(View.GONE);
            //qq
            qqRankLayout.setVisibility(View.GONE);

            thirdPartLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void bindViews(View view) {
        // Views are looked up on rootView, which createContentView assigned. Each tappable row is
        // routed to this fragment's onClick.
        titleBar = rootView.findViewById(R.id.rl_title_bar);
        avatarImage = rootView.findViewById(R.id.fm_avatar_riv);
        nameText = rootView.findViewById(R.id.fm_name_tv);
        userInfoLayout = rootView.findViewById(R.id.fm_userInfo);
        userInfoLayout.setOnClickListener(this);
        weekReportLayout = view.findViewById(R.id.llWeekReport);
        weekReportLayout.setOnClickListener(this);

        levelText = rootView.findViewById(R.id.tv_level);
        levelText.setTypeface(CalroviaApplication.getDinCondMediumTypeface());
        levelText.setOnClickListener(this);


        View orderView = rootView.findViewById(R.id.fm_my_order);
        orderView.setOnClickListener(this);

        updateTitleBarHeight();
        qqPrompt = rootView.findViewById(R.id.iv_qq_prompt);
        thirdPartPrompt = rootView.findViewById(R.id.iv_third_part_prompt);
        thirdPartText = rootView.findViewById(R.id.tv_third_part);
        settingPrompt = rootView.findViewById(R.id.seting_prompt);

        scrollView = rootView.findViewById(R.id.fm_scrollView);
        // The title bar fades in over the first 100 dp of scrolling. If dpToPx returns 300 px,
        // scrollY 150 gives alpha 0.5, scrollY 0 gives a fully transparent bar, and any scrollY of
        // 300 or more keeps alpha at 1.
        float scrollHeight = ViewUtils.dpToPx(100.0F);

        //监听滚动条的高度变化
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                float v1 = (float) scrollY;
                float alpha = 1;
                if (v1 < scrollHeight) {
                    alpha = v1 / scrollHeight;
                }
                titleBar.setAlpha(alpha);
            }
        });
        contentLayout = rootView.findViewById(R.id.content_layout);
        idText = rootView.findViewById(R.id.fm_id_tv);
        collectPointLayout = rootView.findViewById(R.id.fm_collectPoint);
        collectPointLayout.setOnClickListener(this);
        pointText = rootView.findViewById(R.id.fm_collectPoint_tv);
        wechatRankLayout = rootView.findViewById(R.id.fm_wechatRank);
        wechatRankLayout.setOnClickListener(this);
        qqRankLayout = rootView.findViewById(R.id.fm_qqRank);
        qqRankLayout.setOnClickListener(this);
        taobaoRankLayout = rootView.findViewById(R.id.rlTaobaoRank);
        taobaoRankLayout.setOnClickListener(this);
        alispLayout = rootView.findViewById(R.id.rlAlisp);
        alispLayout.setOnClickListener(this);
        taobaoBindText = rootView.findViewById(R.id.tv_taobao_bangding);
        alispBindText = rootView.findViewById(R.id.tv_alisp_bangding);
        settingItem = rootView.findViewById(R.id.fm_setting);
        settingItem.setOnClickListener(this);
        shoppingMallLayout = rootView.findViewById(R.id.fm_shoppingMall_layout);
        shoppingMallLayout.setOnClickListener(this);
        // The binding labels are looked up inside their own rank rows, so they come from those
        // rows' subtrees.
        wechatBindText = wechatRankLayout.findViewById(R.id.tv_wechat_bangding);
        qqBindText = qqRankLayout.findViewById(R.id.tv_qq_bangding);
        rootView.findViewById(R.id.fm_feedback).setOnClickListener(this);
        brandLogoImage = rootView.findViewById(R.id.ivBrandLog);
        brandLogoImage.setOnClickListener(this);
        if (MainActivityNew.showSettingPrompt) {
            settingPrompt.setVisibility(View.VISIBLE);
        } else {
            settingPrompt.setVisibility(View.GONE);
        }


        healthReportText = rootView.findViewById(R.id.tv_healthreport);
        aerobicPlanLayout = rootView.findViewById(R.id.llAerobicplan);
        groupEntryLayout = rootView.findViewById(R.id.ll_group);
        aerobicPlanLayout.setOnClickListener(this);
        groupEntryLayout.setOnClickListener(this);
        healthReportText.setOnClickListener(this);
        mafIntervalText = rootView.findViewById(R.id.tvMafMineInterval);
        mafSettingLayout = rootView.findViewById(R.id.llMafSettingLayout);
        mafSettingLayout.setOnClickListener(this);
        scanImage = rootView.findViewById(R.id.iv_scan);
        scanImage.setOnClickListener(this);
        serviceLayout = rootView.findViewById(R.id.ll_service);
        serviceLayout.setOnClickListener(this);

        faqLayout = rootView.findViewById(R.id.mine_frq);
        faqLayout.setOnClickListener(this);

        thirdPartLayout = rootView.findViewById(R.id.rl_third_part);
        thirdPartLayout.setOnClickListener(this);

        // This call needs every view it hides to be bound already. Healthreport, level, group,
        // points, shop, ranks and third-party rows are all assigned above this line, so moving the
        // call earlier would leave them null.
        hideUnloggedViews(view);

        //我的关系及授权
        relativesLayout = rootView.findViewById(R.id.rl_relatives);
        relativesLayout.setOnClickListener(this);
        //乐家团队
        teamRankLayout = rootView.findViewById(R.id.rl_group);
        teamRankLayout.setOnClickListener(this);

        rootView.findViewById(R.id.tv_my_wallet).setOnClickListener(this);
        //爱心链红点
        loveLinkRedDot = rootView.findViewById(R.id.iv_love_link_RedDot);
        //团队red dot
        groupRedDot = rootView.findViewById(R.id.iv_group_RedDot);

        deviceLayout = rootView.findViewById(R.id.my_device_ll);
        deviceLayout.setOnClickListener(this);
        deviceText = rootView.findViewById(R.id.my_device_tv);

        //我的钱包
        walletLayout = rootView.findViewById(R.id.ll_health_relatives_wallet);

        messageBadge = rootView.findViewById(R.id.bv_message_center_num);
        messageBadge.setOnClickListener(this);

        adImage = rootView.findViewById(R.id.iv_ad);
        adImage.setOnClickListener(this);

        dataAuthLayout = rootView.findViewById(R.id.rl_third_data_auth);
        dataAuthLayout.setOnClickListener(this);

        activityImage = rootView.findViewById(R.id.iv_activity);
        deviceRedDot = rootView.findViewById(R.id.iv_device_red_dot);

    }


    public void refreshPage() {
        // App config is fetched fresh on each call. The week-report entry is set before the
        // isAppRunning() check, so it updates in both modes.
        appConfig = LogicServices.getInstance().getUserLogicManager().getAppConfigProperties();
        if (weekReportLayout != null) {
            if (appConfig.isWeekReport()) {
                weekReportLayout.setVisibility(View.VISIBLE);
            } else {
                weekReportLayout.setVisibility(View.GONE);
            }
        }

        // Everything below runs only when isAppRunning() is true.
        if (!CalroviaApplication.isAppRunning()) {
            return;
        }

        // The shop entry and the order entry are always hidden on this path.
        if (shoppingMallLayout != null) {
            shoppingMallLayout.setVisibility(View.GONE);
        }

        View orderView = null;
        if (rootView != null) {
            orderView = rootView.findViewById(R.id.fm_my_order);
        }

        if (orderView != null) {
            orderView.setVisibility(View.GONE);
        }


        // Passing a null binding makes the labels come from stored flags, or from only the WeChat
        // flag while wechatBound is still false. No network result is needed.
        updateThirdPartyBinding(wechatBound, null);


        if (getActivity() == null) {
            return;
        }
        // The default is true, so the QQ prompt shows until the QQ row is first tapped and writes
        // false. The label's drawable padding is 22 dp while the prompt shows and 10 dp when it
        // does not.
        qqBound = PreferenceUtil.getBooleanOrDefault(getActivity(), LSConstant.getFirstQqBindingKey(), true);
        if (qqPrompt != null && qqBindText != null) {
            if (qqBound) {
                qqPrompt.setVisibility(View.VISIBLE);
                qqBindText.setCompoundDrawablePadding(ViewUtils.dpToPx(22.0F));
            } else {
                qqPrompt.setVisibility(View.GONE);
                qqBindText.setCompoundDrawablePadding(ViewUtils.dpToPx(10.0F));
            }
        }

        // Both refreshes run only when attached and isAppRunning() is true. updateServiceEntries
        // may start a purchase sync.
        loadCollectionPoint();
        updateServiceEntries(appConfig);

    }

    /**
     * 根据是否绑定医生显示我的服务和扫一扫入口
     *
     * @param config 应用配置
     */
    private void updateServiceEntries(AppConfigProperties config) {
        // Scan and "my service" appear only when a doctor is bound and isAppRunning() is true. The
        // service row is set first from the local purchase records, then set again when the sync
        // succeeds. A sync error leaves the first result in place.
        if (config.isBindDoctor() && CalroviaApplication.isAppRunning()) {
            scanImage.setVisibility(View.VISIBLE);
            //是否显示我的服务
            if (LogicServices.getInstance().getPurchaseManager().hasPurchaseRecords()) {
                serviceLayout.setVisibility(View.VISIBLE);
            } else {
                serviceLayout.setVisibility(View.GONE);
            }
            //更新我的服务
            LogicServices.getInstance().getPurchaseManager().syncPurchaseList(new SyncPurchaseCallback() {
                @Override
                public void onSuccess(List<PurchaseRecord> purchaseRecords) {
                    if (LogicServices.getInstance().getPurchaseManager().hasPurchaseRecords()) {
                        serviceLayout.setVisibility(View.VISIBLE);
                    } else {
                        serviceLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(int errorCode, String message) {

                }
            });
        } else {
            scanImage.setVisibility(View.GONE);
            serviceLayout.setVisibility(View.GONE);
        }
    }

    private void refreshDeviceInfo() {
        // Returns when the activity is gone, the view is missing or nobody is logged in. Device
        // text and isMid then keep their previous values.
        if (isActivityGone() || getView() == null) {
            return;
        }
        if (UserManager.getInstance().getLoginUser() == null) {
            return;
        }
        isMid = LogicServices.getInstance().getDeviceLogicManager().isHasMid();
        List<Device> devices = BleDeviceManager.getInstance().getDevices(UserManager.getInstance().getLoginUserId());
        // With 2 bound devices, the text is the my_device_num format filled with 2, in grey. With
        // a null or empty list, it shows the add-device text in blue.
        if (devices != null && devices.size() > 0) {
            deviceText.setTextColor(getColor2(R.color.color_9f9f9f));
            deviceText.setText(String.format(getString(R.string.my_device_num), devices.size()));
        } else {
            deviceText.setTextColor(getColor2(R.color.color_5D8DE4));
            deviceText.setText(getString(R.string.device_add_new));
        }

        //MAF心率区间
        MAFCustomInterval interval = MafIntervalStore.getInstance().loadInterval(getActivity());
        // No stored interval hides the text. Type 0 uses the stored start and end only when both
        // are non-zero. A stored 0 to 150, for example, falls back to the range from
        // getLimit180Range. Any other type shows the custom-interval label.
        if (interval == null) {
            mafIntervalText.setVisibility(View.GONE);
        } else {
            int[] range = HeartRateUtils.getLimit180Range();
            if (interval.getMafType().intValue() == 0) {
                if (interval.getMafStartMafValue() != 0 && interval.getMafEndMafValue() != 0) {
                    mafIntervalText.setText(String.format(getAppString(R.string.maf_fragment_maf_interval_text), String.valueOf(interval.getMafStartMafValue()), String.valueOf(interval.getMafEndMafValue())));
                } else {
                    mafIntervalText.setText(String.format(getAppString(R.string.maf_fragment_maf_interval_text), String.valueOf(range[0]), String.valueOf(range[1])));
                }
            } else {
                mafIntervalText.setText(getAppString(R.string.maf_setting_custom_interval));
            }
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The status bar is re-tinted on both hide and show. Points and red dots reload only when
        // the tab becomes visible.
        updateTitleBarHeight();
        if (hidden) {
            return;
        }
        /**
         * 刷新收藏点数
         */
        loadCollectionPoint();
        refreshRedDots();
    }


    /**
     * Assigned in onAttach. It is read only by the two red-dot update methods.
     */
    MainActivityNew activity2;

    @Override
    public void onResume() {
        super.onResume();

        // Brand logo loading, third-party binding checks and device info run only while tab index
        // 3 is current in the host activity. The binding check answers through onSuccess or
        // onFailed.
        if (getActivity() != null && ((MainActivityNew) getActivity()).getCurrentTabIndex() == 3) {
            if (CalroviaApplication.isAppRunning()) {
                loadBrandLogo();
                UserManager.getInstance().check3rdBindings(this);//检查第三方绑定状态
            }
            refreshDeviceInfo();
        }
        // Unlike in bindViews, the setting prompt here also requires isAppRunning().
        if (MainActivityNew.showSettingPrompt && CalroviaApplication.isAppRunning()) {
            settingPrompt.setVisibility(View.VISIBLE);
        } else {
            settingPrompt.setVisibility(View.GONE);
        }


        // showUserInfo runs before refreshPage, so loginUser and the Taobao and Alisp labels are
        // set before the WeChat and QQ labels are re-applied.
        showUserInfo();

        refreshPage();

        reportEvent("my_show");

        // The tracker watches contentLayout and reports exposed item ids back through
        // trackItemExposure.
        SharedExposureTracker.getInstance().track(contentLayout, new ExposureCallbacks.VisibleItemCallback() {
            @Override
            public void onPositionReported(int id) {
                trackItemExposure(id);
            }
        });
        // Dispatch is posted 100 ms later through the fragment view's message queue. The badge is
        // then redrawn from cache, and the red-dot and data-auth requests answer through
        // onRedDotUpdated and onAuthInfoLoaded or onAuthInfoError.
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                SharedExposureTracker.getInstance().dispatchExposure();
            }
        }, 100L);

        //更新消息数量
        updateMessageBadge();
        //获取消息红点状态
        LogicServices.getInstance().getRedDotManager().getRedDot(this);
        //获取数据授权状态
        LogicServices.getInstance().getDataAuthManager().getAuthInfo(this);
    }


    private void updateMessageBadge() {

        // The badge shows zero unless a cached red dot exists, has a detail, and has a count above
        // zero. A missing, zero or negative count therefore clears it.
        RedDotBean messageRedDot = RedDotCache.findShownRedDot("");
        int count = 0;
        if (messageRedDot != null && messageRedDot.getDetail() != null && messageRedDot.getDetail().getCount() > 0) {
            count = messageRedDot.getDetail().getCount();
        }

        messageBadge.setBadgeNum(count);
    }


    @Override
    public void onRefresh() {
        // Called through the device sync observer registered in createContentView, so a device
        // sync re-reads the device count, isMid and the MAF interval.
        refreshDeviceInfo();
    }

    @Override
    public void onRedDotUpdated() {
        // The red-dot manager calls this after onResume requests the state. It redraws only the
        // message badge from the cache.
        updateMessageBadge();
    }

    /**
     * 刷新爱心链和Go乐家红点
     */
    public void refreshRedDots() {
        // Runs from initViews2 and whenever the tab is shown again. Both updates return early
        // without activity2.
        updateLoveLinkDot();

        updateGroupDot();
    }

    public void updateLoveLinkDot() {
        //爱心链红点更新
        if (loveLinkRedDot == null || activity2 == null) {
            return;
        }
        // INVISIBLE rather than GONE keeps the dot's space, so the row layout does not shift when
        // the dot toggles.
        if (activity2.hasLoveLinkRedDot()) {
            loveLinkRedDot.setVisibility(View.VISIBLE);
        } else {
            loveLinkRedDot.setVisibility(View.INVISIBLE);
        }
    }

    public void updateGroupDot() {
        //团队红点
        if (groupRedDot == null || activity2 == null) {
            return;
        }
        // The group dot follows the host activity's answer on every refresh and is kept in no
        // field here.
        if (activity2.hasGroupRedDot()) {
            groupRedDot.setVisibility(View.VISIBLE);
        } else {
            groupRedDot.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 我的界面的各项功能埋点上报
     *
     * @param id 曝光的控件 id
     */

    public void trackItemExposure(int id) {
        // Each exposed view id maps to one show event. The wallet row's id reports four events
        // together, and unknown ids report nothing.
        switch (id) {
            case R.id.fm_userInfo:
                reportEvent("my_personal_infomation_show");
                break;
            case R.id.fm_setting:
                reportEvent("my_setting_show");
                break;
            case R.id.fm_my_order:
                reportEvent("my_order_show");
                break;
            case R.id.fm_feedback:
                reportEvent("my_feedback_show");
                break;
            case R.id.fm_shoppingMall_layout:
                reportEvent("my_shop_show");
                break;
            case R.id.mine_frq:
                reportEvent("");
                break;

            case R.id.rl_third_part:
                reportEvent("my_sync_show");
                break;

            case R.id.fm_collectPoint:
                reportEvent("my_point_show");
                break;
            case R.id.llAerobicplan:
                reportEvent("my_class_plan_show");
                break;

            case R.id.ll_health_relatives_wallet:

                reportEvent("my_health_report_show");
                reportEvent("my_family_connection_show");
                reportEvent("my_wallet_show");
                reportEvent("my_group_new_show");
                break;

            case R.id.ll_group:
                reportEvent("my_group_show");
                break;

            case R.id.iv_ad:
                // Ad exposure is skipped until an ad has been loaded into mineAdvBean.
                if (mineAdvBean == null) {
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                map.put("eventId", mineAdvBean.getTitle());
                reportEventWithCategory("", "", map);

                break;


        }
    }

    /**
     * 加载品牌logo
     */
    private void loadBrandLogo() {
        // When isAppRunning() is false, the logo is hidden and no request is made.
        if (!CalroviaApplication.isAppRunning()) {
            brandLogoImage.setVisibility(View.GONE);
            return;
        }
        // The lookup runs on the shared HandlerHolder handler. The context is checked inside the
        // runnable because the fragment may have detached by the time it runs.
        HandlerHolder.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                Context context = getContext();
                if (context == null) {
                    return;
                }
                //保存的用户
                long storeUser = PreferenceUtil.getLongOrDefault(context, "userId", 0L);
                //当前用户
                long loginUserId = CalroviaApplication.getLoginUserId2();

                // A stored id of 0, or one that differs from the current user, skips the cache and
                // only requests the logo from the network. onLoadSuccess then stores the current
                // id, so the next call takes the cached path.
                if (storeUser == 0 || storeUser != loginUserId) {
                    //请求品牌logo
                    LogicServices.getInstance().getBrandLogoManager().getBrandLogoInfo(CalroviaApplication.getLoginUserId2(), MineFragment.this);
                } else {
                    // A matching id shows the cached logo and its target URL first, then requests
                    // a fresh copy in any case, so an image appears only from cache on a later
                    // call.
                    BrandLogoInfo brandLogoInfo = LogicServices.getInstance().getBrandLogoManager().getBrandLogoInfoFromCache();
                    if (brandLogoInfo != null) {
                        String logoUrl = brandLogoInfo.getLogoUrl();
                        brandLogoUrl = brandLogoInfo.getBrandUrl();
                        brandLogoInfo.getBrandName();
                        ImageUtils.loadImage2(logoUrl, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {
                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {
                                Log.d("", "onLoadingFailed: s=" + s);
                                Log.d("", "onLoadingFailed: failReason=" + failReason);
                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                // A null bitmap is ignored and leaves the current logo image
                                // unchanged.
                                if (bitmap == null) {
                                    return;
                                }
                                Log.d("", "onLoadingComplete: bitmap=" + bitmap);
                                Bitmap bmp = null;
                                //图片为750x200时按屏幕宽度等比缩放，否则缩放为屏幕宽度、高288
                                int screenWidth = DisplayUtils.getScreenWidth(getActivity());
                                int initW = bitmap.getWidth();
                                int initH = bitmap.getHeight();
                                // A 750×200 image keeps its aspect ratio using integer math. On a
                                // 1080 px screen this gives 1080 × 200 / 750 = 288, and on a 1440
                                // px screen it gives 384. Any other size is stretched to screen
                                // width by a fixed 288 px.
                                if (initW == 750 && initH == 200) {
                                    int scaleH = screenWidth * initH / initW;
                                    // If proportional scaling throws, bmp stays null and a null
                                    // bitmap is posted to the view.
                                    try {
                                        bmp = Bitmap.createScaledBitmap(bitmap, screenWidth, scaleH, true);
                                    } catch (Exception e) {
                                        Log.d("", "run: create new bitmap failed ");
                                    }
                                } else {
                                    bmp = Bitmap.createScaledBitmap(bitmap, screenWidth, 288, true);
                                }
                                final Bitmap result = bmp;
                                // setImageBitmap is posted to the main thread because the loader
                                // callback's thread is not fixed here.
                                CalroviaApplication.postToMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        brandLogoImage.setImageBitmap(result);
                                    }
                                });
                            }


                            @Override
                            public void onLoadingCancelled(String s, View view) {
                                Log.d("", "onLoadingCancelled: s=" + s);
                            }
                        });
                    }
                    //请求品牌logo
                    LogicServices.getInstance().getBrandLogoManager().getBrandLogoInfo(CalroviaApplication.getLoginUserId2(), MineFragment.this);
                }
            }
        });
    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {
        super.onVisibilityChanged(isVisibleToUser);
        if (isVisibleToUser) {
            refreshDeviceInfo();
        }
    }

    /**
     * The flag stops overlapping calls from onReady, onHiddenChanged and refreshPage from each
     * starting a request. It stays true until one of the two callbacks runs.
     */
    boolean pointRequesting = false;

    /**
     * 加载收藏点数
     */
    public void loadCollectionPoint() {
        Log.e(tag, "getCollectionPoint() called with: ");
        if (pointRequesting)
            return;
        pointRequesting = true;
        LogicServices.getInstance().getCollectionManager().getPoint(new CollectionPointListener() {
            @Override
            public void onGetPointSuccess(int result) {
                // Zero or negative results are clamped to 0 before they are cached or shown.
                if (result <= 0) {
                    result = 0;
                }
                try {
                    // The flag is cleared first, so a later exception cannot leave loading
                    // blocked. The saved value is what showUserInfo shows before the next load
                    // finishes.
                    pointRequesting = false;
                    PreferenceUtils.saveCollectionPoint(result);
                    pointText.setText(String.valueOf(result) + getAppString(R.string.mine_point_unit));
                } catch (Exception e) {
                    if (pointText != null) {
                        pointText.setText(String.valueOf(result) + getAppString(R.string.mine_point_unit));
                    }
                }

            }

            @Override
            public void onGetPointFailFailed(String message, int errorCode) {
                pointRequesting = false;
                Log.e(tag, "onGetPointFailFailed() called with: errMsg = [" + message + "], errCode = [" + errorCode + "]");
            }
        });


    }


    /**
     * 显示用户信息
     */
    private void showUserInfo() {
        // With no login user, the method returns before anything is drawn, and loginUser stays
        // null for the WeChat click.
        loginUser = UserManager.getInstance().getLoginUser();
        if (loginUser == null) {
            return;
        }
        updateBindStatus();
        // The growth level number from the growth manager is shown as text.
        levelText.setText("" + String.valueOf(LogicServices.getInstance().getGrowthManager().getGrowthLevel()));

        String picUrl = loginUser.getHeadImg();
        // A default image size is appended to the avatar URL. The placeholder is the female or
        // male icon, chosen from the user's sex.
        picUrl = TextFormatUtils.appendDefaultImageSize(picUrl);
        int resId = loginUser.isFemale() ? R.mipmap.icon_female_1 : R.mipmap.icon_male_1;
        ImageUtils.displayWithPlaceholder2(picUrl, avatarImage, resId);
        if (loginUser.getName() != null) {
            nameText.setText(loginUser.getName());
            // A name containing the marker, while debug mode is off, turns debug mode on. It also
            // persists the debug entry in the config store, points LogWriter at the log directory
            // and starts network logging in that directory on the background handler. The
            // isDebugMode check makes this happen once.
            if (loginUser.getName().contains("..test..") && !AppConfig.isDebugMode()) {
                AppConfig.setDebugMode(true);
                ConfigStoreProvider.getInstance().put("debug", "true");
                LogWriter.logDirectory = LogFileUtils.getLogDirectory();
                UserManager.getInstance().initNetworkLog(FileOps.ensureDirectory(LogFileUtils.getLogDirectory()), ApplicationHolder.getBackgroundHandler());
            }
        }
        idText.setText(String.format(getAppString(R.string.user_id_formate), loginUser.getCalroviaId()));
        // Points are first shown from the cached value, defaulting to 0, until loadCollectionPoint
        // returns a fresh number.
        pointText.setText(String.valueOf(PreferenceUtils.getCollectionPoint(0)) + getAppString(R.string.mine_point_unit));
    }


    @Override
    protected void initViews2() {
        //红点
        refreshRedDots();
        //获取乐家团队排行榜
        LogicServices.getInstance().getGroupEntranceManager().getTeamRankTop(this);
        // Team rank answers through onTeamRankTopLoaded, and the ad request answers through
        // onAppMineAdvLoaded or onAppMineAdvFailed.
        LogicServices.getInstance().getAdManager().appMineAdvRequest(this);
        loadPersonalIcon();

    }

    public void loadPersonalIcon() {
        // An empty stored resource string returns before any view is touched, leaving the activity
        // image and the device dot as they were.
        String resources = PreferenceUtil.getStringOrDefault(activity, "", "");
        if (TextUtils.isEmpty(resources)) {
            return;
        }
        try {
            // The stored JSON is parsed with fastjson. Any parse or view error is swallowed by the
            // outer catch.
            Old2NewResource personalResource = JSON.parseObject(resources, Old2NewResource.class);
            if (personalResource == null) {
                return;
            }

            if (personalResource.personal_icon != null && !TextUtils.isEmpty(personalResource.personal_icon.picUrl)) {
                activityImage.setVisibility(View.VISIBLE);
                // A URL ending in ".gif" is loaded as an animated GIF through Glide; anything else
                // loads as a static image.
                if (personalResource.personal_icon.picUrl.endsWith(".gif")) {
                    Glide.with(activity).asGif().load(personalResource.personal_icon.picUrl).into(activityImage);
                } else {
                    Glide.with(activity).load(personalResource.personal_icon.picUrl).into(activityImage);
                }
                // The click handler, which reports an event and opens the jump URL in a web view,
                // is attached only when a jump URL is present.
                if (!TextUtils.isEmpty(personalResource.personal_icon.jumpUrl)) {
                    //跳转
                    activityImage.setOnClickListener(view -> {
                        EventReportUtils.reportEvent("mineolduser_personal_icon_click");
                        activity.startActivity(WebViewActivity.createIntent(activity, personalResource.personal_icon.jumpUrl, Boolean.valueOf(true)));
                    });
                }

            } else {
                activityImage.setVisibility(View.GONE);
            }

            activityImage.setVisibility(View.GONE);

            //设备列表红点

            String noTipsDate = PreferenceUtil.getStringOrDefault(activity, "is_show_device_red_dot", "");
            // The device dot shows when the resource has a device_red_dot entry and the date
            // stored by the device click is not today. The case-insensitive compare against the
            // same compact format makes one tap hide it for the rest of the day.
            String today = TimeUtils.formatCompactDate(new Date());

            if (personalResource.device_red_dot != null && !today.equalsIgnoreCase(noTipsDate)) {
                deviceRedDot.setVisibility(View.VISIBLE);
            } else {
                deviceRedDot.setVisibility(View.GONE);
            }

        } catch (Exception e) {
        }
    }


    @Override
    public void onTargetSucceed(double oldWeight, double newWeight, int goalInt, long millis) {
        // oldWeight goes to WeightSyncStore as the target even when detached. newWeight, stored as
        // a string, the goal and the timestamp are written to preferences only with a context.
        WeightSyncStore.setTargetWeight(CalroviaApplication.getLoginUserId2(), oldWeight);
        Context context = getContext();
        if (context == null) {
            return;
        }

        PreferenceUtil.putString(context, LSConstant.getWeightOriginKey(), "" + newWeight);
        PreferenceUtil.putInt(context, LSConstant.getWeightGoalKey(), goalInt);
        PreferenceUtil.putLong(context, LSConstant.getWeightUpdatedKey(), millis);
    }

    @Override
    public void onSuccess(ThirdPartyBinding binding) {
        // A null binding returns before any state changes, so wechatBound stays as it was.
        if (binding == null) return;
        updateBindStatus();
        binding.isWechatServiceNoBinding();
        // Setting wechatBound makes every later refreshPage use the stored flags written just
        // below instead of only the WeChat one.
        wechatBound = true;
        updateThirdPartyBinding(wechatBound, binding);
        if (getActivity() == null) {
            return;
        }
        // The WeChat flag is stored under the current user id as the key, and the QQ state under
        // its own key. updateThirdPartyBinding and the WeChat click read both later.
        PreferenceUtil.putBoolean(getActivity(), String.valueOf(AccountPrefs.getCurrentUserId()), binding.isWechatServiceNoBinding());
        PreferenceUtil.putBoolean(getActivity(), LSConstant.getQqBindingStateKey(), binding.isQqBinding());
    }


    /**
     * A failed binding check leaves labels, flags and wechatBound unchanged.
     */
    @Override
    public void onFailed(int errorCode, String message) {
    }


    /**
     * 更新绑定状态
     */
    private void updateBindStatus() {

        // The Taobao label follows isAlipayBound, and the Alisp label follows isAlispBound. Both
        // switch between "bound" and "to bind".
        if (AccountPrefs.isAlipayBound()) {
            taobaoBindText.setText(getAppString(R.string.already_bind_device));
        } else {
            taobaoBindText.setText(getAppString(R.string.wx_to_bind));
        }

        if (AccountPrefs.isAlispBound()) {
            alispBindText.setText(getAppString(R.string.already_bind_device));
        } else {
            alispBindText.setText(getAppString(R.string.wx_to_bind));
        }

    }

    /**
     * 更新第三方绑定
     *
     * @param binding 第三方绑定信息，为空时读取本地保存的状态
     */
    /** Shows the stored QQ/WeChat binding state again (after the QQ login has expired). */
    public void refreshQqBinding() {
        // A null binding makes the labels come from the stored flags, and wechatBound decides
        // whether QQ is updated at all.
        updateThirdPartyBinding(wechatBound, null);
    }

    /**
     * The wechatBound parameter shadows the field. When it is true, a null binding reads both
     * labels from preferences and a given binding uses its own fields. When it is false, only the
     * WeChat label changes, and the QQ label and qqFirstBind keep their previous values, false at
     * start.
     */
    private void updateThirdPartyBinding(boolean wechatBound, ThirdPartyBinding binding) {
        if (getActivity() == null) {
            return;
        }
        if (wechatBound) {
            if (binding == null) {
                // The WeChat flag is keyed by the current user id, so each account sees its own
                // stored state. It defaults to false.
                boolean bindState = PreferenceUtil.getBooleanOrDefault(getActivity(), String.valueOf(AccountPrefs.getCurrentUserId()), false);
                if (bindState) {
                    wechatBindText.setText(getAppString(R.string.already_bind_device));
                } else {
                    wechatBindText.setText(getAppString(R.string.wx_to_bind));
                }
                boolean boundState = PreferenceUtil.getBooleanOrDefault(getActivity(), LSConstant.getQqBindingStateKey(), false);
                if (boundState) {
                    qqBindText.setText(R.string.already_bind_device);
                    qqFirstBind = false;
                } else {
                    qqBindText.setText(R.string.no_bind_device);
                    qqFirstBind = true;
                }
            } else {
                if (binding.isWechatServiceNoBinding()) {
                    wechatBindText.setText(getAppString(R.string.already_bind_device));
                } else {
                    wechatBindText.setText(getAppString(R.string.wx_to_bind));
                }
                if (binding.isQqBinding()) {
                    qqBindText.setText(R.string.already_bind_device);
                    qqFirstBind = false;
                } else {
                    qqBindText.setText(R.string.no_bind_device);
                    qqFirstBind = true;
                }
            }

        } else {
            // The QQ label is left untouched on this branch until a server binding result has
            // arrived.
            boolean boundState = PreferenceUtil.getBooleanOrDefault(getActivity(), String.valueOf(AccountPrefs.getCurrentUserId()), false);
            if (boundState) {
                wechatBindText.setText(getAppString(R.string.already_bind_device));
            } else {
                wechatBindText.setText(getAppString(R.string.wx_to_bind));
            }
        }


    }


    /**
     * These step-target callbacks have empty bodies, so errors and loaded targets change nothing
     * on this page.
     */
    @Override
    public void onSetTargetStepError(int errCode, String message) {
    }

    @Override
    public void onGetTargetStepError(int errCode, String message) {
    }

    @Override
    public void onTargetStepSet(int targetStepFromServer) {

    }

    @Override
    public void onTargetStepLoaded(int targetStepFromBle, int targetProgress, double targetCalories, double progressCalories) {

    }

    /**
     * The step observer is registered in createContentView, but a step change does nothing here.
     */
    @Override
    public void onStepRecordChanged() {

    }

    /**
     * The loaded info is not used directly. The cache is read later through
     * getBrandLogoInfoFromCache on the next loadBrandLogo.
     */
    @Override
    public void onLoadSuccess(BrandLogoInfo brandLogoInfo) {
        // 保存当前请求过brandlogo的用户
        // 获取当前用户
        long currentUserId = CalroviaApplication.getLoginUserId2();

        Context context = CalroviaApplication.getInstance().getApplicationContext();

        // A missing context or user id 0 skips the write, so loadBrandLogo keeps taking the
        // network-only path.
        if (context == null || currentUserId == 0) {
            return;
        }
        // Storing the current id makes the next loadBrandLogo take the cached path and draw the
        // logo.
        PreferenceUtil.putLong(context, "userId", currentUserId);
    }


    @Override
    public void onLoadFailed(String message, int errorCode) {
    }


    @Override
    public void onWeightSucceed(double currentWeight) {
    }


    @Override
    public void onSetFail(int errorCode, String message) {
    }

    @Override
    public void onGetFail(int errorCode, String message) {
    }


    @Override
    public void onWechatChanged() {
        // Only a resumed page refreshes here. Otherwise the next onResume calls refreshPage
        // anyway.
        if (isPageResumed()) {
            refreshPage();
        }
    }


    @Override
    public void onQQBound(String accessToken) {
    }

    @Override
    public void onQQBindError(String errorMessage, int errorCode) {
    }

    @Override
    public void onTeamRankTopLoaded(TeamRankTopBean bean) {
        // The team rank row is shown only for a non-null bean whose flag is true. A null bean
        // hides it.
        if (bean == null) {
            teamRankLayout.setVisibility(View.GONE);
        } else {
            if (bean.isFlag()) {
                //显示
                teamRankLayout.setVisibility(View.VISIBLE);
            } else {
                teamRankLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 显示未绑定设备提示
     */
    private void showMafNoDeviceDialog() {
        // Both branches show the same message and confirm text. They differ only in the context
        // they are built with and in getString versus getAppString for the message.
        if (!CalroviaApplication.isAppRunning()) {
            DialogConfig config = new DialogConfig.Builder(activity)
                    .setMessage(getString(R.string.maf_no_bind_device_hint_content))
                    .setConfirmText(getString(R.string.common_submit))
                    .build();
            DialogHelper.getInstance().showCustomDialog(config);
            return;
        }
        DialogConfig config = new DialogConfig.Builder(getActivity()).setMessage(getAppString(R.string.maf_no_bind_device_hint_content))
                .setConfirmText(getString(R.string.common_submit))
                .build();
        DialogHelper.getInstance().showCustomDialog(config);

    }

    /**
     * 显示MAF插入提示
     */
    private void showMafInsertDialog() {
        // Shown when a device is bound but the cached isMid is false.
        DialogConfig config = new DialogConfig.Builder(getActivity()).setMessage(getAppString(R.string.maf_insert_dialog_hint_content))
                .setConfirmText(getString(R.string.common_submit))
                .build();
        DialogHelper.getInstance().showCustomDialog(config);
    }


    private void openThirdPartSync() {
        // A detached fragment returns without starting the sync page.
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), ThirdPartSyncActivity.class);
        startActivity(intent);
    }


    @Override
    public void onAppMineAdvLoaded(List<AppMineAdvBean> advs) {
        // Only the first ad in the list is kept and shown. A null or empty list, or a failed
        // request, hides the ad view.
        if (advs != null && advs.size() > 0) {
            adImage.setVisibility(View.VISIBLE);
            try {
                // If an exception is thrown after the bean is kept, the view is hidden but
                // mineAdvBean still holds that ad for click and exposure.
                mineAdvBean = advs.get(0);
                ImageUtils.displayImage2(mineAdvBean.getImageUrl(), adImage);
            } catch (Exception e) {
                adImage.setVisibility(View.GONE);
            }
        } else {
            adImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAppMineAdvFailed() {
        adImage.setVisibility(View.GONE);
    }

    @Override
    public void onAuthInfoLoaded(List<DataAuthInfo> infos) {
        // The data authorization row shows only when at least one auth entry is returned. An error
        // hides it as well.
        if (infos != null && infos.size() > 0) {
            dataAuthLayout.setVisibility(View.VISIBLE);
        } else {
            dataAuthLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAuthInfoError() {
        dataAuthLayout.setVisibility(View.GONE);
    }


}
