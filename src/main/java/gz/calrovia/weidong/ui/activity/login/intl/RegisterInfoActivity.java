/*
 * Collects a signed-in user's profile (nickname, sex, birthday, height, weight) on one screen and
 * saves it. loadUserData fills a User from UserManager, or a fresh one, with defaults and mirrors
 * each value into its TextView. The picker dialogs opened from click then change both the User and
 * the views. The heightChanged and weightChanged flags decide whether a later sex change may reset
 * height and weight to that sex's defaults. Next validates the nickname, then calls
 * saveWeightRecord, then updateUserInfo, which opens the main screen only after UserManager
 * reports success.
 */
package gz.calrovia.weidong.ui.activity.login.intl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.component.usermanager.net.callback.OperationListener;
import com.calrovia.component.usermanager.net.bean.LoginMsg;
import com.calrovia.component.weightmanager.database.module.WeightRecord;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.LocaleHelper;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.user.database.module.UserConfirmInfo;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.bloodsugar.format.BloodSugarLogger;
import gz.calrovia.weidong.ui.activity.login.ShowPickViewDialog;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.utils.UnitUtil;
import gz.calrovia.weidong.utils.SimpleTextWatcher;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.InputValidator;
import gz.calrovia.weidong.utils.WeightUtil;
import gz.calrovia.weidong.utils.TimeUtils;
import gz.calrovia.weidong.utils.DialogHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RegisterInfoActivity extends BaseActivity {

    TextView sexView;
    TextView birthView;
    TextView heightView;
    TextView weightView;
    EditText nickEdit;
    /**
     * Set only by the nickname watcher. Because loadUserData fills the field through setText, the
     * watcher also runs for the prefilled name, so Next works without the user typing.
     */
    boolean nameValid;
    private User user;
    /**
     * Weight shown on screen and later written into user by saveWeightRecord. After a pick it
     * holds convertWeight's result, while the default paths store 50 or 65 directly. Zero makes
     * onNextStepClick do nothing.
     */
    private double weight = 65;
    /**
     * Nickname from the "nickName" extra; when non-empty it takes priority over any stored or
     * generated name.
     */
    String initialNickName;
    /**
     * Set once the user picks a height or weight. While false, pickSex replaces that value with
     * the new sex's default.
     */
    private boolean heightChanged;
    private boolean weightChanged;

    /**
     * The nickname may be null or empty, in which case loadUserData derives one.
     */
    public static Intent newIntent(Context context, String nickName) {
        return new Intent(context, RegisterInfoActivity.class).putExtra("nickName", nickName);
    }

    @Override
    protected void initHeader() {
        setHeader_Title(null);
        // No back arrow in the header; back is handled by onBackPressed.
        iv_left.setVisibility(View.GONE);
        setTitleLineVisibility(View.GONE);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_register_info);
        // initViews must run first: it binds the views and reads the nickname extra that
        // loadUserData uses.
        initViews();
        loadUserData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest extras. The whole form is then rebuilt
        // from them, while heightChanged and weightChanged keep their values.
        setIntent(intent);
        initialNickName = intent.getStringExtra("nickName");
        loadUserData();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the default back handling does not run; the main screen is
        // started with a "target" extra instead.
        goToMain();
    }

    private void goToMain() {
        Intent intent = MainActivityNew.newIntent(mContext, true);
        intent.putExtra("target", "target");
        startActivity(intent);
    }

    private void initViews() {
        initialNickName = getIntent().getStringExtra("nickName");
        nickEdit = findViewById(R.id.et_nick);
        sexView = findViewById(R.id.tv_sex);
        birthView = findViewById(R.id.tv_birth);
        heightView = findViewById(R.id.tv_height);
        weightView = findViewById(R.id.tv_weight);

        // Runs on every edit, including the setText calls in loadUserData. It reports the nickname
        // event at most once per instance and copies only valid, trimmed names into user, so an
        // invalid entry leaves the last valid name there.
        nickEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                nameValid = InputValidator.isValidNickname(s.toString().trim());
                if (nameValid) {
                    if (!nicknameReported) {
                        addEventReport("login_personal_nickname");
                        nicknameReported = true;
                    }
                    user.setName(s.toString().trim());
                }
            }
        });

    }

    private void loadUserData() {
        // Any exception from getLoginUser is ignored and treated like having no logged-in user.
        try {
            user = UserManager.getInstance().getLoginUser();
        } catch (Exception e) {
        }

        if (user == null) {
            user = new User();
        }

        String nickName = null;
        // Nickname source order: the extra first. Otherwise, for an account whose LoginMsg says
        // isLSAccount, the stored name or a generated one; for other accounts, the stored name;
        // with no LoginMsg, a generated one.
        if (!TextUtils.isEmpty(initialNickName)) {
            nickName = initialNickName;
            nickEdit.setText(nickName);
        } else {
            LoginMsg loginMsg = UserManager.getInstance().getLoginMsg();
            if (loginMsg != null) {
                if (loginMsg.isLSAccount()) {
                    if (TextUtils.isEmpty(user.getName())) {
                        // default nickname from the last 4 digits of the mobile number
                        String deviceMac = user.getMobile();
                        // Generated suffix: the last four characters of mobile when it has more
                        // than four, e.g. 0123456789 gives 6789. A null mobile, or one of four
                        // characters or fewer, keeps 3000.
                        String macStr = String.valueOf(Math.round(3000));
                        if (deviceMac != null && deviceMac.length() > 4) {
                            macStr = deviceMac.substring(deviceMac.length() - 4);
                        }
                        nickEdit.setText(String.format(getString(R.string.ls_name_format), macStr));
                    } else {
                        nickEdit.setText(user.getName());
                    }
                } else {
                    //第三方账户，使用第三方账户名称
                    nickEdit.setText(user.getName());
                }
            } else {
                String deviceMac = user.getMobile();
                String macStr = String.valueOf(Math.round(3000));
                if (deviceMac != null && deviceMac.length() > 4) {
                    macStr = deviceMac.substring(deviceMac.length() - 4);
                }
                nickEdit.setText(String.format(getString(R.string.ls_name_format), macStr));
            }
        }

        nickEdit.setSelection(nickEdit.getText().length());
        // The trimmed field text becomes user's name even if it is invalid; Next still checks
        // nameValid before saving.
        user.setName(nickEdit.getText().toString().trim());
        if (user.getBirthday() == null) {
            Calendar instance = Calendar.getInstance();
            // Calendar months are zero-based, so 5 is the sixth month; the time of day comes from
            // the current clock.
            instance.set(1995, 5, 1);
            user.setBirthday(instance.getTime());
        }

        // Sex 1 is shown as male and 2 as female; any other stored value becomes 1.
        if (user.getSex() != 1 && user.getSex() != 2) {
            user.setSex(1);
        }
        sexView.setText(getStringById(user.getSex() == 1 ? R.string.male : R.string.female));

        // Writing the trimmed name back removes surrounding spaces from the field, so the cursor
        // has to be moved to the end again.
        nickEdit.setText(user.getName());
        nickEdit.setSelection(nickEdit.getText().length());


        Calendar instance = Calendar.getInstance();
        instance.setTime(user.getBirthday());
        // Uses the same pattern and locale as pickBirthday, so both paths produce the same label
        // format.
        SimpleDateFormat format = new SimpleDateFormat(TimeUtils.getYearMonthDayLocalText(), LocaleHelper.getDefaultLocale());
        String timeStr = format.format(instance.getTime());
        birthView.setText(timeStr);

        // The default height for the sex (160 female, 175 otherwise) is shown and written to user, as the sex picker does.
        user.setHeight(user.isFemale() ? 160d : 175d);
        showHeight(user.getHeight());

        // Weight is always reset to the sex default here, whatever user held.
        updateWeightDefault();
    }

    private void showHeight(double height) {
        // Height stays in centimetres in user; only the display changes with the unit setting.
        if (UnitUtil.getLengthUnit() == UnitUtil.LengthUnit.IMPERIAL) {
            CharSequence charSequence = UnitUtil.formatImperialHeight(height, R.style.main_item_size_value, R.style.main_item_size_unit, false);
            heightView.setText(charSequence);
        } else {

            heightView.setText(UnitUtil.formatHeight(0, height));
        }
    }

    private void updateWeightDefault() {
        if (user.isFemale()) {
            weight = 50d;
        } else {
            weight = 65d;
        }

        weightView.setText(UnitUtil.formatWeight(weight));
        user.setWeight(weight);
    }

    public void click(View view) {
        // Dispatches by view id. Each branch reports an event before acting, and unknown ids are
        // ignored.
        switch (view.getId()) {
            case R.id.tv_next:
                addEventReport("login_personal_information");
                onNextStepClick();
                break;
            case R.id.layout_sex:
                addEventReport("login_personal_gender");
                pickSex();
                break;
            case R.id.layout_birth:
                addEventReport("login_personal_birth");
                pickBirthday();
                break;
            case R.id.layout_height:
                addEventReport("login_personal_height");
                pickHeight();
                break;
            case R.id.layout_weight:
                addEventReport("login_personal_weight");
                pickWeight();
                break;
        }
    }

    private void pickHeight() {
        if (UnitUtil.getLengthUnit() == UnitUtil.LengthUnit.IMPERIAL) {
            // 英制
            int[] array = UnitUtil.heightToImperial(user.getHeight());
            ShowPickViewDialog dialog = ShowPickViewDialog.newImperialHeightInstance(array[0], array[1], array[2]);
            dialog.setOnImperialHeightSelectListener(new ShowPickViewDialog.OnImperialHeightSelectListener() {
                @Override
                public void onHeightSelect(int feet, int inch, int thirdInch) {
                    heightChanged = true;
                    // Example: 5 ft, 9 in and 5 tenths gives 5*12+9+0.5 = 69.5 inches, which is
                    // then converted to centimetres for user.
                    float v = feet * 12 + inch + (thirdInch / 10f);
                    user.setHeight(UnitUtil.inchesToCm(v));
                    CharSequence charSequence = UnitUtil.formatImperialHeight(user.getHeight(), R.style.main_item_size_value, R.style.main_item_size_unit, false);
                    heightView.setText(charSequence);
                }
            });
            dialog.show(getSupportFragmentManager(), "RegisterInfoActivity");
        } else {
            ShowPickViewDialog dialog = ShowPickViewDialog.newInstance(3);
            // Preselects the height truncated to whole centimetres, e.g. 175.6 shows as 175.
            dialog.setSelectedValue((int) user.getHeight() + "");
            dialog.setOnPickListener(new ShowPickViewDialog.OnPickListener() {
                @Override
                public void onPick(String height) {
                    heightChanged = true;
                    // Integer.valueOf throws on a non-integer string, so this relies on the picker
                    // returning whole numbers.
                    user.setHeight(Integer.valueOf(height));
                    heightView.setText(String.format(getString(R.string.register_height_format), height));
                }
            });
            dialog.show(getSupportFragmentManager(), "RegisterInfoActivity");
        }
    }

    private void pickWeight() {
        ShowPickViewDialog dialog = ShowPickViewDialog.newInstance(2);
        dialog.setSelectedValue(UnitUtil.formatWeightValue(weight, false));
        dialog.setOnPickListener(new ShowPickViewDialog.OnPickListener() {
            @Override
            public void onPick(String weight) {
                weightChanged = true;
                // The parameter shadows the field, hence the qualified name. user receives the
                // picked number as parsed, while the field receives convertWeight of it; the field
                // drives the display and is what saveWeightRecord later writes into user.
                RegisterInfoActivity.this.weight = Double.valueOf(weight);
                user.setWeight(RegisterInfoActivity.this.weight);
                RegisterInfoActivity.this.weight = UnitUtil.convertWeight(RegisterInfoActivity.this.weight);
                weightView.setText(UnitUtil.formatWeight(RegisterInfoActivity.this.weight));
            }
        });
        dialog.show(getSupportFragmentManager(), "RegisterInfoActivity");
    }

    private void pickBirthday() {
        Calendar instance = Calendar.getInstance();
        instance.setTime(user.getBirthday());
        // The picker takes a 1-based month and returns one, so the +1 here and the -1 in
        // onDateSelect keep Calendar's zero-based month consistent.
        ShowPickViewDialog dialog = ShowPickViewDialog.newDateInstance(instance.get(Calendar.YEAR), instance.get(Calendar.MONTH) + 1, instance.get(Calendar.DAY_OF_MONTH));
        dialog.setOnDateSelectListener(new ShowPickViewDialog.OnDateSelectListener() {
            @Override
            public void onDateSelect(int year, int month, int day) {
                Calendar instance = Calendar.getInstance();
                instance.set(year, month - 1, day);
                user.setBirthday(instance.getTime());
                SimpleDateFormat format = new SimpleDateFormat(TimeUtils.getYearMonthDayLocalText(), LocaleHelper.getDefaultLocale());
                String timeStr = format.format(instance.getTime());
                birthView.setText(timeStr);
            }
        });
        dialog.show(getSupportFragmentManager(), "RegisterInfoActivity");
    }

    public void pickSex() {
        ShowPickViewDialog dialog = ShowPickViewDialog.newInstance(-1);
        final List<String> genders = new ArrayList<>();
        genders.add(getStringById(R.string.male));
        genders.add(getStringById(R.string.female));
        // Finds the current label among the two choices; if it is not found, male (index 0) is
        // preselected.
        int indexOf = genders.indexOf(sexView.getText().toString().trim());
        dialog.setItems(genders, genders.get(indexOf == -1 ? 0 : indexOf), getStringById(R.string.register_gender));
        dialog.setOnPickListener(new ShowPickViewDialog.OnPickListener() {
            @Override
            public void onPick(String gender) {
                int genderIndex = genders.indexOf(gender);
                // Index 0 maps to sex 1; anything else, including -1 for an unknown label, maps to
                // 2.
                user.setSex(genderIndex == 0 ? 1 : 2);
                sexView.setText(gender);


                if (!heightChanged) {
                    user.setHeight(user.isFemale() ? 160d : 175d);
                    showHeight(user.getHeight());
                }

                if (!weightChanged) {
                    // Only the field and label change here. The default reaches user when
                    // saveWeightRecord writes the field.
                    weight = user.isFemale() ? 50d : 65d;
                    weightView.setText(UnitUtil.formatWeight(weight));
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "RegisterInfoActivity");
    }

    /**
     * Guards the nickname event so it is reported once per activity instance.
     */
    boolean nicknameReported = false;

    @Override
    protected void setPageId() {
    }

    public void onNextStepClick() {
        BloodSugarLogger.logMessage("onNextStepClick");
        // Returns without any message when there is no user or the weight field is zero.
        if (user == null || weight == 0) {
            return;
        }

        if (!nameValid) {
            ToastUtils.showLoginTipsToast(mContext, getString(R.string.enter_nikname_length));
            return;
        }

        UserConfirmInfo info = new UserConfirmInfo();
        info.setConfirmSex(sexView.getText().toString());
        info.setConfirmBirthday(birthView.getText().toString());
        info.setConfirmHeight(heightView.getText().toString());
        info.setConfirmWeight(weightView.getText().toString());
        addEventReport("register_checkinformation_promt");


        saveWeightRecord();
    }

    private void saveWeightRecord() {
        addEventReport("register_checkinformation_confirm_click");
        // The field value replaces user's weight before the record is built, so the record and the
        // later user update carry the same number.
        user.setWeight(weight);
        WeightRecord weightRecord = WeightUtil.createRecord(user, user.getWeight());
        // The record id is the user's id as a string. addWeight gets no listener, so its outcome
        // isn't awaited and updateUserInfo runs regardless.
        weightRecord.setId(String.valueOf(user.getId()));
        LogicServices.getInstance().getWeightManager().addWeight(weightRecord, null);
        updateUserInfo();
    }

    public void updateUserInfo() {
        // Both callbacks dismiss the loading dialog. Only success leaves the screen, opening main
        // without the "target" extra that goToMain adds; on failure the message from onFailed is
        // shown and the form stays open for another try.
        DialogHelper.getInstance().showLoading((Context) this);
        UserManager.getInstance().updateUser(user, new OperationListener() {
            @Override
            public void onSuccess() {
                DialogHelper.getInstance().dismissCurrentDialog();

                Log.e("RegisterInfoActivity", "onSuccess() called with: ");
                startActivity(MainActivityNew.newIntent(mContext, true));
            }

            @Override
            public void onFailed(int code, String msg) {
                Log.e("RegisterInfoActivity", "onFailed() called with: code = [" + code + "], msg = [" + msg + "]");
                DialogHelper.getInstance().dismissCurrentDialog();
                ToastUtils.showGroupTipsSafely(mContext, msg);
            }
        });
    }
}
