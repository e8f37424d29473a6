/*
 * An aerobics value summed over a day, week or month span between beginDate and endDate, with the
 * age, sex and table versions needed to score it. It mirrors AerobicsRecord: the build methods
 * give the level and rank table ids, and once the matching AerobicsDictionary objects are
 * attached, the bands are resolved lazily through AerobicPreferences and cached. Unlike
 * AerobicsRecord, getSex returns the raw value and the class carries no serialization annotations.
 */
package gz.calrovia.weidong.logic.aerobic.database.module;

import gz.calrovia.weidong.logic.aerobic.dictionary.AerobicPreferences;

public class SumAerobicsRecord {

    /**
     * The period codes are 1, 2 and 3 (1 << 1 is 2), so they are plain values to compare with ==,
     * not bit flags: TYPE_MONTH equals TYPE_DAY | TYPE_WEEK.
     */
    public static final int TYPE_DAY = 1;
    public static final int TYPE_WEEK = 1 << 1;
    public static final int TYPE_MONTH = 3;

    private int type;
    private float aerobics;
    private int aerobicsType;
    private int age;
    private int sex;
    private int levelDataVersion;
    private int distributionDataVersion;
    private String beginDate;
    private String endDate;
    private int sportAge;
    private AerobicsDictionary mAerobicsLevel;
    private AerobicsDictionary mAerobicsRank;
    private AerobicsDesc mCurrentDescLevel;
    private AerobicsDesc mCurrentDescRank;

    public int getSportAge() {
        return sportAge;
    }

    public void setSportAge(int sportAge) {
        this.sportAge = sportAge;
    }

    /**
     * Same id layout as AerobicsRecord: "1", then age, sex and levelDataVersion with no
     * separators, e.g. age 45, sex 2 and version 1 give "14521".
     */
    public String buildAerobicsLevelId() {
        return "1" + age + sex + levelDataVersion;
    }

    public String buildAerobicsRanklId() {
        return "2" + age + sex + distributionDataVersion;
    }


    /**
     * Calls the lookup even while no level table is attached, passing null through. A non-null
     * result is cached and is not cleared if the table or the aerobics value changes later.
     */
    public AerobicsDesc getCurrentDescLevel() {
        if (mCurrentDescLevel == null) {
            mCurrentDescLevel = AerobicPreferences.findAerobicsDesc(aerobics, mAerobicsLevel);
        }
        return mCurrentDescLevel;
    }

    /**
     * Same lazy lookup against the rank table, with the same null and caching behavior.
     */
    public AerobicsDesc getCurrentDescRank() {
        if (mCurrentDescRank == null) {
            mCurrentDescRank = AerobicPreferences.findAerobicsDesc(aerobics, mAerobicsRank);
        }
        return mCurrentDescRank;
    }
    public AerobicsDictionary getAerobicsLevel() {
        return mAerobicsLevel;
    }

    public SumAerobicsRecord setAerobicsLevel(AerobicsDictionary aerobicsLevel) {
        mAerobicsLevel = aerobicsLevel;
        return this;
    }

    public AerobicsDictionary getAerobicsRank() {
        return mAerobicsRank;
    }

    public SumAerobicsRecord setAerobicsRank(AerobicsDictionary aerobicsRank) {
        mAerobicsRank = aerobicsRank;
        return this;
    }

    public int getType() {
        return type;
    }

    /**
     * Meant to hold one of the TYPE_ constants; the value is stored without any check.
     */
    public SumAerobicsRecord setType(int type) {
        this.type = type;
        return this;
    }

    public float getAerobics() {
        return aerobics;
    }

    public SumAerobicsRecord setAerobics(float aerobics) {
        this.aerobics = aerobics;
        return this;
    }

    public int getAerobicsType() {
        return aerobicsType;
    }

    public SumAerobicsRecord setAerobicsType(int aerobicsType) {
        this.aerobicsType = aerobicsType;
        return this;
    }

    public int getAge() {
        return age;
    }

    public SumAerobicsRecord setAge(int age) {
        this.age = age;
        return this;
    }

    public int getSex() {
        return sex;
    }

    public SumAerobicsRecord setSex(int sex) {
        this.sex = sex;
        return this;
    }

    public int getLevelDataVersion() {
        return levelDataVersion;
    }

    public SumAerobicsRecord setLevelDataVersion(int levelDataVersion) {
        this.levelDataVersion = levelDataVersion;
        return this;
    }

    public int getDistributionDataVersion() {
        return distributionDataVersion;
    }

    public SumAerobicsRecord setDistributionDataVersion(int distributionDataVersion) {
        this.distributionDataVersion = distributionDataVersion;
        return this;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public SumAerobicsRecord setBeginDate(String beginDate) {
        this.beginDate = beginDate;
        return this;
    }

    public String getEndDate() {
        return endDate;
    }

    public SumAerobicsRecord setEndDate(String endDate) {
        this.endDate = endDate;
        return this;
    }
}
