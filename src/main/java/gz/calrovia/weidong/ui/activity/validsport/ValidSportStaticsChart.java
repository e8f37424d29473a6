/*
 * Draws a bar chart of per-index values and overlays a star-shaped marker on each bar whose value
 * reaches its goal, plus a vertical stroke for a selected entry whose value is zero or below.
 * setChartData builds one entry per array element, stores the goals, sets the left axis maximum to
 * 1.2 times the largest value (150 when none is positive) and adds limit lines at half and at all
 * of that maximum. onDraw lets the parent draw first, then drawBars paints the markers over it,
 * then the indicator is drawn for the entry passed to setDrawIndicatorIndex. drawBars reads goals
 * by the same index as entries.
 */
package gz.calrovia.weidong.ui.activity.validsport;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.f.t;
import com.github.mikephil.charting.g.i;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.chart.colorbar.ColorBarChart;
import gz.calrovia.weidong.ui.chart.heart.HeartLimitRendererTop;
import gz.calrovia.weidong.ui.chart.model.ChartLimitLine;

import java.util.ArrayList;
import java.util.List;

public class ValidSportStaticsChart extends ColorBarChart {
    private Paint barPaint = new Paint();
    List<BarEntry> entries;
    int[] goals;
    float offset = i.a(5.0F);
    float baselineY;
    private Paint indicatorPaint = new Paint();
    private TextPaint textPaint;
    private String noDataText, goText;
    private int labelPadding;

    public ValidSportStaticsChart(Context context) {
        super(context);
    }

    public ValidSportStaticsChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ValidSportStaticsChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // 当前选中的表格条目
    private BarEntry indicatedEntry = null;

    /**
     * Runs the parent setup first, then sets the extra offsets around the plot and prepares the
     * text paint, the two strings and labelPadding, which are assigned only here.
     */
    @Override
    protected void B()
    {
        super.B();
        setExtraLeftOffset(25f);
        setExtraTopOffset(50f);
        setExtraRightOffset(5f);
        setExtraBottomOffset(5f);
        textPaint = new TextPaint();
        textPaint.setColor(ContextCompat.getColor(getContext(), R.color.white_30));
        noDataText = getContext().getString(R.string.today_unrecorded_no_data);
        goText = getContext().getString(R.string.today_unrecorded_go);
        labelPadding = (int) i.a(10.0F);
        textPaint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // The parent draws first so the goal markers and indicator land on top of the bars.
        super.onDraw(canvas);
        drawBars(canvas);
        // With no selection only the goal markers are drawn.
        if (indicatedEntry == null) {
            return;
        }
        baselineY = U.n();
        //draw indicator
        float cx = getEntryXPosition(indicatedEntry);
        float indicatorOffset = offset;

        // The indicator is drawn only for an entry at zero or below: a stroke as wide as the
        // entry's RectF, running from just above baselineY down to half the view height.
        if (indicatedEntry.getY() <= 0) {

            indicatorPaint.setColor(Color.parseColor("#4C829B"));
            indicatorPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            // Shadow layers on shapes render under the software layer type that setChartData sets.
            indicatorPaint.setShadowLayer(10f, -3f, 2f, Color.parseColor("#11000000"));

            RectF rectF = a(indicatedEntry);
            indicatorPaint.setStrokeWidth(rectF.width());
            canvas.drawLine(cx, baselineY - i.a(5.0F), cx, getHeight() / 2, indicatorPaint);
        }
    }

    /**
     * Does nothing until setChartData has built entries; goals[index] must exist for every entry,
     * and an entry exactly equal to its goal still gets a marker.
     */
    private void drawBars(Canvas canvas) {
        if (entries == null) return;
        barPaint.setColor(getColor3(R.color.validsport_bg));
        barPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        for (int index = 0; index < entries.size(); index++) {
            BarEntry entry = entries.get(index);
            int goal = goals[index];
            if (entry.getY() < goal) continue;

            RectF rectF = a(entry);
            float width = rectF.right - rectF.left;
            float cx = rectF.left + (rectF.right - rectF.left) / 2;
            // Screen y grows downward, so the star's apex sits slightly below the bar's top edge.
            float cy = rectF.top + i.a(2.0F);
            // The marker is wider than the bar: a 30-wide bar gives radius 20.
            int radius = (int) (width / 1.5f);
            Path path = createBubblePath(cx, cy, radius);
            canvas.drawPath(path, barPaint);
        }
    }

    /**
     * Builds a five-pointed star with its apex at (cx, cy), visiting the points in crossing order.
     * For radius 20 the lower corners lie about 6.18 either side of cx and 19.02 below cy. The
     * side points lie 10 either side and about 7.27 below, since sqrt(12.36² − 10²) ≈ 7.27.
     */
    public static Path createBubblePath(float cx, float cy, int radius) {

        //左下角坐标
        float vertice2_x = (float) (cx - radius * Math.sin(Math.toRadians(18)));
        float vertice2_y = (float) (cy + radius * Math.cos(Math.toRadians(18)));

        //右下角坐标
        float vertice5_x = (float) (cx + radius * Math.sin(Math.toRadians(18)));
        float vertice5_y = vertice2_y;

        //左缺口
        float vertice3_x = cx - radius / 2;
        float vertice3_y = (float) (cy + Math.sqrt(Math.pow(vertice5_x - vertice2_x, 2) - Math.pow(radius / 2, 2)));

        //右缺口
        float vertice4_x = cx + radius / 2;
        float vertice4_y = vertice3_y;

        //五边形的顶点坐标
        float pentagonVertice[] = {cx, cy, vertice2_x, vertice2_y, vertice4_x, vertice4_y,
                vertice3_x, vertice3_y, vertice5_x, vertice5_y, cx, cy
        };

        Path path = new Path();
        path.moveTo(pentagonVertice[0], pentagonVertice[1]);
        // The loop starts at index 0, so the first lineTo repeats the moveTo point; the last pair,
        // index 10, closes the outline back at the apex.
        for (int i = 0; i < pentagonVertice.length - 1; i += 2) {
            path.lineTo(pentagonVertice[i], pentagonVertice[i + 1]);
        }
        return path;
    }

    /**
     * 选中的表格条目
     *
     * @param barEntry
     */
    public void setDrawIndicatorIndex(BarEntry barEntry) {
        this.indicatedEntry = barEntry;
    }

    /**
     * targets is stored before the null check, so goals changes even when the chart is cleared.
     * With null validsports, entries becomes null and drawBars then draws nothing.
     */
    public void setChartData(int[] validsports, int[] targets, boolean[] arrows) {
        this.goals = targets;
        if (validsports == null) {
            entries = null;
            s();
            return;
        }
        getAppBarChartRenderer().a(true);
        getAppBarLineChartTouchListener().a(false);
        // The software layer is needed for the indicator's shadow layer in onDraw.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        int barColor = ContextCompat.getColor(getContext(), R.color.validsport_chart);

        entries = new ArrayList();
        float maxValidsport = 0f;
        // Each value becomes an entry at x = its index, with the index also stored as the entry's
        // data.
        for (int i = 0; i < validsports.length; i++) {
            float chartValue = (float) validsports[i];
            BarEntry barEntry = new BarEntry(i, chartValue);
            barEntry.setData(i);
            entries.add(barEntry);

            if (chartValue > maxValidsport) maxValidsport = chartValue;
        }
        // A largest value of 50 gives an axis maximum of 60; all zeros or negatives give 150.
        float maxValue = maxValidsport <= 0 ? 150f : maxValidsport * 1.2f;
        BarDataSet barDataSet = new BarDataSet(entries, "");
        barDataSet.b(0);
        BarData data = new BarData(barDataSet);
        data.a(0.7f);
        barDataSet.b(2.f);
        barDataSet.b(false);
        barDataSet.d(barColor);
        barDataSet.b(Color.WHITE);
        barDataSet.a(255);
        YAxis yAxis = getAxisLeft();
        yAxis.a(false);
        yAxis.c(0.0F);
        yAxis.d(false);
        yAxis.b(false);
        yAxis.a(CalroviaApplication.getDinCondMediumTypeface());
        applyAxisLimits(yAxis, maxValue);
        yAxis.d(maxValue);
        yAxis.e(false);
        setFitBars(true);
        setData(data);
        postInvalidate();
    }

    /**
     * The maximum is truncated to an int before the lines are placed: 62.4 yields lines at 62 and
     * 31.
     */
    private void applyAxisLimits(YAxis yAxis, float maxValue) {
        if (maxValue <= 0) {
            return;
        }
        ChartLimitLine limitLine;
        getAxisLeft().m();

        float maximumValueFloat = asFloat((int) maxValue);
        float thirdValueFloat = asFloat((int) (0.5f * maximumValueFloat));

        limitLine = new ChartLimitLine(thirdValueFloat, formatLabel(thirdValueFloat));
        styleLimitLine(limitLine);
        yAxis.a(limitLine);

        limitLine = new ChartLimitLine(maximumValueFloat, formatLabel(maximumValueFloat));
        styleLimitLine(limitLine);
        yAxis.a(limitLine);
    }

    /**
     * Truncates toward zero, so 31.9 is labelled "31".
     */
    public String formatLabel(float value) {
        int intValue = (int) value;
        return String.valueOf(intValue);
    }

    protected float asFloat(int value) {
        return (float) value;
    }

    @Override
    public boolean m() {
        return false;
    }

    @Override
    public t getYAxisRenderer() {
        return new HeartLimitRendererTop<>(U, n, r, this);
    }

    /**
     * The line is drawn in white_10 and its label in white_60 with the DIN typeface, placed at the
     * left centre.
     */
    protected void styleLimitLine(LimitLine line) {
        line.c(5.0f);
        line.d(0f);
        line.f(-5f);
        line.a(1.0f);
        line.a(ContextCompat.getColor(getContext(), R.color.white_10));
        line.e(true);
        line.a(LimitLine.LimitLabelPosition.LEFT_CENTER);
        line.a(CalroviaApplication.getDinCondMediumTypeface());
        line.d(ContextCompat.getColor(getContext(), R.color.white_60));
        line.g(14.0f);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean l() {
        return false;
    }
}
