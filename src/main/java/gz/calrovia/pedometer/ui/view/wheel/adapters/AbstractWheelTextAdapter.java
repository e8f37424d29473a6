package gz.calrovia.pedometer.ui.view.wheel.adapters;

import android.content.Context;

/** A wheel adapter of texts, each followed by the adapter's label ("kg", "cm", "日" ...). */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	protected final Context context;
	private String label = "";

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	public void setLabel(String label) {
		this.label = label == null ? "" : label;
	}

	public String getLabel() {
		return label;
	}
}
