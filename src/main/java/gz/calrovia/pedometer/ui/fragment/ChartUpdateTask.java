package gz.calrovia.pedometer.ui.fragment;

import android.view.ViewGroup;

/**
 * Draws the heart rate trend of HeartDetailActivity: one bar per "date,average" entry, labelled
 * "MM-dd" (the chart scales itself to the highest average).
 */
class ChartUpdateTask implements Runnable {

	private final HeartDetailActivity activity;
	private final String[] days;

	ChartUpdateTask(HeartDetailActivity activity, int maxAverage, String[] days) {
		this.activity = activity;
		this.days = days;
	}

	@Override
	public void run() {
		int[] values = new int[days.length];
		String[] labels = new String[days.length];
		for (int i = 0; i < days.length; i++) {
			String[] parts = days[i].split(",");
			values[i] = Integer.parseInt(parts[1]);
			String date = parts[0].split(" ")[0];
			labels[i] = date.length() >= 10 ? date.substring(5, 10) : date;
		}
		BarChartView chart = new BarChartView(activity);
		chart.setData(values, labels);
		activity.heartChartLayout.removeAllViews();
		activity.heartChartLayout.addView(chart, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
