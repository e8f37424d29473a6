/*
 * Runs the second step of phone registration and offers third-party sign-in on the same screen.
 * The phone number and country from step one are combined by CountryUtils.addCountryCode into one
 * account string, which is used to fetch the image code, request the SMS code and register. A
 * successful send starts a 60-second countdown measured from the static lastCodeSentTime. The
 * register button is enabled only while both text watchers report valid input. Chinese locales get
 * WeChat and QQ login, others get Facebook and Google. Each third-party path first asks the server
 * whether the id is bound to a mobile number, then either opens IntlCheckMobileActivity or logs in
 * and calls navigateAfterLogin.
 */
package gz.calrovia.weidong.ui.activity.login.intl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.calrovia.utils.PreferenceStore;
import com.calrovia.utils.StringFormatter;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.callback.WeChatLauncher;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.component.usermanager.net.callback.LoginCallback;
import com.calrovia.component.usermanager.net.callback.SmsCodeCallback;
import com.calrovia.component.usermanager.protocol.LoginResponse;
import com.calrovia.jumpaction.utils.IntentArgs;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.AppSessionHelper;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.LSConstant;
import gz.calrovia.weidong.logic.AppServiceLocator;
import gz.calrovia.weidong.logic.user.database.module.AppConfigProperties;
import gz.calrovia.weidong.logic.user.manager.OpenIdBindListener;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import com.calrovia.common.AppLogger;
import gz.calrovia.weidong.ui.activity.login.RegisterUserInfoActivity;
import gz.calrovia.weidong.ui.activity.login.intl.selectcountry.CountryBean;
import gz.calrovia.weidong.ui.activity.login.intl.selectcountry.CountryUtils;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.ui.activity.mine.WebViewActivity;
import gz.calrovia.weidong.ui.view.PasswordEditText;
import gz.calrovia.weidong.ui.view.dialog.SizedDialog;
import gz.calrovia.weidong.utils.DialogManager;
import gz.calrovia.weidong.utils.ImageUtils;
import gz.calrovia.weidong.utils.NetworkUtil;
import gz.calrovia.weidong.utils.QQUtil;
import gz.calrovia.weidong.utils.ValidationUtils;
import gz.calrovia.weidong.utils.ToastUtil;
import gz.calrovia.weidong.utils.dialog.DialogConfig;

import java.util.Arrays;
import java.util.Calendar;

public class IntlRegisterTwoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 最后一次发送验证码的时间
     */
    public static long lastCodeSentTime;
     /**
      * Holds the running resend countdown. It is cancelled and replaced on each successful send,
      * and cancelled in onDestroy so ticks stop touching views after the activity is gone.
      */
     CodeCountDownTimer countDownTimer;
    private EditText verifyCodeInput;
    /**
     * Enabled when the image code loads, disabled when it fails to load and while a countdown
     * runs, and re-enabled by onFailed and onFinish.
     */
    private TextView getCodeButton;
    private TextView registerButton;

    /** 提交loading */
    private SizedDialog loadingDialog;
    private PasswordEditText passwordInput;
    /** 电话号码 */
    private String phoneNumber;
    /**
     * Enabled and disabled together with the get-code controls in loadGraphCode and after a
     * successful send.
     */
    private TextView middleLineText;

    private EditText graphCodeInput;
    private ImageView graphCodeImage;
    private ProgressBar progressBar;
    private LinearLayout graphCodeLayout;
    private FrameLayout progressLayout;
    /**
     * Read from the intent in onCreate and passed with phoneNumber to addCountryCode on every
     * server call; navigateAfterLogin also stores it as the selected country.
     */
    private CountryBean country;

    /**
     * 验证码有效性标记
     */
    private boolean verifyCodeValid = false;
    /**
     * Set by passwordWatcher; combined with verifyCodeValid so the register button is enabled only
     * when both are true.
     */
    private boolean passwordValid = false;

    /**
     * Puts the phone under "EXTRA_PHONENUM" and the country under "EXTRA_COUNTRY", the same keys
     * onCreate reads back; because Intent.putExtra takes objects only as Serializable or
     * Parcelable, CountryBean must be one of these.
     */
    public static Intent createIntent(Context context, String phone, CountryBean  countryBean) {
        return new Intent(context, IntlRegisterTwoActivity.class).putExtra("EXTRA_PHONENUM", phone)
                .putExtra("EXTRA_COUNTRY", countryBean);
    }

    @Override
    protected void initHeader() {
        setTitleLineVisibility(View.GONE);
        setHeader_Title(R.string.register);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById there looks up views
        // in this layout.
        setCenterView(R.layout.activity_register);
        initViews();
        phoneNumber = getIntent().getStringExtra("EXTRA_PHONENUM");
        // The country must be read before loadGraphCode, because CountryUtils.addCountryCode builds
        // the account from both country and phone.
        country= (CountryBean) IntentArgs.getExtra("EXTRA_COUNTRY",getIntent());
        // Without a phone number no account string can be built, so the page closes.
        if (TextUtils.isEmpty(phoneNumber)) {
            //如果没有接收到电话号码则退出可页面
            finish();
        }
        //加载图形验证码
        loadGraphCode(phoneNumber);
    }

    /**
     * Reuses the shared registration layout, hides the step-one block and shows step two. It then
     * picks login options by locale: WeChat and QQ when Chinese, otherwise Google and Facebook.
     */
    public void initViews() {
        wechatLoginLayout=(LinearLayout) findViewById(R.id.ll_wechat_login);
        emptyView=findViewById(R.id.viewEmpty);
        findViewById(R.id.ll_step1).setVisibility(View.GONE);
        findViewById(R.id.ll_step2).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_wechat_login).setVisibility(View.GONE);
        findViewById(R.id.ll_google_login).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_agreement).setVisibility(View.GONE);
        middleLineText = (TextView) findViewById(R.id.tv_middle_line);
        registerButton = (TextView)findViewById(R.id.ar_registerBtn);
        getCodeButton = (TextView)findViewById(R.id.afk_getCode_btn);
        getCodeButton.setOnClickListener(this);
        verifyCodeInput = (EditText)findViewById(R.id.afk_VerifyCode_et);

        //密码输入框
        passwordInput = (PasswordEditText)findViewById(R.id.al_key_Cet);
        passwordInput.setMonospace(false);

        // Caps the SMS code field at 6 characters, whatever ValidationUtils accepts.
        verifyCodeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        //监听验证码输入框
        verifyCodeInput.addTextChangedListener(verifyCodeWatcher);
        passwordInput.addTextChangedListener(passwordWatcher);

        //图形验证码布局
        graphCodeLayout = ((LinearLayout) findViewById(R.id.ll_GraphValidateCode));
        graphCodeLayout.setOnClickListener(this);
        //进度条
        progressLayout = ((FrameLayout) findViewById(R.id.fl_progressbar));
        //图形验证码输入框
        graphCodeInput = ((EditText) findViewById(R.id.GraphValidateCode_et));
        //图形验证码图片
        graphCodeImage = ((ImageView) findViewById(R.id.GraphValidateCode_btn));
        //加载动画
        progressBar = ((ProgressBar) findViewById(R.id.progressbar));
        facebookLoginText=(TextView) findViewById(R.id.tv_facebook_login);
        googleLoginText=(TextView) findViewById(R.id.tv_google_login);

        // initHandler has to run before a QQ tap, because the tvQQLogin case in onClick hands
        // loginHandler to QQUtil.login. callbackManager and the Facebook and Google listeners are
        // set up only in the else branch.
        if (CalroviaApplication.isChinese()) {
            initHandler();
            findViewById(R.id.ll_wechat_login).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_google_login).setVisibility(View.GONE);
            qqLoginText=(TextView) findViewById(R.id.tvQQLogin);
            qqLoginText.setOnClickListener(this);
            wechatLoginText=(TextView) findViewById(R.id.tv_wechat_login);
            updateLoginOptions();
        } else {
            findViewById(R.id.ll_wechat_login).setVisibility(View.GONE);
            findViewById(R.id.ll_google_login).setVisibility(View.VISIBLE);
            initFacebookLogin();
        }
    }

    /** 注册 */
    public void onRegisterClick(View view) {
        addEventReport("sign_click");
        String key = passwordInput.getText().toString();
        String verifyCode = verifyCodeInput.getText().toString();
        // Checks phone, password and SMS code together; on failure the result's message is toasted
        // and no request is sent.
        ValidationUtils.ValidationResult result = ValidationUtils.validateRegister(phoneNumber, key, verifyCode);
        //如果数据个不合法则直接返回
        if (!result.valid) {
            ToastUtil.showToast(this, result.getMessage());
            return;
        }
        //显示loading
        loadingDialog = SizedDialog.createCenterDialog(IntlRegisterTwoActivity.this.mContext, R.layout.dialog_hint_loading);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        // Uses the same country-prefixed account string that getGraphValidateCode and
        // sendSmsAuthCode received for this phone.
        UserManager.getInstance().registerAccount(CountryUtils.addCountryCode(country,phoneNumber), key, verifyCode, new LoginCallback() {
            @Override
            public void onSuccess(LoginResponse response) {
                addEventReport("suc_sign");
                loadingDialog.setCancelable(true);
                loadingDialog.dismiss();
                if (loadingDialog.isShowing()) {
                    return;
                }
                ToastUtil.cancelToast(mContext);
                // The freshly logged-in user is read from UserManager and passed to the profile
                // page; finish() then removes this step from the back stack.
                User user = UserManager.getInstance().getLoginUser();
                AppSessionHelper.checkLoginState();
                //启动新用户信息填写页面，
                startActivity(RegisterUserInfoActivity.createIntent(IntlRegisterTwoActivity.this.mContext, user));
                finish();
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                loadingDialog.setCancelable(true);
                loadingDialog.dismiss();
                ToastUtil.showToast(IntlRegisterTwoActivity.this.mContext, msg);
            }

            @Override
            public void onLoading(boolean isLoading) {
            }
        });
    }

    /** 获取验证码 */
    public void onGeCodeClick(View view) {
        // The loading dialog is shown first and dismissed on each exit path: an invalid image
        // code, onSuccess and onFailed.
        DialogManager.getInstance().showLoading(mContext);
        String graphCode = graphCodeInput.getText().toString();
        if (!ValidationUtils.isValidGraphCode(graphCode)) {
            DialogManager.getInstance().dismissLoading();
            DialogManager.getInstance().showDialog(new DialogConfig.Builder(mContext).setMessage(getString(R.string.account_vcode_dialog)).setPositiveText(getString(R.string.sure)).build());
            return;
        }
        // Sends the SMS code request for the country-prefixed account, authorised by the image
        // code the user typed.
        UserManager.getInstance().sendSmsAuthCode(CountryUtils.addCountryCode(country, phoneNumber), graphCode, new SmsCodeCallback() {
            @Override
            public void onSuccess() {
                DialogManager.getInstance().dismissLoading();
                ToastUtil.showToast(IntlRegisterTwoActivity.this.mContext, getString(R.string.hint_send_success));
                //发送成功记录时间
                lastCodeSentTime = System.currentTimeMillis();
                //重置计时器
                getCodeButton.setEnabled(false);
                middleLineText.setEnabled(false);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                //启动倒计时
                countDownTimer = new CodeCountDownTimer(60 * 1000, 1000);
                countDownTimer.start();
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                DialogManager.getInstance().dismissLoading();
                getCodeButton.setEnabled(true);
                // 412 means a wrong image code and only shows a dialog. 416 means an expired image
                // code: the input is cleared and a new image is loaded. Any other code toasts the
                // server message.
                if (errorCode == 412) {
                    //图形码错误
                    DialogManager.getInstance().showDialog(new DialogConfig.Builder(mContext).setMessage(getString(R.string.account_vcode_dialog)).setPositiveText(getString(R.string.sure)).build());

                } else if (errorCode == 416) {
                    //图形码已失效
                    DialogManager.getInstance().showDialog(new DialogConfig.Builder(mContext).setMessage(getString(R.string.account_vcode_invalid)).setPositiveText(getString(R.string.sure)).build());
                    graphCodeInput.setText("");
                    loadGraphCode(phoneNumber);
                } else {
                    ToastUtil.showToast(mContext, msg);
                }
            }
        });

    }

    /** 跳转到协议和隐私别 */
    public void onContractClick(View view) {
        startActivity(WebViewActivity.createIntent(mContext, getString(R.string.title_user_contact), WebViewActivity.USER_CONTRACT));
    }

    /**
     * 加载图形验证码
     */
    private void loadGraphCode(String phone) {
        // Loads the image code picture from the URL UserManager builds for the country-prefixed
        // account, showing img_register until it arrives. Success hides the progress overlay and
        // enables the SMS code controls; failure shows the overlay and disables them. Tapping
        // ll_GraphValidateCode calls this again.
        ImageUtils.displayImage(UserManager.getInstance().getGraphValidateCode(CountryUtils.addCountryCode(country, phone)
        ), graphCodeImage, R.mipmap.img_register, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                //隐藏进度条
                progressBar.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
                getCodeButton.setEnabled(true);
                verifyCodeInput.setEnabled(true);
                middleLineText.setEnabled(true);
                getCodeButton.setText(R.string.get_verify_code);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
                //显示进度条
                progressBar.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.VISIBLE);
                middleLineText.setEnabled(false);
                verifyCodeInput.setEnabled(false);
                getCodeButton.setEnabled(false);
            }
        });
    }

    @Override
    public void onClick(View view) {

        // Handles the get-code button, taps on the image code area (reload) and the QQ entry;
        // tvQQLogin gets this listener only in the Chinese branch of initViews.
        switch (view.getId()) {
            case R.id.afk_getCode_btn:
                onGeCodeClick(view);
                break;
            case R.id.ll_GraphValidateCode:
                loadGraphCode(phoneNumber);
                break;
            case R.id.tvQQLogin:
                // Cleared again in onActivityResult when the QQ login returns a result.
                qqLoginPending = true;
                addEventReport("login_qq_sign_click");
                if (NetworkUtil.isNetworkAvailable()) {
                    DialogManager.getInstance().showLoadingMessage(mContext, getString(R.string.qq_login_loading_text),false);
                    // QQUtil reports back through loginHandler with what 0 for success or -1 for
                    // failure, handled in initHandler.
                    QQUtil.getInstance().login((Activity) mContext, loginHandler);
                } else {
                    ToastUtil.showMessage(getResources().getString(R.string.network_error));
                }
                break;
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Inner class so its callbacks can update getCodeButton of the enclosing activity.
     */
    class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            getCodeButton.setEnabled(true);
            getCodeButton.setText(R.string.get_verify_code);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Elapsed time since the last successful send. Example: sent at T, tick at T+15,400 ms
            // gives timePast 15,400, and 15,400 / 1000 truncates to 15, so 60 − 15 = 45 seconds
            // are shown.
            long timePast = System.currentTimeMillis() - lastCodeSentTime;
            if (timePast > 1000 * 60) {
                getCodeButton.setEnabled(true);
                getCodeButton.setText(R.string.get_verify_code);
            }

            getCodeButton.setEnabled(false);
            //剩余秒数
            long remainingSeconds = 60L - timePast / 1000L;
            getCodeButton.setText(StringFormatter.format(mContext, R.string.register_resent_code_format, remainingSeconds));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so no tick runs against the destroyed activity's views.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


    /** 验证码的输入的有效性校验 */
    TextWatcher verifyCodeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The SMS code is trimmed before validation; the password watcher below passes the raw
            // text, so spaces there count.
            verifyCodeValid = ValidationUtils.isValidVerifyCode(s.toString().trim());
            // Each watcher updates only its own flag, then recomputes the button state from both.
            registerButton.setEnabled(verifyCodeValid && passwordValid);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /** 密码的输入的有效性校验 */
    TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Same pattern as verifyCodeWatcher, but for the password flag.
            passwordValid = ValidationUtils.isValidPassword(s.toString());
            registerButton.setEnabled(verifyCodeValid && passwordValid);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void setPageId() {

    }



    private LinearLayout wechatLoginLayout;
    private View emptyView;
    /** If login through wechat then pending is true. */
    private boolean wechatLoginPending = false;
    /**
     * Loaded in updateLoginOptions and replaced by a default instance when UserManager returns
     * null, so isQQsport() can always be called.
     */
    private AppConfigProperties appConfig;
    private IWXAPI wxApi;
    private TextView qqLoginText;
    private boolean qqLoginPending=false;
    /**
     * Static QQ credentials shared by loginHandler, which fills them, and by startQqLogin and the
     * IntlCheckMobileActivity intents, which read them.
     */
    private static String openId;
    private static String accessToken;
    private static String expiresIn;
    /**
     * Absolute expiry time in epoch milliseconds, computed in loginHandler from expiresIn seconds.
     */
    private static long expireTime;
    private TextView wechatLoginText;
    /** 初始化第三方登录处理类 */
    private Handler loginHandler;
    private TextView facebookLoginText;
    private TextView googleLoginText;



    /** 更新微信和qq登录入口的显示隐藏 */
    public void updateLoginOptions() {
        // Sets the WeChat and QQ entries. WeChat shows when its app is installed. QQ shows only
        // when QQ is installed and appConfig.isQQsport() is true; the last block decides this and
        // overrides the first QQ check. emptyView is hidden whenever either entry is hidden.
        appConfig = AppServiceLocator.getInstance().getUserManager().getAppConfigProperties();
        wxApi = WeChatLauncher.getWxApi(mContext);
        if (appConfig == null) {
            appConfig = new AppConfigProperties();
        }

        wechatLoginLayout.setVisibility(View.VISIBLE);
        if (!QQUtil.getInstance().isQQInstalled()) {
            emptyView.setVisibility(View.GONE);
            qqLoginText.setVisibility(View.GONE);
        } else {
            qqLoginText.setVisibility(View.VISIBLE);
        }

        if (!wxApi.isWXAppInstalled()) {
            emptyView.setVisibility(View.GONE);
            wechatLoginText.setVisibility(View.GONE);
        } else {
            wechatLoginText.setVisibility(View.VISIBLE);
        }

        // Final QQ visibility: the server config flag and an installed QQ app are both required.
        if (appConfig.isQQsport()) {
            if (QQUtil.getInstance().isQQInstalled()) {
                qqLoginText.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
                qqLoginText.setVisibility(View.GONE);
            }
        } else {
            emptyView.setVisibility(View.GONE);
            qqLoginText.setVisibility(View.GONE);
        }


    }
    /** 微信登录 */
    public void onWeChatLoginClick(View view) {
        // Lets onStart dismiss the loading dialog when the user returns from the WeChat app.
        wechatLoginPending = true;
        Log.i(TAG, "onLoginClick: 3");
        // The callback's onLoading shows or hides the shared loading dialog; success goes through
        // navigateAfterLogin.
        UserManager.getInstance().loginWeChat(new LoginCallback() {

            @Override
            public void onSuccess(LoginResponse response) {
                navigateAfterLogin();
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                ToastUtil.showToast(mContext, msg);
                Log.i(TAG, "onFailed: code = " + errorCode + " msg = " + msg);
                DialogManager.getInstance().dismissLoading();
            }

            @Override
            public void onLoading(boolean isLoading) {
                if (isLoading) {
                    DialogManager.getInstance().showLoading(mContext);
                } else {
                    DialogManager.getInstance().dismissLoading();
                }

            }
        });
    }

    /** 启动qq登录 */
    public void startQqLogin() {
        // Logs in with the static openId, accessToken and expireTime that loginHandler filled
        // before calling this.
        DialogManager.getInstance().showLoadingMessage(mContext, getString(R.string.qq_login_ing_text),false);
        UserManager.getInstance().qqAccountLogin(openId, accessToken, expireTime, new LoginCallback() {
            @Override
            public void onSuccess(LoginResponse response) {
                // On success the token, expiresIn and openId are written back to preferences under
                // the QQ keys.
                PreferenceStore.putString(mContext, LSConstant.getQqAccessTokenKey(), accessToken);
                PreferenceStore.putString(mContext, LSConstant.getQqExpiresInKey(), expiresIn);
                PreferenceStore.putString(mContext, LSConstant.getQqOpenIdKey(), openId);
                navigateAfterLogin();
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                ToastUtil.showToast(mContext, msg);
                Log.i(TAG, "onFailed: code = " + errorCode + " msg = " + msg);
                DialogManager.getInstance().dismissLoading();
            }

            @Override
            public void onLoading(boolean isLoading) {
                // Dismisses the loading dialog whatever the flag says; success and failure also
                // end in a dismiss.
                DialogManager.getInstance().dismissLoading();
            }
        });

    }


    /** 初始化第三方登录处理器 */
    public void initHandler() {
        // A Handler built with no arguments binds to the calling thread's looper; here that is the
        // UI thread, since initViews runs from onCreate.
        loginHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // what 0 is a completed QQ login. The credentials are read back from preferences,
                // not from the message.
                if (msg.what == 0) {
                    accessToken = PreferenceStore.getString(mContext, LSConstant.getQqAccessTokenKey());
                    expiresIn = PreferenceStore.getString(mContext, LSConstant.getQqExpiresInKey());
                    openId = PreferenceStore.getString(mContext, LSConstant.getQqOpenIdKey());
                    Calendar expireCalendar = Calendar.getInstance();
                    expireCalendar.setTimeInMillis(System.currentTimeMillis());
                    // The expiry is now plus expiresIn seconds; for example "7200" gives now + 2
                    // hours in milliseconds. Integer.parseInt throws NumberFormatException if the
                    // stored value is missing or not a number.
                    expireCalendar.add(Calendar.SECOND, Integer.parseInt(expiresIn));
                    expireTime = expireCalendar.getTimeInMillis();//Calendar转long
                    PreferenceStore.putLong(mContext, LSConstant.getQqExpireTimeKey(), expireTime);
                    // The expiry is kept in preferences and in a static on the application.
                    CalroviaApplication.qqExpireTime = expireTime;
                    //验证qqid是否绑定手机号
                    AppServiceLocator.getInstance().getUserManager().checkIsOpenIdBindMobile(openId, 2, new OpenIdBindListener() {

                        @Override
                        public void onResult(int i) {
                            DialogManager.getInstance().dismissLoading();
                            switch (i) {
                                case 1:
                                    //表示该qqid未注册
                                    startActivity(IntlCheckMobileActivity.createIntent(mContext, 2, openId, accessToken, expireTime));
                                    break;
                                case 2:
                                    //表示该qqid未绑定手机号
                                    startActivity(IntlCheckMobileActivity.createIntent(mContext, 2, openId, accessToken, expireTime));
                                    break;
                                case 3:
                                    //表示该qqid已经绑定手机号，调正常的qq登录
                                    startQqLogin();
                                    break;
                            }
                        }

                        @Override
                        public void onFailed(String message, int code) {
                            DialogManager.getInstance().dismissLoading();
                            ToastUtil.showMessage(message);
                        }
                    });
                } else if (msg.what == -1) {
                    // what -1 carries an error in msg.obj, which is shown as a message.
                    DialogManager.getInstance().dismissLoading();
                    ToastUtil.showMessage(msg.obj.toString());
                }
            }

        };

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 102 is the request code the Google button passes to startActivityForResult; a null
        // intent there is ignored.
        if (requestCode == 102) {
            if (data == null) {
                return;
            }
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleGoogleSignIn(result);
        } else {
            // Any other result goes to the Facebook CallbackManager, which is non-null only when
            // initFacebookLogin ran (non-Chinese locale), and clears the QQ pending flag.
            if (callbackManager != null) {
                facebookLoginPending = false;
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
            if (qqLoginPending) {
                qqLoginPending = false;
            }
        }
    }

    /**
     * Created in initFacebookLogin; it relays onActivityResult data to the FacebookCallback
     * registered with LoginManager.
     */
    private CallbackManager callbackManager;
    /** 初始化Facebook和Google登录 */
    private void initFacebookLogin() {
        // The SDK is initialised before the CallbackManager is created and the callback
        // registered. The callback fires only after onActivityResult forwards the Facebook result.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                DialogManager.getInstance().showLoading(mContext);
                AppLogger.log("Facebook login - onSuccess    token=" + loginResult.getAccessToken().getToken());
                // The Facebook access token is sent as the open id for the bind check with type 4
                // and reused for facebookLogin.
                String token = loginResult.getAccessToken().getToken();
                //验证facebook id是否绑定手机号
                AppServiceLocator.getInstance().getUserManager().checkIsOpenIdBindMobile(token, 4, new OpenIdBindListener() {

                    @Override
                    public void onResult(int i) {
                        DialogManager.getInstance().dismissLoading();
                        switch (i) {
                            // As for QQ: 1 and 2 send the token to IntlCheckMobileActivity, 3 logs
                            // in directly, and other values only dismiss loading.
                            case 1:
                                //表示该facebook id未注册
                                startActivity(IntlCheckMobileActivity.createIntent(mContext, 4, token));
                                break;
                            case 2:
                                //表示该facebook id未绑定手机号
                                startActivity(IntlCheckMobileActivity.createIntent(mContext, 4, token));
                                break;
                            case 3:
                                //表示该facebook id已经绑定手机号，调正常的facebook登录
                                DialogManager.getInstance().showLoadingMessage(mContext, getString(R.string.qq_login_ing_text),false);
                                UserManager.getInstance().facebookLogin("YOUR_FACEBOOK_APP_ID", token, new LoginCallback() {
                                    @Override
                                    public void onSuccess(LoginResponse response) {
                                        AppLogger.log("facebookLogin onSuccess ");
                                        navigateAfterLogin();
                                    }

                                    @Override
                                    public void onFailed(int i, String s) {
                                        DialogManager.getInstance().dismissLoading();
                                        // Re-enables the Facebook entry after a failed server
                                        // login.
                                        facebookLoginText.setEnabled(true);
                                        ToastUtil.showToast(mContext, s);
                                    }

                                    @Override
                                    public void onLoading(boolean b) {
                                        DialogManager.getInstance().dismissLoading();
                                    }
                                });
                                break;
                        }
                    }

                    @Override
                    public void onFailed(String message, int code) {
                        DialogManager.getInstance().dismissLoading();
                        ToastUtil.showMessage(message);
                    }
                });
            }

            @Override
            public void onCancel() {
                //登录取消，
                Log.e("LoginAndRegister", "Facebook login - onCancel");
            }

            @Override
            public void onError(FacebookException e) {
                //登录出错
                Log.e("LoginAndRegister", "Facebook login - onError");
            }
        });

        facebookLoginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the Facebook login flow asking only for public_profile; the result comes
                // back through onActivityResult.
                LoginManager.getInstance().logInWithReadPermissions(IntlRegisterTwoActivity.this, Arrays.asList("public_profile"));
            }
        });

        googleLoginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests an ID token for the app's Google server client id, plus the email, so
                // the token can be checked by the server.
                GoogleSignInOptions googleSignInOptions=new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(getStringById(R.string.google_service_clientid))
                        .requestEmail()
                        .build();
                // The client is built once and reused on later taps. enableAutoManage ties its
                // connection to this activity's lifecycle, and a connection failure disables the
                // Google entry.
                if (googleApiClient == null) {
                    googleApiClient = new GoogleApiClient.Builder(mContext)
                            .enableAutoManage(IntlRegisterTwoActivity.this, new GoogleApiClient.OnConnectionFailedListener() {
                                @Override
                                public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                                    Log.e("loginAndRegister","onConnectionFailed");
                                    googleLoginText.setEnabled(false);
                                }
                            })
                            .addApi(Auth.GOOGLE_SIGN_IN_API, googleSignInOptions)
                            .build();
                }

                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
                if (signInIntent != null) {
                    // Request code 102 routes the result to handleGoogleSignIn via
                    // onActivityResult.
                    startActivityForResult(signInIntent,102);
                }
            }
        });
    }

    /**
     * Created lazily on the first Google tap and kept for the activity's lifetime.
     */
    private GoogleApiClient googleApiClient;

    /** 处理Google登录结果 */
    private void handleGoogleSignIn(GoogleSignInResult result) {
        // Only a successful result continues; the account's ID token is the open id for the bind
        // check (type 3) and, with the client id, the credential for googleLogin.
        if (result.isSuccess()) {
            DialogManager.getInstance().showLoading(mContext);
            GoogleSignInAccount acct = result.getSignInAccount();
            String googleClientId = getStringById(R.string.google_service_clientid);
            String token = acct.getIdToken();
            //验证google id是否绑定手机号
            AppServiceLocator.getInstance().getUserManager().checkIsOpenIdBindMobile(token, 3, new OpenIdBindListener() {

                @Override
                public void onResult(int i) {
                    DialogManager.getInstance().dismissLoading();
                    switch (i) {
                        case 1:
                            //表示该google id未注册
                            startActivity(IntlCheckMobileActivity.createIntent(mContext, 3, token));
                            break;
                        case 2:
                            //表示该google id未绑定手机号
                            startActivity(IntlCheckMobileActivity.createIntent(mContext, 3, token));
                            break;
                        case 3:
                            //表示该google id已经绑定手机号，调正常的google登录
                            DialogManager.getInstance().showLoadingMessage(mContext, getString(R.string.qq_login_ing_text),false);
                            UserManager.getInstance().googleLogin(googleClientId, token, new LoginCallback() {
                                @Override
                                public void onSuccess(LoginResponse response) {
                                    AppLogger.log("google onSuccess ");
                                    navigateAfterLogin();
                                }

                                @Override
                                public void onFailed(int i, String s) {
                                    DialogManager.getInstance().dismissLoading();
                                    // Re-enables the Google entry after a failed server login.
                                    googleLoginText.setEnabled(true);
                                    ToastUtil.showToast(mContext, s);
                                }

                                @Override
                                public void onLoading(boolean b) {
                                    DialogManager.getInstance().dismissLoading();
                                }
                            });
                            break;
                    }
                }

                @Override
                public void onFailed(String message, int code) {
                    DialogManager.getInstance().dismissLoading();
                    ToastUtil.showMessage(message);
                }
            });
        } else {
            Log.e("LoginAndRegister", "Login Fail");
        }

    }


    private boolean facebookLoginPending=false;
    /**
     * 登录成功的处理：如果是新用户跳转到填写用户信息页面，其他用户直接跳转到主页
     */
    private void navigateAfterLogin() {
        DialogManager.getInstance().dismissLoading();
        //从服务器获取用户信息
        UserManager.getInstance().syncFromServer(null);
        //从数据库获取登录信息
        User bodyUser = UserManager.getInstance().getLoginUser();
        if (null == bodyUser) {
            return;
        }
        //用户头像等信息同步接口
        AppSessionHelper.checkLoginState();
        AppServiceLocator.getInstance().getUserManager().reqConfigInfo(null);
        CountryUtils.setSelectedCountry(country);
        // New users go to the profile page with the current login user; others open the main
        // screen.
        if (bodyUser.isNewUser()) {
            //新用户跳转到填写头像等信息页面
            startActivity(RegisterUserInfoActivity.createIntent(mContext, UserManager.getInstance().getLoginUser()));
        } else {
            //老用户直接跳转到主页
            startActivity(MainActivityNew.createIntent(mContext,false));
        }
        // After navigation starts, runs app-wide post-login setup and initialises the exercise,
        // blood pressure and blood sugar managers.
        CalroviaApplication.getInstance().initAfterLogin();
        AppServiceLocator.getInstance().getExerciseProgramManager().syncCurrentExerciseProgramRecordForService(null);
        AppServiceLocator.getInstance().getBloodPressureManager().init();
        AppServiceLocator.getInstance().getBloodSugarManager().init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Returning from the WeChat app calls onStart, so the loading dialog shown for the WeChat
        // login is closed here.
        if (wechatLoginPending) {
            DialogManager.getInstance().dismissLoading();
        }
    }
}
