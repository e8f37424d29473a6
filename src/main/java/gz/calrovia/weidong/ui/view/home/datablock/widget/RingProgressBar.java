/*
 * Draws a circular progress ring around the centered text of an AppCompatTextView. The secondary
 * paint draws a full background circle, and the primary paint draws an arc whose sweep is progress
 * out of maxProgress. onMeasure grows the view so the circle encloses the text, and onDraw
 * recomputes the bounds and sweep on every frame. A progress change either jumps straight to the
 * new value or runs through a ValueAnimator, whose shared listener writes progress and shows the
 * moving number as the text.
 */
package gz.calrovia.weidong.ui.view.home.datablock.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/***
 * 环形ProgressBar
 */

public class RingProgressBar extends AppCompatTextView {
    /**
     * 当前进度
     */
    private int progress;

    /**
     * 画主环进度的画笔
     */
    private Paint primaryPaint = new Paint();

    /**
     * 设置环的宽度
     */
    private float ringWidth = 2;

    /**
     * 主环颜色
     */
    private int primaryColor = Color.BLACK;

    private Shader primaryShader;

    private Paint secondaryPaint = new Paint();


    private int secondaryColor = Color.WHITE;

    private Shader secondaryShader;

    private RectF ringBounds = new RectF();

    /**
     * Length of each animated change in milliseconds. It is read when animateProgress starts an
     * animator, so changing it does not affect one already running.
     */
    private long animatorDuration = 500;

    /**
     * 最大进度
     **/
    private int maxProgress = 100;

    /**
     * 起始角度
     */
    private int startAngle = 90;

    /**
     * Shared by every animator, so all of them write the same progress field and text.
     */
    private ProgressUpdateListener updateListener;

    /**
     * Sets stroke style, default width and colors on both paints. The shorter constructors
     * delegate here with defStyleAttr 0.
     */
    public RingProgressBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 居中当前文本
        setGravity(Gravity.CENTER);

        // 后环
        secondaryPaint.setAntiAlias(true);
        secondaryPaint.setColor(secondaryColor);
        secondaryPaint.setStyle(Paint.Style.STROKE);
        secondaryPaint.setStrokeWidth(ringWidth);

        // 主环进度
        primaryPaint.setAntiAlias(true);
        primaryPaint.setColor(primaryColor);
        primaryPaint.setStyle(Paint.Style.STROKE);
        primaryPaint.setStrokeWidth(ringWidth); // 宽度

        updateListener = new ProgressUpdateListener();
    }

    public RingProgressBar(@NonNull Context context) {
        this(context, null);
    }

    public RingProgressBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthWrapContent = getMeasuredWidth();
        int heightWrapContent = getMeasuredHeight();

        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);

        int width = widthWrapContent;
        int height = heightWrapContent;
        // Diagonal of the text's own measured box, so a circle of that diameter encloses the whole
        // text. For example, a 30 by 40 px box gives 50, and with ringWidth 2 a derived side
        // becomes 54.
        int size = (int) Math.round(Math.sqrt(Math.pow(widthWrapContent, 2) + Math.pow(heightWrapContent, 2)));
        // If both sides wrap content, the view becomes a square of diagonal plus two ring widths.
        // If both are exact, super's sizes stay. Otherwise an exact width keeps the width and
        // derives the height; in every other case the width is derived and the text height is
        // kept.
        if (wMode == MeasureSpec.AT_MOST && hMode == MeasureSpec.AT_MOST) {
            // 两个 WRAP_CONTENT
            width = height = Math.round(size + ringWidth * 2);

        } else if (wMode == MeasureSpec.EXACTLY && hMode == MeasureSpec.EXACTLY){
            // 两者都是具体数值
        } else {
            if (wMode == MeasureSpec.EXACTLY) {
                height = Math.round(size + ringWidth * 2);
            } else {
                width = Math.round(size + ringWidth * 2);
            }
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The text is drawn first, so both rings paint over it. The bounds are inset by half the
        // stroke because a stroke straddles the oval, and the inset keeps the ring inside the
        // view.
        super.onDraw(canvas);

        // 计算外边距
        ringBounds.set(0 + ringWidth / 2, 0 + ringWidth / 2, getWidth() - ringWidth / 2, getHeight() - ringWidth / 2);

        // Degrees per progress unit. With maxProgress 100 and progress 25, the sweep is 3.6 * 25 =
        // 90 degrees.
        float x = 360.f / maxProgress;
        float sweepAngle = x * progress;

        // Canvas angles run clockwise from three o'clock, so startAngle 90 starts both rings at
        // the bottom. The full secondary circle goes first so the primary arc covers it.
        canvas.drawArc(ringBounds, startAngle, 360, false, secondaryPaint);

        canvas.drawArc(ringBounds, startAngle, sweepAngle, false, primaryPaint);
    }

    public void setProgress(int progress) {
        animateProgress(progress, false);
    }

    /**
     * Without animation, the value is stored and redrawn at once, and the text is left unchanged.
     * With animation, an animator counts from the current progress to the target, and the listener
     * updates both the ring and the text on each frame.
     */
    public void animateProgress(int progress, boolean isAnimate) {
        if (!isAnimate) {
            this.progress = progress;
            postInvalidate();
            return;
        }

        ValueAnimator animator = ValueAnimator.ofInt(this.progress, progress);
        animator.setDuration(animatorDuration);
        animator.addUpdateListener(updateListener);
        animator.start();
    }

    /**
     * This only redraws. The new width enters onMeasure's extra size at the next measure pass.
     */
    public void setRingWidth(int width) {
        this.ringWidth = width;
        primaryPaint.setStrokeWidth(ringWidth);
        secondaryPaint.setStrokeWidth(ringWidth);
        invalidate();
    }

    public void setPrimaryRingShader(Shader shader) {

        this.primaryShader = shader;
        primaryPaint.setShader(primaryShader);
        invalidate();
    }

    /**
     * The shader is cleared because a paint's shader takes precedence over its color.
     */
    public void setPrimaryRingColor(int color) {
        this.primaryColor = color;
        primaryPaint.setShader(null);
        primaryPaint.setColor(primaryColor);
        invalidate();
    }

    public void setSecondaryRingShader(Shader shader) {
        this.secondaryShader = shader;
        secondaryPaint.setShader(secondaryShader);
        invalidate();
    }

    public void setSecondaryRingColor(int color) {
        this.secondaryColor = color;
        secondaryPaint.setShader(null);
        secondaryPaint.setColor(secondaryColor);
        invalidate();
    }

    /**
     * progress is not rescaled, so the arc changes with the new maximum. For example, progress 50
     * becomes a full circle at maxProgress 50.
     */
    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setAnimatorDuration(long animatorDuration) {
        this.animatorDuration = animatorDuration;
    }

    /**
     * During an animation, this returns the latest frame's value, not the target.
     */
    public int getmProgress() {
        return progress;
    }

    public float getRingWidth() {
        return ringWidth;
    }

    public int getPrimaryRingColor() {
        return primaryColor;
    }

    public Shader getPrimaryRingShader() {
        return primaryShader;
    }

    public int getSecondaryRingColor() {
        return secondaryColor;
    }

    public Shader getSecondaryRingShader() {
        return secondaryShader;
    }

    public long getAnimatorDuration() {
        return animatorDuration;
    }

    class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationUpdate(final ValueAnimator animation) {
            // The animated value is an Integer because the animator was built with ofInt.
            progress = (int) animation.getAnimatedValue();
            post(new Runnable() {
                @Override
                public void run() {
                    setText(String.valueOf(animation.getAnimatedValue()));
                }
            });
            postInvalidate();
        }

    }

}
