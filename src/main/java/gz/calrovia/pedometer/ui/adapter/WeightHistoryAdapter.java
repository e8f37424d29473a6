/*
 * Builds each row in code rather than from a layout: a LinearLayout holding a weighted TextView
 * and a CheckBox. Marks are stored per position in checked, which grows only as far as the highest
 * position ever toggled. getCheckedStates pads that list with false up to the record count, and
 * getView reads it when it sets each box.
 */
package gz.calrovia.pedometer.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import gz.calrovia.pedometer.model.WeightRecord;
import gz.calrovia.pedometer.util.BodyMetricsCalculator;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the weight history: measurement time and weight; in edit mode each row has a check box,
 * and getCheckedStates gives the marks in the order of the records.
 */
public class WeightHistoryAdapter extends BaseAdapter {

	private final List<WeightRecord> records;
	private final Context context;
	/**
	 * This list may be shorter than records. A missing index counts as unchecked.
	 */
	private final List<Boolean> checked = new ArrayList<Boolean>();
	private boolean editMode;

	public WeightHistoryAdapter(List<WeightRecord> records, Context context) {
		this.records = records;
		this.context = context;
	}

	/** Entering or leaving edit mode clears the marks. */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		checked.clear();
		notifyDataSetChanged();
	}

	public List<Boolean> getCheckedStates() {
		List<Boolean> states = new ArrayList<Boolean>();
		for (int i = 0; i < records.size(); i++) {
			// For example, with 3 records and checked [true], the states are [true, false, false].
			states.add(i < checked.size() && checked.get(i));
		}
		return states;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public WeightRecord getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(context);
			TextView text = new TextView(context);
			text.setPadding(24, 24, 24, 24);
			// Width 0 with weight 1 lets the text fill whatever width the check box leaves.
			row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			row.addView(new CheckBox(context));
		}
		WeightRecord record = records.get(position);
		((TextView) row.getChildAt(0)).setText(record.getMeasurementDate() + "  "
				+ BodyMetricsCalculator.formatValue(record.getWeight()) + "kg");
		CheckBox box = (CheckBox) row.getChildAt(1);
		// Dropping the old listener first stops setChecked below from writing into the mark of the
		// position this recycled row showed before.
		box.setOnCheckedChangeListener(null);
		box.setVisibility(editMode ? View.VISIBLE : View.GONE);
		box.setChecked(getCheckedStates().get(position));
		box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Pads with false so that set works. Toggling position 4 while the size is 1 adds
				// entries 1 to 4, then sets entry 4.
				while (checked.size() <= position) {
					checked.add(false);
				}
				checked.set(position, isChecked);
			}
		});
		return row;
	}
}
