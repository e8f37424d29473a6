/*
 * Draws a circular progress ring with a number in its middle and counts both up from zero.
 * setSweepAngle stores the target arc, and setText stores the target number and starts
 * ProgressAnimation, whose frames write sweepAngle and currentValue for onDraw to paint. The view
 * is always measured square, and pressing it swaps colours and thickens the ring.
 */
package gz.calrovia.weidong.ui.view.track;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.calrovia.common.utils.DisplayUtils;

public class CircleProgressBar extends View {

	private RectF arcRect = new RectF();
	private float sweepAngle;
	private float padding;
	private float strokeWidth;
	private float drawSize;
	private String text;
	private Paint progressPaint;
	private Paint textPaint;
	private Paint bgPaint;
	private int textSize;
	ProgressAnimation progressAnimation;
	Rect textBounds = new Rect();
	private float targetSweepAngle;
	private int currentValue;

	public CircleProgressBar(Context context) {
		super(context);
		initPaints(null, 0);
	}

	public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints(attrs, 0);
	}

	public CircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints(attrs, defStyle);
	}

	/**
	 * 初始化画笔
	 */
	private void initPaints(AttributeSet attrs, int defStyle) {
		this.strokeWidth = DisplayUtils.dpToPx(getContext(), 2.0f);
		this.padding = DisplayUtils.dpToPx(getContext(), 2.0f);
		this.textSize = DisplayUtils.dpToPx(getContext(), 40.0f);

		progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		progressPaint.setColor(0xFFFFFFFF);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(strokeWidth);

		bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bgPaint.setColor(0xFFD95D5D);
		bgPaint.setStyle(Paint.Style.STROKE);
		bgPaint.setStrokeWidth(strokeWidth);

		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
		// Text starts fully transparent and gets a visible colour once setPressed runs.
		textPaint.setColor(0x00000000);
		textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		textPaint.setTextAlign(Paint.Align.LEFT);
		textPaint.setTextSize(textSize);
		text = "0";
		targetSweepAngle = 0;

		progressAnimation = new ProgressAnimation();
		progressAnimation.setDuration(1500);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// A full 360-degree background ring goes down first, then the progress arc over it, both
		// starting at the top (-90 degrees).
		canvas.drawArc(arcRect, -90, 360, false, bgPaint);
		canvas.drawArc(arcRect, -90, sweepAngle, false, progressPaint);
		String text = "" + currentValue;
		this.textPaint.getTextBounds(text, 0, text.length(), textBounds);
		// Half the measured width is subtracted to centre the text across, and half the glyph
		// bounds height is added so the digits sit near the vertical middle.
		canvas.drawText("" + text, arcRect.centerX() - textPaint.measureText(text) / 2,
				arcRect.centerY() + textBounds.height() / 2, textPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);

		// The smaller side wins so the ring stays round; with stroke and padding of 4 px each and
		// a 100 px square, the arc rect runs from 8 to 92 on both axes.
		int min = Math.min(width, height);

		setMeasuredDimension(min, min);
		drawSize = min - strokeWidth - padding;
		arcRect.set(strokeWidth + padding, strokeWidth + padding, drawSize, drawSize);
	}

	@Override
	public void setPressed(boolean isPressed) {
		if (isPressed) {
			progressPaint.setColor(0xFF165DA6);
			textPaint.setColor(0xFF070707);
			// Pressing widens both rings by the padding and shrinks the text by the same amount;
			// releasing restores the base values.
			progressPaint.setStrokeWidth(strokeWidth + padding);
			bgPaint.setStrokeWidth(strokeWidth + padding);
			textPaint.setTextSize(textSize - padding);
		} else {
			progressPaint.setColor(0xFF29A6F6);
			textPaint.setColor(0xFF333333);
			progressPaint.setStrokeWidth(strokeWidth);
			bgPaint.setStrokeWidth(strokeWidth);
			textPaint.setTextSize(textSize);
		}
		super.setPressed(isPressed);

		invalidate();
	}

	public void startProgressAnimation(Animation.AnimationListener listener) {
		startAnimation(progressAnimation);
		progressAnimation.setAnimationListener(listener);
	}

	public void resetProgress() {
		this.clearAnimation();
		// The cleared arc shows only at the next redraw, since nothing here invalidates.
		sweepAngle = 0;
	}

	public void setText(String text) {

		this.text = text;
		// Each call restarts the count-up from zero; set the target angle first, because the
		// frames read targetSweepAngle as they run.
		startAnimation(progressAnimation);
	}

	public void setSweepAngle(float sweepAngle) {
		this.targetSweepAngle = sweepAngle;
	}

	public class ProgressAnimation extends Animation {
		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {

			super.applyTransformation(interpolatedTime, t);
			// Frames before the end scale both targets by the time: target 270 and text "80" at
			// time 0.5 give a 135 degree arc and the number 40. The last frame snaps to the exact
			// values, and there text must be an integer string or parseInt throws
			// NumberFormatException.
			if (interpolatedTime < 1.0f) {

				sweepAngle = targetSweepAngle * interpolatedTime;
				currentValue = (int) (Float.parseFloat(text) * interpolatedTime);
			} else {
				sweepAngle = targetSweepAngle;

				currentValue = Integer.parseInt(text);
			}
			postInvalidate();
		}

	}

}
