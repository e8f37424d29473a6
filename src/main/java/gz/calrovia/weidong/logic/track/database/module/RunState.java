/*
 * Holds one recorded sport session row: ids, an upload flag, and start and end times kept as
 * comma-separated strings. getStartTimeLong and getStopTimeLong split those strings into lists of
 * epoch milliseconds. Each piece may be either numeric millisecond text or date text, which is
 * handed to DateUtils2.parseDate. checkDataValidity accepts a row only when its ids are positive
 * and its sport id and time strings are present and non-empty.
 */
package gz.calrovia.weidong.logic.track.database.module;

import android.text.TextUtils;

import com.calrovia.common.DateUtils2;

import java.util.ArrayList;
import java.util.List;

public class RunState {

    /**
     * Boxed types let a field stay unset as null, and checkDataValidity treats null as invalid.
     */
    private Long id;
    private String sportId;
    private Long userId;
    private String startTime;
    private String endTime;
    private Boolean isUpload;

    public RunState() {
    }

    public RunState(Long id) {
        this.id = id;
    }

    public RunState(Long id, String sportId, Long userId, String startTime, String endTime, Boolean isUpload) {
        this.id = id;
        this.sportId = sportId;
        this.userId = userId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.isUpload = isUpload;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSportId() {
        return sportId;
    }

    public void setSportId(String sportId) {
        this.sportId = sportId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public Boolean getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(Boolean isUpload) {
        this.isUpload = isUpload;
    }

    public List<Long> getStartTimeLong() {

        List<Long> time = new ArrayList<>();

        // A null startTime yields an empty list rather than null, so callers can iterate without a
        // check.
        if (startTime == null)
            return time;

        // Empty pieces are skipped by the isEmpty test. For example, "1000,,2000" gives [1000,
        // 2000], and String.split already drops a trailing empty piece from "1000,2000,".
        String[] currstartTime = startTime.split(",");
        for (int i = 0; i < currstartTime.length; i++) {
            if (!TextUtils.isEmpty(currstartTime[i]))
                try {
                    time.add(Long.parseLong(currstartTime[i]));
                } catch (NumberFormatException e) {
                    // not a millisecond value, parse it as a date string
                    time.add(DateUtils2.parseDate(currstartTime[i]).getTime());
                }
        }
        return time;

    }

    /**
     * Mirrors getStartTimeLong for endTime, so both lists hold values in the same millisecond
     * unit.
     */
    public List<Long> getStopTimeLong() {
        List<Long> time = new ArrayList<>();

        if (endTime == null)
            return time;

        String[] currendTime = endTime.split(",");
        for (int i = 0; i < currendTime.length; i++) {
            if (!TextUtils.isEmpty(currendTime[i]))
                try {
                    time.add(Long.parseLong(currendTime[i]));
                } catch (NumberFormatException e) {
                    // not a millisecond value, parse it as a date string
                    time.add(DateUtils2.parseDate(currendTime[i]).getTime());
                }
        }
        return time;
    }

    @Override
    public String toString() {
        return "RunState{" +
                "sportId='" + sportId + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                '}';
    }

    public boolean checkDataValidity(boolean insert) {
        boolean validity = false;
        // The null checks come before the value checks, so the && chain stops before unboxing a
        // null Long or calling isEmpty on a null String. For example, an id of 0 or an empty
        // sportId makes the result false.
        if (this.getId() != null
                && this.getUserId() != null
                && this.getStartTime() != null
                && this.getEndTime() != null
                && this.getSportId() != null
                //数据本身必须合法
                && this.getId() > 0L
                && !this.getSportId().isEmpty()
                && this.getUserId() > 0L
                && !this.getStartTime().isEmpty()
                && !this.getEndTime().isEmpty()) {
            validity = true;
        }
        return validity;
    }
}
