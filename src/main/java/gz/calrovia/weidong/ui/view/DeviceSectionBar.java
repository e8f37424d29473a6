/*
 * Draws a horizontal bar split into equal-width coloured sections, with a bitmap slider that the
 * user drags or that code places by value. `sectionValues` holds the section boundaries, one more
 * entry than `colors`, and each section i maps the values from `sectionValues[i]` to
 * `sectionValues[i+1]` linearly onto its slice of the width. On touch, `onTouchEvent` moves the
 * slider to the finger, converts the x position to a value with `valueAtX` and reports it to the
 * `RateChangeListener`. `updateSliderRate` does the reverse mapping from value to x on the view's
 * message queue. The colour of `indicatorPaint` is kept at the colour of the section under the
 * slider.
 */
package gz.calrovia.weidong.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.calrovia.common.utils.DisplayUtils;

public class DeviceSectionBar extends View {
    //分段棒状图，绘制时不考虑 padding，请不要给他 setPadding
    private Context context;

    /**
     * One colour per section, so the section count is `colors.length`.
     */
    private int[] colors;

    /**
     * Ascending section boundaries, as the range search in `updateSliderRate` expects;
     * `drawSections` draws only when this has `colors.length + 1` entries.
     */
    private int[] sectionValues;

    private Paint whitePaint;

    private Paint indicatorPaint;

    private Paint bitmapPaint;

    /**
     * Placeholder until `init` replaces it with 5dp converted to pixels; `cornerRadius` is handled
     * the same way with 2dp.
     */
    private int barHeight = 10;

    private int cornerRadius = 4;

    /**
     * Centre x of the slider in view pixels; `setSliderX` clamps targets to the range from
     * `sliderEdge` to width minus `sliderEdge`.
     */
    private float sliderX;

    /**
     * Margin, in pixels, from each end of the view that the slider centre is clamped to.
     */
    private float sliderEdge = dpToPx(9);

    private float sliderInset = dpToPx(7.5f);

    /**
     * Uses the system display metrics rather than a view context, so field initialisers can call
     * it before any constructor runs; at density 2.0, 9dp gives 18px.
     */
    public static float dpToPx(float dp) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, metrics);
        return px;
    }

    public void setOnRateChangeListener(RateChangeListener listener) {
        rateChangeListener = listener;
    }

    private RateChangeListener rateChangeListener;

    /**
     * Smallest and largest entries of `sectionValues`, used by `valueAtX` to clamp the value it
     * reports.
     */
    private int minValue, maxValue;

    /**
     * While null, `drawSlider` draws nothing.
     */
    private Bitmap sliderBitmap;

    public void setSliderBitmap(Bitmap bitmap) {
        this.sliderBitmap = bitmap;
    }

    public DeviceSectionBar(Context context) {
        super(context);
        init(context);
    }

    public DeviceSectionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DeviceSectionBar(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        barHeight = DisplayUtils.dip2px(this.context, 5);
        cornerRadius = DisplayUtils.dip2px(this.context, 2);
        whitePaint = new Paint();
        whitePaint.setColor(Color.WHITE);
        whitePaint.setStrokeWidth(dpToPx(sliderEdge - sliderInset));
        whitePaint.setAntiAlias(true);

        indicatorPaint = new Paint();
        indicatorPaint.setColor(0xff65c31e);
        whitePaint.setAntiAlias(true);

        bitmapPaint = new Paint();

        // The slider starts at its leftmost clamped position.
        sliderX = sliderEdge;
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawn after `super.draw` so the sections and slider sit on top of the background and
        // content.
        super.draw(canvas);

        drawSections(canvas);

        drawSlider(canvas);

    }


    /**
     * 绘制区块
     */
    private void drawSections(Canvas canvas) {
        // Three colours need exactly four boundaries; any other pairing draws no bar.
        if (colors == null || sectionValues == null || colors.length + 1 != sectionValues.length)
            return;
        int count = colors.length;
        int w = getWidth();
        int h = getHeight();

        // The bar is centred vertically and clipped to its own height, e.g. h = 40 and `barHeight`
        // = 10 shift it down by 15.
        int saveCount = canvas.save();

        Rect rd = new Rect(0, 0, w, barHeight);
        canvas.translate(0, (h - barHeight) / 2);
        canvas.clipRect(rd);
        // Integer division: a width of 100 with 3 sections gives 33px each, so the last pixel
        // column stays uncovered.
        int sw = w / count;

        Rect sectionRect = new Rect(0, 0, sw, barHeight);

        for (int i = 0; i < count; i++) {
            int c = colors[i];

            // Each section is translated to i * sw, so the same `sectionRect` can be reused for
            // every section.
            int saveCount2 = canvas.save();
            canvas.translate(i * sw, 0f);
            GradientDrawable section;
            // Only the first section rounds its left end and only the last rounds its right end;
            // with a single colour only this branch runs.
            if (i == 0) {
                section = new GradientDrawable();
                section.setColor(c);
                setRoundedCorners(section, cornerRadius, 0, cornerRadius, 0);
                section.setBounds(sectionRect);
                section.draw(canvas);
            } else if (i == count - 1) {
                section = new GradientDrawable();
                section.setColor(c);
                setRoundedCorners(section, 0, cornerRadius, 0, cornerRadius);
                section.setBounds(sectionRect);
                section.draw(canvas);
            } else {
                section = new GradientDrawable();
                section.setColor(c);
                section.setBounds(sectionRect);
                section.draw(canvas);
            }


            canvas.restoreToCount(saveCount2);
        }

        canvas.restoreToCount(saveCount);
    }

    /**
     * The slider is drawn at its bitmap's own size from the top of the view, centred on `sliderX`,
     * e.g. width 20 at `sliderX` 50 covers x 40 to 60.
     */
    private void drawSlider(Canvas canvas) {
        if (sliderBitmap == null)
            return;
        int x = (int) sliderX;
        int bitmapX = x - sliderBitmap.getWidth() / 2;
        Rect src = new Rect(bitmapX, 0, bitmapX + sliderBitmap.getWidth(), sliderBitmap.getHeight());
        canvas.drawBitmap(sliderBitmap, null, src, bitmapPaint);
    }

    /**
     * 设置滑块对应的值
     *
     * @param r 值
     */
    public void setXrate(float r) {
        updateSliderRate(r, false);
    }

    /**
     * 根据给定的值设置滑块横坐标
     */
    public void updateSliderRate(final float r, final boolean animate) {
        // Runs later on the view's message queue, so `getWidth` is read at that time, not at call
        // time.
        post(new Runnable() {
            @Override
            public void run() {
                // At least two boundaries are needed to form one section.
                if (sectionValues == null || sectionValues.length < 2)
                    return;
                int index = 0;
                // Finds the section where lower <= r < upper, and maps r equal to the last
                // boundary to the final section; other out-of-range r keeps index 0, and
                // `setSliderX` then clamps the extrapolated x.
                for (int i = 0; i < sectionValues.length - 1; i++) {
                    if (sectionValues[i] <= r && r < sectionValues[i + 1]) {
                        index = i;
                        break;
                    }
                    if (r == sectionValues[sectionValues.length - 1])
                        index = sectionValues.length - 2;
                }
                int lowerValue = sectionValues[index];
                int upperValue = sectionValues[index + 1];
                // Worked case: boundaries {0,10,20,30}, 3 colours, width 300; r = 15 gives index
                // 1, `basei` 0.5, sw 100, newX 150.
                float basei = (r - lowerValue) / (upperValue - lowerValue);
                // `colors` must be set by now, and its length must match `sectionValues.length -
                // 1` for x to line up with the drawn sections.
                int sw = getWidth() / colors.length;
                float newX = sw * basei + sw * index;
                setSliderX(newX, animate);
                indicatorPaint.setColor(colors[index]);
            }
        });

    }

    /**
     * <b>功能</b>：设置区域值
     */
    public void setSectionData(int[] sectionValues) {
        // Stores the caller's array; the min and max scan covers every entry, not just the ends.
        this.sectionValues = sectionValues;
        // A null or empty array sets both limits to 0.
        if (this.sectionValues == null || this.sectionValues.length < 1) {
            this.minValue = 0;
            this.maxValue = 0;
            return;
        }
        int length = this.sectionValues.length;
        this.minValue = this.sectionValues[0];
        this.maxValue = this.sectionValues[0];
        for (int i = 0; i < length; i++) {
            if (sectionValues[i] < this.minValue) {
                this.minValue = sectionValues[i];
            }
            if (sectionValues[i] > this.maxValue) {
                this.maxValue = sectionValues[i];
            }
        }
        // Re-applies the current colours to reset the indicator colour and redraw, so `colors`
        // must already be set.
        setColors(colors);
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        // Requires a non-null, non-empty array; the indicator starts at the first section's
        // colour.
        indicatorPaint.setColor(colors[0]);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        // The slider follows the finger on every event, including DOWN, before the value is
        // computed.
        moveSliderTo(x);

        float rate = valueAtX(x);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (rateChangeListener != null)
                    rateChangeListener.onRateStart(this, rate);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (rateChangeListener != null)
                    rateChangeListener.onRateEnd(this, rate);
                break;
            case MotionEvent.ACTION_MOVE:
                if (rateChangeListener != null)
                    rateChangeListener.onRateChanging(this, rate);
                break;
            default:
                break;
        }
        // Consuming every event keeps the following MOVE and UP events coming to this view.
        return true;
    }

    private void setSliderX(final float x, boolean animate) {

        // Animates from the current `sliderX` to the clamped target over 800 ms, speeding up; each
        // frame stores the value and redraws.
        if (animate) {
            float startXRate = sliderX;

            float realX = x;
            if (x <= sliderEdge)
                realX = sliderEdge;
            if (x >= getWidth() - sliderEdge)
                realX = getWidth() - sliderEdge;

            ValueAnimator anim = ValueAnimator.ofFloat(startXRate, realX);
            anim.setDuration(800);
            anim.setInterpolator(new AccelerateInterpolator());
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    sliderX = value;
                    invalidate();
                }
            });
            anim.start();

        } else {
            // With `sliderEdge` 18px and width 300, x = 5 becomes 18 and x = 295 becomes 282.
            sliderX = x;

            if (x <= sliderEdge)
                sliderX = sliderEdge;
            if (x >= getWidth() - sliderEdge)
                sliderX = getWidth() - sliderEdge;

            invalidate();

        }

    }

    /**
     * Touch handling always moves the slider without animation.
     */
    private void moveSliderTo(float x) {
        setSliderX(x, false);
    }

    /**
     * 根据x坐标获取百分比位置的值
     */
    private float valueAtX(float x) {
        // Uses a float section width, unlike `drawSections`; with boundaries {0,10,20,30}, 3
        // colours and width 300, x = 150 gives index 1, `xr` 0.5 and value 15.
        if (colors == null)
            return 0;
        int gw = getWidth();
        int count = colors.length;
        float sw = (float) gw / count;
        // The cast truncates toward zero, so x between -sw and 0 gives index 0 with a negative
        // `xr`, and the clamp below raises the value to `minValue`.
        int index = (int) (x / sw);

        if (index > count) {
            index = count;
        }
        if (index < 0) {
            index = 0;
        }

        float xr = (x - index * sw) / sw;

        float value = 0;
        // x at or past the right end, e.g. 320 in a 300px view, gives index == count and reports
        // the last boundary.
        if (index == count) {
            value = sectionValues[sectionValues.length - 1];

            int c = colors[colors.length - 1];
            indicatorPaint.setColor(c);
        } else {
            value = sectionValues[index]
                    + (sectionValues[index + 1] - sectionValues[index]) * xr;

            int c = colors[index];
            indicatorPaint.setColor(c);
        }

        // Keeps the reported value within the range covered by `sectionValues`.
        if (value < minValue)
            value = minValue;
        if (value > maxValue)
            value = maxValue;
        return value;
    }


    /**
     * `onTouchEvent` calls `onRateStart` on DOWN, `onRateChanging` on MOVE and `onRateEnd` on UP
     * or CANCEL, each with the value from `valueAtX`.
     */
    public interface RateChangeListener {
        void onRateStart(DeviceSectionBar sectionBar, float value);

        void onRateChanging(DeviceSectionBar sectionBar, float value);

        void onRateEnd(DeviceSectionBar sectionBar, float value);
    }

    /**
     * `setCornerRadii` takes x/y pairs for top-left, top-right, bottom-right and bottom-left, so
     * the arguments map to those corners in the order left, top, bottom, right.
     */
    public static void setRoundedCorners(GradientDrawable gradientDrawable, float leftOffset, float topOffset, float rightOffset, float bottomOffset) {
        if (gradientDrawable == null) {
            return;
        }
        float[] corners = new float[]{
                leftOffset, leftOffset,
                topOffset, topOffset,
                bottomOffset, bottomOffset,
                rightOffset, rightOffset
        };
        gradientDrawable.setCornerRadii(corners);
    }
}
