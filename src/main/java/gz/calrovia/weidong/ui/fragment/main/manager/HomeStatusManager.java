/*
 * Keeps one status entry for the home refresh layout and renders it there, reports show, click and
 * close events, and opens a web page when the entry is clicked. The instance is a singleton.
 * attach supplies the layout and init supplies the Context; until both are set, the update, click
 * and close methods return without effect. setHomeStatusData stores the entry and pushes it into
 * the layout. detach clears all state, including the singleton reference.
 */
package gz.calrovia.weidong.ui.fragment.main.manager;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.calrovia.commonlogic.logicmanager.BaseLogicManager;

import gz.calrovia.weidong.logic.home.bean.HomeTipsInfo;
import gz.calrovia.weidong.ui.activity.mine.WebViewActivity;
import gz.calrovia.weidong.ui.fragment.main.bean.AdapterDataType;
import gz.calrovia.weidong.ui.fragment.main.bean.HomeAdapterData;
import gz.calrovia.weidong.ui.fragment.main.bean.HomeStatusData;
import gz.calrovia.weidong.ui.view.home.HomeRefreshLayout;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.EventReportUtils;

import java.util.List;

public class HomeStatusManager extends BaseLogicManager {

    private HomeRefreshLayout refreshLayout;
    private Context context;

    /**
     * Cleared by detach, so the next getInstance call builds a new instance with no layout,
     * context or data.
     */
    private static HomeStatusManager homeStatusManager;

    private HomeStatusManager() {
    }

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized HomeStatusManager getInstance() {
        if (homeStatusManager == null) {
            homeStatusManager = new HomeStatusManager();
        }
        return homeStatusManager;
    }

    public void attach(HomeRefreshLayout layout) {
        this.refreshLayout = layout;
    }

    public HomeStatusManager init(Context context) {
        this.context = context;
        return this;
    }

    /**
     * With data present, it is rendered and the list scrolls to position 0; with no data, items of
     * type 1002 are removed instead.
     */
    public void updateStatusShowState() {
        if (refreshLayout == null) {
            return;
        }
        if (homeStatusData != null) {
            refreshLayout.setData(homeStatusData);
            refreshLayout.scrollToItem(0);
        } else if (refreshLayout != null) {
            refreshLayout.removeItemsByType(1002);
        }
    }

    /**
     * The show event is reported only when no item already in the layout has index() 3, so
     * refreshes while such an item is shown do not report again.
     */
    private void addHomeStatusShowDot() {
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
     * Example: if showTime is in the past, the event is reported and the data rendered; if it is
     * still in the future, the data is cleared and updateStatusShowState removes the type-1002
     * items.
     */
    private void updateStatus(long showTime) {
        if (System.currentTimeMillis() > showTime) {
            addHomeStatusShowDot();
            refreshLayout.setData(homeStatusData);
        } else {
            resetHomeStatusData();
            updateStatusShowState();
        }
    }
    private HomeStatusData homeStatusData;

    /**
     * Passing null clears the displayed entry through the removal branch of updateStatusShowState.
     */
    public void setHomeStatusData(HomeStatusData data) {
        homeStatusData = data;
        updateStatusShowState();
    }

    public void resetHomeStatusData() {
        homeStatusData = null;
    }

    /**
     * The cast expects a HomeStatusData and throws ClassCastException for any other
     * AdapterDataType. The click event is reported only after the context and jumpUrl checks pass.
     */
    public void onHomeStatusClick(View view, AdapterDataType data) {
        HomeStatusData statusData = (HomeStatusData) data;

        if (context == null) {
            return;
        }

        if (TextUtils.isEmpty(statusData.jumpUrl)) {
            return;
        }

        EventReportUtils.reportEvent("homepageolduser_home_tips_click");

        // Only an exact match on this fixed notice title uses the overload that passes the content
        // as the page title; all other entries open the URL with the boolean flag.
        if(statusData.content.equals("关于示例APP“健康Hai指数”功能下线的公告")){
            context.startActivity(WebViewActivity.createIntent(context, statusData.content, statusData.jumpUrl));
        }else {
            context.startActivity(WebViewActivity.createIntent(context, statusData.jumpUrl, true));
        }

    }


    /**
     * The dialog's click listener resets DialogHelper's dialogs.
     */
    private void showMissingPermissionDialog(String source) {
        if (context == null) {
            return;
        }
        DialogHelper.getInstance().showPermissionDialog(source, context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.getInstance().resetDialogs();
            }
        });
    }

    public void closeTips(HomeTipsInfo homeTipsInfo) {
        closeNotification(homeTipsInfo);
    }

    /**
     * The items to remove are chosen by the type of the stored homeStatusData, which therefore
     * must be set when this runs.
     */
    private void closeNotification(HomeTipsInfo tipsData) {
        if (refreshLayout == null) {
            return;
        }
        //添加关闭的点击打点
        EventReportUtils.reportEvent("home_operatingpush_close_click");
        refreshLayout.removeItemsByType(homeStatusData.getType());
    }

    /**
     * Anyone still holding this instance keeps a detached object whose methods return early until
     * attach and init are called again.
     */
    public void detach() {
        homeStatusData = null;

        refreshLayout = null;
        context = null;
        homeStatusManager = null;
    }


}
