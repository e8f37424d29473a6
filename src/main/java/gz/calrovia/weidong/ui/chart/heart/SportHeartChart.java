/*
 * Draws a line chart with a hatched target band, a warning line and a tip label. setChartData
 * checks its inputs and, in dataMode 0, stretches values inside the band by a factor of two. It
 * then stores the data, axis and band bounds in shared fields and builds the data set, its colours
 * and three limit lines. onDraw hatches the band, draws the warning line, lets the base chart
 * draw, then writes the tip text from setTip inside the band. scaleValue and unscaleValue convert
 * between plotted and original units, and isDataVisible both tests and narrows the band, so
 * nothing extra is drawn until setChartData has run.
 */
package gz.calrovia.weidong.ui.chart.heart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.l;
import com.github.mikephil.charting.f.t;
import com.github.mikephil.charting.g.i;
import com.calrovia.common.Logger;
import com.calrovia.common.util.DensityUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.chart.colorline.ColorLineChart;
import gz.calrovia.weidong.ui.chart.colorline.ColorLineDataSet;
import gz.calrovia.weidong.ui.chart.gradient.GradientBuilder;
import gz.calrovia.weidong.ui.chart.marker.SportHeartMarkerView;
import gz.calrovia.weidong.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class SportHeartChart extends ColorLineChart {
    /**
     * axisMin and axisMax are the Y-axis limits: the smallest and largest positive sample, each
     * moved out by 3. dataMin and dataMax are those samples themselves, 0 when no sample is
     * positive.
     */
    public float axisMin;
    public float dataMin;
    public float dataMax;
    public float axisMax;
    private SportHeartMarkerView marker;
    /**
     * Only index 1 is ever written, so only the y result read back from it is used.
     */
    private float[] pointBuffer = new float[2];
    private Paint linePaint = new Paint();
    /**
     * Colour of the diagonal hatching, set together with tipText by setTip.
     */
    private int lineColor;
    /**
     * Band bounds in the same units as the plotted values; isDataVisible narrows them to the axis
     * limits.
     */
    private float rangeMin;
    private float rangeMax;
    private TextPaint textPaint = new TextPaint();
    private String tipText;
    /**
     * Value marked by the warning line, stored in scaled units when valueScaled is true; 0 means
     * no warning.
     */
    private float currentValue;
    private RectF clipRect = new RectF();
    private Paint axisPaint = new Paint();
    /**
     * True only after setChartData ran with dataMode 0; scaleValue and unscaleValue return their
     * input unchanged while it is false.
     */
    private boolean valueScaled;
    private List<String> xLabels;

    public SportHeartChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SportHeartChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SportHeartChart(Context context) {
        super(context);
    }

    @Override
    protected void B() {
        super.B();
        getAxisLeft().g(14f);
        setExtraLeftOffset(40f);
        setExtraRightOffset(5f);
        setExtraBottomOffset(10f);
        setExtraTopOffset(25f);
        setExtraRightOffset(20);
        {
            getAxisLeft().a(CalroviaApplication.getDinCondMediumTypeface());
            getAxisLeft().d(b(R.color.heart_chart_left_text_color));
        }
        getXAxis().e(false);


        marker = new SportHeartMarkerView(getContext(), this);
        setMarker(marker);

        warnTips = getContext().getString(R.string.heart_warn_tips);
        // Horizontal distance between successive hatch lines in onDraw.
        dashStep = DensityUtils.dp2px(5f);
    }

    /**
     * drawWarnLine runs after the base a(Canvas), so the warning line lands on top of whatever
     * that step paints.
     */
    @Override
    protected void a(Canvas c) {
        super.a(c);
        drawWarnLine(c);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // These stay 0 when the data is hidden; they are read only inside isDataVisible branches.
        float topPos = 0;
        float bottomPos = 0;

        // isDataVisible also clamps rangeMin and rangeMax to the axis limits, so the band handled
        // below never reaches past them.
        if (isDataVisible()) {
            // draw the covered value

            pointBuffer[1] = this.rangeMax;
            // The buffer goes through the object returned for the LEFT axis, and its y slot is
            // read back and used as a canvas y. The same happens for rangeMin just below.
            a(YAxis.AxisDependency.LEFT).a(pointBuffer);
            topPos = pointBuffer[1];

            pointBuffer[1] = this.rangeMin;
            a(YAxis.AxisDependency.LEFT).a(pointBuffer);
            bottomPos = pointBuffer[1];

            // The clip spans the band vertically and U.g() to U.h() horizontally, so every hatch
            // line is cut to the band.
            clipRect.set(U.g(), topPos, U.h(), bottomPos);
            linePaint.setColor(lineColor);
            linePaint.setStyle(Paint.Style.FILL);
            linePaint.setStrokeWidth(DensityUtils.dp2px(1f));

            // Using the band height as the horizontal run makes every hatch line a 45-degree
            // diagonal.
            float height = (bottomPos - topPos);
            float angleTanWidth = height;

            // save and restore confine the clip to the hatching, so the warning line and the base
            // chart drawing are not clipped.
            canvas.save();
            {
                canvas.clipRect(clipRect);


                // Starting 1.5 band heights left of U.g() lets lines that begin outside the clip
                // still cover its left edge. For example, U.g() 40, stroke 3 px and height 60 give
                // (int)(40 + 1.5 - 90) = -48.
                int drawLeft = (int) (U.g() + linePaint.getStrokeWidth() / 2f - 3f / 2f * angleTanWidth);

                while (drawLeft < U.o()) {
                    canvas.drawLine(drawLeft, topPos,
                            drawLeft + angleTanWidth, bottomPos,
                            linePaint);

                    // The sum is cast back to int on each pass, so any fraction of dashStep is
                    // dropped at every step.
                    drawLeft = (int) (drawLeft + dashStep);
                }
            }
            canvas.restore();
        }

        // Drawn before super.onDraw, so the chart drawn afterwards paints over the warning line
        // where they overlap.
        drawWarnLine(canvas);
        super.onDraw(canvas);

        // The tip uses topPos and bottomPos from the first branch; the earlier call has already
        // clamped the band, so this check gives the same answer.
        if (isDataVisible()) {
            if (!TextUtils.isEmpty(tipText)) {
                //draw the tips
                textPaint.setColor(Color.WHITE);
                textPaint.setAntiAlias(true);
                textPaint.setTextSize(DisplayUtils.sp2px(getContext(), 12f));
                textPaint.setFakeBoldText(true);

                int textWidth = i.a(textPaint, tipText);
                int textHeight = i.b(textPaint, tipText);

                // Right-aligns the text 5 dp inside the U.h() edge.
                float left = this.U.h() - DensityUtils.dp2px(5f) - textWidth;
                // Baseline that centres the text vertically in the band: top 100, bottom 200 and
                // text height 20 give 200 - 50 + 10 = 160.
                float y = bottomPos - (bottomPos - topPos) / 2.0f + textHeight / 2;
                canvas.drawText(tipText, left, y, textPaint);
            }
        }
    }

    private float dashStep;

    private void drawWarnLine(Canvas canvas) {
        //draw warning dash line
        if (z() && u()) {
            {
                // The line is drawn only when currentValue is set and lies inside the axis limits.
                // currentValue goes through the same LEFT-axis object as the band, so posY shares
                // their canvas coordinates.
                if (isCurrentInRange()) {
                    pointBuffer[1] = currentValue;
                    a(YAxis.AxisDependency.LEFT).a(pointBuffer);
                    float posY = pointBuffer[1];

                    // Stroke width and colour are reset here because onDraw sets linePaint to the
                    // hatch colour first.
                    linePaint.setStrokeWidth(DensityUtils.dp2px(1f));
                    linePaint.setColor(ContextCompat.getColor(getContext(), R.color.heart_warn_line));
                    canvas.drawLine(U.g(), posY, U.h(), posY, linePaint);

                    // Dashed vertical from the warning line to highY, which is used as a raw
                    // canvas y. drawDashedLine leaves linePaint in STROKE style.
                    drawDashedLine(U.h(), posY, U.h(), highY, linePaint, canvas);
                }
            }
        }
    }

    /**
     * Draws a straight path between the two points with 2 dp dashes and 1 dp gaps, starting 1 dp
     * into the pattern.
     */
    private void drawDashedLine(float x1, float y1, float x2, float y2, Paint paint, Canvas canvas) {
        DashPathEffect effects = new DashPathEffect(new float[]{DensityUtils.dp2px(2f), DensityUtils.dp2px(1f)}, DensityUtils.dp2px(1f));
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setPathEffect(effects);
        Path path = new Path();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        canvas.drawPath(path, paint);
        // Clearing the effect keeps later lines drawn with this paint solid; anti-aliasing stays
        // switched on.
        paint.setPathEffect(null);
    }

    private String warnTips;

    /**
     * postInvalidate requests a redraw and can be called off the UI thread. The tip appears only
     * while isDataVisible holds.
     */
    public void setTip(String text, int color) {
        tipText = text;
        lineColor = color;
        postInvalidate();
    }

    /**
     * Zero in either axis limit or in currentValue counts as unset and gives false. Otherwise the
     * bounds are inclusive, so a value equal to axisMin or axisMax is in range.
     */
    public boolean isCurrentInRange() {
        if (axisMin == 0 || axisMax == 0 || currentValue == 0) {
            return false;
        }

        if (currentValue < axisMin || currentValue > axisMax) {
            return false;
        }
        return true;
    }

    /**
     * Returns false when no sample is positive, or when all samples lie wholly below or above the
     * band. On success it narrows rangeMin and rangeMax in place: band 120–180 with axis 97–143
     * becomes 120–143, and the wider band returns only when setChartData runs again.
     */
    public boolean isDataVisible() {

        if (dataMin == 0 || dataMax == 0) return false;

        if (dataMax < rangeMin) {
            return false;
        }

        if (dataMin > rangeMax) {
            return false;
        }

        rangeMin = Math.max(rangeMin, axisMin);
        rangeMax = Math.min(rangeMax, axisMax);

        return true;
    }

    public void setChartData(boolean cubicMode, int[] yVals, int[] maxRanges, List<String> xVals, int dataMode, int heartType, int currentValue) {
        // Null inputs, a logged length mismatch, or maxRanges not holding exactly two bounds all
        // return before any new data is set.
        if (yVals == null || xVals == null) {
            return;
        }

        getAppLineChartRenderer().c(true);

        if (yVals.length != xVals.size()) {
            Logger.log("dev_log ", "x-y数据源不匹配");
            return;
        }

        if (maxRanges == null || maxRanges.length != 2) {
            return;
        }

        valueScaled = false;

        float[] scaledYVals = new float[yVals.length];

        if (dataMode == 0) {

            // valueScaled must be true before scaleValue is called, since scaleValue returns its
            // input unchanged otherwise.
            valueScaled = true;

            for (int i = 0; i < yVals.length; ++i) {
                scaledYVals[i] = scaleValue(yVals[i], maxRanges[0], maxRanges[1], 2.0f);
            }

            //scale rangeMin value
            rangeMin = scaleValue(maxRanges[0], maxRanges[0], maxRanges[1], 2.0f);
            // Scaling maps the band minimum to itself and the maximum to 2*max - min, so band
            // 120–150 becomes 120–180.
            rangeMax = scaleValue(maxRanges[1], maxRanges[0], maxRanges[1], 2.0f);

        } else {

            valueScaled = false;

            for (int i = 0; i < yVals.length; ++i) {
                scaledYVals[i] = yVals[i];
            }

            rangeMin = maxRanges[0];
            rangeMax = maxRanges[1];
        }

        // currentValue is kept in the same units as the plotted values, so drawWarnLine can place
        // it on the same axis.
        if (valueScaled) {
            this.currentValue = scaleValue(currentValue, maxRanges[0], maxRanges[1], 2.0f);
        } else {
            this.currentValue = currentValue;
        }

        xLabels = xVals;
        marker.setMarkerStrings(xLabels);

        // Zeros are skipped as missing samples, and 0 in minY or maxY means not yet set. With no
        // positive value both stay 0, which makes isDataVisible return false.
        float maxY = 0;
        float minY = 0;

        for (int i = 0; i < scaledYVals.length; i++) {
            float value = scaledYVals[i];

            if (value > 0) {
                if (minY == 0 || value < minY) {
                    minY = value;
                }

                if (maxY == 0 || value > maxY) {
                    maxY = value;
                }
            }
        }

        dataMin = minY;
        dataMax = maxY;

        // The axis extends 3 units past the extreme samples, and midLimit is halfway between:
        // samples 100–160 give limits 97, 163 and 130.
        float gap = 3;
        float minLimit = minY - gap;
        float maxLimit = maxY + gap;
        float midLimit = (minLimit + maxLimit) / 2;

        axisMin = minLimit;
        axisMax = maxLimit;

        List<Entry> yVal = new ArrayList<Entry>();

        for (int i = 0; i < scaledYVals.length; i++) {
            float value = scaledYVals[i];
            Entry entry = new Entry(i, (value));
            // A zero sample is stored with y -1 and flagged invalid and not highlighted.
            if (value == 0) {
                value = -1;
                entry.setHighlighted(false);
                entry.setInvalid(true);
            }

            // The entry data holds the value in original units; with band 120–150 scaled, a
            // plotted 140 is stored as 130.
            entry.setData(unscaleValue(value , maxRanges[0] , maxRanges[1] , 2.0f));

            // setY replaces the y passed to the constructor; it changes the entry only for zero
            // samples, which now hold -1.
            entry.setY(value);

            yVal.add(entry);
        }

        ColorLineDataSet set1;
        set1 = new ColorLineDataSet(yVal, "");

        // dataMode 0 uses one colour. Mode 2 builds gradient stops from the band bounds over the
        // axis limits. Any other mode uses buildHeartGradient with 220 - heartType.
        if (dataMode == 0) {
            set1.d(ContextCompat.getColor(getContext(), R.color.maf_chart_line));
        } else if (dataMode == 2) {
            GradientBuilder.GradientStops builder = new GradientBuilder.GradientStops();
            GradientBuilder.buildRangeGradient(maxRanges[0], maxRanges[1], minLimit, maxLimit, builder);

            set1.a(builder.getColors());
            set1.a(builder.getPositions());
        } else {
            GradientBuilder.GradientStops builder = new GradientBuilder.GradientStops();
            GradientBuilder.buildHeartGradient(220 - heartType, minLimit, maxLimit, builder);

            set1.a(builder.getColors());
            set1.a(builder.getPositions());
        }

        set1.h(2.5f);
        set1.a(0f);
        set1.c(false);
        set1.d(false);

        if (cubicMode) {
            set1.a(LineDataSet.Mode.CUBIC_BEZIER);
        } else {
            set1.a(LineDataSet.Mode.LINEAR);
        }
        set1.b(false);
        set1.g(false);
        set1.h(true);
        set1.a(5f, 5f, 0f);
        set1.i(1.0f);

        set1.b(b(R.color.heart_chart_line_color));

        l data = new l();
        data.a(false);
        data.a(set1);

        // Labels show the unscaled value truncated to int: with band 120–150 scaled, a limit at
        // 193 is above the threshold 180 and reads 163.
        LimitLine min = new LimitLine(minLimit, String.valueOf((int) unscaleValue(minLimit, maxRanges[0], maxRanges[1], 2.0f)));
        LimitLine mid = new LimitLine(midLimit, String.valueOf((int) unscaleValue(midLimit, maxRanges[0], maxRanges[1], 2.0f)));
        LimitLine max = new LimitLine(maxLimit, String.valueOf((int) unscaleValue(maxLimit, maxRanges[0], maxRanges[1], 2.0f)));

        YAxis leftAxis = getAxisLeft();

        leftAxis.a(styleLimitLine(min, leftAxis));
        leftAxis.a(styleLimitLine(mid, leftAxis));
        leftAxis.a(styleLimitLine(max, leftAxis));

        leftAxis.c(minLimit);
        leftAxis.d(maxLimit);

        setHighlightPerDragEnabled(true);
        setData(data);
    }

    /**
     * Applies the shared typeface, colour resources and size values to the given limit line and
     * places its label at LEFT_TOP.
     */
    private LimitLine styleLimitLine(LimitLine min, YAxis leftAxis) {
        min.a(CalroviaApplication.getDinCondMediumTypeface());
        min.d(b(R.color.heart_axis_text));
        min.a(b(R.color.heart_chart_left_line_color));
        min.g(14f);
        min.e(20f);

        axisPaint.setTextSize(14f);
        axisPaint.setTypeface(CalroviaApplication.getDinCondMediumTypeface());

        // Half the height of the digit 0 measured with axisPaint, at size 14 with the shared
        // typeface, feeds the value passed to f.
        float textHeight = i.b(axisPaint, "0") / 2.0f;

        min.f((-1 + textHeight));
        min.a(LimitLine.LimitLabelPosition.LEFT_TOP);
        min.a(leftAxis.g());
        min.a(0.5f);
        return min;
    }

    /**
     * Stretches values inside [min, max] by scale around min, and shifts values above max up by
     * (max - min)*(scale - 1) so the mapping stays continuous at max. With min 120, max 150 and
     * scale 2: 130 gives 140, 160 gives 190, and 100 stays 100. Input comes back unchanged when
     * scaling is off, scale is at most 1, or either bound is 0.
     */
    public float scaleValue(float originValue, float min, float max, float scale) {

        if (!valueScaled) return originValue;

        if (scale <= 1) return originValue;
        if (min == 0 || max == 0) return originValue;

        if (originValue < min) {
            return originValue;
        }

        if (originValue > max) {
            return originValue + (max - min) * (scale - 1);
        }

        return (originValue - min) * scale + min;
    }


    /**
     * Inverts scaleValue. The threshold is the scaled max; values above it lose the same shift,
     * and values from min up to it map back to (v - min)/scale + min. With min 120, max 150 and
     * scale 2: 140 gives 130, 190 gives 160, and 100 stays 100.
     */
    public float unscaleValue(float originValue, float min, float max, float scale) {

        if (!valueScaled) return originValue;

        if (scale <= 1) return originValue;
        if (min == 0 || max == 0) return originValue;

        double threadValue = scaleValue(max, min, max, scale);

        if (originValue < min) {
            return originValue;
        }

        if (originValue > threadValue) {
            return originValue - (max - min) * (scale - 1);
        }

        return (originValue + min * scale - min) / scale;
    }

    /**
     * A new HeartLimitRendererBottom is built on every call, with this chart passed as its
     * data-set argument.
     */
    @Override
    public t getYAxisRenderer() {
        return new HeartLimitRendererBottom(U, n, r, this);
    }

    private float highY;

    /**
     * highY starts at 0, and setting it does not request a redraw, so the change shows on the next
     * draw.
     */
    public void setHighY(float highY) {
        this.highY = highY;
    }
}
