/*
 * Draws a fixed ECG trace, converted from raw integer samples to millivolts, over a grid six major
 * squares tall with the same scaling as the live chart. Each draw renders the grid and trace into
 * a fresh off-screen bitmap, copies it to the screen, and, when a label is set, passes that bitmap
 * with the label to ImageUtils.saveToDisk. setData replaces the whole trace and redraws, and
 * setLabeledData sets the label first.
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

public class ECGShortChartView extends View {
    private float mvScale;
    private float gridsPerMv = 10;
    private float paperSpeed = 25;

    private float pixelsPerSample;

    private float secondsPerSample = 0.004f;

    private float gridSize;

    private int viewWidth, viewHeight;
    private float plotTop, plotBottom;
    private int horizontalLineCount;
    private int verticalLineCount;
    private float centerY;

    Paint gridPaint, linePaint;
    TextPaint labelPaint;

    private int visibleSeconds = 15;

    /**
     * Six five-square bands give a plot band of 30 squares, so the trace is clamped to ±1.5 mV at
     * 10 px/mV per square.
     */
    private int mvRange = 6;

    /**
     * The whole trace, in millivolts; only the samples that fit across the width are drawn.
     */
    private List<Float> values = new ArrayList<>();

    /**
     * If this is non-empty, every draw passes the rendered bitmap to ImageUtils.saveToDisk under
     * this name.
     */
    String label;

    SimpleDateFormat timeFormat;

    public ECGShortChartView(Context context) {
        this(context, null);
    }

    public ECGShortChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ECGShortChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        gridPaint = new Paint();
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(getResources().getColor(R.color.ecg_chart_grid));
        gridPaint.setAlpha(80);
        gridPaint.setAntiAlias(true);

        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(getResources().getColor(R.color.ecg_short_chart_line));
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(2);

        labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextSize(DisplayUtils.dpToPx(getContext(), 10));
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setColor(getResources().getColor(R.color.text_normal_gray_color));
        timeFormat = new SimpleDateFormat("mm:ss");
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewWidth = getWidth();
        viewHeight = getHeight();
        // The width is split into 75 squares; at 750 px, gridSize is 10 and mvScale is 100 px/mV.
        gridSize = ((float) viewWidth) / (visibleSeconds * 5 * 1f);
        horizontalLineCount = mvRange * 5 + 1;
        verticalLineCount = visibleSeconds * 5;

        centerY = viewHeight / 2;
        plotTop = centerY - gridSize * (mvRange * 5) / 2f;
        plotBottom = centerY + gridSize * (mvRange * 5) / 2f;

        mvScale = gridSize * gridsPerMv;

        // Pixels per sample can be computed here, or by setData if data arrives after layout;
        // either way, it uses the current secondsPerSample.
        pixelsPerSample = gridSize * (paperSpeed * secondsPerSample);

        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredHeightToWidthRatioNumerator = mvRange;
        int desiredHeightToWidthRatioDenominator = visibleSeconds;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        if (widthMode != MeasureSpec.EXACTLY) {
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, widthSize);
            }
        }

        // The height follows width * 6 / 15, e.g. 750 px wide gives 300 px plus padding, unless
        // the parent gives an exact height.
        int height = width * desiredHeightToWidthRatioNumerator / desiredHeightToWidthRatioDenominator
                + getPaddingTop() + getPaddingBottom();
        if (heightMode != MeasureSpec.EXACTLY) {
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        } else {
            height = heightSize;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A new bitmap of the full view size is made on each draw, so it can be shown and also
        // saved.
        Bitmap bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        Canvas bmCanvas = new Canvas(bitmap);
        drawVerticalGrid(bmCanvas);
        drawHorizontalGrid(bmCanvas);
        drawWave(bmCanvas);

        canvas.drawBitmap(bitmap, 0, 0, new Paint());
        if (!TextUtils.isEmpty(label)) {
            ImageUtils.saveToDisk(label, bitmap);
        }
    }

    private void drawHorizontalGrid(Canvas canvas) {
        // Lines are drawn outwards from the centre in both directions, with the centre line drawn
        // once and every fifth line thick.
        for (int i = 0; i < (horizontalLineCount / 2 + 1); i++) {
            Path horizontalUp = new Path();
            Path horizontalDown = new Path();
            float offset = gridSize * i;
            horizontalUp.moveTo(0, centerY + offset);
            horizontalUp.lineTo(viewWidth, centerY + offset);
            horizontalDown.moveTo(0, centerY - offset);
            horizontalDown.lineTo(viewWidth, centerY - offset);
            if (i % 5 != 0) {
                gridPaint.setStrokeWidth(1f);
            } else {
                gridPaint.setStrokeWidth(4f);
            }
            if (i != 0) {
                canvas.drawPath(horizontalUp, gridPaint);
            }
            canvas.drawPath(horizontalDown, gridPaint);
        }
    }

    private void drawVerticalGrid(Canvas canvas) {
        for (int i = 0; i < (verticalLineCount + 1); i++) {
            Path verticalLine = new Path();
            float offset = gridSize * i;
            verticalLine.moveTo(offset, plotTop);
            verticalLine.lineTo(offset, plotBottom);
            if (i % 5 != 0) {
                gridPaint.setStrokeWidth(1f);
            } else {
                gridPaint.setStrokeWidth(4f);
            }
            canvas.drawPath(verticalLine, gridPaint);
        }
    }

    private void drawWave(Canvas canvas) {
        Path wave = new Path();
        for (int i = 0; i < values.size(); i++) {
            float x = pixelsPerSample * i;
            // Samples past the right edge are not drawn; for example, with 1 px per sample and a
            // width of 750, only the first 750 samples appear.
            if (x >= viewWidth) break;
            if (i == 0) {
                wave.moveTo(x, valueToY(values.get(i)));
            } else {
                wave.lineTo(x, valueToY(values.get(i)));
            }
        }

        canvas.drawPath(wave, linePaint);
    }

    private float valueToY(float value) {
        float y = centerY - value * mvScale;
        // Values outside the plot band are pinned to its nearest edge.
        return Math.min(Math.max(y, plotTop), plotBottom);
    }

    public void setData(List<Integer> dataList, float secondsPerSample) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        // The raw integers are replaced by millivolt values, and the previous trace is discarded.
        values = EcgUtils.convertToMillivolts(dataList);
        this.secondsPerSample = secondsPerSample;
        pixelsPerSample = gridSize * (paperSpeed * secondsPerSample);
        invalidate();
    }

    public void setLabeledData(List<Integer> dataList, float secondsPerSample, String label) {
        // The label is set first so the redraw triggered by setData saves under it. With empty
        // data the previous trace is cleared so later draws under this label show no old data.
        this.label = label;
        if (dataList == null || dataList.isEmpty()) {
            values = new ArrayList<>();
            invalidate();
        }
        setData(dataList, secondsPerSample);
    }
}
