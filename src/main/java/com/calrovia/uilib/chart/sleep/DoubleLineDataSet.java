/*
 * Supplies a data set of DoubleLineEntry items with fixed highlight and geometry settings and a
 * vertical three-colour gradient for the fill. The colour array, stop positions and gradient are
 * built on the first shader request and then reused, so later requests ignore new arguments until
 * setColors or resetGradient drops the cached gradient.
 */
package com.calrovia.uilib.chart.sleep;

import com.calrovia.chart.sleep.DoubleLineEntry;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Shader;

import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.g.i;
import com.github.mikephil.charting.g.j;

import java.util.List;

public class DoubleLineDataSet extends DataSet<DoubleLineEntry> implements IDoubleLineSet {

    private float lineWidth = 1f;
    protected DashPathEffect dashPathEffect = null;

    private int[] colors;
    private int colorFirst = 0xFFDD53AC;
    private int colorSecond = 0xFF4EACFF;
    private int colorThird = 0xFF0067FF;
    private float[] gradientPositions;
    private LinearGradient gradient;

    public DoubleLineDataSet(List<DoubleLineEntry> yVals) {
        super(yVals, "");
    }

    @Override
    public boolean U() {
        return true;
    }

    @Override
    public boolean V() {
        return false;
    }

    @Override
    public boolean X() {
        return false;
    }

    @Override
    public int i() {
        return Color.WHITE;
    }

    @Override
    public float j() {
        return 0f;
    }

    @Override
    public float H() {
        return s;
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }

    @Override
    public float getCornerOffset() {
        return i.a(0.5f);
    }

    @Override
    public float getMaxCornerRadius() {
        return i.a(6f);
    }

    @Override
    public float W() {
        return i.a(.5f);
    }

    @Override
    public DashPathEffect Y() {
        return dashPathEffect;
    }

    /**
     * Builds a two-value dash pattern, lineLength drawn then spaceLength skipped, starting at
     * phase; the highlight line picks it up through Y().
     */
    public void setDashEffect(float lineLength, float spaceLength, float phase) {
        this.dashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    @Override
    public Shader a(j viewPortHandler, float[] pts, int startIndex, Shader.TileMode tileMode) {
        // The default array repeats each colour once, so with the stops below the band from 0 to
        // 1/7 is solid first colour, 1/7 to 3/7 blends into the second, 3/7 to 4/7 stays second,
        // 4/7 to 6/7 blends into the third and 6/7 to 1 is solid third.
        if (colors == null) {
            colors = new int[]{colorFirst, colorFirst, colorSecond, colorSecond, colorThird, colorThird};
        }
        if (gradientPositions == null) {
            gradientPositions = new float[]{0f, 1 / 7f, 3f / 7f, 4f / 7f, 6f / 7f, 1};
        }
        if (gradient == null) {
            // The gradient runs vertically, from viewPortHandler.f() to viewPortHandler.i(), with
            // x fixed at 0.
            gradient = new LinearGradient(0, viewPortHandler.f(), 0, viewPortHandler.i(), colors, gradientPositions, tileMode);
        }
        return gradient;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        resetGradient();
    }

    public void resetGradient() {
        gradient = null;
    }
}
