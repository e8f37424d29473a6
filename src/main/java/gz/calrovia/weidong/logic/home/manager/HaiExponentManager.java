/*
 * Supplies health index card data to an attached HomeRefreshLayout, from the network, from a local
 * cache, or from a bundled asset file. The state is the layout, set by attach and cleared by
 * detach, and the isClicked flag. attach must come before data arrives, since every delivery path
 * drops its data while layout is null. Opening the detail page sets isClicked, and the next
 * onResume clears it and fetches again with latest set to false.
 */
package gz.calrovia.weidong.logic.home.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.logger.Logger;
import com.calrovia.scheduler.SchedulerTask;

import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.home.HomeHaiRequest;
import gz.calrovia.weidong.logic.home.HomeHaiResponse;
import gz.calrovia.weidong.logic.home.callback.HomeRequestAdapter;
import gz.calrovia.weidong.logic.home.callback.HomeRequestCallback;
import gz.calrovia.weidong.logic.home.bean.HomeHaiBean;
import gz.calrovia.weidong.ui.activity.mine.WebViewActivity;
import gz.calrovia.weidong.ui.fragment.main.bean.HomeAdapterData;
import gz.calrovia.weidong.ui.fragment.main.bean.HomeHaiData;
import gz.calrovia.weidong.ui.view.home.HomeRefreshLayout;
import gz.calrovia.weidong.utils.CacheUtils;
import gz.calrovia.weidong.utils.EventReportUtils;
import gz.calrovia.weidong.utils.http.BaseBean;
import gz.calrovia.weidong.utils.CommonUtils;

public class HaiExponentManager extends BaseAppLogicManager {

    /**
     * True only between a detail page being opened in onItemClick and the next onResume.
     */
    private boolean isClicked;
    /**
     * Null before attach and after detach; each delivery path checks it and discards the data
     * while it is null.
     */
    private HomeRefreshLayout layout;

    /**
     * Returns whatever LogicServices holds for this class; the instance fields above belong to
     * that object.
     */
    public static HaiExponentManager getInstance() {
        return LogicServices.getInstance().getManager(HaiExponentManager.class);
    }

    public void getHomeData(boolean latest) {
        HomeHaiRequest request = new HomeHaiRequest(); // 获取网络数据
        // This adapter is the callback that processHaiData later receives and calls with the
        // response bean.
        sendRequest(request, new HomeRequestAdapter() {
            @Override
            public void onRequestSuccess(String url, BaseBean responseBean) {
                if (responseBean != null && layout != null) {
                    // getHomeData() passes latest as true, and the refetch from onResume passes
                    // false.
                    HomeHaiData homeHaiData = new HomeHaiData((HomeHaiBean) responseBean, latest);
                    layout.setData(homeHaiData);
                }
            }
        });
    }

    public void getHomeData() {
        getHomeData(true);
    }

    @Override
    protected void processSuccessResponse(ProtocolResponse response, LogicCallback callback, String wakeCode, Intent intent) {
        super.processSuccessResponse(response, callback, wakeCode, intent);
        // Only replies whose request is still attached are logged and handled; others get only the
        // base handling.
        if (response.getmRequest() != null) {
            String url = response.getmRequest() != null ? response.getmRequest().getUrl() : null;
            String urlParams = response.getmRequest() != null ? response.getmRequest().formatUrlParams() : null;

            Logger.infoJoined("processSuccessResponse", getClass().getSimpleName(), url + urlParams);
            if (response.getmRequest() instanceof HomeHaiRequest) {
                // The cast assumes the reply to a HomeHaiRequest is a HomeHaiResponse; another
                // type would throw ClassCastException.
                processHaiData((HomeHaiResponse) response, callback, url);
            }
        }
    }

    @Override
    protected void processFailResponse(ProtocolResponse response, LogicCallback callback, String wakeCode, Intent intent) {
        super.processFailResponse(response, callback, wakeCode, intent);
    }

    private void processHaiData(HomeHaiResponse response, LogicCallback callback, String url) {
        // A null callback means the result is silently dropped.
        if (callback != null) {
            ((HomeRequestCallback) callback).onRequestSuccess(url, response.getResponseBean());
        }
    }

    public void loadCache() {
        CacheUtils.schedule(new SchedulerTask() {
            @Override
            public Object doInBackground() throws InterruptedException {
                final HomeHaiData cache = new HomeHaiData(false).loadCache(); // 获取本地缓存
                // When no cache exists, the bundled asset data is used instead, so this step
                // returns null only if the cache object itself is null and the asset path fails
                // too, which loadLocalData never lets happen.
                return cache == null ? loadLocalData() : cache; // 本地数据
            }

            @Override
            public void onResult(Object o) {
                if (o != null && layout != null) {
                    HomeHaiData homeHaiData = (HomeHaiData) o;
                    layout.setData(homeHaiData);
                    // Only the cache path scrolls back to the first item; network updates leave
                    // the scroll position as it is.
                    layout.scrollToItem(0);
                }
            }
        });
    }

    /**
     * Always returns a non-null HomeHaiData; if reading or parsing fails, its bean stays null and
     * the layout still receives it.
     */
    private HomeHaiData loadLocalData() {
        HomeHaiData data = new HomeHaiData(false);
        try { // 读取 example/example_home_hai_data.json 的本地数据
            data.bean = JSON.parseObject(CommonUtils.readAssetFile(ApplicationHolder.getApplication(), "example/example_home_hai_data.json"), HomeHaiBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public void onItemClick(Context context, HomeAdapterData data) {
        // The event is reported on every call, even when no page is opened.
        EventReportUtils.reportEvent("home_healthindex_click");
        if (context != null && data != null && data instanceof HomeHaiData) {
            HomeHaiData homeHaiData = (HomeHaiData) data;
            // isClicked is set only when a page actually opens, so onResume refetches only after a
            // real visit to the detail url.
            if (homeHaiData.bean != null && !TextUtils.isEmpty(homeHaiData.bean.detailUrl)) {
                isClicked = true;
                context.startActivity(WebViewActivity.createIntent(context, homeHaiData.bean.detailUrl, false));
            }
        }
    }

    public void onResume() {
        if (isClicked) {
            // Clearing the flag before fetching means one click leads to at most one refetch,
            // however often onResume runs.
            isClicked = false;
            getHomeData(false);
        }
    }

    public void attach(HomeRefreshLayout layout) {
        this.layout = layout;
    }

    public void detach() {
        layout = null;
    }
}
