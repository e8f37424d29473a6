/*
 * Holds one persisted local-notification schedule, which AlarmRecordRepository reads and writes
 * and JPushAlarmManager turns into a notification.
 */
package gz.calrovia.weidong.utils.alarm;

public class AlarmRecord  {
    /**
     * Boxed, so it is null on a record built with the no-argument constructor. JPushAlarmManager
     * uses it as the notification id and to remove that notification again.
     */
    private Long id;

    /**
     * Not unique here: lookups by it return a list, and cancelling deletes every matching row.
     */
    private String alarmId;

    private String title;

    /**
     * Shown as the notification body; JPushAlarmManager passes it around under the name subTitle.
     */
    private String content;

    /**
     * JSON from JumpData.toJson, or an empty string when addAlarmAt gets no JumpData.
     */
    private String extra;

    private long startMillis;

    /**
     * Zero means a one-shot alarm; any other value is the repeat period in milliseconds, added
     * onward from startMillis.
     */
    private long intervalMillis;

    public AlarmRecord(Long id, String alarmId, String title, String content,
            String extra, long startMillis, long intervalMillis) {
        this.id = id;
        this.alarmId = alarmId;
        this.title = title;
        this.content = content;
        this.extra = extra;
        this.startMillis = startMillis;
        this.intervalMillis = intervalMillis;
    }

    public AlarmRecord() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public long getStartMillis() {
        return startMillis;
    }

    public void setStartMillis(long startMillis) {
        this.startMillis = startMillis;
    }

    public long getIntervalMillis() {
        return intervalMillis;
    }

    public void setIntervalMillis(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    @Override
    public String toString() {
        return "AlarmRecord{" +
               "id=" + id +
               ", alarmId='" + alarmId + '\'' +
               ", title='" + title + '\'' +
               ", content='" + content + '\'' +
               ", extra='" + extra + '\'' +
               ", startMillis=" + startMillis +
               ", intervalMillis=" + intervalMillis +
               '}';
    }


}
