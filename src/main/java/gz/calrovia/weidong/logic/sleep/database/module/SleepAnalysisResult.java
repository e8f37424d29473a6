/*
 * Holds one sleep analysis as text times and boxed numbers, with helpers to turn the times into
 * epoch milliseconds and a check that the required fields are present. Sleep and wake times stay
 * as strings until getRealSleepTime or getRealWakeTime parses them with DateUtils2's default
 * format; either method returns 0 when the text is empty or cannot be parsed. As a BaseRecord it
 * reports its unadjusted wake time as the measurement time, and checkDataValidity reads that same
 * value among the fields it requires. Equality depends on the id alone. itemType and currentDiff
 * start at 0 and are set only through their setters.
 */
package gz.calrovia.weidong.logic.sleep.database.module;

import android.text.TextUtils;
import android.util.Log;

import com.calrovia.common.DateUtils2;

import gz.calrovia.weidong.logic.base.module.BaseRecord;

import java.io.Serializable;
import java.util.Date;

/**
 * 睡眠分析记录
 */
@Deprecated
public class SleepAnalysisResult extends BaseRecord implements Serializable {
    /**
     * Explicit serial version that Java serialization compares when reading instances back, so it
     * must change together with incompatible field changes.
     */
    private static final long serialVersionUID = 1L;
    private String  id;
    private Long    userId;      //用户id
    private String  deviceId;    //设备id
    private String  sleepTime;   //入睡时间
    private String awakeningTime;//醒来时间
    /**
     * deepSleep, shallowSleep, awakening and awakeningCount are whole numbers that this class
     * never checks for range; checkDataValidity only requires that they are non-null.
     */
    private Integer deepSleep;  //深睡时间
    private Integer shallowSleep;// 浅睡时间
    private Integer awakening ;//清醒时间
    private Integer awakeningCount;//清醒次数
    private String analysisTime;    //睡眠分析时间
    private String resetSleepTime;//人为更改后的入睡时间
    private String resetAwakeningTime;//人为更改后的醒来时间
    private String created;    //创建时间
    private String updated;    //修改时间
    private String sleepStateDetail;   //深、浅醒状态的详细数据
    /**
     * isCompleted and uploaded are Integer flags that no check here inspects, so null passes
     * validation.
     */
    private Integer isCompleted;  //是否有完整的睡眠周期
    private Integer uploaded;  //是否上传云端

    /**
     * Starts at 0 and is set by no constructor; it takes no part in equals or checkDataValidity
     * but is printed by toString.
     */
    private Integer itemType=0;

    public SleepAnalysisResult() {
    }

    public SleepAnalysisResult(String id) {
        this.id = id;
    }

    /**
     * Copies every persisted field as given, with no checks; itemType and currentDiff keep their
     * default of 0.
     */
    public SleepAnalysisResult(String id, Long userId, String deviceId, String sleepTime, String awakeningTime, Integer deepSleep, Integer shallowSleep, Integer awakening, Integer awakeningCount, String analysisTime, String resetSleepTime, String resetAwakeningTime, String created, String updated, String sleepStateDetail, Integer isCompleted, Integer uploaded) {
        this.id = id;
        this.userId = userId;
        this.deviceId = deviceId;
        this.sleepTime = sleepTime;
        this.awakeningTime = awakeningTime;
        this.deepSleep = deepSleep;
        this.shallowSleep = shallowSleep;
        this.awakening = awakening;
        this.awakeningCount = awakeningCount;
        this.analysisTime = analysisTime;
        this.resetSleepTime = resetSleepTime;
        this.resetAwakeningTime = resetAwakeningTime;
        this.created = created;
        this.updated = updated;
        this.sleepStateDetail = sleepStateDetail;
        this.isCompleted = isCompleted;
        this.uploaded = uploaded;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getSleepTime() {
        return sleepTime;
    }

    public void setSleepTime(String sleepTime) {
        this.sleepTime = sleepTime;
    }

    public String getAwakeningTime() {
        return awakeningTime;
    }

    public void setAwakeningTime(String awakeningTime) {
        this.awakeningTime = awakeningTime;
    }

    public Integer getDeepSleep() {
        return deepSleep;
    }

    public void setDeepSleep(Integer deepSleep) {
        this.deepSleep = deepSleep;
    }

    public Integer getShallowSleep() {
        return shallowSleep;
    }

    public void setShallowSleep(Integer shallowSleep) {
        this.shallowSleep = shallowSleep;
    }

    public Integer getAwakening() {
        return awakening;
    }

    public void setAwakening(Integer awakening) {
        this.awakening = awakening;
    }

    public Integer getAwakeningCount() {
        return awakeningCount;
    }

    public void setAwakeningCount(Integer awakeningCount) {
        this.awakeningCount = awakeningCount;
    }

    public String getAnalysisTime() {
        return analysisTime;
    }

    public void setAnalysisTime(String analysisTime) {
        this.analysisTime = analysisTime;
    }

    public String getResetSleepTime() {
        return resetSleepTime;
    }

    public void setResetSleepTime(String resetSleepTime) {
        this.resetSleepTime = resetSleepTime;
    }

    public String getResetAwakeningTime() {
        return resetAwakeningTime;
    }

    public void setResetAwakeningTime(String resetAwakeningTime) {
        this.resetAwakeningTime = resetAwakeningTime;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public String getSleepStateDetail() {
        return sleepStateDetail;
    }

    public void setSleepStateDetail(String sleepStateDetail) {
        this.sleepStateDetail = sleepStateDetail;
    }

    public Integer getIsCompleted() {
        return isCompleted;
    }

    public void setIsCompleted(Integer isCompleted) {
        this.isCompleted = isCompleted;
    }

    public Integer getUploaded() {
        return uploaded;
    }

    public void setUploaded(Integer uploaded) {
        this.uploaded = uploaded;
    }

    /**
     * Satisfies BaseRecord with the raw awakeningTime, so the record is placed by when sleep
     * ended, not by resetAwakeningTime or analysisTime.
     */
    @Override
    public String getMeasurementTime() {
        return getAwakeningTime();
    }

    /**
     * Two records with the same id are equal whatever their other fields hold, and the result is
     * false whenever either id is null, as with a record built by the no-argument constructor.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj==null)return false;
        if(!(obj instanceof SleepAnalysisResult))return false;
        SleepAnalysisResult mDb=(SleepAnalysisResult)obj;
        return getId()==null||mDb.getId()==null?false:getId().equals(mDb.getId());
    }

    public Integer getItemType() {
        return itemType;
    }

    public void setItemType(Integer itemType) {
        this.itemType = itemType;
    }

    /**
     * Like itemType, starts at 0, is changed only through setCurrentDiff, and is left out of
     * equals and validation.
     */
    private Integer currentDiff=0;

    public Integer getCurrentDiff() {
        return currentDiff;
    }

    public void setCurrentDiff(Integer currentDiff) {
        this.currentDiff = currentDiff;
    }

    /**
     * Returns the wake time as Date.getTime() epoch milliseconds; null or empty text, a null parse
     * result, or any exception thrown while parsing all give 0, so callers must read 0 as "no
     * time" and not as the epoch.
     */
    public long getRealWakeTime(){
        if(TextUtils.isEmpty(awakeningTime))return 0;
        try {
            Date wakeDate=DateUtils2.parseDate(DateUtils2.getDefaultFormat(),awakeningTime);
            if(wakeDate==null)return 0;
            return wakeDate.getTime();
        }catch (Exception ex){
            return 0;
        }
    }


    /**
     * Same scheme as getRealWakeTime applied to sleepTime; a 0 from either method means that time
     * was missing or unparseable, so a duration from their difference is only meaningful when both
     * are non-zero.
     */
    public long getRealSleepTime(){
        if(TextUtils.isEmpty(sleepTime))return 0;
        try {
            Date sleepDate=DateUtils2.parseDate(DateUtils2.getDefaultFormat(),sleepTime);
            if(sleepDate==null)return 0;
            return sleepDate.getTime();
        }catch (Exception ex){
            return 0;
        }
    }

    @Override
    public String toString() {
        return "SleepAnalysisResult{" +
                "id='" + id + '\'' +
                ", userId=" + userId +
                ", deviceId='" + deviceId + '\'' +
                ", sleepTime='" + sleepTime + '\'' +
                ", awakeningTime='" + awakeningTime + '\'' +
                ", deepSleep=" + deepSleep +
                ", shallowSleep=" + shallowSleep +
                ", awakening=" + awakening +
                ", awakeningCount=" + awakeningCount +
                ", analysisTime='" + analysisTime + '\'' +
                ", resetSleepTime='" + resetSleepTime + '\'' +
                ", resetAwakeningTime='" + resetAwakeningTime + '\'' +
                ", created='" + created + '\'' +
                ", updated='" + updated + '\'' +
                ", sleepStateDetail='" + sleepStateDetail + '\'' +
                ", isCompleted=" + isCompleted +
                ", uploaded=" + uploaded +
                ", itemType=" + itemType +
                ", currentDiff=" + currentDiff +
                '}';
    }


    /*
    * 检查数据是否合法
    * */
    public boolean checkDataValidity(boolean needFill) {
        // All null tests come before getUserId() <= 0 so that the short-circuit OR stops before
        // unboxing a null userId. A record passes only with a positive userId, non-empty
        // analysisTime, sleepTime, awakeningTime and sleepStateDetail, and non-null durations and
        // awakeningCount. Example: userId 0 with every other field filled returns false.
        if ( (getUserId() == null) || (getAnalysisTime() == null)
                || (getMeasurementTime() == null ) || (getSleepTime()==null)
                || (getAwakening()==null) || (getAwakeningCount()==null)
                || (getAwakeningTime()==null) || (getDeepSleep()==null)
                || (getShallowSleep()==null ) || (getSleepStateDetail()==null)

                || (getUserId() <= 0) || TextUtils.isEmpty(getAnalysisTime())
                || TextUtils.isEmpty(getMeasurementTime())  || TextUtils.isEmpty(getSleepTime())
                || TextUtils.isEmpty(getAwakeningTime())  || TextUtils.isEmpty(getSleepStateDetail())
         ) {
            // A failure is only logged; the caller gets false and decides what to do next.
            Log.i("TIM", "===SleepAnalysisResult  checkDataValidity  数据验证不通过 ===");
            return false;
        }
        return true;
    }



}
