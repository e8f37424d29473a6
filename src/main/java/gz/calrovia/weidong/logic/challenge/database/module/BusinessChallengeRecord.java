/*
 * Serializable record of a challenge the user joined, carrying its rule, title, description,
 * timing, status flags, and the images and link used to show it. Instances come either from the
 * full constructor, which takes every field in declaration order, or from parseFromJson, which
 * fills most fields from a server object through the setters. All fields are boxed, so any of them
 * may be null and callers must check before unboxing.
 */
package gz.calrovia.weidong.logic.challenge.database.module;

import com.calrovia.common.JsonUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 业务挑战数据对象
 */

public class BusinessChallengeRecord implements Serializable {
    /**
     * Fixed version id for Java serialization; changing it makes previously serialized instances
     * fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Local identifier. parseFromJson never sets it, so parsed records carry null here.
     */
    private Long id;
    private Long challengeRecordId;                     //* 挑战记录id
    private Long challengeRuleId;                       //* 挑战规则id
    private String name;                                //* 挑战标题
    private String desc;                                //* 描述
    /**
     * parseFromJson does not read a user key, so parsed records also carry null here.
     */
    private Long userId;                                //* 用户
    private Long joinDate;                              //* 参加时间
    private Long actualStartDate;                       //* 开始时间
    private Long actualEndDate;                         //* 结束时间
    /**
     * Kept as Integer, so a record built with the no-arg constructor has null here rather than 0.
     */
    private Integer abandon;                            //* 放弃状态
    private Integer success;                            //* 成功状态
    private Long created;
    private Long updated;
    /**
     * Warm-up window bounds, stored alongside the actual start and end times and parsed from keys
     * with the same names.
     */
    private Long warmupStartDate;
    private Long warmupEndDate;
    private String url;                                 //* 挑战跳转链接或者本地跳转KEY
    private String iconSuccess;                         //* 成功状态的图片
    private String iconFailed;                          //* 失败状态的图片
    private String iconNotFinish;                       //* 未完成状态的图片
    private String cover;                               //* 挑战详情页的图片
    
    /**
     * Sets every field in declaration order, including id and userId, which parseFromJson leaves
     * unset. Swapping two adjacent arguments of the same type still compiles, so keep the argument
     * order aligned with the fields.
     */
    public BusinessChallengeRecord(Long id, Long challengeRecordId, Long challengeRuleId, String name, String desc, Long userId, Long joinDate, Long actualStartDate, Long actualEndDate, Integer abandon, Integer success, Long created, Long updated, Long warmupStartDate, Long warmupEndDate, String url, String iconSuccess, String iconFailed, String iconNotFinish, String cover) {
        this.id = id;
        this.challengeRecordId = challengeRecordId;
        this.challengeRuleId = challengeRuleId;
        this.name = name;
        this.desc = desc;
        this.userId = userId;
        this.joinDate = joinDate;
        this.actualStartDate = actualStartDate;
        this.actualEndDate = actualEndDate;
        this.abandon = abandon;
        this.success = success;
        this.created = created;
        this.updated = updated;
        this.warmupStartDate = warmupStartDate;
        this.warmupEndDate = warmupEndDate;
        this.url = url;
        this.iconSuccess = iconSuccess;
        this.iconFailed = iconFailed;
        this.iconNotFinish = iconNotFinish;
        this.cover = cover;
    }
    
    /**
     * Leaves every field null; parseFromJson starts from this and fills fields through the
     * setters.
     */
    public BusinessChallengeRecord() {
    }
    
    
    /**
     * The accessors below are plain field reads and writes with no validation, and every setter
     * accepts null.
     */
    public Long getId() {
        return id;
    }
    
    public void setId(Long id) {
        this.id = id;
    }
    
    public Long getChallengeRecordId() {
        return challengeRecordId;
    }
    
    public void setChallengeRecordId(Long challengeRecordId) {
        this.challengeRecordId = challengeRecordId;
    }
    
    public Long getChallengeRuleId() {
        return challengeRuleId;
    }
    
    public void setChallengeRuleId(Long challengeRuleId) {
        this.challengeRuleId = challengeRuleId;
    }
    
    public String getName() {
        return name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public String getDesc() {
        return desc;
    }
    
    public void setDesc(String desc) {
        this.desc = desc;
    }
    
    public Long getUserId() {
        return userId;
    }
    
    public void setUserId(Long userId) {
        this.userId = userId;
    }
    
    public Long getJoinDate() {
        return joinDate;
    }
    
    public void setJoinDate(Long joinDate) {
        this.joinDate = joinDate;
    }
    
    public Long getActualStartDate() {
        return actualStartDate;
    }
    
    public void setActualStartDate(Long actualStartDate) {
        this.actualStartDate = actualStartDate;
    }
    
    public Long getActualEndDate() {
        return actualEndDate;
    }
    
    public void setActualEndDate(Long actualEndDate) {
        this.actualEndDate = actualEndDate;
    }
    
    public Integer getAbandon() {
        return abandon;
    }
    
    public void setAbandon(Integer abandon) {
        this.abandon = abandon;
    }
    
    public Integer getSuccess() {
        return success;
    }
    
    public void setSuccess(Integer success) {
        this.success = success;
    }
    
    public Long getCreated() {
        return created;
    }
    
    public void setCreated(Long created) {
        this.created = created;
    }
    
    public Long getUpdated() {
        return updated;
    }

    public void setUpdated(Long updated) {
        this.updated = updated;
    }

    public Long getWarmupStartDate() {
        return warmupStartDate;
    }

    public void setWarmupStartDate(Long warmupStartDate) {
        this.warmupStartDate = warmupStartDate;
    }

    public Long getWarmupEndDate() {
        return warmupEndDate;
    }

    public void setWarmupEndDate(Long warmupEndDate) {
        this.warmupEndDate = warmupEndDate;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getIconNotFinish() {
        return iconNotFinish;
    }

    public void setIconNotFinish(String iconNotFinish) {
        this.iconNotFinish = iconNotFinish;
    }

    public String getIconFailed() {
        return iconFailed;
    }

    public void setIconFailed(String iconFailed) {
        this.iconFailed = iconFailed;
    }

    public String getIconSuccess() {
        return iconSuccess;
    }

    public void setIconSuccess(String iconSuccess) {
        this.iconSuccess = iconSuccess;
    }

    /**
     * Exposes the serialization version constant through a static accessor.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public boolean checkDataValidity(boolean strict) {
        return true;
    }
    
    
    /**
     * Builds a record from a server JSON object by copying keys that share the field names.
     * Returns null for a null object, and leaves id and userId null because neither key is read.
     */
    public static BusinessChallengeRecord parseFromJson(JSONObject jsonObject){
        if (null == jsonObject) {
            return null;
        }
        BusinessChallengeRecord businessChallengeRecord = new BusinessChallengeRecord();
        // Each value goes through JsonUtil, so how a missing or mistyped key is represented
        // depends on that helper rather than on this method.
        businessChallengeRecord.setChallengeRecordId(JsonUtil.getLong(jsonObject, "challengeRecordId"));
        businessChallengeRecord.setChallengeRuleId(JsonUtil.getLong(jsonObject, "challengeRuleId"));
        businessChallengeRecord.setName(JsonUtil.getString(jsonObject, "name"));
        businessChallengeRecord.setDesc(JsonUtil.getString(jsonObject, "desc"));
    
        businessChallengeRecord.setJoinDate(JsonUtil.getLong(jsonObject, "joinDate"));
        businessChallengeRecord.setActualStartDate(JsonUtil.getLong(jsonObject, "actualStartDate"));
        businessChallengeRecord.setActualEndDate(JsonUtil.getLong(jsonObject, "actualEndDate"));
        // abandon and success are read as integers; all other numeric fields are read as longs.
        businessChallengeRecord.setAbandon(JsonUtil.getInt(jsonObject, "abandon"));
        businessChallengeRecord.setSuccess(JsonUtil.getInt(jsonObject, "success"));
        businessChallengeRecord.setCreated(JsonUtil.getLong(jsonObject, "created"));
        businessChallengeRecord.setUpdated(JsonUtil.getLong(jsonObject, "updated"));
        businessChallengeRecord.setWarmupStartDate(JsonUtil.getLong(jsonObject, "warmupStartDate"));
        businessChallengeRecord.setWarmupEndDate(JsonUtil.getLong(jsonObject, "warmupEndDate"));
        // The url, cover and three icon strings are copied unchanged.
        businessChallengeRecord.setUrl(JsonUtil.getString(jsonObject, "url"));
    
        businessChallengeRecord.setCover(JsonUtil.getString(jsonObject, "cover"));
        businessChallengeRecord.setIconFailed(JsonUtil.getString(jsonObject, "iconFailed"));
        businessChallengeRecord.setIconNotFinish(JsonUtil.getString(jsonObject, "iconNotFinish"));
        businessChallengeRecord.setIconSuccess(JsonUtil.getString(jsonObject, "iconSuccess"));
        return businessChallengeRecord;
    }
}
