/*
 * Shared base for the blood pressure history scroll charts. configureChart loads sizes and colors
 * from resources, sets the chart offsets and configures the left and x axes. getXaxisRenderer
 * supplies a SleepValueLabelRenderer for the x axis. createHighlightBitmap paints a two-layer
 * white dot into highlightBitmap for subclasses to pass to their renderers. BPHistoryChart
 * overrides configureChart and calls super first, then replaces some of these offsets.
 */
package gz.calrovia.weidong.ui.activity.bloodpressure.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.f.q;
import com.github.mikephil.charting.utils.Utils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.chart.highlight2.SleepValueLabelRenderer;
import gz.calrovia.weidong.ui.chart.model.ChartXAxis;
import gz.calrovia.weidong.ui.chart.scrollchart.LineScrollChart;

public class BaseBPHistoryScrollChart extends LineScrollChart {

    /**
     * configureChart sets this to 32, uses it as the extra bottom offset and derives labelOffsetY
     * from it.
     */
    protected int chartHeight;

    protected int defaultChartHeight = 32;

    protected int spacingSmall = 5;
    protected int spacingMedium = 14;
    protected int strokeSmall = 2;
    protected int strokeMedium = 3;
    protected int paddingSmall = 6;
    protected int paddingMedium = 12;

    private int labelTextSize;
    private int axisTextSize;
    private int xAxisTextSize;

    private int lineColor;

    private int gridColor;
    protected int labelOffsetY;
    private int axisLabelBgColor;
    private int markerColor;

    private int axisLineColor;
    private int whiteColor;

    private float lineWidth;

    private int labelTextColor;

    public BaseBPHistoryScrollChart(Context context)
    {
        super(context);
    }

    public BaseBPHistoryScrollChart(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public BaseBPHistoryScrollChart(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void configureChart()
    {
        super.configureChart();

        labelTextSize = 13;
        lineWidth = 0.5f;
        axisTextSize = 13;
        xAxisTextSize = 16;
        chartHeight = 32;
        lineColor = ContextCompat.getColor(getContext(), R.color.bp_blue);
        gridColor = ContextCompat.getColor(getContext(), R.color.white_55);
        axisLabelBgColor = ContextCompat.getColor(getContext(), R.color.heart_chart_bg);
        markerColor = ContextCompat.getColor(getContext(), R.color.heart_chart_text);
        axisLineColor = ContextCompat.getColor(getContext(), R.color.white_50);
        whiteColor = ContextCompat.getColor(getContext(), R.color.white);
        labelTextColor = ContextCompat.getColor(getContext(), R.color.white_50);

        this.setMinOffset(0);
        this.setExtraLeftOffset(0);
        this.setExtraRightOffset(0);
        this.setExtraTopOffset(30);

        Paint textPaint = new Paint();
        textPaint.setTextSize(axisTextSize);
        textPaint.setTypeface(CalroviaApplication.getDinCondMediumTypeface());
        // Integer arithmetic: with chartHeight 32 and a measured 11 for "0", labelOffsetY is 16 -
        // 5 = 11, so odd measurements lose half a unit.
        labelOffsetY = chartHeight / 2 - Utils.b(textPaint, "0") / 2;

        YAxis leftAxis = this.getAxisLeft();
        leftAxis.a(false);
        leftAxis.d(false);
        leftAxis.b(false);


        XAxis xAxis = this.getXAxis();
        xAxis.e(true);
        xAxis.d(true);
        xAxis.a(false);
        xAxis.a(CalroviaApplication.getDinCondMediumTypeface());
        xAxis.g(xAxisTextSize);
        xAxis.f(lineColor);
        xAxis.d(markerColor);
        xAxis.g((float) axisTextSize);
        xAxis.a(XAxis.XAxisPosition.BOTTOM);
        xAxis.b(false);
        xAxis.f(0f);
        // Subclasses may replace this bottom offset; BPHistoryChart sets 50 after calling super.
        this.setExtraBottomOffset(chartHeight);
        xAxis.h(Utils.a(chartHeight));
        xAxis.e(0xFFFFFFFF);
        xAxis.g(true);
    }

    @Override
    public q getXaxisRenderer() {
        return new SleepValueLabelRenderer(U,
                (ChartXAxis) J, r, this);
    }

    /**
     * Filled by createHighlightBitmap; it stays null until a subclass calls that method.
     */
    protected Bitmap highlightBitmap;
    protected void createHighlightBitmap()
    {
        // The bitmap is a square whose side is Utils.a(14), truncated to int. It holds a
        // translucent outer disc (alpha 88 of 255) and an opaque inner disc of radius size/3.5; a
        // side of 42 would give radii 21 and 12.
        float size_ = 14;
        float size = Utils.a(size_);
        // This local shadows the field until the last line stores it.
        Bitmap highlightBitmap = Bitmap.createBitmap((int)size, (int)size, Bitmap.Config.ARGB_8888);
        Canvas highlightCanvas = new Canvas(highlightBitmap);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(0xFFFFFFFF);
        paint.setAlpha(88);
        highlightCanvas.drawCircle(size/2f, size/2f, size/2f, paint);
        paint.setAlpha(255);
        highlightCanvas.drawCircle(size/2f, size/2f, size/3.5f, paint);
        this.highlightBitmap = highlightBitmap;
    }

}
