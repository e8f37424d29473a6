package com.github.mikephil.charting.renderer;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Stand-in for MPAndroidChart's LineChartRenderer under its plain name; the work is in com.github.mikephil.charting.f.j. */
public class LineChartRenderer extends com.github.mikephil.charting.f.j {

    public LineChartRenderer(com.github.mikephil.charting.d.a.g chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }
}
