/*
 * Delivers loaded heart rate analyses with a flag for showing a connect view, or an error code and
 * message.
 */
package gz.calrovia.weidong.logic.heartrate.manager;

import com.calrovia.businesslogic.base.logicmanager.BaseCallback;

import gz.calrovia.weidong.logic.heartrate.database.module.HeartRateAnalysis;

import java.util.List;

public interface HeartRateLoadCallback extends BaseCallback {

    void onLoadResult(boolean isShowConnectView, List<HeartRateAnalysis> list);

    void onLoadError(int retCode, String msg);

}
