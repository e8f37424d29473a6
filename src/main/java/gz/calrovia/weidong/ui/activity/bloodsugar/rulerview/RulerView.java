/*
 * Draws a horizontal, range-colored ruler whose center tick, marked by a triangle at the top, is
 * the selected value, and lets the user drag or fling it. RulerScroller turns touches into pixel
 * deltas. applyScroll folds these into scrollOffset and shifts currentValue one step each time a
 * full tickSpacing builds up, and onDraw lays ticks out left and right of the center. When motion
 * ends, the scroll callback snaps the offset to the nearest tick and scrolls back inside
 * minValue..maxValue. currentValue is held in steps of scale, and ticks and the indicator take the
 * color of the first threshold at or above their value.
 */
package gz.calrovia.weidong.ui.activity.bloodsugar.rulerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import gz.calrovia.weidong.R;

public class RulerView extends View {
    /**
     * Units per tick: currentValue and tick values are stored divided by scale and multiplied back
     * for labels and getCurrentValue, e.g. with scale 5 a stored 4 reads as 20.
     */
    public int scale = 1;
    /**
     * 相邻刻度的间距
     */
    private int tickSpacing = 20;
    /**
     * 刻度的最小值
     */
    public int minValue;
    /**
     * 刻度的最大值
     */
    public int maxValue;

    /**
     * Shared by tick lines and the top strip; each draw sets its own stroke width and alpha, and
     * the strip keeps whatever color the previous tick set.
     */
    private Paint linePaint;
    /**
     * 刻度下的文字画笔
     */
    private TextPaint textPaint;
    /**
     * indicator(即尖端三角形)画笔
     */
    private Paint indicatorPaint;
    private RulerScroller scroller;

    /**
     * 顶端横线的线宽
     */
    public float tickStrokeWidth;
    /**
     * 指示器(即尖端三角形)宽度的一半
     */
    public float indicatorWidth;
    /**
     * 长线刻度的宽度
     */
    public float majorTickWidth;
    /**
     * 刻度顶端下移的补偿值
     */
    public float tickTopOffset;
    /**
     * 中间刻度的宽度
     */
    public float mediumTickWidth;
    /**
     * 最短的刻度线宽度
     */
    public float minorTickWidth;
    /**
     * 长度刻度在整个刻度中所占的比例
     */
    public float longTickRatio;
    /**
     * 中间刻度在整个刻度中所占的比例
     */
    public float mediumTickRatio;
    /**
     * 最短刻度所占比例
     */
    public float shortTickRatio;
    /**
     * 长线刻度下文字的大小
     */
    public float textSize;
    /**
     * 底部显示数值的小数位数
     * 默认为0
     */
    public int decimalPlaces;
    /**
     * 指示器的颜色
     */
    private int indicatorColor;
    /**
     * “0”这个字符的宽度, 底片上的数字(或文字)距底边的距离与这个值相等
     */
    private float zeroWidth;
    /**
     * 整个水平方向的位移
     */
    private int scrollOffset;
    /**
     * 是否要显示长刻度下的值
     */
    public boolean showLabels;
    /**
     * 是否要渐隐方式来侧边缘刻度
     */
    public boolean fadeEdges;
    /**
     * 当前值( 会钳制在最大值与最小值之间 )
     */
    public int currentValue;
    /**
     * 刻度上最长竖线的长度
     */
    private int longTickLength;
    /**
     * 刻度上中等竖线的长度
     */
    private int mediumTickLength;
    /**
     * 刻度上最短线的长度
     */
    private int shortTickLength;
    /**
     * 是否正在滑动
     */
    private boolean scrolling;
    /**
     * 水平滑动初始的x值
     */
    private float touchDownX;
    /**
     * 水平滑动初始的y值
     */
    private float touchDownY;
    /**
     * 是否拖动的是水平方向
     */
    private boolean dragging;

    /**
     * Optional; every use is null-checked.
     */
    private ScrollingListener scrollingListener;

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RulerView(Context context, AttributeSet attrs, int defStyle) {      //一般会执行这个
        super(context, attrs, defStyle);
        // 初始化自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RulerView);
        majorTickWidth = typedArray.getDimensionPixelSize(6, 15);
        tickTopOffset = typedArray.getDimensionPixelSize(14, 15);
        indicatorWidth = typedArray.getDimensionPixelSize(10, 8);
        mediumTickWidth = typedArray.getDimensionPixelSize(9, 12);
        minorTickWidth = typedArray.getDimensionPixelSize(12, 10);
        tickStrokeWidth = typedArray.getDimensionPixelSize(2, 15);
        textSize = typedArray.getDimensionPixelSize(18, 12);
        tickSpacing = typedArray.getDimensionPixelSize(16, 20);
        longTickRatio = typedArray.getFloat(5, 0.3f);
        mediumTickRatio = typedArray.getFloat(8, 0.2f);      //.3  .2  .1
        shortTickRatio = typedArray.getFloat(11, 0.1f);
        showLabels = typedArray.getBoolean(1, true);
        fadeEdges = typedArray.getBoolean(0, true);
        decimalPlaces = typedArray.getInteger(4, 0);
        maxValue = typedArray.getInteger(7, 100);
        minValue = typedArray.getInteger(13, 0);
        scale = typedArray.getInteger(15, 1);
        // Read as is; only setCurrentValue clamps and divides by scale.
        currentValue = typedArray.getInteger(3, 0);
        typedArray.recycle();

        //画刻度线
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);        //设置只有线不是全部画
        linePaint.setAntiAlias(true);
        //画刻度的值
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(0xffb6b6b6);
        // Measured after the text size is set, and used as the bottom margin under labels.
        zeroWidth = Layout.getDesiredWidth("0", textPaint);

        indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);  //抗锯齿
        indicatorPaint.setStyle(Paint.Style.FILL);        //设置画全部实线
        indicatorPaint.setAntiAlias(true);


        scroller = new RulerScroller(context, scrollCallback);

        // Five default thresholds with six colors; the extra color covers values above the last
        // threshold.
        thresholds = new int[]{28, 39, 70, 100, 156};
        colors = new int[]{0xff2e80e6, 0xff23d5e6, 0xff36d132, 0xfffbc228, 0xfffe8c3d, 0xffd74040};
    }

    public void setRanges(int[] thresholds, int[] colors) {
        this.thresholds = thresholds;
        this.colors = colors;

        // The indicator takes the color of the first threshold not below currentValue, or the last
        // color beyond every threshold; with the defaults, 50 gets colors[2] (threshold 70) and
        // 200 gets colors[5]. thresholds must not be empty.
        if (currentValue <= thresholds[thresholds.length - 1]) {
            for (int i = 0; i < thresholds.length; i++) {
                if (currentValue <= thresholds[i]) {
                    indicatorColor = colors[i];
                    break;
                }
            }
        } else {
            indicatorColor = colors[colors.length - 1];
        }

        invalidate();
    }

    public void setRangesWithValue(int[] thresholds, int[] colors, int currentValue) {
        this.thresholds = thresholds;
        this.colors = colors;
        this.currentValue = currentValue;

        // The color is chosen from the raw argument; setCurrentValue then clamps it to
        // minValue..maxValue and stores it divided by scale.
        if (this.currentValue <= thresholds[thresholds.length - 1]) {
            for (int i = 0; i < thresholds.length; i++) {
                if (this.currentValue <= thresholds[i]) {
                    indicatorColor = colors[i];
                    break;
                }
            }
        } else {
            indicatorColor = colors[colors.length - 1];
        }

        setCurrentValue(this.currentValue);
        invalidate();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private int measureHeight(int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        // The height ignores the mode and takes the spec's size as given.
        return size;
    }

    private int measureWidth(int widthMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        int mWidth;
        // Exact sizes are kept; wrap_content is capped at 400 px, and an unconstrained parent gets
        // 400 px.
        if (mode == MeasureSpec.EXACTLY) {    //定值
            mWidth = size;
        } else {
            if (mode == MeasureSpec.AT_MOST) {    //代表 wrap-content 含义,  参数size的值将被是为最大值(400)
                mWidth = Math.min(400, size);
            }else {
                mWidth = 400;
            }
        }
        return mWidth;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // A zero dimension skips the update and keeps the previous lengths, which start at 0.
        if (width == 0 || height == 0) {
            return;
        }
        // 计算刻度上的长度,即控件高度乘于每个刻度的比例
        int adjusted = height - getPaddingTop() - getPaddingBottom();
        longTickLength = (int) (longTickRatio * adjusted);
        mediumTickLength = (int) (mediumTickRatio * adjusted);
        shortTickLength = (int) (shortTickRatio * adjusted);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

        // Recomputed on every frame, so the indicator color tracks each step of a drag without a
        // setter call.
        if (currentValue <= thresholds[thresholds.length - 1]) {
            for (int i = 0; i < thresholds.length; i++) {
                if (currentValue <= thresholds[i]) {
                    indicatorColor = colors[i];
                    break;
                }
            }
        } else {
            indicatorColor = colors[colors.length - 1];
        }
        drawRuler(canvas, width, height);
        drawIndicator(canvas, width, height);
    }

    /**
     * 画指向进度的indicator
     *
     * @param canvas
     * @param width
     * @param height
     */
    private void drawIndicator(Canvas canvas, int width, int height) {
        // The triangle has a base twice indicatorWidth wide, centered on the middle, and its tip
        // lies that far below. Width 400 with indicatorWidth 8 gives a base from x 192 to 208 at y
        // 7 (half the 15 px stroke) and a tip at (200, 23).
        int startX = (width - (int) indicatorWidth * 2) / 2;
        int startY = (int) (tickStrokeWidth / 2);
        Path path = new Path();
        path.moveTo(startX, startY);
        path.lineTo(startX + indicatorWidth * 2, startY);
        path.lineTo(startX + indicatorWidth, startY + indicatorWidth * 2);
        path.close();
        indicatorPaint.setColor(indicatorColor);
        canvas.drawPath(path, indicatorPaint);
    }

    /**
     * 绘制刻度
     *
     * @param canvas
     * @param width
     * @param height
     */
    private void drawRuler(Canvas canvas, int width, int height) {
        // Ticks cover half the width on each side plus two spares for the offset: width 400 and
        // spacing 20 give ceil(10) = 10, so 12 positions each way.
        int skippedTickCount = (int) Math.ceil(width / 2f / tickSpacing);    //矫正，实际最小值
        int skippedScrollOffset = scrollOffset;
        int currentScaleValue = currentValue;
        int tickCount = skippedTickCount + 2;
        drawTicks(canvas, tickCount, skippedScrollOffset, currentScaleValue, width, height);
    }

    /**
     * 绘制刻度
     *
     * @param canvas
     * @param tickCount      需要绘制的刻度的数量 = 控件宽度 / 2 / tickSpacing + 2 (这个值是经过矫正的, 实际的最小值)
     * @param skippedOffset  整个水平方向的位移，默认为0
     * @param skippedValue   初始的刻度值， 默认为0， 实际值，未矫正
     * @param width          控件的宽度
     * @param height         控件的高度
     */
    private void drawTicks(Canvas canvas, int tickCount, int skippedOffset, int skippedValue, int width, int height) {
        int ticksTop = (int) (height - zeroWidth - (textPaint.getTextSize())) - getPaddingBottom();
        // Each pass draws value currentValue + i at i spacings right of center and currentValue -
        // i at i spacings left, both shifted by the sub-tick scrollOffset; at i = 0 both sides
        // address the center tick. Ranges compare against minValue and maxValue divided by scale
        // because tick values are in scale steps.
        for (int i = 0; i < tickCount; i++) {   //0-tickcount(skippedTickCount+2)
            // ---------刻度单位在指针右侧-----------
            float deltaRightX = width / 2f + tickSpacing * i + skippedOffset;    //控件的中点位置+刻度单位位置+位移值(一开始为零)
            int rightTickValue = skippedValue + i;                               //加大, i最大到 skippedTickCount + 1
            if (deltaRightX <= width && rightTickValue >= minValue / scale && rightTickValue <= maxValue / scale) {
                drawTick(canvas, rightTickValue, deltaRightX, ticksTop, tickCount, i, height);
            }

            // The top strip runs from this tick to the next, widened by half a major tick at each
            // end, so it is drawn only below maxValue to stop at the last tick.
            if (rightTickValue < maxValue / scale && rightTickValue >= minValue / scale) {
                drawAlphaLine(canvas, computeAlpha(tickCount, i), (deltaRightX - majorTickWidth / 2), 0, (deltaRightX + tickSpacing + majorTickWidth / 2), 0);
            }
            // --------------------------------------


            // --------- 刻度单位在指针左侧-----------
            float deltaLeftX = width / 2f - tickSpacing * i + skippedOffset;    //控件的中点位置-刻度单位位置+位移值
            int leftTickValue = skippedValue - i;                               //减小
            // Left ticks must lie right of the left padding, while right ticks only need x at most
            // width.
            if (deltaLeftX > getPaddingLeft() && leftTickValue >= minValue / scale && leftTickValue <= maxValue / scale) {
                drawTick(canvas, leftTickValue, deltaLeftX, ticksTop, tickCount, i, height);
            }
            if (leftTickValue >= minValue / scale && leftTickValue < maxValue / scale) {
                drawAlphaLine(canvas, computeAlpha(tickCount, i), (deltaLeftX - majorTickWidth / 2), 0, (deltaLeftX + tickSpacing + majorTickWidth / 2), 0);
            }
            // --------------------------------------
        }
    }

    /**
     * 绘制图片最顶端的渐变线条
     *
     * @param canvas
     * @param alpha
     * @param startX
     * @param startY
     * @param stopX
     * @param stopY
     */
    private void drawAlphaLine(Canvas canvas, int alpha, float startX, float startY, float stopX, float stopY) {
        // Only width and alpha are set here; the color stays as left by the most recent
        // drawColoredLine.
        linePaint.setStrokeWidth(tickStrokeWidth);
        linePaint.setAlpha(alpha);
        canvas.drawLine(startX, startY, stopX, stopY, linePaint);
    }

    /**
     * 正常绘制单个刻度
     *
     * @param canvas
     * @param tickValue 当前要绘制刻度的刻度值
     * @param tickX     当前要绘制的刻度的x坐标
     * @param ticksTop  文字区域顶端的y值(此方法中未使用)
     * @param ticks     总的要绘制的数量, skippedTickCount + 2
     * @param index     从0起到ticks - 1, 代表当前正在绘制的是第i = index个刻度
     * @param height    控件的高度
     */
    public void drawTick(Canvas canvas, int tickValue, float tickX, int ticksTop, int ticks, int index, int height) {
        // 1.颜色改变
        int color = colors[0];
        // Same threshold rule as the indicator, applied to each tick's own value so the ruler is
        // banded by range.
        if (tickValue <= thresholds[thresholds.length - 1]) {
            for (int i = 0; i < thresholds.length; i++) {
                if (tickValue <= thresholds[i]) {
                    color = colors[i];
                    break;
                }
            }
        } else {
            color = colors[colors.length - 1];
        }

        // c.一般间隔5个值画一根中间竖线
        if (tickValue % 5 == 0) {
            // 中间竖线
            if (tickValue % 10 == 0) {
                // 长线
                drawColoredLine(canvas, majorTickWidth, color, computeAlpha(ticks, index), tickX, tickTopOffset, tickX, tickTopOffset + longTickLength);
                if (showLabels) {
                    textPaint.setAlpha(computeAlpha(ticks, index));
                    if (decimalPlaces == 0) {
                        // Labels show real units: tick 30 with scale 1 reads 30, or 3.0 with one
                        // decimal place; the baseline sits zeroWidth above the bottom.
                        canvas.drawText(String.valueOf(tickValue * scale), tickX, height - zeroWidth, textPaint);
                    } else {
                        canvas.drawText(String.valueOf(tickValue * 1f * scale / Math.pow(10, decimalPlaces)), tickX, height - zeroWidth, textPaint);
                    }
                }
            } else {
                //中等线
                drawColoredLine(canvas, mediumTickWidth, color, computeAlpha(ticks, index), tickX, tickTopOffset, tickX, tickTopOffset + mediumTickLength);
            }
        } else {
            // 短线
            drawColoredLine(canvas, minorTickWidth, color, computeAlpha(ticks, index), tickX, tickTopOffset, tickX, tickTopOffset + shortTickLength);
        }
    }

    /**
     * 画每个刻度竖线
     *
     * @param canvas
     * @param lineWidth 线宽
     * @param color     颜色
     * @param alpha     透明度
     * @param startX    开始的x
     * @param startY    开始的y
     * @param stopX     结束的x
     * @param stopY     结束的y
     */
    private void drawColoredLine(Canvas canvas, float lineWidth, int color, int alpha, float startX, float startY, float stopX, float stopY) {
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setColor(color);
        linePaint.setAlpha(alpha);
        canvas.drawLine(startX, startY, stopX, stopY, linePaint);
    }

    /**
     * 其实就是一个简单的等式:
     * alpha = 255 / indexBound * (indexBound - index), 越靠边缘越透明
     *
     * @param indexBound
     * @param index
     * @return 0 - 255
     */
    private int computeAlpha(int indexBound, int index) {
        // Integer division happens first: with 12 positions 255 / 12 = 21, so alpha runs from 252
        // at the center to 21 at index 11 and never reaches 0.
        if (fadeEdges) {    // fadeEdges ( 为true, 则是渐变的 )
            return (255 / indexBound * (indexBound - index));
        } else {
            return 255;
        }
    }

    public void setMinValue(int minValue) {
        // Values under one scale step, including all negatives, become 0; scale 10 turns 5 into 0
        // but keeps 10. currentValue is then re-clamped through setCurrentValue.
        this.minValue = minValue / scale < 1 ? 0 : minValue;
        setCurrentValue(this.currentValue);
        invalidate();
    }

    public void setMaxValue(int maxValue) {
        // Non-positive maxima are ignored, but the view still redraws.
        if (maxValue > 0) {
            this.maxValue = maxValue;
            setCurrentValue(this.currentValue);
        }
        invalidate();
    }

    public int getCurrentValue() {
        // Converts back to real units and clamps to 0..maxValue; the lower bound is 0 rather than
        // minValue, so mid-drag a value below minValue can be read.
        return Math.min(Math.max(0, this.currentValue * scale), maxValue);
    }

    public void setCurrentValue(final int currentValue) {
        // Clamps to at least 0 and minValue and at most maxValue, then keeps whole scale steps:
        // scale 5 turns 23 into 4, which getCurrentValue reads back as 20.
        int value = currentValue;
        if (value < 0) {
            value = 0;
        }
        if (value <= minValue) {
            value = minValue;
        }
        if (value >= maxValue) {
            value = maxValue;
        }


        this.currentValue = value / scale;
        invalidate();
    }

    RulerScroller.ScrollCallback scrollCallback = new RulerScroller.ScrollCallback() {
        @Override
        public void onStart() {
            // Marks the view as scrolling so onStop knows to report the finish.
            scrolling = true;
            if (scrollingListener != null)
                scrollingListener.onScrollStarted(RulerView.this);
        }

        @Override
        public void onScroll2(int dx) {
            // Receives every delta from drags, flings and snaps.
            applyScroll(dx);
        }

        @Override
        public void onStop() {        //所有停止都会执行这里
            // If the value has left the range, a snap scroll starts instead; that scroll ends in
            // another onStop, which then reports the finish and clears the offset.
            if (snapToRange()) {
                return;
            }
            if (scrolling) {
                if (scrollingListener != null) {
                    scrollingListener.onScrollFinished(RulerView.this);
                }
                scrolling = false;
            }

            // Drops any sub-tick remainder, such as the ±1 px that onFlingEnd leaves, so ticks sit
            // exactly on the center.
            scrollOffset = 0;
            invalidate();
        }

        @Override
        public void onFlingEnd() {    //滑动结束
            if (snapToRange()) {
                return;
            }
            // Rounds to the nearest tick over the default 400 ms, remembering that smoothScrollBy
            // delivers -dx. With spacing 20, offset -14 gives smoothScrollBy(6): -6 px reach -20,
            // raising currentValue one step with offset 0. Offset 7 gives smoothScrollBy(7), back
            // to 0. Offset 14 gives smoothScrollBy(-6): +6 px reach 20, lowering currentValue one
            // step.
            if (Math.abs(scrollOffset) > 1) {
                if (scrollOffset < -tickSpacing / 2) {
                    scroller.smoothScrollBy(tickSpacing + scrollOffset, 0);
                } else if (scrollOffset > tickSpacing / 2) {
                    scroller.smoothScrollBy(scrollOffset - tickSpacing, 0);
                } else {
                    scroller.smoothScrollBy(scrollOffset, 0);
                }
            }
        }
    };

    /**
     * 平滑地移动到有效范围
     *
     * @return
     */
    private boolean snapToRange() {
        // Measures in pixels how far currentValue lies outside minValue/scale..maxValue/scale,
        // clears the offset and scrolls back over 100 ms. Min 0, scale 1, currentValue -3 and
        // spacing 20 give distance -60 and smoothScrollBy(60), whose -60 px of deltas raise
        // currentValue by 3. Returns true when a snap started so callers defer their own ending.
        int distance = 0;
        if (this.currentValue < minValue / scale) {
            distance = (this.currentValue - minValue / scale) * tickSpacing;
        } else if (this.currentValue > maxValue / scale) {
            distance = (this.currentValue - maxValue / scale) * tickSpacing;
        }

        if (distance != 0) {
            scrollOffset = 0;
            scroller.smoothScrollBy(-distance, 100);
            return true;
        }
        return false;
    }

    /**
     * 使滑动到某个位置上
     *
     * @param offset
     */
    private void applyScroll(int offset) {
        int oldValue;
        // Whole ticks move from scrollOffset into currentValue, keeping the offset's magnitude
        // below tickSpacing, and a rightward offset lowers the value. With spacing 20, offset 5
        // plus delta 37 gives 42: currentValue drops by 2 and 2 px remain. Division truncates
        // toward zero, so -42 raises the value by 2 and leaves -2. No clamping happens here;
        // snapToRange restores the range later.
        scrollOffset += offset;
        int value = scrollOffset / tickSpacing;
        if (value != 0) {
            // Both reported values are in real units, clamped to minValue..maxValue, and sent as
            // strings divided by 10^decimalPlaces when decimals are set.
            oldValue = Math.min(Math.max(this.minValue, this.currentValue * scale), this.maxValue);
            this.currentValue -= value;
            scrollOffset -= value * tickSpacing;
            if (scrollingListener != null) {
                int newValue = Math.min(Math.max(this.minValue, this.currentValue * scale), this.maxValue);
                if (decimalPlaces > 0) {
                    scrollingListener.onValueChanged(RulerView.this, oldValue * 1f / Math.pow(10, decimalPlaces) + "", newValue * 1f / Math.pow(10, decimalPlaces) + "");
                } else {
                    scrollingListener.onValueChanged(RulerView.this, oldValue + "", newValue + "");
                }
            }
        }

        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view still consumes touches but ignores them.
        if (!this.isEnabled()) {
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Once horizontal travel from the press exceeds vertical, the parent is asked not
                // to intercept, so a scrolling container cannot take over a sideways drag; the
                // request is released on up or cancel.
                if (!dragging && Math.abs(event.getY() - touchDownY) < Math.abs(event.getX() - touchDownX)) {
                    dragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                dragging = false;
                break;
        }
        // Every event, including the press, goes to the scroller, which consumes it.
        return scroller.handleTouch(event);
    }

    public void setScrollingListener(ScrollingListener listener) {
        scrollingListener = listener;
    }

    /**
     * applyScroll passes both values as String, so implementations receive strings whatever T is.
     */
    public interface ScrollingListener<T> {
        void onScrollStarted(RulerView rulerView);

        void onValueChanged(RulerView rulerView, T oldValue, T newValue);

        void onScrollFinished(RulerView rulerView);
    }

    /**
     * Checked in order against tick-unit values; the first threshold at or above a value selects
     * the color at the same index.
     */
    int[] thresholds;
    /**
     * Needs at least as many entries as thresholds; its last entry colors values past the last
     * threshold.
     */
    int[] colors;
}
