/*
 * Line chart that draws the base chart and then a small white triangle pointing up from the middle
 * of its bottom edge. Its B() override sets its offsets, builds a two-ring highlight bitmap and
 * hands it to setDrawHighBitmap. onDraw draws nothing at all, chart included, while arrowVisible
 * is false.
 */
package gz.calrovia.weidong.ui.chart.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.g.i;

import gz.calrovia.weidong.ui.chart.scrollchart.LineScrollChart;

public class BodyGirthPointChart extends LineScrollChart {

    protected Bitmap highlightBitmap;

    public BodyGirthPointChart(Context context) {
        super(context);
    }

    public BodyGirthPointChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BodyGirthPointChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void B() {
        super.B();
        setMinOffset(0);
        setExtraLeftOffset(0);
        setExtraRightOffset(0);
        setExtraTopOffset(10);
        setExtraBottomOffset(30);//预留底部30个像素给底部测量标签
        createHighlightBitmap();
        setDrawHighBitmap(highlightBitmap);

    }

    private float arrowSize;
    /**
     * Path and paint are reused across frames, and onDraw resets the path before each use.
     */
    private Path arrowPath = new Path();
    private Paint arrowPaint = new Paint();
    private boolean arrowVisible = true;

    /**
     * Same image as BaseWeightLineHistoryScrollChart.createPointBitmap: side i.a(14f) truncated to
     * int, outer disc at alpha 88 and inner opaque disc of radius diameter / 3.5.
     */
    protected void createHighlightBitmap() {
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

    /**
     * The arrow is drawn after super.onDraw so it sits on top of the chart. Its tip is arrowSize
     * above the bottom centre and its base spans 2 × arrowSize along the bottom edge, with
     * getWidth()/2 using integer division.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if(!arrowVisible) return;
        super.onDraw(canvas);
        arrowSize = i.a(5f);
        arrowPath.reset();
        arrowPath.moveTo(getWidth()/2-arrowSize,getHeight());
        arrowPath.lineTo(getWidth()/2,getHeight()-arrowSize);
        arrowPath.lineTo(getWidth()/2+arrowSize,getHeight());
        arrowPaint.setColor(Color.WHITE);
        arrowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawPath(arrowPath,arrowPaint);
    }
}
