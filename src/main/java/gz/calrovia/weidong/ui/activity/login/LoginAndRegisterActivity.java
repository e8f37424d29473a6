/*
 * Runs the login screen, which offers phone-and-password login, WeChat login and QQ login, and
 * sends the user to profile setup or the main screen once logged in. Two text watchers keep
 * phoneValid and passwordValid current, and the login button is enabled only when both are true;
 * the phone watcher also asks the server whether the number is registered. QQ login is two steps:
 * QQUtil.login reports back through the Handler, whose message handling fills the static token
 * fields. qqLogin then reads those fields. All three login paths finish in onLoginSuccess. The
 * WeChat observer added in onCreate is removed in onDestroy.
 */
package gz.calrovia.weidong.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.component.usermanager.net.bean.LoginMsg;
import com.calrovia.component.usermanager.net.callback.LoginCallback;
import com.calrovia.component.usermanager.net.callback.MobileAvailableCallback;
import com.calrovia.component.usermanager.protocol.LoginResponse;
import com.calrovia.component.usermanager.callback.WeChatLauncher;
import com.calrovia.utils.PreferenceUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.AppSessionHelper;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.LSConstant;
import gz.calrovia.weidong.logic.AppLogic;
import gz.calrovia.weidong.logic.step.manager.StepGradeManager;
import gz.calrovia.weidong.logic.syncdata.manager.SyncListener;
import gz.calrovia.weidong.logic.user.database.module.AppConfigProperties;
import gz.calrovia.weidong.logic.user.manager.AppConfigListener;
import gz.calrovia.weidong.logic.user.manager.OpenIdBindListener;
import gz.calrovia.weidong.logic.user.manager.UserInfoListener;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.ui.view.ClearEditText;
import gz.calrovia.weidong.ui.view.PasswordEditText;
import gz.calrovia.weidong.utils.LoadingDialog;
import gz.calrovia.weidong.utils.NetworkUtils;
import gz.calrovia.weidong.utils.QQUtil;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.ValidationUtils;

import java.util.Calendar;

/**
 * 登录/注册
 */
public class LoginAndRegisterActivity extends BaseActivity implements View.OnClickListener, SyncListener, UserInfoListener, AppConfigListener {

    /**
     * Extra key for a boolean that initViews reads; when it is true, the UserKickOffDialog is
     * shown over the login form.
     */
    private static String kickExtraKey = "extra_kick";

    /**
     * Same as the two-argument form with kick set to false, so no kick-off dialog is shown.
     */
    public static Intent createIntent(Context context) {
        return createIntent(context, false);
    }

    public static Intent createIntent(Context context, boolean kick) {
        Intent intent = new Intent(context, LoginAndRegisterActivity.class);
        intent.putExtra(kickExtraKey, kick);
        // FLAG_ACTIVITY_NEW_TASK allows this intent to be started from a Context that is not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void initHeader() {
        setHeader_Title(getString(R.string.login));
        setTitleLineVisibility(View.GONE);
    }

    @Override
    public void setCenterView(int resourceID) {
        super.setCenterView(resourceID);

    }

    private TextView loginButton;
    private ClearEditText phoneEditText;
    private PasswordEditText passwordEditText;
    private Context context;
    //是否微信登录中
    private boolean wechatLoginPending = false;

    /**
     * Set by refreshThirdPartyButtons and never left null there; isQQsport on it decides whether
     * the QQ button can appear at all.
     */
    private AppConfigProperties appConfigProperties;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_login);
        context = this;
        // Must run before initViews, because initViews ends in refreshThirdPartyButtons, which
        // calls wxApi.isWXAppInstalled and would hit a null field otherwise.
        wxApi = WeChatLauncher.getWxApi(context);
        initViews();
        initHandler();
        AppLogic.getInstance().getUserManager().addWechatObserver(this);
    }

    private LinearLayout wechatLayout;
    private TextView qqLoginView;
    private TextView wechatLoginView;
    private TextView wechatLoginButton;
    private View emptyView;
    private IWXAPI wxApi;

    public void initViews() {
        wechatLayout = (LinearLayout) findViewById(R.id.wechat_ll);
        qqLoginView = (TextView) findViewById(R.id.tvQQLogin);
        qqLoginView.setOnClickListener(this);
        wechatLoginButton = (TextView) findViewById(R.id.tv_wechat_login);
        emptyView = findViewById(R.id.viewEmpty);
        loginButton = (TextView) findViewById(R.id.al_user_login_tv);
        wechatLoginView = (TextView) findViewById(R.id.tv_wechat_login);
        phoneEditText = (ClearEditText) findViewById(R.id.al_phone_Cet);
        passwordEditText = (PasswordEditText) findViewById(R.id.al_key_Cet);
        phoneEditText.setInNetWorkState(true);
        // Starts disabled; only the two text watchers turn it on, once both phoneValid and
        // passwordValid are true.
        loginButton.setEnabled(false);
        phoneEditText.addTextChangedListener(phoneWatcher);
        phoneEditText.setRightChangeListener(new ClearEditText.RightIconListener() {
            @Override
            public void onRightIconChanged() {
                // phoneLength is updated by phoneWatcher, so any length other than 11 shows the
                // wrong icon; for example, 10 typed digits show icon_wrong.
                if (phoneLength != maxPhoneLength) {
                    phoneEditText.setCurrenrRight(getResources().getDrawable(R.mipmap.icon_wrong));
                }
            }
        });
        // Prefills the phone field with the last login name only for an LS account; the cursor is
        // then put at the end of the text.
        LoginMsg loginMsg = UserManager.getInstance().getLoginMsg();
        if (loginMsg != null && loginMsg.isLSAccount()) {
            phoneEditText.setText(loginMsg.getLoginName() + "");
            phoneEditText.setSelection(phoneEditText.getText().toString().length());
        }
        else {
            Log.e(TAG, " msg is null");
        }
        passwordEditText.addTextChangedListener(passwordWatcher);
        phoneEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                phoneEditText.clearFocus();
                passwordEditText.requestFocus();
                // Returning false leaves the editor action unconsumed, so the default IME handling
                // still runs after focus moves to the password field.
                return false;
            }
        });
        passwordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Log.e(TAG, " onEditorAciton,id=" + v.getId());
                // The IME action on the password field acts as a tap on the login button, and
                // returning true consumes the action.
                loginButton.performClick();
                return true;
            }
        });
        boolean kick = getIntent().getBooleanExtra(kickExtraKey, false);
        if (kick) {
            UserKickOffDialog.newInstance().show(getSupportFragmentManager(), "");
        }

        refreshThirdPartyButtons();
    }

    /**
     * Works out which third-party buttons to show from installed apps and server config; it runs
     * at startup and again from onUserInfoUpdated. Later checks override earlier ones. If neither
     * QQ nor WeChat is installed, the whole row is INVISIBLE, and emptyView is hidden if either
     * app is missing. For example, with QQ installed but isQQsport false, the QQ button ends up
     * GONE.
     */
    public void refreshThirdPartyButtons() {
        appConfigProperties = AppLogic.getInstance().getUserManager().getAppConfigProperties();
        if (appConfigProperties == null) {
            // A default object stands in when the user manager has no config yet, so the isQQsport
            // check below has something to read.
            appConfigProperties = new AppConfigProperties();
        }
        if (!QQUtil.getInstance().isQQInstalled() && !wxApi.isWXAppInstalled()) {
            wechatLayout.setVisibility(View.INVISIBLE);
        }
        else {
            wechatLayout.setVisibility(View.VISIBLE);
        }
        if (!QQUtil.getInstance().isQQInstalled()) {
            emptyView.setVisibility(View.GONE);
            qqLoginView.setVisibility(View.GONE);
        }
        else {
            qqLoginView.setVisibility(View.VISIBLE);
        }
        if (!wxApi.isWXAppInstalled()) {
            emptyView.setVisibility(View.GONE);
            wechatLoginButton.setVisibility(View.GONE);
        }
        else {
            wechatLoginButton.setVisibility(View.VISIBLE);
        }
        // The config gate is checked last, so QQ only shows when the config allows it and QQ is
        // installed.
        if (appConfigProperties.isQQsport()) {
            if (QQUtil.getInstance().isQQInstalled()) {
                qqLoginView.setVisibility(View.VISIBLE);
            }
            else {
                emptyView.setVisibility(View.GONE);
                qqLoginView.setVisibility(View.GONE);
            }
        }
        else {
            emptyView.setVisibility(View.GONE);
            qqLoginView.setVisibility(View.GONE);
        }

    }

    private int phoneLength = 0;
    private boolean phoneValid = false;
    private boolean passwordValid = false;

    /**
     * Phone length that keeps the clear icon, compared against phoneLength in the right-icon
     * listener.
     */
    private final int maxPhoneLength = 11;
    /**
     * The most recent trimmed phone text; async availability replies compare against it to ignore
     * results for numbers the user has since edited.
     */
    private String lastPhone = "";

    TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            // Runs on every keystroke: it recomputes validity, updates the button, and only sends
            // the availability request when the number passes isValidPhone.
            phoneLength = charSequence.length();
            phoneValid = ValidationUtils.isValidPhone(charSequence.toString().trim());
            loginButton.setEnabled(phoneValid && passwordValid);
            lastPhone = charSequence.toString().trim();
            // Captures the number this request is for; by the time the reply arrives, lastPhone
            // may have moved on.
            final String requestPhone = lastPhone;
            if (phoneValid) {
                UserManager.getInstance().isMobileAvailable(charSequence.toString(), new MobileAvailableCallback() {
                    @Override
                    public void onResult(boolean isAvailable, int errorCode, String msg) {
                        Log.e(TAG, "onResult() called with: " + "isAvailable = [" + isAvailable + "], errorCode = [" + errorCode + "], msg = [" + msg + "]");
                        // isAvailable true is treated as an unregistered number: the field is
                        // marked invalid and a user_nonexistent toast shows the current text.
                        if (isAvailable) {
                            phoneEditText.markInvalid();
                            ToastUtils.show(context, getString(R.string.user_nonexistent) + "[" + phoneEditText.getText().toString() + "]");
                        }
                        else if (errorCode == 461) {
                            // Error code 461 marks the field valid, but only if the field still
                            // holds the number that was queried and it is still a valid phone.
                            // Otherwise a late reply could mark the wrong number valid.
                            if (lastPhone.equals(requestPhone) && phoneValid) {
                                phoneEditText.markValid();
                            }
                        }
                        else {
                            ToastUtils.show(context, msg);
                        }
                    }
                });
            }

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };


    TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Same gating as the phone watcher; the button needs both flags true.
            passwordValid = ValidationUtils.isValidPassword(s.toString());
            loginButton.setEnabled(phoneValid && passwordValid);
        }

        @Override
        public void afterTextChanged(Editable s) {
            loginButton.requestFocus();
        }
    };


    private Handler handler;
    /**
     * The QQ token values are static, so every instance shares them. The handler writes them and
     * qqLogin reads them.
     */
    private static long expireTime;
    private static String accessToken , expiresIn , openId;
    public void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // what 0 is the success path from QQUtil.login: the token, expiry and openid are
                // read back from preferences under the QQ keys.
                if (msg.what == 0) {
                    accessToken = PreferenceUtils.getString(context, LSConstant.getQqAccessTokenKey());
                    expiresIn = PreferenceUtils.getString(context, LSConstant.getQqExpiresInKey());
                    openId = PreferenceUtils.getString(context, LSConstant.getQqOpenIdKey());
                    //设置过期时间

                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    // expiresIn is a count of seconds added to the current time; it must parse as
                    // an int, or parseInt throws. For example, "7200" gives an expireTime two
                    // hours from now.
                    calendar.add(Calendar.SECOND, Integer.parseInt(expiresIn));
                    expireTime = calendar.getTimeInMillis();
                    // The absolute expiry is both saved to preferences and copied to
                    // CalroviaApplication.qqExpireTime.
                    PreferenceUtils.putLong(context, LSConstant.getQqExpireTimeKey(), expireTime);
                    CalroviaApplication.qqExpireTime = expireTime;
                    AppLogic.getInstance().getUserManager().checkIsOpenIdBindMobile(openId, 2, new OpenIdBindListener() {
                        @Override
                        public void onCheckResult(int code) {
                            LoadingDialog.getInstance().dismiss();
                            // Codes 1 and 2 both open CheckMobileActivity with the QQ credentials,
                            // and code 3 goes straight to qqLogin. Any other code only dismisses
                            // the loading dialog.
                            switch (code) {
                                case 1:
                                   startActivity(CheckMobileActivity.createIntent(context, openId, accessToken, expireTime));
                                    break;
                                case 2:
                                    startActivity(CheckMobileActivity.createIntent(context, openId, accessToken, expireTime));
                                    break;
                                case 3:
                                    qqLogin();
                                    break;
                            }

                        }

                        @Override
                        public void onFailed(String msg, int code) {
                            LoadingDialog.getInstance().dismiss();
                            ToastUtils.showGlobal(msg);
                        }
                    });

                }
                else if (msg.what == -1) {
                    LoadingDialog.getInstance().dismiss();
                    ToastUtils.showGlobal(msg.obj.toString());
                }
            }
        };
    }

    @Override
    protected void onStart() {
        super.onStart();
        // When the user comes back from the WeChat app, the loading dialog shown by onLoading may
        // still be open, so it is dismissed here.
        if (wechatLoginPending)
            LoadingDialog.getInstance().dismiss();
    }


    public void onForgotKeyClick(View v) {
        startActivity(ForgotKeyActivity.newIntent(this));
    }

    public void onWeChatLoginClick(View view) {
        // Set before the login call so that onStart, after the WeChat app returns, knows to clear
        // the loading dialog.
        wechatLoginPending = true;
        Log.i(TAG, "onLoginClick: 3");

        UserManager.getInstance().loginWeChat(new LoginCallback() {
            @Override
            public void onSuccess(LoginResponse result) {
                onLoginSuccess();
            }


            @Override
            public void onFailed(int errorCode, String msg) {
                ToastUtils.show(context, msg);
                Log.i(TAG, "onFailed: code = " + errorCode + " msg = " + msg);
                LoadingDialog.getInstance().dismiss();
            }

            @Override
            public void onLoading(boolean start) {
                // The login call drives the loading dialog: start shows it and stop hides it.
                if (start)
                    LoadingDialog.getInstance().show((Context) LoginAndRegisterActivity.this);
                else
                    LoadingDialog.getInstance().dismiss();
            }
        });
    }


    /**
     * Must only run after the handler has filled openId, accessToken and expireTime; it is called
     * from the handler's code 3 branch.
     */
    public void qqLogin() {
        LoadingDialog.getInstance().show(context, getString(R.string.qq_login_ing_text), false);
        UserManager.getInstance().qqAccountLogin(openId, accessToken, expireTime, new LoginCallback() {
            @Override
            public void onSuccess(LoginResponse result) {
                // After a successful QQ login, the token values are written back to preferences
                // under the same keys the handler reads.
                PreferenceUtils.putString(context, LSConstant.getQqAccessTokenKey(), accessToken);
                PreferenceUtils.putString(context, LSConstant.getQqExpiresInKey(), expiresIn);
                PreferenceUtils.putString(context, LSConstant.getQqOpenIdKey(), openId);
                onLoginSuccess();
            }


            @Override
            public void onFailed(int errorCode, String msg) {
                ToastUtils.show(context, msg);
                Log.i(TAG, "onFailed: code = " + errorCode + " msg = " + msg);
                LoadingDialog.getInstance().dismiss();
            }

            @Override
            public void onLoading(boolean start) {

                LoadingDialog.getInstance().dismiss();
            }
        });
    }

    public void onLoginClick(View view) {
        AppLogic.getInstance().getEventReportManager().addCommonEventReport(context, true, true, "loginClick", null, null, null, null);

        loginButton.requestFocus();
        String phone = phoneEditText.getText().toString();
        String password = passwordEditText.getText().toString();
        // Validates again on click as well as in the watchers, because the IME action can call
        // performClick on the button; the validator's message is shown as a toast.
        ValidationUtils.ValidationResult result = ValidationUtils.validateLogin(phone, password);
        if (!result.valid) {
            ToastUtils.show(context, result.getMessage());
            return;
        }
        LoadingDialog.getInstance().show((Context) LoginAndRegisterActivity.this);
        Log.i(TAG, "onLoginClick: 1");
        UserManager.getInstance().login(phone, password, new LoginCallback() {
            @Override
            public void onSuccess(LoginResponse result) {
                Log.e(TAG, "登录请求成功");
                onLoginSuccess();
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                LoadingDialog.getInstance().dismiss();
                // An empty server message is replaced with the generic network_link_failed text,
                // so the failure toast always has content.
                if (TextUtils.isEmpty(msg)) {
                    msg = getStringById(R.string.network_link_failed);
                }
                Log.d(TAG, "onFailed: msg=" + msg + "code=" + errorCode);
                ToastUtils.showFailure(context, msg);
            }

            @Override
            public void onLoading(boolean start) {
            }
        });
    }

    /**
     * Shared finish for phone, WeChat and QQ login. It dismisses the dialog and starts a server
     * sync, then stops early if UserManager has no logged-in user. Otherwise it runs the app-wide
     * login setup, requests config with this activity as the AppConfigListener, and opens
     * RegisterUserInfoActivity for a new user or the main screen for anyone else.
     */
    private void onLoginSuccess() {
        LoadingDialog.getInstance().dismiss();
        UserManager.getInstance().syncFromServer(null);
        Log.e(TAG, "login success callback= user=" + UserManager.getInstance().getLoginUser());
        User u = UserManager.getInstance().getLoginUser();
        if (u == null) {
            return;
        }
        AppLogic.getInstance().onLogin();
        StepGradeManager.initMobileStepSwitch();
        AppSessionHelper.checkLoginState();
        AppLogic.getInstance().getUserManager().reqConfigInfo(this);

        if (u.isNewUser()) {
            startActivity(RegisterUserInfoActivity.createIntent(context, UserManager.getInstance().getLoginUser()));
        }
        else {
            startActivity(MainActivityNew.newIntent(context, false));
        }
        // Runs after navigation has started, once a logged-in user is known to exist.
        CalroviaApplication.getInstance().initAfterLogin();
        AppLogic.getInstance().getExerciseProgramManager().syncCurrentExerciseProgramRecordForService(null);
    }

    @Override
    public void onSyncFailed(String msg, int code) {

    }

    public void onPhoneRegisterClick(View v) {
        startActivity(RegisterActivity.newIntent(this));
    }


    @Override
    public void onClick(View view) {
        // Only the QQ button is wired to this listener; other buttons use the named on...Click
        // methods.
        switch (view.getId()) {
            case R.id.tvQQLogin:
                //login_qq_sign_click
                AppLogic.getInstance().getEventReportManager().addCommonEventReport(context, true, true, "login_qq_sign_click", null, null, null, null);
                if (NetworkUtils.isNetworkAvailable()) {
                    LoadingDialog.getInstance().show(context, getString(R.string.qq_login_loading_text), false);
                    // The handler is passed along so the QQ result comes back as message 0 or -1;
                    // the loading dialog shown just before is dismissed from those branches.
                    QQUtil.getInstance().login(this, handler);
                }
                else {
                    ToastUtils.showGlobal(getResources().getString(R.string.network_error));
                }
                break;
        }
    }

    @Override
    public void onUserInfoUpdated() {
        // A user-info update can bring new config, so button visibility is worked out again.
        refreshThirdPartyButtons();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addWechatObserver in onCreate, so the user manager does not keep a reference
        // to this activity after it is destroyed.
        AppLogic.getInstance().getUserManager().removeWechatObserver(this);
    }

    @Override
    public void onAppConfigReceived(AppConfigProperties responseData) {
        Log.d("xyc", "onGetSuccess: wechatProperties=" + responseData);
    }
}
