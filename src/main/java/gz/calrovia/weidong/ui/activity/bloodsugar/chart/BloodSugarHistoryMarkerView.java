/*
 * Marker view for the history chart that shows one bean's average, unit and level label in the
 * level's color. refreshMarkerContent finds the highlighted entry in the first data set, converts
 * its value to a pixel y, and builds the styled text from datas at the entry's x. It then stores a
 * vertical position, markerY2, kept below a top limit. The drawing method a(Canvas, float, float)
 * sets that text, measures and lays out the view, and draws it at a clamped x and at markerY2,
 * ignoring the y it is given.
 */
package gz.calrovia.weidong.ui.activity.bloodsugar.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.d.b.e;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.c.d;
import com.calrovia.common.utils.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.LocaleHelper;
import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.mamager.BSHistoryBean;
import gz.calrovia.weidong.ui.activity.bloodsugar.format.BloodSugarLevels;
import gz.calrovia.weidong.ui.chart.marker.LSMarkerView;

import java.util.List;

/**
 * 血糖历史图表的Marker显示view
 */

public class BloodSugarHistoryMarkerView extends LSMarkerView {
    private TextView contentView;
    /**
     * Built in refreshMarkerContent and only applied to the TextView at draw time.
     */
    private SpannableStringBuilder contentText;
    private List<BSHistoryBean> datas;
    private BarLineChartBase chartView;

    public BloodSugarHistoryMarkerView(Context context, Chart chart) {
        super(context, chart, R.layout.chart_line_marker_bs_view);
        chartView = (BarLineChartBase) chart;
    }

    @Override
    public void a(Entry highlight, d highlight1) {
        super.a(highlight, highlight1);
    }

    @Override
    public void initViews() {
        contentView = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public void a(Canvas canvas, float positionX, float positionY) {
        contentView.setText(contentText);

        // Unspecified specs let the view take its content size; layout is needed so that getWidth
        // and getHeight below are valid.
        measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());

        // Centers the marker on positionX and keeps it inside the chart. Width 80 at x 100 gives
        // 60; at x 20 it gives 0; with a chart width of 300 the left edge never exceeds 220.
        float mTempX = Math.max(0, positionX - getWidth() / 2);
        mTempX = Math.min(mTempX, chart.getWidth() - getWidth());
        // Saving and restoring keeps the translation from affecting later drawing on the canvas.
        int saveId = canvas.save();
        // Uses markerY2 from refreshMarkerContent, not positionY, for the vertical position.
        canvas.translate(mTempX, markerY2);
        draw(canvas);
        canvas.restoreToCount(saveId);
    }

    public List<BSHistoryBean> getDatas() {
        return datas;
    }

    public BloodSugarHistoryMarkerView setDatas(List<BSHistoryBean> datas) {
        this.datas = datas;
        return this;
    }

    /**
     * Written only by refreshMarkerContent; it keeps its old value when a refresh returns early or
     * fails.
     */
    float markerY2;

    @Override
    public void refreshMarkerContent(Entry e, d highlight) {
        float xIndex = e.getX();

        // With no data, both contentText and markerY2 keep their previous values.
        if (datas == null || datas.size() == 0) {
            return;
        }

        // The top limit is the viewport value from i() minus the X axis value from w().
        float viewCurrentTop = chartView.getViewPortHandler().i() -
                chartView.getXAxis().w();

        try {
            e dataSet = (e) chart.getData().i().get(0);
            float markerY = 0;
            if (dataSet != null) {
                Entry entry = dataSet.e(xIndex);
                // Entries with a y of zero or less, or marked invalid, leave contentText unchanged
                // and markerY at 0.
                if (!entry.isInvalid() && entry.getY() > 0) {
                    float[] point = new float[2];
                    point[0] = entry.getX();
                    point[1] = entry.getY();
                    // Converts the value point to pixels in place, so point[1] becomes the screen
                    // y.
                    chartView.a(YAxis.AxisDependency.LEFT).a(point);
                    markerY = point[1];
                    // The entry's x, truncated to int, is used as the position in datas, so x must
                    // match the bean's index.
                    BSHistoryBean bsHistoryBean = datas.get((int)xIndex);
                    String contentStr = bsHistoryBean.getAverageValue() + LocaleHelper.getSpaceBefore() + getResources().getString(R.string.bloodglucose_unit) + " " + BloodSugarLevels.getLevelLabel(bsHistoryBean.getMealPeroid(), bsHistoryBean.getAverageValue());

                    SpannableStringBuilder contentSB = new SpannableStringBuilder();
                    contentSB.append(contentStr);
                    contentSB.setSpan(new AbsoluteSizeSpan(14, true), 0, contentStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    contentSB.setSpan(new ForegroundColorSpan(BloodSugarLevels.getLevelColor(getContext(), bsHistoryBean.getMealPeroid(), bsHistoryBean.getAverageValue())), 0, contentStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    contentText = contentSB;

                }
            }
            // Places the marker 15dp above the point but caps it 5dp below viewCurrentTop minus
            // the marker height. If 15dp is 45px, a height of 60 and markerY 400 give 295; with
            // viewCurrentTop 320 the cap is 260, so the result is 260 - 15 = 245.
            markerY2 = markerY - getHeight() - DisplayUtils.dpToPx(15f);
            if(markerY2 >= (viewCurrentTop-getHeight())){
                markerY2 = (viewCurrentTop-getHeight())-DisplayUtils.dpToPx(5f);
            }
        } catch (Exception exception) {

        }

    }
}
