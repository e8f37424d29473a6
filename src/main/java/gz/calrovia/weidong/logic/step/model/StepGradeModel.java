/*
 * Holds one step grade as twenty fields that are assigned only in the constructor. isValid is the
 * one rule: it accepts a grade with positive grade and group numbers, and optionally also requires
 * the badge and both background images.
 */
package gz.calrovia.weidong.logic.step.model;

import android.text.TextUtils;

/**
 * The user's step grade (badge) as SyncStepGradeResponse reads it from the server.
 */
public class StepGradeModel {
    private int gradeNo;
    private String gradeName;
    private int gradeGroupNo;
    private String gradeGroupName;
    private String encourageTip;
    private String gradeTip;
    private String jumpLink;
    private String linkTitle;
    private String badgeImg;
    private String dayBgImg;
    private String nightBgImg;
    private String dayImgShade;
    private String nightImgShade;
    private int seasonId;
    private int score;
    private int scoreMark;
    private String gradeDesc;
    private String dayWordShadow;
    private String nightWordShadow;
    private int seasonType;

    /**
     * The parameters follow field declaration order, and many neighbouring ones share a type, so
     * two swapped arguments still compile.
     */
    public StepGradeModel(int gradeNo, String gradeName, int gradeGroupNo, String gradeGroupName, String encourageTip,
                          String gradeTip, String jumpLink, String linkTitle, String badgeImg, String dayBgImg,
                          String nightBgImg, String dayImgShade, String nightImgShade, int seasonId, int score,
                          int scoreMark, String gradeDesc, String dayWordShadow, String nightWordShadow, int seasonType) {
        this.gradeNo = gradeNo;
        this.gradeName = gradeName;
        this.gradeGroupNo = gradeGroupNo;
        this.gradeGroupName = gradeGroupName;
        this.encourageTip = encourageTip;
        this.gradeTip = gradeTip;
        this.jumpLink = jumpLink;
        this.linkTitle = linkTitle;
        this.badgeImg = badgeImg;
        this.dayBgImg = dayBgImg;
        this.nightBgImg = nightBgImg;
        this.dayImgShade = dayImgShade;
        this.nightImgShade = nightImgShade;
        this.seasonId = seasonId;
        this.score = score;
        this.scoreMark = scoreMark;
        this.gradeDesc = gradeDesc;
        this.dayWordShadow = dayWordShadow;
        this.nightWordShadow = nightWordShadow;
        this.seasonType = seasonType;
    }

    /**
     * A grade is valid with a grade number and a grade group; with needImages it also needs the badge
     * and both backgrounds.
     */
    public boolean isValid(boolean needImages) {
        // Zero or a negative value in either number fails; for example gradeNo 3 with gradeGroupNo
        // 0 returns false.
        if (gradeNo <= 0 || gradeGroupNo <= 0) {
            return false;
        }
        // TextUtils.isEmpty treats null and "" alike. With needImages false the images are not
        // looked at; with true, a missing nightBgImg alone returns false. The shade and
        // word-shadow fields are never checked.
        return !needImages || !(TextUtils.isEmpty(badgeImg) || TextUtils.isEmpty(dayBgImg) || TextUtils.isEmpty(nightBgImg));
    }
}
