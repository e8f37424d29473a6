package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's YAxis: side, label position, zero line, space above and below the data. */
public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT, RIGHT
    }

    public enum YAxisLabelPosition {
        OUTSIDE_CHART, INSIDE_CHART
    }

    private AxisDependency axisDependency;
    private YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;
    private boolean inverted = false;
    private float spacePercentTop = 10f;
    private float spacePercentBottom = 10f;
    private boolean drawTopYLabelEntry = true;

    public YAxis() {
        this.axisDependency = AxisDependency.LEFT;
        yOffset = 0f;
    }

    public YAxis(AxisDependency axis) {
        this.axisDependency = axis;
        yOffset = 0f;
    }

    public AxisDependency B() {
        return axisDependency;
    }

    /** setPosition */
    public void a(YAxisLabelPosition pos) {
        position = pos;
    }

    public YAxisLabelPosition E() {
        return position;
    }

    /** setInverted */
    public void f(boolean enabled) {
        inverted = enabled;
    }

    public boolean C() {
        return inverted;
    }

    /** setSpaceTop in percent */
    public void h(float percent) {
        spacePercentTop = percent;
    }

    /** setSpaceBottom in percent */
    public void i(float percent) {
        spacePercentBottom = percent;
    }

    /** setDrawTopYLabelEntry */
    public void h(boolean enabled) {
        drawTopYLabelEntry = enabled;
    }

    public boolean D() {
        return drawTopYLabelEntry;
    }

    @Override
    public void a(float dataMin, float dataMax) {
        float range = Math.abs(dataMax - dataMin);
        if (range == 0f) {
            dataMax = dataMax + 1f;
            dataMin = dataMin - 1f;
            range = 2f;
        }
        // Unlike MPAndroidChart, which measures the padding range from a custom minimum or maximum
        // when one is set, this stub pads by the data range alone: with a custom minimum of 0 and
        // data from 50 to 100, the top comes out at 105 here but 110 in the library.
        float min = customAxisMin ? u : dataMin - range / 100f * spacePercentBottom;
        float max = customAxisMax ? t : dataMax + range / 100f * spacePercentTop;
        u = min;
        t = max;
        v_ = Math.abs(max - min);
    }
}
