/*
 * Fetches home-screen banner, notification and ad-space entries from the server, keeps them in a
 * local store, and decides which ones the home screen shows. The flow for each type runs
 * getHomeBanner, then the request callback, then handleGetGroupBannerResponse. That step writes
 * new entries to the database, deletes entries the server no longer returns, and fills an
 * in-memory list of the current entries for that type. The show methods read displayable rows back
 * from the database and, for business entries, keep only those also in the in-memory list. The
 * results go to callbacks or to popups. Static flags record which types are already fetched and
 * whether a large banner popup is up; runBackground resets that state. Observers registered under
 * string keys get change, high-priority and offline events, always posted through
 * mLogicManagerHandler.
 */
package gz.calrovia.weidong.logic.banner.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.calrovia.common.PreferenceUtil;
import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.businesslogic.base.logicmanager.executor.DatabaseExecutor;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.component.devicemanager.constant.DeviceSettingType;
import com.calrovia.component.devicemanager.constant.SaleType;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.component.groupmanager.database.module.GroupBanner;
import com.calrovia.component.groupmanager.protocol.GetGroupBannerRequest;
import com.calrovia.component.groupmanager.protocol.GetGroupBannerResponse;
import com.calrovia.component.usermanager.UserManager;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.LSConstant;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.banner.manager.callback.AdSpaceCallback;
import gz.calrovia.weidong.logic.banner.manager.callback.CountCallback;
import gz.calrovia.weidong.logic.banner.manager.callback.FilteredMessagesCallback;
import gz.calrovia.weidong.logic.banner.manager.callback.MessagesCallback;
import gz.calrovia.weidong.logic.banner.manager.callback.MsgCallback;
import gz.calrovia.weidong.logic.banner.manager.callback.ProgressCallback;
import gz.calrovia.weidong.logic.banner.module.HomeNotificationMsg;
import gz.calrovia.weidong.logic.device.AutoStartEntry;
import gz.calrovia.weidong.logic.device.AutoStartHelper;
import gz.calrovia.weidong.logic.eventreport.manager.EventReporter;
import gz.calrovia.weidong.logic.jump.JumpActionManage;
import gz.calrovia.weidong.logic.old2new.bean.Old2NewResource;
import gz.calrovia.weidong.logic.track.manager.KeepTraceActivityInfo;
import gz.calrovia.weidong.logic.track.manager.KeepTraceActivityUtils;
import gz.calrovia.weidong.logic.updateapp.module.AppUpdateInfo;
import gz.calrovia.weidong.ui.activity.base.BaseFragmentActivity;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.ui.activity.main.bean.ADSpaceDataBean;
import gz.calrovia.weidong.ui.activity.main.bean.BannerMsgDataBean;
import gz.calrovia.weidong.ui.activity.main.bean.MsgDataBean;
import gz.calrovia.weidong.ui.activity.mine.BindDeviceDialog;
import gz.calrovia.weidong.ui.activity.mine.WebViewActivity;
import gz.calrovia.weidong.ui.activity.sportitem.SportItemActivity;
import gz.calrovia.weidong.ui.fragment.main.HomeWeatherItemData;
import gz.calrovia.weidong.ui.fragment.main.MainCardController;
import gz.calrovia.weidong.ui.view.status.QMUIStatusBarHelper;
import gz.calrovia.weidong.utils.EventReportUtils;
import gz.calrovia.weidong.utils.ImageUtils;
import gz.calrovia.weidong.utils.Md5Util;
import gz.calrovia.weidong.utils.PopupUtils;
import gz.calrovia.weidong.utils.PreferenceUtils;
import gz.calrovia.weidong.utils.SpanUtils;
import gz.calrovia.weidong.utils.WebUrls;
import gz.calrovia.weidong.utils.DialogHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeNotificationManager extends BaseAppLogicManager {

    /**
     * The popup most recently shown by showBusinessBanner or showOld2NewPopup; dismissPopupWindow
     * closes it and clears this reference.
     */
    private PopupWindow mCurrentPopupWindow = null;

    /**
     * Server id given to the local weight notification; syncWeatherNotification uses the other
     * negative value, -30, so the two local entries never share a server id.
     */
    public static final long WEIGHT_SERVER_ID = -10;
    public static final String WEIGHT_ID = "weight";
    public static final String WEATHER_ID = "weather_id";
    /**
     * Public static mutable state; it is shared by every instance of this manager and by any
     * caller that reads it.
     */
    public static boolean isShowMsgAnimation;
    /**
     * Type codes sent in GetGroupBannerRequest and stored on each HomeNotificationMsg; the request
     * tag carries the same number as a string.
     */
    public static int TYPE_BIG_BANNER = 9;
    public static int TYPE_NOTIFICATION = 10;
    public static int TYPE_AD_SPACE = 100;
    private String KEY_OB_RECEIVER_MESSAGE = "KEY_OB_RECEIVER_MESSAGE";//插入新的主页消息了
    private String KEY_OB_RECEIVER_BANNER = "KEY_OB_RECEIVER_BANNER";
    /**
     * Observer registry keys: each add/remove pair and each notify method below uses one key, so a
     * callback registered for one event kind never receives another kind's event.
     */
    private String KEY_OB_HIGH_PRIORITY = "KEY_OB_HIGH_PRIORITY";
    private String KEY_OB_OFF_LINE = "KEY_OB_OFF_LINE";//计算下线数据，并通知删除
    /**
     * Set once a successful response for the type has been handled; while true, getHomeBanner
     * sends no request for that type, until runBackground clears all three.
     */
    public static boolean isUpdateBigSp = false;
    public static boolean isUpdateNotificationSp = false;
    public static boolean isUpdateADSpaceSp = false;

    /**
     * Priorities stored on each message; getDataBean switches on them to pick how a message is
     * rendered, and PRIORITY_BUSINESS marks entries that came from the server.
     */
    public static final int PRIORITY_NOTIFICATION_WEIGHT = 10;
    public static final int PRIORITY_NOTIFICATION_PEDOMETER = 20;
    public static final int PRIORITY_NOTIFICATION_WEATHER = 30;
    public static final int PRIORITY_BANNER_USER_BIND = 10;
    public static final int PRIORITY_BANNER_VERSION_UPDATE = 20;
    public static final int PRIORITY_BANNER_WEATHER_BANNER = 40;
    public static final int PRIORITY_BANNER_SPORT_TIP = 60;
    public static final int PRIORITY_BUSINESS = 100;
    /**
     * Server id of the business banner popup that was last shown, written when its image finishes
     * loading.
     */
    public static String mBannerServerId;
    public static String mNotificationUuid;
    /**
     * True while a large popup from showBusinessBanner or showOld2NewPopup is on screen;
     * showHomeBanner returns early while it is set.
     */
    public static boolean isBigBannerShow = false;

    /**
     * Together these give 60 * 1000 * 60 = 3,600,000 ms per hour and 60 * 1000 = 60,000 ms per
     * minute for the elapsed-time sums in showHomeBanner.
     */
    private final int m60 = 60;
    private final int m1000 = 1000;

    /**
     * Minimum gap in whole minutes between large banner popups: showHomeBanner returns while the
     * elapsed minutes are 59 or less, so at least 60 full minutes must pass.
     */
    public static int SHOW_TIME = 59;

    /**
     * Clears the fetched state so the next getHomeBanner call for each type sends a fresh request.
     * The current popup is dismissed as if closed by the user, so it is marked read with a null
     * server id and the popup time is stored. Observers then get TYPE_NOTIFICATION as the count,
     * and MainCardController stops its message running state.
     */
    public void runBackground() {
        isUpdateBigSp = false;
        isUpdateNotificationSp = false;
        isUpdateADSpaceSp = false;
        // The in-memory lists are emptied here, so the show methods filter out every business
        // entry until the next response refills them.
        currentSpBigList.clear();
        dismissPopupWindow(null, false);
        currentSpNotificationList.clear();
        currentSpAdSpaceList.clear();
        notifyHomeNotificationObservers(TYPE_NOTIFICATION);
        MainCardController.setMsgRunning(false);
    }

    public HomeNotificationManager() {

    }

    /**
     * Registers a callback that notifyHomeNotificationObservers calls after each banner response
     * and from runBackground; the value passed is a banner type code.
     */
    public void addHomeNotificationObserver(CountCallback callback) {
        addObserver(KEY_OB_RECEIVER_MESSAGE, callback);
    }

    public void removeHomeNotificationObserver(CountCallback callback) {
        removeObserver(KEY_OB_RECEIVER_MESSAGE, callback);
    }

    /**
     * ProgressCallback observers receive the notification type and the priority of a locally
     * inserted weight or weather message.
     */
    public void addHighPriorityObserver(ProgressCallback callback) {
        addObserver(KEY_OB_HIGH_PRIORITY, callback);
    }

    public void removeHighPriorityObserver(ProgressCallback callback) {
        removeObserver(KEY_OB_HIGH_PRIORITY, callback);
    }

    /**
     * MessagesCallback observers receive the stored entries that the latest server response no
     * longer contains, just before they are deleted from the database.
     */
    public void addOffLineObserver(MessagesCallback callback) {
        addObserver(KEY_OB_OFF_LINE, callback);
    }

    public void removeOffLineObserver(MessagesCallback callback) {
        removeObserver(KEY_OB_OFF_LINE, callback);
    }


    /**
     * The loop runs later on mLogicManagerHandler's thread, not on the caller's thread.
     * getObservers may return null when nothing is registered, hence the check. Despite the
     * parameter name, every caller in this class passes a banner type code.
     */
    public void notifyHomeNotificationObservers(final int count) {
        mLogicManagerHandler.post(new Runnable() {
            @Override
            public void run() {
                List<CountCallback> observers = getObservers(KEY_OB_RECEIVER_MESSAGE);
                if (observers != null) {
                    for (CountCallback observer : observers) {
                        observer.onCountChanged(count);
                    }
                }
            }
        });
    }

    /**
     * Posted like notifyHomeNotificationObservers; userCount carries the message type and count
     * carries its priority, as the two sync methods call it.
     */
    public void receiverHighPriorityObservers(final int userCount, final int count) {
        mLogicManagerHandler.post(new Runnable() {
            @Override
            public void run() {
                List<ProgressCallback> observers = getObservers(KEY_OB_HIGH_PRIORITY);
                if (observers != null) {
                    for (ProgressCallback observer : observers) {
                        observer.onProgress(userCount, count);
                    }
                }
            }
        });
    }

    /**
     * The list reference is handed over as is, and the callbacks run later on the handler thread.
     * handleGetGroupBannerResponse passes its own list of offline entries and also hands that list
     * to the delete task.
     */
    public void receiverOffLineObservers(final List<HomeNotificationMsg> messages) {
        mLogicManagerHandler.post(new Runnable() {
            @Override
            public void run() {
                List<MessagesCallback> observers = getObservers(KEY_OB_OFF_LINE);
                if (observers != null) {
                    for (MessagesCallback observer : observers) {
                        observer.onMessagesLoaded(messages);
                    }
                }
            }
        });
    }

    /**
     * Latest server entries per type, in server order. The show methods use them to decide which
     * stored business entries are still current.
     */
    private List<HomeNotificationMsg> currentSpBigList = new ArrayList<>();// 当前消息
    private List<HomeNotificationMsg> currentSpNotificationList = new ArrayList<>();// 当前消息
    /**
     * Only this list is wrapped in a synchronized list. showADSpace copies it from the database
     * executor thread, and the wrapper's toArray, used by the ArrayList copy constructor, takes
     * the list lock.
     */
    private List<HomeNotificationMsg> currentSpAdSpaceList = Collections.synchronizedList(new ArrayList<HomeNotificationMsg>());// 当前消息

    /**
     * 从服务器上重新拉取主页的Banner数据
     */
    public void getHomeBanner(int type) {
        // Each of the three known types is skipped once its flag is set. Any other type value
        // passes straight through and is requested every time.
        if (type == TYPE_BIG_BANNER) {
            if (isUpdateBigSp) {
                return;
            }
        } else if (type == TYPE_NOTIFICATION) {
            if (isUpdateNotificationSp) {
                return;
            }
        } else if (type == TYPE_AD_SPACE) {
            if (isUpdateADSpaceSp) {
                return;
            }
        }

        // The type is sent as the request tag, so processSuccessResponse can hand it to
        // handleGetGroupBannerResponse, which parses it back to an int.
        GetGroupBannerRequest request = new GetGroupBannerRequest(type);
        sendRequest(request, null, String.valueOf(type));
    }

    /**
     * 请求成功分发处理
     */
    @Override
    protected void processSuccessResponse(ProtocolResponse response, LogicCallback callback, String tag, Intent
            intent) {
        // Only responses to GetGroupBannerRequest are handled here; the cast relies on such
        // requests always producing a GetGroupBannerResponse.
        if (response != null && response.getmRequest() instanceof GetGroupBannerRequest) {
            GetGroupBannerResponse bannerResponse = (GetGroupBannerResponse) response;
            handleGetGroupBannerResponse(bannerResponse, tag);
        }
    }

    /**
     * Failures pass to the base class and set no update flag, so a later getHomeBanner call for
     * the same type sends a new request.
     */
    @Override
    protected void processFailResponse(ProtocolResponse response, LogicCallback callback, String tag, Intent intent) {
        if (response == null) {
            return;
        }
        super.processFailResponse(response, callback, tag, intent);
        boolean isBanner = response.getmRequest() instanceof GetGroupBannerRequest;

    }

    /**
     * Builds an id from the MD5 of image URL plus redirect address, so two banners with the same
     * image and link get the same id. A null banner gives an empty string.
     */
    private String getNotifyId(GroupBanner banner) {
        if (banner == null) {
            return "";
        }
        return Md5Util.getMd5(banner.getImgUrl() + banner.getRedirectAddr());
    }

    /**
     * Same MD5 input as getNotifyId, but reduced to the String hashCode of the digest and widened
     * to long. The result therefore always lies in the int range, and different banners can
     * collide.
     */
    private Long getId(GroupBanner banner) {
        if (banner == null) return 0L;
        return (long) Md5Util.getMd5(banner.getImgUrl() + banner.getRedirectAddr()).hashCode();
    }

    /**
     * Concatenates the decimal char codes and parses the digits; for example "ab" gives "97" +
     * "98" = "9798" and returns 9798. A long input can exceed the long range, and an empty input
     * makes parseLong throw NumberFormatException.
     */
    private Long toAsii(String s) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            int k = s.charAt(i);
            builder.append(k);
        }
        return Long.parseLong(builder.toString());
    }

    /**
     * 处理从服务器上拉取的数据
     *
     * @param response
     */
    private void handleGetGroupBannerResponse(GetGroupBannerResponse response, String type) {
        // The type comes from the request tag set in getHomeBanner. A non-numeric tag would throw
        // NumberFormatException here.
        int bannerType = Integer.parseInt(type);
        //清除当前列表，并标记该类型已更新
        if (bannerType == TYPE_BIG_BANNER) {
            // The list and flag are reset before the response is checked, so even an empty
            // response marks the type as fetched and leaves its list empty.
            currentSpBigList.clear();
            isUpdateBigSp = true;
        } else if (bannerType == TYPE_NOTIFICATION) {
            currentSpNotificationList.clear();
            isUpdateNotificationSp = true;
        } else if (bannerType == TYPE_AD_SPACE) {
            currentSpAdSpaceList.clear();
            isUpdateADSpaceSp = true;
        }

        //获取数据库中的数据
        final List<HomeNotificationMsg> dbMessages;
        // Loads this user's stored server entries of the type (PRIORITY_BUSINESS), which are
        // compared below with the fresh response.
        dbMessages = DataService.getInstance().getHomeNotificationDbManager().queryByUserTypePriority(CalroviaApplication.getLoginUserId2(),
                bannerType, PRIORITY_BUSINESS);

        if (response.groupBanners != null && response.groupBanners.size() > 0) {
            //通过网络返回的数据包装成本地对象
            List<HomeNotificationMsg> onlineMessages = new ArrayList<>();
            // Wraps each server banner as a HomeNotificationMsg with the whole banner serialized
            // to JSON as its message; the show methods parse that JSON back later.
            for (GroupBanner banner : response.groupBanners) {
                HomeNotificationMsg msg = new HomeNotificationMsg();
                if (bannerType == TYPE_BIG_BANNER || bannerType == TYPE_NOTIFICATION || bannerType == TYPE_AD_SPACE) {
                    msg.setPriority(PRIORITY_BUSINESS);
                }

                // A server id other than null or 0 is used directly for both the string id and
                // serverId. Otherwise both are derived from the image URL and redirect address, so
                // a banner without a server id still gets a stable key.
                if (banner.getId() != null && banner.getId() != 0) {
                    msg.setId(CalroviaApplication.getIdPrefix() + banner.getId());
                    msg.setServerId(banner.getId());
                } else {
                    msg.setId(CalroviaApplication.getIdPrefix() + getNotifyId(banner));
                    msg.setServerId(getId(banner));
                }
                msg.setUserId(CalroviaApplication.getLoginUserId2());
                msg.setType(bannerType);
                // New entries start as not displayed; the mark methods at the end of the class set
                // the displayed state later.
                msg.setIsDisplayed(0);
                msg.setCreateTime(banner.getOnlineTimeSetting());
                msg.setMessage(JSON.toJSONString(banner));
                onlineMessages.add(msg);
            }

            //添加数据库中不存在的数据
            for (int k = 0; k < onlineMessages.size(); k++) {
                // Entries already stored, judged by HomeNotificationMsg.equals through contains,
                // are not re-added, so their stored displayed state and show date are kept.
                HomeNotificationMsg notificationMsg = onlineMessages.get(k);
                if (!dbMessages.contains(notificationMsg)) {
                    DataService.getInstance().getHomeNotificationDbManager().addHomeNotification(notificationMsg);
                }
            }

            //获得下线数据
            List<HomeNotificationMsg> objectsStore = new ArrayList<HomeNotificationMsg>(dbMessages);
            // Intersection of stored and fresh entries; removing it from dbMessages leaves only
            // the stored entries the server dropped. For example, stored {A, B, C} and fresh {B,
            // C, D}: D is added above, objectsStore becomes {B, C}, and dbMessages ends as {A}.
            objectsStore.retainAll(onlineMessages);
            dbMessages.removeAll(objectsStore);

            if (dbMessages.size() > 0) {
                // Observers get the dropped entries first; the delete runs afterwards as a
                // separate write task.
                receiverOffLineObservers(dbMessages);
                //删除数据库已下线数据
                final List<HomeNotificationMsg> finalDbMessages = dbMessages;
                // The delete runs on the write executor, so the rows may still be present for a
                // short time after this method returns.
                executeWriteDbTask(new Runnable() {
                    @Override
                    public void run() {
                        DataService.getInstance().getHomeNotificationDbManager().deleteMessages(finalDbMessages);
                    }
                });
            }

            // Only the fresh server entries become the current list. The show methods use it to
            // filter the stored business rows.
            if (bannerType == TYPE_BIG_BANNER) {
                currentSpBigList.addAll(onlineMessages);
            } else if (bannerType == TYPE_NOTIFICATION) {
                currentSpNotificationList.addAll(onlineMessages);
            } else if (bannerType == TYPE_AD_SPACE) {
                currentSpAdSpaceList.addAll(onlineMessages);
            }
        } else {
            // An empty or missing response means every stored business entry of this type has gone
            // offline, so all of them are reported and deleted.
            if (dbMessages != null && dbMessages.size() > 0) {
                receiverOffLineObservers(dbMessages);
                //如果服务器没有下发新的消息，直接全部删除
                executeWriteDbTask(new Runnable() {
                    @Override
                    public void run() {
                        DataService.getInstance().getHomeNotificationDbManager().deleteMessages(dbMessages);
                    }
                });
            }
        }
        // Observers receive the banner type in both branches, whether or not anything changed.
        notifyHomeNotificationObservers(bannerType);
    }

    /**
     * 向主页插入称重的消息
     */
    public void syncWeightNotification() {
        // Inserts a local weight message whose id combines a fixed prefix with the user id, so
        // each user has at most one such row under that key. Observers are then told via the
        // high-priority channel.
        HomeNotificationMsg msg = new HomeNotificationMsg();
        msg.setId(WEIGHT_ID + CalroviaApplication.getLoginUserId2());
        msg.setServerId(WEIGHT_SERVER_ID);
        msg.setUserId(CalroviaApplication.getLoginUserId2());
        msg.setType(TYPE_NOTIFICATION);
        msg.setPriority(PRIORITY_NOTIFICATION_WEIGHT);
        msg.setIsDisplayed(0);
        msg.setCreateTime(System.currentTimeMillis());
        DataService.getInstance().getHomeNotificationDbManager().addHomeNotification(msg);
        receiverHighPriorityObservers(TYPE_NOTIFICATION, PRIORITY_NOTIFICATION_WEIGHT);
    }

    public void removeWeightNotification() {
        // Deletes by the same per-user key that syncWeightNotification builds, so it only removes
        // the current login user's row.
        DataService.getInstance().getHomeNotificationDbManager().deleteByKey(WEIGHT_ID + CalroviaApplication.getLoginUserId2());
    }

    public void removeWeatherNotification() {
        // The weather row uses a fixed id with no user part, so this deletes it whichever user
        // stored it.
        DataService.getInstance().getHomeNotificationDbManager().deleteByKey(WEATHER_ID);
    }

    /**
     * 天气的通知栏消息
     */
    public void syncWeatherNotification(String message) {
        // Stores weather text as a local notification under one fixed id, with server id -30 (30
        // times -1). The message text is shown directly by getDataBean.
        HomeNotificationMsg msg = new HomeNotificationMsg();
        msg.setId(WEATHER_ID);
        msg.setServerId(PRIORITY_NOTIFICATION_WEATHER * -1L);
        msg.setUserId(CalroviaApplication.getLoginUserId2());
        msg.setType(TYPE_NOTIFICATION);
        msg.setPriority(PRIORITY_NOTIFICATION_WEATHER);
        msg.setIsDisplayed(0);
        msg.setCreateTime(System.currentTimeMillis());
        msg.setMessage(message);
        DataService.getInstance().getHomeNotificationDbManager().addHomeNotification(msg);
        receiverHighPriorityObservers(TYPE_NOTIFICATION, PRIORITY_NOTIFICATION_WEATHER);
    }

    /**
     * 获取当前主界面应该显示的消息
     */
    public HomeNotificationMsg getShowNotificationMsg() {
        // Returns the first displayable notification row in the order queryDisplayable gives, or
        // null when there are none.
        List<HomeNotificationMsg> queryDisplayable = DataService.getInstance().getHomeNotificationDbManager().
                queryDisplayable(CalroviaApplication.getLoginUserId2(), TYPE_NOTIFICATION);
        if (queryDisplayable != null && queryDisplayable.size() > 0) {
            return queryDisplayable.get(0);
        }
        return null;
    }

    /**
     * 获取当前主界面应该显示的消息
     */
    public List<HomeNotificationMsg> getHomeNtfMsg() {
        // Same query as getShowNotificationMsg but returns the whole list. An empty result is
        // turned into null, so callers only need a null check.
        List<HomeNotificationMsg> queryDisplayable = DataService.getInstance().getHomeNotificationDbManager().
                queryDisplayable(CalroviaApplication.getLoginUserId2(), TYPE_NOTIFICATION);
        if (queryDisplayable != null && queryDisplayable.size() > 0) {
            return queryDisplayable;
        }
        return null;
    }

    /**
     * 获取当前主界面应该显示的消息
     */
    public List<HomeNotificationMsg> getADSpace() {
        // Ad-space counterpart of getHomeNtfMsg; both empty and missing results come back as null.
        List<HomeNotificationMsg> queryDisplayable = DataService.getInstance().getHomeNotificationDbManager().
                queryDisplayable(CalroviaApplication.getLoginUserId2(), TYPE_AD_SPACE);
        if (queryDisplayable != null && queryDisplayable.size() > 0) {
            return queryDisplayable;
        }
        return null;
    }


    /**
     * Reads on the read executor, then delivers the rows on mLogicManagerHandler's thread together
     * with the type they were queried for.
     */
    private void getHomeNotificationMsgNoDisplayedByType(final FilteredMessagesCallback callback, final int type) {
        executeReadDbTask(new Runnable() {
            @Override
            public void run() {
                final List<HomeNotificationMsg> messages = DataService.getInstance().getHomeNotificationDbManager().
                        queryDisplayable(CalroviaApplication.getLoginUserId2(), type);
                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFilteredMessages(messages, type);
                    }
                });
            }
        });
    }

    /**
     * Null context or callback ends the call with no callback at all. Otherwise all work runs on
     * the database read executor. The entries named by uuid and serverId are marked displayed
     * before the query, so the query already sees them as shown.
     */
    public void showADSpace(final Context context, final String uuid, final String serverId, final AdSpaceCallback callback) {
        if (context == null) {
            return;
        }
        if (callback == null) {
            return;
        }
        DatabaseExecutor.getInstance().postRead(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(uuid)) {
                    updateBigBannerToReadByUuid(CalroviaApplication.getLoginUserId2(), uuid);
                }
                if (!TextUtils.isEmpty(serverId)) {
                    updateBigBannerToReadByServerId(CalroviaApplication.getLoginUserId2(), serverId);
                }
                List<HomeNotificationMsg> noDisplayMsg = getADSpace();
                if (noDisplayMsg != null && noDisplayMsg.size() != 0) {
                    // tempList1 gets the business rows that are still in the current ad-space
                    // list. tempList2 gets every non-business row. tempList3 starts as a copy of
                    // the current list.
                    List<HomeNotificationMsg> tempList1 = new ArrayList<>();
                    List<HomeNotificationMsg> tempList2 = new ArrayList<>();
                    List<HomeNotificationMsg> tempList3 = new ArrayList<>(currentSpAdSpaceList);
                    for (int i = 0; i < noDisplayMsg.size(); i++) {
                        HomeNotificationMsg msg = noDisplayMsg.get(i);
                        if (msg == null) {
                            continue;
                        }
                        // 如果是当前需要显示的Banner
                        if (msg.getPriority() == PRIORITY_BUSINESS) {
                            if (tempList3.contains(msg)) {
                                tempList1.add(msg);
                            }
                        } else {
                            tempList2.add(msg);
                        }
                    }
                    // Keeping only tempList1 inside the copy puts business rows in server order,
                    // and non-business rows are then appended. For example, current list [X, Y]
                    // with displayable rows [Y, L] where L is local gives [Y, L].
                    tempList3.retainAll(tempList1);
                    tempList3.addAll(tempList2);
                    if (tempList3.size() == 0) {
                        // Empty results call the callback directly on the executor thread. Only
                        // the loaded case is posted to mLogicManagerHandler, so callers must
                        // handle both threads.
                        callback.onAdSpaceEmpty();
                        return;
                    }
                    final HomeNotificationMsg msg = tempList3.get(0);
                    if (msg == null) {
                        callback.onAdSpaceEmpty();
                        return;
                    }
                    // The header data comes from the first entry. If it cannot be built, for
                    // example because its redirect address is rejected by isYouzan, the whole ad
                    // space is reported empty even when later entries are usable.
                    final ADSpaceDataBean adSpaceDataBean = getADSpaceDataBean(context, msg);
                    if (adSpaceDataBean == null) {
                        callback.onAdSpaceEmpty();
                        return;
                    }
                    // The banner list holds only business entries, built by getBannerMsgNewList
                    // with type 0.
                    adSpaceDataBean.setBanners(getBannerMsgNewList(tempList3));
                    mLogicManagerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onAdSpaceLoaded(msg.getId(), adSpaceDataBean);
                        }
                    });
                } else {
                    callback.onAdSpaceEmpty();
                }
            }
        });
    }

    /**
     * Same flow as showADSpace for notifications: the named entries are marked displayed, then
     * rows are read and filtered, and the first one is turned into the header bean. Empty results
     * are reported on the executor thread and loaded results on mLogicManagerHandler's thread.
     */
    public void showHomeNotification(final Context context, final String uuid, final String serverId, final MsgCallback callback) {
        if (context == null) {
            return;
        }
        if (callback == null) {
            return;
        }
        DatabaseExecutor.getInstance().postRead(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(uuid)) {
                    updateBigBannerToReadByUuid(CalroviaApplication.getLoginUserId2(), uuid);
                }
                if (!TextUtils.isEmpty(serverId)) {
                    updateBigBannerToReadByServerId(CalroviaApplication.getLoginUserId2(), serverId);
                }
                List<HomeNotificationMsg> mList = getHomeNtfMsg();
                if (mList == null || mList.size() == 0) {
                    callback.onMsgEmpty();
                    return;
                }
                // 筛选出来的需要显示的消息集合
                List<HomeNotificationMsg> tempList = new ArrayList<>();
                // Business rows survive only if they are in the latest notification response.
                // Local weight and weather rows are always kept. The order of rows follows
                // queryDisplayable.
                for (int i = 0; i < mList.size(); i++) {
                    HomeNotificationMsg msg = mList.get(i);
                    if (msg == null) {
                        continue;
                    }
                    // 如果是当前需要显示的Banner
                    if (msg.getPriority() == PRIORITY_BUSINESS) {
                        if (currentSpNotificationList.contains(msg)) {
                            tempList.add(msg);
                        }
                    } else {
                        tempList.add(msg);
                    }
                }
                if (tempList.size() == 0) {
                    callback.onMsgEmpty();
                    return;
                }
                final HomeNotificationMsg msg = tempList.get(0);
                if (msg == null) {
                    callback.onMsgEmpty();
                    return;
                }
                // getDataBean returns null for a priority it does not handle or a rejected
                // business entry, which ends in onMsgEmpty.
                final MsgDataBean dataBean = getDataBean(context, msg);
                if (dataBean == null) {
                    callback.onMsgEmpty();
                    return;
                }
                // The banners hold only business entries with type -1. A weight or weather header
                // can therefore come with an empty banner list.
                dataBean.setBanners(getBannerMsgList(tempList));
                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onMsgLoaded(msg.getId(), dataBean);
                    }
                });
            }
        });
    }

    /**
     * Rebuilds a display bean from each business message's stored JSON. Non-business rows,
     * redirect addresses accepted by isYouzan and unparseable JSON are all skipped; a JSON error
     * is only logged.
     */
    private List<BannerMsgDataBean> getBannerMsgList(List<HomeNotificationMsg> bannerMsgList) {
        List<BannerMsgDataBean> banners = new ArrayList<>();
        if (bannerMsgList == null || bannerMsgList.size() == 0) return banners;
        for (HomeNotificationMsg msg : bannerMsgList) {
            if (msg.getPriority() == PRIORITY_BUSINESS) {
                try {
                    JSONObject jsonObject = new JSONObject(msg.getMessage());
                    GroupBanner banner = new GroupBanner(jsonObject);
                    if (JumpActionManage.isYouzan(banner.getRedirectAddr())) continue;
                    BannerMsgDataBean b = new BannerMsgDataBean();
                    b.setMsg(banner.getTitle());
                    b.setType(-1);
                    b.setImageUrl(banner.getImgUrl());
                    b.setTargetUrl(banner.getRedirectAddr());
                    b.setServerId(msg.getServerId() + "");
                    b.setAdType(banner.getType());
                    banners.add(b);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return banners;
    }

    /**
     * Identical to getBannerMsgList except that each bean gets type 0 instead of -1; the ad-space
     * path uses this one.
     */
    private List<BannerMsgDataBean> getBannerMsgNewList(List<HomeNotificationMsg> bannerMsgList) {
        List<BannerMsgDataBean> banners = new ArrayList<>();
        if (bannerMsgList == null || bannerMsgList.size() == 0) return banners;
        for (HomeNotificationMsg msg : bannerMsgList) {
            if (msg.getPriority() == PRIORITY_BUSINESS) {
                try {
                    JSONObject jsonObject = new JSONObject(msg.getMessage());
                    GroupBanner banner = new GroupBanner(jsonObject);
                    if (JumpActionManage.isYouzan(banner.getRedirectAddr())) continue;
                    BannerMsgDataBean b = new BannerMsgDataBean();
                    b.setMsg(banner.getTitle());
                    b.setType(0);
                    b.setImageUrl(banner.getImgUrl());
                    b.setTargetUrl(banner.getRedirectAddr());
                    b.setServerId(msg.getServerId() + "");
                    b.setAdType(banner.getType());
                    banners.add(b);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return banners;
    }

    /**
     * The constructor argument marks which kind of entry is shown: 0 for weight text from a string
     * resource, 1 for stored weather text, and 2 for a business banner parsed from JSON.
     */
    public MsgDataBean getDataBean(Context context, HomeNotificationMsg msg) {
        MsgDataBean dataBean = null;
        switch (msg.getPriority()) {
            case PRIORITY_NOTIFICATION_WEIGHT:
                dataBean = new MsgDataBean(0);
                dataBean.setMsg(context.getResources().getString(R.string.conflic_main_msg));
                dataBean.setType(-1);
                break;
            case PRIORITY_BUSINESS:
                try {
                    JSONObject jsonObject = new JSONObject(msg.getMessage());
                    GroupBanner banner = new GroupBanner(jsonObject);
                    // A break here leaves dataBean null, so the caller treats a rejected redirect
                    // as having no message.
                    if (JumpActionManage.isYouzan(banner.getRedirectAddr())) break;
                    dataBean = new MsgDataBean(2);
                    dataBean.setMsg(banner.getTitle());
                    dataBean.setType(-1);
                    dataBean.setImageUrl(banner.getImgUrl());
                    dataBean.setTargetUrl(banner.getRedirectAddr());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case PRIORITY_NOTIFICATION_WEATHER:
                dataBean = new MsgDataBean(1);
                dataBean.setMsg(msg.getMessage());
                dataBean.setType(-1);
                break;
            default:
                break;
        }
        return dataBean;
    }

    /**
     * Parses the message as banner JSON without checking its priority. It returns null when
     * isYouzan accepts the redirect and also when the JSON cannot be parsed.
     */
    public ADSpaceDataBean getADSpaceDataBean(Context context, HomeNotificationMsg msg) {
        ADSpaceDataBean banner = null;
        try {
            JSONObject jsonObject = new JSONObject(msg.getMessage());
            GroupBanner groupBanner = new GroupBanner(jsonObject);
            if (JumpActionManage.isYouzan(groupBanner.getRedirectAddr())) return null;
            banner = new ADSpaceDataBean();
            banner.setMsg(groupBanner.getTitle());
            banner.setType(0);
            banner.setImageUrl(groupBanner.getImgUrl());
            banner.setTargetUrl(groupBanner.getRedirectAddr());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return banner;
    }

    /**
     * The context must be an Activity: it is cast below, and the popup is only started from
     * MainActivityNew. Nothing happens while a large popup is already up or before the big-banner
     * list has been fetched.
     */
    public void showHomeBanner(final Context context) {
        if (context == null) {
            return;
        }

        if (isBigBannerShow) return;

        if (currentSpBigList == null || currentSpBigList.size() <= 0) {
            return;
        }

        // A missing stored time defaults to 0, so the elapsed time is huge and the first popup is
        // never held back.
        Long lastShowTime = PreferenceUtil.getLongOrDefault(context, LSConstant.getHomePopupTimeKey(), 0l);
        Long timeH = (System.currentTimeMillis() - lastShowTime) / (m60 * m1000 * m60);
        Long timeM = (System.currentTimeMillis() - lastShowTime) / (m60 * m1000);
        Long timeS = (System.currentTimeMillis() - lastShowTime) / (m1000);

        // Whole minutes since the last popup, using integer division. For example, 59 min 59 s
        // gives timeM = 59 and returns; 60 min gives 60 and goes on.
        if (timeM <= SHOW_TIME) {
            return;
        }

        // Walks the latest server order and shows at most one banner. It picks the first entry
        // whose stored row exists and passes shouldDisplay, whose redirect isYouzan does not
        // accept, and whose image URL is non-empty.
        for (int i = 0; i < currentSpBigList.size(); i++) {
            HomeNotificationMsg bannerData = currentSpBigList.get(i);
            if (bannerData == null) {
                continue;
            }

            if (bannerData.getType() == TYPE_BIG_BANNER) {
                // The stored row, not the in-memory copy, decides eligibility, because the
                // displayed state and show date are only updated in the database.
                HomeNotificationMsg dbMsg = DataService.getInstance().getHomeNotificationDbManager().findByUserAndServerId(CalroviaApplication.getLoginUserId2(), bannerData.getServerId());
                if (dbMsg == null || !HomeNotificationDbManager.shouldDisplay(dbMsg)) // 不能显示
                    continue;

                Activity a = ((Activity) context);
                GroupBanner banner = new com.google.gson.Gson().fromJson(bannerData.getMessage(), GroupBanner.class); // as the response reads it: GroupBanner has no no-argument constructor fastjson can fill
                if (!JumpActionManage.isYouzan(banner.getRedirectAddr())) {
                    if (a instanceof MainActivityNew && !TextUtils.isEmpty(banner.getImgUrl()) && !isBigBannerShow) {
                        // The popup appears only after its image loads, so isBigBannerShow stays
                        // false until then.
                        showBusinessBanner(context, banner, String.valueOf(bannerData.getServerId()));
                        break;
                    }
                }
            }
        }
    }

    public void showWeatherBanner(final Context context, final HomeWeatherItemData bannerData) {
    }

    /**
     * Shows a BindDeviceDialog through the activity's fragment manager, tagged with the activity's
     * simple class name.
     */
    public void showBindDeviceBanner(BaseFragmentActivity activity) {
        BindDeviceDialog bindDeviceDialog = BindDeviceDialog.newInstance();
        bindDeviceDialog.show(activity.getSupportFragmentManager(), activity.getClass().getSimpleName());
    }

    /**
     * Null info or activity does nothing; otherwise the app update manager handles the info.
     */
    public void showAppUpdateBanner(final BaseFragmentActivity activity, final AppUpdateInfo appUpdateInfo) {
        if (appUpdateInfo == null || activity == null) return;
        LogicServices.getInstance().getAppUpdateManager().processAppUpdateInfo(appUpdateInfo, activity);
    }

    /**
     * The tip view is inflated with the given activity but added to the current top activity's
     * window. The shown flag is saved as soon as the view is added, whether or not the user acts
     * on it.
     */
    public void showSportTipPageIfNeedBanner(final Activity activity) {
        if (activity == null) {
            return;
        }
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LayoutInflater lf = activity.getLayoutInflater();
        final View tipView = lf.inflate(R.layout.view_main_sport_tippage, null);
        //减少点击穿透
        tipView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        Button btnSport = (Button) tipView.findViewById(R.id.btnSportRecord);
        btnSport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the sport item screen and hides the overlay. The view stays in the window
                // hierarchy, only set to GONE.
                activity.startActivity(new Intent(activity, SportItemActivity.class));
                tipView.setVisibility(View.GONE);
            }
        });

        ImageView mClose = (ImageView) tipView.findViewById(R.id.ivClose);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipView.setVisibility(View.GONE);
            }
        });

        CalroviaApplication.getInstance().getTopActivity().getWindow().addContentView(tipView, lp);
        PreferenceUtils.setSportTipShown(true);
    }


    /**
     * Builds the business popup but does not show it yet. It is shown only in onLoadingComplete,
     * once the image has loaded and the activity still has window focus. The context must be an
     * Activity for the window lookup and the focus check.
     */
    public void showBusinessBanner(final Context context, final GroupBanner banner, final String serverId) {
        if (!CalroviaApplication.canShowPopup()) {
            return;
        }
        if (JumpActionManage.isYouzan(banner.getRedirectAddr())) return;
        final View view = LayoutInflater.from(context).inflate(R.layout.show_home_business_dialog, null);
        // Created non-focusable, then made focusable below, so the popup takes key events and the
        // back-key listener on its content view can close it.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        popupWindow.setAnimationStyle(R.style.popupwindow_anim);
        Window myWindow = ((Activity) context).getWindow();
        if (myWindow == null) {
            return;
        }
        final View parent = myWindow.findViewById(android.R.id.content);

        final ImageView ivBanner = (ImageView) view.findViewById(R.id.ivBanner);
        ImageView ivClose = (ImageView) view.findViewById(R.id.dialog_close);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // A background drawable is set together with outside-touchable, which lets a touch outside
        // the popup dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        //进行监听手机返回按键
                        try {
                            popupWindow.dismiss();
                            return true;
                        } catch (Exception e) {
                            return false;
                        }
                }
                return false;
            }
        });

        // A tap opens the banner's target, closes the popup and clears the show flag. Storing the
        // time restarts the 60-minute gap in showHomeBanner, and the entry is marked displayed
        // with its show date updated before the tap is reported.
        ivBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                android.util.Log.i("TIM", "===HomeNotificationManager  onClick   ===" + banner.toString());
                LogicServices.getInstance().getJumpActionManager().parseSplashUri(context, banner.getTitle(), banner.getRedirectAddr());
                popupWindow.dismiss();
                isBigBannerShow = false;
                PreferenceUtil.putLong(CalroviaApplication.getInstance(), LSConstant.getHomePopupTimeKey(), System
                        .currentTimeMillis());
                updateBigBannerToReadByServerId(CalroviaApplication.getLoginUserId2(), serverId);
                updateBigBannerShowDateByServerId(CalroviaApplication.getLoginUserId2(), serverId);
                //点击广告图，进行埋点统计
                HashMap<String, Object> extraDataMap = new HashMap<String, Object>();
                extraDataMap.put("msgId", banner.getId());//获取消息id
                EventReportUtils.reportEventWithParams("homepage_operationpic_click", extraDataMap);
            }
        });

        // Closing follows the same bookkeeping as a banner tap: it clears the flag, saves the
        // popup time, and marks the entry displayed with a new show date, so the banner is not
        // offered again without a fresh eligibility check.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                isBigBannerShow = false;
                PreferenceUtil.putLong(CalroviaApplication.getInstance(), LSConstant.getHomePopupTimeKey(), System
                        .currentTimeMillis());
                updateBigBannerToReadByServerId(CalroviaApplication.getLoginUserId2(), serverId);
                updateBigBannerShowDateByServerId(CalroviaApplication.getLoginUserId2(), serverId);
                //点击关闭，进行埋点统计
                HashMap<String, Object> extraDataMap = new HashMap<String, Object>();
                extraDataMap.put("msgId", banner.getId());//获取消息id
                EventReportUtils.reportEventWithParams("homepage_operationpic_close_click", extraDataMap);
            }
        });

        // The image loads with rounded corners (radius argument 10) and the launcher icon as a
        // placeholder; the listener below decides whether the popup appears at all.
        ImageUtils.displayCenterCropRoundedWithPlaceholder(banner.getImgUrl(), 10, ivBanner, R.mipmap.ic_launcher, new
                SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        super.onLoadingCancelled(imageUri, view);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        // An empty URI means nothing usable loaded, so the popup is never shown
                        // for it.
                        if (TextUtils.isEmpty(imageUri)) {
                            return;
                        }
                        try {
                            // hasWindowFocus stops the popup appearing over an activity that has
                            // lost focus. Any exception, such as a window that is gone, is
                            // swallowed and the popup is not shown.
                            if (((Activity) context).hasWindowFocus()) {
                                ivBanner.setImageDrawable(new BitmapDrawable(loadedImage));
                                // From here the popup is tracked for dismissPopupWindow, and the
                                // time, displayed state and show date are saved when it is shown,
                                // not only when closed.
                                mCurrentPopupWindow = popupWindow;
                                popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
                                mBannerServerId = serverId;
                                isBigBannerShow = true;
                                EventReportUtils.reportEvent("homepage_operationpic_show");
                                PreferenceUtil.putLong(CalroviaApplication.getInstance(), LSConstant.getHomePopupTimeKey(), System
                                        .currentTimeMillis());
                                updateBigBannerToReadByServerId(CalroviaApplication.getLoginUserId2(), serverId);
                                updateBigBannerShowDateByServerId(CalroviaApplication.getLoginUserId2(), serverId);
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View arg1,
                                                FailReason arg2) {
                        super.onLoadingFailed(imageUri, arg1, arg2);
                    }

                    @Override
                    public void onLoadingStarted(String imageUri, View arg1) {
                        super.onLoadingStarted(imageUri, arg1);
                    }
                });

    }


    /**
     * Shows a one-image popup for the given resource. Each popup key may appear twice. The
     * preference holds the last key and a running count as key_count, and this method bumps that
     * count each time the popup is shown.
     */
    public void showOld2NewPopup(final Context context, final Old2NewResource bean, final String key1) {
        if (!CalroviaApplication.canShowPopup()) return;
        if (bean == null || bean.home_popup == null || JumpActionManage.isYouzan(bean.home_popup.jumpUrl)) return;
        int num = 0;
        String key2 = PreferenceUtil.getStringOrDefault(context, "is_show_popup_window", "");
        if (!TextUtils.isEmpty(key2)) {
            String[] keyArray = key2.split("_");
            // The count is the part after the first underscore. The stored value is always written
            // below as key + "_" + number.
            num = Integer.parseInt(keyArray[1]);
            // Traced: empty preference shows and stores "A_1"; "A_1" has count 1, shows, stores
            // "A_2"; "A_2" with key "A" returns. With another key the count carries on, so "A_2"
            // followed by key "B" stores "B_3".
            if (num > 1 && key1.equalsIgnoreCase(keyArray[0])) {
                //如果相同的广告，两次之后就不再弹出
                return;
            }
        }
        final View view = LayoutInflater.from(context).inflate(R.layout.show_home_old2new_dialog, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        popupWindow.setAnimationStyle(R.style.popupwindow_anim);
        Window myWindow = ((Activity) context).getWindow();
        if (myWindow == null) {
            return;
        }
        final View parent = myWindow.findViewById(android.R.id.content);

        ImageView ivBanner = (ImageView) view.findViewById(R.id.ivBanner);
        ImageView ivClose = (ImageView) view.findViewById(R.id.dialog_close);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        //进行监听手机返回按键
                        try {
                            popupWindow.dismiss();
                            return true;
                        } catch (Exception e) {
                            return false;
                        }
                }
                return false;
            }
        });

        // The image is clickable only when a jump URL exists; without one, only the close button
        // or the back key ends the popup.
        if (!TextUtils.isEmpty(bean.home_popup.jumpUrl)) {
            ivBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventReportUtils.reportEvent("homepageolduser_home_popup_window_click");
                    //跳转逻辑
                    LogicServices.getInstance().getJumpActionManager().parseSplashUri(context, "", bean.home_popup.jumpUrl);
                    popupWindow.dismiss();
                    isBigBannerShow = false;
                }
            });
        }

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                isBigBannerShow = false;
            }
        });

        if (bean.home_popup.picUrl.endsWith(".gif")) {
            Glide.with(context).load(bean.home_popup.picUrl).into(ivBanner);
        } else {
            Glide.with(context).load(bean.home_popup.picUrl).into(ivBanner);
        }

        // Unlike showBusinessBanner, this popup is shown at once, before the image has loaded, and
        // is tracked so dismissPopupWindow can close it.
        mCurrentPopupWindow = popupWindow;
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        isBigBannerShow = true;
        // ++num stores the incremented count; for example a stored count of 1 becomes "key_2".
        PreferenceUtil.putString(CalroviaApplication.getInstance(), "is_show_popup_window", key1 + "_" + (++num));
    }


    /**
     * Guides the user to auto-start and background settings at most three times, by counting in
     * showTipsCount. The popup comes up only when both isKilled and isCurrentUpdate are stored as
     * false. Both flags are written false at the end of every call that gets past the count check.
     */
    public void showKilledDialog(Activity activity) {
        if (activity == null) return;

        //app被杀提醒引导用户到设置自启动和后台弹出页面，显示引导页不能超过三次。
        int count = PreferenceUtil.getIntOrDefault(activity, "showTipsCount", 0);
        // Counts 0, 1 and 2 proceed and 3 or more return, so with the increment below the branch
        // runs at most three times.
        if (count != 0 && count >= 3) return;
        //判断应用重启是否是被杀了,默认被杀了
        boolean isKilled = PreferenceUtil.getBooleanOrDefault(activity, "isKilled", true);
        // isKilled defaults to true when never stored, so the first call after install skips the
        // event and the dialog. It then stores false, and later calls take this path.
        if (!isKilled) {
            if (activity != null && activity instanceof EventReporter) {
                ((EventReporter) activity).addEventReport("be_killed");
            }
        }
        //判断应用是否是升级后第一次启动
        boolean isCurrentUpdate = PreferenceUtil.getBooleanOrDefault(activity, "isCurrentUpdate", false);
        if (!isKilled && !isCurrentUpdate) {
            if (activity != null && activity instanceof EventReporter) {
                ((EventReporter) activity).addEventReport("homepage_remind_click");
            }
            if (activity != null && activity instanceof EventReporter) {
                ((EventReporter) activity).addEventReport("systempermission_backgroundselfstarting_prompt");
            }
            // The PopupWindow is created focusable, unlike the business popups, which set focus
            // after creation.
            final View view = LayoutInflater.from(activity).inflate(R.layout.show_app_killed_dialog, null);
            final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setAnimationStyle(R.style.popupwindow_anim);
            Window myWindow = activity.getWindow();
            if (myWindow == null) {
                return;
            }
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            final View parent = myWindow.findViewById(android.R.id.content);
            // The auto-start cache and permission config are loaded before findAutoStartEntry and
            // findAvailableKeepTraceInfo, which these hints and the show check rely on.
            AutoStartHelper.initAutoStartCache();
            ImageView mClose = (ImageView) view.findViewById(R.id.ivDialogClose);
            TextView tvAutoStart = (TextView) view.findViewById(R.id.tvToSetAuto);
            TextView tvBackground = (TextView) view.findViewById(R.id.tvToSetBackground);
            TextView tvHintsOne = (TextView) view.findViewById(R.id.tvAutoHintsOne);
            TextView tvHintsTwo = (TextView) view.findViewById(R.id.tvAutoHintsTwo);
            TextView tvAutoStartDesc = (TextView) view.findViewById(R.id.tvAutoStartDesc);
            tvAutoStartDesc.setText(SpanUtils.formatColoredArgs(activity, R.string.app_killed_tip_center1, 0xffff0000, new String[]{activity.getResources().getString(R.string.app_killed_tip_center2)}));
            PreferenceUtils.loadPermissionConfig();
            AutoStartEntry entry = AutoStartHelper.findAutoStartEntry();
            KeepTraceActivityInfo info = KeepTraceActivityUtils.findAvailableKeepTraceInfo(CalroviaApplication.getInstance());
            tvHintsOne.setText(AutoStartHelper.getAutoStartHint(entry));
            tvHintsTwo.setText(KeepTraceActivityUtils.getKeepAliveDialogText(info));
            // Shown only when both an auto-start entry and a keep-alive target were found; a
            // failure to show is only logged.
            if (entry != null && info != null) {
                try {
                    popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Close dismisses the popup if it is showing and also asks DialogHelper to dismiss its
            // current dialog.
            mClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    DialogHelper.getInstance().dismissCurrentDialog();
                }
            });

            tvAutoStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity != null && activity instanceof EventReporter) {
                        ((EventReporter) activity).addEventReport("systempermission_backgroundselfstarting_setting_click");
                    }
                    AutoStartHelper.guideAutoStart(activity);
                }
            });

            // The click passes the info found above; the popup only appears when that info is
            // non-null.
            tvBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KeepTraceActivityUtils.startKeepTraceActivity(activity, info);
                }
            });
            // The counter advances whenever this branch runs, whether or not the popup was
            // actually shown.
            PreferenceUtil.putInt(activity, "showTipsCount", count + 1);
        }
        PreferenceUtil.putBoolean(activity, "isKilled", false);
        PreferenceUtil.putBoolean(activity, "isCurrentUpdate", false);
    }

    /**
     * Shows a full-screen help popup whose sections depend on the sale type. On KitKat and later
     * the activity window's status bar is made translucent first. A failure to show is only
     * logged.
     */
    public void showTraceHelpDialog(Activity activity, SaleType saleType) {
        if (activity == null) return;
        final View view = LayoutInflater.from(activity).inflate(R.layout.activity_sport_trace_help, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(R.style.popupwindow_anim);
        Window myWindow = activity.getWindow();
        if (myWindow == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            QMUIStatusBarHelper.setTranslucentStatusBar(myWindow);
        }
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        final View parent = myWindow.findViewById(android.R.id.content);
        LinearLayout layout1 = (LinearLayout) view.findViewById(R.id.llOne);
        LinearLayout layout2 = (LinearLayout) view.findViewById(R.id.llTwo);
        TextView tvDetailOne = (TextView) view.findViewById(R.id.tvOneDetail);
        ImageView mReturn = (ImageView) view.findViewById(R.id.go_back);

        //显示不同的弹框文案信息
        if (saleType == SaleType.MamboMid) {
            // Two specific sale types show both sections with their own first-section texts; every
            // other type hides the first section and shows only the second.
            layout1.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.VISIBLE);
            tvDetailOne.setText(activity.getResources().getString(R.string.trace_help_point_mid_one_explain1));
        } else if (saleType == SaleType.MamboGold || saleType == SaleType.MamboMT) {
            layout1.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.VISIBLE);
            tvDetailOne.setText(activity.getResources().getString(R.string.trace_help_point_ziva_one_explain1));
        } else {
            layout1.setVisibility(View.GONE);
            layout2.setVisibility(View.VISIBLE);
            tvDetailOne.setText(activity.getResources().getString(R.string.trace_help_point_ziva_one_explain1));
        }
        try {
            popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                DialogHelper.getInstance().dismissCurrentDialog();
            }
        });
    }

    /**
     * Opens one of three web introduction pages. The page depends on whether an active device
     * exists for the login user and whether its heart-rate setting is enabled. The preference key
     * is cleared afterwards, whichever page opened.
     */
    public void showMAFDialog(Activity activity) {
        if (activity == null) {
            return;
        }
        if (activity != null && activity instanceof EventReporter) {
            ((EventReporter) activity).addEventReport("exercise_MAF180_box_click");
        }

        Device curBindDevice = BleDeviceManager.getInstance().getActiveDevice(UserManager.getInstance().getLoginUserId());
        if (null != curBindDevice) {
            // The device's heart-rate setting picks between the first two pages; a user without an
            // active device gets the third.
            if (BleDeviceManager.getInstance().isDeviceSettingEnabled(curBindDevice.getId(), DeviceSettingType.HEARTRATE_MEATURE)) {
                //当前绑定设备支持心率功能
                activity.startActivity(WebViewActivity.createIntent(activity, "", WebUrls.mafIntroduce0Url));
            } else {
                //当前绑定设备不支持心率功能
                activity.startActivity(WebViewActivity.createIntent(activity, "", WebUrls.mafIntroduce1Url));
            }
        } else {
            activity.startActivity(WebViewActivity.createIntent(activity, "", WebUrls.mafIntroduce2Url));
        }
        PreferenceUtil.putBoolean(CalroviaApplication.getInstance(), LSConstant.getMafDialogKey(), false);
    }

    public void dismissPopupWindow(String serverId, boolean outerCancel) {
        //添加安全的消失view，防止报错或者crash.
        if (mCurrentPopupWindow != null && mCurrentPopupWindow.isShowing()) {
            // Only a popup still showing is closed; otherwise this call changes nothing, including
            // the stored time and read state.
            PopupUtils.dismissPopup(mCurrentPopupWindow);
            mCurrentPopupWindow = null;
            // outerCancel true only closes the popup. False also clears the show flag, restarts
            // the 60-minute gap and marks the given server id displayed; runBackground passes a
            // null id this way.
            if (!outerCancel) {
                isBigBannerShow = false;
                PreferenceUtil.putLong(CalroviaApplication.getInstance(), LSConstant.getHomePopupTimeKey(), System.currentTimeMillis());
                updateBigBannerToReadByServerId(CalroviaApplication.getLoginUserId2(), serverId);
            }
        }
    }

    /**
     * 将所有优先级为priority的广告位标记为阅读状态
     *
     * @param userId
     * @param type
     * @param priority
     */
    public void updateBigBannerToReadByPriority(long userId, int type, int priority) {
        // Marks every row of this user with the given type and priority as displayed.
        DataService.getInstance().getHomeNotificationDbManager().markDisplayedByTypePriority(userId, type, priority);
    }

    /**
     * 将serverId的广告位标记为阅读状态
     *
     * @param userId
     * @param serverId
     */
    public void updateBigBannerToReadByServerId(long userId, String serverId) {
        // Exceptions from the store are swallowed, so a bad or null server id from a caller never
        // reaches that caller.
        try {
            DataService.getInstance().getHomeNotificationDbManager().markDisplayedByServerId(userId, serverId);
        } catch (Exception e) {

        }
    }

    /**
     * 更新serverId的广告位的显示时间
     *
     * @param userId
     * @param serverId
     */
    public void updateBigBannerShowDateByServerId(long userId, String serverId) {
        // Unlike updateBigBannerToReadByServerId, exceptions here are not caught and reach the
        // caller.
        DataService.getInstance().getHomeNotificationDbManager().updateLastShowDateByServerId(userId, serverId);
    }

    /**
     * 将uuid的广告位标记为阅读状态，并更新显示时间
     *
     * @param userId
     * @param uuid
     */
    public void updateBigBannerToReadByUuid(long userId, String uuid) {
        // Both updates key on the string id, not the server id; showADSpace and
        // showHomeNotification call this for the uuid passed to them.
        DataService.getInstance().getHomeNotificationDbManager().markDisplayedById(userId, uuid);
        DataService.getInstance().getHomeNotificationDbManager().updateLastShowDateById(userId, uuid);
    }


}
