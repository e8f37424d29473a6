package gz.calrovia.pedometer.ui.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import gz.calrovia.pedometer.ui.view.wheel.adapters.AbstractWheelTextAdapter;
import gz.calrovia.pedometer.ui.view.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker wheel: the current item in the middle with its label, two neighbours above and below.
 * Dragging up or down turns it one item per item height; listeners hear each change and the
 * start and end of a drag.
 */
public class WheelView extends View {

	private static final int VISIBLE_ABOVE = 2;

	private WheelViewAdapter adapter;
	/** label after the selected item, when the adapter has none */
	protected String label = "";
	/** whether the items wrap around (after the last comes the first) */
	protected boolean cyclic;
	private int currentItem;
	private float dragStartY;
	private int dragStartItem;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** A new adapter keeps the current item where it still exists, else the last one. */
	public void setViewAdapter(WheelViewAdapter adapter) {
		this.adapter = adapter;
		currentItem = Math.max(0, Math.min(currentItem, adapter.getItemsCount() - 1));
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/** Selects index (clamped to the items) and tells the changing listeners if it moved. */
	public void setCurrentItem(int index, boolean animated) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		index = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(index, count - 1));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private float itemHeight() {
		return Math.max(1, getHeight() / (2f * VISIBLE_ABOVE + 1));
	}

	/** Five rows of 40dp unless the layout fixes the height. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int rows = (int) ((2 * VISIBLE_ABOVE + 1) * 40 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(rows, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null) {
			return;
		}
		String label = adapter instanceof AbstractWheelTextAdapter ? ((AbstractWheelTextAdapter) adapter).getLabel() : this.label;
		int count = adapter.getItemsCount();
		float h = itemHeight();
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(h * 0.5f);
		for (int i = -VISIBLE_ABOVE; i <= VISIBLE_ABOVE; i++) {
			int index = currentItem + i;
			CharSequence text = adapter.getItemText(cyclic && count > 0 ? ((index % count) + count) % count : index);
			if (text == null) {
				continue;
			}
			paint.setColor(i == 0 ? Color.BLACK : Color.LTGRAY);
			canvas.drawText(i == 0 ? text + label : text.toString(), getWidth() / 2f,
					(VISIBLE_ABOVE + i) * h + h * 0.7f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			dragStartY = event.getY();
			dragStartItem = currentItem;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			setCurrentItem(dragStartItem + Math.round((dragStartY - event.getY()) / itemHeight()));
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	/** The profile screen's scroll listener, told of the same start and end of a drag. */
	public void addScrollingListener(final WheelScrollListener listener) {
		addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
				listener.onScrollStarted(wheel);
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				listener.onScrollFinished(wheel);
			}
		});
	}
}
