/*
 * Holds one sleep-analysis result as a plain mutable bean: identifiers tying it to an account,
 * member and device, the analysed day, times as strings, integer durations and counts, quality and
 * remark text, chart axis data, and several time-stamp strings. It has no behaviour beyond
 * storage. Every getter returns the stored field and every setter overwrites it with no check. A
 * caller either builds it empty and fills it through setters, or sets everything in one call to
 * the full constructor. toString renders every field for logging.
 */
package gz.calrovia.pedometer.model;

/**
 * 睡眠分析结果
 */
public class SleepAnalysis {
    /**
     * id
     */
    private String id = "";
    /**
     * 账户id
     */
    private String accountId = "";
    /**
     * 成员id
     */
    private String memberId = "";
    /**
     * 设备id
     */
    private String deviceId = "";
    /**
     * 设备SN
     */
    private String deviceSn = "";
    /**
     * 记录创建时间
     */
    private String created;
    /**
     * 当前睡眠分析数据当天日期
     */
    private String analysisDate;

    /**
     * 入睡时间
     */
    private String sleepTime;

    /**
     * 醒来时间
     */
    private String getupTime;

    /**
     * 深睡时长
     */
    private int deepSleep;

    /**
     * 浅睡时长
     */
    private int shallowSleep;

    /**
     * 醒来次数
     */
    private int awakeningCount;

    /**
     * 睡眠质量
     */
    private String sleepQuality;
    /**
     * 备注
     */
    private String remark;
    /**
     * 睡眠时段开始时间戳
     */
    private String daySetTwDate;
    /**
     * 睡眠时段结束时间戳
     */
    private String daySetTsDate;
    /**
     * 是否已经完成分析
     */
    private int isCompleted;
    /**
     * X轴数据
     */
    private String xLabels;
    /**
     * Y轴数据
     */
    private String yValues;

    /**
     * 设置的睡眠时长
     */
    private int sleepHoursM;
    /**
     * 用户设置睡眠时间戳list
     */
    private String memberSetTwDate;
    /**
     * 用户设置起床时间戳list
     */
    private String memberSetTsDate;

    /**
     * Leaves the five identifier strings as empty strings and every other String null, with all
     * int durations, counts and flags at 0. Code reading created, the times or the chart strings
     * from a bean built this way must handle null.
     */
    public SleepAnalysis() {
    }

    /**
     * Takes all twenty-two fields in declaration order and copies each argument as is, so passing
     * null for an identifier replaces its empty-string default with null. Nine String parameters
     * open the list, so swapped arguments such as sleepTime and getupTime still compile and are
     * stored reversed without any error.
     */
    public SleepAnalysis(String id, String accountId, String memberId,
                         String deviceId, String deviceSn, String created, String analysisDate,
                         String sleepTime, String getupTime, int deepSleep,
                         int shallowSleep, int awakeningCount, String sleepQuality,
                         String remark, String daySetTwDate, String daySetTsDate,
                         int isCompleted, String xLabels, String yValues,
                         int sleepHoursM, String memberSetTwDate,
                         String memberSetTsDate) {
        super();
        this.id = id;
        this.accountId = accountId;
        this.memberId = memberId;
        this.deviceId = deviceId;
        this.deviceSn = deviceSn;
        this.created = created;
        this.analysisDate = analysisDate;
        // Times are kept as Strings with no parsing. Any format the caller supplies is stored
        // unchanged, and nothing requires sleepTime to fall before getupTime.
        this.sleepTime = sleepTime;
        this.getupTime = getupTime;
        // The three counts are stored exactly as given. Negative or implausibly large values are
        // not rejected here, so any range rule must be applied by the caller.
        this.deepSleep = deepSleep;
        this.shallowSleep = shallowSleep;
        this.awakeningCount = awakeningCount;
        this.sleepQuality = sleepQuality;
        this.remark = remark;
        // Both time-stamp strings are stored raw. Nothing checks that they parse or that they form
        // an ordered pair.
        this.daySetTwDate = daySetTwDate;
        this.daySetTsDate = daySetTsDate;
        // isCompleted is an int flag, not a boolean, and any int is accepted. Writers and readers
        // must agree on which values count as complete.
        this.isCompleted = isCompleted;
        // Chart axis data are single Strings. Nothing here splits or validates them, so the
        // producer and consumer alone decide how labels and values are packed and whether their
        // counts match.
        this.xLabels = xLabels;
        this.yValues = yValues;
        this.sleepHoursM = sleepHoursM;
        // The member-set lists arrive as single Strings and are stored without being split into
        // entries.
        this.memberSetTwDate = memberSetTwDate;
        this.memberSetTsDate = memberSetTsDate;
    }

    /**
     * Getters return the stored value unchanged. A null set earlier comes back as null, because no
     * default is substituted on read.
     */
    public String getAccountId() {
        return accountId;
    }

    public String getAnalysisDate() {
        return analysisDate;
    }

    public int getAwakeningCount() {
        return awakeningCount;
    }

    public String getCreated() {
        return created;
    }

    public String getDaySetTsDate() {
        return daySetTsDate;
    }

    public String getDaySetTwDate() {
        return daySetTwDate;
    }

    public int getDeepSleep() {
        return deepSleep;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public String getGetupTime() {
        return getupTime;
    }

    public String getId() {
        return id;
    }

    public int getIsCompleted() {
        return isCompleted;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getMemberSetTsDate() {
        return memberSetTsDate;
    }

    public String getMemberSetTwDate() {
        return memberSetTwDate;
    }

    public String getRemark() {
        return remark;
    }

    public int getShallowSleep() {
        return shallowSleep;
    }

    public int getSleepHoursM() {
        return sleepHoursM;
    }

    public String getSleepQuality() {
        return sleepQuality;
    }

    public String getSleepTime() {
        return sleepTime;
    }

    /**
     * The lowercase letter after get and set matches the field name xLabels, as does yValues
     * below. Renaming these to getXLabels and similar would change the accessor names seen by any
     * code that looks accessors up by name.
     */
    public String getxLabels() {
        return xLabels;
    }

    public String getyValues() {
        return yValues;
    }

    /**
     * Setters accept any value, including null for the identifier strings, which replaces their
     * empty-string defaults.
     */
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAnalysisDate(String analysisDate) {
        this.analysisDate = analysisDate;
    }

    public void setAwakeningCount(int awakeningCount) {
        this.awakeningCount = awakeningCount;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setDaySetTsDate(String daySetTsDate) {
        this.daySetTsDate = daySetTsDate;
    }

    public void setDaySetTwDate(String daySetTwDate) {
        this.daySetTwDate = daySetTwDate;
    }

    public void setDeepSleep(int deepSleep) {
        this.deepSleep = deepSleep;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public void setGetupTime(String getupTime) {
        this.getupTime = getupTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsCompleted(int isCompleted) {
        this.isCompleted = isCompleted;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setMemberSetTsDate(String memberSetTsDate) {
        this.memberSetTsDate = memberSetTsDate;
    }

    public void setMemberSetTwDate(String memberSetTwDate) {
        this.memberSetTwDate = memberSetTwDate;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setShallowSleep(int shallowSleep) {
        this.shallowSleep = shallowSleep;
    }

    public void setSleepHoursM(int sleepHoursM) {
        this.sleepHoursM = sleepHoursM;
    }

    public void setSleepQuality(String sleepQuality) {
        this.sleepQuality = sleepQuality;
    }

    public void setSleepTime(String sleepTime) {
        this.sleepTime = sleepTime;
    }

    public void setxLabels(String xLabels) {
        this.xLabels = xLabels;
    }

    public void setyValues(String yValues) {
        this.yValues = yValues;
    }

    @Override
    public String toString() {
        // The output begins with the label PedometerSleepAnalysis, so log searches for these beans
        // must use that text rather than the class name.
        return "PedometerSleepAnalysis [id=" + id + ", accountId=" + accountId
                + ", memberId=" + memberId + ", deviceId=" + deviceId
                + ", deviceSn=" + deviceSn + ", created=" + created
                + ", analysisDate=" + analysisDate + ", sleepTime=" + sleepTime
                + ", getupTime=" + getupTime + ", deepSleep=" + deepSleep
                + ", shallowSleep=" + shallowSleep + ", awakeningCount="
                + awakeningCount + ", sleepQuality=" + sleepQuality
                + ", remark=" + remark + ", daySetTwDate=" + daySetTwDate
                + ", daySetTsDate=" + daySetTsDate + ", isCompleted="
                + isCompleted + ", xLabels=" + xLabels + ", yValues=" + yValues
                + ", sleepHoursM=" + sleepHoursM + ", memberSetTwDate="
                + memberSetTwDate + ", memberSetTsDate=" + memberSetTsDate
                + "]";
    }

}
