/*
 * Setters only store values, with no getters; offsets stay the base class's raw 5, where the
 * library's Legend sets 5 dp and 3 dp.
 */
package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's Legend: kept for its settings; this stand-in draws no legend. */
public class Legend extends a {

    public enum LegendForm { NONE, EMPTY, DEFAULT, SQUARE, CIRCLE, LINE }

    public enum LegendHorizontalAlignment { LEFT, CENTER, RIGHT }

    public enum LegendVerticalAlignment { TOP, CENTER, BOTTOM }

    public enum LegendOrientation { HORIZONTAL, VERTICAL }

    public enum LegendDirection { LEFT_TO_RIGHT, RIGHT_TO_LEFT }

    private LegendForm form = LegendForm.SQUARE;
    private LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.LEFT;
    private LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
    private LegendOrientation orientation = LegendOrientation.HORIZONTAL;
    private LegendDirection direction = LegendDirection.LEFT_TO_RIGHT;
    private boolean drawInside;
    private float formSize = 8f;

    public void a(LegendForm form) {
        this.form = form;
    }

    public void a(LegendHorizontalAlignment a) {
        horizontalAlignment = a;
    }

    public void a(LegendVerticalAlignment a) {
        verticalAlignment = a;
    }

    public void a(LegendOrientation o) {
        orientation = o;
    }

    public void a(LegendDirection d) {
        direction = d;
    }

    /** setDrawInside */
    public void a(boolean drawInside) {
        this.drawInside = drawInside;
    }

    /** setFormSize in dp */
    public void a(float formSize) {
        this.formSize = formSize;
    }

    /** setEnabled under the other release's name */
    public void d(boolean enabled) {
        e(enabled);
    }
}
