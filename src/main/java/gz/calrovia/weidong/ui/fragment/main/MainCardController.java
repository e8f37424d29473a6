/*
 * Drives the home screen's card list. It keeps one bean per card (operation message bar, weight,
 * sleep, heart rate, sport, blood pressure, blood sugar, ECG and others) and refills each data
 * card's text on the database read executor. Each result is handed back to MainRefreshLayout on
 * the main thread. Card taps and action buttons report events and open screens or jump actions.
 * Pull-to-refresh runs as a chain: Bluetooth check, device connection, battery check, network
 * check, device data requests, then a wait for the history-data END notice. Every terminal path
 * ends in cleanup, which re-queries all cards and drops the observers. The message-running flag
 * and the Bluetooth flag are static, so they are shared by all instances.
 */
package gz.calrovia.weidong.ui.fragment.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.annotation.MainThread;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;

import com.calrovia.businesslogic.base.logicmanager.executor.DatabaseExecutor;
import com.calrovia.common.DateUtils2;
import com.calrovia.common.StringUtil;
import com.calrovia.ble.RequestParsedCallback;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.business.sync.DeviceSendCentre;
import com.calrovia.ble.tools.PLogUtil;
import com.calrovia.commonlogic.protocolmanager.LogWriter;
import com.calrovia.component.devicemanager.bean.datareceive.HistoryDataNotify;
import com.calrovia.component.devicemanager.callback.IntResultCallback;
import com.calrovia.component.devicemanager.constant.DeviceSettingType;
import com.calrovia.component.devicemanager.constant.SaleType;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.component.devicemanager.manager.convert.DeviceUtils;
import com.calrovia.component.sleep.database.module.SleepAnalysisResult;
import com.calrovia.component.sleep.manager.SleepOriginUploadListener;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.component.weightmanager.database.module.WeightRecord;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.jumpaction.JumpActionManager;
import com.calrovia.jumpaction.jumpaction.JumpAction;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.AppUnitStrings;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.WeightHelper;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.activitys.database.module.ActivityInfo;
import gz.calrovia.weidong.logic.aerobic.dictionary.AerobicPreferences;
import gz.calrovia.weidong.logic.banner.manager.HomeNotificationManager;
import gz.calrovia.weidong.logic.banner.manager.callback.MsgCallback;
import gz.calrovia.weidong.logic.device.manage.HistoryDataListener;
import gz.calrovia.weidong.logic.ecg.module.EcgRecord;
import gz.calrovia.weidong.logic.heartrate.database.module.HeartRateAnalysis;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateAnalyzer;
import gz.calrovia.weidong.logic.jump.JumpActionManage;
import gz.calrovia.weidong.logic.ppg.PpgManager;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.logic.step.manager.StepOriginUploadListener;
import gz.calrovia.weidong.ui.activity.aerobics.AerobicWebViewActivity;
import gz.calrovia.weidong.ui.activity.bloodpressure.BloodPressureItemsActivity;
import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.net.bean.BpRecord;
import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.net.bean.BloodSugarRecord;
import gz.calrovia.weidong.ui.activity.ecg.ECGHomeWebViewActivity;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.ui.activity.main.bean.ADSpaceDataBean;
import gz.calrovia.weidong.ui.activity.main.bean.BaseMainViewBean;
import gz.calrovia.weidong.ui.activity.main.bean.HeaderDataBean;
import gz.calrovia.weidong.ui.activity.main.bean.MainDataBean;
import gz.calrovia.weidong.ui.activity.main.bean.MsgDataBean;
import gz.calrovia.weidong.ui.activity.mine.WebViewActivity;
import gz.calrovia.weidong.ui.activity.sportitem.sporttype.SportTypeNames;
import gz.calrovia.weidong.ui.activity.validsport.ValidSportMainActivity;
import gz.calrovia.weidong.ui.fragment.base.BaseFragment;
import gz.calrovia.weidong.ui.view.main.MainRefreshLayout;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.DeviceBindUtils;
import gz.calrovia.weidong.utils.EventReportUtils;
import gz.calrovia.weidong.utils.NetworkUtil;
import gz.calrovia.weidong.utils.PreferenceUtils;
import gz.calrovia.weidong.utils.ResourceUtil;
import gz.calrovia.weidong.utils.UnitUtil;
import gz.calrovia.weidong.utils.WebUrls;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Acts as the layout's click and pull-to-refresh listener and as a history-data listener.
 * onRefresh starts the sync chain. onItemClick and onItemAction route card taps.
 * onReceiveHistoryDataNotify only matters while a refresh with a bound device has registered this
 * object with the sport device manager.
 */
public class MainCardController implements HistoryDataListener, MainRefreshLayout.OnItemClickListener, MainRefreshLayout.OnRefreshListener {
    private static boolean pendingSync;
    /**
     * Static, so it is shared across instances; onRefresh sets it to false when the phone's
     * Bluetooth is off.
     */
    private static boolean bleReady = true;

    private static int refreshCount;
    /**
     * True while the message bar shows an operation message. updateNotificationBean sets it after
     * inserting a message and reads it to decide whether the incoming message must be compared
     * with the current one; showHomeNotification2 clears it when the bar is closed.
     */
    private static boolean msgRunning;
    /**
     * Single bean for the message bar (type -1). updateNotificationBean copies new content into it
     * in place, so the same object stays in mainBeanList and can be updated or re-added.
     */
    private MsgDataBean msgBean;
    /**
     * Card beans such as this one are cleared and refilled by their load method on the read
     * executor. The matching refresh method then passes the bean to refreshLayout.updateBean on
     * the main thread.
     */
    private MainDataBean weightBean;
    private MainDataBean sleepBean;
    private MainDataBean heartRateBean;
    private MainDataBean sportBean;
    private MainDataBean bpBean;
    private MainDataBean bloodSugarBean;

    /**
     * These beans take part only in removal and click routing here; no load method refills them.
     */
    private MainDataBean otherBean;
    private MainDataBean aerobicBean;
    private MainDataBean ecgBean;
    private MainDataBean ppgBean;

    private MainDataBean habitBean;
    private HeaderDataBean headerBean;
    private ADSpaceDataBean adBean;

    /**
     * Ordered card list shown by refreshLayout. removeBeanByType and updateNotificationBean change
     * it and push it back with setMainBeanList; refreshAllBeans walks it to decide which cards to
     * reload.
     */
    private List<BaseMainViewBean> mainBeanList;
    /**
     * Told at the start of every pull-to-refresh, before any device work begins.
     */
    private RefreshListener refreshListener;
    /**
     * Hosting fragment whose activity is used for sport type names and for asking MainActivityNew
     * to enable Bluetooth; it must be attached when those run.
     */
    private BaseFragment fragmentHost;

    /**
     * Text appearance resource ids used by the span builders: the primary style is applied to the
     * bold number, the secondary style to the unit text that follows it.
     */
    private int primaryTextStyle;
    private int secondaryTextStyle;
    // 设备心率开关
    private int heartRateSwitch;

    private MainRefreshLayout refreshLayout;

    /**
     * True from onRefresh until cleanup ends the refresh chain.
     */
    private boolean refreshing;
    /**
     * Active device captured when a refresh starts; null means no device is bound and the refresh
     * goes straight to the network step. cleanup clears it, and ensureDeviceLoaded reloads it when
     * it is needed again.
     */
    private Device pedometerDevice;
    private boolean connecting;

    /**
     * Stage markers that syncState is compared against. syncState records how far the refresh
     * chain has got, and onHistoryDataEnd only acts while it equals stateSyncing. cleanup resets
     * it to 0.
     */
    private int stateStart;
    private int stateConnecting;
    private int stateBattery;
    private int stateSyncing;
    private int stateNetwork;
    private int syncState;
    /**
     * Records whether the battery check was asked to show the "connected" hint.
     */
    private boolean showBatteryTip;

    /**
     * Delayed tasks the refresh chain posts. The battery timeout is armed for 5 s and removed when
     * the voltage result arrives; the connect timeout is armed for 15 s. syncTask runs after a 7 s
     * wait, immediately, or early when history data ends.
     */
    private Runnable batteryTimeoutTask;
    private  Runnable connectTimeoutTask;
    private Runnable syncTask ;

    //监听
    private SleepOriginUploadListener sleepUploadObserver;
    /**
     * Upload observers for sleep and step data; cleanup unregisters both from their managers.
     */
    private StepOriginUploadListener stepUploadObserver;

    /**
     * Maps a card type code to its bean and removes that bean from the list. The codes are the
     * same ones onCardClick and refreshAllBeans switch on: -1 message bar, 10 weight, 11 sleep, 9
     * heart rate, 12 sport, 8 blood pressure, 7 blood sugar, 1 ECG, 2 PPG, 3 aerobic. Any other
     * code, for example 5, leaves the list and the layout untouched.
     */
    @MainThread
    public void removeBeanByType(int type) {
        boolean isRemove = false;
        switch (type) {
            case -1:
                mainBeanList.remove(msgBean);
                isRemove = true;
                break;
            case 10:
                mainBeanList.remove(weightBean);
                isRemove = true;
                break;
            case 11:
                mainBeanList.remove(sleepBean);
                isRemove = true;
                break;
            case 9:
                mainBeanList.remove(heartRateBean);
                isRemove = true;
                break;
            case 12:
                mainBeanList.remove(sportBean);
                isRemove = true;
                break;
            case 8:
                mainBeanList.remove(bpBean);
                isRemove = true;
                break;
            case 7:
                mainBeanList.remove(bloodSugarBean);
                isRemove = true;
                break;
            case 4:
                mainBeanList.remove(otherBean);
                isRemove = true;
                break;
            case 6:
                mainBeanList.remove(habitBean);
                isRemove = true;
                break;
            case -100000:
                mainBeanList.remove(headerBean);
                isRemove = true;
                break;
            case 0:
                mainBeanList.remove(adBean);
                isRemove = true;
                break;
            case 1:
                mainBeanList.remove(ecgBean);
                isRemove = true;
                break;
            case 2:
                mainBeanList.remove(ppgBean);
                isRemove = true;
                break;
            case 3:
                mainBeanList.remove(aerobicBean);
                isRemove = true;
                break;
            default:
                break;
        }
        // The list is pushed back whenever the code was known, even if that bean was not in the
        // list.
        if (isRemove) {
            refreshLayout.setMainBeanList(mainBeanList);
        }
    }

    /**
     * 刷新所有数据
     */
    @MainThread
    public void refreshAllBeans() {
        // Only the seven data card types are re-queried; every other card is left as it is. Each
        // refresh posts its own read task, so results reach the layout one by one in whatever
        // order the queries finish.
        for (BaseMainViewBean baseBean : mainBeanList) {
            switch (baseBean.getType()) {
                case 10:
                    refreshWeightCard();
                    break;

                case 11:
                    refreshSleepCard();
                    break;

                case 9:
                    refreshHeartRateCard();

                    break;
                case 12:
                    refreshSportCard();

                    break;
                case 8:
                    refreshBloodPressureCard();

                    break;
                case 7:
                    refreshBloodSugarCard();

                    break;
                case 1:
                    refreshEcgCard();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Compares two texts for equality, returns true even if both are null or both are empty.
     * 比较两条文本是否相同
     */
    public boolean isSameText(String text1, String text2) {
        // If both are null or both empty, then they are the same
        if (TextUtils.isEmpty(text1) && TextUtils.isEmpty(text2)) {
            return true;
        }
        // With the both-empty case handled, exactly one empty text means they differ. Reaching
        // equals therefore guarantees text1 is non-null. For example, null and "" count as the
        // same, "" and "a" do not.
        if (!TextUtils.isEmpty(text1) && TextUtils.isEmpty(text2)) {
            return false;
        } else if (TextUtils.isEmpty(text1) && !TextUtils.isEmpty(text2)) {
            return false;
        }
        return text1.equals(text2);
    }

    /**
     * 刷新通知栏数据
     */
    public void updateNotificationBean(final String mNotificationUuid,final  MsgDataBean beanInsert) {
        if(JumpActionManage.isYouzan(beanInsert.getTargetUrl())){
            return;
        }
        boolean isMsgEqual = isMsgRunning();
        if (isMsgEqual) {
            // A different message type or a different text (empty and null counting as equal)
            // marks the message as changed.
            if (msgBean.getMsgType() != beanInsert.getMsgType()) {
                isMsgEqual = false;
            }
            if (!isSameText(msgBean.getMsg(), beanInsert.getMsg())) {
                isMsgEqual = false;
            }
            // Banners match when both lists have the same size and every current banner also
            // occurs in the new list. For example, old [A, B] against new [B, A] keeps them equal.
            // Old [A, B] against new [A, C] leaves [A] after retainAll, so 1 is not 2 and they
            // differ.
            if (beanInsert.getBanners() != null && msgBean.getBanners() != null) {
                if (msgBean.getBanners().size() == beanInsert.getBanners().size()) {
                    List tempList = new ArrayList<>(msgBean.getBanners());
                    tempList.retainAll(beanInsert.getBanners());
                    if (tempList.size() != msgBean.getBanners().size()) {
                        isMsgEqual = false;
                    }
                } else {
                    isMsgEqual = false;
                }
            } else if (beanInsert.getBanners() == null && msgBean.getBanners() == null) {

            } else {
                isMsgEqual = false;
            }
        }


        // A changed message stores its uuid and the animation flag in HomeNotificationManager's
        // static fields. Those fields are read again when this bar is closed or clicked.
        if (!isMsgEqual) {
            HomeNotificationManager.mNotificationUuid = mNotificationUuid;
            HomeNotificationManager.isShowMsgAnimation = true;
            msgBean.setUpdate(true);
            msgBean.setImageUrl(beanInsert.getImageUrl());
            msgBean.setMsg(beanInsert.getMsg());
            msgBean.setRunAnimation(beanInsert.isRunAnimation());
            msgBean.setActivityInfo(beanInsert.getActivityInfo());
            msgBean.setTargetUrl(beanInsert.getTargetUrl());
            msgBean.setMsgType(beanInsert.getMsgType());
            msgBean.setBanners(beanInsert.getBanners());
            // A bar that is not yet in the list is appended at the end and the whole list is
            // reset. A bar that is already shown is only updated in place.
            if (!mainBeanList.contains(msgBean)) {
                mainBeanList.add(msgBean);
                refreshLayout.setMainBeanList(mainBeanList);
            } else {
                refreshLayout.updateBean(msgBean);
            }
            setMsgRunning(true);

        }
    }

    /************************** 数据加载 **************************/

    private void postToLogicThread(Runnable task) {
        // Every load method runs its queries and bean mutations on the DatabaseExecutor read
        // thread. The result only reaches the layout after notifyCallback posts back to the main
        // thread.
        DatabaseExecutor.getInstance().postRead(task);
    }

    private void postToApp(Runnable task) {
        CalroviaApplication.postToMainThread(task);
    }

    private void postToAppDelayed(Runnable task, long timeInMillseconds) {
        CalroviaApplication.postToMainThreadDelayed(task,timeInMillseconds );
    }
    /**
     * Removes a pending task from the main-thread queue rather than posting one. onHistoryDataEnd
     * uses it to cancel a delayed syncTask before running that task directly.
     */
    private void postToAppQueue(Runnable task) {
        CalroviaApplication.removeFromMainThread(task);
    }

    /**
     * 更新通知栏数据
     */
    public void showHomeNotification2(final boolean isClose) {
        if(refreshLayout==null || msgBean == null){
            return;
        }
        // The layout's context must be an Activity; the cast throws otherwise.
        final Activity activity = (Activity) refreshLayout.getContext();
        removeBeanByType(-1);
        // The type is captured before posting, so the runnable still acts on the type of the
        // message being closed, even if msgBean is refilled before it runs.
        final int  msgType = msgBean.getMsgType();
        setMsgRunning(false);
        getRefreshLayout().getRecyclerView().post(new Runnable() {
            @Override
            public void run() {
                // For type 2 messages the stored uuid goes in the third argument, and the
                // close-click event is reported only when this call did not come from a click
                // (isClose false). Other types pass the uuid in the second argument.
                if(msgType == 2){
                    if(!isClose) {
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("msgId", HomeNotificationManager.mNotificationUuid);
                        EventReportUtils.reportEventWithParams("homepage_operationbar_close_click", params);
                    }
                    LogicServices.getInstance().getHomeNotificationManager().showHomeNotification(activity, null,  HomeNotificationManager.mNotificationUuid, new MsgCallback() {
                        @Override
                        public void onMsgLoaded(String mNotificationUuid,MsgDataBean beanInsert) {
                            updateNotificationBean(mNotificationUuid, beanInsert);
                        }

                        @Override
                        public void onMsgEmpty() {

                        }
                    });

                }else{
                    LogicServices.getInstance().getHomeNotificationManager().showHomeNotification(activity, HomeNotificationManager.mNotificationUuid,null,  new MsgCallback() {
                        @Override
                        public void onMsgLoaded(String mNotificationUuid,MsgDataBean beanInsert) {
                            updateNotificationBean(mNotificationUuid, beanInsert);
                        }

                        @Override
                        public void onMsgEmpty() {

                        }
                    });

                }
            }
        });
    }

    /**
     * 是否在运营消息中
     */
    public static boolean isMsgRunning() {
        return msgRunning;
    }

    /**
     * 设置是否在运营消息中
     * @param running
     */
    public static void setMsgRunning(boolean running) {
        MainCardController.msgRunning = running;
    }

    /**
     * 刷新运动数据
     */
    public void refreshSportCard() {
        loadSportData(new VoidCallback() {
            @Override
            public void onComplete() {
                refreshLayout.updateBean(sportBean);
            }
        });
    }

    /**
     * Prefers today's latest sport record and highlights it (1). Otherwise it falls back to the
     * latest record by end time, shown non-highlighted (2), and to the no-sport text when that
     * record lacks a start time or exercise time. The value is the exercise time divided by 60,
     * followed by the time unit, the separator and the sport type name. The update line is
     * relative to the record's start time.
     */
    private void loadSportData(final VoidCallback callback) {
        postToLogicThread(new Runnable() {
            @Override
            public void run() {
                sportBean.setDataValue("");
                sportBean.setUpdateTime("");
                //get current day last  sport record
                SportItem sportItem = LogicServices.getInstance().getSportItemManager().getCurrentDayLatestSportRecord("" + UserManager.getInstance().getLoginUserId(), DateUtils2.getCurrentDate());
                if (sportItem == null) {
                    //no record today, display the latest one
                    sportBean.setValueTextIsHigh(2);
                    SportItem sportItemYesterday = LogicServices.getInstance().getSportItemManager().getLatestSportItemByEndTime("" + UserManager.getInstance().getLoginUserId());
                    if (sportItemYesterday != null && !StringUtil.isNullOrNullLiteral(sportItemYesterday.getStartTime()) &&
                            sportItemYesterday.getExerciseTime() != null) {
                        // Despite the variable name, the time parsed here is the record's start
                        // time.
                        long sportEendTime = DateUtils2.parseToMillis(sportItemYesterday.getStartTime());
                        sportBean.setDataValue(buildValueSpan(refreshLayout.getContext(), String.valueOf(sportItemYesterday.getExerciseTime() / 60), ResourceUtil.getInstance().getString(R.string.exetime_units) + AppUnitStrings.getUnitSeparator() + getSportTypeName(sportItemYesterday.getExerciseType())));
                        sportBean.setUpdateTime(CalroviaApplication.getInstance().getString(R.string.heartrate_update, DateUtils.getRelativeTimeAgo(sportEendTime)));
                        sportBean.setVerticalCenter(false);
                    } else {
                        sportBean.setDataValue(CalroviaApplication.getInstance().getString(R.string.main_nosport));
                        sportBean.setVerticalCenter(true);
                        sportBean.setUpdateTime("");
                    }
                } else {
                    sportBean.setValueTextIsHigh(1);
                    // A record from today without exercise time leaves the value and update line
                    // cleared, and the vertical-centre flag keeps its previous setting.
                    if (sportItem.getExerciseTime() != null) {
                        sportBean.setDataValue(buildValueSpan(refreshLayout.getContext(),
                                String.valueOf(sportItem.getExerciseTime() / 60),
                                ResourceUtil.getInstance().getString(R.string.exetime_units) + AppUnitStrings.getUnitSeparator() + getSportTypeName(sportItem.getExerciseType())));
                        sportBean.setUpdateTime(CalroviaApplication.getInstance().getString(R.string.heartrate_update, DateUtils.getRelativeTimeAgo(DateUtils2.parseToMillis(sportItem.getStartTime()))));
                    }
                }
                notifyCallback(callback);
            }
        });
    }
    /**
     * Posts the completion to the main thread, because callers are running on the read executor
     * and their callbacks touch the layout.
     */
    private void notifyCallback(final VoidCallback callback) {
        postToApp(new Runnable() {
            @Override
            public void run() {
                callback.onComplete();
            }
        });
    }

    private void notifyCallbackWithFlag(final BooleanCallback callback, final boolean flag) {
        postToApp(new Runnable() {
            @Override
            public void run() {
                callback.onResult(flag);
            }
        });
    }

    /**
     * 刷新睡眠数据
     */
    public void refreshSleepCard() {
        loadSleepData(new VoidCallback() {
            @Override
            public void onComplete() {
                refreshLayout.updateBean(sleepBean);
            }
        });
    }

    /**
     * The latest analysis counts as today when its analysis time is today and shallow sleep is
     * present. The total is deep + shallow + REM (missing REM counts as 0), in minutes, and is
     * converted to seconds for formatDurationSpan. For example, 300 + 120 + 60 = 480 minutes
     * becomes 28800 s and is shown as 8 hours 0 minutes. The update time comes from
     * getSleepTimestamp.
     */
    private void loadSleepData(final VoidCallback callback) {
        postToLogicThread(new Runnable() {
            @Override
            public void run() {
                sleepBean.setDataValue("");
                sleepBean.setUpdateTime("");
                SleepAnalysisResult sleepAnalysisResult = LogicServices.getInstance().getSleepManager().findNewsSleepAnalysis(CalroviaApplication.getCurrentUserId());
                if (isSleepToday(sleepAnalysisResult) && sleepAnalysisResult.getShallowSleep() != null) {
                    // This today flag is also read by loadDeviceHeartRateState, during the next
                    // heart-rate load, to decide the sleep value highlight.
                    sleepBean.setDataIsToday(true);
                    int sleepMinutes = sleepAnalysisResult.getDeepSleep() + sleepAnalysisResult.getShallowSleep() + (sleepAnalysisResult.getRemDuration() == null ? 0 : sleepAnalysisResult.getRemDuration());
                    sleepBean.setDataValue(formatDurationSpan(sleepMinutes * 60, false));
                    long timeInMills = getSleepTimestamp(sleepAnalysisResult);
                    if (timeInMills != 0) {
                        sleepBean.setUpdateTime(CalroviaApplication.getInstance().getString(R.string.heartrate_update, DateUtils.getRelativeTimeAgo(timeInMills)));
                        sleepBean.setVerticalCenter(false);
                    } else {
                        sleepBean.setUpdateTime("");
                    }
                    sleepBean.setValueTextIsHigh(1);
                } else {
                    // Older sleep is still shown, non-highlighted, when it has an awakening
                    // timestamp. Without one, the card is left empty and vertically centred.
                    sleepBean.setDataIsToday(false);
                    sleepBean.setValueTextIsHigh(2);
                    long timeInMills = getSleepTimestamp(sleepAnalysisResult);
                    if (sleepAnalysisResult != null && timeInMills != 0) {
                        int sleepMinutes = sleepAnalysisResult.getDeepSleep() + sleepAnalysisResult.getShallowSleep() + (sleepAnalysisResult.getRemDuration() == null ? 0 : sleepAnalysisResult.getRemDuration());
                        sleepBean.setDataValue(formatDurationSpan(sleepMinutes * 60, false));
                        sleepBean.setUpdateTime(CalroviaApplication.getInstance().getString(R.string.heartrate_update, DateUtils.getRelativeTimeAgo(timeInMills)));
                        sleepBean.setVerticalCenter(false);
                    } else {
                        sleepBean.setDataValue("");
                        sleepBean.setVerticalCenter(true);
                        sleepBean.setUpdateTime("");
                    }
                }
                notifyCallback(callback);
            }
        });
    }

    /**
     * 刷新心率数据
     */
    public void refreshHeartRateCard() {
        loadHeartRateData(new VoidCallback() {
            @Override
            public void onComplete() {
                refreshLayout.updateBean(heartRateBean);
            }
        });
    }

    /**
     * Lowers the style of the card's type label, not of its value text.
     */
    private void setTypeTextLow(MainDataBean heartRateBean) {
        heartRateBean.setTypeTextIsHigh(2);
    }

    /**
     * The value is cleared before loadDeviceHeartRateState runs, so the monitoring-off text that
     * method may write survives. The branches below only fill the value while it is still empty.
     * Highlighting needs three things: today's data, monitoring enabled (the bean's high flag),
     * and a switch state other than 0.
     */
    private void loadHeartRateData(final VoidCallback callback) {
        postToLogicThread(new Runnable() {
            @Override
            public void run() {
                heartRateBean.setValueTextIsHigh(2);// 默认非高亮
                HeartRateAnalysis heartRateAnalysis = LogicServices.getInstance().getHeartRateNewManager().getLastHeartRateAnalysis();
                heartRateBean.setDataValue("");
                heartRateBean.setUpdateTime("");
                // 需先更新一次心率开关，否则以上一次开关设置为主
                loadDeviceHeartRateState();
                if (heartRateAnalysis != null) {
                    heartRateBean.setVerticalCenter(false);
                    // 获取最新心率
                    HeartRateAnalyzer heartRateAnalyzer = HeartRateAnalyzer.getInstance();
                    // The analysis stores readings as a hex string; it is turned into an int array
                    // of time slots, and the index of the last non-zero slot picks the newest
                    // reading.
                    int[] heartRateValues = heartRateAnalyzer.hexToIntArray(heartRateAnalysis.getHeartRates());
                    int lastValidIndex = heartRateAnalyzer.lastNonZeroIndex(heartRateValues);
                    // An empty array is replaced by a one-element zero array for the lookup, so
                    // the reading reads as "0" and takes the no-heart-rate branch.
                    String lastHeart = "" + (heartRateValues.length == 0 ? new int[1] : heartRateValues)[lastValidIndex];
                    if (TextUtils.isEmpty(lastHeart) || "0".equals(lastHeart)) {
                        setTypeTextLow(heartRateBean);
                        // The fallback text is only set while the value is empty, so a
                        // monitoring-off message already written keeps priority.
                        if (TextUtils.isEmpty(heartRateBean.getDataValue())) {
                            heartRateBean.setDataValue(ResourceUtil.getInstance().getString(R.string.main_noheart));
                        }
                        heartRateBean.setUpdateTime("");
                    } else {
                        if (TextUtils.isEmpty(heartRateBean.getDataValue())) {
                            heartRateBean.setDataValue(buildValueSpan(refreshLayout.getContext(), String.format("", lastHeart), ResourceUtil.getInstance().getString(R.string.main_heartrate_unit)));
                        }
                        if (heartRateAnalysis.getMeasurementDate() != null) {
                            // Each slot is five minutes from midnight of the measurement day, and
                            // the reading time is the end of its slot. For example, index 95 gives
                            // 5 × 96 = 480 minutes, which is 08:00. That time feeds the relative
                            // update line.
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(new Date(DateUtils2.parseToMillis(heartRateAnalysis.getMeasurementDate())));
                            calendar.set(Calendar.HOUR_OF_DAY, 0);
                            calendar.set(Calendar.MINUTE, 0);
                            calendar.add(Calendar.MINUTE, 5 * (lastValidIndex + 1));
                            heartRateBean.setUpdateTime(CalroviaApplication.getInstance().getString(R.string.heartrate_update, DateUtils.getRelativeTimeAgo(calendar.getTimeInMillis())));
                            // 设置时间判断当日是否有心率
                            int daysBetween = DateUtils.getDaysBetween(DateUtils2.parseToDate(heartRateAnalysis.getMeasurementDate()), new Date());
                            // A day difference below 1 means the measurement is from today.
                            heartRateBean.setDataIsToday(daysBetween < 1);
                            if (daysBetween < 1 && heartRateBean.isHigh()) {
                                heartRateBean.setValueTextIsHigh(1);// 控制高亮
                            } else {
                                heartRateBean.setValueTextIsHigh(2);
                            }
                            // 心率监测关闭
                            if (heartRateSwitch == 0) {
                                heartRateBean.setValueTextIsHigh(2);
                                heartRateBean.setDataIsToday(false);
                            }
                        }
                    }
                } else {
                    // Without an analysis, only the last measurement time, if any, is shown; the
                    // value stays empty or holds the monitoring-off text.
                    Date measurementTime = LogicServices.getInstance().getHeartRateNewManager().getLastMeasurementTime();
                    if (measurementTime != null) {
                        heartRateBean.setUpdateTime(CalroviaApplication.getInstance().getString(R.string.heartrate_update, DateUtils.getRelativeTimeAgo(measurementTime.getTime())));
                        heartRateBean.setVerticalCenter(false);
                    } else {
                        heartRateBean.setVerticalCenter(true);
                    }
                }
                notifyCallback(callback);
            }
        });
    }

    /**
     * 更新设备心率开关状态
     */
    private void loadDeviceHeartRateState() {
        Device device = BleDeviceManager.getInstance().getActiveDevice(getCurrentUserId());
        if (device != null) {
            boolean isHeartRateOpen = isHeartRateEnabled(device);
            heartRateBean.setHigh(isHeartRateOpen);
            if (isHeartRateOpen && heartRateBean.isDataIsToday()) {
                heartRateBean.setValueTextIsHigh(1);
            } else {
                heartRateBean.setValueTextIsHigh(2);
            }
            if (isHeartRateOpen && sleepBean.isDataIsToday()) {
                sleepBean.setValueTextIsHigh(1);
            } else {
                sleepBean.setValueTextIsHigh(2);
            }
            BleDeviceManager.getInstance().getConnectState(device.getId());
            // The switch is read per device; 0 writes the not-enabled text into the heart-rate
            // value, which the load then keeps.
            heartRateSwitch = BleDeviceManager.getInstance().getHeartRateSwitchState(device.getId());
            if (heartRateSwitch == 0) {
                heartRateBean.setDataValue(CalroviaApplication.getInstance().getString(R.string.main_heart_not_enable));
            }
        }
    }

    /**
     * 刷新体重卡片的数据
     */
    public void refreshWeightCard() {
        loadWeightData(new VoidCallback() {
            @Override
            public void onComplete() {

                refreshLayout.updateBean(weightBean);
            }
        });
    }

    /**
     * The weight is taken from the latest record, or from the user's profile when there is no
     * record or its weight is null. A value is displayed only when the weight is positive and a
     * record with a measurement date exists. A profile weight alone therefore still shows "-". The
     * value is highlighted only when the measurement is less than a day old.
     */
    private void loadWeightData(final VoidCallback callback) {
        postToLogicThread(new Runnable() {
            @Override
            public void run() {
                weightBean.setDataValue("");
                weightBean.setHigh(true);
                weightBean.setUpdateTime("");
                WeightRecord record = WeightHelper.getLatestWeightRecord();
                double weight = 0.f;
                if (record != null && record.getWeight() != null) {
                    weight = record.getWeight();
                } else {
                    User user = UserManager.getInstance().getLoginUser();
                    if (user != null) {
                        weight = user.getWeight();
                    }
                }
                if (weight > 0 && record != null && !StringUtil.isNullOrNullLiteral(record.getMeasurementDate())) {
                    long measurementDate = DateUtils2.parseToMillis(record.getMeasurementDate());
                    int dayDiff = getDayDiff(measurementDate);
                    // The ST unit has its own two-part span builder. Other units are converted
                    // from the stored weight, formatted, and followed by the unit label.
                    if (UnitUtil.WeightUnit.ST == UnitUtil.getWeightUnit()) {
                        weightBean.setDataValue(UnitUtil.buildStWeightSpan(weight, primaryTextStyle, secondaryTextStyle, true));
                    } else {
                        weightBean.setDataValue(buildValueSpan(refreshLayout.getContext(),
                                UnitUtil.formatWeight(UnitUtil.convertWeight(weight), UnitUtil.getWeightUnit()), UnitUtil.getWeightUnit().getUnit()));
                    }
                    weightBean.setUpdateTime(CalroviaApplication.getInstance().getString(R.string.heartrate_update, DateUtils.getRelativeTimeAgo(measurementDate)));
                    weightBean.setReddot(false);
                    weightBean.setValueTextIsHigh(dayDiff >= 1 ? 2 : 1);
                } else {
                    weightBean.setValueTextIsHigh(2);
                    weightBean.setDataValue("-");
                    weightBean.setUpdateTime("");
                }
                notifyCallback(callback);
            }
        });
    }

    /**
     * 刷新血糖卡片
     */
    public void refreshBloodSugarCard() {
        loadBloodSugarData(new VoidCallback() {
            @Override
            public void onComplete() {
                refreshLayout.updateBean(bloodSugarBean);
            }
        });
    }
    /**
     * The latest record's measurement date must be a numeric millisecond string, because it is
     * parsed with Long.parseLong rather than the date parser the other cards use. The glucose
     * value is shown with one decimal and a fixed mmol/L unit; a value of 0 or below shows "-".
     */
    private void loadBloodSugarData( final VoidCallback callback) {
        postToLogicThread(new Runnable() {
            @Override
            public void run() {
                bloodSugarBean.setDataValue("");
                bloodSugarBean.setHigh(true);
                bloodSugarBean.setUpdateTime("");
                BloodSugarRecord bloodSugarRecord = LogicServices.getInstance().getBloodSugarManager().getLatestBpRecord(null);
                if (bloodSugarRecord != null) {
                    double glucose = bloodSugarRecord.getGlucoseConcentration();
                    if (glucose > 0) {
                        long dateLong = Long.parseLong(bloodSugarRecord.getMeasurementDate());
                        int dayDiff = getDayDiff(dateLong);
                        bloodSugarBean.setDataValue(buildValueSpan(refreshLayout.getContext(), StringUtil.formatDecimalOnePlace(glucose), "mmol/L"));
                        bloodSugarBean.setUpdateTime(CalroviaApplication.getInstance().getString(R.string.heartrate_update, DateUtils.getRelativeTimeAgo(dateLong)));
                        bloodSugarBean.setReddot(false);
                        bloodSugarBean.setValueTextIsHigh(dayDiff >= 1 ? 2 : 1);
                    } else {
                        bloodSugarBean.setValueTextIsHigh(2);
                        bloodSugarBean.setDataValue("-");
                        bloodSugarBean.setUpdateTime("");
                    }
                } else {
                    // No record at all removes the blood sugar card from the list. The completion
                    // callback still runs afterwards.
                    removeBeanByType(7);
                }
                notifyCallback(callback);
            }
        });
    }


    /**
     * 刷新血压卡片
     */
    public void refreshBloodPressureCard() {
        loadBloodPressureData(new VoidCallback() {
            @Override
            public void onComplete() {
                refreshLayout.updateBean(bpBean);
            }
        });
    }

    /**
     * The value is "systolic/diastolic" with an empty unit, so only the number part gets the
     * primary style. The member manager's count for the logged-in user is stored as the card's
     * message number. No record removes the card, and the callback still runs.
     */
    private void loadBloodPressureData(final VoidCallback callback) {
        postToLogicThread(new Runnable() {
            @Override
            public void run() {
                bpBean.setDataValue("");
                bpBean.setHigh(true);
                bpBean.setUpdateTime("");
                BpRecord pressureRecord = LogicServices.getInstance().getBloodPressureManager().getLatestRecord(null);
                if (pressureRecord != null) {
                    long dateLong = pressureRecord.getMeasurementDate_Date().getTime();
                    int dayDiff = getDayDiff(dateLong);
                    bpBean.setDataValue(buildValueSpan(refreshLayout.getContext(),
                            pressureRecord.getSystolicPressure() + "/" + pressureRecord.getDiastolicPressure(), ""));
                    bpBean.setUpdateTime(CalroviaApplication.getInstance().getString(R.string.heartrate_update, DateUtils.getRelativeTimeAgo(dateLong)));
                    bpBean.setReddot(false);
                    bpBean.setValueTextIsHigh(dayDiff >= 1 ? 2 : 1);
                    // 是否显示新通知判断

                    int bpNum = LogicServices.getInstance().getMemberManager().getBpNum(CalroviaApplication.getLoginUserId());
                    bpBean.setMsgNum(bpNum);
                } else {
                    removeBeanByType(8);
                }
                notifyCallback(callback);
            }
        });
    }

    /**
     * 刷新心电数据
     */
    public void refreshEcgCard() {
        if (!CalroviaApplication.isAppRunning()) {
            return;
        }

        loadEcgData(new BooleanCallback() {
            @Override
            public void onResult(boolean isSupportEcg) {
                refreshLayout.updateBean(ecgBean);
            }
        });
    }


    /**
     * The ECG card never shows a value; it only shows the update line, the red dot flag from the
     * ECG manager, and a highlight when the first ECG record is under a day old. ECG support,
     * passed to the callback, means a record exists or the active device has the watch sale type
     * checked here.
     */
    private void loadEcgData(final BooleanCallback callback) {
        postToLogicThread(new Runnable() {
            @Override
            public void run() {
                ecgBean.setDataValue("");
                ecgBean.setHigh(true);
                ecgBean.setUpdateTime("");
                EcgRecord ecgRecord = LogicServices.getInstance().getEcgManager().getFirstEcgRecord();
                Device device = BleDeviceManager.getInstance().getActiveDevice(CalroviaApplication.getLoginUserId());
                boolean isSupportEcg = (ecgRecord != null) || (device != null && device.getSaleType() == SaleType.LSWatch);
                if (ecgRecord != null) {
                    long dateLong = ecgRecord.getMeasureTime();
                    int dayDiff = getDayDiff(dateLong);
                    ecgBean.setDataValue("");
                    ecgBean.setUpdateTime(CalroviaApplication.getInstance().getString(R.string.heartrate_update, DateUtils.getRelativeTimeAgo(dateLong)));
                    ecgBean.setReddot(LogicServices.getInstance().getEcgManager().isShowHoneReddot());
                    ecgBean.setValueTextIsHigh(dayDiff >= 1 ? 2 : 1);
                } else {

                    ecgBean.setValueTextIsHigh(2);
                    ecgBean.setDataValue("");
                    ecgBean.setUpdateTime("");
                }
                notifyCallbackWithFlag(callback, isSupportEcg);
            }
        });
    }


    /**
     * 刷新回调
     */
    public interface RefreshListener {
        void onRefresh();
    }

    public MainRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    /**
     * Prefers the reset awakening time over the awakening time. It returns 0 when neither is
     * present or the record is null, and callers treat 0 as "no timestamp".
     */
    private long getSleepTimestamp(SleepAnalysisResult record) {
        if (record == null) {
            return 0;
        }
        if (!StringUtil.isNullOrNullLiteral(record.getResetAwakeningTime())) {
            return DateUtils2.parseToMillis(record.getResetAwakeningTime());
        } else if (!StringUtil.isNullOrNullLiteral(record.getAwakeningTime())) {
            return DateUtils2.parseToMillis(record.getAwakeningTime());
        }

        return 0;
    }

    /**
     * 是否开启心率检测
     * 其中专业版本的手表默认心率检测是开启的，并且不可关闭
     * @param device
     */
    private boolean isHeartRateEnabled(Device device) {
        if (device == null) {
            return false;
        }
        if (SaleType.MamboHR.equals(device.getSaleType()) || SaleType.MamboWatch.equals(device.getSaleType())) {
            return true;
        }
        return BleDeviceManager.getInstance().isDeviceSettingEnabled(device.getId(), DeviceSettingType.HEARTRATE_MEATURE);
    }


    public long getCurrentUserId() {
        return CalroviaApplication.getLoginUserId();
    }

    /**
     * 计算目标日期距离现在的天数
     *
     * @param measurementDate(ms)
     */
    private int getDayDiff(long measurementDate) {
        Date beFormatDate = new Date(measurementDate);
        Date newDate = new Date();
        return DateUtils.getDaysBetween(beFormatDate, newDate);
    }

    /**
     * 睡眠时间
     */
    public Spannable formatDurationSpan(int seconds, boolean showSeconds) {
        // The remainder after whole hours is computed first, and the minutes are taken from it
        // only when at least an hour is present.
        int hourNum = 0, minuteNum = 0, secondNum = seconds % 3600;
        if (seconds >= 3600) {
            hourNum = seconds / 3600;
            if (secondNum >= 60) {
                minuteNum = secondNum / 60;
                secondNum = secondNum % 60;
            }
        } else {
            minuteNum = seconds / 60;
            secondNum = seconds % 60;
        }
        String value = "";
        String minutesStr = CalroviaApplication.getInstance().getString(R.string.minute);
        String hourStr = CalroviaApplication.getInstance().getString(R.string.hour);
        StringBuilder sb = new StringBuilder();
        if (hourNum > 0) {
            sb.append(hourNum + " " + hourStr);
        }
        sb.append(" " + minuteNum + " " + minutesStr);
        // 不足一分钟按一分钟显示
        if (hourNum == 0 && minuteNum == 0 && secondNum > 0) {
            sb = new StringBuilder();
            sb.append(1 + minutesStr);
        }
        value = sb.toString();
        Spannable sp = new SpannableStringBuilder(value);
        // The unit strings are located by indexOf, so the spans depend on these words appearing
        // where they were appended.
        int index = sb.indexOf(hourStr);
        int index2 = sb.indexOf(minutesStr);
        if (index > 0) {
            sp.setSpan(new TextAppearanceSpan(CalroviaApplication.getInstance(), primaryTextStyle), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new StyleSpan(Typeface.BOLD), 0, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            sp.setSpan(new TextAppearanceSpan(CalroviaApplication.getInstance(), secondaryTextStyle), index, index + hourStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The minute number span ends at index2 - 1, leaving out the space before the minute unit.
        if (index > 0 && index2 > 0) {
            sp.setSpan(new TextAppearanceSpan(CalroviaApplication.getInstance(), primaryTextStyle), index + hourStr.length(), index2 - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new StyleSpan(Typeface.BOLD), index + hourStr.length(), index2 - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            sp.setSpan(new TextAppearanceSpan(CalroviaApplication.getInstance(), secondaryTextStyle), index2, index2 + minutesStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (index == -1 && index2 > 0) {
            sp.setSpan(new TextAppearanceSpan(CalroviaApplication.getInstance(), primaryTextStyle), 0, index2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new StyleSpan(Typeface.BOLD), 0, index2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            sp.setSpan(new TextAppearanceSpan(CalroviaApplication.getInstance(), secondaryTextStyle), index2, index2 + minutesStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sp;
    }

    /**
     * Joins the value, one space and the unit. The value plus that space get the primary style and
     * bold, and the unit gets the secondary style. For example, value "72" with a three-letter
     * unit styles characters 0–2 as the number and 3–5 as the unit. An empty unit gives a
     * zero-length unit span.
     */
    private CharSequence buildValueSpan(Context context, String value, String units) {
        String valueText = value + " ";
        Spannable sp = new SpannableStringBuilder(valueText + units);
        sp.setSpan(new TextAppearanceSpan(context, primaryTextStyle), 0, valueText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new StyleSpan(Typeface.BOLD), 0, valueText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        sp.setSpan(new TextAppearanceSpan(context, secondaryTextStyle), valueText.length(), valueText.length() + units.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    /**
     * Needs fragmentHost attached to an activity, because the name lookup uses it.
     */
    private String getSportTypeName(final int type) {
        return SportTypeNames.getName(fragmentHost.getActivity(), type);
    }

    /**
     * A missing result, a missing analysis time or an unparsable time all count as not today
     * instead of failing the sleep load.
     */
    private boolean isSleepToday(SleepAnalysisResult sleepAnalysisResult) {
        if (sleepAnalysisResult == null) {
            return false;
        }
        if (sleepAnalysisResult.getAnalysisTime() == null) {
            return false;
        }
        try {
            long dateLong = DateUtils2.parseToMillis(sleepAnalysisResult.getAnalysisTime());
            return DateUtils.isToday(dateLong);
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Routes a tap by card type. The message bar type acts on the current message's subtype.
     * Weight, heart rate, sport, blood sugar and other cards execute a JumpAction after reporting
     * their event. Blood pressure, ECG, PPG and the habit card start their activities directly.
     */
    private void onCardClick(final BaseMainViewBean bean) {
        Activity activity = (Activity) refreshLayout.getContext();

        switch (bean.getType()) {
            case -1:
                if (msgBean != null) {
                    switch (msgBean.getMsgType()) {
                        // Subtype 0 reports the click and closes the bar before jumping, so the
                        // next message is requested.
                        case 0: {
                            LogicServices.getInstance().getEventReportManager().addCommonEventReport(activity, true, true, "notice_weight_click", null, null, null, null);

                            showHomeNotification2(true);

                            JumpAction action = new JumpAction("", activity);
                            JumpActionManager.getInstance().execute(action);
                            break;
                        }
                        case 1:
                            // Subtype 1 requires the host activity to be MainActivityNew; it
                            // switches to tab 2 and closes the bar.
                            if (activity != null) {
                                ((MainActivityNew) activity).showTab(2);

                                showHomeNotification2(true);
                            }
                            break;
                        case 2: {
                            // Operation messages whose URL passes the JumpActionManage check do
                            // nothing, which matches updateNotificationBean ignoring them.
                            // Otherwise a non-empty URL is reported with the stored uuid and
                            // handed to parseSplashUri together with the message text.
                            if(JumpActionManage.isYouzan(msgBean.getTargetUrl())) {
                                return;
                            }
                            if (!TextUtils.isEmpty(msgBean.getTargetUrl())) {
                                HashMap<String, Object> params = new HashMap<>();
                                params.put("msgId", HomeNotificationManager.mNotificationUuid);
                                LogicServices.getInstance().getEventReportManager().addCommonEventReport(CalroviaApplication.getInstance(), true, true, "homepage_operationbar_click", params, null, null, null);
                                LogicServices.getInstance().getJumpActionManager().parseSplashUri(activity, msgBean.getMsg(), msgBean.getTargetUrl());
                            }
                            break;
                        }
                        case 3:

                            // Activity messages are marked read by their message id before the
                            // jump carries the activity's URL and title as parameters.
                            ActivityInfo activityInfo = msgBean.getActivityInfo();
                            if (activityInfo != null) {
                                LogicServices.getInstance().getActivitysManager().setReadFlag(activityInfo.getMsgId());
                                JumpAction action2 = new JumpAction("", activity);
                                action2.putParam("url", (Object) activityInfo.getUrl());
                                action2.putParam("title", (Object) activityInfo.getTitle());
                                JumpActionManager.getInstance().execute(action2);
                            }
                            break;
                        default:
                            break;
                    }
                }
                break;
            case 2: {

                activity.startActivity(WebViewActivity.createIntent(activity, activity.getString(R.string.ppg_title),WebViewActivity.PPG_URL));
                break;
            }
            case 1: {
                activity.startActivity(ECGHomeWebViewActivity.newIntent(activity));
                break;
            }
            case 10: {
                EventReportUtils.reportEvent("weight_entry_click");
                JumpAction action = new JumpAction("", activity);
                JumpActionManager.getInstance().execute(action);
            }
            break;
            case 11:

                // A sleep card with an empty update line has no real data, so only the
                // simulation-entry event is reported and the method returns. Otherwise the normal
                // entry event is reported.
                if (bean != null && bean instanceof MainDataBean) {
                    MainDataBean dataBean = (MainDataBean) bean;
                    if (TextUtils.isEmpty(dataBean.getUpdateTime())) {
                        EventReportUtils.reportEvent("sleep_simulationentry_click");
                        return;
                    } else {
                        EventReportUtils.reportEvent("sleep_entry_click");
                    }
                } else {
                    EventReportUtils.reportEvent("sleep_entry_click");
                }
                break;
            case 9: {
                EventReportUtils.reportEvent("heartrate_entry_click");
                JumpAction action = new JumpAction("", activity);
                JumpActionManager.getInstance().execute(action);
            }
            break;
            case 12: {
                EventReportUtils.reportEvent("run_entry_click");
                EventReportUtils.reportEvent("home_exercise_click");
                JumpAction mJumpAction = new JumpAction("", activity);
                JumpActionManager.getInstance().execute(mJumpAction);
                // Records that the sport entry has been opened, after the jump is executed.
                PreferenceUtils.markSportEntryClicked();
                break;
            }
            case 8: {
                EventReportUtils.reportEvent("home_bloodpressuretab_click");
                Intent intent = BloodPressureItemsActivity.newIntent(activity, 0);
                activity.startActivity(intent);
            }
            break;
            case 7: {
                EventReportUtils.reportEvent("home_bloodglucosetab_click");
                JumpAction action = new JumpAction("", activity);
                JumpActionManager.getInstance().execute(action);
            }

            break;
            case 4: {
                LogicServices.getInstance().getEventReportManager().addCommonEventReport("");
                JumpAction action = new JumpAction("", activity);
                JumpActionManager.getInstance().execute(action);
            }
            break;
            case 6: {
                EventReportUtils.reportEvent("home_habit_click");
                activity.startActivity(WebViewActivity.createIntent(activity, activity.getString(R.string.goals), WebViewActivity.GOALS_URL));
            }
            break;
            case 5: {
                LogicServices.getInstance().getEventReportManager().addCommonEventReport("home_vo2max_click");
                // The first visit opens the introduction page once and clears the flag; later
                // visits execute the jump action instead.
                if (AerobicPreferences.isFirstEnter()) {
                    AerobicPreferences.setFirstEnter(false);
                    String url = WebUrls.aerobicIntroduceUrl;
                    activity.startActivity(AerobicWebViewActivity.buildIntent(activity, activity.getString(R.string.lean_more), url));
                } else {
                    JumpAction action = new JumpAction("", activity);
                    JumpActionManager.getInstance().execute(action);
                }
            }
            break;
            case 3: {
                LogicServices.getInstance().getEventReportManager().addCommonEventReport("home_aerobicduration_click");
                JumpAction action = new JumpAction(ValidSportMainActivity.class, activity);
                JumpActionManager.getInstance().execute(action);
                break;
            }

            default:
                break;
        }
    }

    @Override
    public void onItemClick(BaseMainViewBean bean) {
        onCardClick(bean);
    }

    /**
     * Only the message bar has an action button. Closing it requests the next message and reports
     * the close event for operation messages.
     */
    @Override
    public void onItemAction(BaseMainViewBean bean) {

        switch (bean.getType()){
            case -1:
                if(msgBean!=null){
                    showHomeNotification2(false);
                }
                break;

        }

    }

    /************************* 下拉刷新 ************************************************/

    private void cleanup() {
        refreshing = false;
        pedometerDevice = null;
        refreshAllBeans();
        syncState = 0;
        LogicServices.getInstance().getSportDeviceManager().removeHistoryDataNotifyObserver(this);
        LogicServices.getInstance().getSleepManager().removeUploadOriginRecordObserver(sleepUploadObserver);
        LogicServices.getInstance().getStepManager().removeStepOriginUploadObserver(stepUploadObserver);
    }

    /**
     * Failure-path messages are wrapped in a red font tag so they stand out in the written log.
     */
    private void logMessage(String msg, boolean sleepService) {
        if(sleepService) {
            LogWriter.writeLog("<font color='red'>" +" >>>> "+ msg + " </font>");
        }else{
            LogWriter.writeLog(" >>>> "+msg);
        }
    }

    private void logInfo(String msg) {
        logMessage(msg, false);
    }

    /**
     * Starts the pull-to-refresh chain. With no bound device it skips Bluetooth and goes straight
     * to the network step. With a device, it registers for history notifications before connecting
     * so the END notice can reach onHistoryDataEnd. It then either fails on disabled Bluetooth or
     * continues with connectDevice.
     */
    @Override
    public void onRefresh() {
        refreshing = true;
        logInfo("startRefresh");
        pedometerDevice= BleDeviceManager.getInstance().getActiveDevice(UserManager.getInstance().getLoginUserId());
        refreshListener.onRefresh();
        if(pedometerDevice ==null){
            startSync();
            logInfo("Pedometer is null ");
            return;
        }
        LogicServices.getInstance().getSportDeviceManager().addHistoryDataNotifyObserver(this);
        syncState = stateStart;
        if (!BleDeviceManager.getInstance().isBleEnabled() ){
            // The enable request only works when the host activity is MainActivityNew; any
            // exception from the cast or the call is ignored and the refresh fails as below.
            try {
                ((MainActivityNew) fragmentHost.getActivity()).requestBluetoothEnable();
            } catch (Exception e) {

            }
            logMessage("enableBluetooth  unsuccessful ", true);
            bleReady = false;
            refreshLayout.setRefreshState(getResString( R.string.phone_ble_not_open),  false);
            cleanup();
            refreshLayout.setRefreshState(getResString( R.string.phone_ble_not_open),  false);
            cleanup();
            logMessage("Bluetooth open fail", true);
        }else{
            connectDevice(pedometerDevice);
        }
    }
    /**
     * An unknown connection state fails the refresh. If the device is already connected, the
     * battery check and the sport, sleep and PPG requests start at once without waiting for each
     * other. Otherwise a reconnect is started if needed and the 15 s connect timeout is armed.
     */
    private void connectDevice(Device pedometerDevice) {
        syncState = stateConnecting;
        //bluetooth is already open
        DeviceConnectState deviceConnectState = BleDeviceManager.getInstance().getConnectState(pedometerDevice.getId());
        if (deviceConnectState == null ) {
            logMessage("deviceConnectState == null... ", true);
            refreshLayout.setRefreshState(getResString(  R.string.ble_connect_fail),  false);
            cleanup();
            return;
        }
        connecting = true;
        if (deviceConnectState.equals(DeviceConnectState.CONNECTED_SUCCESS)  ) {
            logInfo("deviceConnectState == CONNECTED_SUCCESS... ");
            connecting = false;
            getRefreshLayout().setHintText(getResString(R.string.sync_data));
            checkBatteryState(false);
            startDeviceSync();
        }else{
            // A reconnect is only requested when no connection attempt is already in progress, so
            // an ongoing CONNECTING or CONNECTED_GATT attempt is left alone.
            if(deviceConnectState != DeviceConnectState.CONNECTING && deviceConnectState != DeviceConnectState.CONNECTED_GATT){
                BleDeviceManager.getInstance().reconnect();
            }
            LogicServices.getInstance().getEventReportManager().addCommonEventReport("band_manual_connecting",null);
            logInfo("ConnectDevice ing... ");
            refreshLayout.setHintText(getResString(R.string.main_connect_device));
            refreshLayout.postDelayed(connectTimeoutTask, 15 * 1000);
        }

    }
    private void uploadAllData2() {
        LogicServices.getInstance().getNetWorkManager().uploadAllData();
    }

    /**
     * Returns true when the caller must stop: no device could be loaded, so the refresh is shown
     * as finished with an empty message. False means pedometerDevice is usable.
     */
    private boolean ensureDeviceLoaded() {
        if (pedometerDevice == null) {
            pedometerDevice = BleDeviceManager.getInstance().getActiveDevice(UserManager.getInstance().getLoginUserId());
        }
        if (pedometerDevice == null) {
            refreshLayout.setRefreshState("",  true);
            return true;
        }
        return false;
    }
    /**
     * Arms the 5 s battery timeout, then asks the device for its voltage status. The result may
     * arrive on another thread, so it is posted to the main thread, where the timeout is removed
     * before the result is handled.
     */
    private void checkBatteryState(final boolean showTip) {
        if (ensureDeviceLoaded()) return;

        logInfo("CheckBatteryState");
        syncState = stateBattery;
        showBatteryTip = showTip;
        refreshLayout.postDelayed(batteryTimeoutTask, 5000);
        LogicServices.getInstance().getSportDeviceManager().checkDeviceVoltageStatus(pedometerDevice.getId(), new IntResultCallback() {
            @Override
            public void onResult(final int state, final int battery) {
                postToApp(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.removeCallbacks(batteryTimeoutTask);
                        onBatteryChecked(state, battery, showTip);
                    }
                });
            }
        });
    }

    /**
     * Optionally shows the connected hint, then waits 500 ms and checks the device again before
     * judging the battery. Low power uploads the local data, shows a tip with an icon for 2500 ms
     * and ends the refresh without syncing. A non-zero state still proceeds to sync.
     */
    private void onBatteryChecked(final int state, final int battery, final boolean showTip) {
        if (ensureDeviceLoaded()) {
            return;
        }
        if (showTip) {
            refreshLayout.setHintText(getResString( R.string.device_connect_succeed));
        }
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ensureDeviceLoaded()) return;
                logMessage("CheckBatteryState state:" +state + " battery：" + battery, false);
                if (state == 0) {
                    //设备处于正常状态
                    //判断电量
                    SaleType saleType = pedometerDevice.getSaleType();
                    // Parsed as (type matches && version >= 28) ? battery <= 10 : battery <= 20.
                    // For example, battery 15 is not low on that sale type with version 30 but is
                    // low on any other device.
                    boolean lowPower = saleType == SaleType.MamboMid && DeviceBindUtils.getSoftwareVersionNumber(pedometerDevice) >= 28 ? battery <= 10 : battery <= 20;
                    if (lowPower) {
                        //电量过低
                        //上传数据
                        uploadAllData2();
                        if (SaleType.MamboHR == saleType) {
                            getRefreshLayout().setRefreshState(getResString( R.string.device_power_hr_tips),  false, R.mipmap.device_power5, 2500);
                        } else {
                            getRefreshLayout().setRefreshState(getResString( R.string.device_power_tips),  false, R.mipmap.device_power5, 2500);
                        }
                        logInfo("CheckBatteryState low power");
                        cleanup();
                        return;
                    }
                    startSync();
                } else {
                    //设备处于异常状态
                    startSync();
                }
            }
        }, 500);
    }

    /**
     * Fires a PPG data request; both outcomes are ignored here.
     */
    private void requestPpgData() {
        LogicServices.getInstance().getPpgManager().getBleData(66, new PpgManager.PpgResultCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * Only the END state is acted on; START, SYNCING and null are ignored.
     */
    @Override
    public void onReceiveHistoryDataNotify(HistoryDataNotify.HistoryDataState historyDataState) {
        if(historyDataState!=null&&HistoryDataNotify.HistoryDataState.END ==historyDataState){
            onHistoryDataEnd();
        }
    }
    /**
     * The network is checked first; without it the refresh fails. Without a device, a random
     * 1000–2499 ms delay is followed by a success state, an upload and cleanup. With a device, the
     * last history state is checked after 1 s. If it is still START or SYNCING, syncTask waits
     * another 7 s; otherwise it runs at once.
     */
    private void startSync(){
        syncState = stateNetwork;
        if (!NetworkUtil.isNetworkConnected()
                ) {
            logInfo("NetworkUtil.checkNetworkConnection = false");
            getRefreshLayout().setRefreshState(getResString( R.string.neterr_unopened),  false);
            cleanup();
        } else {
            logInfo("sync data ing...");
            getRefreshLayout().setHintText(getResString( R.string.sync_data));
            if (pedometerDevice == null) {
                // 未绑定手环，随机延迟后显示同步成功
                logInfo("sync data Pedometer is null...");
                getRefreshLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getRefreshLayout().setRefreshState("",  true, 0, 1);
                        uploadAllData2();
                        cleanup();
                    }}, getRandomDelay());
            } else {
                syncState = stateSyncing;
                postToAppDelayed(new Runnable() {
                    @Override
                    public void run() {
                        HistoryDataNotify.HistoryDataState   historyDataState  = LogicServices.getInstance().getSportDeviceManager().getLastHistoryDataState();
                        if(HistoryDataNotify.HistoryDataState.START ==historyDataState || HistoryDataNotify.HistoryDataState.SYNCING == historyDataState){
                            logInfo("sync data HistoryDataState == "+historyDataState+" wait 7s");
                            postToAppDelayed(syncTask , 7 * 1000);
                        }else{
                            syncTask.run();
                        }

                    }
                }, 1000);
            }
        }
    }

    /**
     * Acts only in the syncing stage. It cancels a pending delayed syncTask and runs it now, so an
     * END notice cuts the 7 s wait short.
     */
    public  void onHistoryDataEnd() {
        if(syncState == stateSyncing){
            postToAppQueue(syncTask);
            syncTask.run();
        }
    }
    /**
     * nextInt(1500) yields 0–1499, so the delay is 1000–2499 ms.
     */
    private long getRandomDelay() {
        Random random = new Random();
        return (random.nextInt( 1500 )+1000);
    }

    private String getResString(int resId) {
        return ApplicationHolder.getApplication().getString(resId);
    }

    /**
     * Completion of a card load, invoked on the main thread by notifyCallback.
     */
    interface VoidCallback {
        @MainThread
        void onComplete();
    }

    /**
     * Card load result carrying a flag, invoked on the main thread by notifyCallbackWithFlag.
     */
    interface BooleanCallback {
        @MainThread
        void onResult(boolean result);
    }

    /**
     * 开始设备数据的同步
     */
    private void startDeviceSync() {

        requestSportData();//开始获取运动数据

        requestSleepData();//开始获取睡眠数据

        requestPpgData();//开始获取ppg数据

    }

    /**
     * 请求运动数据
     */
    public void requestSportData() {

        if (pedometerDevice == null) {
            return;
        }

        LsDeviceInfo lsDeviceInfo = DeviceUtils.getDeviceInfo(pedometerDevice.getId());
        DeviceSendCentre.getInstance().getAllSportData(lsDeviceInfo,new RequestParsedCallback() {

            @Override
            public void onSuccess(Object o, LsDeviceInfo lsDeviceInfo) {

            }

            @Override
            public void onFail(int i) {
                PLogUtil.e("getAllSportData 发送错误，状态码 ========>" + i);
            }
        });
    }

    /**
     * 请求睡眠数据
     */
    public void requestSleepData() {

        if (pedometerDevice == null) {
            return;
        }
        LsDeviceInfo lsDeviceInfo = DeviceUtils.getDeviceInfo(pedometerDevice.getId());

        DeviceSendCentre.getInstance().getAllSleepData(lsDeviceInfo,new RequestParsedCallback() {

            @Override
            public void onSuccess(Object o, LsDeviceInfo lsDeviceInfo) {

            }

            @Override
            public void onFail(int i) {
                PLogUtil.e("getAllSportData 发送错误，状态码 ========>" + i);
            }
        });
    }
}
