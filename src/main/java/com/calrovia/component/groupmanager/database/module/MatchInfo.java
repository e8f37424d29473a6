/*
 * Serializable holder for a match's details, filled either by parseFromJson from a server JSON
 * object or through the full constructor. The three status ints take the values of the constant
 * groups declared near the end: matchStatus 1 to 4, archieveStaus 0 to 2 and releaseStatus 0 to 1.
 * checkDataValidity is the gate that callers apply after building an instance. It rejects records
 * without a positive id, begin date, end date or current date, or without a cover image, and it
 * can optionally turn null text fields into empty strings.
 */
package com.calrovia.component.groupmanager.database.module;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 赛事信息
 */

public class MatchInfo implements Serializable {
    /**
     * parseFromJson starts from this empty instance and assigns the fields directly.
     */
    public MatchInfo() {
    }

    // 赛事编号
    private Long id;

    //标题
    private String title;

    //赛事简介
    private String brief;

    //赛事目标类型
    private int goalType;

    //赛事目标值（用户目标）
    private double goalValue;

    //目标单位
    private String goalUnit;

    //开始时间
    private Long beginDate;

    //结束时间
    private Long endDate;

    //赛事封面URL
    private String coverImg;

    //赛事简述内容，展示在赛事详情页面
    private String detailIntro;

    //部落配额（开赛创建部落限制）
    private int groupQuota;

    //已参赛了的部落数量
    private int joinGroups;

    //赛事奖励规则简介
    private String awardIntro;

    //部落创建人数上限
    private int groupMembersCeil;

    //部落创建人数下限
    private int groupMembersFloor;

    //完成度百分比
    private double progress;

    //百分比描述单位
    private String unit;

    //部落开赛创建状态
    private int archieveStaus;

    //赛事发布状态
    private int releaseStatus;

    //赛事进展状态,1:未开始，2:进行中，3结束待同步，4:结束可领取
    private int matchStatus;

    //目标描述
    private String goalDesc;

    //赛事要求描述
    private String requireDesc;

    //当前日期时间戳(服务端)
    private Long currentDate;

    /**
     * Takes twenty-three positional arguments, with many adjacent ints, doubles and Strings, so
     * swapping two of the same type still compiles; the order follows the field declarations.
     */
    public MatchInfo(Long id, String title, String brief, int goalType,
                     double goalValue, String goalUnit, Long beginDate,
                     Long endDate, String coverImg, String detailIntro,
                     int groupQuota, int joinGroups, String awardIntro,int groupMembersCeil,
                     int groupMembersFloor, double progress, String unit, int archieveStaus,
                     int releaseStatus, int matchStatus, String goalDesc,
                     String requireDesc, Long currentDate) {
        this.id = id;
        this.title = title;
        this.brief = brief;
        this.goalType = goalType;
        this.goalValue = goalValue;
        this.goalUnit = goalUnit;
        this.beginDate = beginDate;
        this.endDate = endDate;
        this.coverImg = coverImg;
        this.detailIntro = detailIntro;
        this.groupQuota = groupQuota;
        this.joinGroups = joinGroups;
        this.awardIntro = awardIntro;
        this.groupMembersCeil = groupMembersCeil;
        this.groupMembersFloor = groupMembersFloor;
        this.progress = progress;
        this.unit = unit;
        this.archieveStaus = archieveStaus;
        this.releaseStatus = releaseStatus;
        this.matchStatus = matchStatus;
        this.goalDesc = goalDesc;
        this.requireDesc = requireDesc;
        this.currentDate = currentDate;
    }

    /**
     * currentDate must be non-null and positive for checkDataValidity to pass.
     */
    public Long getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(Long currentDate) {
        this.currentDate = currentDate;
    }

    /**
     * The field comment lists 1 to 4, which are the values of the MATCH_STATUS_* constants
     * declared below.
     */
    public int getMatchStatus() {
        return matchStatus;
    }

    public void setMatchStatus(int matchStatus) {
        this.matchStatus = matchStatus;
    }

    public String getGoalDesc() {
        return goalDesc;
    }

    public void setGoalDesc(String goalDesc) {
        this.goalDesc = goalDesc;
    }

    public String getRequireDesc() {
        return requireDesc;
    }

    public void setRequireDesc(String requireDesc) {
        this.requireDesc = requireDesc;
    }

    /**
     * When parsed from JSON, this value comes from the "result" key and is NaN if that key is
     * absent.
     */
    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public int getGoalType() {
        return goalType;
    }

    public void setGoalType(int goalType) {
        this.goalType = goalType;
    }

    public double getGoalValue() {
        return goalValue;
    }

    public void setGoalValue(double goalValue) {
        this.goalValue = goalValue;
    }

    public String getGoalUnit() {
        return goalUnit;
    }

    public void setGoalUnit(String goalUnit) {
        this.goalUnit = goalUnit;
    }

    public Long getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(Long beginDate) {
        this.beginDate = beginDate;
    }

    public Long getEndDate() {
        return endDate;
    }

    public void setEndDate(Long endDate) {
        this.endDate = endDate;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getDetailIntro() {
        return detailIntro;
    }

    public void setDetailIntro(String detailIntro) {
        this.detailIntro = detailIntro;
    }

    public int getGroupQuota() {
        return groupQuota;
    }

    public void setGroupQuota(int groupQuota) {
        this.groupQuota = groupQuota;
    }

    public int getJoinGroups() {
        return joinGroups;
    }

    public void setJoinGroups(int joinGroups) {
        this.joinGroups = joinGroups;
    }

    public String getAwardIntro() {
        return awardIntro;
    }

    public void setAwardIntro(String awardIntro) {
        this.awardIntro = awardIntro;
    }

    public int getGroupMembersCeil() {
        return groupMembersCeil;
    }

    public void setGroupMembersCeil(int groupMembersCeil) {
        this.groupMembersCeil = groupMembersCeil;
    }

    public int getGroupMembersFloor() {
        return groupMembersFloor;
    }

    public void setGroupMembersFloor(int groupMembersFloor) {
        this.groupMembersFloor = groupMembersFloor;
    }

    /**
     * The values of the MATCH_ARCHIEVE_STATUS_* constants below, 0 to 2, are the ones this field
     * holds.
     */
    public int getArchieveStaus() {
        return archieveStaus;
    }

    public void setArchieveStaus(int archieveStaus) {
        this.archieveStaus = archieveStaus;
    }

    /**
     * The values of the MATCH_RELEASE_STATUS_* constants below, 0 and 1, are the ones this field
     * holds.
     */
    public int getReleaseStatus() {
        return releaseStatus;
    }

    public void setReleaseStatus(int releaseStatus) {
        this.releaseStatus = releaseStatus;
    }

    /**
     * 从接口返回的json解析赛事信息，完成度取自"result"字段
     */
    public static MatchInfo parseFromJson(JSONObject jsonObj) {
        // A null object returns null rather than an empty MatchInfo, so callers must check the
        // result.
        if (jsonObj == null) {
            return null;
        }
        MatchInfo mInfo = new MatchInfo();
        // optLong gives 0 for a missing key, and that is boxed to Long 0 rather than null, so a
        // missing id is caught by the id <= 0 test in checkDataValidity.
        mInfo.id = jsonObj.optLong("id");
        // optString gives an empty string for a missing key, so parsed text fields are not null
        // for absent keys.
        mInfo.title = jsonObj.optString("title");
        mInfo.brief = jsonObj.optString("brief");
        mInfo.goalType = jsonObj.optInt("goalType");
        // optDouble gives NaN when the key is missing, so goalValue can be NaN rather than 0.
        mInfo.goalValue = jsonObj.optDouble("goalValue");
        mInfo.goalUnit = jsonObj.optString("goalUnit");
        // A missing beginDate or endDate becomes 0, not null, so the <= 0 tests in
        // checkDataValidity are what reject such records.
        mInfo.beginDate = jsonObj.optLong("beginDate");
        mInfo.endDate = jsonObj.optLong("endDate");
        mInfo.coverImg = jsonObj.optString("coverImg");
        mInfo.detailIntro = jsonObj.optString("detailIntro");
        mInfo.groupQuota = jsonObj.optInt("groupQuota");
        mInfo.joinGroups = jsonObj.optInt("joinGroups");
        mInfo.awardIntro = jsonObj.optString("awardIntro");
        mInfo.groupMembersCeil = jsonObj.optInt("groupMembersCeil");
        mInfo.groupMembersFloor = jsonObj.optInt("groupMembersFloor");
        mInfo.progress = jsonObj.optDouble("result");
        mInfo.unit = jsonObj.optString("unit");
        mInfo.archieveStaus = jsonObj.optInt("archieveStaus");
        mInfo.releaseStatus = jsonObj.optInt("releaseStatus");

        mInfo.matchStatus = jsonObj.optInt("matchStatus");
        mInfo.goalDesc = jsonObj.optString("goalDesc");
        mInfo.requireDesc = jsonObj.optString("requireDesc");
        // Parsed the same way as the dates, so a missing key yields 0 and fails validation.
        mInfo.currentDate = jsonObj.optLong("currentDate");
        return mInfo;
    }

    @Override
    public String toString() {
        // Prints the fields from id through releaseStatus; matchStatus, goalDesc, requireDesc and
        // currentDate are not included.
        return "MatchInfo{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", brief='" + brief + '\'' +
                ", goalType=" + goalType +
                ", goalValue=" + goalValue +
                ", goalUnit='" + goalUnit + '\'' +
                ", beginDate=" + beginDate +
                ", endDate=" + endDate +
                ", coverImg='" + coverImg + '\'' +
                ", detailIntro='" + detailIntro + '\'' +
                ", groupQuota=" + groupQuota +
                ", joinGroups=" + joinGroups +
                ", awardIntro='" + awardIntro + '\'' +
                ", groupMembersCeil=" + groupMembersCeil +
                ", groupMembersFloor=" + groupMembersFloor +
                ", progress=" + progress +
                ", unit='" + unit + '\'' +
                ", archieveStaus=" + archieveStaus +
                ", releaseStatus=" + releaseStatus +
                '}';
    }


    /**
     * 赛事时间进展状态
     */
    //未开赛
    public static final int MATCH_STATUS_NOT_BEGAIN = 1;
    //进行中
    public static final int MATCH_STATUS_GONGING = 2;
    //已结束，待同步
    public static final int MATCH_STATUS_OVER_SYNCHROING = 3;
    //已结束，可领取奖励
    public static final int MATCH_STATUS_OVER_AWARDING = 4;

    /**
     * 部落匹配状态
     */
    // 未部落匹配
    public static final int MATCH_ARCHIEVE_STATUS_NO_CLOSE = 0;
    //部落创建中
    public static final int MATCH_ARCHIEVE_STATUS_CLOSEING = 1;
    //部落已关闭
    public static final int MATCH_ARCHIEVE_STATUS_CLOSEED = 2;

    /**
     * 赛事发布状态
     */
    // 未发布
    public static final int MATCH_RELEASE_STATUS_NO_PUBLISH = 0;
    //已发布
    public static final int MATCH_RELEASE_STATUS_PUBLISHED = 1;

    /**
     * Example: JSON without "beginDate" parses to beginDate 0, so this returns false. A record
     * with id 4, positive dates, a cover image and a positive current date returns true.
     */
    public boolean checkDataValidity(boolean isDefaultValue) {
        // Each null test comes before the matching comparison, and || stops at the first true
        // term, so unboxing never meets null. coverImg is only tested for null, so an empty string
        // passes.
        if (getId() == null || getId() <= 0 || getBeginDate() == null || getEndDate() == null || getBeginDate() <= 0 || getEndDate() <= 0
                || getCoverImg() == null
                || getCurrentDate() == null || getCurrentDate() <= 0) {
            return false;
        }
        //true，设置默认值
        if (isDefaultValue) {
            // With isDefaultValue true, seven text fields are changed from null to "". coverImg
            // needs no default because it was already required to be non-null.
            setAwardIntro(getAwardIntro() == null ? "" : getAwardIntro());
            setBrief(getBrief() == null ? "" : getBrief());
            setDetailIntro(getDetailIntro() == null ? "" : getDetailIntro());
            setGoalDesc(getGoalDesc() == null ? "" : getGoalDesc());
            setGoalUnit(getGoalUnit() == null ? "" : getGoalUnit());
            setRequireDesc(getRequireDesc() == null ? "" : getRequireDesc());
            setTitle(getTitle() == null ? "" : getTitle());
        }
        return true;
    }
}
