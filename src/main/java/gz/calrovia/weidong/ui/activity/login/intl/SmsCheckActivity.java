/*
 * Verifies a six-digit SMS code for a phone number passed in by intent, then logs in or binds a
 * third-party account. A sixty-second resend cooldown is kept per phone number in shared
 * preferences, so reopening the page resumes the remaining countdown instead of sending again.
 * Once the code is complete, verifyType 1 logs in by auth code; any other value binds or logs in
 * with the third-party credentials, and accountExists picks between two endpoints. Success fetches
 * the login user through UserManager and opens the main or profile page. Binding conflicts open
 * BindErrorActivity or BindOptionActivity with request 1000, and an OK result from them reopens
 * mobile login for binding.
 */
package gz.calrovia.weidong.ui.activity.login.intl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.calrovia.commonlogic.config.AppConfig;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.net.callback.LoginCallback;
import com.calrovia.component.usermanager.protocol.LoginResponse;
import com.calrovia.logger.Logger;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.login.bean.BindMobileAfterLoginResponse;
import gz.calrovia.weidong.ui.activity.login.bean.LoginBean;
import gz.calrovia.weidong.ui.activity.login.bean.MobileBindThirdAccountResponse;
import gz.calrovia.weidong.ui.activity.login.intl.selectcountry.CountryBean;
import gz.calrovia.weidong.ui.activity.login.intl.selectcountry.CountryUtils;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.ui.activity.mine.WebViewActivity;
import gz.calrovia.weidong.ui.view.SmsCodeView;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.ResourceUtils;
import gz.calrovia.weidong.utils.SharedPrefUtil;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.http.BaseBean;
import gz.calrovia.weidong.utils.http.HttpResultCallback;
import gz.calrovia.weidong.utils.http.ParamsBuilder;
import gz.calrovia.weidong.utils.http.SimpleHttpManager;

/**
 * 验证码校验
 */
public class SmsCheckActivity extends BaseLoginActivity {
    private TextView retryText;
    private TextView mobileText;
    private SmsCodeView smsCodeView;
    private TextView loginButton;
    private String phoneNumber;
    /**
     * Read from "VERITYPE"; 1 selects auth-code login, and any other value, including the default
     * -1, selects the third-party flow in submitLogin.
     */
    private int verifyType;
    /**
     * When true, bindMobileAfterThirdLogin is called; otherwise loginByMobileWithBinding is
     * called.
     */
    private boolean accountExists;
    private String thirdAccessToken;
    private String thirdOpenId;
    /**
     * When this is 2, openId and accessToken go out as openId and openAccessToken; any other type
     * sends accessToken under the "code" key.
     */
    private int thirdAccountType;
    /**
     * Never changed in this class; it is sent with every binding request and passed on to the bind
     * screens.
     */
    private int mobileSource = 0;

    /**
     * The extra keys here must match the ones onCreate reads. Third-party extras are absent, so
     * accountExists is false and accountType is 0.
     */
    public static Intent createIntent(Context context, String phone, int verifyType) {
        return new Intent(context, SmsCheckActivity.class)
                .putExtra("EXTRA_PHONENUM", phone)
                .putExtra("VERITYPE", verifyType);
    }

    public static Intent createThirdPartyIntent(Context context, String phone, boolean isExist, String openId, String accessToken, int accountType, int verifyType) {
        return new Intent(context, SmsCheckActivity.class)
                .putExtra("EXTRA_PHONENUM", phone)
                .putExtra("VERITYPE", verifyType)
                .putExtra("isExist", isExist)
                .putExtra("openId", openId)
                .putExtra("accessToken", accessToken)
                .putExtra("accountType", accountType);
    }

    /**
     * Replaced on every successful send and cancelled in onDestroy; it only drives the retry
     * label.
     */
    CodeCountDownTimer codeTimer;//验证码时间计时器

    @Override
    protected void setPageId() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        phoneNumber = intent.getStringExtra("EXTRA_PHONENUM");
        verifyType = intent.getIntExtra("VERITYPE", -1);

        accountExists = intent.getBooleanExtra("isExist", false);
        thirdOpenId = intent.getStringExtra("openId");
        thirdAccessToken = intent.getStringExtra("accessToken");
        thirdAccountType = intent.getIntExtra("accountType", 0);

        // Views are bound before the phone check, so initViews never sees null fields. An empty
        // number finishes the page before any countdown or SMS request starts.
        setCenterView(R.layout.activity_sms_check);
        initViews();
        if (TextUtils.isEmpty(phoneNumber)) {
            finish();
            return;
        }

        resumeCountdown();
    }

    /**
     * Example: a code sent 20,000 ms ago leaves a 40,000 ms countdown. If 60,000 ms or more have
     * passed, or no time was stored, a new code is requested at once.
     */
    private void resumeCountdown() {
        //判断验证码是否可以直接重新发送
        Long lastTime = (Long) SharedPrefUtil.get(phoneNumber + "", new Long(0));
        long nowTime = System.currentTimeMillis();
        long leaveTime = nowTime - lastTime;
        if (leaveTime >= 60 * 1000) {
            onGeCodeClick(null);
        } else {
            codeTimer = new CodeCountDownTimer(60 * 1000 - leaveTime, 1000);
            codeTimer.start();
            mobileText.setText(ResourceUtils.getString7(R.string.login_sms_sended) + CountryUtils.formatPhoneNumber(phoneNumber));
        }
    }

    @Override
    protected void initHeader() {
        setHeader_Title(null);
        setTitleLineVisibility(View.GONE);
    }

    public void initViews() {
        loginButton = (TextView) findViewById(R.id.bt_login);
        loginButton.setEnabled(false);
        retryText = (TextView) findViewById(R.id.tv_retry);
        mobileText = (TextView) findViewById(R.id.tv_mobile);
        smsCodeView = (SmsCodeView) findViewById(R.id.scv_edittext);
        // The login action only becomes possible after six digits are entered.
        smsCodeView.setDefaultCount(6);
        smsCodeView.setInputCompleteListener(new SmsCodeView.InputCompleteListener() {
            @Override
            public void onInputComplete() {
                loginButton.setEnabled(true);
                // Completing the code submits it at once with the same branching as the login
                // button in onClick.
                if (verifyType == 1) {
                    verifyAndLogin();
                } else {
                    submitLogin();
                }
            }

            @Override
            public void onInputChanged(boolean isInputComplete) {
                // Any edit after completion disables the button again until the code is complete.
                loginButton.setEnabled(false);
            }
        });
    }

    // 发送短信
    private void sendVerifyCode() {
        DialogHelper.getInstance().showLoading(this);
        SimpleHttpManager.getInstance().postDataSimple("/sms_service/verify/sendCodeWithOptionalValidate", "requestId=1000&sessionId=nosession", new ParamsBuilder()
                .put("mobile", phoneNumber)
                .putIfValid("code", null)
                .getParams(), null, new HttpResultCallback() {
            @Override
            public void onSuccess(int statusCode, String statusMessage, BaseBean response) {
                DialogHelper.getInstance().dismissCurrentDialog();
                // The old timer is cancelled before the new one starts, so two timers never write
                // to the retry label at once.
                retryText.setEnabled(false);
                if (codeTimer != null) {
                    codeTimer.cancel();
                }
                codeTimer = new CodeCountDownTimer(60 * 1000, 1000);
                codeTimer.start();
                // Storing the send time here lets resumeCountdown continue the cooldown if the
                // page is reopened for the same number.
                SharedPrefUtil.put(phoneNumber + "", new Long(System.currentTimeMillis()));
                mobileText.setText(ResourceUtils.getString7(R.string.login_sms_sended) + phoneNumber);
            }

            @Override
            public void onFail(int statusCode, String error_msg) {
                DialogHelper.getInstance().dismissCurrentDialog();
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * 获取验证码
     */
    public void onGeCodeClick(View v) {
        sendVerifyCode();
    }

    //用户协议
    public void onContractClick(View view) {
        startActivity(WebViewActivity.createIntent(mContext, getString(R.string.title_user_contact), WebViewActivity.USER_CONTRACT));
    }

    /**
     * Forwards to onClick, so both entry points share the same id switch.
     */
    public void click(View v) {
        onClick(v);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_login:
                if (verifyType == 1) {
                    verifyAndLogin();
                } else {
                    submitLogin();
                }
                break;
            // The retry text sends a new code.
            case R.id.tv_retry:
                onGeCodeClick(v);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops later ticks from writing to retryText after the activity is destroyed.
        if (codeTimer != null) {
            codeTimer.cancel();
        }
    }

    protected void verifyAndLogin() {
        // The code is trimmed here; the third-party path in submitLogin sends it untrimmed.
        String authCode = smsCodeView.getEditContent().trim();

        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.showLoginTipsToast(this, getString(R.string.hint_phone_login));
            return;
        }
        if (TextUtils.isEmpty(authCode)) {
            ToastUtils.showLoginTipsToast(this, getString(R.string.account_null_vcode));
            return;
        }
        DialogHelper.getInstance().showLoading(this);
        addEventReport("loginClick");
        loginByAuthCode(phoneNumber, authCode);
    }

    /**
     * 通过手机登录
     */
    private void loginByAuthCode(final String phoneNumber, final String authCode) {
        DialogHelper.getInstance().showLoading(this);
        /**开始登录 强制初始化clientId*/
        String clientId = UserManager.getInstance().forceInitClientId(phoneNumber);
        SimpleHttpManager.getInstance().postData("/sessions_service/loginByAuth",
                new ParamsBuilder()
                        .put("loginName", phoneNumber)
                        .put("authCode", authCode)
                        .put("appType", String.valueOf(AppConfig.getAppType()))
                        .put("clientId", clientId)
                        .getParams(), LoginBean.class, new HttpResultCallback() {
            @Override
            public void onSuccess(int statusCode, String statusMessage, BaseBean baseBean) {
                DialogHelper.getInstance().dismissCurrentDialog();
                // Pending messages on the inherited handler are cleared before the login result is
                // handled.
                if (mHandler != null) {
                    mHandler.removeCallbacksAndMessages(null);
                }
                if (baseBean instanceof LoginBean) {
                    // Only a LoginBean response is handed on, with the mobile number as a
                    // parameter and -1 as the last argument. Any other response type is ignored
                    // after the dialog closes.
                    onLoginSuccess((LoginBean) baseBean, new ParamsBuilder().put("mobile", phoneNumber).getParams(), -1);
                }
            }

            @Override
            public void onFail(int statusCode, String error_msg) {
                DialogHelper.getInstance().dismissCurrentDialog();
                // An empty server message is replaced with the generic network failure text before
                // the toast is shown.
                if (TextUtils.isEmpty(error_msg))
                    error_msg = getStringById(R.string.network_link_failed);
                Log.d(TAG, "onFailed: msg=" + error_msg + "code=" + statusCode);
                ToastUtils.showLoginTipsToast(mContext, error_msg);
            }
        });
    }


    @Override
    protected void loadLoginUser(final LoginBean loginBean) {
        LoginResponse loginResponse = new LoginResponse();
        // Long.parseLong throws NumberFormatException if userId is null or not numeric, and then
        // no user fetch happens.
        loginResponse.userId = Long.parseLong(loginBean.userId);
        loginResponse.accessToken = loginBean.accessToken;
        UserManager.getInstance().getLoginUser(loginResponse, new LoginCallback() {
            @Override
            public void onSuccess(LoginResponse response) {
                DialogHelper.getInstance().dismissCurrentDialog();
                Logger.info(TAG, response.toString());
                onLoginUserLoaded(loginBean);
            }

            @Override
            public void onFailed(int code, String message) {
                DialogHelper.getInstance().dismissCurrentDialog();
                ToastUtils.showLoginTipsToast(mContext, TextUtils.isEmpty(message) ? getStringById(R.string.network_link_failed) : message);
            }

            @Override
            public void onStatusChanged(boolean status) {

            }
        });
    }

    //-----------------------------登录或绑定手机--------------------------------

    /**
     * 注册或登录的时候调用的保存登录成功后，登录或绑定方法
     */
    private void submitLogin() {
        // No empty check is done here; the endpoint chosen below receives whatever the code view
        // holds.
        String vcode = smsCodeView.getEditContent();
        if (accountExists) {
            bindMobileAfterThirdLogin(phoneNumber, vcode);
        } else {
            loginByMobileWithBinding(phoneNumber, vcode);
        }
    }

    /**
     * 有绑定的登录(手机号已绑定第三方号),登录成功后跳过绑定流程
     */
    private void loginByMobileWithBinding(final String mobile, final String authCode) {
        DialogHelper.getInstance().showLoading(this);
        /**开始登录 强制初始化clientId*/
        UserManager.getInstance().forceInitClientId(thirdOpenId);
        SimpleHttpManager.getInstance().postData("/sessions_service/loginByMobileWithThirdBinding",
                new ParamsBuilder()
                        .put("mobile", mobile)
                        .put("authCode", authCode)
                        .put("mobileSource", mobileSource)
                        .put("forceUnbind", false)
                        .putIfValid("openId", thirdAccountType == 2 ? thirdOpenId : null)
                        .putIfValid("openAccessToken", thirdAccountType == 2 ? thirdAccessToken : null)
                        .putIfValid("code", thirdAccountType != 2 ? thirdAccessToken : null)
                        .put("accountType", thirdAccountType)
                        .put("appType", AppConfig.getAppType())
                        .getParams(), MobileBindThirdAccountResponse.class, new HttpResultCallback() {
            @Override
            public void onSuccess(int statusCode, String statusMessage, BaseBean baseBean) {
                if (baseBean instanceof MobileBindThirdAccountResponse) {
                    MobileBindThirdAccountResponse response = (MobileBindThirdAccountResponse) baseBean;
                    // needUnbind means the number is already bound elsewhere; BindErrorActivity
                    // gets the full credentials and is opened with request 1000 so
                    // onActivityResult can react.
                    if (response.needUnbind) {
                        DialogHelper.getInstance().resetDialogs();
                        startActivityForResult(BindErrorActivity.buildThirdPartyIntent(SmsCheckActivity.this,
                                accountExists, true, mobile, authCode, thirdOpenId, thirdAccessToken, thirdAccountType, mobileSource), 1000);
                        updownTranAnimation();
                    } else {
                        DialogHelper.getInstance().resetDialogs();
                        // The session is marked logged in and persisted before the user fetch,
                        // which then opens the next page.
                        UserManager.getInstance().setLoginSuccess(response.userId, response.accessToken);
                        saveAccountInfo(response.userId, response.accessToken, response.loginType, response.expireAt);
                        loginAndNavigate(response.userId, response.accessToken, response.needInfo, response.nickName);
                    }
                }
            }

            @Override
            public void onFail(int statusCode, String error_msg) {
                DialogHelper.getInstance().resetDialogs();
                ToastUtils.showLoginTipsToast(getBaseContext(), error_msg);
            }
        });
    }

    /**
     * 手机号没有绑定第三方号的时候 先绑定再登录
     */
    private void bindMobileAfterThirdLogin(final String mobile, final String authCode) {
        DialogHelper.getInstance().showLoading(this);
        SimpleHttpManager.getInstance().postData("/sessions_service/bindMobileAfterThirdLogin",
                new ParamsBuilder()
                        .put("mobile", mobile)
                        .put("authCode", authCode)
                        .put("mobileSource", mobileSource)
                        .put("forceUnbind", false)
                        .getParams(), BindMobileAfterLoginResponse.class, new HttpResultCallback() {
            @Override
            public void onSuccess(int statusCode, String statusMessage, BaseBean baseBean) {
                if (baseBean instanceof BindMobileAfterLoginResponse) {
                    BindMobileAfterLoginResponse response = (BindMobileAfterLoginResponse) baseBean;
                    // needUnbind is checked before needChooseAccount, so it wins when both are
                    // set.
                    if (response.needUnbind) {
                        DialogHelper.getInstance().resetDialogs();
                        startActivityForResult(BindErrorActivity.buildIntent(SmsCheckActivity.this, accountExists, true, mobile, authCode, response, mobileSource),
                                1000);
                        updownTranAnimation();
                    } else if (response.needChooseAccount) {
                        DialogHelper.getInstance().resetDialogs();
                        // The user must choose an account; BindOptionActivity gets the response
                        // and code, and it also reports back on request 1000.
                        startActivityForResult(BindOptionActivity.buildIntent(SmsCheckActivity.this, true, response, mobile, authCode, mobileSource), 1000);
                        updownTranAnimation();
                    } else {
                        // The loading dialog stays up here; loginAndNavigate resets it once the
                        // user fetch finishes.
                        UserManager.getInstance().setLoginSuccess(response.userId, response.accessToken);
                        saveAccountInfo(response.userId, response.accessToken, response.loginType, response.expireAt);
                        finishThirdLogin(response.userId, response.accessToken);
                    }
                }
            }

            @Override
            public void onFail(int statusCode, String error_msg) {
                DialogHelper.getInstance().resetDialogs();
                ToastUtils.showLoginTipsToast(getBaseContext(), error_msg);
            }
        });
    }

    /**
     * Persists the session fields through UserManager's static store, separately from
     * setLoginSuccess.
     */
    private void saveAccountInfo(String userId, String accessToken, int loginType, long expireAt) {
        UserManager.saveToAccountInfo(userId, accessToken, loginType, expireAt);
    }

    //第三方绑定后登陆，登陆成功
    private void finishThirdLogin(String userId, String accessToken) {
        // needInfo is false, so this path always goes to the main page and never to the profile
        // page.
        loginAndNavigate(userId, accessToken, false, null);
    }

    //登陆成功后跳转页面
    private void loginAndNavigate(final String userId, String accessToken, final boolean needInfo, final String nickName) {
        LoginResponse loginResponse = new LoginResponse();
        // Long.parseLong throws if userId is not numeric, which skips navigation entirely.
        loginResponse.userId = Long.parseLong(userId);
        loginResponse.accessToken = accessToken;
        UserManager.getInstance().getLoginUser(loginResponse, new LoginCallback() {
            @Override
            public void onSuccess(LoginResponse response) {
                // Earlier login pages are closed before the next page starts, so going back does
                // not return into the login flow.
                closeLoginPages();
                DialogHelper.getInstance().resetDialogs();
                if (needInfo) {
                    startActivity((RegisterInfoActivity.newIntent(mContext, nickName)));
                } else {
                    startActivity(MainActivityNew.createIntent(mContext, false));
                }
            }

            @Override
            public void onFailed(int code, String message) {
                DialogHelper.getInstance().resetDialogs();
                ToastUtils.showLoginTipsToast(mContext, TextUtils.isEmpty(message) ? getStringById(R.string.network_link_failed) : message);
            }

            @Override
            public void onStatusChanged(boolean status) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request 1000, which both bind screens use, restarts mobile login
        // in bind mode with the stored third-party credentials.
        if (resultCode == RESULT_OK && requestCode == 1000) {
            startActivity(MobileLoginActivity.createBindMobileIntent(
                    mContext, accountExists, thirdOpenId, thirdAccessToken, thirdAccountType));
            updownTranAnimation();
        }
    }

    /**
     * Ticks about once per second and shows the whole seconds left. For example, 59,400 ms shows
     * 59, because integer division drops the remainder.
     */
    class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The countdown is over, so retry is enabled again and shows the plain resend label.
            retryText.setEnabled(true);
            retryText.setText("重新发送");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Retry stays disabled on every tick, even if something else enabled it during the
            // countdown.
            retryText.setEnabled(false);
            retryText.setText(String.format("重新发送(%dS)", millisUntilFinished / 1000));
        }
    }

    /**
     * Country selection has no effect on this page.
     */
    @Override
    protected void onCountrySelected(CountryBean selectCountry) {

    }
}
