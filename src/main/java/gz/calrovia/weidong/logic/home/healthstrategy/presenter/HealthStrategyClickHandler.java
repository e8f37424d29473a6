/*
 * Handles taps on home health-strategy items through one process-wide instance. Plain articles,
 * and ads that lack a NativeDataRef payload or a view, open their content URL through the
 * jump-action manager and log an article-click event. Ads backed by NativeDataRef log a
 * slot-specific click event and report the click through the ad SDK. Download-type ads first go
 * through the dialog supplied by setAdDialog and continue only from its onDone callback.
 */
package gz.calrovia.weidong.logic.home.healthstrategy.presenter;

import android.content.Context;
import android.view.View;

import com.iflytek.voiceads.conn.NativeDataRef;
import com.calrovia.logger.Logger;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.home.healthstrategy.protocol.HealthStrategyNetWorkManager;
import gz.calrovia.weidong.logic.home.healthstrategy.protocol.HealthStrategyNetworkApi;
import gz.calrovia.weidong.ui.fragment.main.bean.HomeHealthStrategyData;
import gz.calrovia.weidong.ui.view.home.healthstrategy.ImageActionListener;
import gz.calrovia.weidong.utils.EventReportUtils;

import java.util.ArrayList;
import java.util.List;

public class HealthStrategyClickHandler {

    private static final String TAG = "a";
    private static HealthStrategyClickHandler instance;

    private List<String> seenIds;
    private int adIndex;
    private ImageActionListener adDialog;
    private HealthStrategyNetworkApi networkManager;

    private HealthStrategyClickHandler() {
        seenIds = new ArrayList<>();
        adIndex = 0;
        networkManager = new HealthStrategyNetWorkManager();
    }

    /**
     * Creates the single instance lazily; the method is synchronized so two concurrent first calls
     * cannot build two instances.
     */
    public static synchronized HealthStrategyClickHandler getInstance() {
        if (instance == null) {
            instance = new HealthStrategyClickHandler();
        }
        return instance;
    }

    /**
     * Must be set before a download-type ad is tapped; while adDialog is null, such taps neither
     * track nor report anything.
     */
    public void setAdDialog(ImageActionListener adDialog) {
        this.adDialog = adDialog;
    }

    public void onItemClick(Context context, View view, HomeHealthStrategyData data) {

        // A null context or null data ends the tap with no navigation and no event.
        if (null == context || null == data) {
            return;
        }

        // Non-ads take this path even when view is null, because only the ad branch needs the view
        // for reporting.
        if (!data.isAd()) {
            LogicServices.getInstance().getJumpActionManager().parseActivitiesDetailJump(context,
                    data.getContentUrl());
            trackArticleClick();
            return;
        }

        //不是科大讯飞图文广告时按普通文章跳转
        if (data.getNativeAd() == null || view == null || !(data.getNativeAd().getAdData() instanceof NativeDataRef)) {
            LogicServices.getInstance().getJumpActionManager().parseActivitiesDetailJump(context, data.getContentUrl());
            trackArticleClick();
            return;
        }
        //科大讯飞引用的广告
        final NativeDataRef nativeDataRef = (NativeDataRef) data.getNativeAd().getAdData();
        if (nativeDataRef.getActionType() == 3) {//3为下载类广告
            if (adDialog != null) {
                // Tracking and the SDK report run only when the dialog invokes onDone; context
                // supplies the localized prompt text.
                adDialog.onImageAction(context.getString(R.string.download_ad_tips), new ImageActionListener.ActionCallback() {
                    @Override
                    public void onDone() {
                        trackIflytekFlowClick(data.getAdIndex());
                        reportAdClickResult(nativeDataRef, view);
                    }
                });
            }
        } else {
            // Other action types are tracked and reported at once, with no confirmation step.
            trackIflytekFlowClick(data.getAdIndex());
            reportAdClickResult(nativeDataRef, view);
        }
    }

    /**
     * <p>记录第三方信息流点击
     *
     * @param adIndex 当前可出现广告的下标
     */
    private void trackIflytekFlowClick(int adIndex) {

        // Maps the ad's slot index to one of three event names; for example, adIndex 1 reports
        // iFlytek_flow2_click, and any index outside 0 to 2 reports nothing.
        switch (adIndex) {
            case 0:
                EventReportUtils.reportEvent("iFlytek_flow1_click");
                break;
            case 1:
                EventReportUtils.reportEvent("iFlytek_flow2_click");
                break;
            case 2:
                EventReportUtils.reportEvent("iFlytek_flow3_click");
                break;
        }
    }

    /**
     * 讯飞广告点击后调用此方法上报广告数据
     *
     * @param ref  广告商信息
     * @param view 广告所在view
     */
    private void reportAdClickResult(NativeDataRef ref, View view) {
        // The view goes to the ad SDK's onClick; the boolean it returns is only logged.
        boolean flag = ref.onClick(view);
        Logger.debug(TAG, "广告点击上报结果" + flag);
    }

    /**
     * <p>统计「健康资讯」文章点击
     */
    private void trackArticleClick() {
        EventReportUtils.reportEvent("home_article_click");
    }
}
