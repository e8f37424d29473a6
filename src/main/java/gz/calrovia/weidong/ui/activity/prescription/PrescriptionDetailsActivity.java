/*
 * Builds a prescription summary screen. It finds the header, progress, stage, time, heart-rate and
 * three rating views and keeps them in fields. The class sets no text or data on them,
 * initListeners has no body, and none of the looked-up views gets a click listener in this code.
 */
package gz.calrovia.weidong.ui.activity.prescription;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;

public class PrescriptionDetailsActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout headerLayout, topHeaderLayout, backLayout;
    /**
     * Progress and stage readouts: completed and total days, percent, minutes, stage, exercise
     * time and heart rate.
     */
    private TextView goodDescText, completedDayText, totalDayText, progressPercentText, completedMinText, stageText, exeTimeText, heartRateText;
    /**
     * Each rating label pairs with the matching icon field below.
     */
    private TextView satisfyText, generalText, displeasureText;
    private ImageView leftIcon, satisfyIcon, generalIcon, displeasureIcon;
    private Button completedButton;

    @Override
    protected void initHeader() {
        layout_header.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must exist before initViews looks them up.
        setContentView(R.layout.activity_prescription_details);
        initViews();
        initListeners();
    }

    public void initViews() {
        completedButton = (Button) findViewById(R.id.btn_completed_commit);
        headerLayout = (RelativeLayout) findViewById(R.id.rl_header);
        topHeaderLayout = (RelativeLayout) findViewById(R.id.top_header);
        backLayout = (RelativeLayout) findViewById(R.id.rl_left);
        goodDescText = (TextView) findViewById(R.id.tv_good_desc);
        completedDayText = (TextView) findViewById(R.id.tv_completed_day);
        totalDayText = (TextView) findViewById(R.id.tv_total_day);
        progressPercentText = (TextView) findViewById(R.id.tv_progress_percent);
        completedMinText = (TextView) findViewById(R.id.tv_completed_min);
        stageText = (TextView) findViewById(R.id.tv_stage);
        exeTimeText = (TextView) findViewById(R.id.tv_exe_time);
        heartRateText = (TextView) findViewById(R.id.tv_heartrate);
        satisfyText = (TextView) findViewById(R.id.tv_satisfy);
        generalText = (TextView) findViewById(R.id.tv_general);
        displeasureText = (TextView) findViewById(R.id.tv_displeasure);
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        satisfyIcon = (ImageView) findViewById(R.id.iv_satisfy);
        generalIcon = (ImageView) findViewById(R.id.iv_general);
        displeasureIcon = (ImageView) findViewById(R.id.iv_displeasure);
    }

    private void initListeners() {

    }

    @Override
    public void onClick(View v) {
    }
}
