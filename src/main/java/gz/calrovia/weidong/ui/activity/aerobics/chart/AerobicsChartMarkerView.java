/*
 * Shows a floating label with a point's value and level text above the highlighted point.
 * refreshMarkerContent looks up the model at the entry's x in datas, which
 * AerobicsChart.showModels supplies, builds colored text, and records pixelY and rightBound. The
 * draw method taking a Canvas and a position then lays the view out, clamps it across the chart
 * and places it above pixelY. When datas is empty or the point's y is not positive, nothing is
 * updated and the previous text stays.
 */
package gz.calrovia.weidong.ui.activity.aerobics.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.d.b.e;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.calrovia.common.util.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.chart.marker.LSMarkerView;
import gz.calrovia.weidong.utils.NumberUtils;

import java.util.List;

public class AerobicsChartMarkerView extends LSMarkerView {

    private TextView contentView;
    private SpannableStringBuilder contentText;
    private List<AerobicsChartModel> datas;

    private Paint paint = new Paint();
    private BarLineChartBase chart2;

    public AerobicsChartMarkerView(Context context, Chart chart) {
        super(context, chart, R.layout.markerview_aerobics);
        // The chart must be a BarLineChartBase, or this cast throws; chart2 is kept for the axis
        // and viewport calls in refreshMarkerContent.
        chart2 = (BarLineChartBase) chart;
    }

    @Override
    public void a(Entry e, com.github.mikephil.charting.c.d highlight) {
        super.a(e, highlight);
    }

    @Override
    public void initViews() {
        contentView = (TextView) findViewById(R.id.tvContent);
    }

    /**
     * Set in refreshMarkerContent; a y that would put the marker's bottom at or past it is moved
     * up so the bottom ends dp2px(5f) above it.
     */
    float rightBound;
    /**
     * Converted y of the last accepted point, 0 until one is accepted.
     */
    float pixelY = 0;

    @Override
    public void a(Canvas canvas, float posX, float posY) {
        // contentText comes from the last successful refreshMarkerContent. It can still be null if none
        // has succeeded yet.
        contentView.setText(contentText);
        // Measured unconstrained so the view takes its text's natural size before being placed.
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        // Centres the marker on posX within the chart: in a chart 1000 wide with a marker 200
        // wide, posX 950 gives min(850, 800) = 800, and posX 50 gives max(0, -50) = 0.
        posX = Math.min(Math.max(0, posX - getWidth() / 2), chart.getWidth() - getWidth());
        // The save and restoreToCount pair keeps the translate from affecting later drawing on
        // this canvas.
        int saveId = canvas.save();
        float y = pixelY - getHeight() - DisplayUtils.dp2px(5f);
        // translate to the correct position and draw
        if (y >= rightBound - getHeight()) {
            y = rightBound - getHeight() - DisplayUtils.dp2px(5f);
        }

        canvas.translate(posX, y);
        draw(canvas);
        canvas.restoreToCount(saveId);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    public List<AerobicsChartModel> getDatas() {
        return datas;
    }

    public void setDatas(List<AerobicsChartModel> datas) {
        this.datas = datas;
    }

    @Override
    public void refreshMarkerContent(Entry e, com.github.mikephil.charting.c.d highlight) {
        // x is cast to int to index datas below; an index out of range throws inside the try and
        // is swallowed.
        float x = e.getX();
        if (datas == null || datas.size() == 0)
            return;
        rightBound = chart2.getViewPortHandler().i() - chart2.getXAxis().w() ;
        try {
            e dataSetByIndex = (e) chart.getData().i().get(0);
            if (dataSetByIndex != null) {
                Entry e1 = dataSetByIndex.e(x);
                if (!e1.isInvalid()) {
                    float yVal = e1.getY();

                    // Points with y of 0 or less, or NaN, return here and keep the previous
                    // contentText and pixelY.
                    if (!(yVal > 0))
                        return;
                    float[] points2 = new float[]{e1.getX(), yVal};

                    chart2.a(YAxis.AxisDependency.LEFT).a(points2);

                    pixelY = points2[1];

                    AerobicsChartModel chartModel = datas.get((int) x);
                    // Two lines, the rounded y and the level text, both colored with the model's
                    // color.
                    String content = NumberUtils.roundFloat((chartModel.getyValue()), 1) + "\n" + chartModel.getLevelStr();

                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    builder.append(content);
                    builder.setSpan(new ForegroundColorSpan(chartModel.getColor()), 0, content.length(),
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                    contentText = builder;
                }
            }

        } catch (Exception e1) {
        }
    }
}
