/*
 * Runs the second step of a QQ sign-up, where the user proves a mobile number that the launching
 * Intent passes in along with the QQ openId, token and token lifetime. Loading an image code
 * enables the SMS button, and a successful SMS send starts a 60-second resend countdown. The
 * register button is enabled only while both text watchers report valid input. Registering
 * prefixes the country code, calls registerByOpenId, binds the QQ account and opens the main
 * screen. When account sync fails, the screen first writes a local User record and the account
 * prefs from the returned id.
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

import com.calrovia.common.PreferenceUtil;
import com.calrovia.common.ResourceUtil;
import com.calrovia.common.StringUtil;
import com.calrovia.businesslogic.client.ClientIdStore;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.util.AccountPrefs;
import com.calrovia.component.usermanager.database.UserDbHelper;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.component.usermanager.net.callback.OperationListener;
import com.calrovia.jumpaction.utils.IntentArgs;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.common.LSConstant;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.user.manager.BindingQQCallback;
import gz.calrovia.weidong.logic.user.manager.RegisterByOpenIdCallback;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.login.intl.selectcountry.CountryBean;
import gz.calrovia.weidong.ui.activity.login.intl.selectcountry.CountryUtils;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.ui.activity.mine.WebViewActivity;
import gz.calrovia.weidong.ui.view.PasswordEditText;
import gz.calrovia.weidong.ui.view.dialog.SizedDialog;
import gz.calrovia.weidong.utils.ImageUtils;
import gz.calrovia.weidong.utils.InputValidator;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.dialog.DialogConfig;

import java.util.HashMap;

/**
 * 绑定QQ账号
 */
public class CheckMobileQQActivity extends BaseActivity implements View.OnClickListener {
    private static final HashMap<Long, Long> timestampCache = new HashMap<Long, Long>();
    /**
     * Falls back to 0 when the extra is absent. It is stored in prefs as a decimal string and
     * passed to the QQ bind call.
     */
    private long validTime = 0;//qq token 有效时间
    /**
     * When false, the password field is hidden and passwordValid is set true up front, so the
     * register button then depends on the SMS code alone.
     */
    private boolean showPassword;// 是否显示密码输入框

    private String token;// qq token
    private String openId;//openid
    private String phoneNum;// 手机号
    private int accountType;//登录类型

    private FrameLayout progressContainer;
    private ProgressBar progressBar;
    private LinearLayout graphCodeLayout;
    private EditText graphCodeEdit;
    private ImageView graphCodeImage;
    private EditText verifyCodeEdit;
    private PasswordEditText passwordEdit;
    private TextView registerButton;
    private TextView getCodeButton;


    /**
     * Set by phoneWatcher from the SMS verification code field, not from the phone number.
     * Together with passwordValid it decides whether the register button is enabled.
     */
    private boolean phoneValid = false;
    private boolean passwordValid = false;
    /**
     * Created anew on each register click. Every registerByOpenId callback dismisses it.
     */
    private SizedDialog loadingDialog;


    /**
     * Read from the Intent. Used to prefix phoneNum for each server call, and saved as the
     * selected country once registration moves on.
     */
    private CountryBean country;
    private TextView middleLine;
    /**
     * Set on each register click by saving a fresh random UUID under the phone number and reading
     * it back. The failed-sync path stores it on the local User.
     */
    private String clientId;


    /**
     * Builds the Intent whose extras onCreate reads back by the same keys. showPassword true asks
     * the user for a new password; false hides that field.
     */
    public static Intent createIntent(Context context, String phoneNum, int accountType, String openId, String token, long validTime, boolean showPassword, CountryBean country) {
        return new Intent(context, CheckMobileQQActivity.class)
                .putExtra("EXTRA_PHONENUM", phoneNum)
                .putExtra("account_type", accountType)
                .putExtra("EXTRA_OPENID", openId)
                .putExtra("EXTRA_VALIDTIME", validTime)
                .putExtra("token", token)
                .putExtra("EXTRA_SHOWPWD", showPassword)
                .putExtra("EXTRA_COUNTRY", country);
    }
    @Override
    protected void initHeader() {
        setTitleLineVisibility(View.GONE);
        setHeader_Title(R.string.check_mobile);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_register);
        phoneNum = getIntent().getStringExtra("EXTRA_PHONENUM");
        // Missing extras fall back to defaults: -1 for the account type, empty token and openId,
        // password shown, and zero valid time.
        accountType = IntentArgs.getIntExtra("account_type", getIntent(), -1);
        token = IntentArgs.getStringExtra("token", getIntent(), "");
        showPassword = IntentArgs.getBooleanExtra("EXTRA_SHOWPWD", getIntent(), true);
        openId = IntentArgs.getStringExtra("EXTRA_OPENID", getIntent(), "");
        validTime = IntentArgs.getLongExtra("EXTRA_VALIDTIME", getIntent(), 0L);
        country = (CountryBean) IntentArgs.getSerializableExtra("EXTRA_COUNTRY", getIntent());
        initViews();
        // A phone number is required; without one the screen is closed.
        if (TextUtils.isEmpty(phoneNum)) {
            finish();
        }
        // The SMS button and code field are enabled only from the image loader's success callback,
        // so the image is requested right away.
        loadGraphCode(phoneNum);
    }

    @Override
    protected void setPageId() {

    }

    public void initViews() {
        // Reuses the shared registration layout. Only the code-entry step is shown; the first
        // step, the WeChat row and the terms notice are hidden.
        findViewById(R.id.ll_step1).setVisibility(View.GONE);
        findViewById(R.id.ll_step2).setVisibility(View.VISIBLE);
        findViewById(R.id.wechat_ll).setVisibility(View.GONE);
        findViewById(R.id.ll_agreement).setVisibility(View.GONE);// 隐藏 条款更新
        middleLine = (TextView) findViewById(R.id.tv_middle_line);
        registerButton = (TextView) findViewById(R.id.ar_registerBtn);
        getCodeButton = (TextView) findViewById(R.id.afk_getCode_btn);
        getCodeButton.setOnClickListener(this);
        verifyCodeEdit = (EditText) findViewById(R.id.afk_VerifyCode_et);
        passwordEdit = (PasswordEditText) findViewById(R.id.al_key_Cet);
        passwordEdit.setMonospace(false);
        if (!showPassword) {
            passwordEdit.setVisibility(View.INVISIBLE);
            passwordValid = true;
        } else {
            passwordEdit.setVisibility(View.VISIBLE);
        }
        // 限制最大输入长度
        verifyCodeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        // phoneWatcher is attached to the SMS code field here, not to a phone field.
        verifyCodeEdit.addTextChangedListener(phoneWatcher);
        passwordEdit.addTextChangedListener(passwordWatcher);
        graphCodeLayout = (LinearLayout) findViewById(R.id.ll_GraphValidateCode);
        // Tapping the image-code area fetches a new image through onClick.
        graphCodeLayout.setOnClickListener(this);
        progressContainer = (FrameLayout) findViewById(R.id.fl_progressbar);
        graphCodeEdit = (EditText) findViewById(R.id.GraphValidateCode_et);
        graphCodeImage = (ImageView) findViewById(R.id.GraphValidateCode_btn);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
    }

    /**
     * 注册按钮点击事件
     */
    public void onRegisterClick(View view) {
        addEventReport("register_phone_validate_click");
        String pwd = passwordEdit.getText().toString();
        String validNum = verifyCodeEdit.getText().toString();
        //保存clientId
        ClientIdStore.getInstance().saveClientId(phoneNum, StringUtil.randomUuid());
        // The id used for registration is whatever the store returns after the new random UUID is
        // saved under this phone number.
        clientId = ClientIdStore.getInstance().getClientId(phoneNum);
        // 执行注册接口
        loadingDialog = SizedDialog.createCenterDialog(mContext, R.layout.dialog_hint_loading);
        // Not cancelable, so the user cannot act again until one of the callbacks below dismisses
        // it.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        String acc = CountryUtils.addCountryCode(country, phoneNum);// 添加了国家代码的手机号
        // The literal 2 is passed as the type argument, not the accountType field. Each of the
        // three callbacks dismisses the loading dialog before doing anything else.
        LogicServices.getInstance().getUserManager().registerByOpenId(clientId, 2, acc, pwd, validNum, openId, token, new RegisterByOpenIdCallback() {
            @Override
            public void onRegisterByOpenIdError(String errMsg, int errCode) {
                loadingDialog.dismiss();
                // On error the server message is shown and the user stays on this screen to retry.
                ToastUtils.showLoginTipsToast(mContext, errMsg);
            }

            @Override
            public void onAccountSynced(String currentUserId, String token, long validTime) {
                loadingDialog.dismiss();
                //保存qq token,
                PreferenceUtil.putString(mContext, LSConstant.getQqAccessTokenKey(), CheckMobileQQActivity.this.token);
                PreferenceUtil.putString(mContext, LSConstant.getQqExpiresInKey(), String.valueOf(CheckMobileQQActivity.this.validTime));
                PreferenceUtil.putString(mContext, LSConstant.getQqOpenIdKey(), CheckMobileQQActivity.this.openId);
                //绑定QQ
                bindQQAccount(openId, CheckMobileQQActivity.this.token, currentUserId, CheckMobileQQActivity.this.validTime);
                UserManager.getInstance().getLoginUser();
                CountryUtils.setSelectedCountry(country);
                // Opens the main screen with request code 2, and the country is recorded first.
                // This activity does not finish here.
                startActivityForResult(MainActivityNew.newIntent(mContext, false), 2);
            }

            @Override
            public void onAccountSyncFailed(String currentUserId, String token, long validTime) {
                loadingDialog.dismiss();
                // On this path the QQ token and validTime are passed to the bind call,
                // not the callback's own values.
                bindQQAccount(openId, CheckMobileQQActivity.this.token, currentUserId, CheckMobileQQActivity.this.validTime);
                // Builds the local user from the returned id. Long.parseLong throws
                // NumberFormatException if currentUserId is not a decimal number.
                User user = new User();
                user.setId(Long.parseLong(currentUserId));
                user.setClientId(clientId);
                // The Calrovia id is the user id plus 1000000, so id 42 gives "1000042".
                user.setCalroviaId(user.getId() + 1000000 + "");
                user.setUpdated(System.currentTimeMillis());

                if (phoneNum != null && !phoneNum.isEmpty()) {
                    user.setMobile(phoneNum);
                    // Takes the last four characters, so "13800001234" gives "1234", which is
                    // placed into the ls_name_format string.
                    String mbObfuscation = phoneNum.substring(phoneNum.length() - 4);
                    user.setName(String.format(getString(R.string.ls_name_format), mbObfuscation));
                }
                UserDbHelper.saveUser(user);
                AccountPrefs.setCurrentUserId(user.getId());
                // Here token is the callback parameter, which shadows the QQ token field. So the
                // stored access token is the one the server returned.
                AccountPrefs.setAccessToken(token);
                // Resets the stored maximum timestamp for this user to 0.
                AccountPrefs.setMaxTimestamp(user.getId(),0);

                CountryUtils.setSelectedCountry(country);
                startActivityForResult(MainActivityNew.newIntent(mContext, false), 2);
            }
        });
    }

    private void bindQQAccount(String openId, String token, String userId, long validTime) {
        // Sends the "bind" action for the given user. Both callbacks are empty, so the bind result
        // never reaches the screen, and callers continue without waiting for it.
        LogicServices.getInstance().getUserManager().bindingQQ(openId, token, userId, "bind", validTime, new BindingQQCallback() {

            @Override
            public void onQQBindError(String errMsg, int errCode) {

            }

            @Override
            public void onQQBound(String currentUserId) {
            }
        });
    }

    /**
     * 获取验证码 点击事件
     */
    public void onGeCodeClick(View view) {
        // The loading indicator is shown first. Each path below, including the early return,
        // dismisses it.
        DialogHelper.getInstance().showLoading(mContext);
        String graphCode = graphCodeEdit.getText().toString();// 图形码
        // If InputValidator rejects the typed image code, no SMS is requested and a dialog asks
        // for the code again.
        if (!InputValidator.isValidFourDigitCode(graphCode)) {
            DialogHelper.getInstance().dismissLoading();
            DialogHelper.getInstance().showCustomDialog(new DialogConfig.Builder(mContext)
                    .setMessage(getString(R.string.account_vcode_dialog))
                    .setConfirmText(getString(R.string.sure))
                    .build());
            return;
        }
        String acc = CountryUtils.addCountryCode(country, phoneNum);// 添加了国家代码的手机号
        UserManager.getInstance().sendSmsAuthCode(acc, graphCode, new OperationListener() {

            @Override
            public void onSuccess() {
                DialogHelper.getInstance().dismissCurrentDialog();
                ToastUtils.showLoginTipsToast(mContext, getString(R.string.hint_send_success));
                // lastSendTime records the send moment, and the ResendTimer label is computed from
                // it. A previous timer is cancelled so that only one countdown updates the button.
                lastSendTime = System.currentTimeMillis();
                getCodeButton.setEnabled(false);
                middleLine.setEnabled(false);
                if (resendTimer != null) {
                    resendTimer.cancel();
                }
                resendTimer = new ResendTimer(60000, 1000);
                resendTimer.start();
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                DialogHelper.getInstance().dismissCurrentDialog();
                getCodeButton.setEnabled(true);
                // Error 412 shows the same dialog as a rejected local code. Error 416 shows the
                // invalid-code dialog, clears the typed code and loads a new image. Any other code
                // shows the server message.
                if (errorCode == 412) {
                    DialogHelper.getInstance().showCustomDialog(new DialogConfig.Builder(mContext)
                            .setMessage(getString(R.string.account_vcode_dialog))
                            .setConfirmText(getString(R.string.sure))
                            .build());
                } else if (errorCode == 416) {
                    DialogHelper.getInstance().showCustomDialog(new DialogConfig.Builder(mContext)
                            .setMessage(getString(R.string.account_vcode_invalid))
                            .setConfirmText(getString(R.string.sure))
                            .build());
                    graphCodeEdit.setText("");
                    loadGraphCode(phoneNum);
                } else {
                    ToastUtils.showLoginTipsToast(mContext, errorMessage);
                }
            }
        });

    }

    /**
     * Kept so that a new send or onDestroy can cancel the running countdown.
     */
    ResendTimer resendTimer;

    /**
     * Counts down the resend wait. The label comes from elapsed time since lastSendTime rather
     * than from millisUntilFinished.
     */
    class ResendTimer extends CountDownTimer {
        public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the 60 seconds run out, the button is re-enabled and its original text
            // restored.
            getCodeButton.setEnabled(true);
            getCodeButton.setText(R.string.get_verify_code);

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Example: 15,400 ms after the send, time / 1000 is 15 by integer division, so the
            // label shows 60 - 15 = 45.
            long time = System.currentTimeMillis() - lastSendTime;
            if (time > 60 * 1000) {
                getCodeButton.setEnabled(true);
                getCodeButton.setText(R.string.get_verify_code);
            }
            getCodeButton.setEnabled(false);
            getCodeButton.setText(ResourceUtil.getString(mContext, R.string.register_resent_code_format, 60 - time / 1000));
        }
    }

    /**
     * Opens the user contract page in WebViewActivity.
     */
    public void onContractClick(View view) {
        startActivity(WebViewActivity.createIntent(mContext, getString(R.string.title_user_contact), WebViewActivity.USER_CONTRACT));
    }

    /**
     * Static, so it is shared by every instance of this activity and outlives any single one. It
     * stays 0 until the first successful send.
     */
    public static long lastSendTime;

    /**
     * 加载图形码
     */
    private void loadGraphCode(String phoneNum) {

        String graphCodeUrl, acc;
        // 设置图形码图片地址
        acc = CountryUtils.addCountryCode(country, phoneNum);
        graphCodeUrl = UserManager.getInstance().getGraphValidateCode(acc);
        // A failed load keeps the progress overlay up and disables the SMS button and code field.
        // A successful load hides the overlay, enables them and resets the button text, so an SMS
        // can be requested only after an image has shown.
        ImageUtils.displayUncached(graphCodeUrl, graphCodeImage, R.mipmap.img_register, new SimpleImageLoadingListener() {

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
                progressBar.setVisibility(View.VISIBLE);
                progressContainer.setVisibility(View.VISIBLE);
                middleLine.setEnabled(false);
                verifyCodeEdit.setEnabled(false);
                getCodeButton.setEnabled(false);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                super.onLoadingComplete(imageUri, view, bitmap);
                progressBar.setVisibility(View.GONE);
                progressContainer.setVisibility(View.GONE);
                getCodeButton.setEnabled(true);
                verifyCodeEdit.setEnabled(true);
                middleLine.setEnabled(true);
                getCodeButton.setText(R.string.get_verify_code);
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
            // The code is trimmed before validation, while the password below is validated
            // untrimmed.
            phoneValid = InputValidator.isValidVerifyCode(s.toString().trim());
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
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            passwordValid = InputValidator.isValidPassword(s.toString());
            // Both watchers recompute the same condition, so editing either field updates the
            // register button.
            registerButton.setEnabled(phoneValid && passwordValid);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public void onClick(View view) {
        // Two views route here: the SMS button and the image-code area.
        int id = view.getId();
        if (id == R.id.afk_getCode_btn) {
            onGeCodeClick(view);
        } else if (id == R.id.ll_GraphValidateCode) {
            loadGraphCode(phoneNum);//加载图形码
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no tick touches this activity's views after it is destroyed.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
    }

}
