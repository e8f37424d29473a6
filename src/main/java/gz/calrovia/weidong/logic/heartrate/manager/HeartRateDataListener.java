/*
 * Listener for heart-rate processing progress and per-user errors, delivered as a logic-manager
 * delegate.
 */
package gz.calrovia.weidong.logic.heartrate.manager;

import com.calrovia.businesslogic.base.logicmanager.BaseDelegate;

/**
 * 处理器接口
 */
public interface HeartRateDataListener extends BaseDelegate{
    void onProgress(int progress, int total);
    void onError(int userId, String message);

}
