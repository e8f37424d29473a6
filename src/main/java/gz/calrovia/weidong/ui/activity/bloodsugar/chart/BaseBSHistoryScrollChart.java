/*
 * Sets up the shared look of the blood sugar history scroll charts. configureChart fills colors
 * and sizes from resources and constants, zeroes the side offsets, and turns off the parts of the
 * left Y axis set by its three boolean calls. It also places multiline X labels along the bottom.
 * Subclasses call super.configureChart() first and then overwrite the offsets they need, and
 * getXaxisRenderer supplies a label renderer built from the chart's own X axis.
 */
package gz.calrovia.weidong.ui.activity.bloodsugar.chart;

import android.content.Context;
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

/**
 * 血糖历史图表的基类，配置边距、Y轴和X轴
 */
public class BaseBSHistoryScrollChart extends LineScrollChart {
    private int primaryColor;
    private int textColor;
    private int gridColor;
    private int highlightColor;
    private int highlightTextColor;
    private int chartBgColor;
    protected int defaultSpacing = 32;
    protected int labelSpacing;   //X轴label所占空间
    protected int defaultLabelCount = 5;

    private int labelCount;
    protected int defaultTextSize = 14;
    private int axisTextSize;     // X轴label的字体大小
    protected int defaultLineWidth = 2;
    private float axisLineWidth;
    protected int defaultPadding = 3;
    private int markerTextSize;
    protected int defaultGap = 6;
    protected int labelOffset;    //Y轴文字的偏移值
    protected int defaultMargin = 12;
    private int secondaryTextColor;


    public BaseBSHistoryScrollChart(Context context) {
        super(context);
    }

    public BaseBSHistoryScrollChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseBSHistoryScrollChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void configureChart() {
        super.configureChart();
        // These sizes and the colors below are set only here, not at declaration, so they hold
        // their values only after configureChart has run.
        markerTextSize = 13;
        axisLineWidth = 0.5f;
        axisTextSize = 13;
        labelCount = 16;
        labelSpacing = 32;
        primaryColor = ContextCompat.getColor(getContext(), (R.color.bs_blue));
        highlightTextColor = ContextCompat.getColor(getContext(), (R.color.white_55));
        chartBgColor = ContextCompat.getColor(getContext(), (R.color.heart_chart_bg));
        textColor = ContextCompat.getColor(getContext(), (R.color.heart_chart_text));
        gridColor = ContextCompat.getColor(getContext(), (R.color.white_50));
        highlightColor = ContextCompat.getColor(getContext(), (R.color.white));
        secondaryTextColor = ContextCompat.getColor(getContext(), (R.color.white_50));

        //配置Chart的边距
        setMinOffset(0f);
        setExtraLeftOffset(0f);
        setExtraRightOffset(0f);
        setExtraTopOffset(20f);

        //配置左侧Y轴
        Paint paint = new Paint();
        // The paint takes axisTextSize, so this must follow its assignment above; the measurement
        // of "0" below depends on it.
        paint.setTextSize(axisTextSize);
        paint.setTypeface(CalroviaApplication.getDinCondMediumTypeface());
        //字符居中偏移量
        labelOffset = labelSpacing / 2 - Utils.b(paint, "0") / 2;
        YAxis yAxisLeft = getAxisLeft();
        yAxisLeft.a(false);
        yAxisLeft.d(false);
        yAxisLeft.b(false);

        //配置X轴
        getXAxis().e(true);
        getXAxis().d(true);
        getXAxis().a(false);
        getXAxis().setTypeface(CalroviaApplication.getDinCondMediumTypeface());
        // The value held in labelCount, 16, is what gets passed here as the label padding.
        getXAxis().setLabelPadding(labelCount);
        getXAxis().setLabelColor(primaryColor);
        getXAxis().d(textColor);
        getXAxis().g((float) axisTextSize);
        getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);    //指定X轴放置在底部
        getXAxis().b(false);
        getXAxis().f(0f);
        // Reserves the same 32 as labelSpacing at the bottom; subclasses such as the history chart
        // replace this offset after calling super.
        setExtraBottomOffset(labelSpacing);//使用label空间作为下部extraOffset
        getXAxis().setLabelSpacing(Utils.a(labelSpacing));
        getXAxis().setLabelCount(-1);
        getXAxis().setMultiLine(true);
    }


    @Override
    public q getXaxisRenderer() {
        // The cast requires the chart's X axis field J to be a ChartXAxis; any other type throws
        // ClassCastException when the renderer is requested.
        return new SleepValueLabelRenderer(U, (ChartXAxis) J, r,
                this);
    }
}
