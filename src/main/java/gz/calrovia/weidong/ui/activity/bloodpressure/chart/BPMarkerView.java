/*
 * Shows a label over the highlighted point of the blood pressure chart, giving systolic/diastolic
 * in mmHg and the record's note, drawn in the level color. setBeans turns the chart's beans into
 * records. refreshMarkerContent picks the record for the highlighted x, sets the text and color,
 * and works out offsetY from the two lines' points. a(Canvas, ...) then measures the view, lays it
 * out and draws it at that offset.
 */
package gz.calrovia.weidong.ui.activity.bloodpressure.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.c.d;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.calrovia.common.util.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.LocaleHelper;
import gz.calrovia.weidong.ui.activity.bloodpressure.BloodPressureLevels;
import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.manager.BPHistoryBean;
import gz.calrovia.weidong.ui.chart.marker.LSMarkerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BPMarkerView extends LSMarkerView {

    private List<BloodPressureRecord> dataList;

    private TextView contentView;

    private String contentText;
    private int textColor;

    private BarLineChartBase barLineChart;

    public BPMarkerView(Context context, Chart chart) {
        super(context, chart, R.layout.chart_line_marker_bp_view);
        // The cast requires a BarLineChartBase; any other chart type throws ClassCastException
        // here.
        barLineChart = (BarLineChartBase) chart;
    }

    @Override
    public void a(Entry entry, d highlight) {
        super.a(entry, highlight);
    }


    @Override
    public void initViews() {
        contentView = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public void a(Canvas canvas, float posX, float posY) {

        contentView.setText(contentText);
        contentView.setTextColor(textColor);

        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());

        float posLeft = Math.max(0, (posX - getWidth() / 2));
        posLeft = Math.min(posLeft, chart.getWidth() - getWidth());

        int saveId = canvas.save();
        canvas.translate(posLeft, offsetY);
        draw(canvas);
        canvas.restoreToCount(saveId);
    }

    public List<BloodPressureRecord> getDatas() {
        return dataList;
    }

    public BPMarkerView setDatas(List<BloodPressureRecord> dataList) {
        this.dataList = dataList;
        return this;
    }

    /**
     * Set by refreshMarkerContent and read when drawing; it keeps its previous value when there
     * are no records.
     */
    float offsetY;

    /**
     * Builds one record per bean in the same order. refreshMarkerContent indexes this list by the entry's x value.
     */
    public BPMarkerView setBeans(List<BPHistoryBean> beans) {
        this.dataList = new ArrayList<>();
        for(BPHistoryBean bean : beans)
        {
            int sysValue = bean.getAverageSYSValue();
            int diaValue = bean.getAverageDIAValue();
            int color = BloodPressureLevels.getLevelColor(getContext(), sysValue, diaValue);
            String levelName = BloodPressureLevels.getLevelName(sysValue, diaValue);

            BloodPressureRecord record = new BloodPressureRecord(sysValue, diaValue
                    , new Date(bean.getTime()), color, levelName);
            dataList.add(record);
        }
        return this;
    }

    @Override
    public void refreshMarkerContent(Entry e, d highlight) {
        float highlightX = e.getX();

        contentText = "";
        if (dataList == null || dataList.size() == 0) return;

        float chartHeight = barLineChart.getViewPortHandler().i()
                - barLineChart.getXAxis().w();
        try {
            List sets = chart.getData().i();
            // Set 0 is taken as systolic and set 1 as diastolic, matching the order in which
            // BPHistoryChart adds them.
            ILineDataSet sysSet = (ILineDataSet) sets.get(0);
            ILineDataSet diaSet = (ILineDataSet) sets.get(1);

            float bollYOfHighlight = 0f;
            float lineYOfHighlight = 0;
            if (sysSet != null) {
                Entry e1 = sysSet.e(highlightX);
                Entry e2 = diaSet.e(highlightX);
                // Text is set only for a valid systolic entry above 0. Otherwise both heights stay
                // 0 and the text stays empty.
                if(!e1.isInvalid() && e1.getY() > 0)
                {
                    float[] pt1 = {e1.getX(), e1.getY()};
                    float[] pt2 = {e2.getX(), e2.getY()};

                    barLineChart.a(YAxis.AxisDependency.LEFT).a(pt1);
                    barLineChart.a(YAxis.AxisDependency.LEFT).a(pt2);

                    bollYOfHighlight = pt1[1];
                    lineYOfHighlight = pt2[1];

                    // The entry's x is truncated to an index into dataList, so x values must count
                    // beans from 0 in setBeans order.
                    BloodPressureRecord record = dataList.get((int)highlightX);
                    contentText = String.valueOf(record.getSystolic())
                            + "/" + String.valueOf(record.getDiastolic()) + LocaleHelper.getSpaceBefore() + "mmHg"
                            + " " + record.getNote();
                    textColor = record.getColor();
                }
            }

            // The marker is placed 15dp above the smaller of the two converted y values. With a
            // height of 40, 15dp taken as 45, systolic 80 and diastolic 140, the offset is 80 - 40
            // - 45 = -5. Placements at or below chartHeight minus the marker height are pinned 5dp
            // above that limit.
            if (lineYOfHighlight > bollYOfHighlight) {
                offsetY = bollYOfHighlight - getHeight() - DisplayUtils.dpToPx(15.0F);
            } else {
                offsetY = lineYOfHighlight - getHeight() - DisplayUtils.dpToPx(15.0F);
            }

            if (offsetY >= chartHeight - getHeight()) {
                offsetY = chartHeight - getHeight() - DisplayUtils.dpToPx(5.0F);
            }
        } catch (Exception e2) {

        }

    }
}
