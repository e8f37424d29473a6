/*
 * Runs the first step for a third-party sign-in whose account has no mobile yet: the user picks a
 * country, types a number, and the number is checked for availability with the country code
 * prefixed. An available number opens the code-entry screen with a password step:
 * CheckMobileQQActivity for QQ (type 2), IntlCheckMobileTwoActivity otherwise. When the
 * availability check fails, checkIsMobileBindOpenId decides, and on success the same screens open
 * with the password step hidden. The launching Intent carries either QQ openId, access token and
 * token time, or a single token, chosen by account type.
 */
package gz.calrovia.weidong.ui.activity.login.intl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.net.callback.ResultCallback;
import com.calrovia.jumpaction.utils.IntentArgs;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.user.manager.MobileBindOpenIdCallback;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.bloodsugar.format.BloodSugarLogger;
import gz.calrovia.weidong.ui.activity.login.intl.selectcountry.CountryBean;
import gz.calrovia.weidong.ui.activity.login.intl.selectcountry.CountryUtils;
import gz.calrovia.weidong.ui.activity.login.intl.selectcountry.SelectCountryActivity;
import gz.calrovia.weidong.ui.activity.mine.WebViewActivity;
import gz.calrovia.weidong.ui.view.ClearEditText;
import gz.calrovia.weidong.ui.view.dialog.SizedDialog;
import gz.calrovia.weidong.utils.ToastUtils;

/**
 * 验证手机号，检测是否存在或者能否使用
 */
public class IntlCheckMobileActivity extends BaseActivity implements View.OnClickListener {
    private ClearEditText phoneEdit;
    private TextView countryText;

    private TextView nextButton;
    private SizedDialog loadingDialog;

    private int accountType;//登录类型，2 为 qq
    private String openId; //qq
    private String accessToken; // qq
    /**
     * Time passed through to CheckMobileQQActivity as its validTime. It is 0 when the extra is
     * missing.
     */
    private long accessTokenTime = 0; // qq
    /**
     * Sign-in token for non-QQ account types. It is forwarded to IntlCheckMobileTwoActivity.
     */
    private String token;

    /**
     * Starts as the saved selection and is replaced by a non-null SelectCountryActivity result. It
     * is used to prefix the number before every server call.
     */
    private CountryBean country;

    /** A Facebook (4) or Google (3) sign-in whose account has no mobile yet; token is the sign-in's token. */
    public static Intent createIntent(Context context, int accountType, String token) {
        return new Intent(context, IntlCheckMobileActivity.class).putExtra("account_type", accountType).putExtra("token", token);
    }

    /** A QQ sign-in (2) whose account has no mobile yet. */
    public static Intent createIntent(Context context, int accountType, String openId, String accessToken, long accessTokenTime) {
        return new Intent(context, IntlCheckMobileActivity.class).putExtra("account_type", accountType)
                .putExtra("EXTRA_OPENID", openId).putExtra("EXTRA_ACCESSTOKEN", accessToken)
                .putExtra("EXTRA_ACCESSTOKEN_TIME", accessTokenTime);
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
        // A missing type gives -1, which takes the non-QQ branch and so requires a token.
        accountType = IntentArgs.getIntExtra("account_type", getIntent(), -1);
        if (accountType == 2) {
            loadExtras();
        } else {
            token = IntentArgs.getStringExtra("token", getIntent(), "");
            // A non-QQ launch without a token closes the screen.
            if (TextUtils.isEmpty(token)) {
                finish();
            }
        }
        initViews();
    }

    public void initViews() {
        // Reuses the shared registration layout, showing the phone step and country row and hiding
        // the code step and the other login options.
        findViewById(R.id.ll_step1).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_country).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_step2).setVisibility(View.GONE);
        findViewById(R.id.ll_wechat_login).setVisibility(View.GONE);
        findViewById(R.id.ll_google_login).setVisibility(View.GONE);

        phoneEdit = (ClearEditText) findViewById(R.id.al_phone_Cet);
        // The maximum length comes from the PHONE_SIZE_INTL integer resource.
        phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getResources().getInteger(R.integer.PHONE_SIZE_INTL))});
        phoneEdit.addTextChangedListener(phoneWatcher);
        countryText = (TextView) findViewById(R.id.tv_country);
        findViewById(R.id.ll_country).setOnClickListener(this);
        nextButton = (TextView) findViewById(R.id.ar_registerBtn);
        nextButton.setText(R.string.next_step);
        country = CountryUtils.getSelectedCountry();
        // The country's toString value is what the user sees as its label.
        countryText.setText(country.toString());
    }

    public void onRegisterClick(View view) {
        //下一步
        final String phone = phoneEdit.getText().toString();
        // The button is disabled while the field is empty, but the number is still checked here
        // before any request is made.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showLoginTipsToast(this, getString(R.string.hint_error_invalid_phone_format));
            return;
        }
        loadingDialog = SizedDialog.createCenterDialog(mContext, R.layout.dialog_hint_loading);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        String acc = CountryUtils.addCountryCode(country, phone);// 手机号码
        UserManager.getInstance().isMobileAvailable(acc, new ResultCallback() {
            @Override
            public void onResult(boolean isSucceed, int errCode, String errMsg) {
                loadingDialog.dismiss();
                // Error 492 only shows the message and stops, skipping the bound check.
                if (errCode == 492) {
                    ToastUtils.showLoginTipsToast(mContext, errMsg);
                    return;
                }

                // Every failure other than 492, including 461, goes on to checkMobileBound.
                if (!isSucceed && errCode == 461) {
                    checkMobileBound(phone);
                } else if (!isSucceed) {
                    checkMobileBound(phone);
                } else {
                    phoneEdit.reset();
                    if (accountType == 2) {
                        // The password step is shown (true), with request code 100. The number is
                        // passed without the country code, together with the country, so the next
                        // screen can prefix it itself.
                        startActivityForResult(CheckMobileQQActivity.createIntent(mContext, phone, accountType, openId, accessToken, accessTokenTime, true, country), 100);
                    } else {
                        startActivityForResult(IntlCheckMobileTwoActivity.newIntent(mContext, phone, accountType, token, true, country), 100);
                    }
                }
            }
        });
    }

    private void checkMobileBound(final String phone) {
        // The check runs on the country-prefixed number for the current account type.
        LogicServices.getInstance().getUserManager().checkIsMobileBindOpenId(CountryUtils.addCountryCode(country, phone), accountType, new MobileBindOpenIdCallback() {


            @Override
            public void onMobileBindOpenIdSuccess() {
                if (accountType == 2) {
                    // Same screens as an available number, but with false so the password field is
                    // hidden.
                    startActivityForResult(CheckMobileQQActivity.createIntent(mContext, phone, accountType, openId, accessToken, accessTokenTime, false, country), 100);
                } else {
                    startActivityForResult(IntlCheckMobileTwoActivity.newIntent(mContext, phone, accountType, token, false, country), 100);
                }
            }

            @Override
            public void onMobileBindOpenIdError(String errMsg, int errCode) {
                // Logs the code and message; either way the user sees the server message.
                BloodSugarLogger.logMessage(" errCode = " + errCode + "  errMsg = " + errMsg);
                if (errCode == 1520) {
                    ToastUtils.showLoginTipsToast(mContext, errMsg);
                } else {
                    ToastUtils.showLoginTipsToast(mContext, errMsg);
                }
            }

        });
    }

    TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            // Next is enabled only while the field has text.
            if (TextUtils.isEmpty(s)) {
                nextButton.setEnabled(false);
            } else {
                nextButton.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.ll_country) {
            // Opens the country picker with request code 103, handled in onActivityResult.
            startActivityForResult(SelectCountryActivity.newIntent(this), 103);
        }
    }

    public void onContractClick(View view) {
        startActivity(WebViewActivity.createIntent(mContext, getString(R.string.title_user_contact), WebViewActivity.USER_CONTRACT));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 103) {
            if (resultCode == RESULT_OK && data != null) {
                country = (CountryBean) data.getSerializableExtra("select_country");//获取到 选择的 国家代码
                // A null result keeps the previous country and label.
                if (country != null) {
                    countryText.setText(country.toString());
                }
            }
        }
    }

    public void loadExtras() {
        Intent intent = getIntent();
        // Reads the QQ extras straight from the Intent. A missing time becomes 0.
        openId = intent.getStringExtra("EXTRA_OPENID");
        accessToken = intent.getStringExtra("EXTRA_ACCESSTOKEN");
        accessTokenTime = intent.getLongExtra("EXTRA_ACCESSTOKEN_TIME", 0);
    }

}
