/*
 * Test screen for heart-rate analysis. A typed hex heart-rate string is wrapped in a
 * `HeartRateAnalysis` with fixed resting, max and min values and the current time. The heart-rate
 * manager's test method processes it. The returned analysis is kept in a static field and opened
 * in `TestHeartRateTodayActivity`, which reads the extras set here.
 */
package gz.calrovia.test.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.calrovia.common.DateUtils2;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.heartrate.database.module.HeartRateAnalysis;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.DateFormats;

import java.util.Date;

public class TestHeartSleepActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void initHeader() {
        setHeader_Title("心率睡眠分析");
    }

    @Override
    protected void setPageId() {

    }

    /**
     * Static, so it is shared by all instances and keeps the latest heart-check result after this
     * activity is gone.
     */
    public static HeartRateAnalysis lastAnalysis;

    EditText heartInput;
    EditText sleepInput;
    Button heartCheckButton;
    Button sleepCheckButton;
    RadioGroup versionGroup;
    RadioButton radioV1;
    RadioButton radioV2;
    RadioButton radioV3;
    private final int version1 = 1;
    private final int version2 = 2;
    private final int version3 = 3;
    private String selectedVersion = "V3";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.test_activity_heart_sleep);
        heartInput = (EditText) findViewById(R.id.etHeart);
        sleepInput = (EditText) findViewById(R.id.etSleep);
        heartCheckButton = (Button) findViewById(R.id.btnHeartCheck);
        sleepCheckButton = (Button) findViewById(R.id.btnSleepCheck);

        heartCheckButton.setOnClickListener(this);
        sleepCheckButton.setOnClickListener(this);

        versionGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radioV1 = (RadioButton) findViewById(R.id.rbV1);
        radioV2 = (RadioButton) findViewById(R.id.rbV2);
        radioV3 = (RadioButton) findViewById(R.id.rbV3);
        versionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                group.getCheckedRadioButtonId();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.btnHeartCheck:
                int length = heartInput.getText().length();
                // Empty input does nothing; any non-empty text, even whitespace, goes through.
                if (length > 0) {
                    //心率分析
                    String hex = heartInput.getText().toString();
                    {
                        HeartRateAnalysis mRet = new HeartRateAnalysis();
                        mRet.setUserId(CalroviaApplication.getLoginUserId2());
                        mRet.setDeviceId("test");

                        mRet.setSilentHeartRate(69);
                        mRet.setMaxHeartRate(80);
                        mRet.setMinHeartRate(60);
                        mRet.setSleepCalculate(1);
                        mRet.setIsUpload(1);
                        // The typed text is stored as is; nothing here checks that it is valid
                        // hex.
                        mRet.setHeartRates(hex);
                        // `measurementDate` uses the full date-time pattern and `created` the
                        // short one. `updated` and `dateStamp` take epoch milliseconds from
                        // separate `Date` objects, so they can differ by a millisecond.
                        mRet.setMeasurementDate(DateUtils2.formatDate(new Date(), DateFormats.getDateTimePattern()));
                        mRet.setUpdated(new Date().getTime());
                        mRet.setDateStamp(new Date().getTime());
                        mRet.setCreated(DateUtils2.formatDate(new Date(), DateFormats.getShortDateTimePattern()));

                        // Everything after uses the returned analysis, not `mRet`, and assumes it
                        // is non-null.
                        HeartRateAnalysis retLast = LogicServices.getInstance().getHeartRateNewManager().testRetSetHeartRateAnalysis(mRet);
                        lastAnalysis = retLast;

                        Intent intent = new Intent(this, TestHeartRateTodayActivity.class);
                        // "measurementDate" and "dateStamp" carry the same string. The today
                        // screen parses the first for its title and share time and sends the
                        // second as its request key.
                        intent.putExtra("measurementDate", retLast.getMeasurementDate());
                        intent.putExtra("userId", retLast.getUserId());
                        intent.putExtra("dateStamp", retLast.getMeasurementDate());
                        intent.putExtra("update_time", retLast.getUpdated());
                        startActivity(intent);

                    }

                }
                break;
            case R.id.btnSleepCheck:
                sleepInput.getText().length();
                break;
            default:
                break;
        }

    }
}
