/*
 * Horizontal ruler picker that keeps its value in internal units (the real value times tickMode)
 * and steps it one unit per tickSpacing density-scaled pixels of drag or fling. Touch moves and
 * Scroller fling frames both add pixels to scrollOffset. applyScrollDelta turns whole steps into
 * value changes and keeps the remainder, and snapToValue rounds that remainder away on release and
 * at the end of a fling. drawTicks draws ticks outward from the center indicator on both sides,
 * shifted by the leftover scrollOffset. Each value change reaches the listener as value times
 * valueScale.
 */
package gz.calrovia.pedometer.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import gz.calrovia.weidong.R;

@SuppressLint("ClickableViewAccessibility")
public class TuneWheel extends View {

	private VelocityTracker velocityTracker = null;

	private OnValueChangeListener valueChangeListener = null;

	private int textLeft = 0;

	private Scroller scroller = null;;
	
	private float density = 0;

	private int minFlingVelocity = 0;

	/**
	 * Internal units; getValue returns this unscaled, unlike the listener.
	 */
	private int value = 50;

	private int maxValue = 100;

	private int minValue = 20;

	private int tickMode = 2;

	/**
	 * Gap between adjacent ticks in dp; it is multiplied by density to give pixels.
	 */
	private int tickSpacing = 25;

	private int lastX;

	/**
	 * Pixels dragged since the last whole step; positive when the finger moves left, which raises
	 * the value.
	 */
	private int scrollOffset;

	private int contentHeight;

	private int contentWidth;

	/**
	 * Converts internal units to the reported value.
	 */
	private double valueScale = 0.5;

	public TuneWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		scroller = new Scroller(getContext());
		density = getContext().getResources().getDisplayMetrics().density;
		minFlingVelocity = ViewConfiguration.get(getContext())
				.getScaledMinimumFlingVelocity();
	}

	/**
	 * Only tickMode 10 or 2 is applied; any other mode keeps the previous settings but still
	 * resets the scroll and notifies. For example, min 30, init 60.5, max 200, mode 10 and factor
	 * 1 give value 605, limits 300 and 2000 and valueScale 0.1, so 60.5 is reported. A valueFactor
	 * of 0 keeps the previous valueScale.
	 */
	public void initParams(int minValue, double initValue, int maxValue,
			int tickMode, int valueFactor) {

		switch (tickMode) {
		case 10:
			this.tickMode = 10;
			this.tickSpacing = 10;
			this.value = (int) (initValue * (tickMode));
			this.maxValue = maxValue * (tickMode);
			this.minValue = minValue * (tickMode);
			if (valueFactor != 0) {
				this.valueScale = valueFactor / (double) tickMode;
			}
			break;
		case 2:
			this.tickMode = 2;
			this.tickSpacing = 25;
			this.value = (int) (initValue * (tickMode));
			this.maxValue = maxValue * (tickMode);
			this.minValue = minValue * (tickMode);
			if (valueFactor != 0) {
				this.valueScale = (valueFactor / (double) (tickMode));
			}
			Log.i("wrh", "initViewParam--->mValue" + this.value);
			break;
		}
		
		invalidate();
		lastX = 0;
		scrollOffset = 0;
		notifyValueChanged();
	}

	private void applyScrollDelta() {

		// With density 2 and spacing 25, one unit is 50 px: a scrollOffset of 130 moves the value
		// by 2 and leaves 30. The cast truncates toward zero, so negative offsets step the same
		// way.
		int offset = (int) (scrollOffset / (tickSpacing * density));
		if (Math.abs(offset) > 0) {
			value += offset;
			scrollOffset -= offset * (tickSpacing) * density;
			// Reaching a limit clamps the value, drops the remainder and stops any fling, so the
			// fling stops pushing against the limit.
			if (value <= minValue || value > maxValue) {
				value = value <= minValue ? minValue : maxValue;
				scrollOffset = 0;
				scroller.forceFinished(true);
			}
			notifyValueChanged();
		}
		postInvalidate();
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		if (scroller.computeScrollOffset()) {
			// A fling starts at x 0. Each frame adds the move since the last frame to
			// scrollOffset, and the final frame snaps to the nearest value instead.
			if (scroller.getCurrX() == scroller.getFinalX()) {
				snapToValue();
			} else {
				int currX = scroller.getCurrX();
				scrollOffset += (lastX - currX);
				applyScrollDelta();
				lastX = currX;
			}
		}
	}

	public float getValue() {
		return this.value;
	}

	private float labelOffset(int index, float position, float textWidth) {
		
		// Below 20 units the label shifts left by half a digit width, otherwise by one full digit
		// width, which centers a two-digit label on its tick.
		float fOffSet = index < 20 ? (position - (1 * textWidth) / 2f)
				: (position - (textWidth * 2) / 2f);
		
		return fOffSet;
	}

	private void drawTicks(Canvas canvas) {

		canvas.save();

		Paint p1 = new Paint();
		p1.setStrokeWidth(4f);

		p1.setColor(Color.parseColor("#c4c4c4"));

		TextPaint p2 = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
		p2.setTextSize(14 * density);
		p2.setColor(getResources().getColor(R.color.track_text_gray_light));

		float textWidth = Layout.getDesiredWidth("0", p2);

		int index = 0;

		// Tick 0 sits under the center indicator, shifted by the leftover scrollOffset.
		int offset = contentWidth / 2 - scrollOffset;

		// each step covers two tick spacings, up to four content widths
		for (int distance = 0; distance <= contentWidth * 4; distance = (int) (distance + tickSpacing * 2 * density)) {
			final float x = (offset + index * tickSpacing * density);

			// Ticks right of center, for value+index, stop at the right padding and at maxValue.
			if ((x + getPaddingRight() < contentWidth && value + index <= maxValue)) {
				// Multiples of tickMode get a 20 dp tick and a label showing the scaled value cast
				// to int; in mode 10 the halves (remainder 5) get 15 dp ticks and the rest get 10
				// dp.
				if ((value + index) % tickMode == 0) {
					float startY = getPaddingTop();
					float stopY = getPaddingTop() + 20 * density; 
					

					canvas.drawLine(x, startY, x, stopY, p1);
					if (value + index <= maxValue) {
						switch (tickMode) {
						case 10:
						case 2:
							// The width of a single digit also serves as the gap between the
							// label's baseline and the bottom padding.
							canvas.drawText(
								String.valueOf((int) ((value + index) * valueScale)),
								labelOffset((value + index), (x - textLeft), textWidth), 
								getHeight() - textWidth - getPaddingBottom(), 
								p2
							);
							break;
						}
					}
				} else if (tickMode == 10 && (value + index) % tickMode == 5) {
					float startY = getPaddingTop();
					float stopY = getPaddingTop() + 15 * density;
					
					canvas.drawLine(x, startY, x, stopY, p1); 
				} else {
					float startY = getPaddingTop();
					float stopY = getPaddingTop() + 10 * density;
					
					canvas.drawLine(x, startY, x, stopY, p1); 
				}
			}

			// Mirrors the right side for value-index, bounded by the left padding and minValue.
			final float left = contentWidth / 2 - scrollOffset - index * tickSpacing * density; 
			if ((left > getPaddingLeft() && value - index >= minValue)) {
				if ((value - index) % tickMode == 0) {
					float startY = getPaddingTop();
					float stopY = getPaddingTop() + 20 * density; 
					
					canvas.drawLine(left, startY, left, stopY, p1); 
					
					if (value - index >= minValue) {
						switch (tickMode) {
						case 10:
						case 2:
							canvas.drawText(
								String.valueOf((int) ((value - index) * valueScale)),
									labelOffset((value - index), (left - textLeft), textWidth), 
									getHeight() - textWidth - getPaddingBottom(),
									p2
							); 
							break;
						}
					}
				} else if (tickMode == 10 && (value - index) % tickMode == 5) {
					float startY = getPaddingTop();
					float stopY = getPaddingTop() + 15 * density;
					
					canvas.drawLine(left, startY, left, stopY, p1);
				} else {
					float startY = getPaddingTop();
					float stopY = getPaddingTop() + 10 * density;
					
					canvas.drawLine(left, startY, left, stopY, p1);
				}
			}
			index++;
		}
		canvas.restore();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawTicks(canvas);
		drawIndicator(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// Cached for drawing; the width excludes horizontal padding.
		this.contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		this.contentHeight = getHeight();
		super.onLayout(changed, left, top, right, bottom);
	}

	private void startFling(MotionEvent event) {
		velocityTracker.computeCurrentVelocity(1000);
		float velocity = velocityTracker.getXVelocity();
		// Velocity is in pixels per second, and a slower release just stays snapped. The fling
		// runs along x only, with no bounds.
		if (Math.abs(velocity) > minFlingVelocity) {
			scroller.fling(0, 0, (int) velocity, 0,
					Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int currentX = (int) event.getX();

		if (null == velocityTracker) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// A new touch stops any fling and drops the leftover offset.
			scroller.forceFinished(true);
			lastX = currentX;
			scrollOffset = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			int delta = lastX - currentX;
			scrollOffset += delta;
			applyScrollDelta();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// snapToValue resets lastX to 0 before the fling starts at x 0, so computeScroll
			// measures its first delta from the right origin. Returning early keeps lastX from
			// being overwritten.
			snapToValue();
			startFling(event);
			return false;
		default:
			break;
		}
		lastX = currentX;
		return true;
	}

	private void snapToValue() {
		// Rounds the remainder: 30 px at 50 px per unit is 0.6, which becomes one more unit. The
		// result is then clamped to the limits.
		int offset = Math.round(scrollOffset / (tickSpacing * density));
		value = offset + value;
		value = value <= minValue ? minValue : value;
		value = value > maxValue ? maxValue : value;
		lastX = 0;
		scrollOffset = 0;
		notifyValueChanged();
		postInvalidate();
	}

	private void drawIndicator(Canvas canvas) {
		
		canvas.save();
		
		Paint p = new Paint();
		p.setStrokeWidth(8);
		p.setColor(getResources().getColor(R.color.track_pause_orange));
		
		// Drawn at the same center x that drawTicks uses for the current value, from the top
		// padding down to half the height.
		float startX = (contentWidth / 2);
		float stopX = (contentWidth / 2);
		float startY = getPaddingTop();
		float stopY = contentHeight / 2;

		canvas.drawLine(startX, startY, stopX, stopY, p);
		
		canvas.restore();
	}

	private void notifyValueChanged() {
		if (valueChangeListener != null) {
			// Only modes 10 and 2 report; for example, 121 units with valueScale 0.5 reports 60.5.
			switch (tickMode) {
			case 10:
				double value_10 = (this.value) * valueScale;
				valueChangeListener.onValueChanged(value_10);
				break;
			case 2:
				Log.i("wrh", "notifyValueChange--->mValue" + this.value);
				double value_2 = (this.value) * valueScale;
				valueChangeListener.onValueChanged(value_2);
				break;
			}
		}
	}

	/**
	 * Shifts every label left by this many pixels.
	 */
	public void setTextLeft(int left) {
		this.textLeft = left;
		invalidate();
	}

	public void setValueChangeListener(OnValueChangeListener listener) {
		this.valueChangeListener = listener;
	}

	public interface OnValueChangeListener {
		abstract void onValueChanged(double value);
	}
	

	/** initParams under the name the goal screen calls. */
	public void setValues(int minValue, double initValue, int maxValue, int tickMode, int valueFactor) {
		initParams(minValue, initValue, maxValue, tickMode, valueFactor);
	}
}
