/*
 * Draws the x axis of a SleepStatisBarChart: a short vertical line before each entry of its first
 * data set, a longer one every fifth entry in month view, and date labels from the chart's sleep
 * records. Line drawing and label drawing each compute the same positions, k minus 0.5 for entry
 * k, and pass them to b_3.a. Both check chart.getIsWeek() to choose the layout.
 */
package gz.calrovia.weidong.ui.chart.sleep.render;

import android.graphics.Canvas;
import android.graphics.Path;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.h;
import com.github.mikephil.charting.f.q;
import com.github.mikephil.charting.g.g;
import com.github.mikephil.charting.g.j;
import com.calrovia.base.utils.DensityUtils;
import com.calrovia.component.sleep.database.module.SleepDayRecord;

import gz.calrovia.weidong.ui.chart.sleep.SleepStatisBarChart;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Function: 睡眠质量统计 X轴 标签渲染
 */

public class SleepStatisXAxisRenderer extends q {

    private SleepStatisBarChart chart;

    /**
     * Limits the month marks to indices 0 through 25 in steps of 5, since the index plus 5 must
     * stay below 31.
     */
    private int maxVisibleCount=31;

    public SleepStatisXAxisRenderer(SleepStatisBarChart barChart, j viewPortHandler, XAxis xAxis, g trans) {
        super(viewPortHandler, xAxis, trans);
        chart = barChart;
    }

    /**
     * Returns at once unless h.a() holds, and draws lines only while h.A() holds; each entry gets
     * the short line.
     */
    @Override
    public void c(Canvas c) {

        if (!h.a()) {
            return;
        }

        if (h.A()) {
            h mData = chart.getData();
            com.github.mikephil.charting.d.b.d set = mData.a(0);
            int count = set.E() * 2;

            set.c();
            // j keeps its array across draws and is reallocated only when the length no longer
            // matches.
            if (j.length != count) {
                j = new float[count];
            }

            float[] positions = j;

            for (int i = 0; i < positions.length; i += 2) {
                positions[i] = i / 2 - 0.5f;
                positions[i + 1] = 0;
            }

            b_3.a(positions);

            b();

            Path gridLinePath = i_2;
            gridLinePath.reset();

            for (int i = 0; i < positions.length; i += 2) {

                // 月视图每5天额外画一条延伸到底部的分隔线
                if (i/2%5==0&&i/2+5<maxVisibleCount&&!chart.getIsWeek()) {
                    // In month view, qualifying entries get the short line plus a boundary line
                    // down to p.n().
                    a(c, positions[i], positions[i + 1], gridLinePath);
                    drawBoundaryLine(c, positions[i], positions[i + 1], gridLinePath);
                } else {
                    a(c, positions[i], positions[i + 1], gridLinePath);
                }


            }
        }
    }

    /**
     * Both line methods ignore y; this one trims 10 dp off each end of the span between p.i() and
     * p.f().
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

    /**
     * fixedPosition is not used, and every label's y comes from p.n(). Week view labels every
     * entry, while month view labels only every fifth entry up to index 25.
     */
    @Override
    protected void a(Canvas c, float fixedPosition, com.github.mikephil.charting.g.e anchor) {
        float labelRotationAngleDegrees = h.C();
        h.c();

        float[] positions = new float[chart.getData().a(0).E() * 2];
        for (int i = 0; i < positions.length; i += 2) {
            positions[i] = i / 2 - 0.5f;
            positions[i + 1] = 0;
        }
        b_3.a(positions);

        for (int i = 0; i < positions.length; i += 2) {
            float x = positions[i];

            if(chart.getIsWeek()){
                String lable=getDateLabel(i / 2);
                int textHeight=com.github.mikephil.charting.g.i.b(d_3,lable);
                // The halving is integer, so a text height of 20 puts the label 30 above p.n(),
                // and a height of 15 puts it 22 above.
                float newY=p.n()-textHeight-textHeight/2;
                a(c, lable, x + com.github.mikephil.charting.g.i.a(d_3,lable), newY, anchor, labelRotationAngleDegrees);
            } else {
                if(i / 2%5==0&&i/2+5<maxVisibleCount) {
                    String lable=getDateLabel(i / 2);
                    int textHeight=com.github.mikephil.charting.g.i.b(d_3,lable);
                    float newY=p.n()-textHeight-textHeight/2;
                    float textWidth= com.github.mikephil.charting.g.i.a(d_3,lable);
                    a(c, lable, x + textWidth/2+DensityUtils.dpToPx(3), newY, anchor, labelRotationAngleDegrees);
                }
            }

        }
    }

    /**
     * 获取x轴日期显示文字
     */
    public String getDateLabel(int index){
        // Labels use two-digit month, a slash and two-digit day; an index at or beyond the list
        // size returns the empty value unchanged.
        List<SleepDayRecord> sleepData=chart.getSleepData();
        String value="";
        if(index<sleepData.size()){
            SleepDayRecord xData=sleepData.get(index);
            Date xDate =new Date(xData.getTime());
            value= new SimpleDateFormat("MM/dd").format(xDate);
            return value;
        }
        return value;
    }
}
