/*
 * Declares the extra geometry a set must supply to the rounded outline renderer: stroke width,
 * corner offset and maximum corner radius.
 */
package com.calrovia.uilib.chart.sleep;

import com.calrovia.chart.sleep.DoubleLineEntry;

import com.github.mikephil.charting.d.b.h;

public interface IDoubleLineSet extends h<DoubleLineEntry> {
    /**
     * 填充路径的描边宽度
     */
    public float getLineWidth();

    /**
     * 转角偏移距离
     */
    public float getCornerOffset();

    /**
     * 圆角的最大半径
     */
    public float getMaxCornerRadius();
}
