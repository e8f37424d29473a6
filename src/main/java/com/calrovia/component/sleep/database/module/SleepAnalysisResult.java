/*
 * Holds one sleep analysis record for a user and device: sleep and wake times as strings, deep,
 * shallow, awake and REM durations, wake count, score and comment text, plus upload and completion
 * flags. Constructors of increasing width fill the stored columns, and the remaining fields are
 * set through setters. Two derived epoch values, getRealSleepTime and getRealWakeTime, parse the
 * time strings through DateUtils2 once, add one minute and cache the result in fields that the
 * matching setters reset. Identity rests on id alone in equals and hashCode, and checkDataValidity
 * tests the required fields of a record.
 */
package com.calrovia.component.sleep.database.module;

import android.text.TextUtils;
import android.util.Log;

import com.calrovia.common.DateUtils2;

import java.io.Serializable;
import java.util.Date;

/**
 * 数据表：用户睡眠分析结果
 */
public class SleepAnalysisResult implements Serializable {

    /**
     * Fixed version id for Java serialization; the cache fields further down are not transient, so
     * a serialized record carries any parsed millisecond values with it.
     */
    private static final long serialVersionUID = 1L;
    // 记录id
    private String id;

    //用户id
    private Long userId;

    // 设备id
    private String deviceId;

    // 开始睡眠时间
    private String sleepTime;

    // 结束睡眠时间
    private String awakeningTime;

    // 深度睡眠时长
    private Integer deepSleep;

    // 浅度睡眠时长
    private Integer shallowSleep;

    // 醒来睡眠时长
    private Integer awakening;

    //REM时长
    private Integer remDuration;

    // 醒来次数
    private Integer awakeningCount;

    // 分析时间
    private String analysisTime;

    // 重置开始睡眠时间
    private String resetSleepTime;

    // 重置结束睡眠时间
    private String resetAwakeningTime;

    // 创建时间
    private String created;

    // 修改时间
    private String updated;

    // 睡眠状态详情
    private String sleepStateDetail;

    //是否完整睡眠
    private Integer isCompleted;

    /**
     * Unlike the duration getters, getUploaded does no null substitution, so an unset value is
     * read back as null.
     */
    private Integer uploaded;

    //是否夜间睡眠
    private Boolean nightSleep;

    /**
     * Primitive, so records built with the shorter constructors hold a score of 0 rather than
     * null.
     */
    private int score;

    private String topLevelName;

    private String topLevelValue;

    /**
     * Kept as plain strings along with the comment fields; nothing in this class parses them.
     */
    private String scoreDetailDto;
    private String commentTitle;
    private String commentDetail;

    /**
     * These initializers run before every constructor body, so itemType and currentDiff start at 0
     * whichever constructor is used; no constructor takes them as arguments.
     */
    private Integer itemType = 0;
    private Integer currentDiff = 0;

    /**
     * No constructor takes this one, so it is filled only through setScoreDto, and toString leaves
     * it out.
     */
    private String scoreDto;

    /**
     * Leaves every object field null; the duration getters and getNightSleep turn those into 0 and
     * false when read.
     */
    public SleepAnalysisResult() {
    }

    /**
     * An id alone is enough for equals and hashCode, since both compare id only.
     */
    public SleepAnalysisResult(String id) {
        this.id = id;
    }

    /**
     * Stores the core columns only; nightSleep, the comment fields and remDuration stay null and
     * score stays 0. Fields are assigned directly, so both parse caches start at 0 and fill on
     * first read.
     */
    public SleepAnalysisResult(String id, Long userId, String deviceId,
                               String sleepTime, String awakeningTime, Integer deepSleep, Integer shallowSleep,
                               Integer awakening, Integer awakeningCount, String analysisTime,
                               String resetSleepTime, String resetAwakeningTime, String created, String updated,
                               String sleepStateDetail, Integer isCompleted, Integer uploaded) {
        super();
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

    /**
     * Adds the night flag, score and comment fields to the core columns; remDuration stays null
     * and scoreDto unset.
     */
    public SleepAnalysisResult(String id, Long userId, String deviceId,
                               String sleepTime, String awakeningTime, Integer deepSleep, Integer shallowSleep,
                               Integer awakening, Integer awakeningCount, String analysisTime,
                               String resetSleepTime, String resetAwakeningTime, String created, String updated,
                               String sleepStateDetail, Integer isCompleted, Integer uploaded, Boolean nightSleep, int score,
                               String topLevelName, String topLevelValue, String scoreDetailDto,
                               String commentTitle, String commentDetail) {
        super();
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
        this.nightSleep = nightSleep;
        this.score = score;
        this.topLevelName = topLevelName;
        this.topLevelValue = topLevelValue;
        this.scoreDetailDto = scoreDetailDto;
        this.commentTitle = commentTitle;
        this.commentDetail = commentDetail;
    }

    /**
     * Widest form: everything the previous constructor takes plus remDuration.
     */
    public SleepAnalysisResult(String id, Long userId, String deviceId,
                               String sleepTime, String awakeningTime, Integer deepSleep, Integer shallowSleep,
                               Integer awakening, Integer awakeningCount, String analysisTime,
                               String resetSleepTime, String resetAwakeningTime, String created, String updated,
                               String sleepStateDetail, Integer isCompleted, Integer uploaded, Boolean nightSleep, int score,
                               String topLevelName, String topLevelValue, String scoreDetailDto,
                               String commentTitle, String commentDetail, Integer remDuration) {
        super();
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
        this.nightSleep = nightSleep;
        this.score = score;
        this.topLevelName = topLevelName;
        this.topLevelValue = topLevelValue;
        this.scoreDetailDto = scoreDetailDto;
        this.commentTitle = commentTitle;
        this.commentDetail = commentDetail;
        this.remDuration = remDuration;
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

    /**
     * Resetting the cache to 0 makes getRealSleepTime reparse the new string on its next call;
     * without it the old millisecond value would keep being returned.
     */
    public void setSleepTime(String sleepTime) {
        this.sleepTime = sleepTime;
        mDateSleepTime = 0;
    }

    public String getAwakeningTime() {
        return awakeningTime;
    }

    /**
     * Same reset for the wake-time cache, so getRealWakeTime reflects the new string.
     */
    public void setAwakeningTime(String awakeningTime) {
        this.awakeningTime = awakeningTime;
        mDateRealWakeTime = 0;
    }

    /**
     * Writes 0 back into the field when it is null, so after one call the field itself holds 0 and
     * toString shows 0 instead of null; getShallowSleep and getAwakening behave the same way.
     */
    public Integer getDeepSleep() {
        if (null == deepSleep) {
            deepSleep = 0;
        }
        return deepSleep;
    }

    public void setDeepSleep(Integer deepSleep) {
        this.deepSleep = deepSleep;
    }

    public Integer getShallowSleep() {
        if (null == shallowSleep) {
            shallowSleep = 0;
        }
        return shallowSleep;
    }

    public void setShallowSleep(Integer shallowSleep) {
        this.shallowSleep = shallowSleep;
    }

    public Integer getAwakening() {
        if (null == awakening) {
            awakening = 0;
        }
        return awakening;
    }

    public void setAwakening(Integer awakening) {
        this.awakening = awakening;
    }

    /**
     * No null substitution here, so callers can get null; checkDataValidity rejects that case.
     */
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

    /**
     * The wake cache is reset here too; the next getRealWakeTime call then reparses awakeningTime,
     * which this setter does not change.
     */
    public void setResetAwakeningTime(String resetAwakeningTime) {
        this.resetAwakeningTime = resetAwakeningTime;
        mDateRealWakeTime = 0;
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
     * Measurement time is simply the wake-up string, so checkDataValidity's checks on it repeat
     * those on awakeningTime.
     */
    public String getMeasurementTime() {
        return this.getAwakeningTime();
    }

    /**
     * Equality rests on id only: if either id is null the result is false, so a record without an
     * id is not equal even to itself, while two records with the same id are equal whatever their
     * other fields hold.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (!(obj instanceof SleepAnalysisResult)) {
            return false;
        }

        SleepAnalysisResult other = (SleepAnalysisResult) obj;
        if (getId() == null || other.getId() == null) {
            return false;
        }

        return getId().equals(other.getId());
    }

    /**
     * Consistent with equals: the same non-null id gives the same hash, and a null id falls back
     * to the identity hash.
     */
    @Override
    public int hashCode() {
        return getId() == null ? super.hashCode() : getId().hashCode();
    }

    public Integer getItemType() {
        return itemType;
    }

    public void setItemType(Integer itemType) {
        this.itemType = itemType;
    }

    public Integer getCurrentDiff() {
        return currentDiff;
    }

    public void setCurrentDiff(Integer currentDiff) {
        this.currentDiff = currentDiff;
    }

    /**
     * 缓存日期
     */
    private long mDateRealWakeTime;
    /**
     * Epoch millisecond caches for the two time strings; 0 means not yet parsed or parse failed,
     * which is why the setters reset them to 0.
     */
    private long mDateSleepTime;

    /**
     * Parses awakeningTime with DateUtils2's date-time format, adds one minute and caches the sum.
     * Example: a string that parses to 1,000,000 ms yields 1,060,000, and later calls return that
     * without parsing. With an empty string it returns whatever the cache holds instead of
     * parsing.
     */
    public long getRealWakeTime() {
        if (TextUtils.isEmpty(awakeningTime)) {
            return mDateRealWakeTime;
        }
        // 如果日期缓存了，那么直接返回
        if (mDateRealWakeTime != 0) {
            return mDateRealWakeTime;
        }

        try {
            Date date = DateUtils2.parseDate(DateUtils2.getDateTimeFormat(), awakeningTime);
            // A null parse returns 0 without storing anything, so every later call tries the parse
            // again.
            if (date == null) {
                return 0;
            }
            // 容错一分钟
            mDateRealWakeTime = date.getTime() + 1 * 60 * 1000;
        } catch (Exception e) {
            // Any parse exception is swallowed and stored as 0, the same value as not cached, so
            // the method never throws and a bad string reads as no time.
            mDateRealWakeTime = 0;
        }
        return mDateRealWakeTime;
    }

    /**
     * Same scheme for sleepTime, except that an empty string always yields 0 instead of the cached
     * value. Example: a parse of 5,000,000 ms gives 5,060,000.
     */
    public long getRealSleepTime() {
        if (TextUtils.isEmpty(sleepTime)) {
            return 0;
        }
        // 如果日期缓存了，那么直接返回
        if (mDateSleepTime != 0) {
            return mDateSleepTime;
        }

        try {
            Date date = DateUtils2.parseDate(DateUtils2.getDateTimeFormat(), sleepTime);
            if (date == null) {
                return 0;
            }
            // 容错一分钟
            mDateSleepTime = date.getTime() + 1 * 60 * 1000;
        } catch (Exception e) {
            mDateSleepTime = 0;
        }
        return mDateSleepTime;
    }

    /**
     * Null reads as false, but unlike the duration getters the field itself is left null.
     */
    public Boolean getNightSleep() {
        if (null == nightSleep) {
            return false;
        }
        return nightSleep;
    }

    public void setNightSleep(Boolean nightSleep) {
        this.nightSleep = nightSleep;
    }

    /**
     * Lists most stored fields but not id, score, remDuration, the top-level, comment or
     * score-detail strings, or scoreDto; fields are read directly, so unset durations print as
     * null.
     */
    @Override
    public String toString() {
        return "SleepAnalysisResult" +
                "{" +
                ", analysisTime='" + analysisTime + '\'' +
                ", userId=" + userId +
                ", deviceId='" + deviceId + '\'' +
                ", sleepTime='" + sleepTime + '\'' +
                ", awakeningTime='" + awakeningTime + '\'' +
                ", deepSleep=" + deepSleep +
                ", shallowSleep=" + shallowSleep +
                ", awakening=" + awakening +
                ", awakeningCount=" + awakeningCount +
                ", resetSleepTime='" + resetSleepTime + '\'' +
                ", resetAwakeningTime='" + resetAwakeningTime + '\'' +
                ", created='" + created + '\'' +
                ", updated='" + updated + '\'' +
                ", sleepStateDetail='" + sleepStateDetail + '\'' +
                ", isCompleted=" + isCompleted +
                ", uploaded=" + uploaded +
                ", nightSleep=" + nightSleep +
                ", itemType=" + itemType +
                ", currentDiff=" + currentDiff +
                '}';
    }

    // 检测数据合理性
    public boolean checkDataValidity(boolean isDeviceIdMust) {
        // Because || short-circuits, the null checks run before getUserId() <= 0 unboxes the Long,
        // so a null user id returns false instead of throwing. getAwakening, getDeepSleep and
        // getShallowSleep never return null, so those checks always pass and store 0 in any null
        // field as a side effect. Passing therefore needs a positive user id, a non-null wake
        // count and non-empty analysis, sleep, wake and state-detail strings.
        if (getUserId() == null || getAnalysisTime() == null ||
                getMeasurementTime() == null || getSleepTime() == null
                || getAwakening() == null || getAwakeningCount() == null || getAwakeningTime() == null
                || getDeepSleep() == null || getShallowSleep() == null || getSleepStateDetail() == null
                || getUserId() <= 0 || TextUtils.isEmpty(getAnalysisTime())
                || TextUtils.isEmpty(getMeasurementTime())
                || TextUtils.isEmpty(getSleepTime())
                || TextUtils.isEmpty(getAwakeningTime())
                || TextUtils.isEmpty(getSleepStateDetail())) {
            // Logged at info level under the tag TIM; the message does not say which field failed.
            Log.i("TIM", "===SleepAnalysisResult  checkDataValidity  数据验证不通过 ===");
            return false;
        }

        return true;
    }

    public int getScore() {
        return score;
    }

    /**
     * No range check; any int is stored as given.
     */
    public void setScore(int score) {
        this.score = score;
    }

    public String getTopLevelName() {
        return topLevelName;
    }

    public void setTopLevelName(String topLevelName) {
        this.topLevelName = topLevelName;
    }

    public String getTopLevelValue() {
        return topLevelValue;
    }

    public void setTopLevelValue(String topLevelValue) {
        this.topLevelValue = topLevelValue;
    }

    public String getScoreDetailDto() {
        return scoreDetailDto;
    }

    public void setScoreDetailDto(String scoreDetailDto) {
        this.scoreDetailDto = scoreDetailDto;
    }

    public String getScoreDto() {
        return scoreDto;
    }

    public void setScoreDto(String scoreDto) {
        this.scoreDto = scoreDto;
    }

    public String getCommentTitle() {
        return commentTitle;
    }

    public void setCommentTitle(String commentTitle) {
        this.commentTitle = commentTitle;
    }

    public String getCommentDetail() {
        return commentDetail;
    }

    public void setCommentDetail(String commentDetail) {
        this.commentDetail = commentDetail;
    }

    /**
     * Returns null when unset; only the widest constructor or the setter fills it, and
     * checkDataValidity does not require it.
     */
    public Integer getRemDuration() {
        return remDuration;
    }

    public void setRemDuration(Integer remDuration) {
        this.remDuration = remDuration;
    }
}
