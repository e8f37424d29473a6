/*
 * Acts as the app's single registry of business-logic managers. Each named getter passes a manager
 * class to getManager, which creates one instance on first request and caches it under the class
 * name. Alias getters only call another getter, so every name that resolves to the same class
 * shares one object; for example, all group getters return the single GroupManagerImpl. The
 * declared return type is often wider than the class created, so callers see only that view. The
 * registry is a lazily built singleton, and onLogin starts device management and initialises the
 * blood-pressure and blood-sugar managers.
 */
package gz.calrovia.weidong.logic;

import com.calrovia.common.Logger;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.component.groupmanager.manager.api.ChannelApi;
import com.calrovia.component.groupmanager.manager.api.GroupApi;
import com.calrovia.component.groupmanager.manager.api.GroupCenterApi;
import com.calrovia.component.groupmanager.manager.api.MessageApi;
import com.calrovia.component.groupmanager.manager.impl.GroupManagerImpl;
import com.calrovia.component.sleep.manager.SleepManager;
import com.calrovia.component.weightmanager.manager.WeightManager;
import com.calrovia.component.weightmanager.manager.WeightManagerApi;

import gz.calrovia.weidong.logic.activitys.manager.ActivitysManager;
import gz.calrovia.weidong.logic.ad.manager.AppMineAdvManager;
import gz.calrovia.weidong.logic.aerobic.manager.AerobicService;
import gz.calrovia.weidong.logic.aerobic.manager.AerobicsManager;
import gz.calrovia.weidong.logic.alipay.AlipayManager;
import gz.calrovia.weidong.logic.banner.manager.HomeNotificationManager;
import gz.calrovia.weidong.logic.bodyround.manager.BodyRoundManager;
import gz.calrovia.weidong.logic.brandLogo.manager.BrandLogoManager;
import gz.calrovia.weidong.logic.challenge.manager.ChallengeManager;
import gz.calrovia.weidong.logic.challenge.manager.ChallengeManagerApi;
import gz.calrovia.weidong.logic.collection.manager.CollectionPointManager;
import gz.calrovia.weidong.logic.dataauth.manager.DataAuthDialogHelper;
import gz.calrovia.weidong.logic.dataauth.manager.DataAuthManager;
import gz.calrovia.weidong.logic.datasource.manager.DataSourceManager;
import gz.calrovia.weidong.logic.device.manage.OtaEventManager;
import gz.calrovia.weidong.logic.device.manage.SportDeviceManagee;
import gz.calrovia.weidong.logic.ecg.EcgManager;
import gz.calrovia.weidong.logic.eventreport.manager.EventReportManager;
import gz.calrovia.weidong.logic.eventreport.manager.UmengReporter;
import gz.calrovia.weidong.logic.exerciseprogram.manager.ExerciseProgramManager;
import gz.calrovia.weidong.logic.exerciseprogram.manager.IExerciseProgramManagerInterface;
import gz.calrovia.weidong.logic.feedback.manager.FeedbackManager;
import gz.calrovia.weidong.logic.feedback.manager.GetFeedbackManager;
import gz.calrovia.weidong.logic.file.manager.FileLogManager;
import gz.calrovia.weidong.logic.file.manager.FileManager;
import gz.calrovia.weidong.logic.group.manger.GroupEntranceManager;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateDataManager;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateNewManager;
import gz.calrovia.weidong.logic.heartrate.manager.SportHeartRateManager;
import gz.calrovia.weidong.logic.home.datablock.protocol.DataBlockService;
import gz.calrovia.weidong.logic.home.datablock.protocol.HomeDataBlocksNetworkManager;
import gz.calrovia.weidong.logic.home.manager.GetHomeTipsManager;
import gz.calrovia.weidong.logic.home.manager.HomeTabManager;
import gz.calrovia.weidong.logic.jump.JumpActionManage;
import gz.calrovia.weidong.logic.location.LocationManager;
import gz.calrovia.weidong.logic.location.LocationProvider;
import gz.calrovia.weidong.logic.lovelink.manager.LoveLinkApi;
import gz.calrovia.weidong.logic.lovelink.manager.LoveLinkLogicManager;
import gz.calrovia.weidong.logic.lsclass.manager.LSClassApi;
import gz.calrovia.weidong.logic.lsclass.manager.LSClassManager;
import gz.calrovia.weidong.logic.member.manager.MemberManager;
import gz.calrovia.weidong.logic.member.manager.MemberOperations;
import gz.calrovia.weidong.logic.message.manager.MessageManager;
import gz.calrovia.weidong.logic.network.manager.NetWorkManager;
import gz.calrovia.weidong.logic.old2new.manage.GetResourceManage;
import gz.calrovia.weidong.logic.ppg.PpgManager;
import gz.calrovia.weidong.logic.prescription.manager.PrescriptionManager;
import gz.calrovia.weidong.logic.purchase.manager.PurchaseManager;
import gz.calrovia.weidong.logic.purchase.manager.PurchaseService;
import gz.calrovia.weidong.logic.push.manager.PushCallback;
import gz.calrovia.weidong.logic.push.manager.PushManager;
import gz.calrovia.weidong.logic.reddot.manager.RedDotManager;
import gz.calrovia.weidong.logic.report.manager.ReportManager;
import gz.calrovia.weidong.logic.share.manager.ShareManager;
import gz.calrovia.weidong.logic.splash.manager.SplashManager;
import gz.calrovia.weidong.logic.sportitem.manager.RunCaloriesManager;
import gz.calrovia.weidong.logic.sportitem.manager.SportItemManager;
import gz.calrovia.weidong.logic.step.manager.StepGradeManager;
import gz.calrovia.weidong.logic.step.manager.StepManager;
import gz.calrovia.weidong.logic.step.manager.StepRecordObserverRegistry;
import gz.calrovia.weidong.logic.track.manager.TraceController;
import gz.calrovia.weidong.logic.track.manager.TraceManager;
import gz.calrovia.weidong.logic.updateapp.AppUpdateManager;
import gz.calrovia.weidong.logic.user.manager.IUserManagerInterface;
import gz.calrovia.weidong.logic.user.manager.UserGrowthManager;
import gz.calrovia.weidong.logic.user.manager.UserManager;
import gz.calrovia.weidong.logic.validsport.manager.ValidSportManager;
import gz.calrovia.weidong.logic.validsport.manager.ValidSportService;
import gz.calrovia.weidong.logic.wechat.manager.SyncDataToWechatManager;
import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.manager.BloodPressureManager;
import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.manager.BpRecordManager;
import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.mamager.BloodSugarManager;
import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.mamager.BloodSugarRecordManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 业务逻辑工具类，用于获取各业务逻辑层的具体实现类
 */
public class LogicServices {

    /**
     * The field is volatile so that the unlocked first check in getInstance never sees a partly
     * constructed registry.
     */
    private static volatile LogicServices instance;


    /**
     * The cache is keyed by getClassKey and holds only non-null objects. Within this class only
     * getManager touches it, under the lock on this instance.
     */
    Map<String, Object> managers = new HashMap<>();

    /**
     * 根据给定的类获取对应的实例，没有则创建并缓存
     */
    public synchronized <T> T getManager(Class<T> c) {
        // The key for StepManager.class is that class's full name. Because of this,
        // getStepManager, getStepManagerBase and getStepLogicManager all receive the same object.
        String key = getClassKey(c);
        Object object = managers.containsKey(key) ? managers.get(key) : null;
        if (object == null) {
            try {
                // Creation needs an accessible no-argument constructor. Only the two reflective
                // exceptions below are caught, so an exception thrown inside the constructor
                // itself propagates to the caller.
                object = c.newInstance();
            } catch (IllegalAccessException e) {
                Logger.log("LogicServices", e.getMessage());
            } catch (InstantiationException e) {
                Logger.log("LogicServices", e.getMessage());
            }
            // A failed creation is not cached, so the next request tries again. Until one
            // succeeds, this method and every getter built on it return null.
            if (object != null) {
                managers.put(key, object);
            } else {
                Logger.log("LogicServices", String.format("fail to find logic manager %s", key));
            }
        }
        return (T) object;
    }

    /**
     * 根据给定的类获取其在缓存中的key
     */
    protected <T> String getClassKey(Class<T> c) {
        // This key decides sharing: any two classes that map to the same key get one cached
        // object.
        return c.getName();
    }

    /**
     * 获取LogicServices实例
     */
    public static LogicServices getInstance() {
        // The first check skips the lock once the instance exists. The second check, made under
        // the lock, ensures that two racing threads create only one registry.
        if (instance == null) {
            synchronized (LogicServices.class) {
                if (instance == null) {
                    instance = new LogicServices();
                }
            }
        }
        return instance;
    }

    /**
     * This is another name for getInstance and returns the same singleton.
     */
    public static LogicServices shareInstance() {
        return getInstance();
    }

    /**
     * 获取运动设备业务类
     */
    public SportDeviceManagee getSportDeviceManager() {
        return getManager(SportDeviceManagee.class);
    }

    public OtaEventManager getOtaEventManager() {
        return getManager(OtaEventManager.class);
    }

    /**
     * 获取用户模块业务类
     */
    public UserManager getUserManager() {
        return getManager(UserManager.class);
    }

    /**
     * The user manager under the target-step interface the older goal screens use.
     */
    public IUserManagerInterface getUserManagerInterface() {
        // Returns the same cached UserManager as getUserManager, seen only through the target-step
        // interface.
        return getUserManager();
    }

    /**
     * 获取心率模块业务类
     */
    public HeartRateDataManager getHeartRateNewManager() {
        // Creates a HeartRateNewManager and returns it as a HeartRateDataManager. It is a separate
        // object from the HeartRateManager of getHeartRateManagerInterface and from the
        // SportHeartRateManager.
        return getManager(HeartRateNewManager.class);
    }

    /**
     * The heart-rate manager under the name the older heart-rate page (HeartRateMainActivity) calls:
     * today's analysis, the history pages and the analysis sync.
     */
    public gz.calrovia.weidong.logic.heartrate.manager.HeartRateManager getHeartRateManagerInterface() {
        return getManager(gz.calrovia.weidong.logic.heartrate.manager.HeartRateManager.class);
    }

    public SportHeartRateManager getSportHeartRateManager() {
        return getManager(SportHeartRateManager.class);
    }

    /**
     * Returns the cached StepManager seen only as an observer registry, so observers registered
     * here live on the same object that getStepManager returns.
     */
    public StepRecordObserverRegistry getStepManagerBase() {
        return getManager(StepManager.class);
    }

    /**
     * The weight component's WeightManager is cached here like the app's own managers and returned
     * through WeightManagerApi.
     */
    public WeightManagerApi getWeightManager() {
        return getManager(WeightManager.class);
    }

    public BodyRoundManager getBodyRoundManager() {
        return getManager(BodyRoundManager.class);
    }

    public AppUpdateManager getAppUpdateManager() {
        return getManager(AppUpdateManager.class);
    }

    /** The older screens' name of the app update manager. */
    public AppUpdateManager getUpdateAppManager() {
        return getAppUpdateManager();
    }

    /**
     * 获取通用的网络接口类
     */
    public NetWorkManager getNetWorkManager() {
        return getManager(NetWorkManager.class);
    }

    public SleepManager getSleepManager() {
        return getManager(SleepManager.class);
    }

    public StepManager getStepManager() {
        return getManager(StepManager.class);
    }

    public SportItemManager getSportItemManager() {
        return getManager(SportItemManager.class);
    }

    public EcgManager getEcgManager() {
        return getManager(EcgManager.class);
    }


    public PpgManager getPpgManager() {
        return getManager(PpgManager.class);
    }

    /**
     * 获取数据源相关接口
     */
    public DataSourceManager getDataSourceManager() {
        return getManager(DataSourceManager.class);
    }

    public FileManager getFileManager() {
        return getManager(FileManager.class);
    }

    /**
     * 获取推送业务类
     */
    public PushCallback getPushManager() {
        // Creates a PushManager and returns it as a PushCallback. getNotificationManager returns
        // this same object typed as PushManager.
        return getManager(PushManager.class);
    }

    /** The push module as the notifier of local reminders (notificationSystem with an Intent). */
    public PushManager getNotificationManager() {
        return getManager(PushManager.class);
    }

    /** The group module through all its interfaces (the getGroupManagerOne..Four instance). */
    public GroupManagerImpl getGroupManager() {
        return getManager(GroupManagerImpl.class);
    }

    /**
     * This getter and the other group aliases below all resolve to the one GroupManagerImpl, so
     * state set through any of them is visible through all of them.
     */
    public GroupManagerImpl getGroupRequestManager() {
        return getGroupManager();
    }

    public GroupManagerImpl getGroupObserverManager() {
        return getGroupManager();
    }

    public GroupManagerImpl getPersonalGroupManager() {
        return getGroupManager();
    }

    public GroupManagerImpl getEnterpriseGroupManager() {
        return getGroupManager();
    }

    public GroupManagerImpl getGroupJoinManager() {
        return getGroupManager();
    }

    public GroupManagerImpl getGroupMessageManager() {
        return getGroupManager();
    }

    /**
     * getStatisticsManager, getDataReportManager, getEventManager and getEventReporter all return
     * the one EventReportManager. getEventReportBinder caches a different class and so a different
     * object.
     */
    public EventReportManager getStatisticsManager() {
        return getEventReportManager();
    }

    /**
     * getTraceController and getTrackManager both return the cached TraceManager, typed as
     * TraceController.
     */
    public TraceController getTraceController() {
        return getTraceManager();
    }

    /**
     * Delegates to getAerobicManager, which is the getter that creates the AerobicsManager class.
     */
    public AerobicService getAerobicsManager() {
        return getAerobicManager();
    }

    /**
     * Returns the BloodPressureManager viewed as a BpRecordManager, which is the same object that
     * onLogin initialises.
     */
    public BpRecordManager bloodPressureRecordService() {
        return getBloodPressureManager();
    }

    /**
     * Despite its name, this returns the sport heart-rate manager, not the HeartRateManager class
     * that getHeartRateManagerInterface creates.
     */
    public SportHeartRateManager getHeartRateManager() {
        return getSportHeartRateManager();
    }

    /**
     * getUserDataManager and getUserLogicManager are further names for the cached UserManager.
     */
    public UserManager getUserDataManager() {
        return getUserManager();
    }

    public BodyRoundManager getBodyRoundLogic() {
        return getBodyRoundManager();
    }

    public EventReportManager getDataReportManager() {
        return getEventReportManager();
    }

    public EventReportManager getEventManager() {
        return getEventReportManager();
    }

    /**
     * This is another name for getPrescriptionManager and returns the same object.
     */
    public PrescriptionManager getPrescriptionProtocol() {
        return getPrescriptionManager();
    }

    public EventReportManager getEventReporter() {
        return getEventReportManager();
    }

    public UserManager getUserLogicManager() {
        return getUserManager();
    }

    public StepManager getStepLogicManager() {
        return getStepManager();
    }

    /**
     * getGrowthManager, getCollectionManager and getAdManager each forward to the getter with the
     * longer name.
     */
    public UserGrowthManager getGrowthManager() {
        return getUserGrowthManager();
    }

    public CollectionPointManager getCollectionManager() {
        return getCollectionPointManager();
    }

    public AppMineAdvManager getAdManager() {
        return getAppMineAdvManager();
    }

    public GroupManagerImpl getGroupListManager() {
        return getGroupManager();
    }

    /**
     * Differs from getNetWorkManager only in capitalisation and returns the same object.
     */
    public NetWorkManager getNetworkManager() {
        return getNetWorkManager();
    }

    public TraceController getTrackManager() {
        return getTraceManager();
    }

    /** The device module (SportDeviceManagee) under the names its callers use. */
    public SportDeviceManagee getDeviceManager() {
        return getSportDeviceManager();
    }

    /**
     * getDeviceManager, getDeviceLogicManager and getDeviceSyncManager all return the one
     * SportDeviceManagee.
     */
    public SportDeviceManagee getDeviceLogicManager() {
        return getSportDeviceManager();
    }

    public SportDeviceManagee getDeviceSyncManager() {
        return getSportDeviceManager();
    }

    /**
     * 获取圈子模块管理类1
     */
    public GroupCenterApi getGroupManagerOne() {
        // getGroupManagerOne through getGroupManagerFour return the same object as
        // getGroupManager, each through a different API type.
        return getManager(GroupManagerImpl.class);
    }

    /**
     * 获取圈子模块管理类2
     */
    public GroupApi getGroupManagerTwo() {
        return getManager(GroupManagerImpl.class);
    }

    /**
     * 获取圈子管理类3
     */
    public ChannelApi getGroupManagerThree() {
        return getManager(GroupManagerImpl.class);
    }

    /**
     * 获取圈子管理类4
     */
    public MessageApi getGroupManagerFour() {
        return getManager(GroupManagerImpl.class);
    }

    /**
     * 获取分享模块
     */
    public ShareManager getShareManager() {
        return getManager(ShareManager.class);
    }

    /**
     * 获取反馈模块业务类
     */
    public FeedbackManager getFeedbackManager() {
        return getManager(FeedbackManager.class);
    }

    /**
     * 获取采集点模块
     */
    public CollectionPointManager getCollectionPointManager() {
        return getManager(CollectionPointManager.class);
    }

    /**
     * 获取消息模块
     */
    public MessageManager getMessageManager() {
        return getManager(MessageManager.class);
    }

    /**
     * 获取报告模块
     */
    public ReportManager getReportManager() {
        return getManager(ReportManager.class);
    }

    public EventReportManager getEventReportManager() {
        return getManager(EventReportManager.class);
    }

    /**
     * 获取活动功能接口
     */
    public ActivitysManager getActivitysManager() {
        return getManager(ActivitysManager.class);
    }

    /**
     * 获取挑战赛类
     */
    public ChallengeManagerApi getChallengeManager() {
        // Creates a ChallengeManager and exposes only its ChallengeManagerApi view.
        return getManager(ChallengeManager.class);
    }

    /**
     * 获取定位模块业务类
     */
    public LocationProvider getLocationManager() {
        // The cached LocationManager here is the gz.calrovia.weidong.logic.location class,
        // returned as a LocationProvider.
        return getManager(LocationManager.class);
    }

    /**
     * 获取卡路里模块业务类
     */
    public RunCaloriesManager getRunCaloriesManager() {
        return getManager(RunCaloriesManager.class);
    }

    /**
     * 获取轨迹管理
     */
    public TraceController getTraceManager() {
        // The TraceManager class is cached under its own name, so every trace getter shares it.
        return getManager(TraceManager.class);
    }

    /**
     * 获取启动页管理
     */
    public SplashManager getSplashManager() {
        return getManager(SplashManager.class);
    }


    /**
     * 获取跳转动作管理
     */
    public JumpActionManage getJumpActionManager() {
        return getManager(JumpActionManage.class);
    }

    public GetHomeTipsManager getHomeTipsManager() {
        return getManager(GetHomeTipsManager.class);
    }

    public HomeTabManager getHomeTabManager() {
        return getManager(HomeTabManager.class);
    }

    public UserGrowthManager getUserGrowthManager() {
        return getManager(UserGrowthManager.class);
    }

    public PrescriptionManager getPrescriptionManager() {
        return getManager(PrescriptionManager.class);
    }

    public BrandLogoManager getBrandLogoManager() {
        return getManager(BrandLogoManager.class);
    }

    public HomeNotificationManager getHomeNotificationManager() {
        return getManager(HomeNotificationManager.class);
    }

    public gz.calrovia.weidong.logic.banner.manager.BannerManager getBannerManager() {
        return getManager(gz.calrovia.weidong.logic.banner.manager.BannerManager.class);
    }

    public StepGradeManager getStepGradeManager() {
        return getManager(StepGradeManager.class);
    }

    public AerobicService getAerobicManager() {
        // The cached class is AerobicsManager, returned through AerobicService.
        return getManager(AerobicsManager.class);
    }

    public IExerciseProgramManagerInterface getExerciseProgramManager() {
        // Creates an ExerciseProgramManager and exposes it through its interface.
        return getManager(ExerciseProgramManager.class);
    }

    public ValidSportService getValidSportManager() {
        return getManager(ValidSportManager.class);
    }

    public AlipayManager getAlipayManager() {
        return getManager(AlipayManager.class);
    }

    public FileLogManager getFileOperations() {
        // FileLogManager is a separate cached class, not the FileManager that getFileManager
        // returns.
        return getManager(FileLogManager.class);
    }

    public UmengReporter getEventReportBinder() {
        return getManager(UmengReporter.class);
    }

    public BloodSugarRecordManager getBloodSugarManager() {
        // Creates a BloodSugarManager and returns it as a BloodSugarRecordManager, which is the
        // object that onLogin initialises.
        return getManager(BloodSugarManager.class);
    }

    /** The logic side of a login (the older login screens): the user's devices and health records. */
    public void onLogin() {
        // The device manager is started first and the two health-record managers are initialised
        // afterwards. On a first login, those two calls also create the managers, because nothing
        // has requested them yet.
        BleDeviceManager.getInstance().startDeviceManager();
        getBloodPressureManager().init();
        getBloodSugarManager().init();
    }

    /**
     * 获取血压管理
     */
    public BpRecordManager getBloodPressureManager() {
        // Returns the same object as bloodPressureRecordService.
        return getManager(BloodPressureManager.class);
    }

    /**
     * 获取内购管理类
     */
    public PurchaseService getPurchaseManager() {
        // Creates a PurchaseManager and exposes only its PurchaseService view.
        return getManager(PurchaseManager.class);
    }

    public MemberOperations getMemberManager() {
        // Creates a MemberManager and exposes only its MemberOperations view.
        return getManager(MemberManager.class);
    }

    public LSClassApi getLSClassManager() {
        return getManager(LSClassManager.class);
    }

    public LoveLinkApi getLoveLinkManager() {
        // Creates a LoveLinkLogicManager and exposes only its LoveLinkApi view.
        return getManager(LoveLinkLogicManager.class);
    }

    public DataBlockService getHomeDataBlocksManager() {
        // Creates a HomeDataBlocksNetworkManager and exposes only its DataBlockService view.
        return getManager(HomeDataBlocksNetworkManager.class);
    }

    public RedDotManager getRedDotManager() {
        return getManager(RedDotManager.class);
    }

    public GetFeedbackManager getFeedbackFetchManager() {
        // GetFeedbackManager is cached separately from the FeedbackManager of getFeedbackManager.
        return getManager(GetFeedbackManager.class);
    }

    public SyncDataToWechatManager getSyncDataToWechatManager() {
        return getManager(SyncDataToWechatManager.class);
    }

    /**
     * 获取社群类
     */
    public GroupEntranceManager getGroupEntranceManager() {
        return getManager(GroupEntranceManager.class);
    }

    public AppMineAdvManager getAppMineAdvManager() {
        // Returns the same object as getAdManager.
        return getManager(AppMineAdvManager.class);
    }

    public DataAuthManager getDataAuthManager() {
        return getManager(DataAuthManager.class);
    }

    public DataAuthDialogHelper getDataAuthHelper() {
        // The dialog helper is cached like the managers, so one helper instance serves every
        // caller.
        return getManager(DataAuthDialogHelper.class);
    }


    /**
     * 获取资源文件管理类
     */
    public GetResourceManage getResourceManage() {
        return getManager(GetResourceManage.class);
    }


    /**
     * 始终返回 true
     */
    public static boolean isSupported() {
        // The method is static and reads no state, so calling it never creates the registry
        // singleton.
        return true;
    }

}
