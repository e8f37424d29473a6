/*
 * Holds a user's planned and actual sleep and wake times together with day counts of punctual
 * sleeping and waking, keyed by a sleepId string and a ts value. The times are Long values, unlike
 * the string times in SleepAnalysisResult, and the class only stores them without computing any
 * counts. checkDataValidity is its only logic: it requires a positive userId, a non-empty sleepId
 * and a non-null ts, and on failure it both logs and shows a global toast.
 */
package gz.calrovia.weidong.logic.sleep.database.module;

import android.util.Log;

import gz.calrovia.weidong.utils.ToastUtils;

/**
 * 睡眠习惯
 */
@Deprecated
public class SleepHabit {
    /**
     * Primitive long, so a record built with the no-argument constructor has id 0 rather than
     * null; validation ignores it.
     */
    private long    id;
    private String  sleepId;               //睡眠ID
    /**
     * Required to be non-null by checkDataValidity; no unit or range is checked.
     */
    private Long    ts;
    private Long    userId;                 //用户id
    /**
     * The plan and actual times are nullable Longs that validation never inspects, so a record can
     * pass with all four missing.
     */
    private Long    planSleepTime;          //计划入睡时间
    private Long    planAwakeningTime;      //计划醒来时间
    private Long    actualSleepTime;        //真实入睡时间
    private Long    actualAwakeningTime;    //真实醒来时间
    /**
     * The day counters are stored as given; nothing here keeps punctualSleepDays or
     * punctualAwakeningDays within monitorDays or non-negative.
     */
    private Integer monitorDays;
    private Integer punctualSleepDays;      //按时睡觉天数
    private Integer punctualAwakeningDays;  //按时起床天数
    private Integer uploaded;               //是否上传云端

    public SleepHabit() {
    }

    /**
     * Assigns every field as given, without validation.
     */
    public SleepHabit(long id, String sleepId, Long ts, Long userId, Long planSleepTime, Long planAwakeningTime, Long actualSleepTime, Long actualAwakeningTime, Integer monitorDays, Integer punctualSleepDays, Integer punctualAwakeningDays, Integer uploaded) {
        this.id = id;
        this.sleepId = sleepId;
        this.ts = ts;
        this.userId = userId;
        this.planSleepTime = planSleepTime;
        this.planAwakeningTime = planAwakeningTime;
        this.actualSleepTime = actualSleepTime;
        this.actualAwakeningTime = actualAwakeningTime;
        this.monitorDays = monitorDays;
        this.punctualSleepDays = punctualSleepDays;
        this.punctualAwakeningDays = punctualAwakeningDays;
        this.uploaded = uploaded;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSleepId() {
        return sleepId;
    }

    public void setSleepId(String sleepId) {
        this.sleepId = sleepId;
    }

    public Long getTs() {
        return ts;
    }

    public void setTs(Long ts) {
        this.ts = ts;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getPlanSleepTime() {
        return planSleepTime;
    }

    public void setPlanSleepTime(Long planSleepTime) {
        this.planSleepTime = planSleepTime;
    }

    public Long getPlanAwakeningTime() {
        return planAwakeningTime;
    }

    public void setPlanAwakeningTime(Long planAwakeningTime) {
        this.planAwakeningTime = planAwakeningTime;
    }

    public Long getActualSleepTime() {
        return actualSleepTime;
    }

    public void setActualSleepTime(Long actualSleepTime) {
        this.actualSleepTime = actualSleepTime;
    }

    public Long getActualAwakeningTime() {
        return actualAwakeningTime;
    }

    public void setActualAwakeningTime(Long actualAwakeningTime) {
        this.actualAwakeningTime = actualAwakeningTime;
    }

    public Integer getMonitorDays() {
        return monitorDays;
    }

    public void setMonitorDays(Integer monitorDays) {
        this.monitorDays = monitorDays;
    }

    public Integer getPunctualSleepDays() {
        return punctualSleepDays;
    }

    public void setPunctualSleepDays(Integer punctualSleepDays) {
        this.punctualSleepDays = punctualSleepDays;
    }

    public Integer getPunctualAwakeningDays() {
        return punctualAwakeningDays;
    }

    public void setPunctualAwakeningDays(Integer punctualAwakeningDays) {
        this.punctualAwakeningDays = punctualAwakeningDays;
    }

    public Integer getUploaded() {
        return uploaded;
    }

    public void setUploaded(Integer uploaded) {
        this.uploaded = uploaded;
    }

    @Override
    public String toString() {
        return "SleepHabit{" +
                "id=" + id +
                ", sleepId='" + sleepId + '\'' +
                ", ts=" + ts +
                ", userId=" + userId +
                ", planSleepTime=" + planSleepTime +
                ", planAwakeningTime=" + planAwakeningTime +
                ", actualSleepTime=" + actualSleepTime +
                ", actualAwakeningTime=" + actualAwakeningTime +
                ", monitorDays=" + monitorDays +
                ", punctualSleepDays=" + punctualSleepDays +
                ", punctualAwakeningDays=" + punctualAwakeningDays +
                ", uploaded=" + uploaded +
                '}';
    }

    /*
         * 检查数据是否合法
         * */
        public boolean checkDataValidity(boolean needFill) {
            // Null tests come first so the short-circuit OR stops before unboxing a null userId or
            // calling isEmpty on a null sleepId. Example: userId 7, sleepId "" and ts 1 fails on
            // the empty sleepId.
            if ((getUserId() == null) || (getSleepId() == null) || (getTs() == null )
                    || (getUserId()<=0) || getSleepId().isEmpty()
             ) {
                Log.i("TIM", "===SleepHabit  checkDataValidity  数据验证失败 ===");
                // Besides the log line, every false result also shows a toast through ToastUtils,
                // so this check has a visible side effect.
                ToastUtils.showGlobalTipsToast("===SleepHabit  checkDataValidity  数据验证失败 ===");
                return false;
            }

            return true;
        }

}
