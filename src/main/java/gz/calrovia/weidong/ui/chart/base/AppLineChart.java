/*
 * Line chart that listens to its own library events. configureChart registers it as the base
 * value-selected and gesture listener, and it forwards selection, clearing and drag ends to one
 * ChartValueListener. The library-typed listener setters are overridden to do nothing, so that
 * wiring cannot be displaced. loadItems and loadEntries record count and startIndex from a
 * builder, and updateViewportOffset uses count to set the viewport offsets. A highlight bitmap
 * goes to SmoothLineRenderer, or is held until that renderer exists.
 */
package gz.calrovia.weidong.ui.chart.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.c.d;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.d.a.g;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.l;
import com.github.mikephil.charting.f.j;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.b;
import com.github.mikephil.charting.listener.c;

import java.util.List;

import gz.calrovia.weidong.ui.chart.highlight2.SmoothLineRenderer;
import gz.calrovia.weidong.ui.chart.listener.ChartDataListener;
import gz.calrovia.weidong.ui.chart.listener.ChartValueListener;
import gz.calrovia.weidong.ui.chart.model.ChartEntry;
import gz.calrovia.weidong.ui.chart.series.ChartItemBuilder;
import gz.calrovia.weidong.ui.chart.series.EntryBuilder;

public class AppLineChart extends AppBaseChart<l>
        implements g, b, c {

    /**
     * Scratch arrays reused by getEntryXPosition and getPixelRange, so no arrays are allocated per
     * call. Each call overwrites them, so read a result before the next call.
     */
    protected float[] pointBuffer = new float[2];
    float[] sourceBuffer = new float[]{0,0};
    float[] targetBuffer = new float[]{0,0};

    protected ChartValueListener valueListener;
    /**
     * x of the last selected entry as an int. It starts at 0, which the drag handler treats as the
     * start.
     */
    protected int selectedIndex;
    /**
     * Missing count from the last builder load; it drives updateViewportOffset.
     */
    protected int count;
    protected int startIndex;
    /**
     * Bitmap held only when setDrawHighBitmap runs before the renderer exists.
     */
    protected Bitmap drawHighBitmap;

    public AppLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AppLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppLineChart(Context context) {
        super(context);
    }

    @Override
    protected void configureChart() {
        super.configureChart();
        // Goes to super because this class's own overrides of these two setters do nothing.
        super.setOnChartValueSelectedListener(this);
        super.setOnChartGestureListener(this);
    }

    /**
     * Overload taking the app listener type. It only stores the listener and leaves the library
     * wiring alone.
     */
    public void setOnChartValueSelectedListener(ChartValueListener listener) {
        valueListener = listener;
    }

    @Override
    protected void a() {
        super.a();
        // Set after super.a() so the smooth-line renderer is the one kept, and it picks up any
        // bitmap already stored.
        S = getLineChartRenderer();
    }

    /**
     * 计算view的偏移量
     */
    protected void updateViewportOffset() {
        // startOffset is half of U.o(). With entries missing, the right offset is pulled in by
        // count times the pixel width of one x step. Example: U.o() of 400 gives 200; count 3 at
        // 50 px per step gives 150, so with no extra offsets the call is U.c(200, 50). With count
        // 0 only U.l is set.
        float startOffset = U.o() / 2f;
        if (count > 0) {
            float pixelPerEntry = count * getPixelRange(0, 1);
            float left = startOffset - getExtraLeftOffset();
            float right = startOffset - pixelPerEntry - getExtraRightOffset();
            U.c(left, right);
        } else {
            float left = startOffset - getExtraRightOffset();
            U.l(left);
        }
    }

    /**
     * 触发回调
     */
    protected void invokeCallback(ChartDataListener chartDataListener) {
        if (chartDataListener != null) {
            chartDataListener.onDataLoaded();
        }
    }

    protected List<ChartEntry> loadItems(ChartItemBuilder itemBuilder) {
        // Side effect: count and startIndex are overwritten from the builder before its items are
        // returned. Load data before calling updateViewportOffset.
        count = itemBuilder.getMissingCount();
        startIndex = itemBuilder.getTotalCount();
        return itemBuilder.getItems();
    }

    protected List<Entry> loadEntries(EntryBuilder entryBuilder) {
        count = entryBuilder.getMissingCount();
        startIndex = entryBuilder.getTotalCount();
        return entryBuilder.getEntries();
    }

    public Entry createEntry(int i) {
        // Placeholder point at x = i and y = 0, flagged invalid and not highlighted.
        Entry entry = new Entry(i, 0);
        entry.setHighlighted(false);
        entry.setInvalid(true);
        return entry;
    }

    /**
     * 缩放到指定的区间内
     *
     * @param shownCount 显示个数
     * @param totalCount 总个数
     */
    protected void zoomToRange(int shownCount, int totalCount) {
        // Scale never drops below 1. For example, 30 shown of 7 total gives about 4.29, while 7 of
        // 30 gives 0.23 and is raised to 1. deltaX is shown minus one, so 7 shown gives 6.
        float scaleX = Math.max(1f, (float) shownCount / totalCount);
        float deltaX = shownCount - 1;
        a(scaleX, 1f, deltaX, 0f, YAxis.AxisDependency.RIGHT);
    }

    protected j getLineChartRenderer() {
        SmoothLineRenderer renderer = new SmoothLineRenderer(this,V, U);
        // Applies a bitmap that was set before the renderer existed.
        if (drawHighBitmap != null) {
            renderer.setBitmap(drawHighBitmap);
        }
        return renderer;
    }

    public SmoothLineRenderer getAppLineChartRenderer() {
        return  (SmoothLineRenderer) S;
    }

    /**
     * 设置高亮繪製顯示
     */
    public void setDrawHighBitmap(Bitmap bitmap) {
        // With a renderer present, the bitmap goes straight to it (cast as SmoothLineRenderer) and
        // drawHighBitmap is left unchanged. Otherwise the bitmap is kept for getLineChartRenderer.
        if (S != null) {
            SmoothLineRenderer lineChartRenderer = (SmoothLineRenderer) S;
            lineChartRenderer.setBitmap(bitmap);
        } else {
            drawHighBitmap = bitmap;
        }
    }

    @Override
    public l getLineData() {
        return D;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Calls b() on the line renderer before the base class detaches.
        if (S != null && S instanceof j) {
            ((j) S).b();
        }
        super.onDetachedFromWindow();
    }


    /**
     * 获取底部X坐标位置
     */
    @Override
    public float getEntryXPosition(Entry e) {
        // Converts the entry's value coordinates to pixels with the left-axis transformer and
        // returns only the pixel x.
        pointBuffer[0] = e.getX();
        pointBuffer[1] = e.getY();

        a(YAxis.AxisDependency.LEFT).a(pointBuffer);
        return pointBuffer[0];
    }

    /**
     * Pixel distance between two x values on the left axis.
     */
    public float getPixelRange(float startValue, float endValue) {
        // Only x is set; index 1 keeps its old value, which does not matter because only x is
        // compared. E.g. x=0 at 30 px and x=1 at 80 px gives 50.
        sourceBuffer[0] = startValue;
        targetBuffer[0] = endValue;
        a(YAxis.AxisDependency.LEFT).a(sourceBuffer);
        a(YAxis.AxisDependency.LEFT).a(targetBuffer);
        return Math.abs(targetBuffer[0] - sourceBuffer[0]);
    }

    @Override
    public void a(Entry e, d h) {
        // x is truncated, e.g. 4.7 becomes 4, then passed on as the selected position.
        selectedIndex = (int) e.getX();
        if (valueListener != null) {
            valueListener.onItemSelected(selectedIndex);
        }
    }

    @Override
    public void j_() {
        if (valueListener != null) {
            valueListener.onNothingSelected();
        }
    }


    /**
     * 取消选中
     */
    @Override
    protected void setLastHighlighted(d[] highs) {
        super.setLastHighlighted(highs);
        // Same clear test as in AppBarChart: null, empty, or a null first element.
        if ((highs == null || highs.length <= 0 || highs[0] == null) && valueListener != null) {
            valueListener.onNothingSelected();
        }
    }

    @Override
    public void b(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        // Only a finished drag reacts. Since selectedIndex starts at 0, a drag before any
        // selection also reports onDragToStart.
        if (lastPerformedGesture == ChartTouchListener.ChartGesture.DRAG) {
            if (valueListener != null) {
                valueListener.onDragged();
            }
            if (selectedIndex == 0 && valueListener != null) {
                valueListener.onDragToStart();
            }
        }
    }


    /**
     * These overrides ignore outside library listeners; the ChartValueListener overload is the way
     * in.
     */
    @Deprecated
    @Override
    public void setOnChartValueSelectedListener(c listener) {
    }

    @Deprecated
    @Override
    public void setOnChartGestureListener(b listener) {
    }

    /**
     * The other gesture callbacks are empty. Only a gesture end with DRAG is acted on.
     */
    @Override
    public void c(MotionEvent event) {
    }

    @Override
    public void a(MotionEvent me) {
    }

    @Override
    public void a(MotionEvent me, float dX, float dY) {
    }

    @Override
    public void b(MotionEvent me) {
    }

    @Override
    public void b(MotionEvent me, float dX, float dY) {
    }

    @Override
    public void a(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
    }

    @Override
    public void a(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
    }
}
