/*
 * Draws a week of sleep as stacked colour bars. B() adds offsets and a SleepBarChartMarkerView.
 * setSleepData builds one ColorBarEntry per day from its awake, light and deep amounts, derives
 * the axis top from the largest total rounded up to an even number of hours, and gives empty days
 * a short placeholder bar. It then adds a limit line every two hours and installs the data.
 * Amounts are divided by 60 to make hours, so they are handled as minutes.
 */
package gz.calrovia.weidong.ui.chart.sleep;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.calrovia.common.StringUtil;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.chart.colorbar.ColorBarChart;
import gz.calrovia.weidong.ui.chart.colorbar.ColorBarDataSet;
import gz.calrovia.weidong.ui.chart.colorbar.ColorBarEntry;
import gz.calrovia.weidong.ui.chart.marker.SleepBarChartMarkerView;
import gz.calrovia.weidong.ui.chart.model.ChartLimitLine;

import java.util.ArrayList;
import java.util.List;

public class SleepWeekBarChart extends ColorBarChart {

    private SleepBarChartMarkerView markerView;

    public SleepWeekBarChart(Context context) {
        super(context);
    }

    public SleepWeekBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SleepWeekBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void B() {
        // The parent setup runs first; offsets and a new marker are applied on top of it.
        super.B();
        setExtraLeftOffset(30.0f);
        setExtraTopOffset(20.0f);
        setExtraRightOffset(15f);
        markerView = new SleepBarChartMarkerView(getContext(), this);
        setMarker(markerView);
    }

    public void setSleepData(List<SleepBarData> list) {
        if (list == null) {
            // A null list calls s() and returns before any colours, entries or axis settings are
            // touched.
            s();
            return;
        }

        int colorWake = ContextCompat.getColor(getContext(), R.color.sleep_wake);
        int colorLight = ContextCompat.getColor(getContext(), R.color.sleep_shallow);
        int colorDeep = ContextCompat.getColor(getContext(), R.color.sleep_deep);
        int colorInvalid = ContextCompat.getColor(getContext(), R.color.sleep_invalid2);

        ArrayList<BarEntry> entries = new ArrayList<>();
        float middle = 0;
        for (int i = 0; i < list.size(); i++) {

            final SleepBarData data = list.get(i);
            List<Integer> colors = new ArrayList<>();
            List<Float> values = new ArrayList<>();
            float awake = data.getAwake();
            float deep = data.getDeep();
            float light = data.getLight();
            float total = data.getTotal();

            // Segments stack in the order awake, light, deep, and each is added only when
            // positive, so colors and values stay index-aligned.
            if (awake > 0) {
                colors.add(colorWake);
                values.add(awake);
            }
            if (light > 0) {
                colors.add(colorLight);
                values.add(light);
            }
            if (deep > 0) {
                colors.add(colorDeep);
                values.add(deep);
            }
            // A day with no positive stage gets a single 0 value in the invalid colour, so every
            // entry has at least one segment.
            if (values.size() == 0) {
                values.add(0f);
            }

            if (colors.size() == 0) {
                colors.add(colorInvalid);
            }

            int[] colorsArray = new int[colors.size()];
            for (int j = 0; j < colors.size(); j++) {
                colorsArray[j] = colors.get(j);
            }

            float[] valuesArray = new float[values.size()];
            for (int j = 0; j < values.size(); j++) {
                valuesArray[j] = values.get(j);
            }

            ColorBarEntry entry = new ColorBarEntry(i, valuesArray, colorsArray);
            // The entry's y is stored as its data; the placeholder loop below resets it to 0 for
            // empty days.
            entry.setData(entry.getY());
            entries.add(entry);

            // middle tracks the largest reported total, read separately from the stage amounts.
            if (total > middle) {
                middle = total;
            }
        }

        // Rounds up to a whole hour. For example, 425 minutes gives hours 7, so middle becomes
        // 480. A value already on the hour, or 0, is unchanged.
        if(middle % 60 > 0) {//需要取整
            int hours = (int) (middle/60);
            middle = hours * 60 + 60;
        }

        // middle is a whole number of hours here, so the test is exact. 420 (7 h) becomes 480, and
        // 540 (9 h) becomes 600.
        if (middle / 60 % 2 != 0) {//需要取偶
            middle += 60;
        }

        for (BarEntry entry : entries) {
            if(entry.getY() == 0) {
                // Empty days get a stub one thirtieth of middle tall, for example 16 when middle
                // is 480. The stub is not highlighted and carries data 0. If middle is 0, the stub
                // height is 0 too.
                entry.setY(middle * 0.033333335f);
                entry.setHighlighted(false);
                entry.setData(0);
            }
        }

        ColorBarDataSet set1 = new ColorBarDataSet(entries);
        set1.b(4f);

        BarData data = new BarData(set1);
        data.a(0.5f);
        set1.b(false);
        set1.d(colorDeep);
        set1.a(51);
        // Y axis
        YAxis y = getAxisLeft();
        y.a(false);
        y.c(0f);
        y.d(false);
        y.b(false);
        y.a(CalroviaApplication.getDinCondMediumTypeface());
        addHourLimitLines(y, middle);
        y.d(ContextCompat.getColor(getContext(), R.color.sleep_chart_textcolor));
        y.d(middle);
        y.a(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float v, AxisBase axis) {
               return StringUtil.formatDecimalOnePlace(v) + "h";
            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });
        y.e(false);
        setFitBars(true);
        setData(data);
    }

    private void addHourLimitLines(YAxis y, float middle) {
        int hours = (int) (middle / 60);
        // Lines go at every second hour up to middle. 480 gives 120, 240, 360 and 480, labelled
        // 2h, 4h, 6h and 8h. Fewer than 2 hours adds none.
        for (int i = 2; i <= hours; i = i + 2) {
            float times = i * 60;
            final ChartLimitLine hourLimit = new ChartLimitLine(times, formatHours(times));
            styleLimitLine(hourLimit);
            y.a(hourLimit);
        }
    }

    protected void styleLimitLine(LimitLine hourLimitLine) {
        hourLimitLine.b(0f);
        hourLimitLine.e(false);
        hourLimitLine.a(LimitLine.LimitLabelPosition.LEFT_CENTER);
        hourLimitLine.d(ContextCompat.getColor(getContext(), R.color.sleep_chart_textcolor));
        hourLimitLine.g(11f);
    }

    public String formatHours(float yValue) {
        // The cast applies before integer division, so 150 minutes gives 2h.
        int hours = (int) yValue / 60;
        return hours + "h";
    }

    @Override
    public boolean l() {
        return false;
    }

    @Override
    public boolean m() {
        return false;
    }
}
