package gz.calrovia.pedometer.ui.adapter;

import android.content.Context;

import gz.calrovia.pedometer.ui.view.wheel.adapters.AbstractWheelTextAdapter;

/** Month names of a date wheel (the picker selects its opening item on the wheel). */
public class MonthWheelAdapter extends AbstractWheelTextAdapter {

	private final String[] items;

	public MonthWheelAdapter(Context context, String[] items, int currentItem) {
		super(context);
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public CharSequence getItemText(int index) {
		return index >= 0 && index < items.length ? items[index] : null;
	}
}
