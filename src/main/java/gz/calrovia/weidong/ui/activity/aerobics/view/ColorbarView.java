/*
 * Draws a horizontal bar split into colored segments whose boundaries are threshold values, with a
 * label over each segment and the inner threshold numbers under it. When enabled, it also draws a
 * round indicator at the current value. setValues checks the arrays, clamps the value and picks
 * the indicator color. onDraw derives the vertical positions from the text height and indicator
 * size, then maps values linearly across the padded width. Unspecified sizes default to 400 px
 * wide, and the height fits the indicator plus two text rows.
 */
package gz.calrovia.weidong.ui.activity.aerobics.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import gz.calrovia.weidong.R;

/**
 * 有色条的View
 */
public class ColorbarView extends View {

    /**
     * Defaults: six thresholds bound five segments, so there is one more threshold than colors or
     * labels.
     */
    float[] thresholds = new float[]{38f, 44.3f, 53.2f, 62.2f, 70.7f, 80.9f};
    int[] colors = new int[]{0xFFFF001F, 0xFFF5A623, 0xFF7ED321, 0xFF44AFFF, 0xFFBD10E0};
    String[] labels = new String[]{"差", "尚可", "良好", "极好", "优秀"};
    /**
     * textSize
     */
    public float textSize;
    /**
     * 索引线宽
     */
    public float strokeWidth;
    /**
     * widthMode
     */
    public int styleMode;
    /**
     * 值域的最小值
     */
    public float minValue;
    /**
     * 值域的最大值
     */
    public float maxValue;
    /**
     * 当前值
     */
    public float currentValue;
    private Paint barPaint;
    private TextPaint textPaint;
    private float indicatorSize;
    private float textHeight;
    private Paint indicatorPaint;
    private int currentColor;
    private boolean drawSelect = false;
    float labelY;
    float barCenterY;
    float valueLabelY;

    public ColorbarView(Context context) {
        this(context, null);
    }

    public ColorbarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorbarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.ColorbarView);
        // Attributes are read by styleable index 0 to 3, and the defaults (15, 15, 12) are raw
        // pixels, not dp.
        strokeWidth = typedArray.getDimensionPixelSize(0, 15);
        indicatorSize = typedArray.getDimensionPixelSize(3, 15);
        textSize = typedArray.getDimensionPixelSize(1, 12);
        styleMode = typedArray.getInteger(2, 0);

        typedArray.recycle();

        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setAntiAlias(true);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The text size stands in for the height of one text row in both measuring and layout.
        textHeight = textPaint.getTextSize();

        indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        indicatorPaint.setStyle(Paint.Style.FILL);
        indicatorPaint.setAntiAlias(true);
        try {
            // Applies the default arrays with value 41.3, which lies inside [38, 80.9] and at most
            // 44.3, so the color becomes colors[0]. Errors are printed rather than thrown.
            setValues(labels, thresholds, colors, 41.3f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param labels     every color area text
     * @param thresholds values of color ranges
     * @param colors     list of color int;
     * @param value      当前值
     */
    public void setValues(@NonNull String[] labels, @NonNull float[] thresholds, @NonNull int[] colors, float value) throws Exception {

        // Rule: colors and labels must be the same length, and there must be more thresholds than
        // colors; the defaults (5, 5, 6) pass.
        if (colors.length != labels.length || thresholds.length <= colors.length) {
            throw new Exception("ColorbarView setValues error!");
        }
        minValue = thresholds[0];
        maxValue = thresholds[thresholds.length - 1];
        // Clamps value to [first threshold, last threshold]; for example, 90 becomes 80.9 and 20
        // becomes 38.
        float baseValue = Math.max(value, minValue);
        baseValue = Math.min(baseValue, maxValue);
        this.thresholds = thresholds;
        this.colors = colors;
        this.labels = labels;
        this.currentValue = baseValue;
        // A value above the second-to-last threshold takes the last color. Otherwise, the first
        // threshold at index i that is at least the value selects colors[i - 1]; for example, 53.2
        // stops at i = 3 and gives colors[2].
        if (currentValue > thresholds[thresholds.length - 2]) {
            currentColor = colors[colors.length - 1];
        } else {
            for (int i = 1; i < thresholds.length; i++) {
                if (currentValue <= thresholds[i]) {
                    currentColor = colors[i - 1];
                    break;
                }
            }
        }
        // setCurrentValue never changes currentColor, so calling it directly moves the indicator
        // but keeps the old color.
        setCurrentValue(currentValue);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    private int measureHeight(int heightMeasureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        int specSize = MeasureSpec.getSize(heightMeasureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // The unspecified height is the indicator size plus vertical padding plus two text
            // rows; AT_MOST caps it at the spec size.
            float preSize = (indicatorSize + getPaddingTop() + getPaddingBottom()) + 2 * textHeight;
            result = (int) preSize;
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    private int measureWidth(int widthMeasureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // Fallback width is 400 px, capped by AT_MOST.
            result = 400;
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int measuredWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int measuredHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        // Layout: the label baseline sits one text height below the top padding. The bar center is
        // half an indicator plus 2dp lower, and the number baseline is half an indicator plus one
        // text height below the bar center.
        labelY = getPaddingTop() + textHeight;
        barCenterY = labelY + indicatorSize / 2 + dpToPx(2);
        valueLabelY = barCenterY + indicatorSize / 2 + textHeight;
        drawColorBar(canvas, measuredWidth, measuredHeight);
        drawIndicator(canvas, measuredWidth, measuredHeight);
    }

    private void drawIndicator(Canvas canvas, int measuredWidth, int measuredHeight) {
        if (drawSelect) {
            // Linear map x = (value − min) / (max − min) × width + left padding. With the
            // defaults, a width of 400 and a value of 41.3 give 3.3 / 42.9 × 400 ≈ 30.8 px.
            float startX = (currentValue - thresholds[0]) * 1f / (maxValue - minValue) * measuredWidth + getPaddingLeft();
            indicatorPaint.setColor(getResources().getColor(R.color.aerobics_bg_gray));
            // The gray circle, 2dp larger, is drawn first so the colored circle on top leaves a
            // gray ring.
            canvas.drawCircle(startX, barCenterY, indicatorSize / 2 + dpToPx(2), indicatorPaint);
            indicatorPaint.setColor(currentColor);
            canvas.drawCircle(startX, barCenterY, indicatorSize / 2, indicatorPaint);
        }
    }

    /**
     * This does not invalidate, so the indicator appears or disappears only on the next redraw; it
     * is hidden by default.
     */
    public void setDrawSelect(boolean drawSelect) {
        this.drawSelect = drawSelect;
    }

    private void drawColorBar(Canvas canvas, int measuredWidth, int measuredHeight) {
        barPaint.setStrokeWidth(strokeWidth);
        float startX = getPaddingLeft();
        for (int i = 0, size = colors.length; i < size; i++) {
            textPaint.setColor(colors[i]);
            barPaint.setColor(colors[i]);
            // Each segment ends at the x of its upper threshold; with the defaults and a width of
            // 400, the first ends near 58.7 px. The line stops 2dp short, leaving a gap between
            // segments.
            float endX = (thresholds[i + 1] - thresholds[0]) * 1f / (maxValue - minValue) * measuredWidth + getPaddingLeft();
            canvas.drawText(labels[i], (startX + endX) / 2f, labelY, textPaint);
            canvas.drawLine(startX, barCenterY, endX - dpToPx(2), barCenterY, barPaint);
            // Only the inner boundaries get numbers; with the defaults these are 44.3, 53.2, 62.2
            // and 70.7, each centered on its boundary because the text paint is center-aligned.
            if (i > 0) {
                canvas.drawText("" + thresholds[i], startX, valueLabelY, textPaint);
            }
            startX = endX;
        }
    }

    public int dpToPx(float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }

    public float getCurrentValue() {
        // Clamps the returned value to [0, maxValue].
        return Math.min(Math.max(0, currentValue), maxValue);
    }

    public void setCurrentValue(float currentValue) {
        // Clamp order: below 0 becomes 0, then at or below minValue becomes minValue, then at or
        // above maxValue becomes maxValue. With the defaults, -5 ends as 38.
        if (currentValue < 0) {
            currentValue = 0;
        }
        if (currentValue <= minValue) {
            currentValue = minValue;
        }
        this.currentValue = currentValue >= maxValue ? maxValue : currentValue;
        invalidate();
    }
}
