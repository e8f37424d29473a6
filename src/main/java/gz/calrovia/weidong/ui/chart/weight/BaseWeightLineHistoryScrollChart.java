/*
 * Base for scrolling line charts. Its B() override sets shared colours, sizes and offsets, styles
 * the left and bottom axes, and reserves bottomPadding under the plot for the x axis labels. It
 * returns a SleepValueLabelRenderer for the x axis. Subclasses call createPointBitmap to build the
 * two-ring highlight image and then pass highlightBitmap on.
 */
package gz.calrovia.weidong.ui.chart.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.f.q;
import com.github.mikephil.charting.g.i;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.chart.model.ChartXAxis;
import gz.calrovia.weidong.ui.chart.highlight2.SleepValueLabelRenderer;
import gz.calrovia.weidong.ui.chart.scrollchart.LineScrollChart;

public class BaseWeightLineHistoryScrollChart extends LineScrollChart {

    protected int visibleLabelCount = 5; //默认可见的标签个数

    /**
     * Null until createPointBitmap runs, so subclasses that use it call that method first.
     */
    protected Bitmap highlightBitmap;

    protected int labelSpacing = 32;
    private int axisTextColor;
    private int lightColor;
    private int lineColor;
    private int mainColor;
    private int gridColor;
    private int pointColor;
    private int whiteColor;
    private int axisTextSize;
    private int textSize;
    private float lineWidth;
    /**
     * Space under the plot for the x axis labels, also used to compute labelOffsetX.
     */
    protected int bottomPadding;
    protected int labelOffsetX;
    private int xAxisLabelSize;

    protected int pointRadiusDp = 14;
    protected int lineWidthDp = 2;
    protected int gridWidthDp = 3;
    protected int axisWidthDp = 6;
    protected int labelSizeDp = 12;


    public BaseWeightLineHistoryScrollChart(Context context) {
        super(context);
    }

    public BaseWeightLineHistoryScrollChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseWeightLineHistoryScrollChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * After super.B(), sets colours and sizes, zeroes the side offsets, hides the left axis labels
     * and places the x axis labels at the bottom.
     */
    @Override
    protected void B() {
        super.B();
        axisTextSize = 13;
        lineWidth = .5f;
        textSize = 13;
        xAxisLabelSize = 16;
        bottomPadding = 32;
        mainColor = ContextCompat.getColor(getContext(), R.color.weight_main);
        lightColor = ContextCompat.getColor(getContext(), R.color.white_55);
        gridColor = ContextCompat.getColor(getContext(), R.color.heart_chart_bg);
        axisTextColor = ContextCompat.getColor(getContext(), R.color.heart_chart_text);
        lineColor = ContextCompat.getColor(getContext(), R.color.white_50);
        whiteColor = ContextCompat.getColor(getContext(), R.color.white);
        pointColor = ContextCompat.getColor(getContext(), R.color.white_50);
        setMinOffset(0);
        setExtraLeftOffset(0);
        setExtraRightOffset(0);
        setExtraTopOffset(20);
        // A throwaway paint matching the label text, used only to compute labelOffsetX.
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        paint.setTypeface(CalroviaApplication.getDinCondMediumTypeface());
        // bottomPadding / 2 is integer division: 32 gives 16, less half of what i.b returns for
        // "0" with this paint.
        labelOffsetX = bottomPadding/2 - i.b(paint,"0")/2;

        YAxis leftAxis = getAxisLeft();
        leftAxis.a(false);
        leftAxis.d(false);//不绘制左侧y轴label
        leftAxis.b(false);


        // 设置x轴
        getXAxis().e(true);
        getXAxis().d(true);
        getXAxis().a(false); // 只绘制一根坐标轴
        getXAxis().a(CalroviaApplication.getDinCondMediumTypeface());
        getXAxis().g(xAxisLabelSize);
        getXAxis().f(mainColor);
        getXAxis().d(axisTextColor);
        getXAxis().g((float) textSize);
        getXAxis().a(XAxis.XAxisPosition.BOTTOM);
        getXAxis().b(false);
        getXAxis().f(0f);
        // The same bottomPadding goes here as it is and to the x axis through i.a, so changing it
        // moves both.
        setExtraBottomOffset(bottomPadding);//预留bottomPadding个像素给底部测量标签
        getXAxis().h(i.a(bottomPadding));//预留bottomPadding个像素给底部测量标签
        getXAxis().e(Color.WHITE);
        getXAxis().g(true);
    }

    /**
     * Builds a new renderer on every call. The cast needs J to be a ChartXAxis, or a
     * ClassCastException is thrown.
     */
    @Override
    public q getXaxisRenderer() {
        return new SleepValueLabelRenderer(U, (ChartXAxis) J,r, this);
    }

    /**
     * Draws a square bitmap whose side is i.a(14f) truncated to int. It holds a full-size white
     * disc at alpha 88 of 255 and an opaque inner disc of radius diameter / 3.5, and ARGB_8888
     * keeps the corners transparent.
     */
    protected void createPointBitmap() {
        float diameter = i.a(14f);
        int size = (int)diameter;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(Color.WHITE);
        paint.setAlpha(88);
        canvas.drawCircle(diameter / 2, diameter / 2, diameter / 2, paint);
        paint.setAlpha(255);
        canvas.drawCircle(diameter / 2, diameter / 2, diameter / 3.5f, paint);
        highlightBitmap =  bitmap;
    }


    /** Drops the data, so the chart shows its no-data text. */
    public void showNoData() {
        s();
    }
}
