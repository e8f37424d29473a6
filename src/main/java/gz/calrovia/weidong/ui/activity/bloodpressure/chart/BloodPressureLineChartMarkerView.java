/*
 * Shows a blood-pressure reading in a chart marker: initViews finds and shows the text view, and
 * refreshMarkerContent, which needs initViews to have run first, writes the reading of the
 * highlighted entry into it.
 */
package gz.calrovia.weidong.ui.activity.bloodpressure.chart;

import android.widget.TextView;

import com.github.mikephil.charting.c.d;
import com.github.mikephil.charting.data.Entry;
import com.calrovia.util.DateFormatUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.chart.marker.LSMarkerView;

public class BloodPressureLineChartMarkerView extends LSMarkerView {

    private TextView contentText;

    /**
     * 视图初始化方法
     */
    @Override
    public void initViews() {
        contentText = (TextView) findViewById(R.id.tvContent);
        contentText.setVisibility(VISIBLE);
    }

    @Override
    public void refreshMarkerContent(Entry e, d highlight) {
        // 赋值data
        Object data = e.getData();
        // Entries whose data is not a BloodPressureRecord leave the previous text unchanged.
        if (data != null && data instanceof BloodPressureRecord) {
            BloodPressureRecord bp = (BloodPressureRecord) data;
            String time = DateFormatUtils.formatTime(bp.getMeasureTime());
            // For systolic 120 and diastolic 80 this gives "120/80", then two spaces and the
            // formatted time.
            String content = bp.getSystolic() +"/"+bp.getDiastolic()+"  "+time;
            contentText.setText(content);
        }
    }

    @Override
    public void a(Entry e, d highlight) {
        super.a(e, highlight);
    }

    protected BloodPressureLineChartMarkerView() {
        super(null, null, 0);
    }
}
