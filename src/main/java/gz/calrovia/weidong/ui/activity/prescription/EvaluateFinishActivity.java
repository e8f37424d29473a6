/*
 * Shows a finished evaluation. From the PrescriptionUserInfo in the intent, it loads the
 * background from the info's url and finds the phase matching the phase extra. It then lists that
 * phase's questions with a tip naming the mode and phase, plus the phase's creation time as a
 * date. createIntent builds exactly the two extras that loadIntentData reads.
 */
package gz.calrovia.weidong.ui.activity.prescription;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrovia.utils.DateUtils;
import com.calrovia.utils.TimeFormatUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionQuestionEntity;
import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionUserInfo;
import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionUserPhase;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.ImageLoaderUtils;
import gz.calrovia.weidong.utils.ResourceUtils;
import gz.calrovia.weidong.utils.TimeUtils;

import java.util.List;

public class EvaluateFinishActivity extends BaseActivity {
    private TextView timeText;
    private ListView listView;
    private ImageView backButton;
    private ImageView bgImage;
    private TextView tipsText;
    private String url;
    private int phase;
    private PrescriptionUserInfo userInfo;


    @Override
    protected void initHeader() {
        layout_header.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_evaluate_finish);
        initViews();
        loadIntentData();
    }

    /**
     * The info goes in a bundle under "prescriptionUserInfo" and the phase as an int extra
     * "phase"; these keys must match loadIntentData.
     */
    public static Intent createIntent(Context context, PrescriptionUserInfo data, int phase) {
        Intent intent = new Intent(context, EvaluateFinishActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("prescriptionUserInfo", data);
        intent.putExtras(bundle);
        intent.putExtra("phase", phase);
        return intent;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the stored intent is replaced; loadIntentData is not called again, so the shown
        // data stays as it was until the activity is recreated.
        setIntent(intent);
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        // The intent must carry extras, as the one from createIntent does, because bundle is used
        // without a null check.
        Bundle bundle = intent.getExtras();
        // A missing phase defaults to 1; a phase of 0 skips the lookup.
        phase = intent.getIntExtra("phase", 1);
        userInfo = (PrescriptionUserInfo) bundle.getSerializable("prescriptionUserInfo");
        if (userInfo != null) {
            url = userInfo.getUrl();
            ImageLoaderUtils.loadImage(this, url, bgImage);
            List<PrescriptionUserPhase> userPhaseList = userInfo.getPhaseList();
            if (userPhaseList != null && userPhaseList.size() != 0 && phase != 0) {
                for (int i = 0; i < userPhaseList.size(); i++) {
                    int phaseNum = userPhaseList.get(i).getPhase();
                    if (phaseNum == phase) {
                        List<PrescriptionQuestionEntity> questions = userPhaseList.get(i).getQuestionList();
                        // The creation time of the matching phase is later passed to
                        // DateUtils.formatMillis.
                        long time=userPhaseList.get(i).getCreated();
                        showQuestions(questions,time);
                        break;
                    }
                }
            }
        }
    }

    private void showQuestions(List<PrescriptionQuestionEntity> questions,long time) {
        // A zero creation time suppresses the tip, the date and the list, just like a missing
        // question list.
        if (questions == null || questions.size() == 0|| time == 0) {
            return;
        }

            // The phase number is always formatted here, whether the prescription is new or
            // changed.
            String phaseStr  = TimeFormatUtils.formatNumber(phase);
            tipsText.setText(String.format(ResourceUtils.getInstance().getString(R.string.make_success_tips2), userInfo.getModeName(), phaseStr));
            // The date uses the pattern from TimeUtils and is followed by the "evaluate" string.
            timeText.setText(DateUtils.formatMillis(time, TimeUtils.getDatePattern())+ getString(R.string.evaluate));



        // The list uses the same question adapter as the creation success screen.
        PrescriptionQuestionAdapter questionAdapter = new PrescriptionQuestionAdapter(this, questions);
        listView.setAdapter(questionAdapter);

    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.selected_listView_evaluate);
        tipsText = (TextView) findViewById(R.id.finish_tips2_evaluate);
        timeText = (TextView)findViewById(R.id.evaluate_time);
        backButton = (ImageView) findViewById(R.id.go_back_evaluate);
        bgImage = (ImageView) findViewById(R.id.bg_img_evaluate);
        backButton.setOnClickListener(new View.OnClickListener() {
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
