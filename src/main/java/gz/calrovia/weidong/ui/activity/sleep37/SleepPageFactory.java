/*
 * create packs a period index and a week flag into a PeriodPage's arguments. When its view is
 * made, PeriodPage looks up that index in the records of the hosting SleepStatisticsActivity. It
 * shows either the no-sleep text, or the average night sleep in hours and minutes together with
 * the number of nights that had a night sleep result.
 */
package gz.calrovia.weidong.ui.activity.sleep37;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.sleep.module.SleepStatisticsRecord;

/**
 * The sleep statistics' pages: one per week or month of SleepStatisticsActivity's records, showing
 * the period's average night sleep and the nights it counts.
 */
public class SleepPageFactory {

    public static Fragment create(int position, boolean isWeek) {
        Fragment page = new PeriodPage();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putBoolean("isWeek", isWeek);
        page.setArguments(args);
        return page;
    }

    /**
     * Public and static so the system can recreate it through its no-argument constructor.
     */
    public static class PeriodPage extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_sleep_statistics_period, container, false);
            // The page must be hosted by SleepStatisticsActivity, and position must index its
            // records list.
            SleepStatisticsRecord record = ((SleepStatisticsActivity) getActivity()).getRecords()
                    .get(getArguments().getInt("position"));
            TextView average = (TextView) view.findViewById(R.id.tv_sleep_average);
            TextView nights = (TextView) view.findViewById(R.id.tv_sleep_nights);
            int minutes = record.getAvgNightSleepTime();
            if (record.isNull() || !record.hasNightSleepData()) {
                average.setText(R.string.no_sleep);
            } else {
                // For example, 435 minutes passes 7 and 15 to the format string.
                average.setText(getString(R.string.sleep_statistics_average, minutes / 60, minutes % 60));
                nights.setText(getString(R.string.sleep_statistics_nights, record.getSleepDayRecords() == null ? 0
                        : countNights(record)));
            }
            return view;
        }

        /**
         * Counts only the days whose night sleep result is non-null; the caller turns a null day
         * list into 0 before calling this.
         */
        private static int countNights(SleepStatisticsRecord record) {
            int count = 0;
            for (com.calrovia.component.sleep.database.module.SleepDayRecord day : record.getSleepDayRecords()) {
                if (day.getNightSleepResult() != null) count++;
            }
            return count;
        }
    }
}
