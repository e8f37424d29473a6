/*
 * Draws a horizontal, scrollable ruler with one tick per integer index from min to max,
 * tickSpacing pixels apart, a long labelled tick every interval indices, and a center marker that
 * stays fixed on screen. The scroll offset maps to the index under the marker as min + (scrollX +
 * halfWidth) / tickSpacing, and notifyListener reports that index to the ValueListener. Dragging
 * scrolls directly in onTouchEvent. On release the view either flings through the Scroller, with
 * computeScroll stepping it frame by frame, or snaps and clamps to a tick. Decimal rulers store
 * values multiplied by 10^decimalDigits as ints and divide them back for labels and reports. The
 * start position comes from currentIndex only in onMeasure, so setRange and setRangeDecimal take
 * visual effect at the next measure pass.
 */
package gz.calrovia.weidong.ui.activity.login.personalinfo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import gz.calrovia.weidong.utils.DensityUtils;

/**
 * 尺子控件.
 */
public class RulerView extends View {
    /**
     * Used for resources in onMeasure and for ViewConfiguration in initPaints.
     */
    private Context context;

    /**
     * 最小值，也就是其实的数字，默认是0
     */
    private int min = 0;
    /**
     * 最大值，即最终的数字
     */
    private int max = 100;
    /**
     * 刻度间隔，比如为10，则每10个刻度有一些变化
     */
    private int interval = 10;
    /**
     * 刻度之间的距离
     */
    private int tickSpacing;
    /**
     * View的宽度
     */
    private int viewWidth;
    /**
     * 当期View的高度
     */
    private int viewHeight;
    /**
     * 滚动的范围
     */
    private int scrollRange;
    /**
     * 中间线条的笔
     */
    private Paint centerPaint;
    /**
     * 刻度线条的笔
     */
    private Paint tickPaint;
    /**
     * 刻度下方文字的笔
     */
    private TextPaint labelPaint;

    /**
     * 顶部线条的画笔
     */
    private Paint baselinePaint;

    /**
     * 上一次触摸的位置
     */
    private float lastTouchX;
    /**
     * 移动的距离
     */
    private int deltaX;
    /**
     * Scroller类,主要用来制造滚动时的惯性
     */
    private Scroller scroller;
    /**
     * 滑动最小速度
     */
    private int minFlingVelocity;
    /**
     * 滑动最大速度
     */
    private int maxFlingVelocity;
    /**
     * VelocityTracker类追踪滑动的速度
     */
    private VelocityTracker velocityTracker;
    /**
     * 手势最小可滑动距离
     */
    private int touchSlop;
    /**
     * 当前是否是fling操作，fling操作在这里是指手指在快速滑动屏幕且离开屏幕后，整个View需要继续向前自动惯性滚动
     */
    private boolean flinging;
    /**
     * 监听者
     */
    private ValueListener listener;
    /**
     * 当前所在位置，在最小值和最大值之间，默认是0
     */
    private int currentIndex;
    /**
     * View的一半
     */
    private int halfWidth;
    /**
     * 最长刻度的长度,用作最长刻度的px
     * 长刻度结束坐标
     */
    private int longTickEnd;
    /**
     * 刻度下方文字离刻度的距离px值
     */
    private int labelOffset;
    /**
     * 刻度粗度px值
     */
    private int tickStroke;
    /**
     * 刻度结束
     */
    private int shortTickEnd;
    /**
     * 最短刻度的粗度px值
     */
    private int shortTickStroke;
    /**
     * 中间刻度粗度px值
     */
    private int centerStroke;
    /**
     * View顶部距离顶部刻度的间隔px值
     */
    private int topMargin;

    /**
     * 控制小数位数
     */
    public int decimalDigits = 0;

    /**
     * The one-argument constructor delegates here with null attrs, so all setup happens in
     * initPaints.
     */
    public RulerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints(context, attrs);
    }

    public RulerView(Context context) {
        this(context, null);
    }

    /**
     * 设置默认值
     */
    private void initPaints(Context context, AttributeSet attrs) {
        tickSpacing = DensityUtils.dpToPx(context, 7);
        longTickEnd = DensityUtils.dpToPx(context, 22);
        tickStroke = DensityUtils.dpToPx(context, 2);
        shortTickEnd = DensityUtils.dpToPx(context, 13);
        shortTickStroke = DensityUtils.dpToPx(context, 1);
        labelOffset = DensityUtils.dpToPx(context, 25);
        centerStroke = DensityUtils.dpToPx(context, 8);
        topMargin = DensityUtils.dpToPx(context, 3);

        // Both tick ends are shifted down by topMargin so ticks start below the baseline band: a
        // long tick ends at 22dp + 3dp.
        longTickEnd = longTickEnd + topMargin;
        shortTickEnd = shortTickEnd + topMargin;

        this.context = context;

        centerPaint = new Paint();
        centerPaint.setAntiAlias(true);
        centerPaint.setColor(0xFF5D8EE5);
        centerPaint.setStrokeWidth(5.0f);

        tickPaint = new Paint();
        tickPaint.setAntiAlias(true);
        tickPaint.setColor(0xFF9FA09F);
        tickPaint.setStrokeWidth(5.0f);

        baselinePaint = new Paint();
        baselinePaint.setAntiAlias(true);
        baselinePaint.setColor(0xFFFFFFFF);
        // The band's stroke equals topMargin and it is drawn at y = topMargin / 2, so it covers y
        // from 0 to topMargin.
        baselinePaint.setStrokeWidth(topMargin);

        labelPaint = new TextPaint();
        labelPaint.setAntiAlias(true);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setColor(0xFF9FA09F);
        // Center alignment makes the x passed to drawText the middle of each label, directly under
        // its tick.
        labelPaint.setTextSize(DensityUtils.dpToPx(context, 14));

        ViewConfiguration configuration = ViewConfiguration.get(this.context);
        touchSlop = configuration.getScaledTouchSlop();

        scroller = new Scroller(this.context);

        // 惯性滚动中最小/最大速度
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        // The maximum caps computeCurrentVelocity, and the minimum is the threshold between a
        // fling and a snap on release.
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Without an EXACTLY spec, the width falls back to the screen width and the height to
        // 200dp, for example 600px at density 3.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        } else {
            viewWidth = context.getResources().getDisplayMetrics().widthPixels;
        }

        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            viewHeight = (int) (200 * context.getResources().getDisplayMetrics().density + 0.5);
        }
        setMeasuredDimension(viewWidth, viewHeight);

        // 计算View的中心位置，方便标尺的刻度绘制
        halfWidth = viewWidth / 2;

        // 位置调整到和设定刻度相对应的数值
        int scrollX = (currentIndex - min) * tickSpacing - halfWidth + halfWidth % tickSpacing;
        // The formula places currentIndex under the marker. With tickSpacing 14, width 1080, min
        // 30 and currentIndex 150: 120*14 - 540 + 540%14 (which is 8) = 1148. That is already a
        // multiple of 14, and notifyListener then reports 150. Java % keeps the sign, so a
        // negative remainder rounds toward zero.
        if (scrollX % tickSpacing != 0) {
            scrollX = scrollX - (scrollX % tickSpacing);
        }
        scrollTo(scrollX, 0);
        // Reports the start value on every measure, so the listener gets a value before any touch.
        notifyListener(scrollX);
        scrollRange = (max - min) * tickSpacing;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // -- 在指定的位置绘制表尺 --
        int x;
        // The bound is inclusive of max. Positions are in content coordinates, and the framework
        // translates the canvas by the scroll offset.
        for (int i = min; i < max + 1; i++) {
            x = (i - min) * tickSpacing;
            if (x > 0 || x < viewWidth) {
                // The modulus applies to the scaled index, so with one decimal and interval 10
                // each long tick falls on a whole unit.
                if (i % interval == 0) {
                    tickPaint.setStrokeWidth(tickStroke);
                    canvas.drawLine(x, topMargin, x, longTickEnd, tickPaint);
                    // Integer division strips the scale: index 450 at one decimal is labelled 45.
                    canvas.drawText(String.valueOf(i / (int) Math.pow(10, decimalDigits)), x, longTickEnd + labelOffset, labelPaint);
                } else {
                    tickPaint.setStrokeWidth(shortTickStroke);
                    canvas.drawLine(x, topMargin, x, shortTickEnd, tickPaint);
                }
            }
        }
        // 绘制顶部线条
        canvas.drawLine(getScrollX(), topMargin / 2, getScrollX() + viewWidth, topMargin / 2, baselinePaint);
        // 刻度线
        x = halfWidth + getScrollX() - (halfWidth % tickSpacing);
        // The marker's screen x is halfWidth - halfWidth%tickSpacing, the largest tick multiple
        // not above halfWidth (540 - 8 = 532 = 38*14). It therefore lands on a tick whenever
        // scrollX is a multiple of tickSpacing.
        centerPaint.setStrokeWidth(tickStroke);
        canvas.drawLine(x, 0, x, longTickEnd, centerPaint);
        // 突出线
        centerPaint.setStrokeWidth(centerStroke);
        // A thin full-length line is drawn first, then a thick short one over its top.
        canvas.drawLine(x, 0, x, shortTickEnd, centerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Obtained lazily on every event and recycled on UP or CANCEL. The null check at the end
        // then skips that final event.
        obtainVelocityTracker();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (getParent() != null) {
                    // Stops a parent from intercepting the horizontal drag until the finger lifts.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // 移动表尺，靠这里移动
                flinging = false;
                float touchX = event.getX();
                // 触屏所在的x坐标
                deltaX = (int) (touchX - lastTouchX);
                // A finger moving right gives a positive delta and a smaller scrollX, so the
                // content follows the finger. No bounds apply during the drag.
                scrollTo(getScrollX() - deltaX, 0);
                notifyListener(getScrollX());
                // Advances by the truncated int delta, so fractions carry over: with touchX 103.7
                // and lastTouchX 100, delta is 3, lastTouchX becomes 103, and 0.7 remains for the
                // next move.
                lastTouchX += deltaX;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // 抬起手指，开始滑向整点处
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }

                // Units of 1000 give pixels per second.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                // 获取当前速率，单位为像素/秒
                int velocityX = (int) velocityTracker.getXVelocity();
                // 判断是否达到fling的初始速率，否则直接滚到正确位置
                if (Math.abs(velocityX) > minFlingVelocity) {
                    flinging = true;
                    // Negated because moving content rightward means decreasing scrollX.
                    fling(-velocityX);// 这里判断滑动的方向
                } else {
                    // 速度不足时直接对齐刻度
                    int left = getScrollX();// 获取偏移量
                    // Truncates toward zero: 30 becomes 28 and -20 becomes -14 when tickSpacing is
                    // 14.
                    int tickFix = left % tickSpacing;
                    if (tickFix != 0) {// 说明没滑到刻度处
                        left = left - tickFix;
                    }

                    // Clamping to -halfWidth + halfWidth%tickSpacing puts min under the marker:
                    // -540 + 8 = -532, and notifyListener maps that to index min. The upper branch
                    // likewise puts max under the marker.
                    if (left < -halfWidth) {
                        left = -halfWidth + halfWidth % tickSpacing;
                    } else if (left > (max - min) * tickSpacing - halfWidth) {
                        left = (max - min) * tickSpacing - halfWidth + halfWidth % tickSpacing;
                    }

                    scrollTo(left, 0);
                    notifyListener(left);
                }
                // 抬手回收资源
                recycleVelocityTracker();
                break;
        }
        if (velocityTracker != null) {
            velocityTracker.addMovement(event);
        }
        // Consuming every event keeps the whole gesture in this view.
        return true;
    }

    /**
     * 框架给确定好的惯性滑行
     *
     * @param velocity
     */
    public void fling(int velocity) {
        // vX- X轴的初始滑行速度；vY- Y轴初始滑行速度，minX到maxX- X坐标可滑行的自定义范围
        scroller.fling(getScrollX(), getScrollY(), velocity, 0, -halfWidth,
                (max - min) * tickSpacing - halfWidth, 0, 0);
        // Scroller bounds run from -halfWidth to (max - min)*tickSpacing - halfWidth. invalidate
        // starts the redraws that call computeScroll.
        awakenScrollBars(scroller.getDuration());
        invalidate();
    }

    /**
     * 惯性滚动时更新位置，结束后对齐到刻度
     */
    @Override
    public void computeScroll() {
        // 如果返回true，表示滚动还没有结束
        if (scroller.computeScrollOffset()) {
            // Each frame scrolls, reports the value, and posts another redraw, which keeps
            // computeScroll running until the Scroller finishes.
            int x = scroller.getCurrX();

            // 继续滚动
            scrollTo(x, 0);
            notifyListener(x);

            postInvalidate();// 导致View重绘
        } else if (flinging) {// fling完成时候 矫正
            // Adds halfWidth%tickSpacing, then truncates to a tick multiple: 1150 + 8 = 1158
            // becomes 1148. At either fling bound the result maps to min or max.
            int x = scroller.getCurrX() + halfWidth % tickSpacing;
            if (x % tickSpacing != 0) {
                x = x - (x % tickSpacing);
            }
            scrollTo(x, 0);
            notifyListener(x);
            postInvalidate();
        }
    }

    /**
     * 当值改变的时候进行View的刷新和监听的改变
     *
     * @param x 当前的滚动位置
     */
    private void notifyListener(int x) {
        // Nothing is computed when no listener is set.
        if (listener != null) {
            // Moves from the left edge to the content x under the screen center, then truncates to
            // a tick: 1148 + 540 = 1688 becomes 1680, which is index 30 + 120 = 150.
            x += halfWidth;
            if (x % tickSpacing != 0) {
                x = x - (x % tickSpacing);
            }
            int index = (min + x / tickSpacing);
            // The value is the index divided by 10^decimalDigits (455 at one decimal gives 45.5),
            // clamped so drag overscroll still reports within min to max.
            listener.onValueChanged(max - min, Math.max(Math.min((index / Math.pow(10, decimalDigits)), max / Math.pow(10, decimalDigits)), min / Math.pow(10, decimalDigits)));
        }
    }

    /**
     * 获取当前的速度tracker
     */
    private void obtainVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * 回收用完的速度tracker
     */
    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            // Set to null so the next gesture obtains a fresh tracker.
            velocityTracker = null;
        }
    }

    //********************************** 对外方法开始 ************************************

    /**
     * 设置监听器
     *
     * @param listener 监听者
     */
    public void setRuleListener(ValueListener listener) {
        this.listener = listener;
    }

    /**
     * 设置当前量
     *
     * @param number 当前应该显示的量
     */
    public void setNumber(int number) {
        // This setter and the min, max and interval setters only store the value, which is seen at
        // the next draw or measure.
        this.currentIndex = number;
    }

    /**
     * 设置最小值
     *
     * @param min 最小值
     */
    public void setMin(int min) {
        this.min = min;
    }

    /**
     * 设置最大值
     *
     * @param max 最大值
     */
    public void setMax(int max) {
        this.max = max;
    }

    /**
     * 设置量和量之间的间隔，也就是每隔几个就畫一个比较长的刻度
     *
     * @param interval 间隔值
     */
    public void setInterval(int interval) {
        this.interval = interval;
    }

    /**
     * 设置尺的大致范围
     *
     * @param min 最小值
     * @param max 最大值
     */
    public void setRange(int min, int max, int initNumber) {
        this.min = min;
        this.max = max;
        this.currentIndex = initNumber;
        // Only redraws. The scroll position is recomputed from currentIndex in onMeasure.
        invalidate();
    }

    /**
     * 设置带小数点的尺子
     *
     * @param min     最小值
     * @param max     最大值
     * @param initNum 初始值
     */
    public void setRangeDecimal(double min, double max, double initNum, int decimals) {
        // Values are scaled and truncated to ints: 1.0 to 150.0 and 45.0 at one decimal become 10
        // to 1500 and 450.
        int multiple = (int) Math.pow(10, decimals);
        this.min = (int) (min * multiple);
        this.max = (int) (max * multiple);
        this.currentIndex = (int) (initNum * multiple);
        // Also read by onDraw for labels and by notifyListener for reported values.
        this.decimalDigits = decimals;
        invalidate();
    }

    /**
     * 这个工具需要的各种监听器
     */
    public interface ValueListener {
        /**
         * range is max - min in scaled index units, and value is the unscaled reading.
         */
        void onValueChanged(int range, double value);
    }

}
