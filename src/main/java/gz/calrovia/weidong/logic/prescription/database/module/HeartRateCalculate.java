/*
 * Carries the computed results of one exercise in mutable fields that are set one at a time. It
 * has no logic of its own, and each value is stored exactly as given, without range checks.
 */
package gz.calrovia.weidong.logic.prescription.database.module;

import java.util.List;

/**
 * Result of PrescriptionManager's heart-rate calculation for one exercise: valid time, heart-rate
 * bounds, the target strength range, the available (in-target) runs, and the chart's segment
 * colours and split points.
 */
public class HeartRateCalculate {
    private int totalValue;
    private int maxValue;
    private int minValue;
    /**
     * The int bounds above default to 0, but these strength bounds are wrapper types and stay null
     * until set, so unboxing them into an int before a setter call throws NullPointerException.
     */
    private Integer maxStrength;
    private Integer minStrength;
    private List<AvailableData> availableDataList;
    private int[] colors;
    private int[] points;

    public int getTotalValue() {
        return totalValue;
    }

    public void setTotalValue(int totalValue) {
        this.totalValue = totalValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public Integer getMaxStrength() {
        return maxStrength;
    }

    public void setMaxStrength(Integer maxStrength) {
        this.maxStrength = maxStrength;
    }

    public Integer getMinStrength() {
        return minStrength;
    }

    public void setMinStrength(Integer minStrength) {
        this.minStrength = minStrength;
    }

    public List<AvailableData> getAvailableDataList() {
        return availableDataList;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show through
     * getAvailableDataList.
     */
    public void setAvailableDataList(List<AvailableData> availableDataList) {
        this.availableDataList = availableDataList;
    }

    public int[] getColors() {
        return colors;
    }

    /**
     * Stores the array reference as given, so later writes to the array change what getColors
     * returns; setPoints works the same way.
     */
    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public int[] getPoints() {
        return points;
    }

    public void setPoints(int[] points) {
        this.points = points;
    }
}
