/*
 * Abstract base for the app's bar and line charts. Its a() override runs the library setup, then
 * swaps in ChartXAxis, the app highlighter, YAxisLimitRenderer, CustomXAxisRenderer and
 * AppChartTouchListener, and ends with configureChart, which subclasses extend. onDraw adds limit
 * labels and the custom x axis on top of the normal drawing. The marker pass skips entries past a
 * cut-off index.
 */
package gz.calrovia.weidong.ui.chart.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.github.mikephil.charting.c.d;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.d.b.b;
import com.github.mikephil.charting.d.b.e;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.c;
import com.github.mikephil.charting.f.q;
import com.github.mikephil.charting.f.t;
import com.github.mikephil.charting.listener.ChartTouchListener;

import gz.calrovia.weidong.ui.chart.highlight.AppBaseHighlighter;
import gz.calrovia.weidong.ui.chart.highlight2.CustomXAxisRenderer;
import gz.calrovia.weidong.ui.chart.highlight2.YAxisLimitRenderer;
import gz.calrovia.weidong.ui.chart.model.ChartXAxis;

public abstract class AppBaseChart<T extends c<? extends b<? extends Entry>>>
        extends BarLineChartBase<T>
        implements com.github.mikephil.charting.d.a.b {

    /**
     * Only stored and returned here; setKeepAspect returns this for chaining.
     */
    protected boolean keepAspect;

    public int getColor3(@ColorRes int id){
        // Resolves the colour resource against this view's context.
        return ContextCompat.getColor(this.getContext(), id);
    }

    public boolean isKeepAspect() {
        return keepAspect;
    }

    public AppBaseChart setKeepAspect(boolean keepAspect) {
        this.keepAspect = keepAspect;
        return this;
    }

    public AppBaseChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AppBaseChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppBaseChart(Context context) {
        super(context);
    }

    @Override
    protected void e(Canvas canvas) {
        // if there is no marker view or drawing marker is disabled
        if (ad == null || !z() || !u())
            return;
        // For each highlight in aa, the data set and entry are looked up from D. Entries that are
        // null, or whose index exceeds dataSet.E() * V.b(), are skipped; the rest get the marker
        // placed at b(highlight). For example, with E() of 10 and V.b() of 0.5 the cut-off is 5,
        // so index 6 is skipped.
        for (int i = 0; i < aa.length; i++) {
            d highlight = aa[i];
            e dataSet = ((c)D).a(highlight.f());
            Entry entry = ((c)D).a(aa[i]);
            int entryIndex = dataSet.b(entry);
            if (entry == null || entryIndex > dataSet.E() * V.b())
                continue;
            float[] pos = b(highlight);
            ad.a(entry, highlight);
            ad.a(canvas, pos[0], pos[1]);
        }
    }

    @Override
    protected void a() {
        super.a();
        // J must be a ChartXAxis before the renderers are built, because getXaxisRenderer and
        // getXAxis cast it. configureChart runs last since it reads the axes and legend set up
        // above.
        J = new ChartXAxis();
        setHighlighter(getChartHighlighter());
        p = getYAxisRenderer();
        t = getXaxisRenderer();
        N = createTouchListener();
        configureChart();
    }

    protected ChartTouchListener createTouchListener(){
        // Built on the current U.q() matrix. getAppBarLineChartTouchListener casts N back, so
        // overriding this with another type breaks that getter.
        return new AppChartTouchListener(this, U.q(), 3.0f);
    }

    public AppChartTouchListener getAppBarLineChartTouchListener(){
        return (AppChartTouchListener)N;
    }

    public void resetZoom(){
        zoomTo(0.f);
    }

    public void zoomTo(float scaleX){
        // The zoom matrix is a copy of U.q() scaled on x about the view's horizontal centre and
        // handed to U, so the live matrix is not edited in place.
        Matrix matrix = createZoomMatrix(getWidth() / 2f, -(getHeight() / 2f), scaleX);
        U.a(matrix, this, false);
    }

    private Matrix createZoomMatrix(float x, float y, float scale){
        Matrix save = new Matrix();
        save.set(U.q());
        save.postScale(scale, 0f, x, y);
        return save;
    }

    @Override
    public ChartXAxis getXAxis(){
        return (ChartXAxis) J;
    }

    protected com.github.mikephil.charting.c.b getChartHighlighter(){
        return new AppBaseHighlighter<>(this);
    }

    protected void configureChart() {
        setMinOffset(0f);
        setMinOffset(0f);
        setDrawGridBackground(false);
        // Touch stays on while drag and double-tap zoom are switched off.
        setTouchEnabled(true);
        setDragEnabled(false);
        setDoubleTapToZoomEnabled(false);
        getLegend().e(false);
        getAxisRight().e(false);
        getAxisLeft().e(false);
        getXAxis().e(false);
        getAxisLeft().d(false);
        getAxisLeft().a(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Super draws first, so limit labels and the custom axis land on top. p is cast without a
        // check, so getYAxisRenderer overrides must return a YAxisLimitRenderer. t is checked, so
        // another x renderer simply skips the custom pass.
        super.onDraw(canvas);
        ((YAxisLimitRenderer) p).drawLimitLabels(canvas);
        if (t instanceof CustomXAxisRenderer){
            ((CustomXAxisRenderer)t).drawCustomAxis(canvas);
        }
    }

    public q getXaxisRenderer() {
        return new CustomXAxisRenderer(U, ((ChartXAxis) J), r, this);
    }

    public t getYAxisRenderer() {
        return new YAxisLimitRenderer<>(U, n, r, this);
    }

    public float getEntryXPosition(Entry e) {
        // Default of 0. AppBarChart and AppLineChart override it with real positions.
        return 0;
    }
}
