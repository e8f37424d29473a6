/*
 * Receives four kinds of ECG events: recorded samples, live samples, a measurement summary and
 * status changes, each through its own method.
 */
package gz.calrovia.weidong.logic.ecg;

import com.calrovia.ble.bean.PedometerEcgData;
import com.calrovia.ble.bean.PedometerEcgStatus;
import com.calrovia.ble.bean.PedometerEcgSummaryData;

public interface EcgCallback {
    void onEcgData(PedometerEcgData ecgData);

    void onEcgRealtimeData(PedometerEcgData ecgData);

    void onEcgSummary(PedometerEcgSummaryData summaryData);

    void onEcgStatus(PedometerEcgStatus status);
}
