/*
 * Line chart of girth history built on the base weight chart. showData turns BodyRoundChartData
 * into entries and labels, sets the left axis range, zooms to a window and highlights a day. The
 * entry stored by the a(Entry, d) override drives a tap test in onTouchEvent. A press inside a box
 * around that entry that is released without moving more than 30 dp calls OnChartClickListener.
 * setOnChartValueSelectedListener adapts ChartValueListener callbacks to the screen's listener.
 */
package gz.calrovia.weidong.ui.chart.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;

import com.github.mikephil.charting.c.d;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.l;
import com.calrovia.common.utils.DisplayUtils;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import android.graphics.Color;

import gz.calrovia.weidong.ui.chart.listener.ChartAnimationCallback;
import gz.calrovia.weidong.ui.chart.listener.ChartValueListener;
import gz.calrovia.weidong.ui.chart.listener.OnChartValueSelectedListener;
import gz.calrovia.weidong.ui.chart.model.ChartEntry;
import gz.calrovia.weidong.ui.chart.weight.data.BodyRoundChartData;

import java.util.ArrayList;
import java.util.List;

public class BodyGirthHistoryChart extends BaseWeightLineHistoryScrollChart {

    private SparseArray<l> entryLabels = new SparseArray<>();

    public BodyGirthHistoryChart(Context context) {
        super(context);
    }

    public BodyGirthHistoryChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BodyGirthHistoryChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void B() {
        super.B();
        createPointBitmap();
        setExtraTopOffset(60);//预留给顶部测量结果绘制
        setExtraBottomOffset(50);
        setDrawHighBitmap(highlightBitmap);
    }


    /**
     * Null until set; onTouchEvent checks for null before calling it.
     */
    private OnChartClickListener clickListener;

    public void setOnClickChartListener(OnChartClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnChartClickListener{

        void onChartClick();
    }

    /**
     * State of the current gesture: set on down, cleared on up or by a move of more than 30 dp.
     */
    boolean touchOnTarget = false;
    float touchStartX = 0f;
    float touchStartY = 0f;
    /**
     * Reused buffer, filled with the selected entry's x and y and passed to a(...).a(); the hit
     * test then reads it back.
     */
    float[] targetPoint ={0f,0f};


    /**
     * Tracks taps only while an entry is selected. Every event, tracked or not, is still passed to
     * super.onTouchEvent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(selectedEntry != null){
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchOnTarget = false;
                    touchStartX = event.getX();
                    touchStartY = event.getY();
                    targetPoint[0] = selectedEntry.getX();
                    targetPoint[1] = selectedEntry.getY();
                    a(YAxis.AxisDependency.LEFT).a(targetPoint);

                    // The box spans 40 dp either side horizontally and from 50 dp above to 5 dp
                    // below vertically, with strict bounds. With 1 dp = 3 px and a point at y =
                    // 300, only y in (150, 315) counts.
                    if(isNearX(40,targetPoint[0],event.getX()) &&
                            isNearY(50,5,targetPoint[1],event.getY())){
                        touchOnTarget = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Fires only if the press began on the target and no move cancelled it.
                    if(touchOnTarget && clickListener != null) clickListener.onChartClick();
                    touchStartX = 0f;
                    touchOnTarget = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Cancels the pending click once the finger moves more than 30 dp in any
                    // direction from where it went down.
                    if(Math.abs(event.getX()-touchStartX) > DisplayUtils.dpToPx(30f)
                            || Math.abs(event.getY()-touchStartY) > DisplayUtils.dpToPx(30f)){
                        touchOnTarget = false;
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    private boolean isNearX(int distance,float targetX, float touchX) {
        float leftLimit = targetX - DisplayUtils.dpToPx((float) distance);
        float rightLimit = targetX+DisplayUtils.dpToPx((float) distance);
        return touchX > leftLimit && touchX < rightLimit;
    }


    /**
     * topDistance reaches toward smaller screen y (upward) and bottomDistance downward.
     */
    private boolean isNearY(int topDistance,int bottomDistance,float targetY, float touchY) {
        float topLimit = targetY - DisplayUtils.dpToPx(topDistance);
        float bottomLimit = targetY+DisplayUtils.dpToPx(bottomDistance);
        return touchY > topLimit && touchY < bottomLimit;
    }

    private boolean labelsVisible = true;
    /**
     * Null until a(Entry, d) first runs, and while it is null onTouchEvent tracks nothing.
     */
    private Entry selectedEntry;
    /**
     * Records e after passing it on, so the tap box follows the latest entry given here.
     */
    @Override
    public void a(Entry e, d h) {
        super.a(e, h);
        selectedEntry = e;
        System.out.println();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * The girth history screen's listener: a selected day, dragging to the start (load more) and
     * a drag over the chart.
     */
    public void setOnChartValueSelectedListener(final OnChartValueSelectedListener listener) {
        // Passing a ChartValueListener resolves to the other overload rather than calling this
        // method again. Each callback forwards to one method of listener, and listener is called
        // without a null check.
        setOnChartValueSelectedListener(new ChartValueListener() {
            @Override
            public void onItemSelected(int position) {
                listener.onValueSelected(position);
            }

            @Override
            public void onNothingSelected() {
                listener.onNothingSelected();
            }

            @Override
            public void onDragged() {
                listener.onChartSlideClick();
            }

            @Override
            public void onDragToStart() {
                listener.onLoadMore();
            }
        });
    }

    public void clear() {
        s();
    }

    /**
     * Shows the values of one girth, a window of shownCount days at a time, on the axis range the
     * data gives; increase is the number of days added since the last
     * call: the selection moves on by it (the first call selects the last day).
     */
    public void showData(BodyRoundChartData data, int shownCount, ChartAnimationCallback callback, int increase) {
        List<Entry> entries = new ArrayList<>();
        List<ChartEntry> labels = new ArrayList<>();
        // data.getLabels() must have at least as many items as getValues(). Each point's x is its
        // index, and every label is built with 0 as its first argument.
        for (int i = 0; i < data.getValues().size(); i++) {
            entries.add(new Entry(i, data.getValues().get(i)));
            labels.add(new ChartEntry(0, data.getLabels().get(i)));
        }
        LineDataSet set = new LineDataSet(entries, "body_girth_data_set");
        set.d(Color.WHITE);
        set.h(lineWidthDp);
        set.g(false);
        getAxisLeft().c(data.getMinValue());
        getAxisLeft().d(data.getMaxValue());
        getXAxis().a(labels);
        setData(new LineData(set));
        zoomToRange(entries.size(), shownCount);
        // Clamped to 0..last index. With 10 entries, selectedIndex 9 and increase 3, it stays 9,
        // and an empty list gives 0.
        selectedIndex = Math.max(0, Math.min(entries.size() - 1, selectedIndex + increase));
        highlightValue(selectedIndex, 0);
        // The callback runs straight away, not after any animation.
        if (callback != null) {
            callback.onAnimationEnd();
        }
    }
}
