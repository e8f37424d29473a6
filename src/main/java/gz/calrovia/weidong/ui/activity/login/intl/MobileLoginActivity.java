/*
 * Runs a phone-number sign-in screen that also serves as a phone-binding screen for third-party
 * accounts; the bindMobile extra picks which. Each edit of the number runs requestSmsCode. It
 * checks the number against the selected or default country, adds the country code and asks the
 * server whether a graphic captcha is needed; the answer shows the captcha row and sets whether
 * the login button is enabled. The login button posts the number, plus the upper-cased captcha if
 * one was typed, to request an SMS code; on success or on error 20001, onSmsSent stores a
 * timestamp and opens SmsCheckActivity for a result, and an OK result re-runs requestSmsCode. The
 * mobile field is shared state: every request, the captcha URL and the preference key read it
 * rather than their parameters.
 */
package gz.calrovia.weidong.ui.activity.login.intl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calrovia.component.usermanager.UserManager;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.activity.login.intl.selectcountry.CountryBean;
import gz.calrovia.weidong.ui.activity.login.intl.selectcountry.CountryUtils;
import gz.calrovia.weidong.ui.activity.mine.WebViewActivity;
import gz.calrovia.weidong.ui.view.ClearEditText;
import gz.calrovia.weidong.utils.DensityUtils;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.ImageUtils;
import gz.calrovia.weidong.utils.PhoneUtils;
import gz.calrovia.weidong.utils.ResourceUtils;
import gz.calrovia.weidong.utils.SharedPrefUtil;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.http.BaseBean;
import gz.calrovia.weidong.utils.http.HttpResultCallback;
import gz.calrovia.weidong.utils.http.ParamsBuilder;
import gz.calrovia.weidong.utils.http.SimpleHttpManager;

/**
 * Gets header helpers, selectedCountry, language switching, event reporting and the running and
 * default layouts from BaseLoginActivity; onClick passes every view click on to click.
 */
public class MobileLoginActivity extends BaseLoginActivity implements View.OnClickListener {
    TextView mobilePrefixView;
    ClearEditText mobileEditText;
    TextView loginButton;
    TextView accountLoginView;//账户登录
    TextView agreementView;
    private TextView tipView;
    private TextView descView;
    private TextView titleView;

    //图形验证码布局
    private View imageCodeLayout;
    //图片验证码输入框父容器
    private View imageCodeContainer;
    private View dividerLine;
    //图形验证码输入框
    private EditText imageCodeEditText;
    //验证码输出正误图标
    private ImageView imageCodeIndicator;
    private ImageView imageCodeView;
    private TextView retryView;

    /**
     * Holds the trimmed input until requestSmsCode validates it, and the country-coded number
     * after that; the captcha check, captcha image, SMS request and timestamp key all read this
     * field.
     */
    protected String mobile;
    /**
     * True only when the page is started through createBindMobileIntent; it selects the bind title
     * and layout, hides the password-login header action and picks the third-party
     * SmsCheckActivity intent.
     */
    private boolean bindMobile;

    /**
     * Passed unchanged to SmsCheckActivity in bind mode, together with openId, accessToken and
     * accountType.
     */
    private boolean isExist;
    protected static String kickExtra = "extra_kick";

    private int accountType;//第三方登录类型
    private String openId;//第三方用户唯一id
    private String accessToken;
    private int state = 0;

    /**
     * 是否有升降动画,默认没有
     */
    protected static String upDownAnimationExtra = "upDownAnimation";

    /**
     * Same as a kick intent with both flags false, so it still carries FLAG_ACTIVITY_NEW_TASK and
     * no up-down animation extra.
     */
    public static Intent createIntent(Context context) {
        return createKickIntent(context, false, false);
    }

    /**
     * @param context
     * @param upDownAnimation
     * @return
     */
    public static Intent createUpDownIntent(Context context, boolean upDownAnimation) {
        // Unlike createKickIntent, it sets no task flag and no isKick or isLoginOut extras.
        Intent i = new Intent(context, MobileLoginActivity.class);
        i.putExtra(upDownAnimationExtra, upDownAnimation);
        return i;
    }

    /**
     * 被踢后或登出进入登录页面
     *
     * @param context
     * @param isKick
     * @param isLoginOut
     * @return
     */
    public static Intent createKickIntent(Context context, boolean isKick, boolean isLoginOut) {
        Intent i = new Intent(context, MobileLoginActivity.class);
        i.putExtra("isKick", isKick);
        i.putExtra("isLoginOut", isLoginOut);
        // FLAG_ACTIVITY_NEW_TASK lets a caller holding a non-activity context start this page.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return i;
    }

    /**
     * 第三方账号绑定手机
     *
     * @param context
     * @param isExist     是否已经注册
     * @param openId
     * @param accessToken
     * @param accountType
     * @return
     */
    public static Intent createBindMobileIntent(Context context, boolean isExist, String openId, String accessToken, int accountType) {
        Intent i = new Intent(context, MobileLoginActivity.class);
        i.putExtra("isExist", isExist);
        i.putExtra("openId", openId);
        i.putExtra("accessToken", accessToken);
        i.putExtra("accountType", accountType);
        // bindMobile and the up-down animation are always set here; loadIntentExtras reads these
        // keys back.
        i.putExtra("bindMobile", true);
        i.putExtra(upDownAnimationExtra, true);
        return i;
    }

    //region common activity methods

    @Override
    protected void setPageId() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before loadIntentExtras, which reads getIntent(); without it the
        // extras of the earlier intent would stay in force.
        setIntent(intent);
        loadIntentExtras();
        resetState();
    }

    /**
     * Clears both inputs and hides the captcha row, then redraws the header and the mode layout
     * from the current extras; clearing the text fires both watchers, so login ends up disabled.
     */
    private void resetState() {
        imageCodeEditText.setText("");
        imageCodeContainer.setVisibility(View.GONE);
        dividerLine.setVisibility(View.GONE);
        mobileEditText.setText("");
        initHeader();
        updateModeLayout();
    }

    @Override
    protected void initHeader() {
        setHeader_Title(null);
        setTitleLineVisibility(View.GONE);
        if (!bindMobile) {
            setHeader_RightText(R.string.login_pwd);
            setHeader_RightTextColor(getResources().getColor(R.color.black));
            setHeader_RightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switches to password login: it reports the event, opens
                    // AccountLoginActivity, suppresses the transition and closes this page.
                    addEventReport("login_phone_password_free_off");
                    startActivity(AccountLoginActivity.createIntent(mContext));
                    noAnimation();
                    finish();
                }
            });
        } else {
            setHeader_RightTextVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the transition call runs ahead of the base class setup.
        if (getIntent().getBooleanExtra(upDownAnimationExtra, false)) {
            updownTranAnimation();
        }
        super.onCreate(savedInstanceState);
        // Extras must be loaded before initViews, because initViews calls updateModeLayout, which
        // branches on bindMobile.
        loadIntentExtras();
        setCenterView(R.layout.activity_mobile_login);
        initViews();
    }

    /**
     * 提取之前Activity传的参数
     */
    private void loadIntentExtras() {
        Intent intent = getIntent();
        // Missing extras default to false, null or 0, which gives plain login mode.
        isExist = intent.getBooleanExtra("isExist", false);
        openId = intent.getStringExtra("openId");
        accessToken = intent.getStringExtra("accessToken");
        accountType = intent.getIntExtra("accountType", 0);
        bindMobile = intent.getBooleanExtra("bindMobile", false);
    }

    @Override
    protected void onDestroy() {
        Log.e("onDestory", "MobileLoginActivity start");
        // The subclass hook runs before the base class releaseResources.
        onPreDestroy();
        releaseResources();
        super.onDestroy();
        Log.e("onDestory", "MobileLoginActivity end");
    }

    @Override public void onClick(final View view) {
        click(view);
    }

    /**
     * 选择国家后重置页面并显示区号
     *
     * @param country
     */
    @Override
    protected void onCountrySelected(CountryBean country) {
        resetState();
        // Reads the selectedCountry field rather than the parameter, so a code of 86 is shown as
        // +86; resetState runs first, so the number is cleared before the prefix changes.
        mobilePrefixView.setText(String.format("%1$s%2$s", "+", selectedCountry.getCode()));
    }

    protected void initViews() {
        titleView = (TextView) findViewById(R.id.tv_bigtitle);
        tipView = (TextView) findViewById(R.id.tv_tip);
        descView = (TextView) findViewById(R.id.tv_desc);
        mobilePrefixView = (TextView) findViewById(R.id.tv_mobile_prefix);
        loginButton = (TextView) findViewById(R.id.tv_login);
        accountLoginView = (TextView) findViewById(R.id.tv_account_login);
        agreementView = (TextView) findViewById(R.id.tv_agreement);
        mobileEditText = (ClearEditText) findViewById(R.id.cet_mobile);
        imageCodeEditText = (EditText) findViewById(R.id.et_image_code);
        imageCodeIndicator = (ImageView) findViewById(R.id.iv_image_code_indicator);
        imageCodeView = (ImageView)findViewById(R.id.iv_image_code);
        dividerLine = findViewById(R.id.divider_line);
        retryView = (TextView)findViewById(R.id.tv_retry);
        imageCodeLayout = findViewById(R.id.layout_image_code);
        imageCodeContainer = findViewById(R.id.lay_imgCode);
        imageCodeContainer.setVisibility(View.GONE);
        dividerLine.setVisibility(View.GONE);

        mobileEditText.setShowLine(false);
        mobileEditText.setShowValid(false);

        mobileEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every edit, so each change that leaves a valid number sends a new
                // captcha-need request.
                requestSmsCode();
            }
        });
        imageCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String imageCode = editable.toString();
                // Four or more characters enable login; fewer disable it and hide the right or
                // wrong icon left from the last attempt.
                if (imageCode.length() >= 4) {
                    loginButton.setEnabled(true);
                } else {
                    loginButton.setEnabled(false);
                    imageCodeIndicator.setVisibility(View.GONE);
                }
            }
        });

        updateModeLayout();
    }

    private void updateModeLayout() {
        if (bindMobile) {
            titleView.setText(ResourceUtils.getString7(R.string.mobile_bind_title));
            showBindMobileLayout();
        } else {
            // Outside bind mode, the base class's running or default layout is chosen by whether
            // the app is already running.
            if(CalroviaApplication.isAppRunning()){
                initRunningLayout();
            }else{
                initDefaultLayout();
            }
        }
    }


    /**
     * 三方绑定的页面布局层次
     */
    private void showBindMobileLayout() {
        findViewById(R.id.layout_overseas_auth).setVisibility(View.GONE);
        descView.setVisibility(View.VISIBLE);
    }

    //endregion

    //region event handlers
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:
                addEventReport("login_verification_code");
                requestSmsCode();
                break;
            case R.id.iv_image_code_indicator:
                // Clearing the captcha text through the watcher also disables login and hides this
                // icon.
                imageCodeEditText.setText("");
                break;
            case R.id.tv_mobile_prefix:
            case R.id.iv_mobile_prefix:
                selectCountry();
                break;
            case R.id.layout_change_language:
                changeLanguage();
                break;
            case R.id.tv_agreement:
                startActivity(WebViewActivity.createIntent(mContext, getString(R.string.title_user_contact), WebViewActivity.USER_CONTRACT));
                break;
            case R.id.iv_image_code:
                showImageCode(mobile);
                break;
            case R.id.tv_login:
                // getInputCode gives null when no captcha was typed, so the request then goes out
                // without one.
                sendSmsCode(mobile, getInputCode());
                break;
            default:
                break;
        }

    }

    public String getInputCode() {
        // Empty text gives null; anything else is trimmed, so input made only of spaces becomes an
        // empty string.
        if (TextUtils.isEmpty(imageCodeEditText.getText().toString())) {
            return null;
        } else {
            return imageCodeEditText.getText().toString().trim();
        }
    }
    //endregion


    /**
     * 判断是否需要进行图片验证码校验
     * @param mobile
     */
    protected void checkNeedValidateCode(String mobile) {
        // Sends the mobile field; when called from requestSmsCode, it holds the same country-coded
        // number as the parameter.
        SimpleHttpManager.getInstance().getData("/sms_service/verify/needValidateCode", "sessionId=nosession"
                , new ParamsBuilder().put("mobile", this.mobile).getParams(), true, null, new HttpResultCallback() {
                    @Override
                    public void onSuccess(int code, String desc, BaseBean rawData) {
                        // Only a String payload is parsed; any other success payload leaves the
                        // dialog and the button as they were.
                        if(rawData.rawData != null && rawData.rawData instanceof String){
                            try {
                                JSONObject jsonObject = rawData.parseObject((String) rawData.rawData);
                                DialogHelper.getInstance().dismissCurrentDialog();
                                // A missing data key gives null, and unboxing it throws; the catch
                                // below handles that, and the button state stays unchanged.
                                boolean needValidate = jsonObject.getBoolean("data");
                                if(needValidate){ //需要校验
                                    // Captcha required: show the row and keep login disabled until
                                    // the watcher sees four characters.
                                    showImageCode(MobileLoginActivity.this.mobile);
                                    loginButton.setEnabled(false);
                                } else {
                                    loginButton.setEnabled(true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String desc) {
                        DialogHelper.getInstance().dismissCurrentDialog();
                        ToastUtils.showLoginTipsToast(getBaseContext(),desc);
                    }
                });
    }

    //region common methods
    public void requestSmsCode() {
        mobile = mobileEditText.getText().toString().trim();

        //获取国别码
        String mobilePrefix = CountryUtils.defaultCountry.getShortName();
        // Without a chosen country, the default country's short name is used for validation.
        if(selectedCountry != null){
            mobilePrefix = selectedCountry.getShortName();
        }


        //判断手机号码是否有效
        boolean available = PhoneUtils.isValidPhoneNumber(getApplication(),mobile,mobilePrefix);
        // An invalid or partial number hides the captcha row and disables login; mobile keeps the
        // raw trimmed text.
        if (!available) {
            imageCodeContainer.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
            loginButton.setEnabled(false);
            return;
        }
        addEventReport("login_verification_code");
        // Hides the right or wrong icon from any earlier send before the new check.
        imageCodeIndicator.setVisibility(View.GONE);

        // From here on, mobile holds the number with the country code that CountryUtils adds.
        mobile = CountryUtils.addCountryCode(selectedCountry, mobile);

        checkNeedValidateCode(mobile);
    }

    protected void showImageCode(String mobile) {
        imageCodeContainer.setVisibility(View.VISIBLE);
        dividerLine.setVisibility(View.VISIBLE);
        // Clears the typed captcha and loads a new image for the mobile field.
        reloadImageCode(this.mobile, true, true);
    }

    protected void reloadImageCode(String mobile, boolean clearImage, boolean resetState) {
        // resetState clears the typed captcha, and the watcher then disables login; clearImage
        // fetches a new image.
        if (resetState) {
            imageCodeEditText.setText(null);
        }
        if (clearImage) {
            loadCaptchaImage(mobile, imageCodeView, retryView,imageCodeLayout);
        }
    }

    protected void loadCaptchaImage(String account, ImageView imgview, TextView hintView, View layout) {
        // The URL is built by UserManager from the mobile field, not from account, and shown
        // through ImageUtils.displayUncached with img_register as the default image.
        String url = UserManager.getInstance().getGraphValidateCode(mobile);
        ImageUtils.displayUncached(url,imgview,R.mipmap.img_register, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
            }
        });
    }

    protected void onSmsSent() {
        // Shows the right icon after the typed captcha, stores the send time in milliseconds under
        // the number as key (a null number gives the key "null"), then opens code entry.
        positionImageCodeIndicator();
        imageCodeIndicator.setImageResource(R.mipmap.ls_sms_right);
        SharedPrefUtil.put("" + mobile, new Long(System.currentTimeMillis()));
        openSmsCheck();
    }

    private void positionImageCodeIndicator() {
        String codeStr = imageCodeEditText.getText().toString();
        // Left margin equals the measured text width plus 6dp; for example, text 80px wide at
        // density 2 gives 80 + 12 = 92px, which puts the icon just after the last character.
        int width = (int) imageCodeEditText.getPaint().measureText(codeStr) + DensityUtils.dpToPx(this, 6.0F);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageCodeIndicator.getLayoutParams();
        params.setMargins(width, 0, 0, 0);
        imageCodeIndicator.setVisibility(View.VISIBLE);
    }

    private void openSmsCheck() {
        if (!bindMobile) {
            // onActivityResult matches request code 1; bind mode passes the third-party
            // credentials and isExist instead.
            this.startActivityForResult(SmsCheckActivity.createIntent(this, mobile, 1), 1);
        } else {
            this.startActivityForResult(SmsCheckActivity.createThirdPartyIntent(this, mobile, isExist, openId, accessToken, accountType, 0), 1);
        }
    }

    private void showCodeError(String message){
        ToastUtils.showLoginTipsToast(this, message);
        positionImageCodeIndicator();
        imageCodeIndicator.setImageResource(R.mipmap.ls_sms_error);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 1 re-runs requestSmsCode on the current number, which
        // repeats the captcha check.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    requestSmsCode();
                    break;
            }
        }
    }
    //endregion

    /**
     * 发送短信验证码
     *
     * @param mobile
     * @param code   验证码为空，直接发送短信，验证码不为空，同时校验图形验证码
     */
    protected void sendSmsCode(final String mobile, final String code) {

        // The loading hook fires only when a captcha is sent; a plain send shows nothing here.
        if (!TextUtils.isEmpty(code)) { //发送图形验证码情况下、显示loading窗
            onCodeValidationStart();
        }

        // Posts the mobile field, not the parameter; the code is upper-cased, so ab3d becomes
        // AB3D, and a null code reaches putIfValid as null.
        SimpleHttpManager.getInstance().postDataSimple("/sms_service/verify/sendCodeWithOptionalValidate", "requestId=1000&sessionId=nosession",
                new ParamsBuilder().put("mobile", this.mobile).putIfValid("code", (null != code ? code.toUpperCase() : null)).getParams(), null, new HttpResultCallback() {
            @Override
            public void onSuccess(int errorCode, String errorMsg, BaseBean baseBean) {
                DialogHelper.getInstance().dismissCurrentDialog();
                onSmsSent();
                ToastUtils.showLoginTipsToast(mContext, getStringById(R.string.s_verify_code_had_send));
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                DialogHelper.getInstance().dismissCurrentDialog();
                // Error 20001 still counts as sent: the message is shown, onSmsSent replaces the
                // error icon with the right icon at once, and SmsCheckActivity opens.
                if(errorCode == 20001){
                    showCodeError(errorMsg);
                    onSmsSent();
                    return;
                }

                //发送图形验证码的情况
                if(!TextUtils.isEmpty(code)){
                    // Error 416 with a captcha loads a new image and clears the input, which
                    // through the watcher hides the icon and disables login.
                    if(errorCode == 416){
                        showCodeError(errorMsg);
                        //刷新图形验证码
                        reloadImageCode(MobileLoginActivity.this.mobile, true, true);
                    } else {
                        showCodeError(errorMsg);
                    }
                } else {
                    // Without a captcha, a failure only shows the message.
                    ToastUtils.showLoginTipsToast(mContext, errorMsg);
                }

            }
        });
    }


    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish on every finish, including the header switch, which calls
        // noAnimation first.
        finishupdownTranAnimation();
    }

    /**
     * Hook for subclasses, called from onDestroy before releaseResources.
     */
    protected void onPreDestroy() {
    }

    /**
     * Hook for subclasses, called from sendSmsCode before posting whenever a captcha is sent; both
     * result paths then dismiss the current dialog.
     */
    protected void onCodeValidationStart() {
    }

}
