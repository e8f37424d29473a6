/*
 * A custom ImageView that draws a draggable indicator over its image: two concentric circles, or a
 * supplied bitmap. Its width is split into equal sections, one per color from setData, and the
 * boundary values from setSectionData map positions to values. setRate turns a value into an x
 * position after layout and moves the indicator there. Touch events turn the finger's x back into
 * a value and report it to the listener. Both paths share indicatorX and recolor the inner circle
 * to the color of the section the indicator is in.
 */
package gz.calrovia.weidong.ui.activity.mine;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

/**
 * 分区段的滑块视图，按区间值和颜色显示指示点
 */
public class WeightTagetView extends ImageView {


    private int[] sectionValues;

    private int[] sectionColors;
    private Paint outerPaint, innerPaint;
    /**
     * Radii in pixels; the 9dp outer and 7.5dp inner circles leave a 1.5dp white ring around the
     * colored dot.
     */
    private float outerRadius = dpToPx(9), innerRadius = dpToPx(7.5f);
    /**
     * Set by setSectionData and used only to clamp the values produced by valueAt.
     */
    private int minValue, maxValue;

    private OnRateChangeListener rateListener;

    private Bitmap bitmap; // 替换后的 滑块

    private Paint bitmapPaint = new Paint();

    /**
     * Center x of the indicator in pixels, shared by drawing, touch handling and the animator.
     */
    private float indicatorX = 0;


    public WeightTagetView(Context context) {
        this(context, null);
    }

    public WeightTagetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeightTagetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        outerPaint = new Paint();
        // outerPaint keeps the default fill style, so the white disc shows only as a ring outside
        // the inner circle.
        outerPaint.setColor(Color.WHITE);
        outerPaint.setStrokeWidth(dpToPx(outerRadius - innerRadius));
        outerPaint.setAntiAlias(true);

        innerPaint = new Paint();
        innerPaint.setColor(0xff65c31e);
        innerPaint.setAntiAlias(true);

        // Starting at outerRadius keeps the whole circle inside the left edge before any value is
        // set.
        indicatorX = outerRadius;

    }

    /**
     * 设置各区段颜色
     *
     * @param colors
     */
    public void setData(int[] colors) {
        this.sectionColors = colors;
        // The first color is shown until setRate or a touch picks a section, so colors must not be
        // empty.
        this.innerPaint.setColor(colors[0]);
        this.invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (bitmap == null) {
            // Drawn after super.draw so the indicator sits on top of the image, centered
            // vertically.
            canvas.drawCircle(indicatorX, getHeight() / 2, outerRadius, outerPaint);
            canvas.drawCircle(indicatorX, getHeight() / 2, innerRadius, innerPaint);
        } else {
            // The bitmap is centered horizontally on indicatorX and drawn from the top at its own
            // size.
            int leftx = (int) indicatorX - bitmap.getWidth() / 2;
            Rect rect = new Rect(leftx, 0, leftx + bitmap.getWidth(), bitmap.getHeight());
            canvas.drawBitmap(bitmap, null, rect, bitmapPaint);
        }
    }

    /**
     * @param rate
     */
    public void setXrate(float rate) {
        setRate(rate, false);
    }

    /**
     * 根据数值定位指示点
     *
     * @param rate
     * @param animate
     */
    public void setRate(final float rate, final boolean animate) {
        /**
         * 保证在 onSizeChange()后调用
         */
        this.post(new Runnable() {
            @Override
            public void run() {
                // Fewer than two boundaries means there is no section, so the indicator is left
                // where it is.
                if (sectionValues == null || sectionValues.length < 2)
                    return;
                int leftSecPos = 0;
                // Finds the section i with values[i] <= rate < values[i+1]. A rate equal to the
                // last value picks the last section, and any rate not found stays in section 0.
                for (int i = 0; i < sectionValues.length - 1; i++) {
                    int left = sectionValues[i];
                    int right = sectionValues[i + 1];
                    if (sectionValues[i] <= rate && rate < sectionValues[i + 1]) {
                        leftSecPos = i;
                        break;
                    }
                    if (rate == sectionValues[sectionValues.length - 1]) {
                        leftSecPos = sectionValues.length - 2;
                    }

                }

                // For example, with values {0,10,20}, two colors and a width of 400, rate 15 gives
                // section 1, secPer 0.5, secWidth 200 and posX 200 + 100 = 300. A rate of 30 stays
                // in section 0 with secPer 3, so posX is 600 and animateIndicator clamps it to the
                // right edge.
                float secPer = (rate - sectionValues[leftSecPos]) / (sectionValues[leftSecPos + 1] - sectionValues[leftSecPos]);
                int secWidth = getWidth() / sectionColors.length;
                //偏移位置
                float offsetX = secPer * secWidth;
                float posX = leftSecPos * secWidth + offsetX;

                animateIndicator(posX, animate);
                // The color changes at once, even while the animation is still moving toward posX.
                innerPaint.setColor(sectionColors[leftSecPos]);
            }
        });
    }

    /**
     * 设置区间值，并计算最小值和最大值
     *
     * @param section
     * @return void
     */
    public void setSectionData(int[] section) {
        // The array is stored as given; null or empty sets both min and max to 0.
        this.sectionValues = section;
        if (sectionValues == null || sectionValues.length < 1) {
            minValue = maxValue = 0;
            return;
        }

        int len = sectionValues.length;

        minValue = sectionValues[0];
        maxValue = sectionValues[0];
        for (int i = 0; i < len; i++) {
            if (sectionValues[i] < minValue) {
                minValue = sectionValues[i];
            }
            if (sectionValues[i] > maxValue) {
                maxValue = sectionValues[i];
            }
        }


    }

    public interface OnRateChangeListener {
        void onRateStart(WeightTagetView v, float current);

        void onRateChange(WeightTagetView v, float current);

        void onRateEnd(WeightTagetView v, float current);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float xpos = event.getX();
        float ypos = event.getY();
        // The indicator follows the finger without animation and is clamped to the view. valueAt
        // also recolors the inner circle.
        moveIndicator(xpos);

        float value = valueAt(xpos);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (rateListener != null) {
                    rateListener.onRateStart(this, value);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (rateListener != null) {
                    rateListener.onRateChange(this, value);
                }
                break;
            // Cancel is handled like up, so a started drag always ends with onRateEnd.
            case MotionEvent.ACTION_CANCEL: //取消失去焦点
            case MotionEvent.ACTION_UP:
                if (rateListener != null) {
                    rateListener.onRateEnd(this, value);
                }
                break;
        }
        // Consuming every event, including down, makes sure the later move and up events reach
        // this view.
        return true;
    }

    private void animateIndicator(float posX, boolean animate) {
        if (animate) {
            float from = indicatorX;
            float to = posX;
            // Clamps the target to [outerRadius, width - outerRadius] so the circle is never cut
            // off at either edge.
            if (to <= outerRadius) {
                to = outerRadius;
            }
            if (posX >= getWidth() - outerRadius) {
                to = getWidth() - outerRadius;
            }

            // Starts from the current indicatorX, and each frame writes the new x back and
            // redraws.
            ValueAnimator animator = ValueAnimator.ofFloat(from, to);
            animator.setDuration(800);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float val = (Float) animation.getAnimatedValue();
                    WeightTagetView.this.indicatorX = val;
                    WeightTagetView.this.invalidate();
                }
            });
            animator.start();
        } else {
            indicatorX = posX;
            if (posX <= outerRadius) {
                indicatorX = outerRadius;
            }
            if (posX >= getWidth() - outerRadius) {
                indicatorX = getWidth() - outerRadius;
            }
            invalidate();
        }
    }

    private void moveIndicator(float posX) {
        this.animateIndicator(posX, false);
    }

    private float valueAt(float xpos) {

        if (this.sectionColors == null) return 0;

        int count = sectionColors.length;
        // For example, with a width of 400 and two colors each section is 200 wide. xpos 300 gives
        // secIndex 1 and xSector 100, so with values {0,10,20} the rate is 0.5 * (20 - 10) + 10 =
        // 15.
        float sectionWidth = getWidth() / (float) count;


        // The loop reads sectionValues[secIndex + 1] for secIndex below the color count, so there
        // must be at least one more boundary value than colors.
        int secIndex = (int) (xpos / sectionWidth);
        if (secIndex < 0) {
            secIndex = 0;
        }
        // A touch at or past the right edge, such as xpos 400 or 650, ends up at secIndex equal to
        // count and takes the last boundary value.
        if (secIndex > count) {
            secIndex = count;
        }
        float xSector = xpos - secIndex * (sectionWidth);

        float rate;
        if (secIndex == sectionColors.length) {
            rate = this.sectionValues[sectionValues.length - 1];
            innerPaint.setColor(sectionColors[sectionColors.length - 1]);

        } else {
            rate = (xSector / sectionWidth) * (sectionValues[secIndex + 1] - sectionValues[secIndex]) + sectionValues[secIndex];
            innerPaint.setColor(sectionColors[secIndex]);
        }

        // A touch left of the view gives a negative xSector and a rate below the first boundary,
        // which this clamp raises to minValue.
        if (rate < minValue) {
            rate = minValue;
        }

        if (rate > maxValue) {
            rate = maxValue;
        }


        return rate;
    }


    /**
     * dp to px
     *
     * @param dp
     * @return
     */
    public static float dpToPx(float dp) {
        // Uses the system display metrics rather than a view context, so the static radius fields
        // can use it during construction.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public void setOnRateChangeListener(OnRateChangeListener l) {
        this.rateListener = l;
    }

    /**
     * 拖杆替换图形
     *
     * @param bitmap
     */
    public void setBitmap(Bitmap bitmap) {
        // There is no invalidate here, so the new bitmap appears at the next redraw.
        this.bitmap = bitmap;
    }
}
