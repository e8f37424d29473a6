/*
 * Draws the x axis of a sleep bar chart: a short vertical line before each entry of the first data
 * set, a longer line every fifth entry in month mode, and date labels from the chart's sleep
 * records. Both drawing methods build the same half-step positions and pass them to b_3.a. Both
 * read the week flag from the chart, which must be a NoonSleepStatsLineChart or a
 * NoonSleepLineChart, or the cast throws ClassCastException.
 */
package gz.calrovia.weidong.ui.chart.sleep.render;

import android.graphics.Canvas;
import android.graphics.Path;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.f.q;
import com.github.mikephil.charting.g.g;
import com.github.mikephil.charting.g.j;
import com.calrovia.base.utils.DensityUtils;
import com.calrovia.component.sleep.database.module.SleepDayRecord;

import gz.calrovia.weidong.ui.chart.sleep.NoonSleepLineChart;
import gz.calrovia.weidong.ui.chart.sleep.NoonSleepStatsLineChart;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Function: 午睡 X轴 标签渲染
 */

public class NoonSleepXAxisRenderer extends q {

    private BarChart chart;

    /**
     * With 31, the i/2+5 test passes for indices 0, 5, 10, 15, 20 and 25; index 30 fails because
     * 35 is not below 31.
     */
    private int maxVisibleCount=31;

    public NoonSleepXAxisRenderer(BarChart chart, j viewPortHandler, XAxis xAxis, g trans) {
        super(viewPortHandler, xAxis, trans);
        this.chart = chart;
    }

    @Override
    public void c(Canvas c) {

        if (!h.a()) {
            return;
        }

        if (h.A()) {
            com.github.mikephil.charting.data.a mData = chart.getData();
            com.github.mikephil.charting.d.b.a set = mData.a(0);
            int count = set.E() * 2;

            // The array in j is reused between draws and replaced only when the entry count
            // changes.
            if (j.length != count) {
                j = new float[count];
            }

            float[] positions = j;

            for (int i = 0; i < positions.length; i += 2) {
                BarEntry entry = set.k(i / 2);
                // Each line sits half a unit before its entry, so entry 3 gets x 2.5; y stays 0
                // because the line methods ignore it.
                positions[i] = i / 2 - 0.5f;
                positions[i + 1] = 0;
            }

            b_3.a(positions);

            b();

            // One Path serves every line, and each drawing method resets it after drawing so
            // segments do not pile up.
            Path gridLinePath = i_2;
            gridLinePath.reset();

            boolean isWeek;
            if(chart instanceof NoonSleepStatsLineChart){
                isWeek=((NoonSleepStatsLineChart)chart).getIsWeek();
            } else {
                isWeek=((NoonSleepLineChart)chart).getIsWeek();
            }
            for (int i = 0; i < positions.length; i += 2) {

                // 月视图每5天额外画一条延伸到底部的分隔线
                if (i/2%5==0&&i/2+5<maxVisibleCount&&!isWeek) {
                    // The short line is drawn first, then the boundary line from the same top down
                    // to p.n().
                    a(c, positions[i], positions[i + 1], gridLinePath);
                    drawBoundaryLine(c, positions[i], positions[i + 1], gridLinePath);
                } else {
                    a(c, positions[i], positions[i + 1], gridLinePath);
                }


            }
        }
    }

    /**
     * Ignores y and draws from p.i() plus 10 dp to p.f() minus 10 dp.
     */
    @Override
    protected void a(Canvas c, float x, float y, Path gridLinePath) {
        gridLinePath.moveTo(x, p.i() + DensityUtils.dpToPx(10f));
        gridLinePath.lineTo(x, p.f() - DensityUtils.dpToPx(10f));
        c.drawPath(gridLinePath, this.c);
        gridLinePath.reset();
    }

    protected void drawBoundaryLine(Canvas c, float x, float y, Path gridLinePath) {
        gridLinePath.moveTo(x, p.i() + DensityUtils.dpToPx(10f));
        gridLinePath.lineTo(x, p.n());
        c.drawPath(gridLinePath, this.c);
        gridLinePath.reset();
    }

    @Override
    protected void a(Canvas c, float fixedPosition, com.github.mikephil.charting.g.e anchor) {
        float labelRotationAngleDegrees = h.C();
        h.c();

        // A fresh array is built here, so the label pass leaves j untouched.
        float[] positions = new float[chart.getData().a(0).E() * 2];
        for (int i = 0; i < positions.length; i += 2) {
            positions[i] = i / 2 - 0.5f;
            positions[i + 1] = 0;
        }
        b_3.a(positions);

        boolean isWeek;
        if(chart instanceof NoonSleepStatsLineChart){
            isWeek=((NoonSleepStatsLineChart)chart).getIsWeek();
        } else {
            isWeek=((NoonSleepLineChart)chart).getIsWeek();
        }
        for (int i = 0; i < positions.length; i += 2) {
            float x = positions[i];

            if(isWeek){
                String lable=getDateLabel(i / 2);
                int textHeight=com.github.mikephil.charting.g.i.b(d_3,lable);
                // Places the label one and a half text heights above p.n(), with textHeight/2 in
                // integer division, so a height of 15 gives 15 + 7 = 22.
                float newY=p.n()-textHeight-textHeight/2;
                a(c, lable, x + com.github.mikephil.charting.g.i.a(d_3,lable), newY, anchor, labelRotationAngleDegrees);
            } else {
                if(i / 2%5==0&&i/2+5<maxVisibleCount) {
                    String lable=getDateLabel(i / 2);
                    int textHeight=com.github.mikephil.charting.g.i.b(d_3,lable);
                    float newY=p.n()-textHeight-textHeight/2;
                    float textWidth= com.github.mikephil.charting.g.i.a(d_3,lable);
                    // Month labels move right by half their width plus 3 dp, while week labels
                    // move by their full width.
                    a(c, lable, x + textWidth/2+DensityUtils.dpToPx(3), newY, anchor, labelRotationAngleDegrees);
                }
            }

        }
    }

    /**
     * Formats the record's time as two-digit month, a dot and two-digit day, using the default
     * locale and time zone; an index past the end of the list gives an empty string.
     */
    private String getDateLabel(int i) {

        List<SleepDayRecord> sleepDayRecord;
        if(chart instanceof NoonSleepStatsLineChart){
            sleepDayRecord=((NoonSleepStatsLineChart)chart).getSleepData();
        } else {
            sleepDayRecord=((NoonSleepLineChart)chart).getSleepData();
        }

        if(i<sleepDayRecord.size()){
            SleepDayRecord xData=sleepDayRecord.get(i);
            String value="";
            Date xDate =new Date(xData.getTime());
            value= new SimpleDateFormat("MM.dd").format(xDate);
            return value;
        } else {
            return "";
        }
    }
}
