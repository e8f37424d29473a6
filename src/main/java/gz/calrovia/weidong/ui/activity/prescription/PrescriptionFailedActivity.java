/*
 * Shows a failed prescription or phase. Callers build the Intent with newIntent, which may also
 * carry a phase id and an is_from_history flag. onCreate looks up the views first, then loadData
 * reads the extras and calls bindData only when user info is present. bindData picks either the
 * requested phase or the last one, and shows its status and the mode name with the phase number.
 * The actions are: reapply, which opens target selection and closes this screen; open history; or
 * go back.
 */
package gz.calrovia.weidong.ui.activity.prescription;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.utils.NumberUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicManager;
import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionUserInfo;
import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionUserPhase;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.view.status.StatusBarUtils;
import gz.calrovia.weidong.utils.ImageUtils;

import java.util.List;

public class PrescriptionFailedActivity extends BaseActivity implements View.OnClickListener {
    private View topLayout;
    private ImageView historyIcon;
    private TextView actionText, nameText, tipText, statusText;

    private PrescriptionUserInfo userInfo;
    /**
     * Stays null unless the "prescription_user_phase_id" extra is present. Null or non-positive
     * means "use the last phase".
     */
    private Long phaseId;

    public static Intent newIntent(Context context, PrescriptionUserInfo userInfo) {
        // Returns null for a null context. Null user info leaves the extra out, and this screen
        // then binds nothing.
        if (context == null) return null;
        Intent intent = new Intent(context, PrescriptionFailedActivity.class);
        if (userInfo != null) intent.putExtra("prescription_user_info", userInfo);
        return intent;
    }

    @Override
    protected void initHeader() {
        layout_header.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setNeedTranslucentStatus(false);
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_prescription_failed);
        initViews();
        loadData();
    }

    private void loadData() {
        Intent intent = getIntent();
        if (intent.hasExtra("prescription_user_info")) {
            userInfo = (PrescriptionUserInfo) getIntent().getSerializableExtra("prescription_user_info");
        }
        if (userInfo != null) {
            if (intent.hasExtra("prescription_user_phase_id")) {
                // A present extra is stored even when it is 0; bindData then treats 0 as "no phase
                // chosen".
                phaseId = intent.getLongExtra("prescription_user_phase_id", 0);
            }
            bindData();
        }
    }

    private void initViews() {
        historyIcon = (ImageView) findViewById(R.id.iv_history);
        historyIcon.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        actionText = (TextView) findViewById(R.id.tv_action);
        actionText.setOnClickListener(this);
        nameText = (TextView) findViewById(R.id.tv_name);
        tipText = (TextView) findViewById(R.id.tv_tip);
        statusText = (TextView) findViewById(R.id.tv_status);
        // Opened from history, both the history entry and the reapply action are hidden.
        if (getIntent().getBooleanExtra("is_from_history", false)) {
            historyIcon.setVisibility(View.GONE);
            actionText.setVisibility(View.GONE);
        }
        topLayout = findViewById(R.id.top_layout);
        // Shifts the top layout to make room for the status bar, since translucent status was
        // turned off before super.onCreate.
        StatusBarUtils.adjustForStatusBar(this, topLayout);
    }

    private void bindData() {
        if (userInfo == null) {
            if (getCenterView() != null) getCenterView().setVisibility(View.GONE);
        } else {
            getCenterView().setVisibility(View.VISIBLE);
            ImageUtils.loadBackground(userInfo.getUrlSmall(), topLayout, R.drawable.default_bg);
            String targetName = userInfo.getModeName() + " ";
            PrescriptionUserPhase phase;
            // With an explicit id, findPhase picks the phase; a null result leaves the name and
            // status texts unchanged.
            if (phaseId != null && phaseId > 0) {
                phase = PrescriptionUserInfo.findPhase(userInfo, phaseId);
            } else {
                List<PrescriptionUserPhase> phaseList = userInfo.getPhaseList();
                // An empty phase list returns early, after the background is loaded but before any
                // text is set.
                if (phaseList == null || phaseList.isEmpty()) return;
                phase = phaseList.get(phaseList.size() - 1);
            }
            if (phase != null) {
                // The per-phase status string is used only for an explicitly chosen phase. The
                // default last phase shows the whole prescription's status.
                if (phaseId != null && phaseId > 0) {
                    statusText.setText(PrescriptionUserPhase.getPhaseStatusString(userInfo, phase));
                } else {
                    statusText.setText(PrescriptionUserInfo.getStatusText(userInfo));
                }
                // For phase 3, this appends "第%s阶段" filled with NumberUtils's Chinese numeral for
                // 3 after the mode name and space. A null phase number shows just the mode name.
                if (phase.getPhase() != null)
                    targetName += String.format("第%s阶段", NumberUtils.toChineseNumber(phase.getPhase().intValue()));
                nameText.setText(targetName);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Reports the reapply click, opens target selection, and finishes, so back does not
            // return to this failure screen.
            case R.id.tv_action:
                LogicManager.getInstance().getReportManager().addCommonEventReport(mContext, true, true, "fail_reapply_prescription_click", null, null, null, null);
                openMakePrescription();
                finish();
                break;
            case R.id.iv_history:
                // History opens on top without finishing, so back returns here.
                startActivity(new Intent(PrescriptionFailedActivity.this, PrescriptionHistoryActivity.class));
                break;
        }
    }

    private void openMakePrescription() {
        startActivity(new Intent(this, MakePrescriptionTargetActivity.class));
    }
}
