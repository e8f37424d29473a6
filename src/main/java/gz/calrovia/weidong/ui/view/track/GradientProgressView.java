/*
 * Draws a horizontal bar with rounded ends, filled to currentCount / maxCount of the measured
 * width and coloured by how full it is: one solid colour up to a third, a blend of the first two
 * colours up to two thirds, and all three beyond. The colour table is static, so every instance
 * shares it.
 */
package gz.calrovia.weidong.ui.view.track;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.calrovia.common.utils.DisplayUtils;

public class GradientProgressView extends View {
    private Paint paint;
    private static int[] gradientColors = {
            Color.parseColor("#71E300"), Color.parseColor("#FFC800"),
            Color.parseColor("#FF4400")
    };
    private float maxCount = 100.00f;
    private float currentCount = 100.00f;
    private int measuredWidth;//测量的宽度
    private int measuredHeight;//测量的高度

    public GradientProgressView(Context context) {
        super(context);
        init(context);
    }

    public GradientProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public GradientProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        invalidate();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint = new Paint();
        paint.setAntiAlias(true);
        // A corner radius of half the height gives the bar semicircular ends.
        int f = measuredHeight / 2;
        float progress = currentCount/maxCount;
        RectF rf = new RectF(0, 0,measuredWidth* progress, measuredHeight);
        // Up to a third the bar is the first colour, or transparent at exactly zero.
        if (progress <= 0.33333334f) {
            if (progress!=0) {
                paint.setColor(gradientColors[0]);
            }else {
                paint.setColor(0x00000000);
            }
        } else {
            int[] colors ;
            if (progress <= 0.6666667f) {
                colors = new int[2];
            } else {
                colors = new int[3];
            }
            // Takes the first two or three table entries, so a table set through setGradientColors
            // needs at least three for a bar past two thirds.
            System.arraycopy(gradientColors, 0, colors, 0, colors.length);
            float[] positions = new float[colors.length];
            if (colors.length == 2) {
                positions[0] = 0.0f;
                positions[1] = 1.0f - positions[0];
            } else {
                positions[0] = 0.0f;
                // The middle stop sits where a third of maxCount falls along the filled length:
                // max 100 and current 90 give 33.33 / 90 = 0.37.
                positions[1] = (maxCount / 3.0f) / currentCount;
                positions[2] = 1.0f - positions[0] * 2;
            }
            // The last stop is always forced to 1 so the final colour lands at the filled end.
            positions[positions.length - 1] = 1.0f;
            // The shader runs diagonally from the top-left to the bottom of the filled end,
            // covering only the filled part, and mirrors past it.
            LinearGradient shader = new LinearGradient(0, 0,measuredWidth* progress,measuredHeight,colors,positions,Shader.TileMode.MIRROR);
            paint.setShader(shader);
        }
        canvas.drawRoundRect(rf, f,f,paint);
    }

    public void setGradientColors(int[] gradientColors) {
        // The caller's array itself goes into the static field, so the change reaches every
        // instance and later edits to that array show too; only this view is invalidated.
        GradientProgressView.gradientColors=gradientColors;
        invalidate();
    }

    public void setMaxCount(float maxCount) {
        this.maxCount = maxCount;
    }

    public void setCurrentCount(float currentCount) {
        // Values above maxCount are capped at the max in force at call time, so set the max first.
        this.currentCount = currentCount>maxCount?maxCount:currentCount;
        invalidate();
    }

    public float getMaxCount() {
        return maxCount;
    }

    public float getCurrentCount() {
        return currentCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Width takes the spec size for EXACTLY and AT_MOST and falls back to 0 when unspecified;
        // height is 15 dp unless given exactly.
        if (widthSpecMode == MeasureSpec.EXACTLY || widthSpecMode == MeasureSpec.AT_MOST) {
            measuredWidth = widthSize;
        } else {
            measuredWidth = 0;
        }
        if (heightSpecMode == MeasureSpec.AT_MOST|| heightSpecMode == MeasureSpec.UNSPECIFIED) {
            measuredHeight = DisplayUtils.dpToPx(15.0f);
        }else {
            measuredHeight = heightSize;
        }
        setMeasuredDimension(measuredWidth,measuredHeight);
    }

}
