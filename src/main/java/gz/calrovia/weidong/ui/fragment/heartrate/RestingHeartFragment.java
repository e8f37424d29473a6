/*
 * Builds one page of a day-by-day pager. It reads its index from the arguments, takes the matching
 * record from the host activity's list, and fills the rate and level views, or shows a no-record
 * message. It works only when hosted by SilentHeartDetailsActivity and given a POSITION argument.
 */
package gz.calrovia.weidong.ui.fragment.heartrate;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.heartrate.database.module.RestingHeartRecord;
import gz.calrovia.weidong.ui.activity.sleep37.SilentHeartDetailsActivity;
import gz.calrovia.weidong.ui.activity.sleep37.SleepScoreUtils;

/**
 * One day's page of the morning pulse details (SilentHeartDetailsActivity): the record at the
 * page's position, its resting heart rate and level.
 */
public class RestingHeartFragment extends Fragment {

    /**
     * Key for the index into the activity's record list; whoever creates the fragment puts it in
     * the arguments bundle.
     */
    public static final String POSITION = "position";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_resting_heart_day, container, false);
        TextView rateText = (TextView) view.findViewById(R.id.tvRestingRate);
        TextView levelText = (TextView) view.findViewById(R.id.tvRestingLevel);
        // The cast ties the fragment to SilentHeartDetailsActivity. Bundle.getInt returns 0 when
        // the key is absent, so a missing position shows the first record.
        RestingHeartRecord record = ((SilentHeartDetailsActivity) getActivity()).getRecords()
                .get(getArguments().getInt(POSITION));
        int rate = record.getHeartRate();
        // A rate of zero or less counts as no measurement. In that case the level view keeps the
        // text and colour from its layout.
        if (rate > 0) {
            rateText.setText(rate + " " + getString(R.string.maf_heart_hints));
            levelText.setText(SleepScoreUtils.getLevelText(rate));
            levelText.setTextColor(SleepScoreUtils.getLevelColor(rate));
        } else {
            rateText.setText(R.string.no_record);
        }
        return view;
    }
}
