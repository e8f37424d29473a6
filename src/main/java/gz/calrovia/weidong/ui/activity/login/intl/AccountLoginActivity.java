/*
 * Password login screen for mobile numbers with a country prefix. onCreate creates one shared
 * TextWatcher, and initViews attaches it to both inputs, so updateLoginButton reruns on every
 * edit. The button is enabled only when the trimmed password has at least 6 characters and the
 * phone number is valid for the selected or default country. Submitting validates again, adds the
 * country code, calls UserManager.login and passes a LoginBean to handleLoginResult. The header's
 * right text and tv_mobile_login switch to other login screens.
 */
package gz.calrovia.weidong.ui.activity.login.intl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.net.callback.LoginCallback;
import com.calrovia.component.usermanager.protocol.LoginResponse;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.activity.login.bean.LoginBean;
import gz.calrovia.weidong.ui.activity.login.intl.selectcountry.CountryBean;
import gz.calrovia.weidong.ui.activity.login.intl.selectcountry.CountryUtils;
import gz.calrovia.weidong.ui.activity.mine.WebViewActivity;
import gz.calrovia.weidong.ui.view.ClearEditText;
import gz.calrovia.weidong.ui.view.PasswordEditText;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.InputValidator;
import gz.calrovia.weidong.utils.PhoneUtils;
import gz.calrovia.weidong.utils.ResourceUtils;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.WebUrls;

/**
 * 手机号+密码登录界面
 */
public class AccountLoginActivity extends BaseLoginActivity implements View.OnClickListener {
    /**
     * initViews registers this watcher on both inputs, so onCreate must assign it before calling
     * initViews.
     */
    private TextWatcher inputWatcher;

    TextView languageView;
    TextView prefixView;
    TextView loginView;
    TextView agreementView;
    PasswordEditText passwordEditText;
    ClearEditText mobileEditText;

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, AccountLoginActivity.class);
        return intent;
    }

    @Override
    protected void initHeader() {
        setHeader_Title(null);
        setTitleLineVisibility(View.GONE);
        setHeader_RightText(R.string.login_verify_login);
        setHeader_RightTextColor(ResourceUtils.getColor5(R.color.black));
        // Opens MobileLoginActivity and finishes this screen, with no animation on either side.
        setHeader_RightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MobileLoginActivity.createIntent(AccountLoginActivity.this));
                noAnimation();
                finishNoAnimation();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_account_login);
        inputWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginButton();
            }
        };
        initViews();
    }

    private void updateLoginButton() {
        String phoneText = mobileEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString().trim();
        // The length is measured after trimming, so "  12345 " counts as 5 and is invalid.
        boolean isPasswordValid = password.length() >= 6;
        // With no country picked, the number is checked against CountryUtils.defaultCountry.
        boolean isPhoneValid = PhoneUtils.isValidPhoneNumber(getApplication(), phoneText,
                (selectedCountry != null) ? selectedCountry.getShortName() : (CountryUtils.defaultCountry.getShortName()));
        if (isPasswordValid && isPhoneValid) {
            loginView.setEnabled(true);
        } else {
            loginView.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        click(v);
    }

    @Override
    protected void onCountrySelected(CountryBean bean) {
        // Reads the inherited selectedCountry field rather than bean, then re-checks the button
        // because phone validity depends on the country.
        prefixView.setText(String.format("%1$s%2$s", "+", selectedCountry.getCode()));
        updateLoginButton();
    }

    private void initViews() {
        languageView = (TextView) findViewById(R.id.tv_language);
        prefixView = (TextView) findViewById(R.id.tv_mobile_prefix);
        loginView = (TextView) findViewById(R.id.tv_login);
        agreementView = (TextView) findViewById(R.id.tv_agreement);
        passwordEditText = (PasswordEditText) findViewById(R.id.cetPwd);
        mobileEditText = (ClearEditText) findViewById(R.id.cet_mobile);
        mobileEditText.setShowLine(false);
        mobileEditText.setShowValid(false);
        // Input is capped at the PHONE_SIZE_INTL integer resource.
        mobileEditText.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(getResources()
                        .getInteger(R.integer.PHONE_SIZE_INTL))
        });

        mobileEditText.addTextChangedListener(inputWatcher);
        passwordEditText.addTextChangedListener(inputWatcher);

        setLanguageLabel(languageView);

        // Chooses between the onAppRunning and onAppNotRunning hooks, depending on
        // CalroviaApplication.isAppRunning().
        if (CalroviaApplication.isAppRunning()) {
            this.onAppRunning();
        } else {
            this.onAppNotRunning();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.iv_mobile_prefix:
            case R.id.tv_mobile_prefix:
                //选择国家弹层
                selectCountry();
                break;
            case R.id.layout_change_language:
                changeLanguage();
                break;
            case R.id.tv_agreement:
                //注册协议
                startActivity(WebViewActivity.createIntent(mContext, getString(R.string.title_user_contact), WebViewActivity.USER_CONTRACT));
                break;
            case R.id.tv_login: {
                submitLogin();
            }
            break;
            case R.id.tv_mobile_login: {//验证码登录
                addEventReport("login_phone_password_free_on");
                // Opens LoginActivity and closes this screen without a transition.
                startActivity(LoginActivity.createIntent(mContext));
                overridePendingTransition(0, 0);
                finish();
            }
            break;
            case R.id.tv_privacy_policy:
                //隐私条款
                startActivity(WebViewActivity.createIntent(mContext, getString(R.string.title_privacy_policy), WebUrls.privacyPolicyUrl));
                break;
        }
    }

    private void submitLogin() {
        addEventReport("loginClick");
        //准备提交的数据
        String mobile = mobileEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString().trim();
        // On failure, the validator's message is shown and no request is made.
        InputValidator.ValidationResult validateResult = InputValidator.validateLogin(mobile, password);
        if (!validateResult.valid) {
            ToastUtils.showLoginTipsToast(mContext, validateResult.getMessage());
            return;
        }
        // The country code is added only after validation, so the validator sees the bare number;
        // the raw password goes to UserManager.login.
        loginWithPassword(CountryUtils.addCountryCode(selectedCountry, mobile), password);
    }

    private void loginWithPassword(String mobile, String psw) {
        DialogHelper.getInstance().showLoading(this);
        UserManager.getInstance().login(mobile, psw, new LoginCallback() {
            @Override
            public void onSuccess(LoginResponse bean) {
                Log.e(TAG, "登录请求成功");
                //登录成功，
                LoginBean loginBean = new LoginBean();
                loginBean.accessToken = bean.accessToken;
                // The numeric user id is converted to String for LoginBean.
                loginBean.userId = String.valueOf(bean.userId);
                handleLoginResult(loginBean);
            }

            @Override
            public void onFailed(int code, String msg) {
                DialogHelper.getInstance().dismissCurrentDialog();
                // An empty server message falls back to the network failure string.
                String tipMsg = TextUtils.isEmpty(msg) ? getStringById(R.string.network_link_failed) : msg;
                Log.d(TAG, "onFailed: msg=" + tipMsg + "code=" + code);
                ToastUtils.showLoginTipsToast(mContext, tipMsg);
            }

            @Override
            public void onStatusChanged(boolean status) {
            }
        });
    }

    @Override
    protected void setPageId() {
    }

    protected void setLanguageLabel(TextView view) {
        updateLanguageText(view);
    }

    @Override
    public void finish() {
        super.finish();
        // Every exit, including Back, runs this custom transition.
        finishupdownTranAnimation();
    }
}
