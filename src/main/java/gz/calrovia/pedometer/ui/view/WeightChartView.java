package gz.calrovia.pedometer.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * The weight page's chart: one point per entry ("label,weight"; type 2: one entry per day
 * "yyyy-MM-dd", type 1: one per month), joined by a line, days without weight (0) left out. A tap
 * selects the nearest entry and reports its index. In week mode (100) the selected day's week is
 * shaded, in month mode (200) its month.
 */
public class WeightChartView extends View {

	public interface OnChartItemClickListener {
		void onChartItemClick(int index);
	}

	private static final int STEP = 48;

	private final int type;
	private final String[] entries;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int weekOrMon = 100;
	private int selected;
	private OnChartItemClickListener listener;

	public WeightChartView(Context context, int type, String[] entries, ArrayList<String> data) {
		super(context);
		this.type = type;
		this.entries = entries;
		this.selected = entries.length - 1;
		setMinimumWidth(entries.length * STEP);
	}

	public void setWeekOrMon(int weekOrMon) {
		this.weekOrMon = weekOrMon;
		invalidate();
	}

	public void setOnClickMessageGraphLister(OnChartItemClickListener listener) {
		this.listener = listener;
	}

	private static double weight(String entry) {
		String[] parts = entry.split(",");
		return parts.length < 2 ? 0 : Double.parseDouble(parts[1].trim());
	}

	/** Whether entry i falls in the week (7 day entries from its Monday) or month of the selection. */
	private boolean inSelectedPeriod(int i) {
		if (type != 2 || selected < 0) {
			return i == selected;
		}
		if (weekOrMon == 200) {
			return entries[i].substring(0, 7).equals(entries[selected].substring(0, 7));
		}
		java.util.Date day = gz.calrovia.pedometer.util.DateUtil.parse("yyyy-MM-dd", entries[selected].substring(0, 10));
		int fromMonday = gz.calrovia.pedometer.util.CalendarUtil.getWeekdayIndex(day);
		return i >= selected - fromMonday && i < selected - fromMonday + 7;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(Math.max(getMeasuredWidth(), entries.length * STEP), getMeasuredHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		double max = 0;
		double min = Double.MAX_VALUE;
		for (String e : entries) {
			double w = weight(e);
			if (w > 0) {
				max = Math.max(max, w);
				min = Math.min(min, w);
			}
		}
		float h = getHeight();
		float lastX = -1;
		float lastY = -1;
		for (int i = 0; i < entries.length; i++) {
			float x = i * STEP + STEP / 2f;
			if (inSelectedPeriod(i)) {
				paint.setColor(0x2200AA66);
				canvas.drawRect(i * STEP, 0, (i + 1) * STEP, h, paint);
			}
			double w = weight(entries[i]);
			if (w <= 0) {
				continue;
			}
			float y = (float) (h * 0.8 - (max == min ? 0.5 : (w - min) / (max - min)) * h * 0.6);
			paint.setColor(i == selected ? Color.rgb(0, 170, 102) : Color.GRAY);
			canvas.drawCircle(x, y, 6, paint);
			if (lastX >= 0) {
				canvas.drawLine(lastX, lastY, x, y, paint);
			}
			lastX = x;
			lastY = y;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && entries.length > 0) {
			selected = Math.max(0, Math.min(entries.length - 1, (int) (event.getX() / STEP)));
			invalidate();
			if (listener != null) {
				listener.onChartItemClick(selected);
			}
		}
		return true;
	}
}
