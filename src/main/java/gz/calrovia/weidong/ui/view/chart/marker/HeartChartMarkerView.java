package gz.calrovia.weidong.ui.view.chart.marker;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.TextView;

import com.github.mikephil.charting_v1_0.c.d;
import com.github.mikephil.charting_v1_0.components.MarkerView;
import com.github.mikephil.charting_v1_0.data.Entry;
import com.github.mikephil.charting_v1_0.data.p;
import com.github.mikephil.charting_v1_0.g.f;

import java.util.ArrayList;

import gz.calrovia.weidong.R;

/**
 * Heart rate bubble: the value with its unit on the first line, the entry's x label on the second.
 */
public class HeartChartMarkerView extends MarkerView {

    /**
     * Labels indexed by the entry's x index; without them the second line stays empty.
     */
    private ArrayList<p> xVals;

    private final TextView contentView;
    private final TextView contentView2;

    public HeartChartMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        contentView = (TextView) findViewById(R.id.tvContent);
        contentView2 = (TextView) findViewById(R.id.tvContent2);
    }

    public void setxVals(ArrayList<p> xVals) {
        this.xVals = xVals;
    }

    @Override
    public int b(float dis) {
        return -(getWidth() / 2);
    }

    @Override
    public int c(float dis) {
        return -getHeight();
    }

    @Override
    public void a(Canvas canvas, float posX, float posY, float dashLoc, float dashTotal) {
        super.a(canvas, posX, posY, dashLoc, dashTotal);
    }

    @Override
    public void a(Entry entry, d highlight) {
        contentView.setText(f.a(entry.getVal(), 0, true) + getContext().getString(R.string.main_heartrate_unit));
        contentView2.setText(xVals != null && xVals.size() > entry.getXIndex() ? xVals.get(entry.getXIndex()).a() : "");
    }
}
