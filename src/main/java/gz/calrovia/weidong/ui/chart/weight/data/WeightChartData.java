/*
 * Holds one chart point: weight, muscle and fat with a label and a selection flag, and works out
 * muscle and fat as shares of weight once, in the constructor. Values are kept as doubles and
 * handed out as floats.
 */
package gz.calrovia.weidong.ui.chart.weight.data;

public class WeightChartData
{
    private double weight;
    private double muscle;
    private double fat;
    private String label;
    /**
     * 是否选中
     */
    private boolean selected;
    /**
     * 肌肉/体重
     */
    private double muscleRatio;
    /**
     * 脂肪/体重
     */
    private double fatRatio;

    public boolean isSelected()
    {
        return selected;
    }

    public WeightChartData setSelected(boolean selected)
    {
        this.selected = selected;
        return this;
    }

    public WeightChartData(double weight, double muscle, double fat, String label)
    {
        this.weight = weight;
        this.muscle = muscle;
        this.fat = fat;
        this.label = label;

        // A weight of zero or less leaves both ratios at their default 0 and avoids dividing by
        // zero; hasNoData tests the same condition.
        if (weight <= 0) return;

        // Example: weight 70, muscle 28, fat 14 gives muscleRatio 0.4 and fatRatio 0.2.
        muscleRatio = muscle / weight;
        fatRatio = fat / weight;
    }

    public float getMuscleRatio()
    {
        return (float) muscleRatio;
    }

    public float getFatRatio()
    {
        return (float) fatRatio;
    }

    /** A point without a weight (a day with no measurement) has no muscle or fat figures. */
    public boolean hasNoData()
    {
        return weight <= 0;
    }

    public float getWeight()
    {
        return (float) weight;
    }

    public String getLabel()
    {
        return label;
    }

    public float getMuscle()
    {
        return (float) muscle;
    }

    public float getFat()
    {
        return (float) fat;
    }


    @Override
    public String toString()
    {
        // Leaves out selected and both ratios.
        return "WeightChartData{" +
                "weight=" + weight +
                ", muscle=" + muscle +
                ", fat=" + fat +
                ", label='" + label + '\'' +
                '}';
    }
}
