/*
 * Shows heart-rate training zones worked out from the user's heart age. initViews builds the zone
 * labels, asks the analyser for the warm-up, aerobic, anaerobic and limit values, and wires up the
 * back and history buttons. loadIntentExtras then reads the extras the history button would pass
 * to HeartRateOldIntervelActivity and hides that button. It must run after initViews because it
 * uses historyIntervalText, which initViews assigns.
 */
package gz.calrovia.weidong.ui.activity.heartrate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calrovia.component.usermanager.UserManager;
import com.calrovia.jumpaction.utils.IntentArgs;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.bloodsugar.format.BloodSugarLogger;
import gz.calrovia.weidong.utils.SpanUtils;

public class HeartSectionActivity extends BaseActivity{
     /**
      * Keys used both to read this page's extras and to pass them on to
      * HeartRateOldIntervelActivity.
      */
     public static String MEASUREMENT_DATE_EXTRA = "measurementDate";
     public static String USER_ID_EXTRA ="userId";
     public static String DATE_STAMP_EXTRA="dateStamp";
     public static String UPDATE_TIME_EXTRA="update_time";
     TextView wpText;
     TextView lfText;
     TextView cpmText;
     TextView supText;
     TextView historyIntervalText;
     TextView explainText;
    private String measurementDate;
    private String dateStamp;
    private long userId;
    private long updateTime;

    @Override
    protected void initHeader(){
        setHeaderVisibility(View.GONE);
     }

    @Override
     protected void setPageId(){}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCenterView(R.layout.activity_heart_section);
        initViews();

        loadIntentExtras();
    }

    private void initViews() {
        findViewById(R.id.go_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HeartSectionActivity.this.finish();
            }
        });
        TextView explain = (TextView) findViewById(R.id.tv_explain);
        explain.setText(SpanUtils.formatSpannedArgs(this, R.string.exe_how_explain, new CharSequence[]{
                SpanUtils.formatWithSubscript(this, R.string.heart_hr,"", getString(R.string.heart_max)),
        }));

        ((TextView) findViewById(R.id.tv_hr_1)).setText(SpanUtils.formatWithSubscript(this, R.string.heart_hr,"57%~64%", getString(R.string.heart_max)));
        ((TextView) findViewById(R.id.tv_hr_2)).setText(SpanUtils.formatWithSubscript(this, R.string.heart_hr,"64%~76%", getString(R.string.heart_max)));
        ((TextView) findViewById(R.id.tv_hr_3)).setText(SpanUtils.formatWithSubscript(this, R.string.heart_hr,"76%~96%", getString(R.string.heart_max)));
        ((TextView) findViewById(R.id.tv_hr_4)).setText(SpanUtils.formatWithSubscript(this, R.string.heart_hr,"≥96%", getString(R.string.heart_max)));

        wpText = (TextView) findViewById(R.id.tvTimeWp);
        lfText = (TextView) findViewById(R.id.tvTimeLf);
        cpmText = (TextView) findViewById(R.id.tvTimeCpm);
        supText = (TextView) findViewById(R.id.tvTimeSup);
        historyIntervalText = (TextView) findViewById(R.id.tvGoToHistoryInterval);
        explainText = (TextView) findViewById(R.id.tvSectionExplain);

        // Age 40 is used when no user is logged in (login id 0).
        int age = 40;

        if (UserManager.getInstance().getLoginUserId() != 0) {
            age = UserManager.getInstance().getLoginUser().getHeartAge();
        }

        // Each range comes back as a two-element array of low then high, as the format calls below
        // read it.
        int[] wpArr = LogicServices.getInstance().getHeartRateNewManager().getHeartRateAnalyser().getWarmUpRange(age);
        int[] lfArr = LogicServices.getInstance().getHeartRateNewManager().getHeartRateAnalyser().getAerobicZone(age);
        int[] cpmArr = LogicServices.getInstance().getHeartRateNewManager().getHeartRateAnalyser().getAnaerobicRange(age);
        int supInt = LogicServices.getInstance().getHeartRateNewManager().getHeartRateAnalyser().getLimitHeartRate(age);
        BloodSugarLogger.logMessage("age = " + age);
        BloodSugarLogger.logMessage("wpArr = " + wpArr[0] + "   " + wpArr[1]);
        BloodSugarLogger.logMessage("lfArr = " + lfArr[0]);
        BloodSugarLogger.logMessage("cpmArr = " + cpmArr[0]);
        BloodSugarLogger.logMessage("supInt = " + supInt);

        wpText.setText(String.format(getStringById(R.string.exetimewp_explain), wpArr[0], wpArr[1]));
        // The aerobic and anaerobic upper bounds are shown minus one. For example, a range of 114
        // to 133 prints as 114 to 132, while the warm-up range prints as returned.
        lfText.setText(String.format(getStringById(R.string.exetimelf_explain), lfArr[0], lfArr[1] - 1));
        cpmText.setText(String.format(getStringById(R.string.exetimecpm_explain), cpmArr[0], cpmArr[1] - 1));
        supText.setText(String.format(getStringById(R.string.exetimesup_explain), supInt));
        // The handler reads the fields when clicked, so it sends the values loadIntentExtras
        // stored.
        historyIntervalText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HeartSectionActivity.this, HeartRateOldIntervelActivity.class);
                intent.putExtra(MEASUREMENT_DATE_EXTRA, measurementDate);
                intent.putExtra(USER_ID_EXTRA,userId);
                intent.putExtra(DATE_STAMP_EXTRA, dateStamp);
                intent.putExtra(UPDATE_TIME_EXTRA, updateTime);
                HeartSectionActivity.this.startActivity(intent);
            }
        });
    }

    private void loadIntentExtras() {

        Intent intent = getIntent();
        // A missing string extra becomes "" and a missing long becomes 0.
        measurementDate = IntentArgs.getStringExtra(MEASUREMENT_DATE_EXTRA, intent, "");
        dateStamp = IntentArgs.getStringExtra(DATE_STAMP_EXTRA, intent, "");
        userId = IntentArgs.getLongExtra(USER_ID_EXTRA, intent, 0L);
        updateTime = IntentArgs.getLongExtra(UPDATE_TIME_EXTRA, intent, 0L);

        // The history link is hidden on this screen, and the explanation text is set from a fixed
        // string.
        historyIntervalText.setVisibility(View.GONE);
        explainText.setText(this.getResources().getString(R.string.heart_section_explain));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
