/*
 * Receives the outcome of a health-report red-dot lookup: the parsed badge, or an error code and
 * message.
 */
package gz.calrovia.weidong.logic.healthreport.callback;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

import gz.calrovia.weidong.logic.healthreport.manager.RedBadge;

public interface HealthReportCallback extends LogicCallback {
    void onRedBadgeReceived(RedBadge redBadge);
    void onError(int errorCode, String errorMsg);
}
