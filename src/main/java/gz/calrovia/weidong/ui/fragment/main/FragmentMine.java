/*
 * Drives the personal tab of the main screen. It inflates the layout, sends every entry row
 * through one shared onClick switch, and fills the header with the logged-in user's avatar, name,
 * ID, growth level and cached point balance. Pedometers are listed in a ListView backed by
 * deviceItems and DeviceListAdapter. Scales, blood-pressure devices and one more product code get
 * hand-built rows in weightContainer. Connection and battery state for the active pedometer arrive
 * through a broadcast receiver, status polling and manager callbacks, and all of them update the
 * adapter's active entry. Observers added in createContentView are removed in onDestroyView, and
 * those added in onResume are removed in onPause.
 */
package gz.calrovia.weidong.ui.fragment.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.common.PreferenceUtil;
import com.calrovia.common.file.FileUtils;
import com.calrovia.common.view.ViewUtils;
import com.calrovia.commonlogic.config.AppConfig;
import com.calrovia.commonlogic.config.ConfigStoreProvider;
import com.calrovia.commonlogic.config.ProtocolConfig;
import com.calrovia.commonlogic.protocolmanager.LogWriter;
import com.calrovia.component.devicemanager.callback.DeviceSettingCallback;
import com.calrovia.component.devicemanager.callback.IntResultCallback;
import com.calrovia.component.devicemanager.constant.SaleType;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceStatus;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.util.AccountPrefs;
import com.calrovia.component.usermanager.callback.WeChatLauncher;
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
import gz.calrovia.weidong.logic.brandLogo.info.BrandLogoInfo;
import gz.calrovia.weidong.logic.brandLogo.manager.BrandLogoCallback;
import gz.calrovia.weidong.logic.collection.manager.CollectionPointListener;
import gz.calrovia.weidong.logic.device.DeviceEntry;
import gz.calrovia.weidong.logic.device.manage.DeviceStatusListener;
import gz.calrovia.weidong.logic.device.manage.IndexListener;
import gz.calrovia.weidong.logic.device.manage.RefreshListener;
import gz.calrovia.weidong.logic.heartrate.database.module.MAFCustomInterval;
import gz.calrovia.weidong.logic.heartrate.preference.MafIntervalStore;
import gz.calrovia.weidong.logic.member.callback.DeleteMemberCallback;
import gz.calrovia.weidong.logic.member.callback.MembersCallback;
import gz.calrovia.weidong.logic.member.manager.MemberBean;
import gz.calrovia.weidong.logic.member.manager.MemberChangeObserver;
import gz.calrovia.weidong.logic.purchase.callback.SyncPurchaseCallback;
import gz.calrovia.weidong.logic.purchase.manager.PurchaseRecord;
import gz.calrovia.weidong.logic.step.manager.StepRecordObserver;
import gz.calrovia.weidong.logic.user.database.module.AppConfigProperties;
import gz.calrovia.weidong.logic.user.manager.BindingQQCallback;
import gz.calrovia.weidong.logic.user.manager.TargetStepCallback;
import gz.calrovia.weidong.logic.user.manager.WechatChangeObserver;
import gz.calrovia.weidong.ui.activity.aerobicplan.AerobicPlanReportActivity;
import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.net.bean.BpRecord;
import gz.calrovia.weidong.ui.activity.device.DeviceMamboActivity;
import gz.calrovia.weidong.ui.activity.device.DeviceMelodyActivity;
import gz.calrovia.weidong.ui.activity.device.DeviceScanActivity;
import gz.calrovia.weidong.ui.activity.device.alipay.DeviceAlipayDetailsActivity;
import gz.calrovia.weidong.ui.activity.device.connect.DeviceConnectMenuActivity;
import gz.calrovia.weidong.ui.activity.device.utils.DeviceActionConst;
import gz.calrovia.weidong.ui.activity.maf.MafSettingActivity;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.ui.activity.member.MemberDetailActivity;
import gz.calrovia.weidong.ui.activity.member.MemberInfoActivity;
import gz.calrovia.weidong.ui.activity.member.bpdevice.DeviceBPActivity;
import gz.calrovia.weidong.ui.activity.mine.DeviceListAdapter;
import gz.calrovia.weidong.ui.activity.mine.FeedbackActivity;
import gz.calrovia.weidong.ui.activity.mine.GrowthPlanNewActivity;
import gz.calrovia.weidong.ui.activity.mine.MyTargetActivity;
import gz.calrovia.weidong.ui.activity.mine.PersonalInfoActivity;
import gz.calrovia.weidong.ui.activity.mine.QQAsyncActivity;
import gz.calrovia.weidong.ui.activity.mine.SettingActivity;
import gz.calrovia.weidong.ui.activity.mine.WXGuideActivity;
import gz.calrovia.weidong.ui.activity.mine.WebViewActivity;
import gz.calrovia.weidong.ui.activity.mine.apps.AlispBindActivity;
import gz.calrovia.weidong.ui.activity.mine.apps.TaobaoBindActivity;
import gz.calrovia.weidong.ui.activity.myservice.MyPurchaseActivity;
import gz.calrovia.weidong.ui.fragment.base.BaseFragment;
import gz.calrovia.weidong.ui.view.status.StatusBarUtils;
import gz.calrovia.weidong.utils.DensityUtils;
import gz.calrovia.weidong.utils.DeviceBindUtils;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.DisplayUtils;
import gz.calrovia.weidong.utils.HeartRateUtils;
import gz.calrovia.weidong.utils.ImageUtils;
import gz.calrovia.weidong.utils.LoginPrompt;
import gz.calrovia.weidong.utils.LogFileUtils;
import gz.calrovia.weidong.utils.PreferenceUtils;
import gz.calrovia.weidong.utils.QQUtil;
import gz.calrovia.weidong.utils.ResourceUtil;
import gz.calrovia.weidong.utils.TextFormatUtils;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.WebUrls;
import gz.calrovia.weidong.utils.CommonDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 我
 */
public class FragmentMine extends BaseFragment implements
        IntResultCallback,
        ThirdPartyBindingCallback,
        TargetWeightCallback,
        BrandLogoCallback,
        IndexListener,
        DeviceStatusListener,
        RefreshListener,
        StepRecordObserver,
        WechatChangeObserver,
        BindingQQCallback,
        TargetStepCallback {
    private boolean wechatNoBinding = false;
    /**
     * Becomes true once a third-party binding result has arrived in onSuccess.
     * updateWechatQqBinding reads it to decide whether the QQ label and firstBindQq are refreshed
     * as well as the WeChat label.
     */
    private boolean thirdPartyBound = false;

    private int sequence = 0;

    /**
     * Mirrors the first-QQ-binding preference, which defaults to true. It decides whether the QQ
     * prompt badge is shown, and a click on the QQ row clears both the preference and this field.
     */
    private boolean qqBindingFlag = false;
    /**
     * True while the stored or reported QQ state is unbound. It is forwarded to QQAsyncActivity as
     * the FIRST_BIND extra.
     */
    private boolean firstBindQq = false;
    private boolean pendingFlag = false;

    private ImageView brandLogoView;
    /**
     * Set only from the cached brand info in loadBrandLogo. While it is null, taps on the logo are
     * ignored.
     */
    private String brandLogoUrl;
    private String brandLogoLink;
    /**
     * A single reusable field shared by several navigation cases in onClick. Each case overwrites
     * it before use, so no case depends on a previous value.
     */
    private Intent jumpIntent;
    private RelativeLayout userInfoLayout;
    private ScrollView scrollView;
    /**
     * 设备展示区域
     */
    private LinearLayout weightContainer;
    /**
     * Shows only pedometer entries. Item taps either open the device page or, in data-source edit
     * mode, pick a new active device.
     */
    private ListView deviceListView;
    /**
     * This list instance is handed to DeviceListAdapter when the adapter is created. It is
     * therefore cleared and refilled in place, never replaced, so the adapter keeps seeing the
     * current data.
     */
    private List<DeviceEntry> deviceItems = new ArrayList<DeviceEntry>();
    private DeviceListAdapter deviceAdapter;
    private TextView changeDataSourceText;
    /**
     * True while the user is choosing which pedometer is the data source. setDataSourceEditing is
     * the one place that keeps this flag, the adapter's edit mode, the switch label and the
     * overlay in step.
     */
    private boolean dataSourceEditing = false;
    /**
     * Counted again on each loadDevices pass. The change-data-source control is shown only when
     * there are at least two pedometers, because with one there is nothing to switch to.
     */
    private int pedometerCount = 0;
    /**
     * An overlay that is visible only during data-source editing. Touches on it outside the device
     * list's vertical band end edit mode.
     */
    private View assistView;
    private RelativeLayout deviceTitleLayout;
    private TextView mafIntervalText;
    private RelativeLayout mafSettingLayout;
    /**
     * Decides whether tapping the MAF row opens MafSettingActivity or shows the insert hint. It is
     * taken from the manager in loadDevices and recomputed from the sale type after a successful
     * set-active.
     */
    private boolean mafEnabled = false;
    private LinearLayout aerobicPlanLayout;
    private LinearLayout targetLayout;
    private LinearLayout groupLayout;
    private LinearLayout healthReportLayout;
    private ImageView scanImage;
    private LinearLayout serviceLayout;
    /**
     * Stops a second point request while one is in flight. Both the success callback and the
     * failure callback clear it.
     */
    boolean pointLoading = false;
    @Override
    public void onReady() {
        super.onReady();
        requestCollectionPoint();
        LogicServices.getInstance().getSportDeviceManager().syncDeviceinfo();
    }


    @Override
    public void onClick(View v) {
        // When isDebugBuild() returns true, no click is dispatched at all; the login prompt is
        // shown instead.
        if (isDebugBuild()) {
            LoginPrompt.showLoginPrompt(activity);
            return;
        }
        // 非普通模式，点击item时，应该恢复到普通模式
        if (!memberNormalMode) {
            memberAdapter.setNormalMode(true);
            return;
        }
        switch (v.getId()) {
            case R.id.fm_userInfo:
                startActivity(PersonalInfoActivity.newIntent(getActivity()));
                break;
            case R.id.tv_addMember:
                // The activity is started through the host activity, so the result for request
                // code 8888 goes to the activity's onActivityResult and not to this fragment.
                getActivity().startActivityForResult(MemberInfoActivity.newIntent(activity), 8888);
                break;
            case R.id.fm_feedback:
                this.startActivity(FeedbackActivity.createIntent(getActivity()));
                break;
            case R.id.fm_qqRank:
                reportEvent("qqrank_click");
                Intent intent = new Intent();
                intent.putExtra("FIRST_BIND", firstBindQq);
                intent.setClass(getContext(), QQAsyncActivity.class);
                startActivity(intent);
                // Clears the first-binding prompt both in preferences and in memory, so the next
                // refreshViews hides the QQ badge.
                PreferenceUtil.putBoolean(getActivity(), LSConstant.getFirstQqBindingKey(), false);
                qqBindingFlag = false;
                break;
            case R.id.fm_buyDevice_rl:
                reportEvent("add_device_click");
                this.startActivity(DeviceConnectMenuActivity.createIntent(getActivity()));
                break;
            case R.id.fm_setting:
                startActivity(SettingActivity.createIntent(getActivity()));
                break;
            case R.id.fm_wechatRank:
                reportEvent("wechat_rank_click");
                if (getActivity() == null) {
                    return;
                }
                // This preference is written in onSuccess from isWechatServiceNoBinding. Before
                // any binding result it reads false, so the guide opens in its unbound form.
                boolean bindFlag = PreferenceUtil.getBooleanOrDefault(getActivity(), String.valueOf(AccountPrefs.getWechatBindKey()), false);
                User loginUser = currentUser;
                if (loginUser == null) {
                    return;
                }
                // Both branches come down to openWechatGuide(loginUser, bindFlag), so the
                // preference value is passed straight through as the user_isBind extra.
                if (bindFlag) {
                    openWechatGuide(loginUser, true);
                } else {
                    openWechatGuide(loginUser, false);
                }
                break;
            case R.id.fm_collectPoint:
                reportEvent("myview_point_click");
                if (getActivity() == null) {
                    return;
                }
                // 积分页面地址
                String collectPointUrl = ProtocolConfig.getStaticDomain() +
                        "sportsAppWebViews/webpack/#/points/home";
                String collectPointStr = ResourceUtil.getInstance().getString(R.string.my_collect_point);
                JumpAction collectPointAction = WebViewActivity.createJumpAction(getActivity(), collectPointStr, collectPointUrl);
                JumpActionManager.getInstance().jump(collectPointAction);
                break;
            case R.id.fm_mamboHr:
                // The header shortcut needs an active pedometer, and activeDevice is only set
                // during loadDevices or a connect broadcast, so it does nothing before then.
                if (activeDevice == null) {
                    return;
                }
                Intent mamboIntent = new Intent(getActivity(), DeviceMamboActivity.class);
                mamboIntent.putExtra("deviceId", activeDevice.getId());
                startActivity(mamboIntent);
                reportEvent("model_device_click");
                break;
            case R.id.ivBrandLog:
                if (brandLogoUrl == null) {
                    return;
                }
                reportEvent("myview_brandcustomization_click");
                JumpAction jumpAction = WebViewActivity.createJumpAction(getContext(), null, brandLogoUrl);
                JumpActionManager.getInstance().jump(jumpAction);
                break;
            case R.id.rlAlisp: {
                startActivity(new Intent(activity, AlispBindActivity.class));
                break;
            }
            case R.id.rlTaobaoRank: {
                startActivity((new Intent(activity, TaobaoBindActivity.class)));
                break;
            }
            case R.id.llWeekReport: {
                getActivity().startActivity(WebViewActivity.createIntent(activity, getAppString(R.string.mine_health_report), WebUrls.weeklyUrl));
                break;
            }
            case R.id.tvChangeDataSource: {
                // 事件上报
                if (!dataSourceEditing) {
                    reportEvent("switch_datasources_click");
                } else {
                    reportEvent("cancelswitch_datasources_click");
                }
                // The event is reported with the state before the toggle, so the switch event
                // fires when entering edit mode and the cancel event when leaving it.
                dataSourceEditing = !dataSourceEditing;
                setDataSourceEditing(dataSourceEditing);
                break;
            }
            case R.id.llMafSettingLayout: {
                reportEvent("exercise_heartrate_setup_click");
                // The bound-device check comes first, so a user with no device sees the no-device
                // dialog whatever the value of mafEnabled.
                if (!BleDeviceManager.getInstance().hasBindDevice(CalroviaApplication.getLoginUserId2())) {
                    showMafNoDeviceDialog();
                    return;
                }
                // 筛选出最大心率设置界面
                if (mafEnabled) {
                    startActivity(MafSettingActivity.getStartIntent(getActivity()));
                } else {
                    showMafInsertDialog();
                }
                break;
            }
            case R.id.llAerobicplan:{
                LogicServices.getInstance().getEventReportManager().addCommonEventReport("myview_planning_report");
                jumpIntent = new Intent();
                jumpIntent.setClass(getActivity(), AerobicPlanReportActivity.class);
                startActivity(jumpIntent);
                break;
            }
            case R.id.ll_level: {
                // Logged-out users hit this case only if the row is visible. applyLoggedOutLayout
                // makes its container invisible, and this check adds a second guard.
                if (CalroviaApplication.isLogin()){
                    reportEvent("grow_entry_click");
                    startActivity(new Intent(getActivity(), GrowthPlanNewActivity.class));
                }
                break;
            }
            case R.id.ll_target:{
                LogicServices.getInstance().getEventReportManager().addCommonEventReport("myview_mytarget");
                jumpIntent = new Intent();
                jumpIntent.setClass(getActivity(), MyTargetActivity.class);
                startActivity(jumpIntent);
                break;
            }
            case R.id.ll_group:{
                LogicServices.getInstance().getEventReportManager().addCommonEventReport("myview_mygroup");
                jumpIntent = new Intent();
                jumpIntent.setClass(getActivity(), ActivityGroups.class);
                startActivity(jumpIntent);
            }break;
            case R.id.ll_healthreport:{
                if (getActivity() == null) {
                    return;
                }
                startActivity(WebViewActivity.createIntent(activity, WebUrls.healthReportUrl, true));
                break;
            }
            case R.id.iv_scan: {
                Intent scanIntent = new Intent(getActivity(), DeviceScanActivity.class);
                // The scan screen is told which flow to run through EXTRA_TYPE. This entry always
                // passes 2.
                scanIntent.putExtra(DeviceScanActivity.EXTRA_TYPE, 2);
                startActivity(scanIntent);
                break;
            }
            case R.id.ll_service: {
                startActivity(MyPurchaseActivity.createIntent(getActivity()));
                break;
            }
            case R.id.mine_frq:{
                startActivity(WebViewActivity.createIntent(getActivity(), getString(R.string.title_faq), WebViewActivity.FAQ_URL));
                break;
            }
            default:
                break;
        }
    }

    /**
     * 打开微信
     *
     * @param loginUser
     * @param bindFlag
     */
    private void openWechatGuide(User loginUser, boolean bindFlag) {
        // Returns quietly when the fragment is detached or no user is loaded, so callers need not
        // check. The User is passed as an intent extra, which the compiler accepts only if User is
        // Parcelable or Serializable.
        if (getActivity() == null || loginUser == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), WXGuideActivity.class);
        intent.putExtra("user_extra", loginUser);
        intent.putExtra("user_isBind", bindFlag);
        startActivity(intent);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers three manager observers here, at view creation, and onDestroyView removes the
        // same three. The registrations therefore last as long as the view, not just while the
        // page is resumed.
        rootView = inflater.inflate(R.layout.fragment_mine, container, false);
        LogicServices.getInstance().getSportDeviceManager().registerSyncObserver(this);
        LogicServices.getInstance().getUserManager().addWechatObserver(this);
        LogicServices.getInstance().getStepManagerBase().addStepRecordObserver(this);
        if (getActivity() != null) {
            StatusBarUtils.setDarkMode(getActivity(), true);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogicServices.getInstance().getSportDeviceManager().unregisterSyncObserver(this);
        LogicServices.getInstance().getUserManager().removeWechatObserver(this);
        LogicServices.getInstance().getStepManagerBase().removeStepRecordObserver(this);
    }

    /**
     * 调整title模拟状态栏高度
     */
    private void adjustTitleBarHeight() {
        // Before KitKat this does nothing. From KitKat on, bar_header acts as a spacer of exactly
        // the status bar's height. Its colour depends on isStatusViewShowing, and onHiddenChanged
        // calls this again so the colour follows later changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && this.getView() != null) {
            //设置我的title透明栏
            final View titleBar = this.getView().findViewById(R.id.bar_header);
            if (isStatusViewShowing()) {
                titleBar.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                titleBar.setBackgroundColor(getResources().getColor(R.color.black_title_state));
            }
            ViewGroup.LayoutParams params = titleBar.getLayoutParams();
            params.height = DisplayUtils.getStatusBarHeight(getActivity());
            titleBar.setLayoutParams(params);
        }
    }

    private TextView levelText;
    private LinearLayout levelLayout;
    private RelativeLayout levelContainer;
    private Typeface typeface;

    @Override
    protected void bindViews(View inflate) {
        typeface = CalroviaApplication.getDinCondMediumTypeface();
        titleView = inflate.findViewById(R.id.fragment_mine_title);
        // Mixes the inflate parameter with the rootView field. This works only because
        // createContentView has already assigned rootView to the same inflated layout.
        avatarView = (RoundedImageView) rootView.findViewById(R.id.fm_avatar_riv);
        nameText = (TextView) rootView.findViewById(R.id.fm_name_tv);

        weightContainer = (LinearLayout) rootView.findViewById(R.id.fm_weight_container_ll);
        //个人信息
        userInfoLayout = (RelativeLayout) rootView.findViewById(R.id.fm_userInfo);
        userInfoLayout.setOnClickListener(this);

        // 健康周报
        weekReportView = inflate.findViewById(R.id.llWeekReport);
        weekReportView.setOnClickListener(this);
        //等级
        levelText = (TextView) rootView.findViewById(R.id.tv_level);
        levelText.setTypeface(typeface);
        levelLayout = (LinearLayout) rootView.findViewById(R.id.ll_level);
        levelContainer = (RelativeLayout)rootView.findViewById(R.id.rl_level);
        levelLayout.setOnClickListener(this);
        adjustTitleBarHeight();
        //手机QQ 积分徽章
        qqPromptView = rootView.findViewById(R.id.iv_qq_prompt);
        settingPromptView = rootView.findViewById(R.id.seting_prompt);

        scrollView = (ScrollView) rootView.findViewById(R.id.fm_scrollView);
        deviceListView = (ListView) rootView.findViewById(R.id.listview1);
        // In edit mode, tapping the entry that is already active just leaves edit mode and
        // re-sorts the list. Tapping any other entry asks for confirmation before switching.
        // Outside edit mode the tap opens the device page, and when there is exactly one pedometer
        // it is started for result with code 9999 through the host activity.
        deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (dataSourceEditing) {
                    reportEvent("datasources_item_click");
                    if (deviceItems.get(position).isActiveDevice()) {
                        dataSourceEditing = false;
                        deviceAdapter.setEditMode(dataSourceEditing);
                        Collections.sort(deviceItems);
                        deviceAdapter.notifyDataSetChanged();
                        changeDataSourceText.setText(R.string.change_data_source);
                        return;
                    }
                    showSetActiveDialog(deviceItems.get(position).getDevice());
                    return;
                }
                //普通模式，按原来的点击操作
                Intent mamboIntent = new Intent(getActivity(), DeviceMamboActivity.class);
                mamboIntent.putExtra("deviceId", deviceItems.get(position).getDevice().getId());
                if (null != deviceItems && deviceItems.size() == 1) {
                    getActivity().startActivityForResult(mamboIntent, 9999);
                } else {
                    startActivity(mamboIntent);
                }

            }
        });
        deviceTitleLayout = (RelativeLayout) rootView.findViewById(R.id.rlDeviceTitle);
        changeDataSourceText = (TextView) rootView.findViewById(R.id.tvChangeDataSource);
        changeDataSourceText.setOnClickListener(this);
        // This local Typeface shadows the field, so the ID text uses the bold alternate face while
        // the level text keeps the condensed face set above.
        Typeface typeface = CalroviaApplication.getDinAlternateBoldTypeface();

        idText = (TextView) rootView.findViewById(R.id.fm_id_tv);
        idText.setTypeface(typeface);

        collectPointLayout = (RelativeLayout) rootView.findViewById(R.id.fm_collectPoint);
        collectPointLayout.setOnClickListener(this);
        collectPointText = (TextView) rootView.findViewById(R.id.fm_collectPoint_tv);


        //微信数据
        wechatRankLayout = (RelativeLayout) rootView.findViewById(R.id.fm_wechatRank);
        wechatRankLayout.setOnClickListener(this);
        //QQ数据
        qqRankLayout = (RelativeLayout) rootView.findViewById(R.id.fm_qqRank);
        qqRankLayout.setOnClickListener(this);

        //手机淘宝（淘宝绑定）
        taobaoRankLayout = (RelativeLayout) rootView.findViewById(R.id.rlTaobaoRank);
        taobaoRankLayout.setOnClickListener(this);
        taobaoRankLayout.setVisibility(View.VISIBLE);
        alispLayout = (RelativeLayout) rootView.findViewById(R.id.rlAlisp);
        alispLayout.setOnClickListener(this);
        taobaoBindText = (TextView) rootView.findViewById(R.id.tv_taobao_bangding);

        alispBindText = (TextView) rootView.findViewById(R.id.tv_alisp_bangding);
        //设置
        settingView = rootView.findViewById(R.id.fm_setting);
        settingView.setOnClickListener(this);
        //购买设备
        buyDeviceLayout = rootView.findViewById(R.id.fm_buyDevice_rl);
        buyDeviceLayout.setOnClickListener(this);
        //在线商城
        shoppingMallLayout = rootView.findViewById(R.id.fm_shoppingMall_layout);
        shoppingMallLayout.setOnClickListener(this);


        wechatBindText = (TextView) wechatRankLayout.findViewById(R.id.tv_wechat_bangding);
        qqBindText = (TextView) qqRankLayout.findViewById(R.id.tv_qq_bangding);

        rootView.findViewById(R.id.fm_feedback).setOnClickListener(this);

        brandLogoView = (ImageView) rootView.findViewById(R.id.ivBrandLog);
        brandLogoView.setOnClickListener(this);

        // Reads the static prompt flag once at bind time. onResume checks the flag again and also
        // requires a login.
        if (MainActivityNew.showSettingPrompt) {
            settingPromptView.setVisibility(View.VISIBLE);
        } else {
            settingPromptView.setVisibility(View.GONE);
        }

        healthReportLayout = (LinearLayout)rootView.findViewById(R.id.ll_healthreport);
        aerobicPlanLayout = (LinearLayout) rootView.findViewById(R.id.llAerobicplan);
        targetLayout = (LinearLayout) rootView.findViewById(R.id.ll_target);
        groupLayout = (LinearLayout) rootView.findViewById(R.id.ll_group);
        aerobicPlanLayout.setOnClickListener(this);
        targetLayout.setOnClickListener(this);
        groupLayout.setOnClickListener(this);
        healthReportLayout.setOnClickListener(this);

        // 蒙版view
        assistView = rootView.findViewById(R.id.assistView);
        // Returns true, consuming the touch, only in edit mode and only when the touch falls above
        // or below the list. event.getY() is relative to the overlay while getTop() is relative to
        // the list's parent, so the test assumes the two share a vertical origin.
        assistView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!dataSourceEditing) {
                    return false;
                }
                if (event.getY() < deviceListView.getTop() || event.getY() > (deviceListView.getTop() + deviceListView.getHeight())) {
                    setDataSourceEditing(false);
                    return true;
                }
                return false;
            }
        });
        mafIntervalText = (TextView) rootView.findViewById(R.id.tvMafMineInterval);
        mafSettingLayout = (RelativeLayout) rootView.findViewById(R.id.llMafSettingLayout);
        mafSettingLayout.setOnClickListener(this);

        scanImage = (ImageView) rootView.findViewById(R.id.iv_scan);
        scanImage.setOnClickListener(this);

        serviceLayout = (LinearLayout) rootView.findViewById(R.id.ll_service);
        serviceLayout.setOnClickListener(this);

        memberRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_member);
        addMemberText = (TextView) rootView.findViewById(R.id.tv_addMember);

        //常见问题
        mineFrqText = (TextView) rootView.findViewById(R.id.mine_frq);
        mineFrqText.setOnClickListener(this);

        // Must run after scrollView and memberRecyclerView are found, because it attaches its
        // outside-touch listener to scrollView.
        initMemberList();

        // Runs last because it hides views found earlier in this method. It only ever hides them;
        // nothing in this method shows them again.
        applyLoggedOutLayout(inflate);
    }

    private void applyLoggedOutLayout(View inflate) {
        // 未登录时隐藏需要登录的入口
        if (!CalroviaApplication.isLogin()) {
            View serviceView = inflate.findViewById(R.id.lyApps);
            serviceView.setOnClickListener(this);
            serviceView.setVisibility(View.VISIBLE);
            View rlTitleCollect = ViewUtils.findView(inflate, R.id.rlThird);
            rlTitleCollect.setVisibility(View.GONE);
            healthReportLayout.setVisibility(View.GONE);
            levelContainer.setVisibility(View.INVISIBLE);
            groupLayout.setVisibility(View.GONE);
            collectPointLayout.setVisibility(View.GONE);
            shoppingMallLayout.setVisibility(View.GONE);

            View titleCollect = inflate.findViewById(R.id.rlTitleCollect);
            titleCollect.setVisibility(View.GONE);
            wechatRankLayout.setVisibility(View.GONE);
            taobaoRankLayout.setVisibility(View.GONE);
            alispLayout.setVisibility(View.GONE);
            qqRankLayout.setVisibility(View.GONE);
            aerobicPlanLayout.setVisibility(View.GONE);

        }
    }

    public void refreshViews() {
        // Fetched again on each call, so config changes from the user manager take effect on the
        // next resume or WeChat change. The weekly-report row is driven by config even when logged
        // out, because the login check comes after it.
        appConfig = LogicServices.getInstance().getUserManager().getAppConfigProperties();
        if (null != weekReportView) {
            if (appConfig.isWeekReport()) {
                weekReportView.setVisibility(View.VISIBLE);
            } else {
                weekReportView.setVisibility(View.GONE);
            }
        }


        if (!CalroviaApplication.isLogin()){
            return;
        }

        if (appConfig.isAlispBinding()) {
            alispLayout.setVisibility(View.VISIBLE);
        } else {
            alispLayout.setVisibility(View.VISIBLE);
        }
        if (null != taobaoRankLayout) {
            taobaoRankLayout.setVisibility(View.VISIBLE);
        }

        if (null != shoppingMallLayout) {
            shoppingMallLayout.setVisibility(View.GONE);
        }
        if (null != wechatRankLayout) {
            // Registration happens on every refresh, just before the WeChat row is shown.
            WeChatLauncher.register(getContext());
            wechatRankLayout.setVisibility(View.VISIBLE);

        }
        if (null != qqRankLayout) {
            // The QQ row needs both the config switch and an installed QQ client; if either is
            // missing the row is hidden.
            if (appConfig.isQQsport()) {
                if(QQUtil.getInstance().isQQInstalled()){
                    qqRankLayout.setVisibility(View.VISIBLE);
                }else{
                    qqRankLayout.setVisibility(View.GONE);
                }
            } else {
                qqRankLayout.setVisibility(View.GONE);
            }
        }

        // Until a binding result has arrived, thirdPartyBound is false and only the WeChat label
        // is refreshed from preferences.
        updateWechatQqBinding(thirdPartyBound, null);

        if (getActivity() == null) {
            return;
        }
        // The preference defaults to true, so the badge shows with wider drawable padding (22 dp
        // instead of 10 dp) until the QQ row has been tapped once.
        qqBindingFlag = PreferenceUtil.getBooleanOrDefault(getActivity(), LSConstant.getFirstQqBindingKey(), true);

        if (qqPromptView != null && qqBindText != null) {
            if (qqBindingFlag) {
                qqPromptView.setVisibility(View.VISIBLE);
                qqBindText.setCompoundDrawablePadding(ViewUtils.dp2px(22.0F));
            } else {
                qqPromptView.setVisibility(View.GONE);
                qqBindText.setCompoundDrawablePadding(ViewUtils.dp2px(10.0F));
            }
        }
        requestCollectionPoint();

        updatePurchaseViews(appConfig);

    }

    private void updatePurchaseViews(AppConfigProperties appConfig) {
        // The scan icon and the service row need both the doctor-binding config and a login.
        // Otherwise both are hidden and no purchase sync is started.
        if (appConfig.isBindDoctor() && CalroviaApplication.isLogin()) {
            scanImage.setVisibility(View.VISIBLE);

            // The row is first set from the locally known purchases so the screen does not wait.
            // The sync below then sets it again from the refreshed records. A sync error leaves
            // the first setting in place.
            if (LogicServices.getInstance().getPurchaseManager().hasPurchaseRecords()) {
                serviceLayout.setVisibility(View.VISIBLE);
            } else {
                serviceLayout.setVisibility(View.GONE);
            }
            LogicServices.getInstance().getPurchaseManager().syncPurchaseList(new SyncPurchaseCallback() {
                @Override
                public void onSuccess(List<PurchaseRecord> list) {
                    if (LogicServices.getInstance().getPurchaseManager().hasPurchaseRecords()) {
                        serviceLayout.setVisibility(View.VISIBLE);
                    } else {
                        serviceLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(int i, String s) {

                }
            });
        } else {
            scanImage.setVisibility(View.GONE);
            serviceLayout.setVisibility(View.GONE);
        }
    }

    private RoundedImageView avatarView;
    private TextView nameText;
    /**
     * A snapshot taken in refreshUserInfo. The WeChat click uses it and does nothing while it is
     * null.
     */
    private User currentUser;
    private TextView idText;
    private RelativeLayout collectPointLayout;
    private TextView collectPointText;
    private RelativeLayout wechatRankLayout;
    private RelativeLayout qqRankLayout;
    private RelativeLayout taobaoRankLayout;
    private RelativeLayout alispLayout;
    private View weekReportView;
    private TextView wechatBindText;
    private TextView qqBindText;
    private TextView taobaoBindText;
    private TextView alispBindText;
    private AppConfigProperties appConfig;
    private View settingView;
    private View buyDeviceLayout;
    private View shoppingMallLayout;
    private View qqPromptView;
    private View settingPromptView;
    private View rootView;
    private View titleView;

    private void loadDevices() {
        // Without a logged-in user this returns before touching the views, so rows from a previous
        // call stay on screen.
        if (UserManager.getInstance().getLoginUser() == null) {
            return;
        }
        // 初始化最大心率和强度设置界面
        mafEnabled = LogicServices.getInstance().getSportDeviceManager().isHasMid();
        // The weight rows, deviceItems, activeDevice, pedometerCount and statusViews are all reset
        // before each pass. Repeated calls (resume, unhide, sync done) therefore rebuild
        // everything instead of adding duplicates.
        weightContainer.removeAllViews();
        List<Device> deviceList = BleDeviceManager.getInstance().getDevices(UserManager.getInstance().getLoginUserId());
        deviceItems.clear();
        if (deviceList != null) {
            for (Device device : deviceList) {
                if (device.isPedometer()) {
                    DeviceEntry deviceEntity = new DeviceEntry();
                    deviceEntity.setDevice(device);
                    deviceItems.add(deviceEntity);
                }
            }
        }
        activeDevice = null;
        pedometerCount = 0;
        statusViews.clear();
        if (deviceList != null && deviceList.size() > 0) {
            //体重秤数量
            int weightCount = 0;
            for (Device device : deviceList) {
                if (device.isPedometer()) {
                    pedometerCount++;
                    // If several pedometers were flagged active, the last one in list order wins,
                    // and its id is saved to preferences each time one is found.
                    if (device.isActive()) {
                        activeDevice = device;
                        PreferenceUtils.saveActiveDeviceId(activeDevice.getId());
                    }
                    continue;
                }
                if (device.isWeight()) {
                    weightCount++;
                    // Both branches add the same melody row, so every scale gets one row whatever
                    // the counters say.
                    if (weightCount == 1 && pedometerCount == 0) {
                        addMelodyDeviceView(device, false);

                    } else {
                        addMelodyDeviceView(device, false);
                    }
                    continue;
                }

                // Devices that are neither pedometer nor scale are matched by product type code:
                // "08" gets a blood-pressure row and "11" an Alipay-style row. Any other code gets
                // no row.
                if ("08".equals(device.getProductTypeCode())) {
                    addBloodPressureDeviceView(device, false);
                    continue;
                }
                if ("11".equals(device.getProductTypeCode())) {
                    addAlipayDeviceView(device, false);
                    continue;
                }
            }
            // The section title appears whenever the user has any device, even if no row was built
            // for it.
            deviceTitleLayout.setVisibility(View.VISIBLE);
        } else {
            deviceTitleLayout.setVisibility(View.GONE);
        }
        // Sorted with DeviceEntry's natural order. The same sort is repeated after each
        // connect-state change, so the order can move as states change.
        Collections.sort(deviceItems);
        // The adapter is created once, over deviceItems, on the first pass; later passes only
        // notify it.
        if (deviceAdapter == null) {
            deviceAdapter = new DeviceListAdapter(getActivity(), deviceItems);
            deviceListView.setAdapter(deviceAdapter);
        } else {
            deviceAdapter.notifyDataSetChanged();
        }
        // Copies the manager's current connect state into the active entry so the list does not
        // wait for the next broadcast.
        if (activeDevice != null && deviceAdapter.getActiveEntry() != null) {
            DeviceConnectState connectState = BleDeviceManager.getInstance().getConnectState(activeDevice.getId());
            deviceAdapter.getActiveEntry().setConnectState(connectState);
            deviceAdapter.notifyDataSetChanged();
        }
        refreshActiveDeviceState();
        // With two pedometers this shows; with zero or one it hides.
        changeDataSourceText.setVisibility(pedometerCount > 1 ? View.VISIBLE : View.GONE);

        // No stored interval hides the text. Type 0 uses the stored bounds unless either is zero,
        // in which case it falls back to getLimit180Range; for example start 0 and end 150 shows
        // the fallback range. Any other type shows the custom-interval label.
        MAFCustomInterval mafDeviceEntry = MafIntervalStore.getInstance().loadInterval(getActivity());
        if (null == mafDeviceEntry) {
            mafIntervalText.setVisibility(View.GONE);
        } else {
            int[] mafArray = HeartRateUtils.getLimit180Range();

            if (mafDeviceEntry.getMafType() == 0) {
                //智能区间心率
                if (mafDeviceEntry.getMafStartMafValue() == 0 || mafDeviceEntry.getMafEndMafValue() == 0) {
                    mafIntervalText.setText(String.format(getAppString(R.string.maf_fragment_maf_interval_text), String.valueOf(mafArray[0]), String.valueOf(mafArray[1])));
                } else {
                    mafIntervalText.setText(String.format(getAppString(R.string.maf_fragment_maf_interval_text), String.valueOf(mafDeviceEntry.getMafStartMafValue()), String.valueOf(mafDeviceEntry.getMafEndMafValue())));
                }

            } else {
                //自定义区间心率
                mafIntervalText.setText(getAppString(R.string.maf_setting_custom_interval));
            }

        }


    }

    /**
     * Returns quietly for null. Every caller in this class passes isEnd false, so the divider line
     * is always shown. The row opens the Alipay details page for this device's id.
     */
    private void addAlipayDeviceView(Device device, boolean isEnd) {
        if (device == null) {
            return;
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.listitem_device_weight, null);
        TextView deviceNameView = (TextView) view.findViewById(R.id.ldw_fm_melody);
        ImageView deviceIcon = (ImageView) view.findViewById(R.id.ldw_icon_iv);
        View viewLine = view.findViewById(R.id.viewLine);

        deviceNameView.setText(device.getName());
        if (isEnd) {
            viewLine.setVisibility(View.GONE);
        } else {
            viewLine.setVisibility(View.VISIBLE);
        }
        ImageUtils.displayImage(device.getDefaultImgUrl(), deviceIcon, DeviceBindUtils.getDeviceIcon(device));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DeviceAlipayDetailsActivity.class);
                intent.putExtra("deviceId", device.getId());
                startActivity(intent);
            }
        });
        weightContainer.addView(view);
    }

    /**
     * Built from the same row layout as the scale rows but without a connect-state label; the
     * click opens the blood-pressure page for this device id.
     */
    private void addBloodPressureDeviceView(Device device, boolean isEnd) {
        if (device == null) {
            return;
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.listitem_device_weight, null);
        TextView deviceNameView = (TextView) view.findViewById(R.id.ldw_fm_melody);
        ImageView deviceIcon = (ImageView) view.findViewById(R.id.ldw_icon_iv);
        View viewLine = view.findViewById(R.id.viewLine);

        deviceNameView.setText(device.getName());
        if (isEnd) {
            viewLine.setVisibility(View.GONE);
        } else {
            viewLine.setVisibility(View.VISIBLE);
        }
        ImageUtils.displayImage(device.getDefaultImgUrl(), deviceIcon, DeviceBindUtils.getDeviceIcon(device));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(DeviceBPActivity.createIntent(getActivity(), device.getId()));
            }
        });
        weightContainer.addView(view);
    }

    /**
     * The pedometer currently flagged active. loadDevices sets it, and a CONNECTED_SUCCESS
     * broadcast replaces it with the manager's active device.
     */
    private Device activeDevice = null;

    /**
     * Works only while the active device is connected. It first paints the cached voltage pair,
     * where index 0 is the voltage and index 1 the status code, and then asks for a fresh reading
     * that arrives through updateVoltage.
     */
    private void refreshActiveDeviceState() {
        if (activeDevice == null) {
            return;
        }
        DeviceConnectState connectState = BleDeviceManager.getInstance().getConnectState(activeDevice.getId());
        if (connectState == null) {
            return;
        }
        if (connectState == DeviceConnectState.CONNECTED_SUCCESS) {
            int[] statusArray = LogicServices.getInstance().getSportDeviceManager().getCacheVoltageStatus(activeDevice.getId());
            if (statusArray != null) {
                updateVoltage(statusArray[0], statusArray[1]);
            }
            LogicServices.getInstance().getSportDeviceManager().checkDeviceVoltageStatus(activeDevice.getId(), new IntResultCallback() {
                @Override
                public void onResult(int voltage, int statusCode) {
                    updateVoltage(voltage, statusCode);
                }
            });
        }
    }


    private void updateVoltage(final int voltage, final int statusCode) {
        // Callbacks may come from non-UI threads, so the adapter update is posted to the main
        // looper. It is posted at the front of the queue and checks activeDevice and its connect
        // state again when it runs, because either may have changed since the post.
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                if (activeDevice == null) {
                    return;
                }
                DeviceConnectState connectState = BleDeviceManager.getInstance().getConnectState(activeDevice.getId());
                if (connectState == null) {
                    return;
                }
                deviceAdapter.setStatusCode(statusCode);
                if (deviceAdapter.getActiveEntry() != null) {
                    deviceAdapter.getActiveEntry().setVoltage(voltage);
                }
                deviceAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Bluetooth being off outranks the device state, so the text shows unconnected. Otherwise
     * CONNECTED_SUCCESS shows success, and any other non-null state shows trying to connect.
     */
    public void updateConnectStateText(DeviceConnectState connectState, TextView tvDeviceConnect) {
        if (tvDeviceConnect == null) {
            return;
        }

        if (connectState == null) {
            return;
        }

        if (!BleDeviceManager.getInstance().isBleEnabled()) {
            tvDeviceConnect.setText(R.string.hint_connect_state_unconnect);

        } else if (connectState == DeviceConnectState.CONNECTED_SUCCESS) {

            tvDeviceConnect.setText(R.string.hint_connect_state_success);
        } else {
            tvDeviceConnect.setText(R.string.hint_connect_state_try_connecting);
        }


    }

    /**
     * Walks every connect-state label registered by addMelodyDeviceView and re-reads each device's
     * state from the manager.
     */
    private void updateStatusViews() {
        if (statusViews.size() > 0) {
            for (String deviceId : statusViews.keySet()) {

                DeviceConnectState connectState = BleDeviceManager.getInstance().getConnectState(deviceId);
                updateConnectStateText(BleDeviceManager.getInstance().getConnectState(deviceId), statusViews.get(deviceId));
            }
        }

    }

    private void addMelodyDeviceView(Device device, boolean isEnd) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.listitem_device_weight, null);
        TextView deviceNameView = (TextView) view.findViewById(R.id.ldw_fm_melody);
        TextView deviceConnect = (TextView) view.findViewById(R.id.deviceConnect);
        ImageView deviceIcon = (ImageView) view.findViewById(R.id.ldw_icon_iv);
        View viewLine = view.findViewById(R.id.viewLine);
        deviceNameView.setText(device.getName());

        // A live connect-state label is added only when the setting is on and the device supports
        // it. It is stored in statusViews under the device id so later broadcasts can update it.
        if (SettingActivity.isConnectStateEnabled() && BleDeviceManager.getInstance().isConnectStateSupported(device)) {
            statusViews.put(device.getId(), deviceConnect);
            deviceConnect.setVisibility(View.VISIBLE);

            updateConnectStateText(BleDeviceManager.getInstance().getConnectState(device.getId()), deviceConnect);
        }

        // Interconnection devices with an empty name get the generic device label instead of a
        // blank row.
        if (device.getSaleType() == SaleType.InterConnection) {
            if (TextUtils.isEmpty(device.getName())) {
                deviceNameView.setText(R.string.lifesence_device);
            }
        }
        if (isEnd) {
            viewLine.setVisibility(View.GONE);
        } else {
            viewLine.setVisibility(View.VISIBLE);
        }
        // The image URL is given a 40 dp by 40 dp size before loading, and DeviceBindUtils
        // supplies the fallback icon.
        ImageUtils.displayImage(TextFormatUtils.appendImageSize(device.getDefaultImgUrl(), DensityUtils.dp2px(getActivity(), 40.0F), DensityUtils.dp2px(getActivity(), 40.0F)), deviceIcon, DeviceBindUtils.getDeviceIcon(device));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mamboIntent = new Intent(getActivity(), DeviceMelodyActivity.class);
                mamboIntent.putExtra("deviceId", device.getId());
                startActivity(mamboIntent);
            }
        });
        weightContainer.addView(view);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        adjustTitleBarHeight();
        // Becoming visible again reloads devices, points, device info and members from the
        // network. Hiding only re-adjusts the title bar.
        if (!hidden) {
            loadDevices();
            requestCollectionPoint();
            LogicServices.getInstance().getSportDeviceManager().syncDeviceinfo();
            fetchMembers();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            // the older main.MainActivity hosts this page too; its Mine tab is this page alone
            if (!(getActivity() instanceof MainActivityNew) || ((MainActivityNew) getActivity()).getCurrentTabIndex() == 3) {
                if (CalroviaApplication.isLogin()) {
                    loadBrandLogo();
                    UserManager.getInstance().check3rdBindings(FragmentMine.this);
                }
                loadDevices();
            }
        }
        // These two registrations, the receiver and the polling are the resume-time set that
        // onPause undoes.
        LogicServices.getInstance().getSportDeviceManager().addBluetoothStateChangedObserver(this);
        LogicServices.getInstance().getSportDeviceManager().registerDeviceStatusChange(this);

        if (getActivity() instanceof MainActivityNew) {
            ((MainActivityNew) getActivity()).getCurrentTabIndex();
        }

        if (MainActivityNew.showSettingPrompt && CalroviaApplication.isLogin()) {
            settingPromptView.setVisibility(View.VISIBLE);
        } else {
            settingPromptView.setVisibility(View.GONE);
        }

        // The user info comes before refreshViews so currentUser and the binding labels are fresh
        // when the visibility rules run.
        refreshUserInfo();
        refreshViews();
        // A new receiver object is made on every resume. onPause unregisters the current one, so
        // only one is ever registered.
        registerDeviceReceiver();
        startStatusPolling();

        // Any leftover delete mode in the member list is cancelled on return to the page.
        memberAdapter.setNormalMode(true);
    }

    private void loadBrandLogo() {
        if (!CalroviaApplication.isLogin()) {
            brandLogoView.setVisibility(View.GONE);
            return;
        }
        // The work is posted to HandlerHolder's handler. The context is checked again inside
        // because the fragment may have detached by the time it runs.
        HandlerHolder.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                Context context = getContext();
                if (context == null) {
                    return;
                }
                long lastUid = PreferenceUtil.getLongOrDefault(context, "userId", 0L);
                long currentUid = CalroviaApplication.getLoginUserId2();
                // The cache is shown only if the user id saved by onLoadSuccess matches the
                // current login, so another account's logo never appears. A fresh request follows
                // in both branches.
                if (lastUid != 0 && lastUid == currentUid) {
                    //同一用户，先显示缓存的品牌图
                    BrandLogoInfo logoInfoCache = LogicServices.getInstance().getBrandLogoManager().getBrandLogoInfoFromCache();
                    if (logoInfoCache != null) {
                        String logoUrl = logoInfoCache.getLogoUrl();
                        brandLogoUrl = logoInfoCache.getBrandUrl();
                        brandLogoLink = logoInfoCache.getBrandName();
                        ImageUtils.loadImage(logoUrl, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {
                                Log.d("BrandLogo", "onLoadingFailed: s=" + s);
                                Log.d("BrandLogo", "onLoadingFailed: failReason=" + failReason);
                            }

                            @Override
                            public void onLoadingComplete(String s, View view, final Bitmap bitmap) {
                                if (bitmap == null) {
                                    return;
                                }
                                Log.d("BrandLogo", "onLoadingComplete: bitmap=" + bitmap);
                                int width = DisplayUtils.getScreenWidth(getActivity());
                                Bitmap resultBitmap = null;
                                int bitmapWidth = bitmap.getWidth();
                                int bitmapHeight = bitmap.getHeight();
                                // A 750 by 200 image is scaled to screen width keeping its ratio;
                                // for a 1080 px screen that is 1080 * 200 / 750 = 288 px high. Any
                                // other size is stretched to screen width by a fixed 288 px.
                                if (bitmapWidth == 750 && bitmapHeight == 200) {
                                    int expectedHeight = width * bitmapHeight / bitmapWidth;
                                    try {
                                        resultBitmap = Bitmap.createScaledBitmap(bitmap, width, expectedHeight, true);
                                    } catch (Exception e) {
                                        Log.d("BrandLogo", "run: create new bitmap failed ");
                                    }
                                } else {
                                    resultBitmap = Bitmap.createScaledBitmap(bitmap, width, 288, true);
                                }
                                // If scaling threw, resultBitmap is still null and the logo view
                                // is cleared. The image is set on the main thread because this
                                // listener is not assumed to run there.
                                final Bitmap finalBitmap = resultBitmap;
                                CalroviaApplication.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        brandLogoView.setImageBitmap(finalBitmap);
                                    }
                                });
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {
                                Log.d("BrandLogo", "onLoadingCancelled: s=" + s);
                            }
                        });
                    }

                    //重新请求，以便更新。
                    LogicServices.getInstance().getBrandLogoManager().getBrandLogoInfo(CalroviaApplication.getLoginUserId2(), FragmentMine.this);
                } else {
                    LogicServices.getInstance().getBrandLogoManager().getBrandLogoInfo(CalroviaApplication.getLoginUserId2(), FragmentMine.this);
                }
            }
        });
    }


    @Override
    public boolean needsRefresh() {
        if (dataSourceEditing) {
            setDataSourceEditing(false);
            return true;
        }
        return false;
    }


    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // Resets the title background to fully opaque each time the page becomes visible.
        if (visible && titleView != null && titleView.getBackground() != null) {
            titleView.getBackground().setAlpha(255);
        }
    }


    ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Maps device id to the connect-state label of a scale row. It is cleared on each loadDevices
     * and read by the broadcast receiver through updateStatusViews.
     */
    private HashMap<String, TextView> statusViews = new HashMap<>();

    private void startStatusPolling() {
        if (activeDevice == null) {
            return;
        }
        // Polls every 20000 ms with this fragment as the callback, so readings arrive through
        // onResult. Nothing starts if loadDevices has not found an active pedometer.
        BleDeviceManager.getInstance().startStatusPolling(activeDevice.getId(), this, 20000L);
    }

    private void stopStatusPolling() {
        if (activeDevice == null) {
            return;
        }
        BleDeviceManager.getInstance().stopStatusPolling(activeDevice.getId());
    }

    @Override
    public void onResult(final int voltage, final int statusCode) {
        updateVoltage(voltage, statusCode);
    }

    private void refreshUserInfo() {
        // A missing login user leaves the header as it was.
        currentUser = UserManager.getInstance().getLoginUser();
        if (currentUser == null) {
            return;
        }
        updateBindingTexts();

        levelText.setText(String.valueOf(LogicServices.getInstance().getUserGrowthManager().getGrowthLevel()));
        ImageUtils.displayImage(TextFormatUtils.appendDefaultImageSize(currentUser.getHeadImg()), avatarView, R.mipmap.img_head);
        if (currentUser.getName() != null) {
            nameText.setText(currentUser.getName());

            if (currentUser.getName().contains("..test..")) {
                if (!AppConfig.isDebugMode()) {
                    AppConfig.setDebugMode(true);
                    ConfigStoreProvider.getInstance().put("debug", "true");
                    LogWriter.logDirectory = LogFileUtils.getLogDirectory();
                    UserManager.getInstance().initNetworkLog(FileUtils.createDirectory(LogFileUtils.getLogDirectory()), HandlerHolder.getInstance().getHandler());
                }
            }

        }
        // The point text comes from the value requestCollectionPoint saved, defaulting to 0 until
        // a request has succeeded.
        idText.setText(String.format(getAppString(R.string.user_id_formate), currentUser.getCalroviaId()));

        collectPointText.setText(PreferenceUtils.getCollectionPoint(0) + getAppString(R.string.mine_point_unit));
    }

    @Override
    public void onPause() {
        super.onPause();
        LogicServices.getInstance().getSportDeviceManager().removeBluetoothStateChangedObserver(this);
        if (getActivity() != null) {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is why the call is wrapped.
            try {
                getActivity().unregisterReceiver(deviceStatusReceiver);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        LogicServices.getInstance().getSportDeviceManager().unregisterDeviceStatusChange(this);
        stopStatusPolling();
    }

    @Override
    public void onWeightSucceed(double weight) {

    }

    public void requestCollectionPoint() {
        Log.e(tag, "getCollectionPoint() called with: ");
        if (pointLoading) {
            return;
        }
        pointLoading = true;
        LogicServices.getInstance().getCollectionPointManager().getPoint(new CollectionPointListener() {
            @Override
            public void onGetPointSuccess(int point) {
                // Negative balances are shown and saved as 0; for example -5 is shown as 0
                // followed by the point unit.
                if (point <= 0) {
                    point = 0;
                }
                try {
                    // The in-flight flag is cleared first, so a later failure in the text update
                    // cannot block future requests.
                    pointLoading = false;
                    PreferenceUtils.saveCollectionPoint(point);
                    collectPointText.setText(point + getAppString(R.string.mine_point_unit));
                } catch (Exception ex) {
                    if (collectPointText != null) {
                        collectPointText.setText(point + getAppString(R.string.mine_point_unit));
                    }
                }
            }

            @Override
            public void onGetPointFailFailed(String errMsg, int errCode) {
                pointLoading = false;
                Log.e(tag, "onGetPointFailFailed() called with: errMsg = [" + errMsg + "], errCode = [" + errCode + "]");
            }
        });
    }

    @Override
    protected void initViews2() {
        refreshMembers();
    }

    @Override
    public void onSuccess(ThirdPartyBinding thirdPartyBinding) {

        if (thirdPartyBinding == null) {
            return;
        }
        updateBindingTexts();
        wechatNoBinding = thirdPartyBinding.isWechatServiceNoBinding();
        thirdPartyBound = true;
        updateWechatQqBinding(thirdPartyBound, thirdPartyBinding);
        if (getActivity() == null) {
            return;
        }
        PreferenceUtil.putBoolean(getActivity(), String.valueOf(AccountPrefs.getWechatBindKey()), thirdPartyBinding.isWechatServiceNoBinding());

        PreferenceUtil.putBoolean(getActivity(), LSConstant.getQqBindingStateKey(), thirdPartyBinding.isQqBinding());
    }

    /**
     * Taobao and the Alisp entry are read from AccountPrefs and do not depend on the binding
     * callback.
     */
    private void updateBindingTexts() {
        if (AccountPrefs.isTaobaoBound()) {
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

    /** Shows the stored QQ/WeChat binding state again (after the QQ login has expired). */
    public void refreshQqBinding() {
        // Before any binding result has arrived, thirdPartyBound is false and only the WeChat text
        // changes.
        updateWechatQqBinding(thirdPartyBound, null);
    }

    private void updateWechatQqBinding(boolean sync, ThirdPartyBinding callBackData) {
        if (getActivity() == null) {
            return;
        }
        // With sync and no data, both labels come from preferences. With sync and data, both come
        // from the result. Without sync, only WeChat is set from preferences and the QQ label and
        // firstBindQq are left alone.
        if (sync) {
            if (callBackData == null) {
                boolean bindFlag = PreferenceUtil.getBooleanOrDefault(getActivity(), String.valueOf(AccountPrefs.getWechatBindKey()), false);
                if (bindFlag) {
                    wechatBindText.setText(getAppString(R.string.already_bind_device));
                } else {
                    wechatBindText.setText(getAppString(R.string.wx_to_bind));
                }
                boolean qqBindFlag = PreferenceUtil.getBooleanOrDefault(getActivity(), LSConstant.getQqBindingStateKey(), false);
                if (qqBindFlag) {
                    qqBindText.setText(R.string.already_bind_device);
                    firstBindQq = false;
                } else {
                    qqBindText.setText(R.string.no_bind_device);
                    firstBindQq = true;
                }
            } else {
                if (callBackData.isWechatServiceNoBinding()) {
                    wechatBindText.setText(getAppString(R.string.already_bind_device));
                } else {
                    wechatBindText.setText(getAppString(R.string.wx_to_bind));
                }

                if (callBackData.isQqBinding()) {
                    qqBindText.setText(R.string.already_bind_device);
                    firstBindQq = false;
                } else {
                    qqBindText.setText(R.string.no_bind_device);
                    firstBindQq = true;
                }
            }
        } else {
            boolean bindFlag = PreferenceUtil.getBooleanOrDefault(getActivity(), String.valueOf(AccountPrefs.getWechatBindKey()), false);
            if (bindFlag) {
                wechatBindText.setText(getAppString(R.string.already_bind_device));
            } else {
                wechatBindText.setText(getAppString(R.string.wx_to_bind));
            }
        }
    }


    @Override
    public void onTargetStepLoaded(int weekTarget, int monthTarget, double calorie, double distance) {

    }

    @Override
    public void onTargetSucceed(double targetWeight, double currentWeight, int fatSign, long time) {
        // The target weight is stored even when detached. The other values need a context and are
        // skipped if the fragment has detached.
        WeightSyncStore.setTargetWeight(CalroviaApplication.getLoginUserId2(), targetWeight);
        if (getContext() == null) {
            return;
        }
        PreferenceUtil.putString(getContext(), LSConstant.KEY_CURRENT_WEIGHT, currentWeight + "");
        PreferenceUtil.putInt(getContext(), LSConstant.KEY_FAT_SIGN, fatSign);
        PreferenceUtil.putLong(getContext(), LSConstant.KEY_WEIGHT_TIME, time);
    }

    @Override
    public void onFailed(int errorCode, String message) {

    }

    /**
     * 设置数据源显示或隐藏
     *
     * @param show
     */
    private void setDataSourceEditing(boolean show) {
        // Needs deviceAdapter, which exists only after loadDevices has run with a logged-in user.
        // The edit control appears only after such a pass.
        dataSourceEditing = show;
        deviceAdapter.setEditMode(dataSourceEditing);
        Collections.sort(deviceItems);
        deviceAdapter.notifyDataSetChanged();
        if (dataSourceEditing) {
            changeDataSourceText.setText(R.string.cancel);
        } else {
            changeDataSourceText.setText(R.string.change_data_source);
        }
        assistView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private BroadcastReceiver deviceStatusReceiver;

    private void registerDeviceReceiver() {
        IntentFilter deviceFilter = new IntentFilter();
        deviceFilter.addAction(DeviceActionConst.ACTION_DEVICE_CONNECT_STATE);
        deviceStatusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (!TextUtils.isEmpty(action)) {
                    if (DeviceActionConst.ACTION_DEVICE_CONNECT_STATE.equals(action)) {
                        // Every broadcast first refreshes all scale status labels, whichever
                        // device it concerns.
                        updateStatusViews();

                        DeviceConnectState deviceConnectState = (DeviceConnectState) intent.getSerializableExtra("DEVICE_CONNECT_STATE");
                        String connectStateMac = intent.getStringExtra("DEVICE_MAC");
                        if (deviceConnectState == DeviceConnectState.CONNECTED_SUCCESS) {
                            // A new connection may mean a different active device, so it is looked
                            // up again before the MAC comparison.
                            activeDevice = BleDeviceManager.getInstance().getActiveDevice(CalroviaApplication.getLoginUserId2());
                        }
                        // Only broadcasts whose MAC matches the active device, ignoring case,
                        // update the pedometer list.
                        if (activeDevice != null && activeDevice.getMac().equalsIgnoreCase(connectStateMac)) {
                            if (!TextUtils.isEmpty(connectStateMac) && deviceAdapter != null) {
                                DeviceEntry deviceEntity = deviceAdapter.getActiveEntry();

                                if (deviceEntity != null) {

                                    deviceEntity.setConnectState(deviceConnectState);
                                    Collections.sort(deviceItems);
                                    if (deviceConnectState == DeviceConnectState.CONNECTED_SUCCESS) {
                                        // On connect the status code is reset to -1 before the
                                        // battery is read again, so the stale code is not shown
                                        // meanwhile.
                                        deviceAdapter.setStatusCode(-1);
                                        refreshActiveDeviceState();
                                    }
                                    deviceAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }


                }
            }
        };

        try {
            getActivity().registerReceiver(deviceStatusReceiver, deviceFilter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * 数据同步完成
     */
    @Override
    public void onRefresh() {
        Log.i("SyncLog", "FragmentMine syncDeviceSucceed");
        // Sync can finish after the view is gone, so the reload is skipped then.
        if (this.getView() != null) {
            loadDevices();
            refreshActiveDeviceState();
        }
    }

    /**
     * 设备的基本状态
     *
     * @param deviceStatus
     */
    @Override
    public void onStatusChanged(DeviceStatus deviceStatus) {
        // The payload is not used; the active entry's connect state is read again from the
        // manager.
        if (getActivity() == null || deviceAdapter == null || deviceAdapter.getActiveEntry() == null || deviceAdapter.getActiveEntry().getDevice() == null) {
            return;
        }

        DeviceConnectState deviceConnectState = BleDeviceManager.getInstance().getConnectState(deviceAdapter.getActiveEntry().getDevice().getId());
        DeviceEntry deviceEntity = deviceAdapter.getActiveEntry();
        deviceEntity.setConnectState(deviceConnectState);
        Collections.sort(deviceItems);
        deviceAdapter.notifyDataSetChanged();

    }


    @Override
    public void onWechatChanged() {
        // Changes while paused are dropped here, because onResume runs refreshViews anyway.
        if (isPageResumed()) {
            refreshViews();
        }
    }

    @Override
    public void onStepRecordChanged() {
        // A new step record triggers a fresh battery reading for the active device.
        refreshActiveDeviceState();
    }

    //*****************家人
    private RecyclerView memberRecyclerView;
    private MemberAdater memberAdapter;
    private List<MemberBean> memberList;
    private TextView addMemberText;
    private TextView mineFrqText;
    /**
     * 是否是普通模式，长按切换到删除模式
     */
    private boolean memberNormalMode = true;

    /**
     * Reads and writes the fragment's memberNormalMode directly, so the fragment's click handling
     * and the row binding share one mode flag.
     */
    public class MemberAdater extends BaseQuickAdapter<MemberBean, BaseViewHolder> {

        public MemberAdater(@Nullable List<MemberBean> data) {
            super(R.layout.item_member, data);
        }

        /**
         * 设置为普通模式，比如状态切换或者点击列表时，都需要设置为普通模式
         *
         * @param memberNormalMode
         */
        public void setNormalMode(boolean memberNormalMode) {
            // Skips redundant redraws. The scroll view's touch listener calls setNormalMode(true)
            // on every touch event.
            if (memberNormalMode == FragmentMine.this.memberNormalMode) {
                return;
            }
            FragmentMine.this.memberNormalMode = memberNormalMode;
            notifyDataSetChanged();
        }

        /**
         * 在普通和删除模式间切换
         */
        public void toggleMode() {
            // Long press flips the mode, so a second long press returns to normal.
            FragmentMine.this.memberNormalMode = !FragmentMine.this.memberNormalMode;
            notifyDataSetChanged();
        }

        @Override
        protected void convert(BaseViewHolder helper, MemberBean item) {
            convertMember(helper, item);
        }

        protected void convertMember(BaseViewHolder helper, final MemberBean member) {
            ImageUtils.displayImage(member.getHeadImgurl(), (ImageView) helper.getView(R.id.iv_icon), R.mipmap.icon_member);
            helper.setText(R.id.tv_name, member.getNickname());
            helper.addOnClickListener(R.id.iv_delete);
            // The delete icon shows only in delete mode, and the message badge only in normal
            // mode.
            helper.getView(R.id.iv_delete).setVisibility(memberNormalMode ? View.GONE : View.VISIBLE);
            helper.getView(R.id.tv_msg_num).setVisibility(memberNormalMode ? View.VISIBLE : View.GONE);
            if (memberNormalMode) {
                int size = LogicServices.getInstance().getMemberManager().getBpNum(member.getUserId());
                // The count is hidden at 0 or less, shown as-is from 1 to 99, and capped, for
                // example 120 becomes "99+".
                if (size <= 0) {
                    helper.getView(R.id.tv_msg_num).setVisibility(View.GONE);
                } else if (size <= 99) {
                    helper.setText(R.id.tv_msg_num, "" + size);
                } else {
                    helper.setText(R.id.tv_msg_num, "99+");
                }
            }
        }
    }

    private void initMemberList() {
        memberRecyclerView.setVisibility(View.VISIBLE);
        addMemberText.setVisibility(View.VISIBLE);
        addMemberText.setOnClickListener(this);
        LinearLayoutManager linearLayout = new LinearLayoutManager(activity);
        linearLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        memberRecyclerView.setLayoutManager(linearLayout);
        // A placeholder list so the adapter has data at once. loadCachedMembers later reassigns
        // memberList and hands it to the adapter with setNewData.
        memberList = new ArrayList<MemberBean>();
        memberAdapter = new MemberAdater(memberList);
        memberAdapter.openLoadAnimation(1);
        memberRecyclerView.setAdapter(memberAdapter);
        //用于响应点击列表以外区域，切换回普通模式
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the scroll view leaves delete mode. Returning false lets the scroll
                // go on.
                memberAdapter.setNormalMode(true);
                return false;
            }
        });
        memberAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // In delete mode a row tap only returns to normal mode, so no detail page opens by
                // accident.
                if (memberNormalMode) {
                    reportEvent("familyaccount_members_click");
                    startActivity(MemberDetailActivity.newIntent(activity, memberList.get(position)));
                } else {
                    memberAdapter.setNormalMode(true);
                }

            }
        });
        memberAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // 长按时切换到删除模式
                memberAdapter.toggleMode();
                return false;
            }
        });
        memberAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                //删除
                if (view.getId() == R.id.iv_delete) {
                    // The dialog's cancel slot carries the delete label and the listener that
                    // deletes, while the confirm slot carries the cancel label.
                    DialogHelper.getInstance().showConfirmDialog(new CommonDialog.Builder(activity).setMessage(getString(R.string.member_delete_warning)).setConfirmText(getString(R.string.cancel)).setCancelText(getAppString(R.string.delete)).setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogHelper.getInstance().showLoading(activity);
                            LogicServices.getInstance().getMemberManager().deleteMember(memberList.get(position).getId(), new DeleteMemberCallback() {
                                @Override
                                public void onDeleteSuccess() {
                                    DialogHelper.getInstance().resetDialogs();
                                    // Removes by the position captured when the delete icon was
                                    // tapped.
                                    memberList.remove(position);
                                    memberAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onDeleteFailure(int code, String message) {
                                    DialogHelper.getInstance().resetDialogs();
                                    ToastUtils.showGroupTipsSafely(activity, message);
                                }
                            });
                        }
                    }).build());
                }
            }
        });
        LogicServices.getInstance().getMemberManager().addChangeObserver(new MemberChangeObserver() {
            @Override
            public void onMemberSaved(MemberBean member) {
                // A saved member triggers a full cache-then-network reload.
                refreshMembers();
            }

            @Override
            public void onMemberDeleted(String id) {
                // Removes every entry with the deleted id, so duplicates are cleared too.
                Iterator<MemberBean> iterator = memberList.iterator();
                while (iterator.hasNext()) {
                    MemberBean next = iterator.next();
                    if (next.getId().equals(id)) {
                        iterator.remove();
                    }
                }
                memberAdapter.notifyDataSetChanged();
            }

            @Override
            public void onBpMsgChanged() {
                // Re-binds all rows so the blood-pressure message badges are counted again.
                memberAdapter.setNewData(memberList);
            }

            @Override
            public void onBpRecordReceived(BpRecord record) {

            }
        });
    }

    public void addMember(MemberBean member) {
        // Null is ignored. The member is appended locally without a network refresh.
        if (member != null) {
            memberList.add(member);
            memberAdapter.notifyDataSetChanged();
        }
    }

    private void refreshMembers() {
        loadCachedMembers();
        fetchMembers();
    }

    private void fetchMembers() {
        // On failure the current list is left as it is.
        LogicServices.getInstance().getMemberManager().getMembers(new MembersCallback() {
            @Override
            public void onMembersLoaded(List<MemberBean> members) {
                memberList.clear();
                memberList.addAll(members);
                memberAdapter.notifyDataSetChanged();
            }

            @Override
            public void onMembersFailure(int code, String message) {

            }
        });
    }

    private void loadCachedMembers() {
        memberList = LogicServices.getInstance().getMemberManager().getCacheMembers();
        memberAdapter.setNewData(memberList);
    }

    @Override
    public void onQQBound(String deviceId) {

    }

    @Override
    public void onLoadSuccess(BrandLogoInfo info) {
        // Stores the current uid under the same key that loadBrandLogo compares. A uid of 0 is
        // never stored, which matches loadBrandLogo's own non-zero check.
        long uid = CalroviaApplication.getLoginUserId2();
        Context applicationContext = CalroviaApplication.getInstance().getApplicationContext();
        if (applicationContext == null || uid == 0) {
            return;
        }
        PreferenceUtil.putLong(applicationContext, "userId", uid);
    }

    @Override
    public void onLoadFailed(String message, int code) {

    }

    @Override
    public void onTargetStepSet(int targetStep) {

    }

    @Override
    public void onSetTargetStepError(int errorCode, String message) {

    }

    @Override
    public void onGetTargetStepError(int errorCode, String message) {

    }

    @Override
    public void onQQBindError(String message, int code) {

    }

    @Override
    public void onGetFail(int errorCode, String message) {

    }

    @Override
    public void onSetFail(int errorCode, String message) {

    }

    @Override
    public void onIndexChanged(int mIndex) {
        // Only index values 12 and 10 redraw the device list; any other index is ignored.
        if (mIndex == 12 || mIndex == 10) {
            if (deviceAdapter != null) {
                deviceAdapter.notifyDataSetChanged();
            }
        }
    }

    private void showMafNoDeviceDialog() {
        // 没有绑定设备时的提示
        if (!CalroviaApplication.isLogin()) {
            DialogHelper.getInstance().showCustomDialog(
                    new CommonDialog.Builder(activity)
                            .setMessage(getString(R.string.maf_no_bind_device_hint_content))
                            .setConfirmText(getString(R.string.common_submit))
                            .build());
            return;
        }
        DialogHelper.getInstance().showCustomDialog(new CommonDialog.Builder(getActivity()).setMessage(getAppString(R.string.maf_no_bind_device_hint_content))
                .setConfirmText(getString(R.string.common_submit))
                .build());
    }

    private void showSetActiveDialog(final Device device) {
        if (getActivity() == null) {
            return;
        }
        // The device name is put into the confirmation message.
        String message = String.format(getAppString(R.string.device_set_sctive), device.getName());
        View.OnClickListener confirmListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportEvent("datasources_alert_confirm_click");
                DialogHelper.getInstance().showLoading(getActivity());
                BleDeviceManager.getInstance().setActiveDevice(device.getId(), new DeviceSettingCallback() {
                    @Override
                    public void onSuccess() {
                        DialogHelper.getInstance().dismissCurrentDialog();
                        ToastUtils.show(getString(R.string.device_setting_success));
                        setDataSourceEditing(false);
                        // On success, edit mode ends and mafEnabled is recomputed as true only for
                        // the six listed sale types. The device list itself is not reloaded here.
                        mafEnabled = (device.getSaleType() == SaleType.MamboMid || device.getSaleType() == SaleType.MamboWatch || device.getSaleType() == SaleType.MamboGold || device.getSaleType() == SaleType.MamboMT || device.getSaleType() == SaleType.Mambo3 || device.getSaleType() == SaleType.LSWatch);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        DialogHelper.getInstance().dismissCurrentDialog();
                        ToastUtils.show(getString(R.string.device_setting_fail));
                        // A failure also leaves edit mode, so the user has to start the switch
                        // again.
                        setDataSourceEditing(false);
                    }
                });
            }
        };
        View.OnClickListener cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportEvent("datasources_alert_cancel_click");
                DialogHelper.getInstance().resetDialogs();
            }
        };
        DialogHelper.getInstance().showDualButtonDialog(getActivity(), message, getAppString(R.string.cancel), getAppString(R.string.sure), confirmListener, cancelListener);
    }

    /**
     * Shown when a device is bound but mafEnabled is false. It is a single-button hint with no
     * further action.
     */
    private void showMafInsertDialog() {
        DialogHelper.getInstance().showCustomDialog(
                new CommonDialog.Builder(getActivity())
                        .setMessage(getAppString(R.string.maf_insert_dialog_hint_content))
                        .setConfirmText(getString(R.string.common_submit))
                        .build());
    }
}
