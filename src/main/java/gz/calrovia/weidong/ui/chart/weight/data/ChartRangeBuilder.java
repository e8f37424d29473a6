/*
 * Collects a minimum, a maximum and a list of values through setters that each return this
 * builder, so calls chain; the list is stored by reference, not copied.
 */
package gz.calrovia.weidong.ui.chart.weight.data;

import java.util.List;

public class ChartRangeBuilder
{
    private float minValue;
    private float maxValue;
    private List<Float> values;

    public ChartRangeBuilder setMinValue(float minValue)
    {
        this.minValue = minValue;
        return this;
    }

    public ChartRangeBuilder setMaxValue(float maxValue)
    {
        this.maxValue = maxValue;
        return this;
    }

    public ChartRangeBuilder setValues(List<Float> values)
    {
        this.values = values;
        return this;
    }
}
