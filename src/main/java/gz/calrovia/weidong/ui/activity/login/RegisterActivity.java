/*
 * Runs the phone sign-up screen. As the user types, watchers check the phone, password and SMS
 * code, and the register button is enabled only while all three pass; a submit registers the
 * account and opens RegisterUserInfoActivity. A valid phone number starts an availability check,
 * then loads a graphic code image. The get-code button checks the graphic code, sends an SMS code
 * and starts a 60-second resend countdown; static send times let a later instance in the same
 * process resume that wait. QQ and WeChat sign-in are offered too: QQ authorization comes back
 * through a Handler message and is checked against bound mobiles, and both paths end in
 * handleLoginSuccess.
 */
package gz.calrovia.weidong.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrovia.common.PreferencesUtils;
import com.calrovia.common.ResourceUtils;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.component.usermanager.net.callback.LoginCallback;
import com.calrovia.component.usermanager.net.callback.MobileAvailableCallback;
import com.calrovia.component.usermanager.net.callback.RequestCallback;
import com.calrovia.component.usermanager.protocol.LoginResponse;
import com.calrovia.component.usermanager.callback.WeChatLauncher;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.AppSessionHelper;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.LSConstant;
import gz.calrovia.weidong.logic.AppLogic;
import gz.calrovia.weidong.logic.user.database.module.AppConfigProperties;
import gz.calrovia.weidong.logic.user.manager.OpenIdBindListener;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.ui.activity.mine.WebViewActivity;
import gz.calrovia.weidong.ui.view.ClearEditText;
import gz.calrovia.weidong.ui.view.PasswordEditText;
import gz.calrovia.weidong.ui.view.SoundCodeDialogFragment;
import gz.calrovia.weidong.ui.view.dialog.SizedDialog;
import gz.calrovia.weidong.utils.LoadingDialog;
import gz.calrovia.weidong.utils.ImageUtils;
import gz.calrovia.weidong.utils.NetworkUtils;
import gz.calrovia.weidong.utils.QQUtil;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.ValidationUtils;
import gz.calrovia.weidong.utils.dialog.DialogConfig;

import java.util.Calendar;
import java.util.HashMap;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout wechatLayout;
    private LinearLayout graphCodeLayout;
    private TextView wechatLoginBtn;
    private TextView qqLoginBtn;
    private View emptyView;
    private TextView registerBtn;
    private TextView getCodeBtn;
    private EditText verifyCodeEt;
    private PasswordEditText passwordEt;
    private ClearEditText phoneEt;
    private TextView middleLine;
    private AppConfigProperties appConfig;
    private IWXAPI wxApi;
    private SizedDialog loadingDialog;
    /**
     * Set true only after an availability check for the typed number reports it usable; each new
     * check resets it to false first, and loadGraphCode refuses to run without it.
     */
    private boolean phoneChecked = false;
    /**
     * Each of these three flags holds the latest result of its field's TextWatcher, and every
     * watcher recomputes the register button's enabled state from all three.
     */
    private boolean phoneValid = false;
    private boolean codeValid = false;
    private boolean passwordValid = false;
    /**
     * lastSendTime (ms) and lastSentPhone (the number parsed as a long) describe the most recent
     * SMS send; ResendCodeTimer.onTick measures the remaining wait from lastSendTime, so it must
     * be set before a timer is started.
     */
    public static long lastSendTime;
    public static long lastSentPhone;
    private FrameLayout progressLayout;
    private ProgressBar progressBar;
    private ImageView graphCodeImage;
    private EditText graphCodeEt;
    private TextView soundCodeBtn;
    private TextView readText;
    /**
     * These static QQ values are filled in handleMessage and read by qqLogin. expiresInSeconds is
     * the relative lifetime string from preferences, and expireTimeMillis is the absolute expiry
     * derived from it.
     */
    private static String openId;
    private static String accessToken;
    private static String expiresInSeconds;
    /**
     * Receives QQ authorization results from QQUtil.login, which is started in onClick.
     */
    private Handler handler;
    private static long expireTimeMillis;
    /**
     * At most one countdown is kept: every place that starts a new timer cancels this one first.
     */
    ResendCodeTimer countDownTimer;

    /**
     * Static, so the per-number cooldown outlives this activity instance while the process lives.
     */
    private static final HashMap<Long, Long> sendTimeByPhone = new HashMap<>();//每个号码发送验证码的最后时间

    public static Intent newIntent(Context context) {
        return new Intent(context, RegisterActivity.class);
    }

    @Override
    protected void initHeader() {
        setTitleLineVisibility(View.GONE);
        setHeader_Title(R.string.register);
    }

    /**
     * The layout must be set before initViews because initViews looks views up by id. wxApi must
     * be assigned before initViews too, since initLoginOptions calls wxApi.isWXAppInstalled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_register);
        wxApi = WeChatLauncher.getWxApi(mContext);

        initViews();

        initHandler();
    }

    /**
     * Binds the views, attaches the three watchers that keep the validity flags, and registers
     * this activity as click listener for the QQ button, the get-code button and the graphic-code
     * area. initLoginOptions runs last because it needs the login views found here.
     */
    public void initViews() {

        wechatLayout = (LinearLayout) findViewById(R.id.wechat_ll);
        qqLoginBtn = (TextView) findViewById(R.id.tvQQLogin);
        qqLoginBtn.setOnClickListener(this);

        wechatLoginBtn = (TextView) findViewById(R.id.tv_wechat_login);
        emptyView = findViewById(R.id.viewEmpty);

        registerBtn = (TextView) findViewById(R.id.ar_registerBtn);
        getCodeBtn = (TextView) findViewById(R.id.afk_getCode_btn);
        getCodeBtn.setOnClickListener(this);

        verifyCodeEt = (EditText) findViewById(R.id.afk_VerifyCode_et);
        passwordEt = (PasswordEditText) findViewById(R.id.al_key_Cet);
        phoneEt = (ClearEditText) findViewById(R.id.al_phone_Cet);

        middleLine = (TextView) findViewById(R.id.tv_middle_line);

        verifyCodeEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});//验证码最大输入位数

        verifyCodeEt.addTextChangedListener(verifyCodeWatcher);
        passwordEt.addTextChangedListener(passwordWatcher);
        phoneEt.addTextChangedListener(phoneWatcher);

        // When the phone field loses focus holding anything other than 11 characters, its clear
        // icon is hidden; for example "1380013" (7 characters) hides it, while an 11-character
        // entry leaves it as it was.
        phoneEt.setFocusChangeListener(new ClearEditText.FocusChangeListener() {
            @Override
            public void onFocusChange(boolean isFocused) {
                if (!isFocused) {
                    if (Integer.valueOf(phoneEt.getText().toString().length()) != 11) {
                        phoneEt.setClearIconVisible(false);
                    }
                }
            }
        });


        soundCodeBtn = (TextView) findViewById(R.id.ar_getSoundCode_tv);
        readText = (TextView) this.findViewById(R.id.tv_read);
        graphCodeLayout = (LinearLayout) findViewById(R.id.ll_GraphValidateCode);
        graphCodeLayout.setOnClickListener(this);
        progressLayout = (FrameLayout) findViewById(R.id.fl_progressbar);
        graphCodeEt = (EditText) findViewById(R.id.GraphValidateCode_et);
        graphCodeImage = (ImageView) findViewById(R.id.GraphValidateCode_btn);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);

        initLoginOptions();
    }

    /*
     *  初始化登陆配置 微信 QQ
     */
    public void initLoginOptions() {
        // A null config is replaced by a default instance, so the isQQsport check below needs no
        // null test.
        appConfig = AppLogic.getInstance().getUserManager().getAppConfigProperties();
        if (appConfig == null)
            appConfig = new AppConfigProperties();

        // 微信 QQ 登陆都不显示 则不显示其它登陆方式
        if (!QQUtil.getInstance().isQQInstalled() && !wxApi.isWXAppInstalled()) {
            // The whole container is hidden with INVISIBLE, which keeps its space, only when
            // neither app is installed; otherwise it is shown.
            wechatLayout.setVisibility(View.INVISIBLE);
        } else
            wechatLayout.setVisibility(View.VISIBLE);

        if (!QQUtil.getInstance().isQQInstalled()) {
            // emptyView is hidden whenever either button is hidden and is never made visible here.
            emptyView.setVisibility(View.GONE);
            qqLoginBtn.setVisibility(View.GONE);
        } else
            qqLoginBtn.setVisibility(View.VISIBLE);

        if (!wxApi.isWXAppInstalled()) {
            emptyView.setVisibility(View.GONE);
            wechatLoginBtn.setVisibility(View.GONE);
        } else
            wechatLoginBtn.setVisibility(View.VISIBLE);

        // The config flag has the final word on the QQ button. Example: both apps installed and
        // isQQsport false gives a visible container and WeChat button, while the QQ button and
        // emptyView are gone.
        if (appConfig.isQQsport()) {
            if (QQUtil.getInstance().isQQInstalled()) {
                qqLoginBtn.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
                qqLoginBtn.setVisibility(View.GONE);
            }
        } else {
            emptyView.setVisibility(View.GONE);
            qqLoginBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 处理授权信息，根据openid判断是否已绑定手机号
     */
    public void initHandler() {
        // Messages with what 0 mean authorization succeeded and what -1 means it failed. The
        // loading dialog shown before QQUtil.login stays up until one of these branches dismisses
        // it.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {

                    // The credentials are read back from preferences rather than from the message,
                    // so they must already be stored under these keys when a what 0 message
                    // arrives.
                    accessToken = PreferencesUtils.getString(mContext,
                            LSConstant.getQqAccessTokenKey());
                    expiresInSeconds = PreferencesUtils.getString(mContext, LSConstant.getQqExpiresInKey());
                    openId = PreferencesUtils.getString(
                            mContext,
                            LSConstant.getQqOpenIdKey());

                    // Turns the relative lifetime into an absolute time. For example, now =
                    // 1,000,000 ms and "7776000" seconds gives 1,000,000 + 7,776,000,000 =
                    // 7,777,000,000 ms. Integer.parseInt throws NumberFormatException on a null or
                    // non-numeric string.
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    calendar.add(Calendar.SECOND,
                            Integer.parseInt(expiresInSeconds));
                    expireTimeMillis = calendar.getTimeInMillis();

                    // The absolute expiry is both saved and kept in
                    // CalroviaApplication.qqExpireTime, and it is the value passed on to
                    // CheckMobileActivity and qqAccountLogin.
                    PreferencesUtils.save(mContext,
                            LSConstant.getQqExpireTimeKey(), expireTimeMillis);

                    CalroviaApplication.qqExpireTime = expireTimeMillis;

                    // The bind check is made with type 2. Results 1 and 2 both open
                    // CheckMobileActivity with the QQ credentials, 3 logs in directly through
                    // qqLogin, and any other value only closes the loading dialog.
                    AppLogic.getInstance().getUserManager().checkIsOpenIdBindMobile(openId, 2, new OpenIdBindListener() {
                        @Override
                        public void onResult(int result) {
                            LoadingDialog.getInstance().dismiss();
                            switch (result) {
                                case 1:
                                    startActivity(CheckMobileActivity.createIntent(mContext,
                                            openId, accessToken, expireTimeMillis));
                                    break;
                                case 2:
                                    startActivity(CheckMobileActivity.createIntent(mContext,
                                            openId, accessToken, expireTimeMillis));
                                    break;
                                case 3:
                                    qqLogin();
                                    break;
                                default:
                                    break;
                            }
                        }

                        @Override
                        public void onFailed(String message, int code) {
                            LoadingDialog.getInstance().dismiss();
                            ToastUtils.showError(message);
                        }
                    });

                } else if (msg.what == -1) {
                    LoadingDialog.getInstance().dismiss();
                    ToastUtils.showError(msg.obj.toString());
                }
            }
        };
    }

    /**
     * QQ登录
     */
    public void qqLogin() {

        LoadingDialog.getInstance().show(mContext, getString(R.string.qq_login_ing_text), false);

        UserManager.getInstance().qqAccountLogin(openId, accessToken, expireTimeMillis, new LoginCallback() {

            @Override
            public void onSuccess(LoginResponse loginResponse) {

                // On success the relative expiresInSeconds string is saved back. The absolute
                // expiry was already saved in handleMessage.
                PreferencesUtils.save(
                        mContext,
                        LSConstant.getQqAccessTokenKey(), accessToken);
                PreferencesUtils.save(mContext, LSConstant.getQqExpiresInKey(),
                        expiresInSeconds);
                PreferencesUtils.save(mContext,
                        LSConstant.getQqOpenIdKey(),
                        openId);

                handleLoginSuccess();
            }

            @Override
            public void onLoading(boolean isLoading) {
                // The dialog is dismissed on any loading notification, whatever the flag says.
                LoadingDialog.getInstance().dismiss();

            }

            @Override
            public void onFailed(int errorCode, String message) {
                ToastUtils.show(mContext, message);
                Log.i(TAG, "onFailed: code = " + errorCode + " msg = " + message);
                LoadingDialog.getInstance().dismiss();
            }
        });

    }

    /**
     * 注册
     */
    public void onRegisterClick(View registerView) {

        AppLogic.getInstance().getEventReportManager().addCommonEventReport(mContext, true, true, "sign_click", null, null, null, null);


        String phone = phoneEt.getText().toString();
        String password = passwordEt.getText().toString();
        String code = verifyCodeEt.getText().toString();

        ValidationUtils.ValidationResult result = ValidationUtils.validateRegister(phone, password, code);
        if (!result.valid) {
            ToastUtils.show(this, result.getMessage());
            return;
        }

        // The dialog cannot be cancelled while the request is in flight; both callbacks make it
        // cancelable again before dismissing it.
        loadingDialog = SizedDialog.createCenterDialog(mContext, R.layout.dialog_hint_loading);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        UserManager.getInstance().registerAccount(phone, password, code, new LoginCallback() {
            @Override
            public void onSuccess(LoginResponse loginResponse) {
                AppLogic.getInstance().getEventReportManager().addCommonEventReport(mContext, true, true, "suc_sign", null, null, null, null);
                loadingDialog.setCancelable(true);
                loadingDialog.dismiss();
                // The code moves on only once the dialog reports that it is no longer showing.
                if (loadingDialog.isShowing())
                    return;
                ToastUtils.cancel(mContext);
                User user = UserManager.getInstance().getLoginUser();
                Log.e(TAG, "onSuccess: user=" + user);
                //登陆成功
                AppSessionHelper.checkLoginState();
                // A fresh registration always goes to RegisterUserInfoActivity, whereas
                // handleLoginSuccess chooses by user.isNewUser().
                startActivity(RegisterUserInfoActivity.createIntent(mContext, user));
                finish();

            }

            @Override
            public void onLoading(boolean isLoading) {

            }

            @Override
            public void onFailed(int errorCode, String message) {
                loadingDialog.setCancelable(true);
                loadingDialog.dismiss();
                Log.e(TAG, "code=" + errorCode + " msg=" + message);
                ToastUtils.show(mContext, message);
            }
        });
    }

    /**
     * 微信登录
     */
    public void onWeChatLoginClick(View v) {

        UserManager.getInstance().loginWeChat(new LoginCallback() {
            @Override
            public void onLoading(boolean isLoading) {
                if (isLoading)
                    LoadingDialog.getInstance().show((Context) RegisterActivity.this);
                else
                    LoadingDialog.getInstance().dismiss();
            }


            @Override
            public void onFailed(int errorCode, String message) {
                ToastUtils.show(mContext, message);
                Log.i(TAG, "onFailed: ");
            }

            @Override
            public void onSuccess(LoginResponse loginResponse) {
                handleLoginSuccess();
            }
        });
    }


    /**
     * 获取验证码,需要判断手机号是否已经注册
     */
    public void onGeCodeClick(View view) {
        LoadingDialog.getInstance().show(mContext);
        final String phone = phoneEt.getText().toString();

        if (!ValidationUtils.isValidPhone(phone)) {
            ToastUtils.show(this, getString(R.string.invalid_phone_format));
            return;
        }

        UserManager.getInstance().isMobileAvailable(phone, new MobileAvailableCallback() {
            @Override
            public void onResult(boolean isAvailable, int code, String message) {

                phoneChecked = false;

                // Only "unavailable with code 461" stops the send. For example, (false, 461) shows
                // hint_exit_phone, while (false, 500) or (true, any code) goes on to the send.
                if (isAvailable || code != 461) {
                    phoneChecked = true;
                    String graphcode = graphCodeEt.getText().toString();
                    if (!ValidationUtils.isValidGraphCode(graphcode)) {
                        LoadingDialog.getInstance().dismissLoading();
                        LoadingDialog.getInstance().showDialog(new DialogConfig.Builder(mContext).setMessage((CharSequence) getString(R.string.account_vcode_dialog)).setPositiveText(getString(R.string.sure)).build());
                        return;
                    }

                    UserManager.getInstance().sendSmsAuthCode(phone, graphcode, new RequestCallback() {
                        @Override
                        public void onSuccess() {

                            LoadingDialog.getInstance().dismiss();

                            ToastUtils.show(mContext, getString(R.string.hint_send_success));

                            // The time is recorded per number and as the latest send, so
                            // phoneWatcher can resume the cooldown if the user retypes this
                            // number.
                            sendTimeByPhone.put(Long.parseLong(phone), System.currentTimeMillis());

                            lastSentPhone = Long.parseLong(phone);
                            lastSendTime = System.currentTimeMillis();
                            getCodeBtn.setEnabled(false);
                            middleLine.setEnabled(false);
                            if (countDownTimer != null)
                                countDownTimer.cancel();
                            // Runs 60,000 ms with a 1,000 ms tick, so the label updates about once
                            // a second.
                            countDownTimer = new ResendCodeTimer(60000, 1000);
                            countDownTimer.start();
                        }

                        @Override
                        public void onFailed(int code, String message) {
                            LoadingDialog.getInstance().dismiss();
                            getCodeBtn.setEnabled(true);
                            // Code 412 shows the same dialog as a badly formatted graphic code.
                            // Code 416 clears the graphic field and loads a new image for the
                            // number now in the phone field.
                            if (code == 412) {
                                LoadingDialog.getInstance().showDialog(new DialogConfig.Builder(mContext).setMessage((CharSequence) getString(R.string.account_vcode_dialog)).setPositiveText(getString(R.string.sure)).build());
                            } else if (code == 416) {
                                LoadingDialog.getInstance().showDialog(new DialogConfig.Builder(mContext).setMessage((CharSequence) getString(R.string.account_vcode_invalid)).setPositiveText(getString(R.string.sure)).build());
                                graphCodeEt.setText("");
                                loadGraphCode(phoneEt.getText().toString());
                            } else
                                ToastUtils.show(mContext, message);
                        }
                    });

                } else {
                    LoadingDialog.getInstance().dismiss();
                    ToastUtils.show(mContext, getString(R.string.hint_exit_phone));
                }

            }
        });
    }

    /**
     * 服务合同，可点击，跳转
     */
    public void onContractClick(View contact) {
        startActivity(WebViewActivity.createIntent(mContext, getString(R.string.title_user_contact), WebViewActivity.USER_CONTRACT));
    }


    /**
     * 加载图形验证码
     */
    private void loadGraphCode(final String phone) {
        if (!phoneChecked) {
            LoadingDialog.getInstance().showDialog(new DialogConfig.Builder(mContext).setMessage((CharSequence) getString(R.string.account_input_phonenum)).setPositiveText(getString(R.string.sure)).build());
            return;
        }
        ImageUtils.displayImage(UserManager.getInstance().getGraphValidateCode(phone),
                graphCodeImage, R.mipmap.img_register, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        // A loaded image hides the progress overlay, enables the code controls and
                        // resets the get-code label.
                        progressBar.setVisibility(View.GONE);
                        progressLayout.setVisibility(View.GONE);
                        soundCodeBtn.setEnabled(true);
                        getCodeBtn.setEnabled(true);
                        verifyCodeEt.setEnabled(true);
                        middleLine.setEnabled(true);
                        getCodeBtn.setText(R.string.get_verify_code);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        super.onLoadingFailed(imageUri, view, failReason);
                        // A failed load shows the overlay and disables the SMS, voice and
                        // code-entry controls, so no code can be requested without an image.
                        progressBar.setVisibility(View.VISIBLE);
                        progressLayout.setVisibility(View.VISIBLE);
                        soundCodeBtn.setEnabled(false);
                        middleLine.setEnabled(false);
                        verifyCodeEt.setEnabled(false);
                        getCodeBtn.setEnabled(false);
                    }
                });
    }

    /**
     * 获取语音验证码
     */
    public void onGetSoundCodeClick(View v) {
        final String phone = phoneEt.getText().toString();

        if (!ValidationUtils.isValidPhone(phone)) {
            ToastUtils.show(mContext, getString(R.string.hint_error_invalid_phone_format));
            return;
        }
        loadingDialog = SizedDialog.createCenterDialog(mContext, R.layout.dialog_hint_loading);
        loadingDialog.show();

        UserManager.getInstance().isMobileAvailable(phone, new MobileAvailableCallback() {
            @Override
            public void onResult(boolean isAvailable, int code, String message) {
                Log.e(TAG, " code =" + code + " msg=" + message);
                phoneChecked = false;
                // (false, 461) shows the local hint_exit_phone text, (false, any other code) shows
                // the server message, and only true leads to a voice-code request.
                if (!isAvailable && code == 461) {
                    loadingDialog.dismiss();
                    ToastUtils.show(mContext, getString(R.string.hint_exit_phone));
                } else if (!isAvailable) {
                    loadingDialog.dismiss();
                    ToastUtils.show(mContext, message);
                } else {
                    phoneChecked = true;
                    UserManager.getInstance().sendSoundAuthCode(phone, new RequestCallback() {
                        @Override
                        public void onSuccess() {
                            loadingDialog.dismiss();
                            // A successful request opens SoundCodeDialogFragment with an empty
                            // tag.
                            SoundCodeDialogFragment.newInstance().show(getSupportFragmentManager(), "");
                            Log.e(TAG, "onSuccess() called with: ");

                        }

                        @Override
                        public void onFailed(int code, String message) {
                            loadingDialog.dismiss();
                            ToastUtils.show(mContext, message);
                            Log.e(TAG, "onFailed() called with: code = [" + code + "], msg = [" + message + "]");


                        }
                    });
                }
            }
        });
    }

    /**
     * Handles the three views registered in initViews.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_GraphValidateCode:
                loadGraphCode(phoneEt.getText().toString());
                break;
            case R.id.afk_getCode_btn:
                onGeCodeClick(view);
                break;
            case R.id.tvQQLogin:
                // The click is reported even when the network is down. On success, QQUtil.login
                // posts its result to handler, and handleMessage carries the flow on.
                AppLogic.getInstance().getEventReportManager().addCommonEventReport(mContext, true, true, "register_qq_sign_click", null, null, null, null);
                if (NetworkUtils.isNetworkAvailable()) {
                    LoadingDialog.getInstance().show(mContext, getString(R.string.qq_login_loading_text), false);
                    QQUtil.getInstance().login(this, handler);
                } else {
                    ToastUtils.showError(getResources().getString(R.string.network_error));
                }
                break;
        }
    }

    /**
     * 登陆成功：
     * 1、同步用户信息
     * 2、跳转到首页
     */
    private void handleLoginSuccess() {
        LoadingDialog.getInstance().dismiss();

        //同步服务器中存储的用户数据到本地
        UserManager.getInstance().syncFromServer(null);

        Log.e(TAG, "login success callback= user=" + UserManager.getInstance().getLoginUser());
        User user = UserManager.getInstance().getLoginUser();
        if (user == null)
            return;
        //登陆成功
        AppSessionHelper.checkLoginState();
        // New users go to profile setup and others to the main screen with false. Either way this
        // screen finishes, so back navigation does not return here.
        if (user.isNewUser()) {
            startActivity(RegisterUserInfoActivity.createIntent(mContext, UserManager.getInstance().getLoginUser()));
            finish();
        } else {
            startActivity(MainActivityNew.newIntent(mContext, false));
            finish();
        }
    }

    /**
     * Each watcher recomputes its own flag on every edit and then the register button's state from
     * all three flags.
     */
    TextWatcher verifyCodeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // The verification code is trimmed before checking, while the password is checked as
            // typed.
            codeValid = ValidationUtils.isValidVerifyCode(charSequence.toString().trim());
            registerBtn.setEnabled(codeValid && phoneValid && passwordValid);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };
    TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            passwordValid = ValidationUtils.isValidPassword(charSequence.toString());
            registerBtn.setEnabled(codeValid && phoneValid && passwordValid);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };
    /**
     * For a valid number, a send made less than 60 seconds ago resumes the countdown and skips the
     * availability check; otherwise the check runs, and when it passes the graphic code is loaded.
     */
    TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(final CharSequence charSequence, int start, int before, int count) {
            phoneValid = ValidationUtils.isValidPhone(charSequence.toString());
            registerBtn.setEnabled(codeValid && phoneValid && passwordValid);

            if (phoneValid) {

                if (lastSentPhone != 0 && charSequence.toString().equals(lastSentPhone))
                    return;


                // A number that does not parse leaves the key at 0L.
                Long phone = 0L;
                try {
                    phone = Long.parseLong(charSequence.toString());
                } catch (Exception e) {
                }
                if (sendTimeByPhone.get(phone) != null) {
                    long lastTime = sendTimeByPhone.get(phone);
                    long time = System.currentTimeMillis() - lastTime;
                    // Example: a code sent 20,000 ms ago gives a label of 60 - 20 = 40 seconds and
                    // a timer of 60,000 - 20,000 = 40,000 ms.
                    if (time < 60000) {
                        getCodeBtn.setEnabled(false);
                        getCodeBtn.setText(ResourceUtils.getString(mContext, R.string.register_resent_code_format, 60 - time / 1000));
                        //最小计时器
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        // Pointing lastSendTime at this number's own send lets onTick count down
                        // from that time rather than from another number's send.
                        lastSentPhone = phone;
                        lastSendTime = lastTime;
                        // 只计剩余的等待时间
                        countDownTimer = new ResendCodeTimer(60000 - (System.currentTimeMillis() - lastSendTime), 1000);
                        countDownTimer.start();
                        return;
                    }
                }

                LoadingDialog.getInstance().show(mContext);


                UserManager.getInstance().isMobileAvailable(charSequence.toString(), new MobileAvailableCallback() {
                    @Override
                    public void onResult(boolean isAvailable, int code, String message) {
                        Log.e(TAG, " code =" + code + " msg=" + message);
                        // The loading dialog is closed first, whatever the result.
                        LoadingDialog.getInstance().dismiss();
                        phoneChecked = false;
                        // Both unavailable branches disable the code controls and mark the field
                        // invalid. They differ only in the message: the local hint_exit_phone text
                        // for 461, or the server message otherwise.
                        if (!isAvailable && code == 461) {

                            ToastUtils.show(mContext, getString(R.string.hint_exit_phone));
                            soundCodeBtn.setEnabled(false);
                            getCodeBtn.setEnabled(false);
                            middleLine.setEnabled(false);
                            phoneEt.markInvalid();

                        } else if (!isAvailable) {

                            ToastUtils.show(message);
                            soundCodeBtn.setEnabled(false);
                            getCodeBtn.setEnabled(false);
                            middleLine.setEnabled(false);
                            phoneEt.markInvalid();

                        } else {
                            // A timer left over from another number is cancelled, and phoneChecked
                            // is set before loadGraphCode because that method requires it.
                            if (countDownTimer != null)
                                countDownTimer.cancel();
                            phoneEt.markValid();
                            phoneChecked = true;
                            loadGraphCode(charSequence.toString());
                        }

                    }
                });

            } else {
                // An invalid number disables the code controls; the register button was already
                // updated above.
                soundCodeBtn.setEnabled(false);
                middleLine.setEnabled(false);
                getCodeBtn.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child result with resultCode 2 closes this screen, and other codes leave it open.
        if (resultCode == 2)
            finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // CountDownTimer keeps running after the activity is destroyed, so it is cancelled to stop
        // its callbacks from touching this screen's views.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * An inner class, so it can reach the activity's views. The countdown is taken from
     * lastSendTime, not from millisUntilFinished, which keeps the label tied to the recorded send
     * time.
     */
    class ResendCodeTimer extends CountDownTimer {

        public ResendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The button is enabled again only if the phone field still holds a valid number, but
            // the label is always reset.
            if (ValidationUtils.isValidPhone(phoneEt.getText().toString())) {
                getCodeBtn.setEnabled(true);
            }
            getCodeBtn.setText(R.string.get_verify_code);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Example: a send 15,500 ms ago gives times / 1000 = 15 by integer division, so the
            // label shows 60 - 15 = 45.
            long times = System.currentTimeMillis() - lastSendTime;
            if (times > 60000) {
                if (ValidationUtils.isValidPhone(phoneEt.getText().toString())) {
                    getCodeBtn.setEnabled(true);
                }
                getCodeBtn.setText(R.string.get_verify_code);
            }
            getCodeBtn.setEnabled(false);
            getCodeBtn.setText(ResourceUtils.getString(mContext, R.string.register_resent_code_format, 60 - times / 1000));
        }
    }
}
