/*
 * Runs a login screen that accepts either a phone number with a password or a third-party sign-in,
 * and hands the signed-in user to the next screen. Two text watchers keep the login button enabled
 * only while both fields pass validation. onLoginClick adds the selected country's code to the
 * number before calling UserManager.login. When isChinese() is true, initView sets up WeChat and
 * QQ, and QQ results arrive through a Handler; otherwise it sets up Facebook and Google, whose
 * results come back through onActivityResult. Each third-party path first calls
 * checkIsOpenIdBindMobile and then opens IntlCheckMobileActivity or logs in directly, and every
 * successful login ends in onLoginSuccess.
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
import android.view.KeyEvent;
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
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.callback.WeChatLauncher;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.component.usermanager.net.callback.LoginCallback;
import com.calrovia.component.usermanager.net.bean.LoginMsg;
import com.calrovia.component.usermanager.protocol.LoginResponse;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.AppSessionHelper;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.LSConstant;
import gz.calrovia.weidong.logic.AppServiceLocator;
import gz.calrovia.weidong.logic.syncdata.manager.SyncDataObserver;
import gz.calrovia.weidong.logic.user.database.module.AppConfigProperties;
import gz.calrovia.weidong.logic.user.manager.AppConfigCallback;
import gz.calrovia.weidong.logic.user.manager.OpenIdBindListener;
import gz.calrovia.weidong.logic.user.manager.WechatObserver;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import com.calrovia.common.AppLogger;
import gz.calrovia.weidong.ui.activity.login.UserKickOffDialog;
import gz.calrovia.weidong.ui.activity.login.ForgotKeyActivity;
import gz.calrovia.weidong.ui.activity.login.RegisterUserInfoActivity;
import gz.calrovia.weidong.ui.activity.login.intl.selectcountry.CountryBean;
import gz.calrovia.weidong.ui.activity.login.intl.selectcountry.CountryUtils;
import gz.calrovia.weidong.ui.activity.login.intl.selectcountry.SelectCountryActivity;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.ui.view.ClearEditText;
import gz.calrovia.weidong.ui.view.PasswordEditText;
import gz.calrovia.weidong.utils.DialogManager;
import gz.calrovia.weidong.utils.NetworkUtil;
import gz.calrovia.weidong.utils.QQUtil;
import gz.calrovia.weidong.utils.ValidationUtils;
import gz.calrovia.weidong.utils.ToastUtil;

import java.util.Arrays;
import java.util.Calendar;

/**
 * Receives clicks for the country row and the QQ button through onClick. It is also registered as
 * a WechatObserver from onCreate until onDestroy. The sync-data and app-config callbacks here are
 * empty or only log.
 */
public class IntlLoginAndRegisterActivity extends BaseActivity implements View.OnClickListener,
        SyncDataObserver, AppConfigCallback, WechatObserver {
    /**
     * Intent extra key read by initView; when the extra is true, the screen opens with a
     * UserKickOffDialog.
     */
    private static String EXTRA_KICK = "extra_kick";
    /**
     * The QQ token fields are static, so they outlive this activity instance. The QQ handler fills
     * them from PreferenceStore, and qqAccountLogin and IntlCheckMobileActivity read them.
     */
    private static String qqAccessToken;
    private static String qqExpiresIn;
    private static String qqOpenId;
    /**
     * Absolute time in epoch milliseconds, computed in the handler as the current time plus
     * qqExpiresIn seconds.
     */
    private static long qqExpireTime;
    private Context context;
    /**
     * 登录按钮
     */
    private TextView loginButton;
    private ClearEditText phoneEdit;
    private PasswordEditText passwordEdit;
    /**
     * 是否满足手机号条件
     */
    private boolean phoneValid = false;
    /**
     * 是否满足密码条件
     */
    private boolean passwordValid = false;
    /**
     * Created only by initWeChatHandler, so it is non-null only on the isChinese() branch.
     * QQUtil.login reports back through it with message what 0 or -1.
     */
    private Handler handler;
    private LinearLayout wechatLoginLayout;
    private TextView wechatLoginText;
    private TextView qqLoginText;
    private View emptyView;
    private IWXAPI wxApi;
    /**
     * Loaded in initWeChatLogin and replaced with a default instance when the user manager returns
     * null, so isQQsport() can always be called on it.
     */
    private AppConfigProperties appConfig;
    /**
     * Non-null only after initFacebookAndGoogle has run; onActivityResult relies on this to decide
     * whether to forward results to Facebook.
     */
    private CallbackManager callbackManager;
    private TextView facebookLoginText;
    private TextView googleLoginText;
    /**
     * Built lazily on the first Google click and reused afterwards. enableAutoManage ties its
     * connection to this activity's lifecycle.
     */
    private GoogleApiClient googleApiClient;
    private TextView countryText;
    /**
     * Starts from CountryUtils, is replaced by the result from SelectCountryActivity, and is put
     * in front of the phone number at login. It is written back to CountryUtils only after a
     * successful login.
     */
    private CountryBean selectedCountry;

    /**
     * Recomputes phoneValid from the trimmed text on every change, then sets the button from both
     * flags. The button is enabled only when both watchers last reported a valid value.
     */
    TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            phoneValid = ValidationUtils.isValidPhone(s.toString().trim());
            loginButton.setEnabled(phoneValid && passwordValid);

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
            // The password is checked without trimming, so leading or trailing spaces count toward
            // its validity.
            passwordValid = ValidationUtils.isValidPassword(s.toString());
            loginButton.setEnabled(phoneValid && passwordValid);

        }

        @Override
        public void afterTextChanged(Editable s) {
            loginButton.requestFocus();
        }
    };
    /**
     * Set when WeChat login is clicked; onStart reads it to dismiss the loading dialog when the
     * user returns to this screen.
     */
    private boolean wechatLoginPending = false;
    /**
     * Set by the QQ click and cleared in the fall-through branch of onActivityResult.
     */
    private boolean qqLoginPending = false;
    /**
     * Cleared whenever a result is forwarded to callbackManager.
     */
    private boolean facebookLoginPending = false;

    public static Intent createIntent(Context context) {
        // Same as createIntent(context, false), so no kick-off dialog is shown.
        return createIntent(context, false);
    }

    public static Intent createIntent(Context context, boolean kick) {
        Intent intent = new Intent(context, IntlLoginAndRegisterActivity.class);
        intent.putExtra(EXTRA_KICK, kick);
        // FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a Context that is not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void setPageId() {

    }

    @Override
    protected void initHeader() {
        setHeader_Title(getString(R.string.login));
        setTitleLineVisibility(View.GONE);
    }

    @Override
    public void setCenterView(int layoutResId) {
        super.setCenterView(layoutResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up every view with
        // findViewById.
        setCenterView(R.layout.activity_login);

        context = this;
        initView();
        //监听微信登陆回调
        AppServiceLocator.getInstance().getUserManager().addWechatObserver(this);

    }

    /**
     * Wires up the fields and the two watchers, pre-fills the last account phone number, and then
     * chooses which third-party login options to show. The button starts disabled and is only
     * enabled again by the watchers.
     */
    public void initView() {
        wechatLoginLayout = (LinearLayout) findViewById(R.id.ll_wechat_login);
        emptyView = findViewById(R.id.viewEmpty);
        findViewById(R.id.ll_country).setVisibility(View.VISIBLE);

        loginButton = (TextView) findViewById(R.id.al_user_login_tv);
        phoneEdit = (ClearEditText) findViewById(R.id.al_phone_Cet);
        // Caps typed input at the PHONE_SIZE_INTL integer resource. The country code is not typed
        // here; it is added when the login is sent.
        phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getResources().getInteger(R.integer.PHONE_SIZE_INTL))});
        passwordEdit = (PasswordEditText) findViewById(R.id.al_key_Cet);
        passwordEdit.setMonospace(false);
        phoneEdit.setInNetWorkState(true);
        loginButton.setEnabled(false);
        phoneEdit.addTextChangedListener(phoneWatcher);
        phoneEdit.setShowValid(false);

        LoginMsg msg = UserManager.getInstance().getLoginMsg();
        // Pre-fills the phone field only when the last login was an account login (isLSAccount).
        // Setting the text fires phoneWatcher, and the cursor is then moved to the end.
        if (null != msg && msg.isLSAccount()) {
            String phone = CountryUtils.formatPhoneNumber(msg.getLoginName());
            phoneEdit.setText(phone);
            phoneEdit.setSelection(phoneEdit.getText().toString().length());

        } else {
            Log.e(TAG, " msg is null");
        }
        passwordEdit.addTextChangedListener(passwordWatcher);
        // Pressing the keyboard action on the phone field moves focus to the password field.
        // Returning false lets the default action handling run as well.
        phoneEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                phoneEdit.clearFocus();
                passwordEdit.requestFocus();
                return false;
            }
        });

        // Pressing the keyboard action on the password field submits through the login button.
        // Returning true consumes the action.
        passwordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Log.e(TAG, " onEditorAciton,id=" + v.getId());
                loginButton.performClick();
                return true;
            }
        });
        // 从别的页面跳转到登录页的,需要弹出提示框.
        if (getIntent().getBooleanExtra(EXTRA_KICK, false)) {
            UserKickOffDialog dialog = UserKickOffDialog.newInstance();
            dialog.show(getSupportFragmentManager(), "");
        }

        countryText = (TextView) findViewById(R.id.tv_country);
        selectedCountry = CountryUtils.getSelectedCountry();
        // Shows the country through CountryBean.toString(); onActivityResult updates this same
        // text after a new selection.
        countryText.setText(selectedCountry.toString());
        findViewById(R.id.ll_country).setOnClickListener(this);
        facebookLoginText = (TextView) findViewById(R.id.tv_facebook_login);
        googleLoginText = (TextView) findViewById(R.id.tv_google_login);

        // The QQ handler has to exist before the QQ button can be clicked, because it is passed to
        // QQUtil. In the other edition handler and qqLoginText stay null and only Facebook
        // and Google are set up.
        if (CalroviaApplication.isChinese()) {
            //国内打开微信登陆
            initWeChatHandler();
            findViewById(R.id.ll_wechat_login).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_google_login).setVisibility(View.GONE);
            qqLoginText = (TextView) findViewById(R.id.tvQQLogin);
            qqLoginText.setOnClickListener(this);

            wechatLoginText = (TextView) findViewById(R.id.tv_wechat_login);
            // Must run after qqLoginText and wechatLoginText are assigned, because initWeChatLogin
            // sets their visibility.
            initWeChatLogin();
        } else {
            //国外关闭微信登陆
            findViewById(R.id.ll_wechat_login).setVisibility(View.GONE);
            findViewById(R.id.ll_google_login).setVisibility(View.VISIBLE);
            // Uses facebookLoginText and googleLoginText, which were looked up above.
            initFacebookAndGoogle();
        }
    }

    public void onForgotKeyClick(View view) {
        startActivity(ForgotKeyActivity.newIntent(this));
    }

    /**
     * Checks both fields again with validateLogin and stops with a toast if they fail. Otherwise
     * it shows a loading dialog that is dismissed by onFailed or by onLoginSuccess.
     */
    public void onLoginClick(View v) {
        addEventReport("loginClick");
        loginButton.requestFocus();

        final String number = phoneEdit.getText().toString();
        String pwd = passwordEdit.getText().toString();
        ValidationUtils.ValidationResult result = ValidationUtils.validateLogin(number, pwd);
        if (!result.valid) {
            ToastUtil.showToast(context, result.getMessage());
            return;
        }
        DialogManager.getInstance().showLoading(IntlLoginAndRegisterActivity.this);
        Log.i(TAG, "onLoginClick: 1");
        // The server receives the number with the country code added by addCountryCode, not the
        // raw text in the field.
        UserManager.getInstance().login(CountryUtils.addCountryCode(selectedCountry, number), pwd, new LoginCallback() {
            @Override
            public void onSuccess(LoginResponse response) {
                Log.e(TAG, "登录请求成功");
                onLoginSuccess();
            }

            @Override
            public void onFailed(int code, String msg) {
                DialogManager.getInstance().dismiss();
                // An empty failure message is replaced with the network_link_failed string, so the
                // toast always has text.
                if (TextUtils.isEmpty(msg)) {
                    msg = getStringById(R.string.network_link_failed);
                }
                Log.d(TAG, "onFailed: msg=" + msg + "code=" + code);
                ToastUtil.showErrorToast(context, msg);
            }

            @Override
            public void onLoading(boolean loading) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_country:
                // Request code 103 is the one onActivityResult matches for a country selection.
                startActivityForResult(SelectCountryActivity.newIntent(this), 103);
                break;
            case R.id.tvQQLogin:
                qqLoginPending = true;
                addEventReport("login_qq_sign_click");
                if (NetworkUtil.isNetworkAvailable()) {
                    DialogManager.getInstance().showLoading(context, getString(R.string.qq_login_loading_text), false);
                    // The handler passed here exists because the QQ button is only wired on the
                    // same branch that calls initWeChatHandler. Messages the handler receives
                    // carry the rest of the QQ flow.
                    QQUtil.getInstance().login((Activity) context, handler);
                } else {
                    // Without a network, only a toast is shown; qqLoginPending has already been
                    // set.
                    ToastUtil.showGlobalToast(getResources().getString(R.string.network_error));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //移除微信观察者
        AppServiceLocator.getInstance().getUserManager().removeWechatObserver(this);
    }

    @Override
    public void onSyncDataChanged() {

    }

    @Override
    public void onAppConfigError(String error, int errorCode) {

    }

    @Override
    public void onAppConfigLoaded(AppConfigProperties wechatProperties) {
        // Only logs the loaded config; nothing on this screen changes.
        Log.d("jdoe", "onGetSuccess: wechatProperties=" + wechatProperties);

    }

    /**
     * 初始化facebook和google登录
     */
    private void initFacebookAndGoogle() {
        //Facebook sdk初始化
        FacebookSdk.sdkInitialize(getApplicationContext());
        // The Facebook callback is registered once per creation of this activity. It receives
        // results only when onActivityResult passes them to callbackManager.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // A loading dialog covers the bind check that uses the Facebook access token.
                DialogManager.getInstance().showLoading(IntlLoginAndRegisterActivity.this.context);
                AppLogger.log("Facebook login - onSuccess");
                final String loginToken = loginResult.getAccessToken().getToken();
                //先调用服务器接口验证该facebook是否已经绑定过手机号
                AppServiceLocator.getInstance().getUserManager().checkIsOpenIdBindMobile(loginToken, 4, new OpenIdBindListener() {
                    @Override
                    public void onResult(int judgeState) {
                        DialogManager.getInstance().dismiss();
                        // States 1 and 2 both open IntlCheckMobileActivity with the number 4 and
                        // the token. State 3 logs in directly. Any other value only leaves the
                        // dialog dismissed.
                        switch (judgeState) {
                            case 1:
                                startActivity(IntlCheckMobileActivity.createIntent(context, 4, loginToken));
                                break;

                            case 2:
                                startActivity(IntlCheckMobileActivity.createIntent(context, 4, loginToken));
                                break;

                            case 3:
                                // A second loading dialog covers the direct login, because the
                                // bind-check dialog was dismissed just above.
                                DialogManager.getInstance().showLoading(context, getString(R.string.qq_login_ing_text), false);

                                UserManager.getInstance().facebookLogin("FACEBOOK_APP_ID", loginToken, new LoginCallback() {
                                    @Override
                                    public void onSuccess(LoginResponse response) {
                                        AppLogger.log("facebookLogin onSuccess ");
                                        onLoginSuccess();
                                    }

                                    @Override
                                    public void onFailed(int code, String msg) {
                                        DialogManager.getInstance().dismiss();
                                        // Re-enables the Facebook button so the user can try again
                                        // after a failed login.
                                        facebookLoginText.setEnabled(true);
                                        ToastUtil.showToast(context, msg);
                                    }

                                    @Override
                                    public void onLoading(boolean loading) {
                                        DialogManager.getInstance().dismiss();
                                    }
                                });
                                break;

                            default:
                                break;
                        }
                    }

                    @Override
                    public void onFailed(String msg, int code) {
                        DialogManager.getInstance().dismiss();
                        ToastUtil.showGlobalToast(msg);
                    }
                });

            }

            @Override
            public void onCancel() {
                // Cancel and error only log. No dialog is open at this point, because the loading
                // dialog is shown only in onSuccess.
                Log.e("LoginAndRegister", "Facebook login - onCancel");
            }

            @Override
            public void onError(FacebookException exception) {
                Log.e("LoginAndRegister", "Facebook login - onError");
            }
        });
        facebookLoginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks only for the public_profile read permission; the result comes back through
                // onActivityResult.
                LoginManager.getInstance().logInWithReadPermissions(IntlLoginAndRegisterActivity.this, Arrays.asList("public_profile"));
            }
        });

        // Each click builds sign-in options that ask for an ID token for the
        // google_service_clientid string and for the email address. handleGoogleSignIn sends that
        // ID token to the server.
        googleLoginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Google登录
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(getStringById(R.string.google_service_clientid))
                        .requestEmail()
                        .build();
                // The client is built only on the first click, so options built on later clicks
                // are not used.
                if (googleApiClient == null) {
                    googleApiClient = new GoogleApiClient.Builder(context)
                            .enableAutoManage(IntlLoginAndRegisterActivity.this, new GoogleApiClient.OnConnectionFailedListener() {
                                @Override
                                public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                                    Log.e("loginAndRegister", "onConnectionFailed");
                                    // A connection failure disables the Google button; only a
                                    // failed googleLogin call enables it again.
                                    googleLoginText.setEnabled(false);
                                }
                            })
                            .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                            .build();
                }
                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
                if (signInIntent != null) {
                    // Request code 102 is the one onActivityResult matches for Google.
                    startActivityForResult(signInIntent, 102);
                }
            }
        });
    }

    /**
     * Dispatches results as follows: 102 goes to Google whatever the result code; 103 is handled
     * only with RESULT_OK; anything else goes to Facebook. For example, a cancelled country
     * selection (103 with RESULT_CANCELED) falls into the last branch and is passed to
     * callbackManager.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 102) {
            // A Google result with no data is dropped before the sign-in result is parsed.
            if (data == null) {
                return;
            }
            //Google返回结果
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleGoogleSignIn(result);
        } else if (requestCode == 103 && resultCode == RESULT_OK) {
            if (data != null) {
                //国家选择
                selectedCountry = (CountryBean) data.getSerializableExtra("select_country");
                // A missing or null select_country extra keeps the previously selected country.
                if (selectedCountry != null) {
                    countryText.setText(selectedCountry.toString());
                }
            }
        } else {
            //Facebook登录
            if (callbackManager != null) {
                facebookLoginPending = false;
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }

            //QQ登录
            if (qqLoginPending) {
                qqLoginPending = false;
            }
        }
    }

    /**
     * 处理谷歌登录返回结果
     */
    private void handleGoogleSignIn(GoogleSignInResult result) {
        // Only a successful sign-in continues. A failure is only logged and shows no dialog or
        // toast.
        if (result.isSuccess()) {
            DialogManager.getInstance().showLoading(context);
            GoogleSignInAccount acct = result.getSignInAccount();
            // The client ID string is reused as the first argument to googleLogin, together with
            // the account's ID token.
            final String source = getStringById(R.string.google_service_clientid);//oauth client ID
            final String loginToken = acct.getIdToken();
            AppServiceLocator.getInstance().getUserManager().checkIsOpenIdBindMobile(loginToken, 3, new OpenIdBindListener() {
                @Override
                public void onResult(int notice) {
                    DialogManager.getInstance().dismiss();
                    // Branches the same way as the Facebook flow, but with the number 3: states 1
                    // and 2 open IntlCheckMobileActivity, state 3 logs in directly, and other
                    // values do nothing.
                    switch (notice) {
                        case 1:
                            startActivity(IntlCheckMobileActivity.createIntent(context, 3, loginToken));
                            break;

                        case 2:
                            startActivity(IntlCheckMobileActivity.createIntent(context, 3, loginToken));
                            break;

                        case 3:
                            DialogManager.getInstance().showLoading(context, getString(R.string.qq_login_ing_text), false);
                            UserManager.getInstance().googleLogin(source, loginToken, new LoginCallback() {
                                @Override
                                public void onSuccess(LoginResponse response) {
                                    AppLogger.log("google onSuccess ");
                                    onLoginSuccess();
                                }

                                @Override
                                public void onFailed(int code, String msg) {
                                    DialogManager.getInstance().dismiss();
                                    // Re-enables the Google button, undoing a disable caused by a
                                    // connection failure.
                                    googleLoginText.setEnabled(true);
                                    ToastUtil.showToast(context, msg);
                                }

                                @Override
                                public void onLoading(boolean loading) {
                                    DialogManager.getInstance().dismiss();
                                }
                            });
                            break;

                        default:
                            break;
                    }
                }

                @Override
                public void onFailed(String msg, int code) {
                    DialogManager.getInstance().dismiss();
                    ToastUtil.showGlobalToast(msg);
                }
            });
        } else {
            //登录失败
            Log.e("LoginAndRegister", "Login Fail");
        }
    }

    /**
     * Every login path ends here. If syncFromServer has started but no login user is found, the
     * method returns with the dialog dismissed and the screen stays open.
     */
    private void onLoginSuccess() {
        DialogManager.getInstance().dismiss();
        UserManager.getInstance().syncFromServer(null);
        User loginUser = UserManager.getInstance().getLoginUser();
        if (null == loginUser) {
            return;
        }
        // Device management, the login-state check and the config request start only once a login
        // user exists.
        BleDeviceManager.getInstance().startDeviceManager();
        AppSessionHelper.checkLoginState();
        AppServiceLocator.getInstance().getUserManager().reqConfigInfo(null);
        // The country is saved only on success, so a failed attempt with another country leaves
        // the stored choice unchanged.
        CountryUtils.setSelectedCountry(selectedCountry);
        // 新用户先收集用户信息，旧用户进入首页
        if (loginUser.isNewUser()) {
            // A new user goes to RegisterUserInfoActivity with the login user fetched again;
            // anyone else goes to MainActivityNew. This activity is not finished here.
            startActivity(RegisterUserInfoActivity.createIntent(context, UserManager.getInstance().getLoginUser()));// 收集用户信息
        } else {
            startActivity(MainActivityNew.createIntent(context, false));
        }

        // 登录成功后，需要执行的一些操作
        CalroviaApplication.getInstance().initAfterLogin();
        //查看当前是否有正在执行的运动计划
        AppServiceLocator.getInstance().getExerciseProgramManager().syncCurrentExerciseProgramRecordForService(null);
        // 进行其他初始化操作
        AppServiceLocator.getInstance().getBloodPressureManager().init();
        AppServiceLocator.getInstance().getBloodSugarManager().init();
    }

    /**
     * 初始化微信登录
     */
    public void initWeChatLogin() {

        // initWeChatLogin decides visibility in layers: install checks first, then the isQQsport
        // config flag, which can hide the QQ button again.
        appConfig = AppServiceLocator.getInstance().getUserManager().getAppConfigProperties();
        //微信登录初始化
        wxApi = WeChatLauncher.getWxApi(context);
        if (appConfig == null) {
            appConfig = new AppConfigProperties();
        }
        // The whole WeChat/QQ row is made INVISIBLE, which keeps its space, only when neither QQ
        // nor WeChat is installed.
        if (!QQUtil.getInstance().isQQInstalled() && !wxApi.isWXAppInstalled()) {
            wechatLoginLayout.setVisibility(View.INVISIBLE);
        } else {
            wechatLoginLayout.setVisibility(View.VISIBLE);
        }
        //QQ登录
        if (QQUtil.getInstance().isQQInstalled()) {
            qqLoginText.setVisibility(View.VISIBLE);
        } else {
            // When the QQ button is hidden, emptyView is hidden along with it.
            emptyView.setVisibility(View.GONE);
            qqLoginText.setVisibility(View.GONE);
        }
        //微信登录
        wechatLoginText.setVisibility(View.VISIBLE);

        //根据配置显示QQ登录
        if (appConfig.isQQsport()) {
            // For example, if QQ is installed but isQQsport() is false, the block above shows the
            // QQ button and this block hides it again. The button stays visible only when both
            // conditions hold.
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
     * 微信登录
     */
    public void onWeChatLoginClick(View view) {
        // Lets onStart dismiss the loading dialog when the user returns from the WeChat app.
        wechatLoginPending = true;
        Log.i(TAG, "onLoginClick: 3");
        UserManager.getInstance().loginWeChat(new LoginCallback() {
            @Override
            public void onSuccess(LoginResponse response) {
                onLoginSuccess();
            }

            @Override
            public void onFailed(int code, String msg) {
                ToastUtil.showToast(context, msg);
                Log.i(TAG, "onFailed: code = " + code + " msg = " + msg);
                DialogManager.getInstance().dismiss();
            }

            @Override
            public void onLoading(boolean loading) {
                // This callback opens and closes the loading dialog itself, based on the loading
                // flag.
                if (loading) {
                    DialogManager.getInstance().showLoading(IntlLoginAndRegisterActivity.this.context);
                } else {
                    DialogManager.getInstance().dismiss();
                }
            }
        });
    }

    /**
     * Uses the static QQ fields set by the handler. On success it saves them back to
     * PreferenceStore before onLoginSuccess runs.
     */
    public void qqAccountLogin() {
        DialogManager.getInstance().showLoading(context, getString(R.string.qq_login_ing_text), false);

        UserManager.getInstance().qqAccountLogin(qqOpenId, qqAccessToken, qqExpireTime, new LoginCallback() {
            @Override
            public void onSuccess(LoginResponse response) {
                PreferenceStore.saveString(context, LSConstant.getQqAccessTokenKey(), qqAccessToken);
                PreferenceStore.saveString(context, LSConstant.getQqExpiresInKey(), qqExpiresIn);
                PreferenceStore.saveString(context, LSConstant.getQqOpenIdKey(), qqOpenId);
                onLoginSuccess();
            }

            @Override
            public void onFailed(int code, String msg) {
                ToastUtil.showToast(context, msg);
                Log.i(TAG, "onFailed: code = " + code + " msg = " + msg);
                DialogManager.getInstance().dismiss();
            }

            @Override
            public void onLoading(boolean loading) {
                DialogManager.getInstance().dismiss();
            }
        });
    }


    /**
     * Builds the Handler that is passed to QQUtil.login. Because the no-argument Handler
     * constructor is used during onCreate, its messages run on the main thread.
     */
    public void initWeChatHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    // On message 0, the token, expires-in value and openId are read from
                    // PreferenceStore rather than from the message.
                    qqAccessToken = PreferenceStore.getString(context, LSConstant.getQqAccessTokenKey());
                    qqExpiresIn = PreferenceStore.getString(context, LSConstant.getQqExpiresInKey());
                    qqOpenId = PreferenceStore.getString(context, LSConstant.getQqOpenIdKey());
                    Calendar calendar = Calendar.getInstance();
                    long timeStamp = System.currentTimeMillis();
                    calendar.setTimeInMillis(timeStamp);
                    // expires-in is taken as seconds from now. For example, "3600" gives
                    // qqExpireTime equal to the current time plus 3,600,000 ms.
                    calendar.add(java.util.Calendar.SECOND, Integer.parseInt(qqExpiresIn));
                    qqExpireTime = calendar.getTimeInMillis();
                    PreferenceStore.saveLong(context, LSConstant.getQqExpireTimeKey(), qqExpireTime);
                    // The expiry is stored both in preferences and in the CalroviaApplication
                    // static field.
                    CalroviaApplication.qqExpireTime = qqExpireTime;

                    //先调用服务器接口验证该QQ是否已经绑定过手机号
                    AppServiceLocator.getInstance().getUserManager().checkIsOpenIdBindMobile(qqOpenId, 2, new OpenIdBindListener() {
                        @Override
                        public void onResult(int judgeState) {
                            DialogManager.getInstance().dismiss();
                            // Here the bind check uses the openId, not the token. States 1 and 2
                            // pass all the QQ values to IntlCheckMobileActivity, and state 3 logs
                            // in through qqAccountLogin.
                            switch (judgeState) {
                                case 1:
                                    startActivity(IntlCheckMobileActivity.createIntent(context, 2, qqOpenId, qqAccessToken, qqExpireTime));
                                    break;

                                case 2:
                                    startActivity(IntlCheckMobileActivity.createIntent(context, 2, qqOpenId, qqAccessToken, qqExpireTime));
                                    break;

                                case 3:
                                    qqAccountLogin();
                                    break;

                                default:
                                    break;
                            }
                        }

                        @Override
                        public void onFailed(String msg, int code) {
                            DialogManager.getInstance().dismiss();
                            ToastUtil.showGlobalToast(msg);
                        }
                    });
                } else if (msg.what == -1) {
                    // On message -1, the dialog is closed and the error text from msg.obj is
                    // shown.
                    DialogManager.getInstance().dismiss();
                    ToastUtil.showGlobalToast(msg.obj.toString());
                }
            }
        };
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Returning to this screen with a WeChat login pending closes any loading dialog left open
        // by loginWeChat.
        if (wechatLoginPending) {
            DialogManager.getInstance().dismiss();
        }
    }
}
