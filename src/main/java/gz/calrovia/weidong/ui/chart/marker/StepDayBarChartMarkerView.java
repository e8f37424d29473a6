/*
 * Shows the marker for an hourly step bar: a one-hour time range from the entry's x, then up to
 * three step lines read from a StepTotals attached to a ColorBarEntry. Each line is hidden first
 * and shown only for a positive count. Entries without StepTotals data fall back to a single line
 * with the rounded y value. setMobileAdd chooses which text resource the run-step line uses.
 */
package gz.calrovia.weidong.ui.chart.marker;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.c.d;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.chart.colorbar.ColorBarEntry;
import gz.calrovia.weidong.ui.chart.step.StepTotals;

public class StepDayBarChartMarkerView extends LSMarkerView {

	private TextView pedometerView, phoneView, equivalentView;
	private TextView timeView;
	/**
	 * Defaults to true, which selects phone_record. Setting it to false switches to
	 * phone_source_record.
	 */
	private boolean mobileAdded = true;

	public StepDayBarChartMarkerView(Context context, Chart chartView) {
		super(context, chartView, R.layout.chart_bar_marker_step_view);
	}

	private void initViews3() {
		pedometerView = (TextView) findViewById(R.id.tvPedometerStep);
		equivalentView = (TextView) findViewById(R.id.tvEquivalent);
		phoneView = (TextView) findViewById(R.id.tvPhoneStep);
		timeView = (TextView) findViewById(R.id.tvTime);
	}

	@Override
	public void initViews() {
		initViews3();
	}

	public void setMobileAdd(boolean addedImmediately) {
		this.mobileAdded = addedImmediately;
	}

	@Override
	public void refreshMarkerContent(Entry entry, d highlight) {
		// All three lines start hidden so that counts from the previously highlighted bar do not
		// linger.
		equivalentView.setVisibility(View.GONE);
		phoneView.setVisibility(View.GONE);
		pedometerView.setVisibility(View.GONE);

		if (entry instanceof ColorBarEntry) {
			ColorBarEntry e = (ColorBarEntry) entry;
			Object data = e.getData();
			int curHour = (int) entry.getX();
			int next = curHour + 1;
			// Hour 23 shows 23:00-23:59 rather than rolling to 24. For example, hour 9 shows
			// 09:00-10:00.
			if (next >= 24) {
				timeView.setText(String.format("%02d:%02d-%02d:%02d", curHour, 0, curHour, 59));
			} else {
				timeView.setText(String.format("%02d:%02d-%02d:%02d", curHour, 0, next, 0));
			}
			// Walk steps fill equivalentView, climb steps fill pedometerView and run steps fill
			// phoneView. A zero count keeps its line hidden, so if all three are zero only the
			// time range is shown.
			if (data != null && data instanceof StepTotals) {
				StepTotals totals = (StepTotals) data;
				if (totals.getWalkSteps() > 0) {
					equivalentView.setVisibility(View.VISIBLE);
					equivalentView.setText(getContext().getString(R.string.equivalent_record, String.valueOf(totals.getWalkSteps())));
				}
				if (totals.getClimbSteps() > 0) {
					pedometerView.setVisibility(View.VISIBLE);
					pedometerView.setText(getContext().getString(R.string.pedometer_record, String.valueOf(totals.getClimbSteps())));
				}
				if (totals.getRunSteps() > 0) {
					phoneView.setVisibility(View.VISIBLE);
					if (mobileAdded) {
						phoneView.setText(getContext().getString(R.string.phone_record, String.valueOf(totals.getRunSteps())));
					} else {
						phoneView.setText(getContext().getString(R.string.phone_source_record, String.valueOf(totals.getRunSteps())));
					}
				}
				// Returns so the fallback below does not overwrite these lines.
				return;
			}
		}

		// This fallback covers entries that are not a ColorBarEntry, or whose data is not
		// StepTotals. It puts y rounded to the nearest whole number in pedometerView, so 123.6
		// gives 124. For entries that are not a ColorBarEntry, the time view keeps its previous
		// text.
		pedometerView.setVisibility(View.VISIBLE);
		pedometerView.setText(getContext().getString(R.string.pedometer_record, String.valueOf(Math.round(entry.getY()))));
		equivalentView.setVisibility(View.GONE);
		phoneView.setVisibility(View.GONE);

	}
}
