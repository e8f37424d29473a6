/*
 * Pairs a phase name with its completion times as a Serializable bean; timeList holds a single
 * CompletedPhaseInfoTime object, not a java.util.List, so what it carries depends on that type.
 */
package gz.calrovia.weidong.logic.prescription.database.module;

import java.io.Serializable;

/**
 * Name:CompletedPhaseInfo
 * Description:已完成处方的信息
 */

public class CompletedPhaseInfo implements Serializable {
    //阶段名称
    private String phaseName;
    //完成的时间列表
    private CompletedPhaseInfoTime timeList;

    public String getPhaseName() {
        return phaseName;
    }

    public void setPhaseName(String phaseName) {
        this.phaseName = phaseName;
    }

    public CompletedPhaseInfoTime getTimeList() {
        return timeList;
    }

    public void setTimeList(CompletedPhaseInfoTime timeList) {
        this.timeList = timeList;
    }

    @Override
    public String toString() {
        // Delegates to the timeList object's own toString and prints null when it is unset.
        return "CompletedPhaseInfo{" +
                "phaseName='" + phaseName + '\'' +
                ", timeList=" + timeList +
                '}';
    }
}
