/*
 * Holds parallel per-day lists for a body girth chart, where the entry at the same index in
 * values, labels and ids belongs to one day, plus a min and max that the caller supplies. Nothing
 * here computes the range or checks that the three lists have the same length.
 */
package gz.calrovia.weidong.ui.chart.weight.data;

import java.util.List;

/**
 * Body girth history for the chart: one value, label and record id per day, and the value range.
 */
public class BodyRoundChartData {

    /**
     * The setters store the lists they are given, not copies, so later changes to those lists show
     * up here.
     */
    private List<Float> values;
    private List<String> labels;
    private List<String> ids;
    private float minValue;
    private float maxValue;

    public void setValues(List<Float> values) {
        this.values = values;
    }

    public List<String> getLabels() {
        return labels;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public List<String> getIds() {
        return ids;
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public List<Float> getValues() {
        return values;
    }

    public float getMinValue() {
        return minValue;
    }

    public float getMaxValue() {
        return maxValue;
    }
}
