/*
 * Holds the three time values of one finished phase as plain strings with matching getters and
 * setters. Nothing parses or checks them, so their format is whatever the caller stores.
 */
package gz.calrovia.weidong.logic.prescription.database.module;

import java.io.Serializable;

/**
 * Name:CompletedPhaseInfoTime
 * Description:已完成阶段的时间信息(开始日期、完成日期、有效运动时长)
 */

public class CompletedPhaseInfoTime implements Serializable {
    //开始日期
    private String startTime;
    //完成日期
    private String completedTime;
    //有效时长
    private String validTime;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getCompletedTime() {
        return completedTime;
    }

    public void setCompletedTime(String completedTime) {
        this.completedTime = completedTime;
    }

    public String getValidTime() {
        return validTime;
    }

    public void setValidTime(String validTime) {
        this.validTime = validTime;
    }

    /**
     * Wraps each value in single quotes, so a field that was never set shows as startTime='null'
     * rather than being left out.
     */
    @Override
    public String toString() {
        return "CompletedPhaseInfoTime{" +
                "startTime='" + startTime + '\'' +
                ", completedTime='" + completedTime + '\'' +
                ", validTime='" + validTime + '\'' +
                '}';
    }
}
