/*
 * Draws the two blood pressure lines with extras: a coloured dot at each highlighted point, one
 * horizontal guide at the topmost highlighted point, and a vertical connector from each visible
 * systolic point down to its diastolic point. It expects data set 0 to be systolic and data set 1
 * diastolic, which is the order the chart adds them, and it casts highlighted and connector
 * entries to ColorEntry for their colour. createColorDot sets the shared dotBitmap that
 * drawBitmapAt draws, so a dot must be built before it is drawn. Dots are cached per colour.
 */
package gz.calrovia.weidong.ui.activity.bloodpressure.chart;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.l;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.d.a.g;
import com.github.mikephil.charting.d.b.b;
import com.github.mikephil.charting.d.b.f;
import com.github.mikephil.charting.d.b.h;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import gz.calrovia.weidong.ui.chart.highlight2.SmoothLineRenderer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BloodPressureLineRenderer extends SmoothLineRenderer {
    public BloodPressureLineRenderer(g chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    /**
     * Bitmap drawn at the highlighted point
     */
    protected Bitmap dotBitmap = null;

    /**
     * 绘制线路
     */
    protected Path linePath = new Path();

    /**
     * paint for the highlight bitmap
     */
    protected Paint dotPaint = new Paint();

    private boolean filterEnabled = false;

    /**
     * Reports dotsEnabled, which setHighlightEnabled sets.
     */
    @Override
    public boolean isHighlightEnabled() {
        return dotsEnabled;
    }

    @Override
    protected void a(Canvas c, f dataSet) {

        // Anti-aliasing is switched on before each data set is drawn.
        mRenderPaint.setAntiAlias(true);
        super.a(c, dataSet);

    }

    @Override
    protected void a(Canvas canvas, Path path, Drawable bitmapMask) {

        // The flags are added on the canvas itself and stay there after this call.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        super.a(canvas, path, bitmapMask);
    }

    @Override
    protected void a(Canvas c, Path path, int color, int alpha) {
        // Puts alpha in the top byte and keeps the RGB; for example, colour 0xFF3366CC with alpha
        // 0x80 gives 0x803366CC.
        int fillColor = alpha << 24 | (color & 0x00FFFFFF);
        try {
            mRenderPaint.setAntiAlias(true);
            //获取画笔状态
            Paint.Style originalStyle = mRenderPaint.getStyle();
            int originalColor = mRenderPaint.getColor();
            //绘制填充区域
            mRenderPaint.setStyle(Paint.Style.FILL);
            mRenderPaint.setColor(fillColor);
            c.drawPath(path, mRenderPaint);
            //还原设置
            mRenderPaint.setColor(originalColor);
            mRenderPaint.setStyle(originalStyle);
        } catch (Exception e) {
            // On any failure the fill falls back to the inherited drawing.
            super.a(c, path, color, alpha);
        }
    }

    @Override
    public SmoothLineRenderer setHighlightEnabled(boolean enabled) {
        // Disabling leaves filterEnabled unchanged; only enabling or setClipToBottom changes it.
        if (enabled) {
            filterEnabled = true;
        }
        dotsEnabled = enabled;
        return this;
    }


    private boolean dotsEnabled;

    @Override
    public SmoothLineRenderer setBitmap(Bitmap bitmap) {
        // Replaced by createColorDot whenever drawHighlighted draws a point.
        this.dotBitmap = bitmap;
        return this;
    }

    @Override
    public SmoothLineRenderer setClipToBottom(boolean shouldClip) {
        this.filterEnabled = shouldClip;
        return this;
    }

    @Override
    protected boolean isInBoundsX(Entry e, b dataSet) {
        boolean validEntry = super.isInBoundsX(e, dataSet);
        // Only an exact -1 is rejected; drawHighlighted skips other values of zero or less
        // separately.
        if (e.getY() == -1) {
            validEntry = false;
        }
        return validEntry;
    }

    /**
     * Draws the horizontal highlight line and the highlight bitmap at the given point
     */
    @Override
    protected void drawHighlightLines(Canvas c, float x, float y, h set) {

        mHighlightPaint.setColor(set.i());
        mHighlightPaint.setStrokeWidth(set.W());
        mHighlightPaint.setPathEffect(set.Y());
        // the vertical path is built but not drawn
        if (set.U()) {
            linePath.reset();
            linePath.moveTo(x, y);
            linePath.lineTo(x, mViewPortHandler.n());
        }

        // Only this branch draws a line; the dot below is drawn whatever the flags are.
        if (set.V()) {
            linePath.reset();
            linePath.moveTo(mViewPortHandler.g(), y);
            linePath.lineTo(mViewPortHandler.h(), y);
            c.drawPath(linePath, mHighlightPaint);
        }
        // Draws the current dotBitmap, which after drawHighlighted is the dot for the last point
        // it drew.
        drawBitmapAt(c, x, y);
    }

    @Override
    protected void drawBitmapAt(Canvas c, float x, float y) {
        if (dotBitmap == null || dotBitmap.isRecycled()) {
            return;
        }
        // Centres the bitmap on the point; a 48-pixel bitmap at (100, 200) is drawn from (76,
        // 176).
        float left = x - dotBitmap.getWidth() / 2;
        float top = y - dotBitmap.getHeight() / 2;
        c.drawBitmap(dotBitmap, left, top, dotPaint);

    }

    /**
     * For each highlight, draws a coloured dot at every visible positive point in every data set.
     * It then draws one horizontal line at the topmost of those points. prevY of -1 means no point
     * yet. These locals are reset for each highlight.
     */
    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        l lineData = mChart.getLineData();
        List<f> dataSets = lineData.i();
        float prevX = 0;
        float prevY = -1;
        float prevXValue = 0;
        for (Highlight high : indices) {
            prevX = 0;
            prevY = -1;
            prevXValue = 0;
            for (f dataSet : dataSets) {
                if (dataSet == null || !dataSet.o())
                    continue;

                Entry e = dataSet.e(high.a());
                if (!isInBoundsX(e, dataSet))
                    continue;

                if (e.getY() <= 0) {//除去为零 或 负数的情况
                    continue;
                }

                com.github.mikephil.charting.g.g trans = mChart.a(dataSet.v());
                float x = e.getX();
                float y = e.getY();
                com.github.mikephil.charting.g.d pt = trans.b(x, y * mAnimator.a());

                high.a((float) pt.a, (float) pt.b);

                // Entries from the chart's factories are ColorEntry; empty slots have y of 0 and
                // are filtered out above before this cast.
                ColorEntry colorEntry = (ColorEntry) e;
                // Must precede drawBitmapAt, because it swaps dotBitmap to this colour.
                createColorDot(colorEntry.getColor());
                drawBitmapAt(c, (float) pt.a, (float) pt.b);


                prevX = (float) pt.a;
                // keep the topmost highlighted point
                float pointY = (float) pt.b;
                // Screen y grows downward, so the smaller value is higher. Example: systolic at 80
                // and then diastolic at 150 keep prevY at 80.
                if (prevY >= 0 && !(pointY < prevY)) {
                    pointY = prevY;
                }
                prevY = pointY;
                prevXValue = e.getY();
            }
            // prevXValue holds the last drawn point's reading, so it is above 0 exactly when at
            // least one point passed the filters.
            if (prevXValue > 0) {
                f set = lineData.a(high.f());
                drawHighlightLines(c, prevX, prevY, set);
            }
        }
    }

    /**
     * Keyed by ARGB colour and only added to here, so each distinct colour's bitmap is built once
     * and reused on later frames.
     */
    Map<Integer, Bitmap> bitmapCache = new HashMap<>();

    protected void createColorDot(int color) {

        if (bitmapCache.get(color) != null) {
            dotBitmap = bitmapCache.get(color);
            return;
        }

        // A white disc of radius dotSize/2 is drawn with a coloured disc of radius dotSize/3 on
        // top; at 48 pixels this leaves an 8-pixel white ring.
        float dotSize = Utils.a(16);
        int width = (int) dotSize;
        Bitmap dot = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dot);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        paint.setColor(Color.WHITE);
        canvas.drawCircle(dotSize / 2, dotSize / 2, dotSize / 2, paint);

        paint.setColor(color);
        canvas.drawCircle(dotSize / 2, dotSize / 2, dotSize / 3, paint);

        dotBitmap = dot;
        bitmapCache.put(color, dot);
    }

    @Override
    protected void d(Canvas canvas) {
        // Connectors are drawn after the inherited output, so they sit on top of it.
        super.d(canvas);

        Paint valueGapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valueGapPaint.setStyle(Paint.Style.FILL);
        valueGapPaint.setStrokeWidth(Utils.a(1f));

        l lineData = mChart.getLineData();
        List<f> dataSets = lineData.i();

        // Relies on the chart adding the systolic set first and the diastolic set second.
        f systolicSet = dataSets.get(0);
        f diastolicSet = dataSets.get(1);

        float size = Math.max(systolicSet.d(), systolicSet.e());

        // The loop bound is inclusive, so it visits range + 1 indices from mXBounds.min.
        int maxVisibleCount = mXBounds.range + mXBounds.min;
        float phaseY = mAnimator.a();
        float[] topPoints = {0f, 0f};
        com.github.mikephil.charting.g.g topTrans = mChart.a(systolicSet.v());
        float[] bottomPoints = {0f, 0f};
        com.github.mikephil.charting.g.g bottomTrans = mChart.a(diastolicSet.v());

        for (int k = mXBounds.min; k <= maxVisibleCount; k++) {

            Entry top = systolicSet.k(k);
            Entry bottom = diastolicSet.k(k);

            // Stops at the first index that lacks an entry in either set.
            if (top == null || bottom == null) {
                break;
            }

            topPoints[0] = top.getX();
            topPoints[1] = top.getY() * phaseY;

            bottomPoints[0] = bottom.getX();
            bottomPoints[1] = bottom.getY() * phaseY;


            topTrans.a(topPoints);
            bottomTrans.a(bottomPoints);

            // A point failing mViewPortHandler.h ends the loop, while points failing g or f are
            // only skipped. Only the systolic point is tested.
            if (!mViewPortHandler.h(topPoints[0])) {
                break;
            }

            // make sure the lines don't do shitty things outside
            // bounds
            if (!mViewPortHandler.g(topPoints[0])
                    || !mViewPortHandler.f(topPoints[1])) {
                continue;
            }

            // Each end is pulled in by size, so the connector starts below the systolic point and
            // stops above the diastolic one.
            float startPointX = topPoints[0];
            float startPointY = topPoints[1] + size;
            float endPointX = bottomPoints[0];
            float endPointY = bottomPoints[1] - size;

            // The connector takes the systolic entry's colour.
            valueGapPaint.setColor(((ColorEntry) top).getColor());
            canvas.drawLine(startPointX, startPointY, endPointX, endPointY, valueGapPaint);
        }
    }
}
