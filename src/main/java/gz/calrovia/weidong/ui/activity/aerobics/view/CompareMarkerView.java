/*
 * A marker that shows the touched bar's value to one decimal and its level string on two lines,
 * colored with that model's color, in a TextView placed above the bar. refreshMarkerContent finds
 * the entry in the first data set at the highlighted x and the model at the same index in datas.
 * It passes the entry's point through chart3.a(YAxis.AxisDependency.LEFT).a(points) and uses the
 * resulting y to place the marker. a(Canvas, float, float) then sets the text, measures and lays
 * out the view, keeps it inside the chart's width and draws it at offsetY. The list given to
 * setDatas must match the chart's entries by index.
 */
package gz.calrovia.weidong.ui.activity.aerobics.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.github.mikephil.charting.c.d;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.d.b.e;
import com.github.mikephil.charting.data.Entry;
import com.calrovia.common.utils.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.aerobics.chart.AerobicsChartModel;
import gz.calrovia.weidong.ui.chart.marker.LSMarkerView;
import gz.calrovia.weidong.utils.NumberUtils;

import java.util.List;

/**
 * 选中marker绘制
 */
public class CompareMarkerView extends LSMarkerView {
    private Paint paint = new Paint();
    float offsetY;
    private TextView contentView;
    /**
     * The same chart as the base class's chart field, cast so its viewport and axes can be read. A
     * chart that is not a BarLineChartBase makes the constructor throw ClassCastException.
     */
    private BarLineChartBase chart3;

    public CompareMarkerView(Context context, Chart chart) {
        super(context, chart, R.layout.markerview_aerobics_compare);
        this.chart3 = (BarLineChartBase) chart;
    }

    /**
     * 见 b()
     */
    @Override
    public void a(Entry e, d highlight) {
        super.a(e, highlight);
    }

    @Override
    public void initViews() {
        contentView = (TextView) findViewById(R.id.tvContent);
    }

    private SpannableStringBuilder content;

    @Override
    public void a(Canvas canvas, float posX, float posY) {
        contentView.setText(content);
        // Measured with no limits so the marker takes its natural size, then laid out at the
        // origin and moved with translate.
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec
                .makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        // Keeps the marker inside the chart: with a chart 1000 wide and a marker 200 wide, posX
        // 950 gives min(850, 800) = 800, and posX 50 gives max(0, -50) = 0.
        float left = Math.max(0,posX - (getWidth() / 2));
        left = Math.min(left,chart.getWidth() - getWidth());
        // Save and restore keep the translate from affecting anything drawn on the canvas
        // afterwards.
        int saveId = canvas.save();
        canvas.translate(left, offsetY);//点贴上坐标
        draw(canvas);
        canvas.restoreToCount(saveId);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    private List<AerobicsChartModel> datas;

    public List<AerobicsChartModel> getDatas() {
        return datas;
    }

    public void setDatas(List<AerobicsChartModel> datas) {
        this.datas = datas;
    }

    @Override
    public void refreshMarkerContent(Entry e, d highlight) {
        // content and offsetY are computed here, and a(Canvas, float, float) only reads them. An early return
        // or exception keeps the previous values.
        float touchX = e.getX();
        if (datas == null || datas.size() == 0) {
            return;
        }
        // Used below as the lowest point the marker's bottom may reach.
        float highlightYHeight = chart3.getViewPortHandler().i() - chart3.getXAxis().w();
        float y;
        try {
            e dataSet = (e) chart.getData().i().get(0);
            if (dataSet != null) {
                Entry eData = dataSet.e(touchX);
                // An invalid entry, or one with a y value of 0 or less, leaves content as it was
                // and sets y to 0.
                if (!eData.isInvalid() && eData.getY() > 0) {
                    float[] points = new float[]{eData.getX(), eData.getY()};
                    chart3.a(YAxis.AxisDependency.LEFT).a(points);
                    y = points[1];
                    // The entry's x is cast to an index into datas, so x has to equal the model's
                    // position in the list.
                    AerobicsChartModel data = datas.get((int) touchX);
                    String value1 = NumberUtils.formatDecimal(data.getyValue(), 1);
                    String valueStatus = data.getLevelStr();
                    String appendStr = value1 + "\n" + valueStatus;
                    final SpannableStringBuilder ssb = new SpannableStringBuilder();
                    ssb.append(appendStr);
                    // The span covers both lines, so the value and the level share the model's
                    // color.
                    ssb.setSpan(
                            new ForegroundColorSpan(data.getColor()), //数据颜色
                            0, //起始
                            appendStr.length(),
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    content = ssb;
                } else {
                    y = 0;
                }
            } else {
                y = 0;
            }

        } catch (Exception ex) {
            return;
        }
        // Puts the marker's bottom 5 dp above y. getHeight() is the height from the last layout in
        // a(Canvas, float, float), so it is 0 before the first draw. When y is 0 this offset is
        // negative.
        offsetY = y - getHeight() - DisplayUtils.dpToPx(5f);
        // If the marker's bottom would reach highlightYHeight, the marker is raised so its bottom
        // sits 5 dp above that line. For example, with highlightYHeight 500, height 80 and y 600,
        // the offset becomes 420 minus 5 dp.
        if (offsetY >= highlightYHeight - getHeight()) {
            offsetY = highlightYHeight - getHeight() - DisplayUtils.dpToPx(5f);
        }
    }
}
