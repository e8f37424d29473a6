package gz.calrovia.weidong.logic.prescription.protocol;

import java.util.List;

import gz.calrovia.weidong.logic.prescription.database.module.AvailableData;

/**
 * Receives the heart-rate chart data of one prescription exercise (PrescriptionManager.getCurrentDayExeData):
 * the samples, strength, valid and exercise minutes, heart-rate and strength bounds, the time window,
 * the chart's segment colours and split points, and the available (valid) runs.
 */
public interface HeartRateDataListener {
    void onHeartRateData(int[] heartRates, int strength, int validTime, int maxHeartRate, int minHeartRate,
                         int maxStrength, int minStrength, String beginTime, String endTime, int exeTime,
                         int[] featureStart, int[] featureEnd, List<AvailableData> availableData, boolean isHeartRateNormal);
}
