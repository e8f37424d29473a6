/*
 * Draws a sleep heart-rate line chart that, while nothing is highlighted, marks the lowest and
 * highest positive rates with a ringed dot, a low or high title and the rate value. setData scans
 * the first data set for those two points and keeps their indexes and truncated y values. draw
 * passes those values through a(LEFT).a and hands the results to drawMarker as canvas coordinates.
 * animateChart re-applies the kept data with the markers hidden and turns them back on 1000 ms
 * later. The paints that drawMarker needs are created in B.
 */
package gz.calrovia.weidong.ui.chart.sleep;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.c.d;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.l;
import com.github.mikephil.charting.f.j;
import com.github.mikephil.charting.g.i;
import com.github.mikephil.charting.listener.ChartTouchListener;

import com.calrovia.common.util.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.chart.colorline.ColorLineChart;
import gz.calrovia.weidong.ui.chart.colorline.ColorLineRenderer;
import gz.calrovia.weidong.ui.chart.highlight2.SmoothLineRenderer;
import gz.calrovia.weidong.ui.chart.marker.SleepHeartMarkerView;
import gz.calrovia.weidong.ui.chart.touch.ChartSwipeTouchListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：睡眠 的心率
 */

public class HeartForSleepLineChart extends ColorLineChart {
    /**
     * -1 means no positive rate was found. setData always sets lowIndex and highIndex together, so
     * they are either both -1 or both valid indexes into entries.
     */
    private int lowIndex=-1;
    private int highIndex=-1;
    /**
     * Holds every point of the first data set in order, zero rates included, so lowIndex and
     * highIndex are positions in this list.
     */
    List<Entry> entries=new ArrayList<>();
    /**
     * Gates the low and high markers in draw. It starts false, animateChart sets it again, and
     * setShowLowHigMaker sets it on demand.
     */
    private boolean showLowHighMarker=false;
    private Paint paint=new Paint();
    protected RectF contentRect = new RectF();
    TextPaint textPaint;
    int pointRadius=DisplayUtils.dp2px(2.5f);
    private int labelOffset=DisplayUtils.dp2px(3f);

    private l lineData;


    private SleepHeartMarkerView markerView;

    private int spacing=DisplayUtils.dp2px(4f);
    private Paint fillPaint;
    private Paint strokePaint;

    private int cornerRadius=DisplayUtils.dp2px(6f);
    private int pad=DisplayUtils.dp2px(3f);
    private int topSpace=DisplayUtils.dp2px(95f);
    private int bottomSpace=DisplayUtils.dp2px(95f-70f);
    RectF contentRect2=new RectF();
    Path path=new Path();

    public HeartForSleepLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        k_2=0f;
    }

    public HeartForSleepLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeartForSleepLineChart(Context context) {
        super(context);
    }

    /**
     * Sets up the chart and creates the marker view and the fill, stroke and text paints.
     * drawMarker uses those paints, so they are null until B has run.
     */
    @Override
    protected void B() {
        super.B();
        setDrawGridBackground(false);
        setDescription("");
        setNoDataText("");
        setNoDataTextColor(Color.WHITE);
        setTouchEnabled(true);
        setDragEnabled(false);
        setScaleEnabled(false);
        setDoubleTapToZoomEnabled(false);
        getLegend().e(false);//no legend
        getAxisRight().e(false);
        getAxisLeft().e(false);
        getXAxis().e(false);
        setTouchEnabled(true);
        setExtraLeftOffset(20);
        setExtraRightOffset(20);
        setExtraTopOffset(102);
        setExtraBottomOffset(20);

        markerView=new SleepHeartMarkerView(getContext(),this);
        setMarker(markerView);
        fillPaint=new Paint();
        textPaint=new TextPaint();
        strokePaint=new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(DisplayUtils.dp2px(2));
        textPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);
        fillPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
    }

    @Override
    protected ChartTouchListener D() {
        return new ChartSwipeTouchListener(this, U.q(), 5f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * A new renderer is made on each call. drawHighBitmap is handed over only if it is already
     * non-null at that moment, so a bitmap set later does not reach a renderer that was built
     * earlier.
     */
    @Override
    protected j getLineChartRenderer() {
        SmoothLineRenderer renderer=new ColorLineRenderer(this, V, U);
        if(drawHighBitmap!=null){
            renderer.setBitmap(drawHighBitmap);
        }
        return renderer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Low and high markers are skipped whenever any highlight is active, so they never overlap the
     * marker view.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        d[] highlights=getHighlighted();
        if(highlights!=null&&highlights.length>0)return;

        // Only lowIndex is tested because setData assigns highIndex on the same positive entry
        // that first sets lowIndex.
        if(showLowHighMarker&&entries.size()>0&&lowIndex!=-1) {
            // x is the entry's x and y the stored value. aw is then refilled for the high point,
            // so drawMarker must use the low coordinates before that.
            aw[0] = entries.get(lowIndex).getX();
            aw[1] = lowValue;
            a(YAxis.AxisDependency.LEFT).a(aw);
            drawMarker(canvas, aw[0], aw[1], lowIndex);

            aw[0] = entries.get(highIndex).getX();
            aw[1] = highValue;
            a(YAxis.AxisDependency.LEFT).a(aw);
            drawMarker(canvas, aw[0], aw[1], highIndex);
        }
    }
    /**
     * These hold the integer-truncated y of the high and low points, so a rate of 71.8 is stored
     * as 71. draw uses them as the marker y, and drawMarker compares the entry's data against
     * highValue.
     */
    int highValue;
    int lowValue;
    /**
     * Draws nothing unless the entry's data object is a Number. That number, not the y value, is
     * the text shown and the value tested to place the label.
     */
    private void drawMarker(Canvas canvas, float x, float y, int index) {
        Object data=entries.get(index).getData();
        if(data!=null&&data instanceof Number){
            int value=((Number)data).intValue();
            // The white 3 dp ring is drawn first and the coloured fill 0.3 dp smaller goes on top
            // of it, leaving only the outer part of the ring visible. strokePaint is left in FILL
            // style afterwards, which is why each call resets its style.
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(Color.WHITE);
            strokePaint.setStrokeWidth(DisplayUtils.dp2px(3));
            canvas.drawCircle(x,y,pointRadius,strokePaint);
            strokePaint.setColor(ContextCompat.getColor(getContext(), R.color.sleep_heart_line));
            strokePaint.setStyle(Paint.Style.FILL);
            strokePaint.setStrokeWidth(0);
            canvas.drawCircle(x,y,pointRadius-DisplayUtils.dp2px(0.3f),strokePaint);


            textPaint.setTextAlign(Paint.Align.CENTER);
            // The text comes from String.valueOf on the data, so an Integer 58 shows as "58" while
            // a Float would show as "58.0".
            String dbmStr = String.valueOf(data);
            String titleStr;
            if(index==lowIndex){
                titleStr= CalroviaApplication.getInstance().getLocalizedString(R.string.low);
            }else{
                titleStr= CalroviaApplication.getInstance().getLocalizedString(R.string.high);
            }
            textPaint.setTextSize(i.b(10));
            int dbmWidth = i.a(textPaint,
                    dbmStr);
            int height = i.b(textPaint,
                    titleStr);
            textPaint.setTextSize(i.b(14));
            int titleWidth = i.a(textPaint,
                    titleStr);

            // The title and the value are laid out as one block of width 2 * width, centred on x.
            // For example, dbmWidth 20 and titleWidth 30 give width 25, so the block starts at
            // titleX = x - 25.
            int width = (dbmWidth + titleWidth) / 2;

            // 文字不超出内容区左右边界
            float titleX = x-width;
            // On the left the block is pinned at U.g(). Otherwise, when x + 2 * dbmWidth passes
            // getWidth() - U.g(), the block is shifted so that it ends U.g() short of the view
            // width.
            if(titleX<=U.g()){
                titleX=U.g();
            }else if(x+dbmWidth*2 > getWidth()-U.g()){
                titleX=getWidth()-dbmWidth-titleWidth-U.g();
            }
            float titleY=0f;
            // The label goes above the point, with its baseline labelOffset plus height above it,
            // when the value is at least highValue. Otherwise it goes below, with its baseline 1.5
            // * height plus labelOffset under it.
            if(value>=highValue){
                titleY=y-labelOffset-height;
            }else {
                titleY=y+labelOffset+height+height/2;
            }
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setTextSize(i.b(10));
            canvas.drawText(titleStr, titleX, titleY, textPaint);

            textPaint.setTextAlign(Paint.Align.RIGHT);
            textPaint.setTextSize(i.b(14));
            int dbmTop = i.b(textPaint,
                    dbmStr) / 2 - height / 2;
            // The value is right-aligned at the far end of the block, 1 dp inside it. In the
            // example above it ends at titleX + 50 - 1 dp, while the title starts at titleX.
            int dbmX=width*2;
            dbmX -= DisplayUtils.dp2px(1f);
            canvas.drawText(dbmStr, titleX+dbmX, titleY + dbmTop, textPaint);

        }
    }
    /**
     * Keeps the data for animateChart and finds its lowest and highest rates for the markers; a rate
     * of 0 (none measured) is left out.
     */
    @Override
    public void setData(l data) {
        lineData = data;
        entries.clear();
        lowIndex = -1;
        highIndex = -1;
        // Only data set 0 is scanned. Because the comparisons are strict, ties keep the first
        // index: y values 0, 62, 55, 70, 55 give lowIndex 2 (55) and highIndex 3 (70).
        if (data != null && data.d() > 0) {
            for (int k = 0; k < data.a(0).E(); k++) {
                Entry entry = data.a(0).k(k);
                entries.add(entry);
                // The point is added to entries before the zero check so that indexes stay aligned
                // with positions in the data set.
                if (entry.getY() <= 0) continue;
                if (lowIndex == -1 || entry.getY() < lowValue) {
                    lowIndex = k;
                    lowValue = (int) entry.getY();
                }
                if (highIndex == -1 || entry.getY() > highValue) {
                    highIndex = k;
                    highValue = (int) entry.getY();
                }
            }
        }
        super.setData(data);
    }

    /**
     * This does nothing after s() when no data has been set yet. The markers are hidden before the
     * data is re-applied and re-enabled by a delayed task.
     */
    public void animateChart(){
        s();
        if(lineData==null)return;
        showLowHighMarker=false;
        setData(lineData);
        a(1000, Easing.EasingOption.EaseInOutQuart);
        // The 1000 ms delay equals the duration passed to a above, so the markers reappear once
        // that call's duration has elapsed. postInvalidate is needed because draw only checks the
        // flag when the view redraws.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showLowHighMarker=true;
                postInvalidate();

            }
        },1000);
    }
    /**
     * Redraws immediately so that the new flag takes effect without waiting for other changes.
     */
    public void setShowLowHigMaker(boolean showLowHigMaker) {
        this.showLowHighMarker = showLowHigMaker;
        postInvalidate();
    }


}
