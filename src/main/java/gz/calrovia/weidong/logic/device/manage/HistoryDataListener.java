/*
 * Callback that receives the state carried by each history-data notification.
 */
package gz.calrovia.weidong.logic.device.manage;

import com.calrovia.component.devicemanager.bean.datareceive.HistoryDataNotify;

public interface HistoryDataListener {
    void onReceiveHistoryDataNotify(HistoryDataNotify.HistoryDataState state);
}
