package gz.calrovia.pedometer.ui.view;

import android.content.Context;
import android.view.View;

/** The weight page's year chart; the page listens for the month picked on it. */
public class YearChartView extends View {

	public interface OnYearItemClickListener {
		void onYearItemClick(int index);
	}

	public YearChartView(Context context) {
		super(context);
	}
}
