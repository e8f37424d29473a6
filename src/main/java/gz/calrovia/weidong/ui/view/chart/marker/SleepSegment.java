package gz.calrovia.weidong.ui.view.chart.marker;

/**
 * 图标分段实体
 */
public class SleepSegment {
    public int startIndex;
    public int endIndex;
    public String startTime;
    public String endTime;
    public int duration;
    public int quality;
    public int sleepType;

    @Override
    public String toString() {
        // Same "start-end" text that the sleep marker displays.
        return startTime + "-" + endTime;
    }

}
