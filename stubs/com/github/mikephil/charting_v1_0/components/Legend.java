package com.github.mikephil.charting_v1_0.components;

/** Stand-in for MPAndroidChart 1.x Legend: kept settings; no legend is drawn. */
public class Legend {

    public enum LegendForm { SQUARE, CIRCLE, LINE }

    /**
     * Three of the library's positions; it also has others, such as RIGHT_OF_CHART_CENTER.
     */
    public enum LegendPosition { RIGHT_OF_CHART, LEFT_OF_CHART, BELOW_CHART_LEFT }

    LegendForm form = LegendForm.SQUARE;
    LegendPosition position = LegendPosition.BELOW_CHART_LEFT;
    boolean enabled = true;

    public void a(LegendForm form) {
        this.form = form;
    }

    public void a(LegendPosition position) {
        this.position = position;
    }

    /** setEnabled */
    public void g(boolean enabled) {
        this.enabled = enabled;
    }
}
