/*
 * Stores a user's MAF heart-rate range and a custom interval side by side. Its setters return
 * this, so a caller can build one in a single chained expression. getType decides which of the two
 * ranges applies, or neither, from the two flag fields and the four bounds.
 */
package gz.calrovia.weidong.logic.heartrate.database.module;

import gz.calrovia.weidong.utils.NumberUtils;

public class MAFCustomInterval {

    public final static int TYPE_NO = 0;
    public final static int TYPE_MAF = 1;
    public final static int TYPE_CUSTOM = 2;

    private long userId;
    private int mafStartMafValue;
    private int mafEndMafValue;
    /**
     * Boxed, so an unset value stays null; getType treats null like any value other than 0.
     */
    private Integer mafType;
    private int customStartIntervalValue;
    private int customEndIntervalValue;
    private Integer isFlag;
    private long created;

    /**
     * The MAF range wins whenever mafType is 0 and both MAF bounds are positive; only otherwise is
     * the custom range checked, which needs isFlag 0 and both custom bounds positive. Example:
     * mafType 0 with 120–140 and isFlag 0 with 100–150 gives TYPE_MAF. With mafType 1 instead it
     * gives TYPE_CUSTOM. If the custom end is then 0, it gives TYPE_NO.
     */
    public int getType() {
        if (mafType != null && mafType == 0 && mafStartMafValue > 0 && mafEndMafValue > 0) {
            return TYPE_MAF;
        } else if (isFlag != null && isFlag == 0 && customStartIntervalValue > 0 && customEndIntervalValue > 0) {
            return TYPE_CUSTOM;
        }
        return TYPE_NO;
    }

    public long getUserId() {
        return userId;
    }

    public MAFCustomInterval setUserId(long userId) {
        this.userId = userId;
        return this;
    }

    public int getMafStartMafValue() {
        return mafStartMafValue;
    }

    /**
     * Takes a boxed value but stores a primitive, converting it through NumberUtils.unboxInteger;
     * the other three bound setters use the same conversion.
     */
    public MAFCustomInterval setMafStartMafValue(Integer mafStartMafValue) {
        this.mafStartMafValue = NumberUtils.unboxInteger(mafStartMafValue);
        return this;
    }

    public int getMafEndMafValue() {
        return mafEndMafValue;
    }

    public MAFCustomInterval setMafEndMafValue(Integer mafEndMafValue) {
        this.mafEndMafValue = NumberUtils.unboxInteger(mafEndMafValue);
        return this;
    }

    public Integer getMafType() {
        return mafType;
    }

    public MAFCustomInterval setMafType(Integer mafType) {
        this.mafType = mafType;
        return this;
    }

    public int getCustomStartIntervalValue() {
        return customStartIntervalValue;
    }

    public MAFCustomInterval setCustomStartIntervalValue(Integer customStartIntervalValue) {
        this.customStartIntervalValue = NumberUtils.unboxInteger(customStartIntervalValue);
        return this;
    }

    public int getCustomEndIntervalValue() {
        return customEndIntervalValue;
    }

    public MAFCustomInterval setCustomEndIntervalValue(Integer customEndIntervalValue) {
        this.customEndIntervalValue = NumberUtils.unboxInteger(customEndIntervalValue);
        return this;
    }

    public Integer getIsFlag() {
        return isFlag;
    }

    public MAFCustomInterval setIsFlag(Integer isFlag) {
        this.isFlag = isFlag;
        return this;
    }

    public long getCreated() {
        return created;
    }

    public MAFCustomInterval setCreated(long created) {
        this.created = created;
        return this;
    }

    @Override
    public String toString() {
        return "MAFCustomInterval{" +
                "userId=" + userId +
                ", mafStartMafValue=" + mafStartMafValue +
                ", mafEndMafValue=" + mafEndMafValue +
                ", mafType=" + mafType +
                ", customStartIntervalValue=" + customStartIntervalValue +
                ", customEndIntervalValue=" + customEndIntervalValue +
                ", isFlag=" + isFlag +
                ", created=" + created +
                '}';
    }
}
