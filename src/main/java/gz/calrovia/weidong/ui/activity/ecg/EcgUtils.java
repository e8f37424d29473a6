/*
 * Static ECG display helpers: converting raw samples to millivolts at 1414 units per mV, and
 * showing a heart rate as "--" outside 15 to 300.
 */
package gz.calrovia.weidong.ui.activity.ecg;

import java.util.ArrayList;
import java.util.List;

public class EcgUtils {


    /**
     * 将int数组中每一个点都转换成毫伏值
     */
    public static List<Float> convertToMillivolts(List<Integer> ecgBytes) {
        // Returns null, not an empty list, for empty input.
        if (ecgBytes == null || ecgBytes.isEmpty())
            return null;
        List<Float> mvEcgList = new ArrayList<>();
        for (Integer value : ecgBytes) {
            mvEcgList.add(value.intValue() / 1414.0F);
        }
        return mvEcgList;
    }


    public static String formatHeartRate(int heartRate) {
        String avgRate = "--";
        if (heartRate >= 15 && heartRate <= 300) {
            avgRate = heartRate + "";
        }
        return avgRate;
    }

}
