/*
 * Debug screen that pushes settings to an A6 weight scale over BLE for one device, whose id
 * arrives as the "deviceId" intent extra. onCreate turns that id into a stored Device. When the
 * login user's DeviceUser record exists, onCreate also uses it to prefill the form. Four buttons
 * each build one value (an unbind user state, a WeightUserInfo, a UnitType or a FormulaType) and
 * pass it to LsBleManager.updateWeightScaleSetting. Each call targets the device's converted MAC
 * and uses a DeviceConfigInfoType naming the setting. Results come back through OnSettingListener
 * callbacks that show a toast and, where a loading dialog was opened, close it with resetDialogs.
 */
package gz.calrovia.weidong.ui.activity.mine.debug;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.calrovia.ble.LsBleManager;
import com.calrovia.ble.OnSettingListener;
import com.calrovia.ble.bean.WeightUserInfo;
import com.calrovia.ble.bean.constant.BindUserState;
import com.calrovia.ble.bean.constant.DeviceConfigInfoType;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.FormulaType;
import com.calrovia.ble.bean.constant.SexType;
import com.calrovia.ble.bean.constant.UnitType;
import com.calrovia.ble.protocol.ProtocolCommand;
import com.calrovia.component.devicemanager.database.DeviceDbHelper;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceUser;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.gps.GPSJNIUtil;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.ToastUtils;

/**
 * Handles the unit and formula buttons itself through onClick; the unbind and send buttons get
 * their own anonymous listeners in onCreate.
 */
public class DebugA6WeightActivity extends BaseActivity implements View.OnClickListener {


    @Override
    protected void initHeader() {
        setHeader_Title("DebugA6");
    }

    EditText ageInput;
    EditText heightInput;
    EditText weightInput;
    EditText exerciseInput;
    EditText userNumInput;
    CheckBox maleCheck;
    CheckBox athleteCheck;
    /**
     * Login user whose age, height and weight replace any of those form fields that fail to parse
     * when user info is sent.
     */
    private User loginUser;
    private TextView sendDataView;
    LsBleManager bleManager;
    private TextView connectStateView;
    EditText unitInput;
    /**
     * Read from the intent in onCreate; it keys both database lookups and is also copied into the
     * WeightUserInfo sent to the scale.
     */
    String deviceId;
    /**
     * Looked up once from deviceId; every send uses its getMacConvert() value as the target
     * address.
     */
    private Device device;
    CheckBox formulaCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bleManager = LsBleManager.getInstance();
        setCenterView(R.layout.activity_debug_a6);
        athleteCheck = (CheckBox) findViewById(R.id.checkYundong);
        exerciseInput = (EditText) findViewById(R.id.etYundong);
        userNumInput = (EditText) findViewById(R.id.etUserNum);
        maleCheck = (CheckBox) findViewById(R.id.checkBox);
        heightInput = (EditText) findViewById(R.id.etHeight);
        ageInput = (EditText) findViewById(R.id.etAge);
        unitInput = (EditText) findViewById(R.id.etUnit);
        loginUser = UserManager.getInstance().getLoginUser();
        weightInput = (EditText) findViewById(R.id.etWeight);
        deviceId = getIntent().getStringExtra("deviceId");
        device = DeviceDbHelper.getDevice(deviceId);
        formulaCheck = (CheckBox) findViewById(R.id.checkFormula);
        findViewById(R.id.btnSendFormula).setOnClickListener(this);
        // Starts the unit field at code 0, which setUnit maps to UNIT_KG.
        unitInput.setText("0");
        findViewById(R.id.btnSendUnit).setOnClickListener(this);
        // Keyed by this device and the login user's id, and final so the unbind listener can fall
        // back to its user number; when null, the form fields stay empty.
        final DeviceUser deviceUser = DeviceDbHelper.getDeviceUser(deviceId, CalroviaApplication.getLoginUserId2());
        if (deviceUser != null) {
            weightInput.setText(deviceUser.getWeight() + "");
            ageInput.setText(deviceUser.getAge() + "");
            heightInput.setText(deviceUser.getHeight() + "");
            userNumInput.setText(deviceUser.getUserNo() + "");
            // Sex code 1 checks the male box; any other value leaves it unchecked.
            maleCheck.setChecked(deviceUser.getSex() == 1);
        }
        connectStateView = ((TextView) findViewById(R.id.tvDeviceConnectState));
        sendDataView = (TextView) findViewById(R.id.tvSendData);
        // Read once when the screen is created and not refreshed while it stays open.
        DeviceConnectState deviceConnectState = BleDeviceManager.getInstance().getConnectState(deviceId);
        connectStateView.setText("当前连接状态:" + deviceConnectState);
        findViewById(R.id.btnSendUnbind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user number typed in wins. If it does not parse, the stored device user's
                // number is used instead, when there is one.
                int userNum = 0;
                try {
                    userNum = Integer.parseInt(userNumInput.getText().toString().trim());
                } catch (Exception e) {
                    if (deviceUser != null) {
                        userNum = deviceUser.getUserNo();
                    }
                }
                // Turns the user number into the BindUserState the unbind command carries; the
                // success toast shows this state, not the typed number.
                final BindUserState userNumberByUserNo = ProtocolCommand.getUserNumberByUserNo(userNum);
                LsBleManager.getInstance().updateWeightScaleSetting(device.getMacConvert(), DeviceConfigInfoType.A6_WEIGHT_SCALE_UNBIND, userNumberByUserNo, new OnSettingListener() {

                    @Override
                    public void onSuccess(String mMac) {
                        super.onSuccess(mMac);
                        ToastUtils.showGlobalTipsToast("解绑成功:" + userNumberByUserNo);
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        super.onFailure(errorCode);
                        ToastUtils.showGlobalTipsToast("解绑失败::errorCode" + errorCode);
                    }

                    @Override
                    public void onConfigInfo(Object obj) {
                        super.onConfigInfo(obj);
                    }
                });

            }
        });
        findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final WeightUserInfo weightUserInfo = new WeightUserInfo();
                // The loading dialog opens before any parsing, and only the success and failure
                // callbacks below close it.
                DialogHelper.getInstance().showLoading(mContext);
                String ageStr = ageInput.getText().toString().trim();
                String heightStr = heightInput.getText().toString().trim();
                int age = 0;
                // Stays 1 when the user-number field does not parse; unlike age, height and
                // weight, there is no fallback to the login user.
                int productUserNumber = 1;
                double height = 0.0f;
                try {
                    age = Integer.parseInt(ageStr);
                } catch (Exception e) {
                    age = loginUser.getAge();
                }
                try {
                    // Height is parsed as an int, so a decimal entry such as 170.5 fails and the
                    // login user's height is used instead.
                    height = Integer.parseInt(heightStr);
                } catch (Exception e) {
                    height = loginUser.getHeight();
                }
                double weight = 0.0f;
                String weightString = weightInput.getText().toString().trim();
                try {
                    // Weight is parsed as a float, so decimal entries such as 62.5 are accepted.
                    weight = Float.parseFloat(weightString);
                } catch (Exception e) {
                    weight = loginUser.getWeight();
                }
                String productUserNumberStr = userNumInput.getText().toString().trim();
                try {
                    productUserNumber = Integer.parseInt(productUserNumberStr);
                } catch (Exception e) {

                }
                weightUserInfo.setAge(age);
                weightUserInfo.setDeviceId(deviceId);
                // The entered height is divided by 100 before sending: 175 becomes 1.75.
                float heightf = (float) height / 100;
                weightUserInfo.setHeight(heightf);
                weightUserInfo.setSex(maleCheck.isChecked() ? SexType.MALE : SexType.FEMALE);
                weightUserInfo.setWeight((float) weight);
                // Waistline here and goal weight below are fixed at 80 and 60 rather than taken
                // from the form.
                weightUserInfo.setWaistline(80f);
                weightUserInfo.setAthlete(athleteCheck.isChecked());
                int exercise = 0;
                // An empty or non-integer activity level is sent as 0.
                try {
                    exercise = Integer.parseInt(exerciseInput.getText().toString().trim());
                } catch (Exception e) {

                }
                weightUserInfo.setAthleteActivityLevel(exercise);
                weightUserInfo.setGoalWeight(60f);
                weightUserInfo.setProductUserNumber(productUserNumber);
                // Shows the object's string form before sending, so the screen reflects what was
                // attempted even when the send fails.
                sendDataView.setText("发送的数据:" + weightUserInfo);
                bleManager.updateWeightScaleSetting(device.getMacConvert(), DeviceConfigInfoType.A6_WEIGHT_SCALE_USER_INFO, weightUserInfo, new OnSettingListener() {

                    @Override
                    public void onSuccess(String mMac) {
                        super.onSuccess(mMac);
                        // Both outcomes close the loading dialog opened at the start of the click.
                        DialogHelper.getInstance().resetDialogs();
                        ToastUtils.showGlobalTipsToast("发送成功");
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        super.onFailure(errorCode);
                        DialogHelper.getInstance().resetDialogs();
                        ToastUtils.showGlobalTipsToast("发送失败:" + errorCode);

                    }

                    @Override
                    public void onConfigInfo(Object obj) {
                        super.onConfigInfo(obj);
                    }
                });
            }
        });
    }

    @Override
    protected void setPageId() {

    }

    /**
     * Maps the unit field to a UnitType and sends it as the A6 unit setting. Codes 0 to 4 pick
     * UNIT_KG, UNIT_LB, UNIT_ST, UNIT_JIN and UNIT_GONG_JIN in that order. Any other integer, such
     * as 7, matches no case and keeps UNIT_KG. Text that is not an integer shows a toast and
     * returns before the loading dialog opens or anything is sent.
     */
    private void setUnit() {
        int code = UnitType.UNIT_KG.getCommand();

        String unitStr = unitInput.getText().toString();
        UnitType unitType = UnitType.UNIT_KG;
        try {
            int type = Integer.parseInt(unitStr);
            switch (type) {
                case 0:
                    unitType = UnitType.UNIT_KG;
                    break;
                case 1:
                    unitType = UnitType.UNIT_LB;
                    break;
                case 2:
                    unitType = UnitType.UNIT_ST;
                    break;
                case 3:
                    unitType = UnitType.UNIT_JIN;
                    break;
                case 4:
                    unitType = UnitType.UNIT_GONG_JIN;
                    break;
            }
        } catch (Exception e) {
            ToastUtils.showGlobalTipsToast("输入有效的单位");
            return;
        }
        // The dialog opens only after the input has parsed, and both callbacks close it.
        DialogHelper.getInstance().showLoading(mContext);
        LsBleManager.getInstance().updateWeightScaleSetting(device.getMacConvert(), DeviceConfigInfoType.A6_WEIGHT_SCALE_UNIT,
                unitType, new OnSettingListener() {

                    @Override
                    public void onFailure(int errorCode) {
                        ToastUtils.showGlobalTipsToast("设置失败:" + errorCode);
                        DialogHelper.getInstance().resetDialogs();
                        Log.e("DM", "SET WEIGHT UNIT onFailure: " + errorCode);
                    }

                    @Override
                    public void onSuccess(String mac) {
                        DialogHelper.getInstance().resetDialogs();
                        ToastUtils.showGlobalTipsToast("设置成功");
                        Log.e("DM", "SET WEIGHT UNIT onSuccess: " );
                    }
                });
    }


    @Override
    public void onClick(View v) {
        // Routes only the unit and formula buttons; other clicks reaching this listener do
        // nothing.
        switch (v.getId()) {
            case R.id.btnSendUnit:
                setUnit();
                break;
            case R.id.btnSendFormula:
                setFormula();
                break;
        }
    }

    /**
     * Sends EXTERNAL when the formula box is checked and CHINA otherwise. No loading dialog is
     * opened here, and the success toast names the type that was sent.
     */
    private void setFormula() {
        final FormulaType type = formulaCheck.isChecked() ? FormulaType.EXTERNAL : FormulaType.CHINA;
        LsBleManager.getInstance().updateWeightScaleSetting(device.getMacConvert(), DeviceConfigInfoType.A6_WEIGHT_SCALE_FORMULA,
                type, new OnSettingListener() {

                    @Override
                    public void onFailure(int errorCode) {
                        ToastUtils.showGlobalTipsToast("设置失败:" + errorCode);
                        DialogHelper.getInstance().resetDialogs();
                        Log.e("DM", "SET WEIGHT UNIT onFailure: " + errorCode);
                    }

                    @Override
                    public void onSuccess(String mac) {
                        DialogHelper.getInstance().resetDialogs();
                        ToastUtils.showGlobalTipsToast("设置成功" + type);
                        Log.e("DM", "SET WEIGHT UNIT onSuccess: " );
                    }
                });
    }
}
