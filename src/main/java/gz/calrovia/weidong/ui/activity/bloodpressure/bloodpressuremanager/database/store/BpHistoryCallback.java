/*
 * Callback that receives a list of aggregated blood-pressure history beans and a separate
 * completion signal.
 */
package gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.database.store;

import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.manager.BPHistoryBean;

import java.util.ArrayList;

public interface BpHistoryCallback {

    void onHistoryLoaded(ArrayList<BPHistoryBean> historyList);

    void onCompleted();
}
