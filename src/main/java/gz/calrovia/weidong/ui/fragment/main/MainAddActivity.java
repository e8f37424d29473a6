/*
 * Shows a menu of manual-entry options (weight, blood pressure, blood sugar, ECG) and routes each
 * tap to a recording screen or closes the page. newIntent stores an entry type under "type".
 * initViews reads that type and may override it from a deep link. For type 1 or 2 it hides weight
 * and ECG and swaps the blood-pressure and blood-sugar listeners for optionClickListener, which
 * opens those screens with argument 1 instead of 0. The ECG option is visible only when the
 * logged-in user's active device has sale type LSWatch.
 */
package gz.calrovia.weidong.ui.fragment.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.component.devicemanager.constant.SaleType;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.jumpaction.utils.IntentArgs;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.bloodpressure.LogBloodPressureActivity;
import gz.calrovia.weidong.ui.activity.bloodsugar.LogBloodGlucoseActivity;
import gz.calrovia.weidong.ui.activity.ecg.ECGRealTimeActivity;
import gz.calrovia.weidong.ui.activity.ecg.ECGRealTimeActivity4Show;
import gz.calrovia.weidong.utils.LoginPrompt;

import org.json.JSONException;
import org.json.JSONObject;

public class MainAddActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backView;
    private TextView weightView;
    private TextView bloodPressureView;
    private TextView bloodSugarView;
    private TextView ecgView;

    /**
     * Entry mode, read from the "type" extra in initViews or set to 2 or 0 by a deep link; 1 and 2
     * select the reduced menu, any other value keeps the full one.
     */
    private int entryType = 0;

    /**
     * 从对应入口启动
     */
    public static Intent newIntent(Context context, int type) {
        // The type goes into the "type" extra and is read back with a default of 0 when absent.
        return new Intent(context, MainAddActivity.class).putExtra("type", type);
    }

    @Override
    protected void setPageId() {

    }

    @Override
    protected void initHeader() {
        // The base header is hidden; the layout's own iv_back button closes the page instead.
        layout_header.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_main_add);
        initViews();
    }

    @Override
    public void onClick(View v) {
        // Full-menu handler: the logging options report an analytics event before acting, and the
        // log screens get argument 0. Weight only reports and closes the page; no weight screen is
        // opened here.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_weight:
                addEventReport("home_add_weight_click");
                finish();
                break;
            case R.id.tv_bloodPressure:
                addEventReport("home_add_bloodpressure_click");
                startActivity(LogBloodPressureActivity.createIntent(this, 0));
                finish();
                break;
            case R.id.tv_bloodSugar:
                addEventReport("home_add_bloodglucose_click");
                startActivity(LogBloodGlucoseActivity.newIntent(this, 0));
                finish();
                break;
            case R.id.tv_ecg:
                // ECG entries do not call finish, so returning from them lands back on this menu.
                startActivity(ECGRealTimeActivity.newIntent(this));
                break;
            case R.id.tv_ecg4show:
                startActivity(ECGRealTimeActivity4Show.newIntent(this));
                break;

            default:
                break;
        }
    }

    /**
     * Replaces this activity's onClick for blood pressure and blood sugar only when entryType is 1
     * or 2. It passes 1 to the log screens and sends no analytics events. Back, weight and the two
     * ECG views keep the activity's own listener.
     */
    private View.OnClickListener optionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.tv_weight:
                    finish();
                    break;
                case R.id.tv_bloodPressure:
                    startActivity(LogBloodPressureActivity.createIntent(mContext, 1));
                    finish();
                    break;
                case R.id.tv_bloodSugar:
                    startActivity(LogBloodGlucoseActivity.newIntent(mContext, 1));
                    finish();
                    break;
                case R.id.tv_ecg:
                    startActivity(ECGRealTimeActivity.newIntent(mContext));
                    break;
                case R.id.tv_ecg4show:
                    startActivity(ECGRealTimeActivity4Show.newIntent(mContext));
                    break;
            }
        }
    };

    private void initViews() {
        backView = (ImageView) findViewById(R.id.iv_back);
        backView.setOnClickListener(this);
        //weight
        weightView = (TextView) findViewById(R.id.tv_weight);
        weightView.setOnClickListener(this);
        //blood pressure
        bloodPressureView = (TextView) findViewById(R.id.tv_bloodPressure);
        bloodPressureView.setOnClickListener(this);
        //blood sugar
        bloodSugarView = (TextView) findViewById(R.id.tv_bloodSugar);
        bloodSugarView.setOnClickListener(this);
        //心电
        ecgView = findViewById(R.id.tv_ecg);
        ecgView.setOnClickListener(this);
        // With no active device, or any sale type other than LSWatch, the ECG entry stays hidden.
        Device bleDevice = BleDeviceManager.getInstance().getActiveDevice(CalroviaApplication.getLoginUserId());
        if(bleDevice != null && bleDevice.getSaleType() == SaleType.LSWatch){
            ecgView.setVisibility(View.VISIBLE);
        }else{
            ecgView.setVisibility(View.GONE);
        }

        findViewById(R.id.tv_ecg4show).setOnClickListener(this);

        // The demo ECG entry gets a listener but is set to GONE unconditionally here.
        findViewById(R.id.tv_ecg4show).setVisibility(View.GONE);

        entryType = IntentArgs.getInt("type", getIntent(), 0);

        // A data string starting with "lswearable" marks a deep-link launch whose "action_data"
        // extra holds JSON with a string userId. For example, {"userId":"42"} switches the current
        // member to 42 and sets entryType 2, while "0" sets entryType 0. A JSONException is only
        // printed and leaves entryType as read from the extra.
        if (!TextUtils.isEmpty(getIntent().getDataString())) {
            if (getIntent().getDataString().startsWith("lswearable")) {
                String data = getIntent().getStringExtra("action_data");
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    long newUserId = Long.parseLong(jsonObject.getString("userId"));
                    if (newUserId > 0) {
                        LoginPrompt.setCurrentMemberId(newUserId);
                        entryType = 2;
                    } else {
                        entryType = 0;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reduced menu: weight and ECG are hidden, and blood pressure and blood sugar are rerouted
        // through optionClickListener. This runs after the device check, so it hides ECG even for
        // an LSWatch.
        if (entryType == 1 || entryType == 2) {
            ecgView.setVisibility(View.GONE);
            weightView.setVisibility(View.GONE);
            bloodSugarView.setOnClickListener(optionClickListener);
            bloodPressureView.setOnClickListener(optionClickListener);
        }
    }
}
