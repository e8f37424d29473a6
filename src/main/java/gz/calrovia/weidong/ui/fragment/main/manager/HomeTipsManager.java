/*
 * Builds the tip list for the home refresh layout. refreshHomeTips asks the logic service for
 * tips, with this object as the callback, and getHomeTipsSuccess wraps any non-empty result in
 * HomeTipsData, sorts it and renders it. updateTipsShowState may then add one locally built tip: a
 * location-permission tip, or, when permission is present but the logged-in user has no BLE
 * device, a no-device tip. Each local tip is held back until a time stored in preferences. The
 * instance is a singleton that needs attach and init first: with no layout, updates do nothing,
 * and with no context, results are dropped and location permission counts as missing.
 */
package gz.calrovia.weidong.ui.fragment.main.manager;

import android.content.Context;
import android.view.View;

import com.calrovia.common.PreferenceUtil;
import com.calrovia.commonlogic.logicmanager.BaseLogicManager;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.home.callback.HomeTipsCallback;
import gz.calrovia.weidong.logic.home.bean.HomeTipsInfo;
import gz.calrovia.weidong.ui.fragment.main.bean.AdapterDataType;
import gz.calrovia.weidong.ui.fragment.main.bean.HomeAdapterData;
import gz.calrovia.weidong.ui.fragment.main.bean.HomeTipsData;
import gz.calrovia.weidong.ui.view.home.HomeRefreshLayout;
import gz.calrovia.weidong.utils.CommonUtils;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.EventReportUtils;
import gz.calrovia.weidong.utils.PermissionUtils;
import gz.calrovia.weidong.utils.WebUrls;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeTipsManager extends BaseLogicManager implements HomeTipsCallback {

    private HomeRefreshLayout refreshLayout;
    private Context context;
    private int weightCount = 0;
    private String weightUri = WebUrls.dealWeightUrl;

    /**
     * Cleared by detach, so the next getInstance call creates a new, unattached instance.
     */
    private static HomeTipsManager homeTipsManager;

    private HomeTipsManager() {
    }

    public static synchronized HomeTipsManager getInstance() {
        if (homeTipsManager == null) {
            homeTipsManager = new HomeTipsManager();
        }
        return homeTipsManager;
    }

    public void attach(HomeRefreshLayout layout) {
        this.refreshLayout = layout;
    }

    public HomeTipsManager init(Context context) {
        this.context = context;
        return this;
    }

    /**
     * 刷新首页展示内容
     */
    public void refreshHomeTips(String uri) {
        // Results come back through getHomeTipsSuccess on this same instance.
        LogicServices.getInstance().getHomeTipsManager().getHomeTips(this, uri);
    }

    @Override
    public void getHomeTipsSuccess(List<HomeTipsInfo> data) {
        // Results that arrive before init or after detach are discarded.
        if (context == null) {
            return;
        }
        refreshOperationNotification(data);
    }

    /**
     * A non-empty result replaces the whole stored list, including any local tips added earlier. A
     * null or empty result keeps the stored data and reruns the display logic, so local tips can
     * still appear.
     */
    public void refreshOperationNotification(List<HomeTipsInfo> results) {
        if (results != null && results.size() > 0) {

            HomeTipsData tempTipsData = new HomeTipsData();
            tempTipsData.list = results;

            setHomeTipsData(tempTipsData);

        } else {
            updateTipsShowState();

        }
    }

    /**
     * The two show-time keys read below hold epoch-millisecond times before which the matching
     * local tip is not added.
     */
    public static final String TIPSOPERATIONSHOWTIME = "TipsOperationShowTime";
    public static final String TIPSLOCATIONPERMISSIONSHOWTIME = "TipsLocationPermissionShowTime";
    public static final String TIPSNODEVICESHOWTIME = "TipsNoDeviceShowTime";
    public static final String NOREADWEIGHTINFO = "noReadWeightInfo";


    /**
     * These are values of HomeTipsInfo.homeTipsType; LOCATION_PERMISSION and NO_DEVICE also match
     * the popId of their local tips.
     */
    public static final int WEIGHT = 0;
    public static final int OPERATION = 1;
    public static final int LOCATION_PERMISSION = 3;
    public static final int NO_DEVICE = 4;

    /**
     * 首页呈现内容，填充进数据
     */
    public void updateTipsShowState() {
        if (refreshLayout == null) {
            return;
        }
        // Any one of a null context, no fine-location grant or location services switched off
        // leads into this branch.
        if (!hasPermission()) {
            // 记录的时间之前不显示该提示
            long showTime = PreferenceUtil.getLongOrDefault(CalroviaApplication.getInstance(), TIPSLOCATIONPERMISSIONSHOWTIME, 0L);
            // The stored time defaults to 0, so the tip is eligible when nothing is stored.
            // Example: if the stored time is one hour ahead, only an existing non-empty list is
            // re-rendered, and the layout is left as it is when the list is empty.
            if (System.currentTimeMillis() < showTime) {
                if (homeTipsData != null && homeTipsData.list != null && homeTipsData.list.size() > 0) {
                    refreshLayout.setData(homeTipsData);
                }
                return;
            }

            if (homeTipsData == null) {
                homeTipsData = new HomeTipsData();
                homeTipsData.list = new ArrayList<>();
                HomeTipsInfo temp = getNoLocationPermissionHomeTios();
                homeTipsData.list.add(temp);
            } else {
                HomeTipsInfo temp = getNoLocationPermissionHomeTios();
                // Duplicates are detected through List.contains, that is HomeTipsInfo.equals,
                // against a newly built instance. The sort uses HomeTipsInfo's natural ordering.
                if (!homeTipsData.list.contains(temp)) {
                    homeTipsData.list.add(temp);
                    Collections.sort(homeTipsData.list);

                }

            }
            // Reported before setData, so the check sees the previous layout contents and skips
            // the event if an index-3 item was already shown.
            addHomeTipsShowDot();
            refreshLayout.setData(homeTipsData);
        } else if (!BleDeviceManager.getInstance().hasDevice(CalroviaApplication.getLoginUserId2())) {
            long showTime = PreferenceUtil.getLongOrDefault(CalroviaApplication.getInstance(), TIPSNODEVICESHOWTIME, 0L);
            if (System.currentTimeMillis() < showTime) {
                if (homeTipsData != null && homeTipsData.list != null && homeTipsData.list.size() > 0) {
                    refreshLayout.setData(homeTipsData);
                }
                return;
            }

            if (homeTipsData == null) {
                homeTipsData = new HomeTipsData();
                homeTipsData.list = new ArrayList<>();
                HomeTipsInfo temp = getNoDeviceHomeTips();
                homeTipsData.list.add(temp);
            } else {
                HomeTipsInfo temp = getNoDeviceHomeTips();
                if (!homeTipsData.list.contains(temp)) {
                    homeTipsData.list.add(temp);
                    Collections.sort(homeTipsData.list);

                }

            }
            addHomeTipsShowDot();
            refreshLayout.setData(homeTipsData);
        } else if (homeTipsData != null && homeTipsData.list != null && homeTipsData.list.size() > 0) {
            refreshLayout.setData(homeTipsData);
        } else if (refreshLayout != null) {
            refreshLayout.removeItemsByType(1002);
        }
    }

    /**
     * Returns a new closable, jump-enabled tip with subType -1 on every call.
     */
    private HomeTipsInfo getNoLocationPermissionHomeTios() {
        HomeTipsInfo homeTipsInfo = new HomeTipsInfo();
        homeTipsInfo.popId = 3;
        homeTipsInfo.homeTipsType = LOCATION_PERMISSION;
        homeTipsInfo.closable = true;
        homeTipsInfo.popBody = homeTipsInfo.new PopBody();
        homeTipsInfo.popBody.content = "开启位置权限，数据测算更准确";
        homeTipsInfo.popBody.subType = -1;
        homeTipsInfo.popBody.jumpSupport = true;

        return homeTipsInfo;
    }

    /**
     * Same shape as the location tip, but with popId 4 and subType 0.
     */
    private HomeTipsInfo getNoDeviceHomeTips() {
        HomeTipsInfo homeTipsInfo = new HomeTipsInfo();
        homeTipsInfo.popId = 4;
        homeTipsInfo.homeTipsType = NO_DEVICE;
        homeTipsInfo.closable = true;
        homeTipsInfo.popBody = homeTipsInfo.new PopBody();
        homeTipsInfo.popBody.content = "立即绑定智能设备，健康状况随时掌握";
        homeTipsInfo.popBody.subType = 0;
        homeTipsInfo.popBody.jumpSupport = true;

        return homeTipsInfo;
    }

    /**
     * The show event is reported only when no item currently in the layout has index() 3.
     */
    private void addHomeTipsShowDot() {
        if (refreshLayout != null) {
            boolean needReport = true;
            List<HomeAdapterData> data = refreshLayout.getData();
            if (data != null && data.size() > 0) {
                for (HomeAdapterData item : data) {
                    if (item.index() == 3) {
                        needReport = false;
                        break;
                    }
                }
            }
            if (needReport) {
                EventReportUtils.reportEvent("home_operatingpush_show");
            }
        }
    }

    /**
     * Renders the stored tips once showTime has passed; otherwise it clears them and reruns
     * updateTipsShowState, which may rebuild a local tip.
     */
    private void updateTips(long showTime) {
        if (System.currentTimeMillis() > showTime) {
            addHomeTipsShowDot();
            refreshLayout.setData(homeTipsData);
        } else {
            resetHomeTipsData();
            updateTipsShowState();
        }
    }
    private HomeTipsData homeTipsData;

    /**
     * Sorts in place, so data and data.list must be non-null and the list must be mutable.
     */
    public void setHomeTipsData(HomeTipsData data) {
        homeTipsData = data;
        Collections.sort(homeTipsData.list);
        updateTipsShowState();
    }

    public void resetHomeTipsData() {
        homeTipsData = null;
    }

    private boolean hasPermission() {
        return context != null && PermissionUtils.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION") && CommonUtils.isLocationEnabled(context);
    }

    public void onHomeTipsClick(View view, AdapterDataType data) {
        HomeTipsData tipsData = (HomeTipsData) data;
        view.getId();
    }

    /**
     * A missing context is replaced by the bottom activity, or else the application context, and
     * stays stored afterwards for the other context-dependent methods.
     */
    public void jump2Result(HomeTipsInfo.PopBody popBody) {
        if (context == null) {
            if (CalroviaApplication.getInstance().getBottomActivity() != null) {
                context = CalroviaApplication.getInstance().getBottomActivity();
            } else {
                context = CalroviaApplication.getInstance().getApplicationContext();
            }
        }

        if (context == null) {
            return;
        }

        EventReportUtils.reportEvent("home_operatingpush_click");

    }


    private void showMissingPermissionDialog(String source) {
        if (context == null) {
            return;
        }
        // The dialog's click listener resets DialogHelper's dialogs.
        DialogHelper.getInstance().showPermissionDialog(source, context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.getInstance().resetDialogs();
            }
        });
    }

    public void removeNoDeviceTips() {
        if (refreshLayout == null) {
            return;
        }
        if (homeTipsData != null && homeTipsData.list != null && homeTipsData.list.size() > 0) {
            HomeTipsInfo removeItem = null;
            // If several NO_DEVICE tips exist, the last one wins and only it is removed.
            for (HomeTipsInfo tipsInfo : homeTipsData.list) {
                if (tipsInfo.homeTipsType == NO_DEVICE) {
                    removeItem = tipsInfo;
                }
            }
            if (removeItem != null) {
                homeTipsData.list.remove(removeItem);
                // The remaining tips are re-rendered; once the list is empty, the type-1002 items
                // are removed from the layout instead.
                if (homeTipsData.list.size() > 0) {
                    refreshLayout.setData(homeTipsData);
                } else {
                    refreshLayout.removeItemsByType(1002);
                }
            }
        }
    }

    public void closeTips(HomeTipsInfo homeTipsInfo) {
        closeNotification(homeTipsInfo);
    }

    private void closeNotification(HomeTipsInfo tipsData) {
        if (refreshLayout == null) {
            return;
        }
        //添加关闭的点击打点
        EventReportUtils.reportEvent("home_operatingpush_close_click");
        // The items to remove are chosen by the type of the stored homeTipsData, which must be set
        // here; the close event is reported first.
        refreshLayout.removeItemsByType(homeTipsData.getType());
    }

    /**
     * Clears tips, layout, context and the singleton reference, so a held instance does nothing
     * until attach and init are called again.
     */
    public void detach() {
        homeTipsData = null;

        refreshLayout = null;
        context = null;
        homeTipsManager = null;
    }


}
