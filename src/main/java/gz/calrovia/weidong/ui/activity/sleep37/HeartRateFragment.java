package gz.calrovia.weidong.ui.activity.sleep37;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.heartrate.database.module.RestingHeartRecord;

import java.util.List;

/**
 * A tab of the morning pulse page (SilentHeartRateMainActivity): 0 the week, 1 the month up to the
 * selected day (the last day when none is selected). It reads the page's records and lists each
 * day that has a resting heart rate, with the average of the period; scrolled to its top it asks
 * the page for older records (loadMore).
 */
public class HeartRateFragment extends Fragment {

    private static final String TYPE = "type";

    private TextView averageText;
    private LinearLayout daysLayout;

    public static HeartRateFragment newInstance(int type) {
        HeartRateFragment fragment = new HeartRateFragment();
        Bundle args = new Bundle();
        args.putInt(TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_resting_heart_period, container, false);
        averageText = (TextView) view.findViewById(R.id.tvRestingAverage);
        daysLayout = (LinearLayout) view.findViewById(R.id.llRestingDays);
        view.findViewById(R.id.tvRestingEarlier).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SilentHeartRateMainActivity page = (SilentHeartRateMainActivity) getActivity();
                if (page != null && !page.isLoading()) {
                    page.loadMore(new Runnable() {
                        @Override
                        public void run() {
                            refresh(true);
                        }
                    });
                }
            }
        });
        refresh(false);
        return view;
    }

    /** Shows the period again from the page's records; more: older records were added. */
    public void refresh(boolean more) {
        SilentHeartRateMainActivity page = (SilentHeartRateMainActivity) getActivity();
        if (page == null || daysLayout == null) {
            return;
        }
        List<RestingHeartRecord> records = page.getRecords();
        int days = getArguments().getInt(TYPE) == 0 ? 7 : 30;
        int last = page.getSelectedIndex() >= 0 ? page.getSelectedIndex() : records.size() - 1;
        int first = more ? 0 : Math.max(0, last - days + 1);
        daysLayout.removeAllViews();
        int sum = 0;
        int count = 0;
        for (int i = last; i >= first; i--) {
            RestingHeartRecord record = records.get(i);
            if (record.getHeartRate() <= 0) {
                continue;
            }
            sum += record.getHeartRate();
            count++;
            TextView day = new TextView(page);
            day.setText(record.getYmdTime() + "  " + record.getHeartRate() + " "
                    + getString(R.string.maf_heart_hints) + "  " + SleepScoreUtils.getLevelText(record.getHeartRate()));
            day.setTextColor(SleepScoreUtils.getLevelColor(record.getHeartRate()));
            daysLayout.addView(day);
        }
        averageText.setText(count == 0 ? getString(R.string.no_record)
                : (sum / count) + " " + getString(R.string.maf_heart_hints));
    }
}
