/*
 * Serializable record of one phase in a user's prescription: its number, start and end timestamps,
 * whether it met its standard, difficulty and exercise targets, plus weekly cycles and question
 * lists. The static getPhaseStatusString overloads form a chain that turns a phase into a display
 * label. The two-argument form checks the owning plan's status first and may override the label
 * for the final phase, then falls to the one-argument form, which reads isStandard and hands it to
 * the int form. The nested PhaseOtherInfo carries the same three exercise fields as the outer
 * class in a separate object.
 */
package gz.calrovia.weidong.logic.prescription.database.module;

import java.io.Serializable;
import java.util.List;

public class PrescriptionUserPhase implements Serializable {
    /**
     * Values for isStandard; getPhaseStatusString(int) labels each one, and any other value gives
     * a null label.
     */
    public static final int STANDARD_NO_RESULT = 0;
    public static final int STANDARD_SUCCESS = 1;
    public static final int STANDARD_FAIL = 2;

    private static final long serialVersionUID = 1L;

    private Long id;

    private Long prescriptionUserId;

    /**
     * Compared against the size of the plan's phaseList to find the last phase, so it counts from
     * 1: a plan holding 3 phases treats phase 3 as the last.
     */
    private Integer phase;

    private Long phaseStartDate;

    private Long phaseEndDate;

    private Integer allStandartResult;

    private Long created;

    private Integer isStandard;

    private Integer difficulty;
    private Integer cycleStandard;

    private Integer needCompleteCycle;
    /**
     * These three fields also exist in PhaseOtherInfo; the copies are independent, so setting one
     * here leaves otherInfo unchanged.
     */
    private Integer minSportTimeInfo;
    private Integer maxSportTimeInfo;
    private Integer strengthInfo;

    private List<PrescriptionListWeek> cycleList;

    private List<PrescriptionQuestionEntity> questionList;

    private List<PrescriptionQuestionEntity> questionPhaseSuccessList;
    /**
     * Only a getter is declared and no constructor assigns this field, so callers of getOtherInfo
     * must allow for null.
     */
    private PhaseOtherInfo otherInfo;

    public PhaseOtherInfo getOtherInfo() {
        return otherInfo;
    }

    public PrescriptionUserPhase() {
        super();
    }

    public List<PrescriptionQuestionEntity> getQuestionPhaseSuccessList() {
        return questionPhaseSuccessList;
    }

    public void setQuestionPhaseSuccessList(List<PrescriptionQuestionEntity> questionPhaseSuccessList) {
        this.questionPhaseSuccessList = questionPhaseSuccessList;
    }

    public PrescriptionUserPhase(Long id) {
        super();
        this.id = id;
    }

    /**
     * Sets every scalar field; the three lists are attached through their setters and otherInfo is
     * left null.
     */
    public PrescriptionUserPhase(Long id, Long prescriptionUserId, Integer phase, Long phaseStartDate, Long phaseEndDate, Integer allStandartResult, Long created, Integer isStandard, Integer difficulty, Integer cycleStandard, Integer needCompleteCycle, Integer minSportTimeInfo, Integer maxSportTimeInfo, Integer strengthInfo) {
        super();
        this.id = id;
        this.prescriptionUserId = prescriptionUserId;
        this.phase = phase;
        this.phaseStartDate = phaseStartDate;
        this.phaseEndDate = phaseEndDate;
        this.allStandartResult = allStandartResult;
        this.created = created;
        this.isStandard = isStandard;
        this.difficulty = difficulty;
        this.cycleStandard = cycleStandard;
        this.needCompleteCycle = needCompleteCycle;
        this.minSportTimeInfo = minSportTimeInfo;
        this.maxSportTimeInfo = maxSportTimeInfo;
        this.strengthInfo = strengthInfo;
    }

    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public Long getPrescriptionUserId() {
        return this.prescriptionUserId;
    }
    public void setPrescriptionUserId(Long prescriptionUserId) {
        this.prescriptionUserId = prescriptionUserId;
    }
    public Integer getPhase() {
        return this.phase;
    }
    public void setPhase(Integer phase) {
        this.phase = phase;
    }
    public Long getPhaseStartDate() {
        return this.phaseStartDate;
    }
    public void setPhaseStartDate(Long phaseStartDate) {
        this.phaseStartDate = phaseStartDate;
    }
    public Long getPhaseEndDate() {
        return this.phaseEndDate;
    }
    public void setPhaseEndDate(Long phaseEndDate) {
        this.phaseEndDate = phaseEndDate;
    }
    public Integer getAllStandartResult() {
        return this.allStandartResult;
    }
    public void setAllStandartResult(Integer allStandartResult) {
        this.allStandartResult = allStandartResult;
    }
    public Long getCreated() {
        return this.created;
    }
    public void setCreated(Long created) {
        this.created = created;
    }
    public Integer getIsStandard() {
        return this.isStandard;
    }
    public void setIsStandard(Integer isStandard) {
        this.isStandard = isStandard;
    }
    public Integer getDifficulty() {
        return this.difficulty;
    }
    public void setDifficulty(Integer difficulty) {
        this.difficulty = difficulty;
    }
    public Integer getCycleStandard() {
        return this.cycleStandard;
    }
    public void setCycleStandard(Integer cycleStandard) {
        this.cycleStandard = cycleStandard;
    }
    public Integer getNeedCompleteCycle() {
        return this.needCompleteCycle;
    }
    public void setNeedCompleteCycle(Integer needCompleteCycle) {
        this.needCompleteCycle = needCompleteCycle;
    }
    public Integer getMinSportTimeInfo() {
        return this.minSportTimeInfo;
    }
    public void setMinSportTimeInfo(Integer minSportTimeInfo) {
        this.minSportTimeInfo = minSportTimeInfo;
    }
    public Integer getMaxSportTimeInfo() {
        return this.maxSportTimeInfo;
    }
    public void setMaxSportTimeInfo(Integer maxSportTimeInfo) {
        this.maxSportTimeInfo = maxSportTimeInfo;
    }
    public Integer getStrengthInfo() {
        return this.strengthInfo;
    }
    public void setStrengthInfo(Integer strengthInfo) {
        this.strengthInfo = strengthInfo;
    }

    public List<PrescriptionListWeek> getCycleList() {
        return cycleList;
    }

    public void setCycleList(List<PrescriptionListWeek> cycleList) {
        this.cycleList = cycleList;
    }

    public List<PrescriptionQuestionEntity> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<PrescriptionQuestionEntity> questionList) {
        this.questionList = questionList;
    }


    /**
     * Prints cycleList and questionList but not questionPhaseSuccessList or otherInfo.
     */
    @Override
    public String toString() {
        return "PrescriptionUserPhase{" +
                "id=" + id +
                ", prescriptionUserId=" + prescriptionUserId +
                ", phase=" + phase +
                ", phaseStartDate=" + phaseStartDate +
                ", phaseEndDate=" + phaseEndDate +
                ", allStandartResult=" + allStandartResult +
                ", created=" + created +
                ", isStandard=" + isStandard +
                ", difficulty=" + difficulty +
                ", cycleStandard=" + cycleStandard +
                ", needCompleteCycle=" + needCompleteCycle +
                ", minSportTimeInfo=" + minSportTimeInfo +
                ", maxSportTimeInfo=" + maxSportTimeInfo +
                ", strengthInfo=" + strengthInfo +
                ", cycleList=" + cycleList +
                ", questionList=" + questionList +
                '}';
    }

    /**
     * Serializable because the enclosing phase is Serializable and holds one of these; a field
     * type here that cannot be serialized would make serializing the whole phase fail.
     */
    public static class PhaseOtherInfo implements Serializable{
        private static final long serialVersionUID = 1L;
        private Integer minSportTimeInfo;
        private Integer maxSportTimeInfo;
        private Integer strengthInfo;

        public Integer getMinSportTimeInfo() {
            return this.minSportTimeInfo;
        }
        public void setMinSportTimeInfo(Integer minSportTimeInfo) {
            this.minSportTimeInfo = minSportTimeInfo;
        }
        public Integer getMaxSportTimeInfo() {
            return this.maxSportTimeInfo;
        }
        public void setMaxSportTimeInfo(Integer maxSportTimeInfo) {
            this.maxSportTimeInfo = maxSportTimeInfo;
        }
        public Integer getStrengthInfo() {
            return this.strengthInfo;
        }
        public void setStrengthInfo(Integer strengthInfo) {
            this.strengthInfo = strengthInfo;
        }

        @Override
        public String toString() {
            return "PhaseOtherInfo{" +
                    "minSportTimeInfo=" + minSportTimeInfo +
                    ", maxSportTimeInfo=" + maxSportTimeInfo +
                    ", strengthInfo=" + strengthInfo +
                    '}';
        }
    }

    /**
     * The plan's status can change only the final phase's label. For example, a failed plan
     * holding 3 phases gives phase 3 the label 已失败, while its phase 2 with isStandard 1 still gets
     * 已完成 from the one-argument form.
     */
    public static String getPhaseStatusString(PrescriptionUserInfo prescription, PrescriptionUserPhase phase) {
        if (null == prescription || null == phase) {
            return null;
        }
        if (null != prescription) {
            if (null != prescription.getStatus()) {
                if (prescription.getStatus().equals(PrescriptionUserInfo.STATUS_FAIL)) {// 失败状态，只需要将最后一个阶段标记为失败，其他的正常显示
                    // The last phase is found by matching its phase number to the list size, not
                    // by its position in the list; a phase with a null number never matches and
                    // falls through to its own isStandard label.
                    List<PrescriptionUserPhase> phaseList = prescription.getPhaseList();
                    if (null != phaseList && !phaseList.isEmpty()) {
                        if (null != phase.getPhase() && phase.getPhase().equals(phaseList.size())) {
                            return "已失败";
                        }
                    }
                } else if (prescription.getStatus().equals(PrescriptionUserInfo.STATUS_PAUSE)) {// 停止状态，只需要将最后一个阶段标记为停止，其他的正常显示
                    // Same last-phase test as the failure branch, returning the stopped label
                    // instead.
                    List<PrescriptionUserPhase> phaseList = prescription.getPhaseList();
                    if (null != phaseList && !phaseList.isEmpty()) {
                        if (null != phase.getPhase() && phase.getPhase().equals(phaseList.size())) {
                            return "已停止";
                        }
                    }
                }
            }
        }

        // Reached for every phase not overridden above, including when the plan's status is null
        // or is any code other than fail or pause.
        return getPhaseStatusString(phase);
    }

    /**
     * Null for a null phase or a null isStandard; otherwise the int form gives the label.
     */
    public static String getPhaseStatusString(PrescriptionUserPhase phase) {
        if (null == phase) {
            return null;
        }
        Integer isStandard = phase.getIsStandard();
        if (null != isStandard) {
            return getPhaseStatusString(isStandard);
        }
        return null;
    }

    /**
     * Maps the STANDARD_ codes, for example STANDARD_FAIL (2) to 已失败, the same text getStatusText
     * gives a failed plan; values other than 0, 1 or 2 return null.
     */
    public static String getPhaseStatusString(int isStandard) {
        switch (isStandard) {
            case STANDARD_NO_RESULT:
                return "无结果";
            case STANDARD_SUCCESS:
                return "已完成";
            case STANDARD_FAIL:
                return "已失败";
        }
        return null;
    }
}
