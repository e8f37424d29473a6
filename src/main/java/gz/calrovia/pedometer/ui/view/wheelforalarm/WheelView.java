package gz.calrovia.pedometer.ui.view.wheelforalarm;

import android.content.Context;
import android.util.AttributeSet;

import gz.calrovia.pedometer.ui.view.wheel.adapters.WheelViewAdapter;

/**
 * The alarm page's wheel: the pedometer wheel under the older wheel API (setAdapter, a label
 * after the selected item, items that wrap around).
 */
public class WheelView extends gz.calrovia.pedometer.ui.view.wheel.WheelView {

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(WheelViewAdapter adapter) {
		setViewAdapter(adapter);
	}

	public void setLabel(String label) {
		this.label = label == null ? "" : label;
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}
}
