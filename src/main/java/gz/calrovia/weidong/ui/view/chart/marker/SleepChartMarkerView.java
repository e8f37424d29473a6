/*
 * Shows a one-line highlight bubble giving the time span of the sleep segment that contains the
 * highlighted x index. The caller fills the public segments list; the two-argument content
 * callback looks the index up with findSegment and writes start and end time joined by a hyphen.
 */
package gz.calrovia.weidong.ui.view.chart.marker;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting_v1_0.c.d;
import com.github.mikephil.charting_v1_0.components.MarkerView;
import com.github.mikephil.charting_v1_0.data.Entry;

import gz.calrovia.weidong.R;

import java.util.ArrayList;

/**
 * 自定义气泡 marker
 */
public class SleepChartMarkerView extends MarkerView {

    private TextView contentView;
    /**
     * Must be set before any highlight; segments are searched in list order.
     */
    public ArrayList<SleepSegment> segments;

    public SleepChartMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        contentView = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    protected float a(float x) {
        return x;
    }

    @Override
    public int b(float dis) {
        return -(getWidth() / 2);
    }

    @Override
    public int c(float dis) {
        return (int) dis;
    }

    @Override
    public void a(Canvas canvas, float posX, float posY, float dashLoc, float dashTotal) {
        contentView.setVisibility(View.VISIBLE);
        int height = getHeight();
        posY = height / 2;
        // Draws with a y of 0 whatever posY was passed.
        super.a(canvas, posX, 0, dashLoc, dashTotal);
    }

    @Override
    public void a(Entry entry, d highlightDataset) {
        // Assumes every highlightable index lies inside some segment, because a null result is
        // dereferenced right away.
        SleepSegment segment = findSegment(entry.getXIndex());
        String startTime = segment.startTime;
        String endTime = segment.endTime;
        contentView.setText(startTime + "-" + endTime);
    }

    /**
     * Linear search for the first segment whose inclusive index range holds valX: with ranges 0-9
     * and 10-19, index 10 returns the second and 20 returns null. Overlapping ranges resolve to
     * the earlier segment.
     */
    public SleepSegment findSegment(int valX) {
        SleepSegment sleepSegment = null;
        for (int i = 0; i < segments.size(); i++) {
            sleepSegment = segments.get(i);
            if (valX >= sleepSegment.startIndex && valX <= sleepSegment.endIndex) {
                return sleepSegment;
            }
        }
        return null;
    }

    @Override
    public void a(Entry e, d highlight, d[] dcollection) {

    }

}
