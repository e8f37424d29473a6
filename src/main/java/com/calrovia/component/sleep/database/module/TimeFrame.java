/*
 * Holds one server-supplied time range whose begin and end stay unparsed strings, plus a delete
 * flag. With no declared constructor, a new instance has both strings null and the flag false
 * until set.
 */
package com.calrovia.component.sleep.database.module;

/**
 * 服务器返回的一段需要删除的睡眠结果时间段（timeFrameList 的一项）
 */
public class TimeFrame {
    private String dayBeginTime;
    private String dayEndTime;
    /**
     * 是否连同用户调整过时间的睡眠一起删除
     */
    private boolean deleteResetSleep;

    public String getDayBeginTime() {
        return dayBeginTime;
    }

    public void setDayBeginTime(String dayBeginTime) {
        this.dayBeginTime = dayBeginTime;
    }

    public String getDayEndTime() {
        return dayEndTime;
    }

    public void setDayEndTime(String dayEndTime) {
        this.dayEndTime = dayEndTime;
    }

    public boolean isDeleteResetSleep() {
        return deleteResetSleep;
    }

    public void setDeleteResetSleep(boolean deleteResetSleep) {
        this.deleteResetSleep = deleteResetSleep;
    }
}
