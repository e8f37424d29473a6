package gz.calrovia.weidong.logic.heartrate.manager;

import gz.calrovia.weidong.utils.HeartRateUtils;

/**
 * Heart-rate zones of a maximal sport heart rate (a value of 0 or less takes 220 - the user's
 * heart age): fat burn 57-64 %, cardio 64-76 %, peak 76-96 %.
 */
public class HeartRateZoneCalculator {

    public int[] getFatBurnRange(int maxSportHeartRate) {
        return HeartRateUtils.getFatBurnZone(maxSportHeartRate);
    }

    public int[] getCardioRange(int maxSportHeartRate) {
        return HeartRateUtils.getAerobicZone(maxSportHeartRate);
    }

    public int[] getPeakRange(int maxSportHeartRate) {
        return HeartRateUtils.getAnaerobicZone(maxSportHeartRate);
    }
}
