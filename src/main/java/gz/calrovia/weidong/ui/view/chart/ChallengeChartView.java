/*
 * setData cleans up its inputs and invalidates the view. onDraw then lays the chart out in three
 * bands: target text and line at the top, bars in the middle, and labels in a strip along the
 * bottom. Bar heights are clamped to minValue..maxValue and scaled linearly between the bottom and
 * the target line, so a bar at maxValue just touches the line.
 */
package gz.calrovia.weidong.ui.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Progress of a challenge: one bar per day from minValue to maxValue (the target), the day labels
 * below, and the target line with its text.
 */
public class ChallengeChartView extends View {

    private String targetText = "";
    private float minValue;
    private float maxValue = 1f;
    private List<String> xData = new ArrayList<>();
    private float[] yData = new float[0];
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ChallengeChartView(Context context) {
        super(context);
        init();
    }

    public ChallengeChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        barPaint.setColor(Color.WHITE);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(dp(1));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(dp(11));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setData(String targetText, float minValue, float maxValue, List<String> xData, float[] yData) {
        this.targetText = targetText == null ? "" : targetText;
        this.minValue = minValue;
        // This keeps maxValue strictly above minValue, so the range used in onDraw is never zero.
        // For example, min 5 and max 3 give a max of 6.
        this.maxValue = maxValue > minValue ? maxValue : minValue + 1f;
        this.xData = xData == null ? new ArrayList<String>() : xData;
        this.yData = yData == null ? new float[0] : yData;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float textHeight = textPaint.getTextSize();
        // top leaves two text heights for the target text. bottom leaves 1.5 text heights for the
        // day labels.
        float top = textHeight * 2;
        float bottom = getHeight() - textHeight * 1.5f;
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        // The wider of the two arrays decides how many slots there are. If one array is shorter,
        // its missing bars or labels just leave gaps.
        int count = Math.max(yData.length, xData.size());
        // With no data, or a view too short to leave room between the bands, nothing at all is
        // drawn.
        if (count == 0 || bottom <= top) {
            return;
        }
        float step = width / count;
        float range = maxValue - minValue;
        canvas.drawLine(left, top, left + width, top, linePaint);
        // The target text is centred over the line, with its baseline half a text height above it.
        canvas.drawText(targetText, left + width / 2f, top - textHeight / 2f, textPaint);
        for (int i = 0; i < count; i++) {
            float cx = left + step * (i + 0.5f);
            if (i < yData.length) {
                // The value is clamped, then mapped from bottom to top. For example, with min 0,
                // max 10000, top 40 and bottom 200, a value of 5000 gives 200 - 0.5 * 160 = 120.
                float v = Math.max(minValue, Math.min(maxValue, yData[i]));
                float y = bottom - (v - minValue) / range * (bottom - top);
                // Each bar is centred in its slot and is 60% of the slot wide, 0.3 of a step on
                // each side.
                canvas.drawRect(cx - step * 0.3f, y, cx + step * 0.3f, bottom, barPaint);
            }
            if (i < xData.size()) {
                // The label baseline sits 0.3 text heights above the bottom edge of the view.
                canvas.drawText(xData.get(i), cx, getHeight() - textHeight * 0.3f, textPaint);
            }
        }
    }
}
