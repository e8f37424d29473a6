package gz.calrovia.weidong.ui.activity.validsport;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.l;

import java.util.ArrayList;
import java.util.List;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.chart.base.AppLineChart;

/**
 * Line of the week's valid sport minutes added up day by day (one point a day). Days still to
 * come are points without a value (not drawn, not selectable); a dashed limit line marks the
 * week's goal and today's point is highlighted.
 */
public class ValidSportLineChart extends AppLineChart {

    public ValidSportLineChart(Context context) {
        super(context);
    }

    public ValidSportLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ValidSportLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * values: the running total of each day; futures: true for the days after today; max: the top
     * of the y axis; goal: the week's goal in minutes; current: today's index, -1 outside this week.
     */
    public void setChartData(float[] values, boolean[] futures, float max, int goal, int current) {
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < values.length; i++) {
            if (futures[i]) {
                entries.add(createEntry(i));
            } else {
                entries.add(new Entry(i, values[i]));
            }
        }
        int color = getColor3(R.color.validsport_chart);
        LineDataSet dataSet = new LineDataSet(entries, "");
        dataSet.d(color);
        dataSet.i(color);
        dataSet.j(color);
        dataSet.h(2f);
        dataSet.a(3f);
        dataSet.b(false);
        dataSet.a(LineDataSet.Mode.LINEAR);
        l lineData = new l();
        lineData.a(false);
        lineData.a(dataSet);

        YAxis leftAxis = getAxisLeft();
        leftAxis.c(0f);
        leftAxis.d(max > 0 ? max : 1f);
        LimitLine goalLine = new LimitLine(goal, String.valueOf(goal));
        goalLine.a(color);
        goalLine.a(10f, 10f, 0f);
        leftAxis.a(goalLine);
        setData(lineData);
        if (current >= 0 && current < values.length && !futures[current]) {
            highlightValue(current, 0, false);
        }
        invalidate();
    }

    /** x in px of the selected day's point (the last day chosen by a tap). */
    public float getmCurrentHighlight() {
        return getEntryXPosition(new Entry(selectedIndex, 0));
    }
}
