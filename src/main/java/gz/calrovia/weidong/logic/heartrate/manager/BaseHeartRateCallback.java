/*
 * Marker interface that groups heart rate callbacks under the shared BaseCallback type.
 */
package gz.calrovia.weidong.logic.heartrate.manager;

import com.calrovia.businesslogic.base.logicmanager.BaseCallback;

public interface BaseHeartRateCallback extends BaseCallback {
}
