package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.Shader;
import com.github.mikephil.charting.components.YAxis;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for MPAndroidChart's BaseDataSet (obfuscated com.github.mikephil.charting.data.e): label, colours, axis, flags. */
public abstract class e<T extends Entry> implements com.github.mikephil.charting.d.b.e<T> {

    protected List<Integer> colors = new ArrayList<>();
    protected List<Integer> valueColors = new ArrayList<>();
    private String label = "DataSet";
    protected YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;
    protected boolean highlightEnabled = true;
    protected com.github.mikephil.charting.b.f valueFormatter;
    protected android.graphics.Typeface valueTypeface;
    protected boolean drawValues = true;
    protected float valueTextSize = 17f;
    protected boolean visible = true;
    protected boolean drawIcons = true;
    protected android.graphics.DashPathEffect dashHighlight;

    public e(String label) {
        colors.add(Color.rgb(140, 234, 255));
        valueColors.add(Color.BLACK);
        this.label = label;
    }

    @Override
    public List<Integer> getColors() {
        return colors;
    }

    @Override
    public int l() {
        return colors.get(0);
    }

    @Override
    public int c(int index) {
        return colors.get(index % colors.size());
    }

    /** setColors */
    public void a(List<Integer> colors) {
        this.colors = colors;
    }

    /** setColors */
    public void a(int... colors) {
        List<Integer> list = new ArrayList<>();
        for (int c : colors) list.add(c);
        this.colors = list;
    }

    /** setColor */
    public void d(int color) {
        colors = new ArrayList<>();
        colors.add(color);
    }

    @Override
    public String n() {
        return label;
    }

    @Override
    public boolean o() {
        return highlightEnabled;
    }

    /** setHighlightEnabled */
    public void a(boolean enabled) {
        highlightEnabled = enabled;
    }

    @Override
    public YAxis.AxisDependency v() {
        return axisDependency;
    }

    /** setAxisDependency */
    public void a(YAxis.AxisDependency dependency) {
        axisDependency = dependency;
    }

    /**
     * This stub returns null while no formatter is set, whereas MPAndroidChart's BaseDataSet then
     * hands back a shared default formatter.
     */
    @Override
    public com.github.mikephil.charting.b.f getValueFormatter() {
        return valueFormatter;
    }

    /** setValueFormatter */
    public void a(com.github.mikephil.charting.b.f f) {
        valueFormatter = f;
    }

    public void setValueFormatter(com.github.mikephil.charting.b.f f) {
        valueFormatter = f;
    }

    public void setValueTypeface(android.graphics.Typeface tf) {
        valueTypeface = tf;
    }

    @Override
    public int getValueTextColor(int index) {
        return valueColors.get(index % valueColors.size());
    }

    /** setValueTextColor */
    public void e(int color) {
        valueColors.clear();
        valueColors.add(color);
    }

    @Override
    public float p() {
        return valueTextSize;
    }

    /** setValueTextSize in dp */
    public void c(float size) {
        valueTextSize = com.github.mikephil.charting.g.i.a(size);
    }

    @Override
    public boolean q() {
        return drawValues;
    }

    /** setDrawValues */
    public void b(boolean enabled) {
        drawValues = enabled;
    }

    @Override
    public boolean u() {
        return visible;
    }

    /** setVisible */
    public void setVisible(boolean v) {
        visible = v;
    }

    /** setDrawIcons */
    public void e(boolean enabled) {
        drawIcons = enabled;
    }

    /** setLabel */
    public void a(String label) {
        this.label = label;
    }

    /** enableDashedHighlightLine */
    public void a(float lineLength, float spaceLength, float phase) {
        dashHighlight = new android.graphics.DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    /** icons drawn */
    public boolean X() {
        return drawIcons;
    }

    /** form line width */
    public float j() {
        return 1f;
    }

    @Override
    public Shader a(com.github.mikephil.charting.g.j viewPortHandler, float[] pts, int startIndex, Shader.TileMode tileMode) {
        return null;
    }
}
