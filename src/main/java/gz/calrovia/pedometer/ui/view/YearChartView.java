package gz.calrovia.pedometer.ui.view;

import android.content.Context;

import java.util.ArrayList;

/** The weight page's year chart: one point per month entry; the page listens for the month picked on it. */
public class YearChartView extends WeightChartView {

	public interface OnYearItemClickListener {
		void onYearItemClick(int index);
	}

	public YearChartView(Context context, String[] entries, ArrayList<String> data) {
		super(context, 1, entries, data);
	}

	public void setOnYearItemClickListener(final OnYearItemClickListener listener) {
		setOnClickMessageGraphLister(new OnChartItemClickListener() {
			@Override
			public void onChartItemClick(int index) {
				listener.onYearItemClick(index);
			}
		});
	}
}
