/*
 * Maps the share transaction that ShareManager currently holds to one analytics event name and
 * reports it through EventReportUtils, using a lazily created shared instance.
 */
package gz.calrovia.weidong.logic.share.manager;

import android.content.Context;

import gz.calrovia.weidong.utils.EventReportUtils;

public class ShareEventTracker
{

    private static ShareEventTracker instance;

    /**
     * Synchronized so that concurrent first calls cannot create two instances; later calls return
     * the same object.
     */
    public synchronized static ShareEventTracker getInstance()
    {
        if (instance == null)
        {
            instance = new ShareEventTracker();
        }
        return instance;
    }

    /**
     * Reads ShareManager.getTransaction() again in each branch and reports at most one event. A
     * transaction that matches none of the eight strings, or is null, reports nothing, because
     * equals is called on the literal. The context argument is not read.
     */
    public void reportShareSuccess(Context context)
    {
        // 成长分享
        if ("GROWTH_USER".equals(ShareManager.getTransaction()))
        {
            logEvent("grow_share_wechat_success");
        }

        else if ("GROWTH_FRIEND".equals(ShareManager.getTransaction()))
        {
            logEvent("grow_share_wechatmoments_success");
        }

        // 运动分享
        else if ("EXERCISE_USER".equals(ShareManager.getTransaction()))
        {
            logEvent("exercise_share_wechat_click");
        }

        else if ("EXERCISE_FRIEND".equals(ShareManager.getTransaction()))
        {
            logEvent("exercise_share_pengyouquan_click");
        }

        // 计步分享
        else if ("STEP_USER".equals(ShareManager.getTransaction()))
        {
            logEvent("step_share_wechat_click");
        }

        else if ("STEP_FRIEND".equals(ShareManager.getTransaction()))
        {
            logEvent("step_share_pengyouquan_click");
        }

        // 心率分享
        else if ("HEARTRATE_USER".equals(ShareManager.getTransaction()))
        {
            logEvent("heartrate_share_wechat_click");
        }

        else if ("HEARTRATE_FRIEND".equals(ShareManager.getTransaction()))
        {
            logEvent("heartrate_share_pengyouquan_click");
        }
    }

    /**
     * Every event from this class goes through EventReportUtils.reportEvent here.
     */
    private void logEvent(String eventName)
    {
        EventReportUtils.reportEvent(eventName);
    }
}
