package com.github.mikephil.charting_v1_0.data;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import java.util.List;

/** Stand-in for MPAndroidChart 1.x LineDataSet: line, circles, fill and an optional colour gradient of this build. */
public class LineDataSet extends DataSet<Entry> implements com.github.mikephil.charting_v1_0.d.b.f {

    public enum ShaderPosition {
        LEFT_TO_RIGHT
    }

    float lineWidth = 1f;
    float circleSize = 4f;
    int circleColor = Color.rgb(140, 234, 255);
    int circleHoleColor = Color.WHITE;
    boolean drawCircles = true;
    boolean drawCircleHole = true;
    boolean drawFilled;
    int fillColor = Color.rgb(140, 234, 255);
    int fillAlpha = 85;
    boolean drawCubic;
    boolean drawHorizontalHighlight = true;
    boolean drawVerticalHighlight = true;
    boolean highlightEnabled = true;
    float highlightLineWidth = 1f;
    DashPathEffect highlightDash;
    int[] gradientColors;
    float[] gradientPositions;
    ShaderPosition shaderPosition;
    float gradientFromX;
    float gradientToX;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    /** setCircleSize */
    public void a(float size) {
        // Stores the size as given, whereas MPAndroidChart converts circle size from dp to pixels.
        circleSize = size;
    }

    /** setLineWidth */
    public void b(float width) {
        // Clamps the width as MPAndroidChart does but leaves it in dp, whereas the library
        // converts it to pixels.
        lineWidth = Math.max(0.2f, Math.min(10f, width));
    }

    /** setValueTextSize */
    public void c(float size) {
        // Stores the size as given, whereas MPAndroidChart converts value text size from dp to
        // pixels.
        valueTextSize = size;
    }

    /** setFillColor */
    public void a(int c) {
        fillColor = c;
    }

    /** setColor */
    public void b(int c) {
        color = c;
    }

    /** setHighLightColor */
    public void c(int c) {
        highlightColor = c;
    }

    /** setCircleColor */
    public void e(int c) {
        circleColor = c;
    }

    /** setCircleColorHole */
    public void i(int c) {
        circleHoleColor = c;
    }

    /** setFillAlpha */
    public void j(int alpha) {
        fillAlpha = alpha;
    }

    /** setHighlightEnabled */
    public void a(boolean enabled) {
        highlightEnabled = enabled;
    }

    /** setDrawCubic */
    public void b(boolean enabled) {
        drawCubic = enabled;
    }

    /** setDrawCircles */
    public void c(boolean enabled) {
        drawCircles = enabled;
    }

    /** setDrawValues */
    public void d(boolean enabled) {
        drawValues = enabled;
    }

    /** setDrawCircleHole */
    public void e(boolean enabled) {
        drawCircleHole = enabled;
    }

    /** setDrawFilled */
    public void f(boolean enabled) {
        drawFilled = enabled;
    }

    /** setDrawHorizontalHighlightIndicator */
    public void g(boolean enabled) {
        drawHorizontalHighlight = enabled;
    }

    /** setDrawVerticalHighlightIndicator */
    public void h(boolean enabled) {
        drawVerticalHighlight = enabled;
    }

    /** setDrawHighlightIndicators */
    public void i(boolean enabled) {
        g(enabled);
        h(enabled);
    }

    /** the highlight lines dashed or not */
    public void j(boolean enabled) {
        highlightDash = enabled ? new DashPathEffect(new float[]{10f, 5f}, 0f) : null;
    }

    /** gradient colours of the line */
    public void a(int[] colors) {
        gradientColors = colors;
    }

    /** gradient positions of the line */
    public void a(float[] positions) {
        gradientPositions = positions;
    }

    public void a(ShaderPosition position) {
        shaderPosition = position;
    }

    /** Colour bands along x (Utils' gradient helper): the x range they span. */
    public void setGradientRange(float fromX, float toX) {
        gradientFromX = fromX;
        gradientToX = toX;
    }

    /** The x range of the colour bands when the shader runs left to right, else null. */
    public float[] f_horizontalGradient() {
        return shaderPosition == ShaderPosition.LEFT_TO_RIGHT && gradientToX > gradientFromX ? new float[]{gradientFromX, gradientToX} : null;
    }

    public boolean f_drawFilled() {
        return drawFilled;
    }

    public int f_fillAlpha() {
        return fillAlpha;
    }

    public int f_fillColor() {
        return fillColor;
    }

    public float f_lineWidth() {
        return lineWidth;
    }

    public boolean f_drawCircles() {
        return drawCircles;
    }

    public int f_circleColor() {
        return circleColor;
    }

    public float f_circleSize() {
        return circleSize;
    }

    /** gradient colours */
    public int[] K() {
        return gradientColors;
    }

    /** gradient positions */
    public float[] L() {
        return gradientPositions;
    }
}
