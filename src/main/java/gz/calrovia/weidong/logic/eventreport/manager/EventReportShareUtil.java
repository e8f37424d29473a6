/*
 * Maps the share transaction currently held by ShareManager to an analytics event name and reports
 * it through the shared event report manager. addShareEvent is the only entry point and reads the
 * transaction fresh on every check, so it must run after ShareManager records which share is in
 * progress.
 */
package gz.calrovia.weidong.logic.eventreport.manager;

import android.content.Context;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;

import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.share.manager.ShareManager;

/**
 * 事件统计（分享）
 */
public class EventReportShareUtil extends BaseAppLogicManager {

    /**
     * Compares the transaction against eight fixed strings in order, so the first match wins. For
     * example "STEP_FRIEND" fails the first five checks and reports
     * "step_share_pengyouquan_click". The growth pair reports "success" events while the exercise,
     * step and heart rate pairs report "click" events. Every branch passes the same two true flags
     * and four nulls.
     */
    public void addShareEvent(Context context) {
        // Calling equals on the literal keeps a null transaction from throwing. A null or unlisted
        // transaction matches no branch, so nothing is reported.
        if ("GROWTH_USER".equals(ShareManager.getTransaction())) {
            LogicServices.getInstance().getEventReportManager().addCommonEventReport(context, true, true, "grow_share_wechat_success", null,null,null,null);
        } else if ("GROWTH_FRIEND".equals(ShareManager.getTransaction())) {
            LogicServices.getInstance().getEventReportManager().addCommonEventReport(context, true, true, "grow_share_wechatmoments_success", null,null,null,null);
        } else if ("EXERCISE_USER".equals(ShareManager.getTransaction())) {
            LogicServices.getInstance().getEventReportManager().addCommonEventReport(context, true, true, "exercise_share_wechat_click", null,null,null,null);
        } else if ("EXERCISE_FRIEND".equals(ShareManager.getTransaction())) {
            LogicServices.getInstance().getEventReportManager().addCommonEventReport(context, true, true, "exercise_share_pengyouquan_click", null,null,null,null);
        } else if ("STEP_USER".equals(ShareManager.getTransaction())) {
            LogicServices.getInstance().getEventReportManager().addCommonEventReport(context, true, true, "step_share_wechat_click", null,null,null,null);
        } else if ("STEP_FRIEND".equals(ShareManager.getTransaction())) {
            LogicServices.getInstance().getEventReportManager().addCommonEventReport(context, true, true, "step_share_pengyouquan_click", null,null,null,null);
        } else if ("HEARTRATE_USER".equals(ShareManager.getTransaction())) {
            LogicServices.getInstance().getEventReportManager().addCommonEventReport(context, true, true, "heartrate_share_wechat_click", null,null,null,null);
        } else if ("HEARTRATE_FRIEND".equals(ShareManager.getTransaction())) {
            LogicServices.getInstance().getEventReportManager().addCommonEventReport(context, true, true, "heartrate_share_pengyouquan_click", null,null,null,null);
        }
    }
}
