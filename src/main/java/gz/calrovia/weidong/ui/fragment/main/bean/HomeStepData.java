package gz.calrovia.weidong.ui.fragment.main.bean;

import gz.calrovia.weidong.utils.UnitUtil;

/**
 * The home page's step card: today's steps, distance and calories against the user's goal
 * (targetType 1 steps, 2 kcal, otherwise distance), and the page it opens. noData marks the empty
 * card shown before any step data exists.
 */
public class HomeStepData extends HomeAdapterData {

    private boolean noData;
    private CharSequence title;
    private String uri;
    private int step;
    private double distance;
    private double calories;
    private int value;
    private int targetType;
    private double targetValue;
    /** The user's length unit code (2 imperial, otherwise metric). */
    private int lengthUnit;

    @Override
    public int getType() {
        return 1004;
    }

    @Override
    public int index() {
        return HomeAdapterData.INDEX_STEP;
    }

    public boolean isNoData() {
        return noData;
    }

    public void setNoData(boolean noData) {
        this.noData = noData;
    }

    public CharSequence getTitle() {
        return title;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getCalories() {
        return calories;
    }

    public void setCalories(double calories) {
        this.calories = calories;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public double getTargetValue() {
        return targetValue;
    }

    public void setTargetValue(double targetValue) {
        this.targetValue = targetValue;
    }

    public void setLengthUnit(int lengthUnit) {
        this.lengthUnit = lengthUnit;
    }

    /** The distance unit's label ("km" or "mi"). */
    public String getLengthUnit() {
        return (lengthUnit == 2 ? UnitUtil.LengthUnit.IMPERIAL : UnitUtil.LengthUnit.INTERNATION).getUnit(1);
    }
}
