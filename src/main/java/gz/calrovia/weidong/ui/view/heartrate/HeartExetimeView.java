package gz.calrovia.weidong.ui.view.heartrate;

import gz.calrovia.weidong.R;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * One heart-rate zone row: the zone title and its range on the first line; below, a bar in the
 * zone colour whose length is the zone's share (0..1) of the row, followed by the zone's time.
 * The longest time text of the rows (the reference) is kept free at the end, so the bars of
 * rows that share it have the same scale.
 */
public class HeartExetimeView extends View {

    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF barRect = new RectF();
    private final float barHeight;
    private final float gap;
    private String title = "";
    private String range = "";
    private float proportion;
    private String timeText = "";
    private String referenceText = "";

    public HeartExetimeView(Context context) {
        this(context, null);
    }

    public HeartExetimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        titlePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        rangePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        barHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        gap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        setTextColor(Color.BLACK);
        barPaint.setColor(Color.GRAY);
    }

    /** color: a colour value (not a resource id). */
    public void setBgColor(int color) {
        barPaint.setColor(color);
        invalidate();
    }

    public void setTextColor(int color) {
        titlePaint.setColor(color);
        rangePaint.setColor(color);
        rangePaint.setAlpha(153);
        invalidate();
    }

    public void setLabels(String title, String range) {
        this.title = title == null ? "" : title;
        this.range = range == null ? "" : range;
        invalidate();
    }

    /** proportion: the zone's share, 0..1; timeText: its time; referenceText: the longest time of the rows. */
    public void setProgress(float proportion, String timeText, String referenceText) {
        this.proportion = Float.isNaN(proportion) ? 0 : Math.max(0, Math.min(1, proportion));
        this.timeText = timeText == null ? "" : timeText;
        this.referenceText = referenceText == null ? "" : referenceText;
        requestLayout();
        invalidate();
    }

    /** The older heart-rate page's form: the day's minutes in the fat-burn, cardio and peak zones. */
    public void setDatas(int fatBurn, int cardio, int peak) {
        int total = fatBurn + cardio + peak;
        setLabels(getContext().getString(R.string.heart_exetime_title),
                getContext().getString(R.string.heart_exetime_zones, fatBurn, cardio, peak));
        setProgress(total == 0 ? 0 : (cardio + peak) / (float) total,
                getContext().getString(R.string.heart_exetime_total, total), null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = titlePaint.getFontMetrics();
        float height = getPaddingTop() + (metrics.descent - metrics.ascent) + gap + Math.max(barHeight, rangePaint.getTextSize()) + gap + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) Math.ceil(height), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float baseline = getPaddingTop() - titlePaint.getFontMetrics().ascent;
        canvas.drawText(title, left, baseline, titlePaint);
        canvas.drawText(range, left + titlePaint.measureText(title) + gap, baseline, rangePaint);

        float barTop = baseline + titlePaint.getFontMetrics().descent + gap;
        float reserved = Math.max(rangePaint.measureText(referenceText), rangePaint.measureText(timeText)) + gap;
        float barWidth = Math.max(0, right - left - reserved) * proportion;
        barRect.set(left, barTop, left + barWidth, barTop + barHeight);
        canvas.drawRoundRect(barRect, barHeight / 2, barHeight / 2, barPaint);
        float textBaseline = barTop + barHeight / 2 - (rangePaint.descent() + rangePaint.ascent()) / 2;
        canvas.drawText(timeText, left + barWidth + gap, textBaseline, rangePaint);
    }
}
