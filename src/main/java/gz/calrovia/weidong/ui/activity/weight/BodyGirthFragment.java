/*
 * Shows the logged-in user's latest body girth record as waist and hip figures, together with its
 * measurement date. The views are bound in onCreateView and refilled in every onResume, so a
 * record added elsewhere appears once the page comes back.
 */
package gz.calrovia.weidong.ui.activity.weight;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.bodyround.database.module.BodyRound;

/**
 * The body girth page of WeightMainFragmentActivity: the user's latest girth record (waist and
 * hip in cm), shown on each resume.
 */
public class BodyGirthFragment extends Fragment {
    private TextView girthText;
    private TextView timeText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_body_girth, container, false);
        girthText = (TextView) view.findViewById(R.id.tv_girth_value);
        timeText = (TextView) view.findViewById(R.id.tv_girth_time);
        return view;
    }

    /**
     * True once onCreateView has bound the views; girthText is never cleared afterwards.
     */
    public boolean isViewInitialized() {
        return girthText != null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on every resume rather than cached. Null means the user has no girth record,
        // which shows the no-data text and an empty date.
        BodyRound latest = LogicServices.getInstance().getBodyRoundManager().getLatestBodyRound(CalroviaApplication.getLoginUserId2());
        girthText.setText(latest == null ? getString(R.string.body_girth_no_data)
                : getString(R.string.body_girth_waist_hip, latest.getWaistCircumference(), latest.getHipCircumference()));
        timeText.setText(latest == null ? "" : DateFormat.format("yyyy-MM-dd", latest.getMeasurementDate()));
    }
}
