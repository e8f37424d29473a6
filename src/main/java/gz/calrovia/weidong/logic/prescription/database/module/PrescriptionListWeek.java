/*
 * Describes one week of a prescription plan as a Serializable bean: owner ids, phase and stage,
 * prescription type, cycle, week name, current and total progress, creation time as a String, a
 * completion flag, a minimum completion count, exercise time, strength and an upload flag, plus
 * the PrescriptionListDay entries for that week. The day list can be reached through the public
 * dayList field and through getDayList, and the two differ on null: the field exposes null, while
 * the getter returns a fresh empty list.
 */
package gz.calrovia.weidong.logic.prescription.database.module;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Name:PrescriptionListWeek
 * Description:处方week数据表
 */

public class PrescriptionListWeek implements Serializable {
    /**
     * Fixes the serialization version at 1L; the dayList elements are serialized too, which works
     * because PrescriptionListDay is Serializable, provided the list implementation is
     * serializable as well.
     */
    private static final long serialVersionUID = 1L;
    private String appId;
    private Long prescriptionId;
    private Long userId;
    //处方阶段的id
    private Long phaseId;
    //阶段
    private Integer stage;

    //处方类型
    private Integer prescriptionType;
    //周期
    private Integer cycle;
    //周名称
    private String weekName;

    //当前进度
    private Integer currentProgress;
    //总进度
    private Integer totlaProgress;

    //创建时间
    private String createTime;
    //是否完成
    private Integer isStandard;
    //至少完成次数
    private Integer completeAtLeastCount;
    //运动时长
    private Integer sportTime;
    //强度
    private Integer strength;
    private Integer isUpload;

    /**
     * Public, so callers can read or assign it directly and bypass getDayList's null fallback; no
     * constructor sets it, so it starts null.
     */
    public List<PrescriptionListDay> dayList;

    public PrescriptionListWeek() {
    }

    /**
     * Sets only appId, and dayList and all other fields remain null.
     */
    public PrescriptionListWeek(String appId) {
        this.appId = appId;
    }

    /**
     * Takes sixteen values but not dayList, so a week built here has no days until setDayList or a
     * direct field write supplies them.
     */
    public PrescriptionListWeek(String appId, Long prescriptionId, Long userId, Long phaseId, Integer stage, Integer prescriptionType, Integer cycle, String weekName, Integer currentProgress, Integer totlaProgress, String createTime, Integer isStandard, Integer completeAtLeastCount, Integer sportTime, Integer strength, Integer isUpload) {
        this.appId = appId;
        this.prescriptionId = prescriptionId;
        this.userId = userId;
        this.phaseId = phaseId;
        this.stage = stage;
        this.prescriptionType = prescriptionType;
        this.cycle = cycle;
        this.weekName = weekName;
        this.currentProgress = currentProgress;
        this.totlaProgress = totlaProgress;
        this.createTime = createTime;
        this.isStandard = isStandard;
        this.completeAtLeastCount = completeAtLeastCount;
        this.sportTime = sportTime;
        this.strength = strength;
        this.isUpload = isUpload;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public Long getPrescriptionId() {
        return prescriptionId;
    }

    public void setPrescriptionId(Long prescriptionId) {
        this.prescriptionId = prescriptionId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getPhaseId() {
        return phaseId;
    }

    public void setPhaseId(Long phaseId) {
        this.phaseId = phaseId;
    }

    public Integer getStage() {
        return stage;
    }

    public void setStage(Integer stage) {
        this.stage = stage;
    }

    public Integer getPrescriptionType() {
        return prescriptionType;
    }

    public void setPrescriptionType(Integer prescriptionType) {
        this.prescriptionType = prescriptionType;
    }

    public Integer getCycle() {
        return cycle;
    }

    public void setCycle(Integer cycle) {
        this.cycle = cycle;
    }

    public String getWeekName() {
        return weekName;
    }

    public void setWeekName(String weekName) {
        this.weekName = weekName;
    }

    public Integer getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(Integer currentProgress) {
        this.currentProgress = currentProgress;
    }

    /**
     * The getter and setter keep the totlaProgress spelling, so the bean property is
     * totlaProgress; the class does not relate it to currentProgress or check that current stays
     * within total.
     */
    public Integer getTotlaProgress() {
        return totlaProgress;
    }

    public void setTotlaProgress(Integer totlaProgress) {
        this.totlaProgress = totlaProgress;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Integer getIsStandard() {
        return isStandard;
    }

    public void setIsStandard(Integer isStandard) {
        this.isStandard = isStandard;
    }

    public Integer getCompleteAtLeastCount() {
        return completeAtLeastCount;
    }

    public void setCompleteAtLeastCount(Integer completeAtLeastCount) {
        this.completeAtLeastCount = completeAtLeastCount;
    }

    public Integer getSportTime() {
        return sportTime;
    }

    public void setSportTime(Integer sportTime) {
        this.sportTime = sportTime;
    }

    public Integer getStrength() {
        return strength;
    }

    public void setStrength(Integer strength) {
        this.strength = strength;
    }

    public Integer getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(Integer isUpload) {
        this.isUpload = isUpload;
    }

    public List<PrescriptionListDay> getDayList() {
        // When dayList is null, returns a new empty ArrayList that is not stored back, so items
        // added to it are lost; on a fresh week, getDayList().add(day) leaves dayList null, and
        // setDayList must be used instead.
        if (dayList == null) {
            return new ArrayList<>();
        }
        // Otherwise returns the stored list itself, so changes made through it reach this week.
        return dayList;
    }

    public void setDayList(List<PrescriptionListDay> dayList) {
        // Stores the reference given and accepts null, after which getDayList falls back to an
        // empty list again.
        this.dayList = dayList;
    }

    @Override
    public String toString() {
        // Prints the dayList field directly, so an unset list shows as null even though getDayList
        // would return an empty list; each day prints through PrescriptionListDay's toString.
        return "PrescriptionListWeek{" +
                "appId='" + appId + '\'' +
                ", prescriptionId=" + prescriptionId +
                ", userId=" + userId +
                ", phaseId=" + phaseId +
                ", stage=" + stage +
                ", prescriptionType=" + prescriptionType +
                ", cycle=" + cycle +
                ", weekName='" + weekName + '\'' +
                ", currentProgress=" + currentProgress +
                ", totlaProgress=" + totlaProgress +
                ", createTime='" + createTime + '\'' +
                ", isStandard=" + isStandard +
                ", completeAtLeastCount=" + completeAtLeastCount +
                ", sportTime=" + sportTime +
                ", strength=" + strength +
                ", isUpload=" + isUpload +
                ", dayList=" + dayList +
                '}';
    }
}
