/*
 * Collects sex, height, weight and birthday for a user passed in the launching Intent, shows
 * defaults until values are picked, and confirms them in a popup before saving. loadUser reads the
 * user and fills the three value labels, and onNewIntent repeats this so that a new Intent
 * replaces the user. Picker dialogs write height and birthday straight onto the user, while weight
 * is held in kilograms in a field and copied to the user only by loadUser and at confirmation. The
 * heightPicked and weightPicked flags stop sex changes from overwriting chosen values. Confirming
 * records a weight entry and opens RegisterNameActivity.
 */
package gz.calrovia.weidong.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.component.usermanager.net.callback.UpdateUserCallback;
import com.calrovia.component.weightmanager.database.module.WeightRecord;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.LocaleHelper;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.user.database.module.UserConfirmInfo;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.bloodsugar.format.BloodSugarLogger;
import gz.calrovia.weidong.utils.UnitUtil;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.WeightUtil;
import gz.calrovia.weidong.utils.TimeUtils;
import gz.calrovia.weidong.utils.DialogHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 完善个人信息页（性别、身高、体重、生日）
 */
public class RegisterUserInfoActivity extends BaseActivity implements View.OnClickListener {
    private TextView femaleButton;
    private TextView maleButton;
    private TextView yearText;
    private TextView heightText;
    private TextView weightText;
    private TextView nextStepButton;
    private TextView confirmButton;
    private TextView resetButton;

    private User user;
    /**
     * Weight in kilograms; the picker converts from display units before storing it here.
     */
    private double weight = 65;// 默认体重
    /**
     * Once set, loadUser and updateSex keep the picked weight instead of the sex-based default.
     */
    private boolean weightPicked = false;
    /**
     * Once set, updateSex stops replacing the height with 160 or 175.
     */
    private boolean heightPicked = false;


    public static Intent createIntent(Context context, User user) {
        return new Intent(context, RegisterUserInfoActivity.class)
                .putExtra("extra_key", user);
    }


    @Override
    protected void setPageId() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent must come first because loadUser reads getIntent(); without it the old user
        // would be reloaded.
        setIntent(intent);
        loadUser();
        Log.e(TAG, "onNewIntent() called with: " + "user =" + user);
    }

    @Override
    protected void initHeader() {
        setHeader_Title(R.string.title_personal_info);
        hideHeader_leftImage();
        setTitleLineVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_register_user_info);
        initViews();
    }

    /**
     * 初始化界面
     */
    public void initViews() {
        heightText = (TextView) findViewById(R.id.arui_height_tv);

        nextStepButton = (TextView) findViewById(R.id.next_step);
        // Stays disabled until updateSex runs from a sex button.
        nextStepButton.setEnabled(false);
        nextStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextStepClick(v);
            }
        });
        yearText = (TextView) findViewById(R.id.arui_year_tv);
        weightText = (TextView) findViewById(R.id.arui_weight_tv);
        maleButton = (TextView) findViewById(R.id.tvMale);
        maleButton.setOnClickListener(this);
        femaleButton = (TextView) findViewById(R.id.tvFemale);
        femaleButton.setOnClickListener(this);
        // Runs after all labels are found, since it writes to yearText, heightText and weightText.
        loadUser();
        Log.e(TAG, "initView() called with: " + user);
    }

    private void loadUser() {
        try {
            // With no extras, getExtras() returns null and this line throws, so a blank User is
            // used instead; an Intent that has extras but no extra_key gives null, and the page
            // finishes.
            user = getIntent().getExtras().getParcelable("extra_key");
        } catch (Exception e) {
            user = new User();
        }
        Log.e(TAG, "initView() called with: " + user);
        if (user == null) {
            finish();
            return;
        }

        if (user.getBirthday() == null) {
            Calendar calendar = Calendar.getInstance();
            // Calendar months start at 0, so 5 is June: the default birthday is 1 June 1995,
            // keeping the current time of day.
            calendar.set(1995, 5, 1);
            user.setBirthday(calendar.getTime());
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(user.getBirthday());
        yearText.setText(new SimpleDateFormat(TimeUtils.getYearMonthDayLocalText(), LocaleHelper.getDefaultLocale()).format(calendar.getTime()));

        // 初始显示为175
        updateHeightText(user.getHeight() > 0 ? user.getHeight() : 175f);
        if (!weightPicked) {
            if (user.isFemale()) {//女性默认体重50KG
                weight = 50;
            } else {
                weight = 65;
            }
        }
        weightText.setText(UnitUtil.getWeightText(weight));
        // Overwrites any weight that came in with the user, using the picked or sex-based value.
        user.setWeight(weight);// 默认体重
    }

    /**
     * 身高
     */
    public void onHeightClick(View view) {
        if (UnitUtil.getLengthUnit() == UnitUtil.LengthUnit.IMPERIAL) {
            // The stored height is in centimetres; toFeetInches yields three values that preset
            // the dialog's three columns.
            int[] feetAndInch = UnitUtil.toFeetInches(user.getHeight());
            ShowPickViewDialog pickViewDialog = ShowPickViewDialog.newImperialHeightInstance(feetAndInch[0], feetAndInch[1], feetAndInch[2]);
            pickViewDialog.setOnImperialHeightSelectListener(new ShowPickViewDialog.OnImperialHeightSelectListener() {
                @Override
                public void onHeightSelect(int feet, int inches, int ninth) {
                    heightPicked = true;
                    // The third column counts tenths of an inch: feet 5, inches 9 and ninth 5 give
                    // 12*5 + 9 + 0.5 = 69.5 inches, which are converted to centimetres before
                    // storing.
                    float height_inch = 12f * feet + inches + ninth / 10f;
                    user.setHeight(UnitUtil.inchToCm(height_inch));
                    CharSequence showHeightText = UnitUtil.getImperialHeightText(user.getHeight(),
                            R.style.main_item_size_value,
                            R.style.main_item_size_unit, false);
                    heightText.setText(showHeightText);
                    // Only this imperial path pushes the user to the server here; the metric path
                    // below changes the user only locally.
                    updateUserInfo();
                }
            });
            pickViewDialog.show(getSupportFragmentManager(), null);

        } else {
            ShowPickViewDialog pickViewDialog = ShowPickViewDialog.newInstance(3);
            // The current height is preselected as whole centimetres, so 172.6 becomes 172.
            pickViewDialog.setSelectedValue("" + (int) user.getHeight());
            pickViewDialog.setOnPickListener(new ShowPickViewDialog.OnPickListener() {
                @Override
                public void onPick(String data) {
                    heightPicked = true;
                    // Integer.valueOf needs a whole-number string; the value is stored as
                    // centimetres.
                    user.setHeight(Integer.valueOf(data));
                    heightText.setText(String.format(getString(R.string.register_height_format), data));
                    Log.e(TAG, " data=" + data);
                }
            });
            pickViewDialog.show(getSupportFragmentManager(), null);
        }
    }

    /**
     * 出生年月
     */
    public void onYearClick(View view) {
        // Fallback when no user was loaded: a blank user with the default birthday of 1 June 1995.
        if (user == null) {
            user = new User();
            BloodSugarLogger.logMessage("打补丁：onYearClick  mUser == null");
            if (user.getBirthday() == null) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(1995, 5, 1);
                user.setBirthday(calendar.getTime());
            }
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(user.getBirthday());

        // The dialog uses months 1 to 12, so Calendar's 0-based month is raised by one here and
        // lowered again on selection: June is shown as 6 and stored back as 5.
        ShowPickViewDialog pickViewDialog = ShowPickViewDialog.newDateInstance(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        pickViewDialog.setOnDateSelectListener(new ShowPickViewDialog.OnDateSelectListener() {
            @Override
            public void onDateSelect(int year, int month, int day) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month - 1, day);
                user.setBirthday(calendar.getTime());
                Log.e(TAG, " year=" + year + " month=" + month + " day=" + day);

                yearText.setText(new SimpleDateFormat(TimeUtils.getYearMonthDayLocalText(), LocaleHelper.getDefaultLocale()).format(calendar.getTime()));
            }
        });
        pickViewDialog.show(getSupportFragmentManager(), null);
    }

    /**
     * 体重
     */
    public void onWeightClick(View view) {
        ShowPickViewDialog pickViewDialog = ShowPickViewDialog.newInstance(2);
        // Preselects the stored kilograms, converted for display.
        pickViewDialog.setSelectedValue(UnitUtil.getWeightValue(weight, false));
        pickViewDialog.setOnPickListener(new ShowPickViewDialog.OnPickListener() {
            @Override
            public void onPick(String data) {
                weightPicked = true;
                weight = Double.valueOf(data);
                // 先还原为kg单位
                weight = UnitUtil.toKg(weight);
                // weight stays in kilograms, and the label converts it for display; the user
                // object is not touched until confirmation.
                weightText.setText(UnitUtil.getWeightText(weight));
            }
        });
        pickViewDialog.show(getSupportFragmentManager(), null);
    }

    public void updateUserInfo() {
        // Both outcomes dismiss the current dialog, and a failure also shows the server's message.
        UserManager.getInstance().updateUser(user, new UpdateUserCallback() {
            @Override
            public void onSuccess() {
                DialogHelper.getInstance().dismissCurrentDialog();
                Log.e(TAG, "onSuccess() called with: ");
            }

            @Override
            public void onFailed(int statusCode, String errorMessage) {
                Log.e(TAG, "onFailed() called with: " + "code = [" + statusCode + "], msg = [" + errorMessage + "]");
                DialogHelper.getInstance().dismissCurrentDialog();
                ToastUtils.showGroupTipsSafely(mContext, errorMessage);
            }
        });
    }

    /**
     * 下一步
     */
    public void onNextStepClick(View view) {
        BloodSugarLogger.logMessage("onNextStepClick");
        // Returns silently when there is no user or the weight is zero; since the defaults are 50
        // and 65, a zero weight can only come from a pick.
        if (user == null || weight == 0) {
            return;
        } else {
            final UserConfirmInfo info = new UserConfirmInfo();
            // Sex is re-read from the button state: female when that button is selected, otherwise
            // male.
            if (femaleButton.isSelected()) {
                user.setSex(2);
                info.setConfirmSex(mContext.getString(R.string.female));
            } else {
                user.setSex(1);
                info.setConfirmSex(mContext.getString(R.string.male));
            }
            // The confirmation is built from the label texts, so it repeats exactly what the page
            // shows, including unit formatting.
            info.setConfirmBirthday(yearText.getText().toString());
            info.setConfirmHeight(heightText.getText().toString());
            info.setConfirmWeight(weightText.getText().toString());
            addEventReport("register_checkinformation_promt");
            DialogHelper.getInstance().showConfirmUserInfoPopup(RegisterUserInfoActivity.this, info);
            View popupView = DialogHelper.getInstance().getPopupView();
            // If the popup did not appear there is nothing to bind, so no confirm action is
            // possible.
            if (popupView == null) {
                return;
            }
            confirmButton = (TextView) popupView.findViewById(R.id.tvConfirm);
            resetButton = (TextView) popupView.findViewById(R.id.tvReset);
            resetButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addEventReport("checkinformation_remodify_click");
                    // Reset only closes the popup and leaves every picked value in place for
                    // further editing.
                    DialogHelper.getInstance().dismissPopup();
                }
            });
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogHelper.getInstance().dismissPopup();
                    addEventReport("register_checkinformation_confirm_click");
                    // weight is copied onto the user only now, so the record and the next page get
                    // the final value in kilograms.
                    user.setWeight(weight);
                    WeightRecord weightRecord = WeightUtil.createRecord(user, user.getWeight());
                    // The record id is set to the user's id as text; addWeight gets no callback,
                    // so its result is not observed.
                    weightRecord.setId(String.valueOf(user.getId()));
                    LogicServices.getInstance().getWeightManager().addWeight(weightRecord, null);
                    // This activity is not finished, so RegisterNameActivity opens above it; Back
                    // from there starts this page again with the edited user.
                    startActivity(RegisterNameActivity.createIntent(mContext, user));
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvMale:// 男
                updateSex(1);
                break;
            case R.id.tvFemale:
                updateSex(2);
                break;
        }
    }

    /**
     * Sex codes are 1 for male and 2 for female; any other value enables Next but changes neither
     * button nor the user's sex.
     */
    private void updateSex(int sex) {
        if (user == null)
            return;

        nextStepButton.setEnabled(true);
        if (sex == 1) {// male
            maleButton.setSelected(true);
            femaleButton.setSelected(false);
            user.setSex(1);
        } else if (sex == 2) {
            maleButton.setSelected(false);
            femaleButton.setSelected(true);
            user.setSex(2);
        }

        if (!heightPicked) {
            // An unpicked height follows sex: 160 cm for female and 175 cm for male.
            user.setHeight(user.isFemale() ? 160 : 175);
            updateHeightText(user.getHeight());
        }

        if (!weightPicked) {
            if (user.isFemale()) {//女性默认体重50KG，男性默认65KG
                weight = 50;
            } else {
                weight = 65;
            }
            // Only the label is updated here; the user's weight is set at confirmation.
            weightText.setText(UnitUtil.getWeightText(weight));
        }
    }

    private void updateHeightText(double height) {
        //英制单位显示
        if (UnitUtil.getLengthUnit() == UnitUtil.LengthUnit.IMPERIAL) {
            // Imperial labels use the value and unit styles, while metric labels go through
            // getHeightText.
            CharSequence showHeightText = UnitUtil.getImperialHeightText(height, R.style.main_item_size_value, R.style.main_item_size_unit, false);
            heightText.setText(showHeightText);
        } else {
            heightText.setText(UnitUtil.getHeightText(0, height));
        }
    }
}
