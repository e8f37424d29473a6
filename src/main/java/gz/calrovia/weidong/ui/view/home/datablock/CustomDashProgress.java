/*
 * Draws a horizontal row of rounded dashes across the view's width: first a full track of dashes
 * in one color, then, from the left, as many dashes in a second color as the progress-to-max ratio
 * covers. Sizes, colors, max and the starting progress come from XML attributes in the
 * constructor. setMax and setProgress change the ratio and request a redraw. Each onDraw
 * recomputes the dash count from the current width, so a change in size needs no extra call.
 */
package gz.calrovia.weidong.ui.view.home.datablock;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import gz.calrovia.weidong.R;

public class CustomDashProgress extends View {

    private Paint trackPaint;
    private Paint progressPaint;

    private int spacing = 1; // 间隔
    private int dashWidth = 1; // 宽度
    private int cornerRadius = 1;
    private double max = 100;
    private double progress;
    private int trackColor = -1;
    private int progressColor;
    /**
     * Set at the start of each onDraw and read by both draw helpers as the dash height, so those
     * helpers only give correct results when onDraw calls them.
     */
    private int viewHeight;

    public CustomDashProgress(Context context) {
        this(context, null);
    }

    public CustomDashProgress(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomDashProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index. Each dimension falls back to 12 px, max falls back to 100
        // and progress to 0 when the XML does not set them.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomDashProgress);
        spacing = typedArray.getDimensionPixelSize(1, 12);
        dashWidth = typedArray.getDimensionPixelSize(2, 12);
        cornerRadius = typedArray.getDimensionPixelSize(6, 12);
        max = typedArray.getInt(3, 100);
        progress = typedArray.getInt(4, 0);
        trackColor = typedArray.getColor(0, 0xFFFFFF);
        progressColor = typedArray.getColor(5, 0xFFFFFF);
        typedArray.recycle();

        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(trackColor);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        viewHeight = getHeight();

        int viewWidth = getWidth();
        // One dash fits into each full spacing-plus-width step, and one more is added when the
        // leftover is at least one dash wide, because the last dash needs no trailing gap.
        // Example: with width 110 and spacing and dash both 12, there are 4 steps with 14 left, so
        // 5 dashes; width 100 leaves 4, so 4 dashes.
        int number = viewWidth / (spacing + dashWidth);
        int more = viewWidth - (spacing + dashWidth) * number;
        if (more >= dashWidth) {
            number += 1;
        }

        drawTrack(canvas, number, (viewWidth / (spacing + dashWidth)));
        drawProgress(canvas, number);
    }

    private void drawTrack(Canvas canvas, int number, int trackNumber) {
        RectF rect = new RectF();
        rect.top = 0;
        rect.right = 0;
        rect.left = 0;
        rect.right = dashWidth;
        rect.bottom = viewHeight;
        for (int i = 0; i < trackNumber; i++) {
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, trackPaint);
            rect.left += dashWidth + spacing;
            rect.right = rect.left + dashWidth;
        }
        // After the loop the rect already sits at the next slot, so this draws the extra last dash
        // counted in onDraw, with no trailing gap.
        if (number > trackNumber) {
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, trackPaint);
        }
    }

    private void drawProgress(Canvas canvas, int number) {
        if (max != 0) {
            // Scales the dash count by the ratio and truncates, and the check keeps the full count
            // when the result is larger. Example: progress 50, max 100 and 5 dashes gives 2;
            // progress 150 gives 7, so all 5 are drawn. With max 0 every dash is drawn, and a
            // negative result draws none.
            int progressNumber = (int) (progress / max * number);
            if (progressNumber <= number) {
                number = progressNumber;
            }
        }

        RectF rect = new RectF();
        rect.top = 0;
        rect.right = 0;
        rect.left = 0;
        rect.right = dashWidth;
        rect.bottom = viewHeight;

        for (int i = 0; i < number; i++) {
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, progressPaint);
            rect.left += dashWidth + spacing;
            rect.right = rect.left + dashWidth;
        }
    }

    public void setMax(double max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(double progress) {
        this.progress = progress;
        invalidate();
    }
}
