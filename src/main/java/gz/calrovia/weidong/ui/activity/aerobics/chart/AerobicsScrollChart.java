/*
 * Shared setup beneath AerobicsChart: configureChart reads colors from resources, sets offsets and
 * the x-axis look, and sizes the bottom label area from bottomOffset. getXaxisRenderer supplies
 * SleepValueLabelRenderer for the x labels. A subclass must call super.configureChart before its
 * own settings, as AerobicsChart does, or these values would overwrite its own.
 */
package gz.calrovia.weidong.ui.activity.aerobics.chart;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Utils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.chart.highlight2.SleepValueLabelRenderer;
import gz.calrovia.weidong.ui.chart.model.ChartXAxis;
import gz.calrovia.weidong.ui.chart.scrollchart.LineScrollChart;

/**
 * 有氧运动滚动折线图
 *
 */
public class AerobicsScrollChart extends LineScrollChart {
    protected int defaultHeight = 32;
    protected int tickSpacing = 5;
    protected int defaultTextSize = 14;
    protected int strokeWidth = 2;

    protected int dotRadius = 3;
    protected int barSpacing = 6;

    private int lineTextSize;
    private float lineWidth;
    protected int bottomOffset;
    private int axisTextSize;
    private int labelCount;
    protected int labelOffset;

    protected int smallTextSize = 12;

    private int gridDimColor;
    private int accentColor;
    private int gridLineColor;
    private int bgColor;
    private int textColor;
    private int labelColor;
    private int dimWhiteColor;

    public AerobicsScrollChart(Context context) {
        super(context);
    }

    public AerobicsScrollChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AerobicsScrollChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void configureChart() {
        // LineScrollChart's setup runs first, so the values below replace any it set.
        super.configureChart();
        lineTextSize = 13;
        lineWidth = 0.5f;

        axisTextSize = 13;
        labelCount = 16;
        bottomOffset = 32;
        accentColor = ContextCompat.getColor(getContext(), R.color.aerobics_blue);
        gridLineColor = ContextCompat.getColor(getContext(), R.color.white_55);
        bgColor = ContextCompat.getColor(getContext(), R.color.heart_chart_bg);
        textColor = ContextCompat.getColor(getContext(), R.color.heart_chart_text);
        dimWhiteColor = ContextCompat.getColor(getContext(), R.color.white_50);
        labelColor = ContextCompat.getColor(getContext(), R.color.white);
        gridDimColor = ContextCompat.getColor(getContext(), R.color.white_50);

        // Sides start at zero and the top at 20; AerobicsChart raises them after this returns.
        setMinOffset(0);
        setExtraLeftOffset(0);
        setExtraRightOffset(0);
        setExtraTopOffset(20);

        Paint p = new Paint();
        p.setTextSize(axisTextSize);
        p.setTypeface(CalroviaApplication.getDinCondMediumTypeface());
        // Integer arithmetic: half of bottomOffset minus half of what Utils.b returns for "0" with
        // the axis size and typeface; a return of 13 would give 16 - 6 = 10.
        labelOffset = bottomOffset / 2 - Utils.b(p, "0") / 2;
        YAxis left = getAxisLeft();
        left.a(false);
        left.d(false);
        left.b(false);

        getXAxis().e(true);
        getXAxis().d(true);
        getXAxis().a(false);
        getXAxis().setTypeface(CalroviaApplication.getDinCondMediumTypeface());
        getXAxis().g(labelCount);
        getXAxis().f(accentColor);
        getXAxis().d(textColor);
        getXAxis().g((float) axisTextSize);
        getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        getXAxis().b(false);
        getXAxis().f(0f);

        // The extra bottom offset and the value passed through Utils.a both come from
        // bottomOffset, so changing it moves both.
        setExtraBottomOffset(bottomOffset);
        getXAxis().h(Utils.a(bottomOffset));
        getXAxis().e(0xFFFFFFFF);
        getXAxis().g(true);
    }


    @Override
    public com.github.mikephil.charting.f.q getXaxisRenderer() {
        // The cast throws unless J holds a ChartXAxis; the renderer also receives this chart.
        return new SleepValueLabelRenderer(U, (ChartXAxis) J, r, this);
    }

}
