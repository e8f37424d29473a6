package com.github.mikephil.charting.g;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

/**
 * Stand-in for MPAndroidChart's ViewPortHandler (obfuscated com.github.mikephil.charting.g.j): the chart's size,
 * the content rectangle inside the offsets, and the touch matrix (zoom and scroll of the content).
 */
public class j {

    protected final Matrix a = new Matrix();
    protected RectF contentRect = new RectF();
    protected float chartWidth;
    protected float chartHeight;
    private float scaleX = 1f;
    private float transX;
    private float minScaleX = 1f;
    private float maxScaleX = Float.MAX_VALUE;
    private float dragOffsetLeft;
    private float dragOffsetRight;
    private final float[] matrixBuffer = new float[9];

    /** setChartDimens */
    public void a(float width, float height) {
        float offsetLeft = b(), offsetTop = d(), offsetRight = c(), offsetBottom = e();
        chartHeight = height;
        chartWidth = width;
        a(offsetLeft, offsetTop, offsetRight, offsetBottom);
    }

    public boolean a() {
        return chartHeight > 0 && chartWidth > 0;
    }

    /** restrainViewPort: content rect from the four offsets. */
    public void a(float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        contentRect.set(offsetLeft, offsetTop, chartWidth - offsetRight, chartHeight - offsetBottom);
    }

    /** offsetLeft */
    public float b() {
        return contentRect.left;
    }

    /** offsetRight */
    public float c() {
        return chartWidth - contentRect.right;
    }

    /** offsetTop */
    public float d() {
        return contentRect.top;
    }

    /** offsetBottom */
    public float e() {
        return chartHeight - contentRect.bottom;
    }

    /** contentTop */
    public float f() {
        return contentRect.top;
    }

    /** contentLeft */
    public float g() {
        return contentRect.left;
    }

    /** contentRight */
    public float h() {
        return contentRect.right;
    }

    /** contentBottom */
    public float i() {
        return contentRect.bottom;
    }

    /** contentWidth */
    public float j() {
        return contentRect.width();
    }

    /** contentHeight */
    public float k() {
        return contentRect.height();
    }

    public RectF l() {
        return contentRect;
    }

    /** chartHeight */
    public float n() {
        return chartHeight;
    }

    /** chartWidth */
    public float o() {
        return chartWidth;
    }

    /** scaleX */
    public float p() {
        return scaleX;
    }

    /** the touch matrix */
    public Matrix q() {
        return a;
    }

    /** How far the content may be dragged past its left and right ends. */
    public void c(float left, float right) {
        dragOffsetLeft = left;
        dragOffsetRight = right;
    }

    /** Same drag offset on both ends. */
    public void l(float offset) {
        c(offset, offset);
    }

    public boolean e(float x) {
        return g(x) && h(x);
    }

    public boolean f(float y) {
        return y >= contentRect.top && y <= (int) (contentRect.bottom * 100f) / 100f;
    }

    public boolean g(float x) {
        return contentRect.left <= x + 1;
    }

    public boolean h(float x) {
        return x <= (int) (contentRect.right * 100f) / 100f + 1;
    }

    public boolean b(float x, float y) {
        return e(x) && f(y);
    }

    /** refresh: takes the new touch matrix, keeps it within bounds and redraws the chart. */
    public Matrix a(Matrix newMatrix, View chart, boolean invalidate) {
        a.set(newMatrix);
        limit(a, contentRect);
        if (invalidate) chart.invalidate();
        newMatrix.set(a);
        return newMatrix;
    }

    private void limit(Matrix matrix, RectF content) {
        matrix.getValues(matrixBuffer);
        float curTransX = matrixBuffer[Matrix.MTRANS_X];
        float curScaleX = matrixBuffer[Matrix.MSCALE_X];
        scaleX = Math.min(Math.max(minScaleX, curScaleX), maxScaleX);
        float width = content.width();
        float maxTransX = -width * (scaleX - 1f);
        transX = Math.min(Math.max(curTransX, maxTransX - dragOffsetRight), dragOffsetLeft);
        matrixBuffer[Matrix.MTRANS_X] = transX;
        matrixBuffer[Matrix.MSCALE_X] = scaleX;
        matrixBuffer[Matrix.MTRANS_Y] = 0f;
        matrixBuffer[Matrix.MSCALE_Y] = 1f;
        matrix.setValues(matrixBuffer);
    }
}
