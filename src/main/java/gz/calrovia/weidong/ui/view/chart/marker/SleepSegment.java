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
    /** Minutes from the start of the night. */
    public int startMinute;
    public int endMinute;
    public int durationMinutes;
    public int totalMinutes;
    /** Sleep state of the segment as the device reports it. */
    public int state;
    public String startTimeText;
    public String endTimeText;

    @Override
    public String toString() {
        // Same "start-end" text that the sleep marker displays.
        return startTime + "-" + endTime;
    }

}
