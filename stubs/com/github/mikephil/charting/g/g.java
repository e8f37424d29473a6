package com.github.mikephil.charting.g;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Stand-in for MPAndroidChart's Transformer (obfuscated com.github.mikephil.charting.g.g): maps values (x, y) to
 * pixels through a value matrix (range to content size), the viewport's touch matrix and an offset matrix.
 */
public class g {

    protected Matrix valueMatrix = new Matrix();
    protected Matrix offsetMatrix = new Matrix();
    protected j viewPortHandler;
    private final Matrix pixelMatrix = new Matrix();
    private final Matrix inverse = new Matrix();

    public g(j viewPortHandler) {
        this.viewPortHandler = viewPortHandler;
    }

    /** prepareMatrixValuePx: x from xChartMin over deltaX, y from yChartMin over deltaY fill the content. */
    public void a(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        float scaleX = viewPortHandler.j() / (deltaX == 0 ? 1f : deltaX);
        float scaleY = viewPortHandler.k() / (deltaY == 0 ? 1f : deltaY);
        if (Float.isInfinite(scaleX)) scaleX = 0;
        if (Float.isInfinite(scaleY)) scaleY = 0;
        valueMatrix.reset();
        valueMatrix.postTranslate(-xChartMin, -yChartMin);
        valueMatrix.postScale(scaleX, -scaleY);
    }

    /** prepareMatrixOffset */
    public void a(boolean inverted) {
        offsetMatrix.reset();
        offsetMatrix.postTranslate(viewPortHandler.g(), viewPortHandler.n() - viewPortHandler.e());
    }

    private Matrix pixel() {
        pixelMatrix.set(valueMatrix);
        pixelMatrix.postConcat(viewPortHandler.q());
        pixelMatrix.postConcat(offsetMatrix);
        return pixelMatrix;
    }

    /** pointValuesToPixel */
    public void a(float[] pts) {
        pixel().mapPoints(pts);
    }

    /** pathValueToPixel */
    public void a(Path path) {
        path.transform(pixel());
    }

    /** rectValueToPixel */
    public void a(RectF r) {
        pixel().mapRect(r);
    }

    /** rectToPixelPhase */
    public void a(RectF r, float phaseY) {
        r.top *= phaseY;
        r.bottom *= phaseY;
        a(r);
    }

    /** pixelsToValue */
    public void b(float[] pixels) {
        pixel().invert(inverse);
        inverse.mapPoints(pixels);
    }

    /** getPixelForValues */
    public com.github.mikephil.charting.utils.MPPointD b(float x, float y) {
        float[] pts = {x, y};
        a(pts);
        return new com.github.mikephil.charting.utils.MPPointD(pts[0], pts[1]);
    }

    /** getValuesByTouchPoint */
    public d a(float x, float y) {
        float[] pts = {x, y};
        b(pts);
        return d.a(pts[0], pts[1]);
    }
}
