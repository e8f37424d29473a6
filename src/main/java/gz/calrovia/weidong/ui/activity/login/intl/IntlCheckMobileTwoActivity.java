/*
 * Runs the second step of a phone sign-up that carries a selected country. It reuses the register
 * layout with only its second step shown, loads an image code for the number passed in, and lets
 * the user request an SMS code once that image code is typed. It then registers through the user
 * manager with the SMS code and an optional password. The register button is enabled only when
 * both watcher flags hold, and the SMS button is gated by the image load and by a 60-second
 * countdown. On either sync outcome the country is stored and the main screen opened; a failed
 * sync first writes a local user and account preferences.
 */
package gz.calrovia.weidong.ui.activity.login.intl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrovia.businesslogic.client.ClientIdStore;
import com.calrovia.common.ResourceUtil;
import com.calrovia.common.StringUtil;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.database.UserDbHelper;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.component.usermanager.net.callback.OperationListener;
import com.calrovia.component.usermanager.util.AccountPrefs;
import com.calrovia.jumpaction.utils.IntentArgs;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.user.manager.RegisterByOpenIdCallback;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.bloodsugar.format.BloodSugarLogger;
import gz.calrovia.weidong.ui.activity.login.intl.selectcountry.CountryBean;
import gz.calrovia.weidong.ui.activity.login.intl.selectcountry.CountryUtils;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.ui.activity.mine.WebViewActivity;
import gz.calrovia.weidong.ui.view.PasswordEditText;
import gz.calrovia.weidong.ui.view.dialog.SizedDialog;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.ImageUtils;
import gz.calrovia.weidong.utils.InputValidator;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.dialog.DialogConfig;

public class IntlCheckMobileTwoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so it is shared by every instance in the process; ResendCodeTimer measures elapsed
     * time from it rather than from its own start.
     */
    public static long lastCodeSentTime;

    private EditText verifyCodeEdit;
    private TextView getCodeButton;
    private TextView registerButton;
    private PasswordEditText passwordEdit;
    private SizedDialog loadingDialog;
    private TextView middleLineView;

    private FrameLayout progressLayout;
    private LinearLayout graphCodeLayout;
    private EditText graphCodeEdit;
    private ImageView graphCodeImage;
    private ProgressBar graphCodeProgress;

    private String phoneNumber;
    private boolean showPassword;
    private int accountType;
    private String token;
    private String clientId;

    /**
     * Both flags are updated by the two TextWatchers, and the register button is enabled only
     * while both are true.
     */
    private boolean phoneValid = false;
    private boolean passwordValid = false;

    private CountryBean country;

    /**
     * The extra keys here must match the ones read back in onCreate, or the values fall to their
     * defaults there.
     */
    public static Intent newIntent(Context packageContext, String phoneNumber, int accountType, String token,
                                   boolean showPassword, CountryBean country) {
        return new Intent(packageContext, IntlCheckMobileTwoActivity.class)
                .putExtra("EXTRA_PHONENUM", phoneNumber)
                .putExtra("account_type", accountType)
                .putExtra("token", token)
                .putExtra("EXTRA_SHOWPWD", showPassword).putExtra("EXTRA_COUNTRY", country);
    }

    @Override
    protected void initHeader() {
        setTitleLineVisibility(View.GONE);
        setHeader_Title(R.string.check_mobile);
    }

    @Override
    protected void setPageId() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_register);
        phoneNumber = getIntent().getStringExtra("EXTRA_PHONENUM");
        // Defaults when an extra is absent: account type -1, empty token, and the password field
        // shown.
        accountType = IntentArgs.getInt("account_type", getIntent(), -1);
        token = IntentArgs.getString("token", getIntent(), "");
        showPassword = IntentArgs.getBoolean("EXTRA_SHOWPWD", getIntent(), true);
        country = (CountryBean) IntentArgs.getExtra("EXTRA_COUNTRY", getIntent());
        bindViews();
        if (TextUtils.isEmpty(phoneNumber)) {
            this.finish();
        }
        loadGraphCode(phoneNumber);
    }

    public void bindViews() {

        findViewById(R.id.ll_step1).setVisibility(View.GONE);
        findViewById(R.id.ll_step2).setVisibility(View.VISIBLE);
        findViewById(R.id.wechat_ll).setVisibility(View.GONE);
        findViewById(R.id.ll_agreement).setVisibility(View.GONE);

        middleLineView = (TextView) findViewById(R.id.tv_middle_line);

        registerButton = (TextView) findViewById(R.id.ar_registerBtn);
        getCodeButton = (TextView) findViewById(R.id.afk_getCode_btn);
        getCodeButton.setOnClickListener(this);
        verifyCodeEdit = (EditText) findViewById(R.id.afk_VerifyCode_et);
        passwordEdit = (PasswordEditText) findViewById(R.id.al_key_Cet);
        passwordEdit.setMonospace(false);

        // With the password field hidden, the password flag is preset to true so the SMS code
        // alone can enable the register button.
        if (showPassword == false) {
            passwordEdit.setVisibility(View.INVISIBLE);
            passwordValid = true;
        } else {
            passwordEdit.setVisibility(View.VISIBLE);
        }

        // Caps the SMS code field at six characters.
        verifyCodeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        // The watcher named phoneWatcher is attached to the SMS code field, so its flag tracks the
        // code, not the phone number.
        verifyCodeEdit.addTextChangedListener(phoneWatcher);
        passwordEdit.addTextChangedListener(passwordWatcher);

        //初始化图形验证码
        graphCodeLayout = (LinearLayout) findViewById(R.id.ll_GraphValidateCode);
        // Tapping the image-code area reloads the image through onClick.
        graphCodeLayout.setOnClickListener(this);
        progressLayout = (FrameLayout) findViewById(R.id.fl_progressbar);
        graphCodeEdit = (EditText) findViewById(R.id.GraphValidateCode_et);
        graphCodeImage = (ImageView) findViewById(R.id.GraphValidateCode_btn);
        graphCodeProgress = (ProgressBar) findViewById(R.id.progressbar);
    }

    public void onRegisterClick(View v) {
        addEventReport("register_phone_validate_click");
        final String password = passwordEdit.getText().toString();
        final String verifyCode = verifyCodeEdit.getText().toString();
        // Each register tap stores a new random UUID as the client id for this number and reads it
        // back, so every attempt sends a fresh id.
        ClientIdStore.getInstance().saveClientId(phoneNumber, StringUtil.randomUuid());
        clientId = ClientIdStore.getInstance().getClientId(phoneNumber);
        // Non-cancelable, so the user cannot leave the dialog until one of the three callbacks
        // dismisses it.
        loadingDialog = SizedDialog.createCenterDialog(mContext, R.layout.dialog_hint_loading);
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        // The token is passed for two parameters, and the number goes through
        // CountryUtils.addCountryCode with the selected country.
        LogicServices.getInstance().getUserManager().registerByOpenId(clientId, accountType, CountryUtils.addCountryCode(country,phoneNumber), password, verifyCode, token, token, new RegisterByOpenIdCallback() {
            @Override
            public void onAccountSynced(String userId, String accessToken, long maxSequence) {
                BloodSugarLogger.logMessage("onRegisterByOpenIdSucceed");
                loadingDialog.dismiss();
                // Stores the country used for this sign-up before the main screen opens.
                CountryUtils.setSelectedCountry(country);
                startActivity(MainActivityNew.newIntent(mContext, false));
                LogicServices.getInstance().getEventReportManager().addCommonEventReport("app_user_internationerl");
            }

            @Override
            public void onAccountSyncFailed(String userId, String accessToken, long maxSequence) {
                LogicServices.getInstance().getEventReportManager().addCommonEventReport("app_user_internationerl");
                loadingDialog.dismiss();
                BloodSugarLogger.logMessage("onSyncToServerFail");
                // Sync failed: store the registered user locally and continue
                User user = new User();
                // Long.parseLong throws NumberFormatException if userId is not a decimal number.
                user.setId(Long.parseLong(userId));
                user.setClientId(clientId);
                // The id is offset by 1,000,000, so user id 42 gives the string "1000042".
                user.setCalroviaId(String.valueOf(user.getId() + 1000000));
                user.setUpdated(System.currentTimeMillis());
                if (null != phoneNumber && !phoneNumber.isEmpty()) {
                    user.setMobile(phoneNumber);
                    // Takes the last four characters, so "13800138000" gives "8000" for the name
                    // format; the number must have at least four characters here.
                    String number = phoneNumber.substring(phoneNumber.length() - 4);
                    user.setName(String.format(getString(R.string.ls_name_format), number));
                }
                UserDbHelper.saveUser(user);
                AccountPrefs.setCurrentUserId(user.getId());
                AccountPrefs.setAccessToken(accessToken);
                // Starts the stored maximum timestamp for the new user at zero.
                AccountPrefs.setMaxTimestamp(user.getId(), 0L);
                CountryUtils.setSelectedCountry(country);
                startActivity(MainActivityNew.newIntent(mContext, false));
            }

            @Override
            public void onRegisterByOpenIdError(String message, int errorCode) {
                loadingDialog.dismiss();
                // Only the message is shown; the error code is not used.
                ToastUtils.showLoginTipsToast(mContext, message);
            }
        });
    }

    public void onGeCodeClick(View v) {
        // The loading indicator appears first, so the invalid-input branch below must dismiss it
        // before showing its dialog.
        DialogHelper.getInstance().showLoading(mContext);
        String graphCode = graphCodeEdit.getText().toString();
        // The typed image code must pass the four-digit check before any SMS request is sent.
        if (!InputValidator.isValidFourDigitCode(graphCode)) {
            DialogConfig build = new DialogConfig.Builder(mContext).setMessage((CharSequence) getString(R.string.account_vcode_dialog)).setConfirmText(getString(R.string.sure)).build();
            DialogHelper.getInstance().dismissLoading();
            DialogHelper.getInstance().showCustomDialog(build);
            return;
        }
        UserManager.getInstance().sendSmsAuthCode(CountryUtils.addCountryCode(country,phoneNumber), graphCode, new OperationListener() {
            @Override
            public void onSuccess() {
                DialogHelper.getInstance().dismissCurrentDialog();
                ToastUtils.showLoginTipsToast(mContext, getString(R.string.hint_send_success));

                // Records the send time that ResendCodeTimer counts down from.
                lastCodeSentTime = System.currentTimeMillis();
                getCodeButton.setEnabled(false);
                middleLineView.setEnabled(false);
                // Cancels any running countdown so two timers never update the button at once.
                if (null != resendTimer) {
                    resendTimer.cancel();
                }
                // 60 seconds in one-second ticks.
                resendTimer = new ResendCodeTimer(60 * 1000, 1000);
                resendTimer.start();
            }

            @Override
            public void onFailed(int errorCode, String message) {
                DialogHelper.getInstance().dismissCurrentDialog();
                // Re-enables the SMS button after any failure.
                getCodeButton.setEnabled(true);
                // 412 reuses the dialog from the local four-digit check; 416 shows a different
                // message and also clears and reloads the image code; any other code shows the
                // server message as a toast.
                if (errorCode == 412) {
                    DialogConfig build = new DialogConfig.Builder(mContext).setMessage((CharSequence) getString(R.string.account_vcode_dialog)).setConfirmText(getString(R.string.sure)).build();
                    DialogHelper.getInstance().showCustomDialog(build);
                } else if (errorCode == 416) {
                    DialogConfig build = new DialogConfig.Builder(mContext).setMessage((CharSequence) getString(R.string.account_vcode_invalid)).setConfirmText(getString(R.string.sure)).build();
                    DialogHelper.getInstance().showCustomDialog(build);
                    graphCodeEdit.setText("");
                    loadGraphCode(phoneNumber);
                } else {
                    ToastUtils.showLoginTipsToast(mContext, message);
                }
            }
        });
    }

    public void onContractClick(View v) {
        startActivity(WebViewActivity.createIntent(mContext, getString(R.string.title_user_contact), WebViewActivity.USER_CONTRACT));
    }

    private void loadGraphCode(String phoneNumber) {
        // The image source is built from the number passed through CountryUtils.addCountryCode;
        // R.mipmap.img_register is passed to ImageUtils.displayUncached together with the target
        // view and listener.
        ImageUtils.displayUncached(UserManager.getInstance().getGraphValidateCode(CountryUtils.addCountryCode(country,phoneNumber)), graphCodeImage, R.mipmap.img_register, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                graphCodeProgress.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
                // A loaded image enables the SMS button, the code field and the middle line and
                // resets the button text.
                getCodeButton.setEnabled(true);
                verifyCodeEdit.setEnabled(true);
                middleLineView.setEnabled(true);
                getCodeButton.setText(R.string.get_verify_code);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
                // A failed load keeps the progress overlay visible and disables the SMS button and
                // code field, so no SMS can be requested until a reload succeeds.
                graphCodeProgress.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.VISIBLE);
                middleLineView.setEnabled(false);
                verifyCodeEdit.setEnabled(false);
                getCodeButton.setEnabled(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches the two clicks wired in bindViews; other views fall through with no action.
        switch (v.getId()) {
            case R.id.afk_getCode_btn:
                onGeCodeClick(v);
                break;
            case R.id.ll_GraphValidateCode:
                loadGraphCode(phoneNumber);
                break;
        }
    }

    TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            final String code = s.toString().trim();
            // The code is trimmed before validation, so leading or trailing spaces do not affect
            // the flag.
            phoneValid = InputValidator.isValidVerifyCode(code);
            registerButton.setEnabled(phoneValid && passwordValid);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            final String password = s.toString();
            // The password is validated untrimmed, unlike the code field.
            passwordValid = InputValidator.isValidPassword(password);
            //校验密码
            registerButton.setEnabled(phoneValid && passwordValid);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Null until the first successful SMS send; replaced on each later send and cancelled in
     * onDestroy.
     */
    ResendCodeTimer resendTimer;

    /**
     * Inner class, so its callbacks reach this screen's views.
     */
    class ResendCodeTimer extends CountDownTimer {

        public ResendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * After the full 60 seconds the SMS button is enabled again with its default text; the
         * middle line stays as it was.
         */
        public void onFinish() {
            getCodeButton.setEnabled(true);
            getCodeButton.setText(R.string.get_verify_code);
        }

        public void onTick(long millisUntilFinished) {
            // Elapsed time comes from the shared lastCodeSentTime, not from millisUntilFinished.
            long timePast = System.currentTimeMillis() - lastCodeSentTime;
            if (timePast > 60 * 1000) {
                getCodeButton.setEnabled(true);
                getCodeButton.setText(R.string.get_verify_code);
            }
            getCodeButton.setEnabled(false);
            // Remaining seconds are 60 minus whole seconds elapsed: 12,400 ms elapsed gives 12, so
            // the button shows 48.
            getCodeButton.setText(ResourceUtil.getFormattedString(mContext, R.string.register_resent_code_format, 60 - timePast / 1000));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its callbacks no longer update this screen's views after it is
        // destroyed.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
    }
}
