/*
 * Runs the first screen of international phone registration. The user types a number and may pick
 * a country; the number, with the country code added, is checked for availability before the
 * second registration step opens. The screen also offers third-party sign-in: QQ and WeChat when
 * CalroviaApplication.isChinese() is true, and Facebook and Google otherwise. Each QQ, Facebook
 * and Google path first asks the user manager about the provider id or token. States 1 and 2 open
 * IntlCheckMobileActivity, and state 3 logs in directly and ends in onLoginSuccess.
 * onActivityResult routes request codes 100, 102 and 103, and passes every other result to the
 * Facebook callback manager.
 */
package gz.calrovia.weidong.ui.activity.login.intl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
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
import com.calrovia.storage.PreferenceStore;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.component.usermanager.net.callback.LoginCallback;
import com.calrovia.component.usermanager.net.callback.MobileAvailableCallback;
import com.calrovia.component.usermanager.protocol.LoginResponse;
import com.calrovia.component.usermanager.callback.WeChatLauncher;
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
import gz.calrovia.weidong.ui.activity.login.intl.selectcountry.SelectCountryActivity;
import gz.calrovia.weidong.ui.activity.login.intl.selectcountry.CountryUtils;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.ui.activity.mine.WebViewActivity;
import gz.calrovia.weidong.ui.view.ClearEditText;
import gz.calrovia.weidong.ui.view.dialog.SizedDialog;
import gz.calrovia.weidong.utils.NetworkUtil;
import gz.calrovia.weidong.utils.QQUtil;
import gz.calrovia.weidong.utils.ToastUtil;
import gz.calrovia.weidong.utils.DialogManager;

import java.util.Arrays;
import java.util.Calendar;

/**
 * Hosts step one and the third-party sign-in buttons; most view fields are bound in initViews, and
 * the sign-in callbacks read them later.
 */
public class IntlRegisterOneActivity extends BaseActivity implements View.OnClickListener {


    private ClearEditText phoneEditText;
    private TextView nextButton;
    private CountryBean country;
    private TextView countryText;
    /**
     * Built anew on each register tap and closed in the availability callback, whatever the
     * outcome.
     */
    private SizedDialog loadingDialog;

    /**
     * Created only in the non-Chinese branch; while it is null, onActivityResult skips forwarding
     * results to Facebook.
     */
    private CallbackManager callbackManager;

    /**
     * Built on the first Google tap and kept, so later taps reuse the same auto-managed client.
     */
    private GoogleApiClient googleApiClient;

    private TextView facebookLoginText;
    private TextView googleLoginText;

    private LinearLayout wechatLoginLayout;
    private TextView qqLoginText, wechatLoginText;
    /**
     * Collapsed whenever the QQ or WeChat entry is hidden, or QQ login is turned off by config.
     */
    private View emptyView;
    private AppConfigProperties appConfigProperties;
    private IWXAPI wxApi;
    /**
     * Created only in the Chinese branch by initHandler; QQUtil.login posts its outcome here.
     */
    private Handler handler;

    /**
     * Static, so these values outlive any one instance of the activity; the handler writes them,
     * and qqLogin and the IntlCheckMobileActivity intents read them.
     */
    private static String accessToken;
    private static String expiresIn;
    private static String openId;
    /**
     * Absolute time in epoch milliseconds: the moment the handler ran plus expiresIn seconds.
     */
    private static long expireTime;

    @Override
    protected void initHeader() {
        setTitleLineVisibility(View.GONE);
        setHeader_Title(R.string.register);
    }

    @Override
    protected void setPageId() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById there needs the
        // inflated views.
        setCenterView(R.layout.activity_register);
        initViews();
    }

    /**
     * The layout also holds a step-two section, which is hidden here. The provider rows get
     * defaults first, and the branch below decides them again.
     */
    public void initViews() {
        wechatLoginLayout = (LinearLayout) findViewById(R.id.ll_wechat_login);
        emptyView = findViewById(R.id.viewEmpty);

        findViewById(R.id.ll_step1).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_country).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_step2).setVisibility(View.GONE);
        findViewById(R.id.ll_wechat_login).setVisibility(View.GONE);
        findViewById(R.id.ll_google_login).setVisibility(View.VISIBLE);

        //注册页面
        phoneEditText = (ClearEditText) findViewById(R.id.al_phone_Cet);
        phoneEditText.addTextChangedListener(phoneTextWatcher);
        // Caps input at the PHONE_SIZE_INTL integer resource; the country code is added later and
        // is not part of this count.
        phoneEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getResources().getInteger(R.integer.PHONE_SIZE_INTL))});

        countryText = (TextView) findViewById(R.id.tv_country);
        // Starts from CountryUtils.defaultCountry; a result from SelectCountryActivity (request
        // 103) replaces it.
        country = CountryUtils.defaultCountry;
        countryText.setText(country.toString());
        findViewById(R.id.ll_country).setOnClickListener(this);

        nextButton = (TextView) findViewById(R.id.ar_registerBtn);
        nextButton.setText(R.string.next_step);

        facebookLoginText = (TextView) findViewById(R.id.tv_facebook_login);
        googleLoginText = (TextView) findViewById(R.id.tv_google_login);

        // initHandler runs before the QQ listener is set, because the QQ tap passes this handler
        // to QQUtil; in the other branch the handler stays null.
        if (CalroviaApplication.isChinese()) {
            initHandler();
            findViewById(R.id.ll_wechat_login).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_google_login).setVisibility(View.GONE);
            qqLoginText = (TextView) findViewById(R.id.tvQQLogin);
            qqLoginText.setOnClickListener(this);
            wechatLoginText = (TextView) findViewById(R.id.tv_wechat_login);
            updateThirdPartyVisibility();
        } else {
            findViewById(R.id.ll_wechat_login).setVisibility(View.GONE);
            findViewById(R.id.ll_google_login).setVisibility(View.VISIBLE);
            initThirdPartyLogin();
        }


    }


    /**
     * Enables the next button whenever the field has any text; whether it is enabled before the
     * first edit depends on the layout.
     */
    TextWatcher phoneTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (TextUtils.isEmpty(s)) {
                nextButton.setEnabled(false);
            } else {
                nextButton.setEnabled(true);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


    /**
     * Rejects an empty number again, shows a non-cancelable loading dialog, then asks the server
     * whether the full number is available.
     */
    public void onRegisterClick(View v) {

        final String phone = phoneEditText.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(this, getString(R.string.hint_error_invalid_phone_format));
            return;
        }


        loadingDialog = SizedDialog.createCenterDialog(mContext,
                R.layout.dialog_hint_loading);
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        // The server sees the number with the country code added, for example the country's code
        // in front of the digits typed.
        UserManager.getInstance().isMobileAvailable(CountryUtils.addCountryCode(country, phone), new MobileAvailableCallback() {
            @Override
            public void onResult(boolean isOK, int code, String msg) {

                AppLogger.log(" code =" + code + " msg=" + msg);
                loadingDialog.dismiss();
                // Code 461 gets its own localized message; any other failure shows the server's
                // msg. In both cases the field is put in its error state.
                if (!isOK && code == 461) {
                    ToastUtil.showToast(mContext, getString(R.string.hint_exit_phone));
                    phoneEditText.showError();

                } else if (!isOK) {
                    ToastUtil.showToast(msg);
                    phoneEditText.showError();
                } else {
                    phoneEditText.setNormalState();
                    // Step two receives the number as typed, without the code, plus the country
                    // object, so it can add the code itself; request 100 is ignored on return.
                    startActivityForResult(IntlRegisterTwoActivity.createIntent(mContext, phone, country), 100);
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        // Handles only the country row and QQ; the Facebook and Google buttons have their own
        // listeners set in initThirdPartyLogin.
        switch (view.getId()) {
            case R.id.ll_country:
                Intent intent = SelectCountryActivity.newIntent(this);
                // The chosen country comes back in onActivityResult under request 103 with the
                // extra "select_country".
                startActivityForResult(intent, 103);
                break;

            case R.id.tvQQLogin:
                // This flag is cleared only in the fallback branch of onActivityResult.
                qqLoginClicked = true;
                addEventReport("login_qq_sign_click");
                if (NetworkUtil.isNetworkAvailable()) {
                    DialogManager.getInstance().showLoading(mContext,
                            getString(R.string.qq_login_loading_text), false);
                    // QQUtil answers through handler messages: what 0 for success, what -1 for
                    // failure with text in msg.obj.
                    QQUtil.getInstance().login((Activity) mContext, handler);
                } else {
                    ToastUtil.showMessage(getResources().getString(
                            R.string.network_error));
                }
                break;
        }
    }


    /**
     * Opens the user contract page in the in-app web view.
     */
    public void onContractClick(View view) {
        startActivity(WebViewActivity.createIntent(mContext, getString(R.string.title_user_contact), WebViewActivity.USER_CONTRACT));
    }

    /**
     * 初始化第三方登录
     */
    private void initThirdPartyLogin() {
        // The SDK must be initialized before the CallbackManager is created and the login callback
        // registered.
        FacebookSdk.sdkInitialize(getApplicationContext());

        callbackManager = CallbackManager.Factory.create();
        // This callback fires only because onActivityResult passes unmatched results to
        // callbackManager.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult result) {
                DialogManager.getInstance().showLoading(mContext);
                AppLogger.log("Facebook login - onSuccess");
                final String token = result.getAccessToken().getToken();
                // Type 4 marks Facebook; Google uses 3 and QQ uses 2 in the same call.
                AppServiceLocator.getInstance().getUserManager().checkIsOpenIdBindMobile(token,4, new OpenIdBindListener() {
                    @Override
                    public void onSuccess(int isSate) {
                        DialogManager.getInstance().dismissLoading();
                        // States 1 and 2 both open mobile checking with the Facebook token; state
                        // 3 logs in directly; any other value only closes the loading dialog.
                        switch (isSate){
                            case 1:
                                startActivity(IntlCheckMobileActivity.createIntent(mContext, 4, token));
                                break;
                            case 2:
                                startActivity(IntlCheckMobileActivity.createIntent(mContext, 4, token));
                                break;
                            case 3:
                                DialogManager.getInstance().showLoading(mContext,getString(R.string.qq_login_ing_text), false);
                                UserManager.getInstance().facebookLogin("YOUR_FACEBOOK_APP_ID",token, new LoginCallback() {
                                    @Override
                                    public void onSuccess(LoginResponse loginResponse) {
                                        AppLogger.log("facebookLogin onSuccess ");
                                        onLoginSuccess();
                                    }

                                    @Override
                                    public void onFailed(int i, String msg) {
                                        DialogManager.getInstance().dismissLoading();
                                        // Turns the Facebook button back on after a failed login.
                                        facebookLoginText.setEnabled(true);
                                        ToastUtil.showToast(mContext, msg);
                                    }

                                    @Override
                                    public void onLoading(boolean isSucceed) {
                                        // Closes the dialog whatever the flag is; a successful
                                        // login also closes it in onLoginSuccess.
                                        DialogManager.getInstance().dismissLoading();
                                    }
                                });
                                break;
                        }
                    }

                    @Override
                    public void onFailed(String msg, int code) {
                        DialogManager.getInstance().dismissLoading();
                        ToastUtil.showMessage(msg);
                    }
                });
            }

            @Override
            public void onCancel() {
                Log.e("LoginAndRegister", "Facebook login - onCancel");
            }

            @Override
            public void onError(FacebookException error) {
                AppLogger.log("**************************");
                error.printStackTrace();
                AppLogger.log("**************************");
            }
        });

        facebookLoginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks only for the public_profile read permission.
                LoginManager.getInstance().logInWithReadPermissions(IntlRegisterOneActivity.this, Arrays.asList("public_profile"));
            }
        });

        googleLoginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The options are built on every tap but are used only when the client is first
                // created below.
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(getStringById(R.string.google_service_clientid)).requestEmail().build();

                if (googleApiClient == null) {
                    // enableAutoManage ties the client's connection to this activity's lifecycle;
                    // a connection failure turns the Google button off, and a failed googleLogin
                    // turns it back on.
                    googleApiClient = new GoogleApiClient.Builder(mContext).enableAutoManage(IntlRegisterOneActivity.this, new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                            Log.e("loginAndRegister", "onConnectionFailed");
                            googleLoginText.setEnabled(false);
                        }
                    }).addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();
                }
                Intent intent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
                if (intent != null) {
                    // Request 102 is handled in onActivityResult.
                    startActivityForResult(intent, 102);
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A Google result with no data returns silently, without a message.
        if (requestCode == 102) {
            if (data == null) {
                return;
            }
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleGoogleSignInResult(result);
        } else if (requestCode == 100) {
            // The second register step needs no handling here
        } else if (requestCode == 103 && resultCode == Activity.RESULT_OK){
             if (data !=null){
                 // If the extra is missing, the previous country and its label stay as they were.
                 country = (CountryBean) data.getSerializableExtra("select_country");
                 if (country !=null){
                     countryText.setText(country.toString());
                 }
             }
        }else {
            // Every other result goes to the Facebook SDK, which dispatches its login outcome to
            // the registered callback.
            if (callbackManager != null) {
                loginPending = false;
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
            if (qqLoginClicked) {
                qqLoginClicked = false;
            }
        }
    }

    /**
     * On success, sends the account's ID token together with the client id from resources; a
     * failed sign-in is only logged, with nothing shown to the user.
     */
    private void handleGoogleSignInResult(GoogleSignInResult result) {
        if (result.isSuccess()) {
            DialogManager.getInstance().showLoading(mContext);
            GoogleSignInAccount acct = result.getSignInAccount();
            final String clientId = getStringById(R.string.google_service_clientid);
            final String idToken = acct.getIdToken();

            // Type 3 marks Google in the binding check.
            AppServiceLocator.getInstance().getUserManager().checkIsOpenIdBindMobile(idToken, 3, new OpenIdBindListener() {
                @Override
                public void onSuccess(int isSate) {
                    DialogManager.getInstance().dismissLoading();
                    // Same mapping as Facebook: 1 and 2 open mobile checking with the ID token,
                    // and 3 logs in.
                    switch (isSate) {
                        case 1:
                            startActivity(IntlCheckMobileActivity.createIntent(mContext, 3, idToken));
                            break;
                        case 2:
                            startActivity(IntlCheckMobileActivity.createIntent(mContext, 3, idToken));
                            break;
                        case 3:
                            DialogManager.getInstance().showLoading(mContext, getString(R.string.qq_login_ing_text), false);
                            // The login call receives the same client id that requestIdToken used
                            // when the token was requested.
                            UserManager.getInstance().googleLogin(clientId, idToken, new LoginCallback() {
                                @Override
                                public void onSuccess(LoginResponse loginResponse) {
                                    AppLogger.log("google onSuccess ");
                                    onLoginSuccess();
                                }

                                @Override
                                public void onFailed(int i, String msg) {
                                    DialogManager.getInstance().dismissLoading();
                                    // Turns the Google button back on, which also undoes a disable
                                    // made by onConnectionFailed.
                                    googleLoginText.setEnabled(true);
                                    ToastUtil.showToast(mContext, msg);
                                }

                                @Override
                                public void onLoading(boolean isSucceed) {
                                    DialogManager.getInstance().dismissLoading();
                                }
                            });
                            break;
                    }
                }

                @Override
                public void onFailed(String msg, int code) {
                    DialogManager.getInstance().dismissLoading();
                    ToastUtil.showMessage(msg);
                }
            });
        } else {
            Log.e("LoginAndRegister", "Login Fail");
        }
    }


    /**
     * Shared end point of every provider login. It closes the loading dialog, asks for a server
     * sync with no callback, then reads the stored login user at once.
     */
    private void onLoginSuccess() {
        User user = null;
        DialogManager.getInstance().dismissLoading();

         UserManager.getInstance().syncFromServer(null);
         user = UserManager.getInstance().getLoginUser();

        // With no stored user it stops here: no navigation and none of the setup below.
        if (user == null)
            return;

        AppSessionHelper.checkLoginState();

        AppServiceLocator.getInstance().getUserManager().reqConfigInfo(null);

        // Saves the current country selection; for a third-party login this is whatever the
        // country row shows.
        CountryUtils.setSelectedCountry(country);

        // New users go on to fill in their profile; all others go to the main screen.
        if (user.isNewUser()) {

            startActivity(RegisterUserInfoActivity.createIntent(mContext, UserManager.getInstance().getLoginUser()));

        } else {
            startActivity(MainActivityNew.createIntent(mContext, false));
        }
        // Post-login setup runs after navigation starts: application init, exercise program sync,
        // then the blood pressure and blood sugar managers.
        CalroviaApplication.getInstance().initAfterLogin();
        AppServiceLocator.getInstance().getExerciseProgramManager().syncCurrentExerciseProgramRecordForService(null);
        AppServiceLocator.getInstance().getBloodPressureManager().init();
        AppServiceLocator.getInstance().getBloodSugarManager().init();

    }

    /**
     * Set on the first WeChat tap and never cleared, so every later onStart closes the loading
     * dialog.
     */
    private boolean wechatLoginClicked = false;
    private boolean qqLoginClicked = false;
    private boolean loginPending = false;

    @Override
    protected void onStart() {
        super.onStart();
        // Returning to this screen after a WeChat tap closes any loading dialog left open by
        // onLoading(true).
        if (wechatLoginClicked)
            DialogManager.getInstance().dismissLoading();
    }

    /**
     * Chooses which Chinese-locale buttons show. A missing config is replaced by a default
     * AppConfigProperties. The row becomes INVISIBLE and keeps its space only when neither QQ nor
     * WeChat is installed.
     */
    public void updateThirdPartyVisibility() {

        appConfigProperties = AppServiceLocator.getInstance().getUserManager()
                .getAppConfigProperties();
        wxApi  = WeChatLauncher.getWxApi(mContext);
        if (appConfigProperties == null) {
            appConfigProperties = new AppConfigProperties();
        }

        if (!QQUtil.getInstance().isQQInstalled() && !wxApi.isWXAppInstalled()) {
            wechatLoginLayout.setVisibility(View.INVISIBLE);
        } else {
            wechatLoginLayout.setVisibility(View.VISIBLE);
        }

        // The QQ rules run twice; the isQQsport block below runs last and decides QQ's final
        // visibility.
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

        // Example: QQ installed, WeChat not, isQQsport false. The row stays visible, WeChat is
        // hidden, and this block then hides QQ and the spacer, leaving an empty row.
        if (appConfigProperties.isQQsport()) {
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
    /**
     * Unlike QQ, Facebook and Google, WeChat makes no binding check and goes straight to
     * loginWeChat; the loading dialog follows onLoading's flag.
     */
    public void onWeChatLoginClick(View view) {
        wechatLoginClicked = true;
        // The log text is fixed and carries no state.
        Log.i(TAG, "onLoginClick: 3");
        UserManager.getInstance().loginWeChat(new LoginCallback() {
            @Override
            public void onSuccess(LoginResponse loginResponse) {
                onLoginSuccess();
            }

            @Override
            public void onFailed(int code, String msg) {
                ToastUtil.showToast(mContext, msg);
                Log.i(TAG, "onFailed: code = " + code + " msg = " + msg);
                DialogManager.getInstance().dismissLoading();
            }

            @Override
            public void onLoading(boolean isSucceed) {
                if (isSucceed) {
                    DialogManager.getInstance().showLoading(mContext);
                } else {
                    DialogManager.getInstance().dismissLoading();
                }
            }
        });
    }


    public void qqLogin() {
        DialogManager.getInstance().showLoading(mContext, getString(R.string.qq_login_ing_text), false);
        // Uses the static openId, accessToken and expireTime filled in by the handler, so it must
        // run after a what 0 message.
        UserManager.getInstance().qqAccountLogin(openId, accessToken, expireTime, new LoginCallback() {
            @Override
            public void onSuccess(LoginResponse loginResponse) {
                // On success, saves the token, expiresIn and openId under the same preference keys
                // that the handler reads.
                PreferenceStore.putString(mContext, LSConstant.getQqAccessTokenKey(), accessToken);
                PreferenceStore.putString(mContext, LSConstant.getQqExpiresInKey(), expiresIn);
                PreferenceStore.putString(mContext, LSConstant.getQqOpenIdKey(), openId);
                onLoginSuccess();
            }

            @Override
            public void onFailed(int code, String msg) {
                ToastUtil.showToast(mContext, msg);
                Log.i(TAG, "onFailed: code = " + code + " msg = " + msg);
                DialogManager.getInstance().dismissLoading();
            }

            @Override
            public void onLoading(boolean isSucceed) {
                // Closes the dialog whatever the flag is; unlike WeChat, this login never shows a
                // dialog from onLoading.
                DialogManager.getInstance().dismissLoading();
            }
        });
    }

    /**
     * The handler is created with the no-argument constructor, so it runs on the looper of the
     * thread calling initViews. Messages what 0 and -1 are handled, and any other value is
     * ignored.
     */
    public void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                super.handleMessage(msg);
                if (msg.what == 0) {
                    // 使用保存在手机中的QQ成功登陆的信息
                    accessToken = PreferenceStore.getString(mContext, LSConstant.getQqAccessTokenKey());
                    expiresIn = PreferenceStore.getString(mContext, LSConstant.getQqExpiresInKey());
                    openId = PreferenceStore.getString(mContext, LSConstant.getQqOpenIdKey());
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    // expiresIn must be a decimal integer string. For example, "3600" read at
                    // 12:00:00 gives an expireTime of 13:00:00 in epoch milliseconds.
                    calendar.add(Calendar.SECOND,
                            Integer.parseInt(expiresIn));
                    expireTime = calendar.getTimeInMillis();
                    PreferenceStore.putLong(mContext, LSConstant.getQqExpireTimeKey(), expireTime);
                    // The expiry is saved to preferences and also copied to the application's
                    // static qqExpireTime.
                    CalroviaApplication.qqExpireTime = expireTime;

                    // 绑定判定，并进行相应操作
                    AppServiceLocator.getInstance().getUserManager()
                            .checkIsOpenIdBindMobile(openId, 2, new OpenIdBindListener() {

                                @Override
                                public void onSuccess(
                                        int isSate) {
                                    DialogManager.getInstance()
                                            .dismissLoading();
                                    switch (isSate){
                                        case 1:
                                            // States 1 and 2 pass openId, accessToken and
                                            // expireTime to mobile checking; state 3 calls
                                            // qqLogin.
                                            startActivity(IntlCheckMobileActivity.createIntent(mContext,2,openId,accessToken,expireTime));
                                            break;
                                        case 2:
                                            startActivity(IntlCheckMobileActivity.createIntent(mContext,2,openId,accessToken,expireTime));
                                            break;
                                        case 3:
                                            qqLogin();
                                            break;
                                    }
                                }

                                @Override
                                public void onFailed(String error,
                                              int errorCode) {

                                    DialogManager.getInstance()
                                            .dismissLoading();
                                    ToastUtil.showMessage(error);
                                }
                            });

                } else if (msg.what == -1) {
                    // Failure text comes from msg.obj, so the sender must attach it for what -1.
                    DialogManager.getInstance().dismissLoading();
                    ToastUtil.showMessage(msg.obj.toString());
                }
            }
        };
    }
}
