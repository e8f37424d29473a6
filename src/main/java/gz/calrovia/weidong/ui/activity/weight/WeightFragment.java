/*
 * Shows the user's latest weight with its measurement date, and opens that record's details on a
 * tap. It re-reads the latest record through HeartLevelUtils on each resume and on each
 * weight-manager callback. The fragment registers as a weight observer when its view is made and
 * unregisters when the view is destroyed. At that point it also clears weightText, so late
 * callbacks find no view and return.
 */
package gz.calrovia.weidong.ui.activity.weight;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrovia.component.weightmanager.database.module.WeightRecord;
import com.calrovia.component.weightmanager.manager.WeightRecordObserver;

import java.util.List;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.common.HeartLevelUtils;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.utils.UnitUtil;

/**
 * The weight page of WeightMainFragmentActivity: the user's latest weight record, shown again
 * whenever the weight manager reports new records (a weigh-in, an entry by hand). A tap on it opens
 * the record's details, as the older weight page's list did.
 */
public class WeightFragment extends Fragment implements WeightRecordObserver {
    private TextView weightText;
    private TextView timeText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weight, container, false);
        weightText = (TextView) view.findViewById(R.id.tv_weight_value);
        timeText = (TextView) view.findViewById(R.id.tv_weight_time);
        weightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetched at tap time, so the details open for the newest record even if the text
                // is stale; with no record, the tap does nothing.
                WeightRecord record = HeartLevelUtils.getLatestWeightRecord();
                if (record != null) {
                    startActivity(new Intent(getActivity(), WeightDetailsActivity.class).putExtra("WEIGHT_RECORD_ID", record.getId()));
                }
            }
        });
        // Paired with the removal in onDestroyView, so each new view registers exactly once.
        LogicServices.getInstance().getWeightManager().addWeightObserver(this);
        return view;
    }

    public boolean isViewInitialized() {
        return weightText != null;
    }

    @Override
    public void onResume() {
        super.onResume();
        showLatest();
    }

    @Override
    public void onDestroyView() {
        LogicServices.getInstance().getWeightManager().removeWeightObserver(this);
        // showLatest and isViewInitialized test this field, so after this no callback touches the
        // views.
        weightText = null;
        super.onDestroyView();
    }

    private void showLatest() {
        if (weightText == null) {
            return;
        }
        WeightRecord record = HeartLevelUtils.getLatestWeightRecord();
        weightText.setText(record == null ? getString(R.string.weight_no_data) : UnitUtil.formatWeight(record.getWeight()));
        timeText.setText(record == null ? "" : record.getMeasurementDate());
    }

    @Override
    public void onRecordsChanged(List<WeightRecord> records) {
        showLatest();
    }

    @Override
    public void onSyncFinished() {
        showLatest();
    }
}
