/*
 * Success screen after a prescription is made or changed. It loads a background image from the
 * intent's url, finds the phase in the passed PrescriptionUserInfo whose number matches the
 * intent's phase, and lists that phase's questions under a tip naming the mode and phase. The
 * check button opens either the change-prescription flow or, after an event report and a network
 * check, the prescriptions overview, and then closes the prescription activities. initViews must
 * run before loadIntentData, because loading writes into the views.
 */
package gz.calrovia.weidong.ui.activity.prescription;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrovia.utils.TimeFormatUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicManager;
import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionQuestionEntity;
import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionUserInfo;
import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionUserPhase;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.ImageLoaderUtils;
import gz.calrovia.weidong.utils.NetworkUtils;
import gz.calrovia.weidong.utils.PrescriptionNavigator;
import gz.calrovia.weidong.utils.ResourceUtils;

import java.util.List;

public class CreateSuccessfulActivity extends BaseActivity {
    private TextView checkPrescriptionView;
    private ListView phaseListView;
    private ImageView goBackButton;
    private ImageView bgImage;
    private TextView tipsText;
    private String url;
    private int phase;
    private boolean isChange;
    private PrescriptionUserInfo userInfo;

    @Override
    protected void initHeader() {
        // The shared header is hidden; this layout has its own back image.
        layout_header.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_create_successful);
        setType(1);
        initViews();
        loadIntentData();
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        intent.getExtras();
        url = intent.getStringExtra("url");
        // A missing phase defaults to 1; a phase of 0 skips the question lookup.
        phase = intent.getIntExtra("phase", 1);
        ImageLoaderUtils.loadImage(this, url, bgImage);
        isChange = intent.getBooleanExtra("isChange", false);
        // Without this extra, only the background image is shown.
        userInfo = (PrescriptionUserInfo) intent.getSerializableExtra("prescriptionUserInfo");
        if (userInfo != null) {
            List<PrescriptionUserPhase> userPhaseList = userInfo.getPhaseList();
            if (userPhaseList != null && userPhaseList.size() != 0 && phase != 0) {
                // The first phase with a matching number wins. If none matches, no tip, list or
                // check-button listener is set, so the button does nothing.
                for (int i = 0; i < userPhaseList.size(); i++) {
                    int phaseNum = userPhaseList.get(i).getPhase();
                    if (phaseNum == phase) {
                        List<PrescriptionQuestionEntity> questions = userPhaseList.get(i).getQuestionList();
                        showQuestions(questions);
                        break;
                    }
                }
            }
        }
    }

    private void showQuestions(List<PrescriptionQuestionEntity> questions) {
        // A null or empty question list also returns before the check-button listener is attached.
        if (questions == null || questions.size() == 0) {
            return;
        }
        if (isChange) {
            // A changed prescription shows its phase number as formatted by
            // TimeFormatUtils.formatNumber, while a new one always shows "一"; both use the same
            // tip string with the mode name first.
            String phaseStr = TimeFormatUtils.formatNumber(phase);
            tipsText.setText(String.format(ResourceUtils.getInstance().getString(R.string.make_success_tips2), userInfo.getModeName(), phaseStr));
        } else {
            tipsText.setText(String.format(ResourceUtils.getInstance().getString(R.string.make_success_tips2), userInfo.getModeName(), "一"));
        }

        PrescriptionQuestionAdapter prescriptionQuestionAdapter = new PrescriptionQuestionAdapter(this, questions);
        phaseListView.setAdapter(prescriptionQuestionAdapter);
        checkPrescriptionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isChange) {
                    PrescriptionNavigator.startChangePrescription(CreateSuccessfulActivity.this, userInfo);
                } else {
                    // The event is reported before the network check, so it is recorded even when
                    // offline. Offline, the method returns before the prescription activities are
                    // finished, so this screen stays open.
                    LogicManager.getInstance().getReportManager().addCommonEventReport(CalroviaApplication.getInstance(), true, true, "view_prescription_click", null, null, null, null);
                    if (NetworkUtils.isNetworkUnavailable(mContext)) {
                        return;
                    }
                    Intent intent = new Intent(CreateSuccessfulActivity.this, PrescriptionsOverviewActivity.class);
                    startActivity(intent);
                }
                // Runs on the change path and on the online path of the new-prescription branch.
                CalroviaApplication.getInstance().finishPrescriptionActivities();
            }
        });
    }

    private void initViews() {
        checkPrescriptionView = (TextView) findViewById(R.id.check_prescription);
        phaseListView = (ListView) findViewById(R.id.selected_listView);
        tipsText = (TextView) findViewById(R.id.finish_tips2);
        goBackButton = (ImageView) findViewById(R.id.go_back);
        bgImage = (ImageView) findViewById(R.id.bg_img);
        goBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips finish when the activity is already finishing.
                if (!isFinishing()) {
                    finish();
                }
            }
        });
    }
}
