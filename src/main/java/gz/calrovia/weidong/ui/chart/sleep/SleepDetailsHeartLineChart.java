/*
 * Draws a sleep heart-rate line chart that hands its touches to a linked SleepDetailsTimeBarChart
 * when one is set. setData keeps the last data so animateIn can set it again; animateIn clears
 * showLowHigMarker and sets it back after 1000 ms. After the normal draw, draw overlays a heart
 * icon and a value label at lowIndex and highIndex. It does so only while no value is highlighted,
 * labels are not hidden, entries is non-empty and highIndex is not -1.
 */
package gz.calrovia.weidong.ui.chart.sleep;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.c.d;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.l;
import com.github.mikephil.charting.f.j;
import com.github.mikephil.charting.g.i;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.calrovia.common.util.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.chart.colorline.ColorLineChart;
import gz.calrovia.weidong.ui.chart.colorline.ColorLineRenderer;
import gz.calrovia.weidong.ui.chart.marker.SleepDayHeartLineMarkerView;
import gz.calrovia.weidong.ui.chart.highlight2.SmoothLineRenderer;
import gz.calrovia.weidong.ui.chart.touch.ChartSwipeTouchListener;
import gz.calrovia.weidong.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class SleepDetailsHeartLineChart extends ColorLineChart {

    SleepDetailsTimeBarChart binChart;
    int lowThreshold;
    int highThreshold;
    public boolean labelsHidden = false;
    private int highIndex = -1;
    private int lowIndex = -1;
    public List<Entry> entries = new ArrayList<Entry>();
    private Paint linePaint = new Paint();
    protected RectF bounds = new RectF();
    int smallPadding = DisplayUtils.dpToPx(2.5f);
    TextPaint labelPaint;
    private int labelOffset = DisplayUtils.dpToPx(3);
    private int markerGap = DisplayUtils.dpToPx(4);
    private int markerSize = DisplayUtils.dpToPx(6);
    private int iconGap = DisplayUtils.dpToPx(3);
    private int fixedWidth = DisplayUtils.dpToPx(95);
    private int minHeight = DisplayUtils.dpToPx(25);
    RectF rectBuffer = new RectF();
    Path path = new Path();
    private Paint fillPaint;
    private Paint strokePaint;
    private l lineData;

    private SleepDayHeartLineMarkerView marker;

    public SleepDetailsHeartLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        k_2 = 0;
    }

    public SleepDetailsHeartLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SleepDetailsHeartLineChart(Context context) {
        super(context);
    }

    /**
     * Redraws at once so the low and high labels appear or vanish without new data.
     */
    public void setLabelsHidden(boolean labelsHidden) {
        this.labelsHidden = labelsHidden;
        invalidate();
    }

    @Override
    protected void B() {
        super.B();
        setDrawGridBackground(false);
        setDescription("");
        setNoDataText("");
        setNoDataTextColor(Color.WHITE);
        setTouchEnabled(true);
        setDragEnabled(false);
        setScaleEnabled(false);
        setDoubleTapToZoomEnabled(false);
        getLegend().e(false);
        getAxisRight().e(false);
        YAxis yAxis = getAxisLeft();
        yAxis.e(false);
        getXAxis().e(false);
        setTouchEnabled(true);
        setExtraLeftOffset(20);
        setExtraRightOffset(20);
        setExtraTopOffset(60);
        setExtraBottomOffset(0);
        marker = new SleepDayHeartLineMarkerView(getContext(), this);
        setMarker(marker);
        fillPaint = new Paint();
        labelPaint = new TextPaint();
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(DisplayUtils.dpToPx(2));
        labelPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);
        fillPaint.setAntiAlias(true);
        labelPaint.setColor(getResColor(R.color.color_sleep_line_middle));
    }

    @Override
    protected ChartTouchListener D() {
        return new ChartSwipeTouchListener(this, U.q(), 5);
    }

    public void setBinChart(SleepDetailsTimeBarChart binChart) {
        this.binChart = binChart;
    }

    /**
     * With a linked bar chart, this chart's own touch handling is bypassed and the bar chart's
     * result is returned.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (binChart != null) {
            return binChart.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    private boolean showLowHigMarker = false;

    /**
     * Remembers the data so animateIn can set it again; after a null here, animateIn stops right
     * after s().
     */
    @Override
    public void setData(l data) {
        lineData = data;
        super.setData(data);
    }

    /**
     * The delay matches the 1000 passed with the easing. Calling again within that second leaves
     * the earlier runnable pending, so the flag can turn on before the newer 1000 ms have passed.
     */
    public void animateIn() {
        s();
        if (lineData == null) return;
        showLowHigMarker = false;
        setData(lineData);
        a(1000, Easing.EasingOption.EaseInOutQuart);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showLowHigMarker = true;
                postInvalidate();
            }
        }, 1000);
    }

    public void setShowLowHigMaker(boolean showLowHigMarker) {
        this.showLowHigMarker = showLowHigMarker;
        postInvalidate();
    }

    @Override
    protected j getLineChartRenderer() {
        SmoothLineRenderer renderer = new ColorLineRenderer(this, V, U);
        if (colorConfig != null) {
            renderer.setColorConfig(colorConfig);
        }
        return renderer;
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
    }

    @Override
    public void draw(Canvas c) {
        super.draw(c);
        d[] cds = getHighlighted();
        if (cds != null && cds.length > 0) return;
        if (!labelsHidden && entries.size() > 0 && highIndex != -1) {
            // Writes lowIndex and lowThreshold into aw, passes aw through a(LEFT).a and reads the
            // result back as the label position; the y comes from the threshold, not from the
            // entry's value.
            aw[0] = lowIndex;
            aw[1] = lowThreshold;
            a(YAxis.AxisDependency.LEFT).a(aw);
            float lowX = aw[0];
            float lowY = aw[1];
            drawValueLabel(c, lowX, lowY, lowIndex, false);

            aw[0] = highIndex;
            aw[1] = highThreshold;
            a(YAxis.AxisDependency.LEFT).a(aw);
            float higX = aw[0];
            float higY = aw[1];

            // When both pairs land on the same spot, only the low label is drawn.
            if (higX != lowX || higY != lowY) {
                drawValueLabel(c, higX, higY, highIndex, true);
            }
        }
    }

    /**
     * Draws nothing unless the entry's data is a Number. The number only decides whether the label
     * sits above or below the point, while the text is String.valueOf(obj), so a Float of 72.5
     * shows "72.5".
     */
    private void drawValueLabel(Canvas c, float valX, float valY, int index, boolean isHign) {
        Object obj = entries.get(index).getData();
        if (obj == null) return;
        if (obj instanceof Number) {
            int num = ((Number) obj).intValue();
            int textH = CommonUtils.dp2px(getContext(), 12);
            int iconW = CommonUtils.dp2px(getContext(), 14);
            labelPaint.setTextSize(i.b(14));
            labelPaint.setTypeface(CalroviaApplication.getMainCircleTypeface());
            labelPaint.setTextAlign(Paint.Align.RIGHT);
            String numStr = String.valueOf(obj);
            int w = i.a(labelPaint, numStr);
            // gap centers the icon-plus-text group on valX: with w at 30 px and iconW at 42 px (14
            // dp at 3x density), gap is 36, so x starts at valX - 36. x is then held at U.g() on
            // the left, or moved so the group ends U.g() before the right edge when valX + 2w
            // passes it.
            int gap = (w + iconW) / 2;
            float x = valX - gap;
            if (x <= U.g()) {//left
                x = U.g();
            } else if (valX + w * 2 > getWidth() - U.g()) {
                x = getWidth() - w - iconW - U.g();
            }
            float y = 0;
            // Values at or above lowThreshold sit above the point, offset by labelOffset plus one
            // text height; lower values sit below it by labelOffset plus 1.5 text heights. The
            // high label is then raised 2 dp and the low label lowered 6 dp.
            y = num >= lowThreshold ? valY - labelOffset - textH : valY + labelOffset + textH + textH / 2;
            if (isHign) {
                y -= CommonUtils.dp2px(getContext(), 2);
            } else {
                y += CommonUtils.dp2px(getContext(), 6);
            }

            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icn_heart);
            float iconW2 = CommonUtils.dp2px(getContext(), 13);

            // The 13 dp square icon's bottom edge rests on y, with its left edge at x.
            float icon_y = y - iconW2;

            c.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new RectF(x, icon_y, x + iconW2, icon_y + iconW2), labelPaint);

            // The text is right-aligned, so x moves to the group's right end, about x + w + iconW
            // - 1 dp, which puts the text just after the icon.
            x += gap * 2 - DisplayUtils.dpToPx(1);
            int heightAdjustment = i.b(labelPaint, numStr) / 2 - textH / 2;
            c.drawText(numStr, x, y + heightAdjustment, labelPaint);
        }
    }
}
