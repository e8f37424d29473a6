package gz.calrovia.weidong.logic.heartrate.manager;

/**
 * The heart rates of a night for the sleep heart chart: the night's mean rate, its start and end
 * (stored date-times) and one rate per five-minute slot (0 where none was measured).
 */
public interface HeartRateChartListener {
    void onHeartRateChartData(int averageHeartRate, String startTime, String endTime, int[] heartRates);
}
