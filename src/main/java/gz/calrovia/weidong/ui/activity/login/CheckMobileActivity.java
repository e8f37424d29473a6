/*
 * Runs the screen that pairs a third-party openId login with a mobile number, reading openId,
 * access token and valid time from the launching intent. Typing a valid number triggers an
 * availability check. An available number loads a graphic code image, whose load enables the SMS
 * request and shows the password field; any other result hides the password and checks whether the
 * number is already bound to an openId. Sending an SMS records the time in a static per-number map
 * and starts a 60-second ResendTimer. Submitting calls registerByOpenId; both success callbacks
 * call bindQq and then open either the user-info screen or the main screen.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrovia.businesslogic.client.ClientIdManager;
import com.calrovia.common.DeviceUtils;
import com.calrovia.common.PreferenceUtils;
import com.calrovia.common.ResourceUtils;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.account.AccountStore;
import com.calrovia.component.usermanager.database.UserDbHelper;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.component.usermanager.net.callback.MobileAvailableCallback;
import com.calrovia.component.usermanager.net.callback.SendSmsCallback;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.common.LSConstant;
import gz.calrovia.weidong.logic.AppLogic;
import gz.calrovia.weidong.logic.user.manager.RegisterCallback;
import gz.calrovia.weidong.logic.user.manager.UserCheckCallback;
import gz.calrovia.weidong.logic.user.manager.BindQqCallback;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.ui.view.ClearEditText;
import gz.calrovia.weidong.ui.view.PasswordEditText;
import gz.calrovia.weidong.utils.ImageUtils;
import gz.calrovia.weidong.utils.LoadingDialog;
import gz.calrovia.weidong.utils.QQUtil;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.ValidationUtils;
import gz.calrovia.weidong.utils.dialog.DialogConfig;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 验证手机
 * >未注册则进入注册界面
 * >已注册则直接登录
 */
public class CheckMobileActivity extends BaseActivity implements View.OnClickListener {
    private Button submitButton;
    private ClearEditText mobileEdit;
    private EditText codeEdit;
    private TextView getCodeText;
    private TextView middleLine;
    private PasswordEditText passwordEdit;

    /**
     * Filled from the launching intent in readIntentExtras; both values go to registerByOpenId and
     * bindQq, and onRegisterSuccess also saves them to preferences.
     */
    private String openId;
    private String accessToken;
    private String phone;

    /**
     * Created in initHandler and given to getUserInfo2 in bindQq, which reports its result through
     * it.
     */
    private Handler handler;

    private String secondaryToken;
    private String userId;
    private String clientId;
    private String mobile;

    /**
     * 判断是否是新帐号
     */
    private boolean isNewAccount = true;


    //记录各手机号发送验证码的时间
    private static final HashMap<Long, Long> sendTimes = new HashMap<>();
    //最后一次发送验证码的手机号
    public static long lastSendPhone;
    /**
     * Static together with lastSendPhone and sendTimes, so the countdown start is shared by every
     * instance of this activity in the process; ResendTimer.onTick measures elapsed time from it
     * rather than from its own remaining time.
     */
    public static long lastSendMillis;
    /**
     * Only one countdown may run at a time, so every path that starts one cancels the previous one
     * first.
     */
    ResendTimer resendTimer;
    /**
     * The three flags are updated by their own watchers and combined to decide whether the submit
     * button is enabled.
     */
    private boolean phoneValid = false;
    private boolean codeValid = false;
    private boolean passwordValid = false;
    private LinearLayout graphCodeLayout;
    private ImageView graphCodeImage;
    private EditText graphCodeEdit;
    private FrameLayout progressLayout;
    private ProgressBar progressBar;
    /**
     * 第三方登录openId的有效时间
     */
    private long validTime = 0;
    /**
     * Set only by the availability callback; loadGraphCode refuses to load while it is false, so
     * the graphic code can only follow a successful availability check.
     */
    private boolean mobileAvailable = false;

    /**
     * Drives the whole flow as the mobile number is typed: it validates the format, resumes a
     * running countdown for a recently used number, or asks the server whether the number is
     * available.
     */
    TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            phoneValid = ValidationUtils.isMobile(s.toString());
            submitButton.setEnabled(codeValid && phoneValid && passwordValid);
            // An invalid number disables the code request and the middle line, so a code can't be
            // requested until the format is valid again.
            if (phoneValid) {
                if (lastSendPhone != 0 && s.toString().equals(lastSendPhone)) {
                    return;
                }
                //当发现某个手机号已经发送过验证码，且已过但未超过一分钟，则继续计时
                if (sendTimes.get(Long.parseLong(s.toString())) != null) {
                    long sendMillis = sendTimes.get(Long.parseLong(s.toString()));
                    long timeDiff = System.currentTimeMillis() - sendMillis;
                    // Within the minute a new availability request is skipped and the countdown
                    // resumes instead. Example: a code sent 15 000 ms ago gives a label of 60 - 15
                    // = 45 seconds.
                    if (timeDiff < 60 * 1000) {
                        getCodeText.setEnabled(false);
                        getCodeText.setText(ResourceUtils.formatString(mContext, R.string.register_resent_code_format, (60 - timeDiff / 1000)));
                        if (resendTimer != null) {
                            resendTimer.cancel();
                            resendTimer = null;
                        }
                        lastSendPhone = Long.parseLong(s.toString());
                        lastSendMillis = sendMillis;
                        // The new timer runs only for the rest of the minute; with the 15-second
                        // example it lasts 60 000 - 15 000 = 45 000 ms.
                        resendTimer = new ResendTimer(60 * 1000 - (System.currentTimeMillis() - lastSendMillis), 1000);
                        resendTimer.start();
                        return;
                    }
                }
                // The callback dismisses this dialog on every result, so it stays up only while
                // the request is in flight.
                LoadingDialog.getInstance().show(mContext);
                UserManager.getInstance().isMobileAvailable(s.toString(), new MobileAvailableCallback() {
                    @Override
                    public void onResult(boolean result, int errorCode, String errorMsg) {
                        Log.e(TAG, " code =" + errorCode + " msg=" + errorMsg);
                        LoadingDialog.getInstance().dismiss();
                        mobileAvailable = false;

                        // Error code 461 and every other false result take the same steps: the
                        // number is treated as an existing account, the password field is hidden
                        // and the openId binding is checked. A true result is the only path to the
                        // graphic code.
                        if (!result && errorCode == 461) {
                            middleLine.setEnabled(false);
                            passwordEdit.setVisibility(View.INVISIBLE);
                            checkMobileBindOpenId(s.toString());
                            isNewAccount = false;
                        } else if (!result) {
                            middleLine.setEnabled(false);
                            passwordEdit.setVisibility(View.INVISIBLE);
                            checkMobileBindOpenId(s.toString());
                            isNewAccount = false;
                        } else {
                            if (resendTimer != null) resendTimer.cancel();
                            mobileEdit.setNormalState();
                            mobileAvailable = true;
                            loadGraphCode(s.toString());
                        }
                    }
                });
            } else {
                // Neither branch touches the submit button; the line above has already disabled it
                // whenever phoneValid is false.
                middleLine.setEnabled(false);
                getCodeText.setEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * The code rule depends on whether the password field is visible. With it hidden, the
     * existing-account path, only code and phone are needed; otherwise the password must also be
     * valid.
     */
    TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            codeValid = ValidationUtils.isVerifyCode(s.toString().trim());
            if (passwordEdit.getVisibility() == View.INVISIBLE) {
                submitButton.setEnabled(codeValid && phoneValid ? true : false);
            } else {
                submitButton.setEnabled(codeValid && phoneValid && passwordValid ? true : false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Re-checks the password format on each change and recomputes the submit state with all three
     * flags.
     */
    TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            passwordValid = ValidationUtils.isPassword(s.toString());
            submitButton.setEnabled(codeValid && phoneValid && passwordValid);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Builds the launch intent; the three extra keys must match those read in readIntentExtras,
     * and validTime falls back to 0 there if it is missing.
     */
    public static Intent createIntent(Context mContext, String openId, String accessToken, long validTime) {
        return new Intent(mContext, CheckMobileActivity.class).putExtra("EXTRA_OPENID", openId).putExtra("EXTRA_ACCESSTOKEN", accessToken).putExtra("EXTRA_VALIDTIME", validTime);
    }

    @Override
    protected void initHeader() {
        setTitleLineVisibility(View.GONE);
        setHeader_Title(R.string.check_mobile);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_check_mobile);

        // The extras are read before the views are bound, so the watchers and click handlers never
        // run with openId or accessToken unset by the intent.
        readIntentExtras();
        initHandler();
        bindViews();

    }

    public void readIntentExtras() {
        Intent mIntent = getIntent();
        openId = mIntent.getStringExtra("EXTRA_OPENID");
        accessToken = mIntent.getStringExtra("EXTRA_ACCESSTOKEN");
        validTime = mIntent.getLongExtra("EXTRA_VALIDTIME", 0);
    }

    public void initHandler() {
        // Receives the user information requested by getUserInfo2 in bindQq; a message with what 0
        // carries a JSONObject from which the nickname is read.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    JSONObject result = (JSONObject) msg.obj;
                    result.optString("nickname");
                }

            }
        };
    }

    /**
     * Finds the views, attaches the click listeners and watchers, and limits SMS code input.
     */
    public void bindViews() {

        submitButton = (Button) findViewById(R.id.btnCheckMobile);
        mobileEdit = (ClearEditText) findViewById(R.id.cetMobile);
        codeEdit = (EditText) findViewById(R.id.etCode);
        getCodeText = (TextView) findViewById(R.id.tvGetCode);
        passwordEdit = (PasswordEditText) findViewById(R.id.petPassword);
        middleLine = (TextView) findViewById(R.id.tvMiddleLine);

        submitButton.setOnClickListener(this);
        getCodeText.setOnClickListener(this);
        // Caps the SMS code at 6 characters; ValidationUtils.isVerifyCode decides what counts as
        // complete.
        codeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});

        codeEdit.addTextChangedListener(codeWatcher);
        passwordEdit.addTextChangedListener(passwordWatcher);
        mobileEdit.addTextChangedListener(phoneWatcher);
        mobileEdit.setFocusChangeListener(new ClearEditText.FocusChangeListener() {
            @Override
            public void onFocusChange(boolean focusable) {
                // On losing focus the clear icon is hidden unless the text is exactly 11
                // characters long.
                if (!focusable) {
                    Integer mobileLength = Integer.valueOf(mobileEdit.getText().toString().length());
                    if (mobileLength != 11)
                        mobileEdit.setClearIconVisible(false);
                }
            }
        });

        graphCodeLayout = (LinearLayout) findViewById(R.id.ll_GraphValidateCode);
        graphCodeLayout.setOnClickListener(this);
        progressLayout = (FrameLayout) findViewById(R.id.fl_progressbar);
        graphCodeEdit = (EditText) findViewById(R.id.GraphValidateCode_et);
        graphCodeImage = (ImageView) findViewById(R.id.GraphValidateCode_btn);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);

    }

    /**
     * Handles the submit button, the get-code text and taps on the graphic code area, which reload
     * the image for the current number.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCheckMobile:
                AppLogic.getInstance().getEventReportManager().addCommonEventReport(mContext, true, true, "register_phone_validate_click", null, null, null, null);

                final String mobileText = mobileEdit.getText().toString();
                String passwordText = passwordEdit.getText().toString();
                String codeText = codeEdit.getText().toString();

                // The mobile is saved with the device id before getClientId is asked for that
                // mobile, so the client id is looked up after the pairing is stored.
                ClientIdManager.getInstance().saveMobile(mobileText, DeviceUtils.getDeviceId());
                clientId = ClientIdManager.getInstance().getClientId(mobileText);

                // All inputs are sent as typed; the button is only enabled once the watchers
                // accept them. Failures only show the server message as a toast.
                AppLogic.getInstance().getUserManager().registerByOpenId(clientId, 2, mobileText, passwordText, codeText, openId, accessToken, new RegisterCallback() {

                    @Override
                    public void onRegisterSuccess(String userId, String token, long validTime) {
                        CheckMobileActivity.this.userId = userId;
                        CheckMobileActivity.this.mobile = mobileText;
                        PreferenceUtils.putString(mContext, LSConstant.getQqAccessTokenKey(), accessToken);
                        PreferenceUtils.putString(mContext, LSConstant.getSecondaryTokenKey(), secondaryToken);
                        PreferenceUtils.putString(mContext, LSConstant.getQqOpenIdKey(), openId);
                        // Binding uses the valid time from the launching intent, not the validTime
                        // passed to this callback.
                        bindQq(openId, accessToken, userId, CheckMobileActivity.this.validTime);
                        final User user = UserManager.getInstance().getLoginUser();
                        // isNewAccount is true after a successful graphic code load and false
                        // after an unavailable-number result, so this choice follows whichever of
                        // those ran last.
                        if (isNewAccount)
                            startActivity(RegisterUserInfoActivity.createIntent(mContext, user));
                        else {
                            // Main is started for a result with request code 2; this activity
                            // stays on the back stack.
                            startActivityForResult(MainActivityNew.createIntent(mContext, false), 2);
                        }
                    }

                    @Override
                    public void onLoginSuccess(String userId, String token, long validTime) {
                        CheckMobileActivity.this.mobile = mobileText;
                        bindQq(openId, accessToken, userId, CheckMobileActivity.this.validTime);
                        User user = new User();
                        // Builds the local user from the returned id; a non-numeric userId makes
                        // parseLong throw here.
                        user.setId(Long.parseLong(userId));
                        user.setClientId(clientId);
                        // Example: id 42 gives calroviaId "1000042".
                        user.setCalroviaId(String.valueOf(user.getId()+1000000l));
                        user.setUpdated(System.currentTimeMillis());
                        // mobile is assigned from the submitted text at the start of both callbacks.
                        // substring needs at least 4 characters; a number ending in 1234 gives
                        // endNum "1234".
                        if (mobile != null && !mobile.isEmpty()) {
                            user.setMobile(mobile);
                            String endNum = mobile.substring(mobile.length() - 4);
                            user.setName(String.format(getString(R.string.ls_name_format), endNum));
                        }

                        // Saves the user, then the id, token and valid time in the account store,
                        // so later screens can read the login state without another request.
                        UserDbHelper.saveUser(user);
                        AccountStore.saveUserId(user.getId());
                        AccountStore.saveAccessToken(token);
                        // The validTime parameter is stored here as 0.
                        AccountStore.saveTokenValidTime(user.getId(), 0);

                        if (isNewAccount)
                            startActivity(RegisterUserInfoActivity.createIntent(mContext, user));
                        else {
                            startActivityForResult(MainActivityNew.createIntent(mContext, false), 2);

                        }
                    }

                    @Override
                    public void onFailed(String msg, int errorCode) {
                        // The screen stays as it is on failure, so the user can correct the inputs
                        // and submit again.
                        ToastUtils.show(mContext, msg);
                    }
                });

                break;
            case R.id.tvGetCode:
                onGeCodeClick();
                break;
            case R.id.ll_GraphValidateCode:
                // Reloads a fresh image for whatever number is in the field; loadGraphCode still
                // refuses if the last availability check did not pass.
                String phoneNum = mobileEdit.getText().toString();
                loadGraphCode(phoneNum);
                break;
        }
    }

    /**
     * Requests an SMS code for the typed number. The graphic code must pass isGraphCode first, and
     * success starts the 60-second resend lock.
     */
    public void onGeCodeClick() {
        LoadingDialog.getInstance().show(mContext);
        phone = mobileEdit.getText().toString();
        if (!ValidationUtils.isMobile(phone)) {
            ToastUtils.show(this, getString(R.string.invalid_phone_format));
            return;
        }
        String graphCodetxt = graphCodeEdit.getText().toString();
        // An invalid graphic code shows a dialog and sends nothing; the loading dialog is
        // dismissed first so the two don't overlap.
        if (!ValidationUtils.isGraphCode(graphCodetxt)) {
            LoadingDialog.getInstance().dismissLoading();
            LoadingDialog.getInstance().showDialog(new DialogConfig.Builder(mContext).setMessage((CharSequence) getString(R.string.account_vcode_dialog)).setPositiveText(getString(R.string.sure)).create());
            return;
        }
        // The phone field is read into the shared phone field before this call, and the success
        // callback parses that value, not the current text of the field.
        UserManager.getInstance().sendSmsAuthCode(phone, graphCodetxt, new SendSmsCallback() {
            @Override
            public void onSuccess() {
                LoadingDialog.getInstance().dismiss();
                ToastUtils.show(mContext, getString(R.string.hint_send_success));
                // Records the send under the parsed number, so retyping it within a minute resumes
                // the countdown in phoneWatcher instead of checking availability again.
                sendTimes.put(Long.parseLong(phone), System.currentTimeMillis());
                lastSendPhone = Long.parseLong(phone);
                lastSendMillis = System.currentTimeMillis();
                getCodeText.setEnabled(false);
                middleLine.setEnabled(false);
                if (resendTimer != null) resendTimer.cancel();
                // A fresh send always restarts the full 60 000 ms countdown with 1 000 ms ticks.
                resendTimer = new ResendTimer(60000, 1000);
                resendTimer.start();
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                LoadingDialog.getInstance().dismiss();
                getCodeText.setEnabled(true);
                // Error 412 shows the same dialog as a local graphic code failure; 416 also clears
                // the graphic code and loads a new image; any other code shows the server message.
                if (errorCode == 412) {
                    LoadingDialog.getInstance().showDialog(new DialogConfig.Builder(mContext).setMessage((CharSequence) getString(R.string.account_vcode_dialog)).setPositiveText(getString(R.string.sure)).create());
                } else if (errorCode == 416) {
                    LoadingDialog.getInstance().showDialog(new DialogConfig.Builder(mContext).setMessage((CharSequence) getString(R.string.account_vcode_invalid)).setPositiveText(getString(R.string.sure)).create());
                    graphCodeEdit.setText("");
                    loadGraphCode(mobileEdit.getText().toString());
                } else
                    ToastUtils.show(mContext, errorMsg);
            }
        });
    }

    /**
     * 加载图形验证码
     */
    private void loadGraphCode(String phoneNum) {
        // Without a passed availability check this shows a prompt to enter the number and loads
        // nothing.
        if (!mobileAvailable) {
            LoadingDialog.getInstance().showDialog(new DialogConfig.Builder(mContext).setMessage((CharSequence) getString(R.string.account_input_phonenum)).setPositiveText(getString(R.string.sure)).create());
            return;
        }
        // The image URL comes from getGraphValidateCode for the number, with the register image as
        // placeholder; the result decides whether the SMS request and password input become
        // usable.
        ImageUtils.displayImage(UserManager.getInstance().getGraphValidateCode(phoneNum), graphCodeImage, R.mipmap.img_register, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                progressBar.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
                getCodeText.setEnabled(true);
                codeEdit.setEnabled(true);
                middleLine.setEnabled(true);
                getCodeText.setText(R.string.get_verify_code);
                passwordEdit.setVisibility(View.VISIBLE);
                // A successful load enables code entry, shows the password field and marks the
                // account as new. A failed load disables code entry and hides the password; the
                // flag then follows mobileAvailable. A successful load overrides the flag set by
                // the availability check.
                isNewAccount = true;
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
                // On failure the progress overlay stays visible and code entry is disabled until a
                // tap on the image area reloads it.
                progressBar.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.VISIBLE);
                getCodeText.setEnabled(false);
                codeEdit.setEnabled(false);
                middleLine.setEnabled(false);
                passwordEdit.setVisibility(View.GONE);
                isNewAccount = mobileAvailable;
            }
        });
    }


    /**
     * Counts down the resend lock and shows the seconds left on the get-code text. Inner class, so
     * it reaches the activity's views and the shared send time directly.
     */
    class ResendTimer extends CountDownTimer {

        public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * At the end the request is re-enabled only if the field still holds a valid number; the
         * label is reset either way.
         */
        @Override
        public void onFinish() {
            if (ValidationUtils.isMobile(mobileEdit.getText().toString())) {
                getCodeText.setEnabled(true);
            }
            getCodeText.setText(R.string.get_verify_code);

        }

        /**
         * Seconds shown come from the shared lastSendMillis, not millisUntilFinished, so a resumed
         * timer shows the same count as the original one.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates: 12 500 ms elapsed gives 12, so the label reads 60 - 12 =
            // 48.
            long timeDiff = System.currentTimeMillis() - lastSendMillis;
            if (timeDiff > 60 * 1000) {
                if (ValidationUtils.isMobile(mobileEdit.getText().toString())) {
                    getCodeText.setEnabled(true);
                }
                getCodeText.setText(R.string.get_verify_code);
            }
            getCodeText.setEnabled(false);
            getCodeText.setText(ResourceUtils.formatString(mContext, R.string.register_resent_code_format, (60 - timeDiff / 1000)));
        }
    }

    /**
     * Asks the user manager to bind the openId to the account with the "bind" action; both
     * callback bodies are empty, so the outcome does not change this screen.
     */
    private void bindQq(String openId, String accessToken, String mobileId, long validTime) {
        AppLogic.getInstance().getUserManager().bindingQQ(openId, accessToken, mobileId, "bind", validTime, new BindQqCallback() {
            @Override
            public void onSuccess(String token) {

            }

            @Override
            public void onFailed(String msg, int errorCode) {

            }
        });

        //获取第三方用户信息，结果通过handler返回
        QQUtil.getInstance().getUserInfo2(this, handler);
    }

    /**
     * Asks whether this number is already bound to an openId for type 2, the same type used in
     * registerByOpenId.
     */
    private void checkMobileBindOpenId(String mobile) {

        AppLogic.getInstance().getUserManager().checkIsMobileBindOpenId(mobile, 2, new UserCheckCallback() {
            @Override
            public void onSuccess() {
                // A successful check clears the error look and allows an SMS request without a
                // graphic code image.
                mobileEdit.setNormalState();
                getCodeText.setEnabled(true);

            }

            @Override
            public void onFailed(String msg, int errorCode) {
                // A failed check blocks the SMS request, marks the number field as wrong and shows
                // the server message.
                getCodeText.setEnabled(false);
                mobileEdit.setErrorState();
                ToastUtils.show(mContext, msg);

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so its ticks stop updating views after the activity is gone; the
        // static send times are kept for the next instance.
        if (resendTimer != null) resendTimer.cancel();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
