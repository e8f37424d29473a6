/*
 * Describes one step grade: its number and name, its group and season, score fields, a link, tip
 * texts, a badge, and separate day and night image sets. It is a Serializable bean with only the
 * default constructor, so every int and long starts at 0 and every String at null until a setter
 * runs. No method derives one field from another.
 */
package gz.calrovia.weidong.logic.step.database.module;

import java.io.Serializable;

public class StepGrade implements Serializable {
    /**
     * Fixed at 1L, so serialized instances stay readable after changes that Java serialization
     * treats as compatible, such as adding a field. Changing a field's type can still make older
     * data fail to read.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Primitive, so an unset id reads as 0 rather than null.
     */
    private long id;
    private int gradeNo;//等级
    private String gradeName;//等级名
    private int seasonType;
    private int score;
    /**
     * The group number is an int here, while the grade share-image record keeps its group number
     * as a Long, so values passed between them need boxing or widening.
     */
    private int gradeGroupNo;
    private String gradeGroupName;

    private String gradeDesc;

    private int scoreMark;
    /**
     * Stored as a raw long; the bean applies no unit or time zone, so callers must agree on what
     * it counts.
     */
    private long lastUpdateTime;
    private int seasonId;
    private String jumpLink;
    private String linkTitle;
    //等级内容图片已经阴影
    //day
    private String dayBgImg;
    /**
     * The day set is dayBgImg, dayWordShadow and dayImgShade, mirrored by the three night fields.
     * The bean does not choose between the sets; the caller picks one.
     */
    private String dayWordShadow;
    private String dayImgShade;
    //night
    private String nightBgImg;
    private String nightWordShadow;
    private String nightImgShade;
    /**
     * gradeTip, encourageTip and badgeImg are independent Strings with no defaults, so a grade
     * lacking them returns null.
     */
    private String gradeTip;
    private String encourageTip;
    private String badgeImg;

    public int getSeasonType() {
        return seasonType;
    }

    public void setSeasonType(int seasonType) {
        this.seasonType = seasonType;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getScoreMark() {
        return scoreMark;
    }

    public void setScoreMark(int scoreMark) {
        this.scoreMark = scoreMark;
    }

    public String getGradeDesc() {
        return gradeDesc;
    }

    public void setGradeDesc(String gradeDesc) {
        this.gradeDesc = gradeDesc;
    }

    public String getDayWordShadow() {
        return dayWordShadow;
    }

    public void setDayWordShadow(String dayWordShadow) {
        this.dayWordShadow = dayWordShadow;
    }

    public String getNightWordShadow() {
        return nightWordShadow;
    }

    public void setNightWordShadow(String nightWordShadow) {
        this.nightWordShadow = nightWordShadow;
    }

    public String getDayBgImg() {
        return dayBgImg;
    }

    public void setDayBgImg(String dayBgImg) {
        this.dayBgImg = dayBgImg;
    }

    public String getNightBgImg() {
        return nightBgImg;
    }

    public void setNightBgImg(String nightBgImg) {
        this.nightBgImg = nightBgImg;
    }

    public String getDayImgShade() {
        return dayImgShade;
    }

    public void setDayImgShade(String dayImgShade) {
        this.dayImgShade = dayImgShade;
    }

    public String getNightImgShade() {
        return nightImgShade;
    }

    public void setNightImgShade(String nightImgShade) {
        this.nightImgShade = nightImgShade;
    }

    public int getSeasonId() {
        return seasonId;
    }

    public void setSeasonId(int seasonId) {
        this.seasonId = seasonId;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getEncourageTip() {
        return encourageTip;
    }

    public void setEncourageTip(String encourageTip) {
        this.encourageTip = encourageTip;
    }

    public String getBadgeImg() {
        return badgeImg;
    }

    public void setBadgeImg(String badgeImg) {
        this.badgeImg = badgeImg;
    }

    public String getGradeTip() {
        return gradeTip;
    }

    public void setGradeTip(String gradeTip) {
        this.gradeTip = gradeTip;
    }

    public String getJumpLink() {
        return jumpLink;
    }

    public void setJumpLink(String jumpLink) {
        this.jumpLink = jumpLink;
    }

    public String getLinkTitle() {
        return linkTitle;
    }

    public void setLinkTitle(String linkTitle) {
        this.linkTitle = linkTitle;
    }

    public int getGradeNo() {
        return gradeNo;
    }

    public void setGradeNo(int gradeNo) {
        this.gradeNo = gradeNo;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public int getGradeGroupNo() {
        return gradeGroupNo;
    }

    public void setGradeGroupNo(int gradeGroupNo) {
        this.gradeGroupNo = gradeGroupNo;
    }

    public String getGradeGroupName() {
        return gradeGroupName;
    }

    public void setGradeGroupName(String gradeGroupName) {
        this.gradeGroupName = gradeGroupName;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
