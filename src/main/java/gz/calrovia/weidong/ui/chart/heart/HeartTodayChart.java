/*
 * Sets up a ColorLineChart in the B() setup hook. After the base setup runs, it applies left-axis
 * settings, including the application's DIN condensed medium typeface and a colour resource. It
 * then sets the extra offsets around the plot and attaches a HeartTodayMarkerView, built with this
 * chart, as the marker. Limit lines on the Y axis are drawn by a HeartLimitRendererBottom.
 */
package gz.calrovia.weidong.ui.chart.heart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.f.t;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.chart.colorline.ColorLineChart;
import gz.calrovia.weidong.ui.chart.marker.HeartTodayMarkerView;

public class HeartTodayChart extends ColorLineChart {

    private HeartTodayMarkerView marker;
    private Paint paint = new Paint();

    public HeartTodayChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HeartTodayChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeartTodayChart(Context context) {
        super(context);
    }

    @Override
    protected void B() {
        // super.B() runs first, so each setting below replaces whatever the base setup gave the
        // same property.
        super.B();
        getAxisLeft().g(14f);
        setExtraLeftOffset(40f);
        setExtraRightOffset(5f);
        setExtraBottomOffset(10f);
        setExtraTopOffset(25f);
        setExtraRightOffset(20);
        {
            getAxisLeft().a(CalroviaApplication.getDinCondMediumTypeface());
            getAxisLeft().d(b(R.color.heart_chart_left_text_color));
        }
        getXAxis().e(false);


        marker = new HeartTodayMarkerView(getContext(), this);
        setMarker(marker);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    /**
     * A new HeartLimitRendererBottom is built on every call, with this chart passed as its
     * data-set argument.
     */
    @Override
    public t getYAxisRenderer() {
        return new HeartLimitRendererBottom(U, n, r, this);
    }
}
