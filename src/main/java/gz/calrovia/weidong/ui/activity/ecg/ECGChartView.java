/*
 * Draws an ECG trace on a paper-style grid: small squares sized from the view height, thick lines
 * every fifth square, samples joined by straight segments, and whole-second time labels under the
 * grid. The vertical geometry comes from the height, while the measured width comes from the
 * sample count times the point spacing, so the view grows horizontally with its data. updateLayout
 * recomputes spacing and scale; the setters call it and then request layout or just redraw. When
 * filePath is set, drawing goes through an offscreen bitmap that is also saved to disk.
 */
package gz.calrovia.weidong.ui.activity.ecg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.utils.DisplayUtils;
import gz.calrovia.weidong.utils.ImageUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class ECGChartView extends View {
    /**
     * Pixels per millivolt: yZoom times 5 small squares.
     */
    private float scaleFactor;
    private int viewWidth;
    private int viewHeight;

    private float gridUnit;  // 每小格长度
    private float pointSpacing;  //采样点间隔
    private float centerY;
    private float topY;
    private float bottomY;

    private int yZoom = 2;
    private int xZoom = 2;
    /**
     * Seconds per sample. 1/250 means 250 samples per second until setData replaces it.
     */
    private float sampleInterval = 1 / 250F;


    public ECGChartView(Context context) {
        this(context, null);
    }

    public ECGChartView(Context context, AttributeSet set) {
        this(context, set, 0);
    }

    public ECGChartView(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(getResources().getColor(R.color.ecg_chart_grid));
        gridPaint.setAlpha(80);
        gridPaint.setAntiAlias(true);

        wavePaint = new Paint();
        wavePaint.setStyle(Paint.Style.STROKE);
        wavePaint.setColor(getResources().getColor(R.color.ecg_chart_line));
        wavePaint.setAntiAlias(true);
        wavePaint.setStrokeWidth(2);
        wavePaint.setStrokeJoin(Paint.Join.ROUND);
        wavePaint.setStrokeCap(Paint.Cap.ROUND);      //  两个属性保证点是圆的
        wavePaint.setDither(true);                    //  设置抖动以优化图形

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(DisplayUtils.dpToPx(getContext(), 10));
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(getResources().getColor(R.color.text_normal_gray_color));

        timeFormat = new SimpleDateFormat("mm:ss");
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
    }

    SimpleDateFormat timeFormat;
    Paint gridPaint = new Paint();
    Paint wavePaint;
    TextPaint textPaint;
    /**
     * Big squares from the top to the bottom of the grid. With 5 small squares each, the grid is
     * 30 small squares tall, 15 on each side of the centre line.
     */
    private int gridLines = 6;   //  纵向大格数，每大格5小格
    private List<Float> data = new ArrayList<>();

    private void updateLayout() {
        // This runs before setMeasuredDimension, so the width read here is the one stored by the
        // previous measure pass; viewHeight is set from the current height spec in onMeasure.
        viewWidth = getMeasuredWidth();
        // Leaves 30 dp above and below the grid. Example at density 2: a 660 px height minus 120
        // px is 540, and over 30 squares that gives a gridUnit of 18 px.
        gridUnit = (viewHeight - DisplayUtils.dpToPx(getContext(), 30) * 2f) / (5 * gridLines);
        // Spacing per sample that makes xZoom 2 equal 25 squares per second. With the example
        // above, 18 px times 2 times 12.5 times 1/250 gives 1.8 px, so 250 samples span 450 px.
        pointSpacing = gridUnit * (xZoom * 12.5f * sampleInterval);  //  对视图数据进行放大或缩小，默认2倍
        centerY = viewHeight / 2;
        // 5 * gridLines / 2 is integer arithmetic and gives 15 for six big squares. In the
        // example, centre 330 gives topY 60 and bottomY 600.
        topY = centerY - gridUnit * (5 * gridLines / 2);
        bottomY = centerY + gridUnit * (5 * gridLines / 2);

        // yZoom 2 gives 10 squares per millivolt, which is 180 px in the example above.
        scaleFactor = (yZoom * 5 * gridUnit);  //  对视图数据进行放大或缩小

        // With data, the width is the whole trace: for example, 2500 samples at 1.8 px give 4500
        // px. With no data it stays at the last measured width.
        if (data.size() > 0) {
            viewWidth = (int) (pointSpacing * data.size());
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is taken from the spec size as is; the width ignores its spec and comes from
        // the data.
        int height = measureSize(heightMeasureSpec);
        viewHeight = height;
        int width = measureWidth(widthMeasureSpec);  //图表宽度
        setMeasuredDimension(width, height);
    }


    private int measureSize(int measureSpec) {
        int result = MeasureSpec.getSize(measureSpec);
        return result;
    }

    private int measureWidth(int measureSpec) {
        updateLayout();
        return viewWidth;
    }

    /**
     * Refreshes the vertical positions for the final height, keeping gridUnit from the last
     * updateLayout. Zero sizes are ignored.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w == 0 || h == 0) {
            return;
        }

        viewHeight = getHeight();
        centerY = viewHeight / 2;
        topY = centerY - gridUnit * (5 * gridLines / 2);
        bottomY = centerY + gridUnit * (5 * gridLines / 2);
        scaleFactor = yZoom * 5 * gridUnit;
    }

    boolean inverted = true;

    /**
     * Only the vertical scale changes, so a redraw is enough.
     */
    public void setyZoom(int yZoom) {
        this.yZoom = yZoom;
        updateLayout();
        invalidate();
    }

    public int getyZoom() {
        return yZoom;
    }

    /**
     * The point spacing, and with it the data width, changes, so a new measure pass is requested
     * as well.
     */
    public void setxZoom(int xZoom) {
        this.xZoom = xZoom;
        updateLayout();
        requestLayout();
        invalidate();
    }

    public int getxZoom() {
        return xZoom;
    }

    public void toggleInverted() {
        inverted = !inverted;
        invalidate();
    }

    /**
     * Stores both steps without recomputing or redrawing. They take effect at the next measure,
     * which suits a call made before the first layout.
     */
    public void setZoom(int x, int y) {
        xZoom = x;
        yZoom = y;
    }

    String filePath;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With a file path, the frame is drawn without time labels into a bitmap, shown on screen
        // and saved; otherwise the grid and the labelled wave go straight to the canvas.
        // Bitmap.createBitmap needs viewWidth and viewHeight above zero. The grid is drawn before
        // the wave so the trace lies on top.
        if (!TextUtils.isEmpty(filePath)) {

            Bitmap bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
            Canvas nCanvas = new Canvas(bitmap);
            // 画竖直格子
            drawVerticalGrid(nCanvas);
            // 画格子
            drawGrid(nCanvas);
            // 画曲线
            drawWaveNoLabels(nCanvas);
            canvas.drawBitmap(bitmap, 0, 0, new Paint());

            ImageUtils.saveToDisk(filePath, bitmap);

        } else {


            // 画竖直格子
            drawVerticalGrid(canvas);
            // 画格子
            drawGrid(canvas);
            // 画曲线
            drawWave(canvas);
        }
    }

    /**
     * Sixteen passes, i from 0 to 15, draw pairs of lines mirrored about the centre, so the last
     * pair lands exactly on topY and bottomY. Every fifth line is 4 px thick and the rest are 1
     * px.
     */
    private void drawGrid(Canvas canvas) {
        //  从中央线起向上下两侧画横线
        for (int i = 0; i < gridLines / 2 * 5 + 1; i++) {
            float y1 = centerY + i * gridUnit;
            float y2 = centerY - i * gridUnit;
            if (i % 5 != 0) {
                gridPaint.setStrokeWidth(1);
            } else {
                gridPaint.setStrokeWidth(4);
            }
            canvas.drawLine(0, y1, viewWidth, y1, gridPaint);
            canvas.drawLine(0, y2, viewWidth, y2, gridPaint);
        }
    }

    /**
     * Draws columns every gridUnit from x 0 while x is below viewWidth, spanning topY to bottomY,
     * with every fifth column thick.
     */
    private void drawVerticalGrid(Canvas canvas) {
        int i = 0;
        while (i * gridUnit < viewWidth) {
            Path path = new Path();
            float x1 = i * gridUnit;
            path.moveTo(x1, topY);
            path.lineTo(x1, bottomY);
            if (i % 5 != 0) {
                gridPaint.setStrokeWidth(1);
            } else {
                gridPaint.setStrokeWidth(4);
            }
            canvas.drawPath(path, gridPaint);
            i++;
        }
    }

    private void drawWave(Canvas canvas) {
        // Draws wave
        for (int i = 0; i < data.size() - 1; i++) {
            float x1 = i * pointSpacing;
            float y1 = toY(data.get(i));
            float x2 = (i + 1) * pointSpacing;
            float y2 = toY(data.get(i + 1));

            canvas.drawLine(x1, y1, x2, y2, wavePaint);

            // Elapsed time of sample i in whole milliseconds. At 1/250 s, sample 250 is at 1000 ms
            // and gets a label under the grid.
            int ms = (int) (sampleInterval * i * 1000f);
            if (ms % 1000 == 0) {   //  整秒处绘制x轴时间标识
                canvas.drawText(formatTime(ms), i * pointSpacing, bottomY + textPaint.getTextSize(), textPaint);
            }
        }
    }

    private void drawWaveNoLabels(Canvas canvas) {

        // Draws wave
        for (int i = 0; i < data.size() - 1; i++) {
            float x1 = i * pointSpacing;
            float y1 = toY(data.get(i));
            float x2 = (i + 1) * pointSpacing;
            float y2 = toY(data.get(i + 1));

            canvas.drawLine(x1, y1, x2, y2, wavePaint);
        }
    }

    /**
     * The mm:ss pattern in GMT treats ms as a duration, so 65000 gives 01:05 with no local
     * time-zone offset added.
     */
    private String formatTime(int ms) {
        return timeFormat.format(ms);
    }

    /**
     * Replaces the samples and the sample interval and recomputes the spacing, then requests a new
     * measure because the width follows the data size.
     */
    public void setData(List<Float> list, float sampleInterval) {
        this.data = list;
        this.sampleInterval = sampleInterval;
        updateLayout();
        requestLayout();
        invalidate();
    }

    /**
     * Maps millivolts to a y pixel and clamps it to the grid. With inverted true, positive values
     * go up: centre 330, scale 180 and 1 mV give 150, while 2 mV would give -30 and is clamped to
     * 60.
     */
    private float toY(float value) {
        int pn = inverted ? 1 : -1;  //  倒置以符合图标形状
        float y = centerY - pn * value * scaleFactor;
        return Math.min(Math.max(y, topY), bottomY);
    }
}
