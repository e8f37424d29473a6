/*
 * Holds one recorded heart-rate session for a user and device: its time span, extreme values, time
 * spent in several exercise zones, warning settings, and the interval parameters for the mode
 * chosen by analysisType. The samples are stored as a hex string in heartRates. getHeartRateArray
 * decodes that string once and caches the result in heartRateArray, and setHeartRates clears the
 * cache so the next read decodes again. getAvgHeartRate works from the decoded array, while
 * checkDataValidity looks only at the identifying and timing fields before a record is accepted.
 */
package gz.calrovia.weidong.logic.heartrate.database.module;

import android.text.TextUtils;

public class SportHeartRateAnalysis {


    /**
     * Row identifier; checkDataValidity does not require it, so a record without an id can still
     * pass that check.
     */
    private Long id;
    /** userId */
    private Long userId;
    /** 设备id */
    private String deviceId;
    /** 心率数量 */
    private Integer quantityOfHeartRate;
    /** 心率数据字符串 */
    private String heartRates;
    /** 测量开始日期 */
    private String beginMeasurementDate;
    /** 测量结束日期 */
    private String endMeasurementDate;
    /** 创建日期 */
    private String created;
    /** 数据更新时间 */
    private Long updated;
    /** 最大心率 */
    private Integer maxHeartRate;
    /** 最小心率 */
    private Integer minHeartRate;
    /** 低脂时间 */
    private Integer exetimeWp;
    /** 空腹时间 */
    private Integer exetimeLf;
    /** 有氧时间 */
    private Integer exetimeCpm;
    /** 倍解脂时间 */
    private Integer exetimeSup;
    /** 是否已上传 */
    private Integer isUpload;
    /** 最后修改状态 */
    private Integer isChanged;
    /** 年龄 */
    private Integer age;
    /** 最高心率 */
    private Integer customHeartrate;
    /** 最大心率预警开关 */
    private Integer warningHeartrateFlag;
    /** 最大心率预警 */
    private Integer warningHeartrate;
    /** 是否高功率燃脂 */
    private Integer highBurning;

    /**
     * 自定义模式起始区间
     */
    private Integer customStartIntervalValue;

    /**
     * 自定义模式结束区间
     */
    private Integer customEndIntervalValue;

    /**
     * 自定义模式用户设定值
     */
    private Integer customValue;

    /**
     * MAF模式开始值
     */
    private Integer startMafValue;

    /**
     * MAF模式结束值
     */
    private Integer endMafValue;

    private Integer mafTimeValue;

    /**
     * 非MAF状态（没在心率区间内）的时间
     */
    private Integer notMafTimeValue;
    /** ANALYSIS_TYPE_MAF = 0; ANALYSIS_TYPE_CUSTOM = 1;ANALYSIS_TYPE_PROGRAM = 2; */
    private Integer analysisType;
    /** 表示ANALYSIS_TYPE_MAF */
    public static final int ANALYSIS_TYPE_MAF = 0;
    /** 表示ANALYSIS_TYPE_CUSTOM */
    public static final int ANALYSIS_TYPE_CUSTOM = 1;
    /** 表示ANALYSIS_TYPE_PROGRAM */
    public static final int ANALYSIS_TYPE_PROGRAM = 2;

    /**
     * Assigns every persisted field as given, with no validation; heartRateArray stays null, so
     * the first getHeartRateArray call decodes the heartRates passed here.
     */
    public SportHeartRateAnalysis(Long id, Long userId, String deviceId, Integer quantityOfHeartRate, String heartRates, String beginMeasurementDate, String endMeasurementDate, String created, Long updated, Integer maxHeartRate, Integer minHeartRate, Integer exetimeWp, Integer exetimeLf, Integer exetimeCpm, Integer exetimeSup, Integer isUpload, Integer isChanged, Integer age, Integer customHeartrate, Integer warningHeartrateFlag, Integer warningHeartrate, Integer highBurning, Integer customStartIntervalValue, Integer customEndIntervalValue, Integer customValue, Integer startMafValue, Integer endMafValue, Integer mafTimeValue, Integer notMafTimeValue, Integer analysisType) {
        this.id = id;
        this.userId = userId;
        this.deviceId = deviceId;
        this.quantityOfHeartRate = quantityOfHeartRate;
        this.heartRates = heartRates;

        this.beginMeasurementDate = beginMeasurementDate;
        this.endMeasurementDate = endMeasurementDate;
        this.created = created;
        this.updated = updated;
        this.maxHeartRate = maxHeartRate;
        this.minHeartRate = minHeartRate;
        this.exetimeWp = exetimeWp;
        this.exetimeLf = exetimeLf;
        this.exetimeCpm = exetimeCpm;
        this.exetimeSup = exetimeSup;
        this.isUpload = isUpload;
        this.isChanged = isChanged;
        this.age = age;
        this.customHeartrate = customHeartrate;
        this.warningHeartrateFlag = warningHeartrateFlag;
        this.warningHeartrate = warningHeartrate;
        this.highBurning = highBurning;
        this.customStartIntervalValue = customStartIntervalValue;
        this.customEndIntervalValue = customEndIntervalValue;
        this.customValue = customValue;
        this.startMafValue = startMafValue;
        this.endMafValue = endMafValue;
        this.mafTimeValue = mafTimeValue;
        this.notMafTimeValue = notMafTimeValue;
        this.analysisType = analysisType;
    }

    /**
     * Leaves every field null, so getHeartRateArray returns null and getAvgHeartRate returns 0
     * until heartRates is set.
     */
    public SportHeartRateAnalysis() {
    }
    
    /**
     * Decodes heartRates only while the cache is null, then returns the same array instance on
     * later calls, so changing its elements also changes what getAvgHeartRate reads. When
     * heartRates is null the cache stays null, and decoding is tried again on the next call.
     */
    public int[] getHeartRateArray() {
        if (heartRateArray == null) {
            heartRateArray = parseHeartRateStr(heartRates);
        }
        return heartRateArray;
    }
    
    /**
     * Replaces only the cached samples and returns this for chaining; heartRates is not rewritten,
     * so getHeartRates and getHeartRateArray can disagree until setHeartRates clears the cache.
     */
    public SportHeartRateAnalysis setHeartRateArray(int[] array) {
        heartRateArray = array;
        return this;
    }

    /**
     * Decoded samples cached from heartRates; null means not yet decoded, or heartRates is null.
     * It is not printed by toString and not set by either constructor.
     */
    private int[] heartRateArray;

    /** 每两个十六进制字符解析为一个心率值 */
    private int[] parseHeartRateStr(String heartRateStr) {
        // A null string gives null rather than an empty array, and callers such as getAvgHeartRate
        // check for that.
        if (heartRateStr == null)
            return null;

        // Integer division drops an odd trailing character: for "5A3" the length is 3, so the
        // array has one slot, and the loop below stops once i reaches 2.
        int[] result = new int[heartRateStr.length() / 2];
        int c = 0;
        // Limiting i to length - 1 keeps i + 2 within the string, so substring never runs past the
        // end.
        for (int i = 0, end = heartRateStr.length() - 1; i < end; i += 2) {
            // Radix 16 turns a pair such as "5A" into 90. A pair that is not a valid hex number
            // throws NumberFormatException, which reaches the caller of getHeartRateArray or
            // getAvgHeartRate.
            result[c++] = Integer.parseInt(heartRateStr.substring(i, i + 2), 16);
        }
        return result;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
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

    public Integer getQuantityOfHeartRate() {
        return quantityOfHeartRate;
    }

    public void setQuantityOfHeartRate(Integer quantityOfHeartRate) {
        this.quantityOfHeartRate = quantityOfHeartRate;
    }

    public String getHeartRates() {
        return heartRates;
    }

    public void setHeartRates(String heartRates) {
        this.heartRates = heartRates;
        // Clearing the cache makes the next getHeartRateArray decode the new string instead of
        // returning samples from the old one.
        heartRateArray = null;
    }

    public String getBeginMeasurementDate() {
        return beginMeasurementDate;
    }

    public void setBeginMeasurementDate(String beginMeasurementDate) {
        this.beginMeasurementDate = beginMeasurementDate;
    }

    public String getEndMeasurementDate() {
        return endMeasurementDate;
    }

    public void setEndMeasurementDate(String endMeasurementDate) {
        this.endMeasurementDate = endMeasurementDate;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public Long getUpdated() {
        return updated;
    }

    public void setUpdated(Long updated) {
        this.updated = updated;
    }

    public Integer getMaxHeartRate() {
        return maxHeartRate;
    }

    public void setMaxHeartRate(Integer maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }

    public Integer getMinHeartRate() {
        return minHeartRate;
    }

    public void setMinHeartRate(Integer minHeartRate) {
        this.minHeartRate = minHeartRate;
    }

    public Integer getExetimeWp() {
        return exetimeWp;
    }

    public void setExetimeWp(Integer exetimeWp) {
        this.exetimeWp = exetimeWp;
    }

    public Integer getExetimeLf() {
        return exetimeLf;
    }

    public void setExetimeLf(Integer exetimeLf) {
        this.exetimeLf = exetimeLf;
    }

    public Integer getExetimeCpm() {
        return exetimeCpm;
    }

    public void setExetimeCpm(Integer exetimeCpm) {
        this.exetimeCpm = exetimeCpm;
    }

    public Integer getExetimeSup() {
        return exetimeSup;
    }

    public void setExetimeSup(Integer exetimeSup) {
        this.exetimeSup = exetimeSup;
    }

    public Integer getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(Integer isUpload) {
        this.isUpload = isUpload;
    }

    public Integer getIsChanged() {
        return isChanged;
    }

    public void setIsChanged(Integer isChanged) {
        this.isChanged = isChanged;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public Integer getCustomHeartrate() {
        return customHeartrate;
    }

    public void setCustomHeartrate(Integer customHeartrate) {
        this.customHeartrate = customHeartrate;
    }

    public Integer getWarningHeartrateFlag() {
        return warningHeartrateFlag;
    }

    public void setWarningHeartrateFlag(Integer warningHeartrateFlag) {
        this.warningHeartrateFlag = warningHeartrateFlag;
    }

    public Integer getWarningHeartrate() {
        return warningHeartrate;
    }

    public void setWarningHeartrate(Integer warningHeartrate) {
        this.warningHeartrate = warningHeartrate;
    }

    public Integer getHighBurning() {
        return highBurning;
    }

    public void setHighBurning(Integer highBurning) {
        this.highBurning = highBurning;
    }

    @Override
    public String toString() {
        // Prints the stored columns up to highBurning. The custom and MAF interval values,
        // mafTimeValue, notMafTimeValue, analysisType and the decoded array are left out.
        return "SportHeartRateAnalysis{" +
                "id=" + id +
                ", userId=" + userId +
                ", deviceId='" + deviceId + '\'' +
                ", quantityOfHeartRate=" + quantityOfHeartRate +
                ", heartRates='" + heartRates + '\'' +
                ", beginMeasurementDate='" + beginMeasurementDate + '\'' +
                ", endMeasurementDate='" + endMeasurementDate + '\'' +
                ", created='" + created + '\'' +
                ", updated=" + updated +
                ", maxHeartRate=" + maxHeartRate +
                ", minHeartRate=" + minHeartRate +
                ", exetimeWp=" + exetimeWp +
                ", exetimeLf=" + exetimeLf +
                ", exetimeCpm=" + exetimeCpm +
                ", exetimeSup=" + exetimeSup +
                ", isUpload=" + isUpload +
                ", isChanged=" + isChanged +
                ", age=" + age +
                ", customHeartrate=" + customHeartrate +
                ", warningHeartrateFlag=" + warningHeartrateFlag +
                ", warningHeartrate=" + warningHeartrate +
                ", highBurning=" + highBurning +
                '}';
    }

    /**
     * Rejects a record when userId, heartRates, either measurement date or updated is missing,
     * when userId or updated is zero or negative, or when either date is an empty string. isImport
     * does not change the result, and the content of heartRates is not checked, so an empty sample
     * string passes.
     */
    public boolean checkDataValidity(boolean isImport) {
        // The null checks come before the numeric comparisons, and || stops at the first true
        // test, so getUserId() <= 0 and getUpdated() <= 0 never unbox a null Long.
        if (getUserId() == null ||
                getHeartRates() == null ||
                getBeginMeasurementDate() == null ||
                getEndMeasurementDate() == null ||
                getUpdated() == null ||
                getUserId() <= 0 ||
                getUpdated() <= 0 || TextUtils.isEmpty(getBeginMeasurementDate()) || TextUtils.isEmpty(getEndMeasurementDate()))
            return false;
        return true;
    }

    /**
     * 获取自定义模式起始区间
     */
    public Integer getCustomStartIntervalValue() {
        return customStartIntervalValue;
    }

    /**
     * 设置自定义模式起始区间
     */
    public void setCustomStartIntervalValue(Integer customStartIntervalValue) {
        this.customStartIntervalValue = customStartIntervalValue;
    }

    /**
     * 获取自定义模式结束区间值
     */
    public Integer getCustomEndIntervalValue() {
        return customEndIntervalValue;
    }

    /**
     * 设置自定义模式结束区间值
     */
    public void setCustomEndIntervalValue(Integer customEndIntervalValue) {
        this.customEndIntervalValue = customEndIntervalValue;
    }

    /**
     * 获取自定义模式用户设定值
     */
    public Integer getCustomValue() {
        return customValue;
    }

    /**
     * 设置自定义模式用户设定值
     */
    public void setCustomValue(Integer customValue) {
        this.customValue = customValue;
    }

    /**
     * 获取MAF模式开始值
     */
    public Integer getStartMafValue() {
        return startMafValue;
    }

    /**
     * 设置MAF模式开始值
     */
    public void setStartMafValue(Integer startMafValue) {
        this.startMafValue = startMafValue;
    }

    /**
     * 获取MAF模式结束值
     */
    public Integer getEndMafValue() {
        return endMafValue;
    }

    /**
     * 设置MAF模式结束值
     */
    public void setEndMafValue(Integer endMafValue) {
        this.endMafValue = endMafValue;
    }

    public Integer getMafTimeValue() {
        return mafTimeValue;
    }

    public void setMafTimeValue(Integer mafTimeValue) {
        this.mafTimeValue = mafTimeValue;
    }

    /**
     * 获取其它模式ANALYSIS_TYPE_MAF = 0; ANALYSIS_TYPE_CUSTOM = 1;ANALYSIS_TYPE_PROGRAM = 2;
     */
    public Integer getAnalysisType() {
        // Stored as a nullable Integer; nothing in this class limits it to the three ANALYSIS_TYPE
        // constants.
        return analysisType;
    }

    /**
     * 设置其它模式ANALYSIS_TYPE_MAF = 0; ANALYSIS_TYPE_CUSTOM = 1;ANALYSIS_TYPE_PROGRAM = 2;
     */
    public void setAnalysisType(Integer analysisType) {
        this.analysisType = analysisType;
    }

    /**
     * 获取非MAF状态（没在心率区间内）的时间
     */
    public Integer getNotMafTimeValue() {
        return notMafTimeValue;
    }

    /**
     * 设置非MAF状态（没在心率区间内）的时间
     */
    public void setNotMafTimeValue(Integer notMafTimeValue) {
        this.notMafTimeValue = notMafTimeValue;
    }
    
    /**
     * Returns the truncated integer mean of the decoded samples, or 0 when heartRates is null or
     * decodes to nothing. For example, [0, 80, 90] skips the leading 0 and gives 170 / 2 = 85,
     * while [80, 0, 90] counts the 0 and gives 170 / 3 = 56.
     */
    public int getAvgHeartRate() {
        int[] array = getHeartRateArray();
        int avgHeartRate = 0;
        if (array != null && array.length > 0) {
            int total = 0;
            int n = 0;
            for (int i=0; i<array.length; i++) {
                // 首个值为0时不计入平均
                if (i == 0 && array[i] == 0) {
                    continue;
                }
                total += array[i];
                n++;
            }
            // n is zero only when the array is exactly [0], and this guard returns 0 in that case
            // instead of dividing by zero.
            if (n > 0) {
                avgHeartRate = total / n;
            }
        }
        return avgHeartRate;
    }
}
