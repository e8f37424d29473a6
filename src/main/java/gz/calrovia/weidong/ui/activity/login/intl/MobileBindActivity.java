/*
 * Lets a user who arrived from a third-party sign-in attach a phone number, verified by an SMS
 * code, and then finishes the login. The extras from createIntent decide the route: isExist sends
 * the number and code to bindMobileAfterThirdLogin, otherwise loginByMobileWithBinding logs in
 * with the third-party credentials. Requesting a code first asks the server whether an image code
 * is needed, then either shows the image-code dialog or sends the SMS, and a countdown Handler
 * locks the button meanwhile. The mobileNumber field, set by requestVerifyCode, is shared state
 * read by every SMS and image-code call, and the selected country prefixes every number.
 */
package gz.calrovia.weidong.ui.activity.login.intl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.commonlogic.config.AppConfig;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.net.callback.LoginCallback;
import com.calrovia.component.usermanager.protocol.LoginResponse;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.AppInitializer;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.login.bean.BindMobileAfterLoginResponse;
import gz.calrovia.weidong.ui.activity.login.bean.MobileBindThirdAccountResponse;
import gz.calrovia.weidong.ui.activity.login.intl.selectcountry.CountryBean;
import gz.calrovia.weidong.ui.activity.login.intl.selectcountry.CountryPickerUtils;
import gz.calrovia.weidong.ui.activity.login.intl.selectcountry.CountryUtils;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.ui.activity.weight.BaseDialog;
import gz.calrovia.weidong.ui.view.ClearEditText;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.ImageUtils;
import gz.calrovia.weidong.utils.SimpleTextWatcher;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.http.BaseBean;
import gz.calrovia.weidong.utils.http.HttpResultCallback;
import gz.calrovia.weidong.utils.http.ParamsBuilder;
import gz.calrovia.weidong.utils.http.SimpleHttpManager;

import java.util.ArrayList;
import java.util.List;

public class MobileBindActivity extends BaseActivity {

    @Override
    protected void setPageId() {


    }

    /**
     * The extra keys must match those read in loadIntentAndViews, which falls back to false and 0
     * when isExist or accountType is absent.
     */
    public static Intent createIntent(Context context, boolean isExist, String openId, String accessToken, int accountType) {
        return new Intent(context, MobileBindActivity.class)
                .putExtra("isExist", isExist)
                .putExtra("openId", openId)
                .putExtra("accessToken", accessToken)
                .putExtra("accountType", accountType);
    }

    ClearEditText mobileEditText;
    EditText codeEditText;
    TextView confirmText;
    TextView getCodeText;
    TextView prefixText;

    /**
     * Shows no title text, back icon or title divider.
     */
    @Override
    protected void initHeader() {
        setHeader_Title(null);
        iv_left.setVisibility(View.GONE);
        setTitleLineVisibility(View.GONE);
    }

    private CountryBean country;
    private boolean isExist;
    private String openId;
    private String accessToken;
    private int accountType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_mobile_bind);
        loadIntentAndViews();
    }

    /**
     * Stops the countdown and nulls its handler, so a sendVerifyCode response arriving after
     * destruction finds a null handler and does nothing.
     */
    @Override
    protected void onDestroy() {
        destroyImageCodeDialog();
        releaseCountdownHandler();
        super.onDestroy();
    }

    /**
     * Runs when BindErrorActivity or BindOptionActivity, both started with REQUEST_CODE, return
     * RESULT_OK. Clearing both fields fires the watchers from watchInputs, which shrinks their
     * text and disables confirm again, and the get-code button is restored at once instead of
     * waiting out the countdown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                countdownHandler.removeCallbacksAndMessages(null);
                mobileEditText.setText("");
                codeEditText.setText("");
                getCodeText.setText(getStringById(R.string.s_get_verify_code));
                getCodeText.setEnabled(true);
                getCodeText.setTextColor(Color.parseColor("#6593E5"));
            }
        }
    }

    /**
     * Must run after setCenterView, because the views are looked up in that layout. Confirm starts
     * in whatever state the layout gives it and is only updated on the first text change.
     */
    private void loadIntentAndViews() {
        final Intent intent = getIntent();
        isExist = intent.getBooleanExtra("isExist", false);
        openId = intent.getStringExtra("openId");
        accessToken = intent.getStringExtra("accessToken");
        accountType = intent.getIntExtra("accountType", 0);

        mobileEditText = (ClearEditText) findViewById(R.id.cet_mobile);
        codeEditText = (EditText) findViewById(R.id.et_code);
        confirmText = (TextView) findViewById(R.id.tv_confirm);
        getCodeText = (TextView) findViewById(R.id.tv_get_code);
        prefixText = (TextView) findViewById(R.id.tv_mobile_prefix);
        mobileEditText.setShowLine(false);
        mobileEditText.setShowValid(false);
        watchInputs(confirmText, mobileEditText, codeEditText);
    }

    /**
     * Dispatches on view id. Ids not listed are ignored.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.iv_mobile_prefix:
            case R.id.tv_mobile_prefix:
                chooseCountry();
                break;
            // Hands the same third-party extras to AccountBindActivity and finishes this screen
            // with no transition animation, so the two screens swap in place.
            case R.id.tv_account_bind:
                addEventReport("login_bind_phone_password_free_off");
                startActivity(AccountBindActivity.createIntent(this, isExist, openId, accessToken, accountType));
                overridePendingTransition(0, 0);
                finish();
                break;
            case R.id.tv_confirm:
                submitBind();
                break;
            case R.id.tv_get_code:
                requestVerifyCode();
                break;
        }
    }

    /**
     * The current country, null until one is picked, is passed so the picker can preselect it. A
     * pick is stored for later number prefixing and shown as "+" followed by its code, so a code
     * of 86 displays as "+86".
     */
    protected void chooseCountry() {
        CountryPickerUtils.showCountryPicker(mContext, getSupportFragmentManager(), country, new CountryPickerUtils.OnCountrySelectListener() {
            @Override
            public void onCountrySelected(CountryBean bean) {
                country = bean;
                prefixText.setText(String.format("%1$s%2$s", "+", country.getCode()));
            }
        });
    }

    /**
     * Trims before checking, so a field holding only spaces enables confirm through watchInputs
     * but still stops here with a toast. The mobile number is checked before the code.
     */
    private void submitBind() {
        final String mobile = mobileEditText.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showLoginTipsToast(this, getString(R.string.hint_phone_login));
            return;
        }
        final String code = codeEditText.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showLoginTipsToast(this, getString(R.string.account_null_vcode));
            return;
        }

        final String mobileNumber = CountryUtils.addCountryCode(country, mobile);
        if (isExist) {
            bindMobileAfterThirdLogin(mobileNumber, code);
        } else {
            loginByMobileWithBinding(mobileNumber, code);
        }
    }

    /**
     * Forwarded as the bindFlag argument to BindErrorActivity and BindOptionActivity.
     */
    private int bindFlag;

    /**
     * Used when isExist is false. forceInitClientId(openId) runs before the request is posted. For
     * accountType 2 the openId and accessToken go out as openId and openAccessToken. For any other
     * type the accessToken is sent as "code", and each putIfValid for the branch not taken
     * receives null. forceUnbind is always false, so a conflicting binding comes back as
     * needUnbind rather than being broken here.
     */
    private void loginByMobileWithBinding(final String mobileNumber, final String code) {
        DialogHelper.getInstance().showLoading(this);
        UserManager.getInstance().forceInitClientId(openId);
        SimpleHttpManager.getInstance().postData("/sessions_service/loginByMobileWithThirdBinding",
                new ParamsBuilder()
                        .put("mobile", mobileNumber)
                        .put("authCode", code)
                        .put("forceUnbind", false)
                        .putIfValid("openId", accountType == 2 ? openId : null)
                        .putIfValid("openAccessToken", accountType == 2 ? accessToken : null)
                        .putIfValid("code", accountType != 2 ? accessToken : null)
                        .put("accountType", accountType)
                        .put("appType", AppConfig.getAppType())
                        .getParams(), MobileBindThirdAccountResponse.class, new HttpResultCallback() {
            @Override
            public void onSuccess(int resultCode, String resultMSG, BaseBean resultData) {
                if (resultData instanceof MobileBindThirdAccountResponse) {
                    final MobileBindThirdAccountResponse bean = (MobileBindThirdAccountResponse) resultData;
                    // The number is already bound elsewhere, so the number, code and third-party
                    // credentials move to BindErrorActivity. Its RESULT_OK resets this form in
                    // onActivityResult.
                    if (bean.needUnbind) {
                        DialogHelper.getInstance().resetDialogs();
                        startActivityForResult(BindErrorActivity.buildThirdPartyIntent(MobileBindActivity.this,
                                isExist, true, mobileNumber, code, openId, accessToken, accountType, bindFlag),
                                REQUEST_CODE);
                        updownTranAnimation();
                    } else {
                        // Marks the session as logged in and persists it before loginAndNavigate
                        // fetches the user. needInfo and nickName come from the response and pick
                        // the next screen.
                        DialogHelper.getInstance().resetDialogs();
                        UserManager.getInstance().setLoginSuccess(bean.userId, bean.accessToken);
                        saveAccountInfo(bean.userId, bean.accessToken, bean.loginType, bean.expireAt);
                        loginAndNavigate(bean.userId, bean.accessToken, bean.needInfo, bean.nickName);
                    }
                }
            }

            @Override
            public void onFail(int errorCode, String message) {
                DialogHelper.getInstance().resetDialogs();
                ToastUtils.showGlobalTipsToast(message);
            }
        });
    }

    /**
     * Used when isExist is true, with forceUnbind false. Unlike loginByMobileWithBinding, it sends
     * no third-party credentials. There are three outcomes: conflict goes to BindErrorActivity,
     * several accounts go to BindOptionActivity, otherwise login proceeds.
     */
    private void bindMobileAfterThirdLogin(final String mobileNumber, final String code) {
        DialogHelper.getInstance().showLoading(this);
        SimpleHttpManager.getInstance().postData("/sessions_service/bindMobileAfterThirdLogin",
                new ParamsBuilder()
                        .put("mobile", mobileNumber)
                        .put("authCode", code)
                        .put("forceUnbind", false)
                        .getParams(), BindMobileAfterLoginResponse.class, new HttpResultCallback() {
            @Override
            public void onSuccess(int resultCode, String resultMSG, BaseBean resultData) {
                if (resultData instanceof BindMobileAfterLoginResponse) {
                    final BindMobileAfterLoginResponse bean = (BindMobileAfterLoginResponse) resultData;
                    if (bean.needUnbind) {//需要解绑
                        DialogHelper.getInstance().resetDialogs();
                        startActivityForResult(BindErrorActivity.buildIntent(MobileBindActivity.this,
                                isExist, true, mobileNumber, code, bean, bindFlag), REQUEST_CODE);
                        updownTranAnimation();
                    } else if (bean.needChooseAccount) {//需要选择主账号
                        DialogHelper.getInstance().resetDialogs();
                        startActivityForResult(BindOptionActivity.buildIntent(MobileBindActivity.this,
                                true, bean, mobileNumber, code, bindFlag), REQUEST_CODE);
                        updownTranAnimation();
                    } else {//绑定成功，直接登录
                        UserManager.getInstance().setLoginSuccess(bean.userId, bean.accessToken);
                        saveAccountInfo(bean.userId, bean.accessToken, bean.loginType, bean.expireAt);
                        loginAfterBind(bean.userId, bean.accessToken);
                    }
                }
            }

            @Override
            public void onFail(int errorCode, String message) {
                DialogHelper.getInstance().resetDialogs();
                ToastUtils.showGlobalTipsToast(message);
            }
        });
    }


    private void saveAccountInfo(String userId, String accessToken, int loginType, long expireAt) {
        UserManager.saveToAccountInfo(userId, accessToken, loginType, expireAt);
    }

    /**
     * Country-prefixed number from the last requestVerifyCode, read by every SMS and image-code
     * request instead of their own mobileNumber parameters. On all paths shown those parameters
     * carry this same value.
     */
    protected String mobileNumber;

    /**
     * Stores the prefixed number in the field before checkNeedValidateCode, because that call and
     * everything after it read the field.
     */
    public void requestVerifyCode() {
        mobileNumber = mobileEditText.getText().toString().trim();
        if (TextUtils.isEmpty(mobileNumber)) {
            ToastUtils.showLoginTipsToast(this, getString(R.string.hint_error_invalid_phone_format));
            return;
        }
        mobileNumber = CountryUtils.addCountryCode(country, mobileNumber);
        checkNeedValidateCode(mobileNumber);
    }

    /**
     * GETs with the fixed query "sessionId=nosession". The raw response string is parsed and its
     * boolean "data" member decides between the image-code dialog and sending the SMS directly.
     * When sending directly, the loading dialog stays until sendVerifyCode's callback dismisses
     * it. Parse errors are only printed.
     */
    private void checkNeedValidateCode(final String mobileNumber) {
        DialogHelper.getInstance().showLoading(mContext);
        SimpleHttpManager.getInstance().getData("/sms_service/verify/needValidateCode", "sessionId=nosession",
                new ParamsBuilder().put("mobile", this.mobileNumber).getParams(), true, null, new HttpResultCallback() {
            @Override
            public void onSuccess(int resultCode, String resultMSG, BaseBean resultData) {
                if (resultData.rawData != null && resultData.rawData instanceof String) {
                    try {
                        final boolean needValidateCode = resultData.parseObject((String) resultData.rawData).getBoolean("data");
                        if (needValidateCode) {
                            DialogHelper.getInstance().dismissCurrentDialog();
                            showImageCodeDialog(MobileBindActivity.this.mobileNumber);
                        } else {
                            sendVerifyCode(MobileBindActivity.this.mobileNumber, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(int errorCode, String message) {
                DialogHelper.getInstance().dismissCurrentDialog();
                ToastUtils.showGlobalTipsToast(message);
            }
        });
    }

    /**
     * Called with null code when no image code is needed, or with the 4-character image code typed
     * into the dialog, which is upper-cased before sending. The requestId and sessionId travel in
     * the fixed query string.
     */
    private void sendVerifyCode(final String mobileNumber, final String code) {
        dismissImageCodeDialog();
        SimpleHttpManager.getInstance().postDataSimple("/sms_service/verify/sendCodeWithOptionalValidate", "requestId=1000&sessionId=nosession",
                new ParamsBuilder().put("mobile", this.mobileNumber).putIfValid("code", code != null ? code.toUpperCase() : null).getParams(),
                null, new HttpResultCallback() {
                    @Override
                    public void onSuccess(int resultCode, String resultMSG, BaseBean resultData) {
                        // The null check skips all work once onDestroy has released the handler.
                        // On success, an open image-code dialog shows success and closes after 700
                        // ms.
                        if (countdownHandler != null) {
                            DialogHelper.getInstance().dismissCurrentDialog();
                            shakeImageCodeDialog();
                            // Restarts the countdown at 59 seconds, dropping any running one.
                            countdownHandler.removeCallbacksAndMessages(null);
                            countdownHandler.sendEmptyMessage(59);
                            ToastUtils.showLoginTipsToast(mContext, getStringById(R.string.s_verify_code_had_send));
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMessage) {
                        DialogHelper.getInstance().dismissCurrentDialog();
                        // For error 416 the image is reloaded and the typed image code cleared, in
                        // addition to the error shown for every failure.
                        if (errorCode == 416) {
                            showVerifyError(errorMessage);
                            refreshImageCode(MobileBindActivity.this.mobileNumber, true, true);
                        } else {
                            showVerifyError(errorMessage);
                        }
                    }
                });
    }

    /**
     * Called from onDestroy. Dismisses whether or not the dialog is showing.
     */
    protected void destroyImageCodeDialog() {
        if (imageCodeDialog != null) {
            imageCodeDialog.dismiss();
        }
    }

    /**
     * Despite the name it only switches an open dialog to its loading state while the SMS request
     * runs, and leaves it on screen.
     */
    protected void dismissImageCodeDialog() {
        if (imageCodeDialog != null && imageCodeDialog.isShowing()) {
            imageCodeDialog.showLoading();
        }
    }

    protected void shakeImageCodeDialog() {
        if (imageCodeDialog != null && imageCodeDialog.isShowing()) {
            imageCodeDialog.showSuccess();
            imageCodeDialog.dismissDelayed(700);
        }
    }

    /**
     * Errors appear inside the image-code dialog when it is open, otherwise as a toast.
     */
    private void showVerifyError(String message) {
        if (imageCodeDialog != null && imageCodeDialog.isShowing()) {
            imageCodeDialog.showTips(message);
        } else {
            ToastUtils.showLoginErrorToast(mContext, message);
        }
    }

    /**
     * Created lazily on the first showImageCodeDialog and reused afterwards. Null means no image
     * code has been needed yet.
     */
    private ImageCodeDialog imageCodeDialog;

    /**
     * Builds the dialog only once. Its listeners read the mobileNumber field at event time, so a
     * later number typed before the next request is still used. Every call reloads the image and
     * clears the input before showing.
     */
    protected void showImageCodeDialog(String mobileNumber) {
        if (imageCodeDialog == null) {
            imageCodeDialog = new ImageCodeDialog(this) {
                @Override
                public void onContentBound(View root) {
                    super.onContentBound(root);
                    root.findViewById(R.id.layout_image_code).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Tapping the image loads a new one but keeps what has been typed.
                            refreshImageCode(MobileBindActivity.this.mobileNumber, true, false);
                        }
                    });
                    final EditText imageCode = (EditText) root.findViewById(R.id.et_image_code);
                    imageCode.addTextChangedListener(new SimpleTextWatcher() {
                        @Override
                        public void afterTextChanged(Editable editable) {
                            super.afterTextChanged(editable);
                            imageCodeDialog.hideLoading();
                            // Submitting at exactly 4 characters means the SMS request goes out
                            // without a separate confirm tap. Each edit first clears the loading
                            // state.
                            if (editable != null && editable.length() == 4) {
                                sendVerifyCode(MobileBindActivity.this.mobileNumber, editable.toString());
                            }
                        }
                    });
                }
            };
        }
        refreshImageCode(this.mobileNumber, true, true);
    }


    /**
     * Does nothing until showImageCodeDialog has created the dialog. refreshImage reloads the
     * picture and clearCode empties the input. Both are applied through the dialog's callback on
     * its content view, and the dialog is then shown with loading hidden.
     */
    protected void refreshImageCode(final String mobileNumber, final boolean refreshImage, final boolean clearCode) {
        if (imageCodeDialog != null) {
            imageCodeDialog.applyCallback(new BaseDialog.DialogCallback() {
                @Override
                public void apply(Dialog dialog, View contentView) {
                    if (clearCode) {
                        final EditText imageCode = (EditText) contentView.findViewById(R.id.et_image_code);
                        imageCode.setText(null);
                    }
                    if (refreshImage) {
                        final ImageView imageView = (ImageView) contentView.findViewById(R.id.iv_image_code);
                        final TextView textView = (TextView) contentView.findViewById(R.id.tv_retry);
                        final View layoutImageCode = contentView.findViewById(R.id.layout_image_code);
                        loadImageCode(MobileBindActivity.this.mobileNumber, imageView, textView, layoutImageCode);
                    }
                }
            });
            imageCodeDialog.hideLoading();
            imageCodeDialog.show();
        }
    }

    /**
     * Loads the picture uncached from getGraphValidateCode for the current number, so each refresh
     * fetches a new image. img_register is the placeholder. The listener overrides only call
     * through to their super methods.
     */
    private void loadImageCode(final String mobileNumber, final ImageView imageCode, final TextView retryText, final View layoutImageCode) {
        ImageUtils.displayUncached(UserManager.getInstance().getGraphValidateCode(this.mobileNumber), imageCode,
                R.mipmap.img_register, new SimpleImageLoadingListener() {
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


    private void releaseCountdownHandler() {
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
            countdownHandler = null;
        }
    }

    /**
     * Shared by both child screens, so onActivityResult does not tell which one returned.
     */
    private final int REQUEST_CODE = 10001;
    /**
     * Created without an explicit Looper, so it runs on the thread that builds the activity, the
     * UI thread. msg.what carries the seconds left. Tracing from sendEmptyMessage(59): it shows
     * "59s " plus the sent text, disables the button, greys it, and posts 58 a second later. This
     * repeats down to 1, and the message with 0 restores the label, colour and enabled state,
     * about 59 seconds after sending.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what <= 0) {
                getCodeText.setText(getStringById(R.string.s_get_verify_code));
                countdownHandler.removeCallbacksAndMessages(null);
                getCodeText.setEnabled(true);
                getCodeText.setTextColor(Color.parseColor("#6593E5"));
            } else {
                getCodeText.setText(String.format("%1$s%2$s%3$s", msg.what, "s ", getStringById(R.string.s_send_verify_code)));
                // The pre-decrement changes the current message's what before reposting, so the
                // next message carries one second less.
                countdownHandler.sendEmptyMessageDelayed(--msg.what, 1000);
                getCodeText.setEnabled(false);
                getCodeText.setTextColor(Color.parseColor("#A3A3A3"));
            }
        }
    };


    /**
     * Keeps confirmView enabled only while every input is non-empty. filledViews is shared by all
     * the watchers, and the contains check stops one view from counting twice. With two inputs,
     * typing the mobile number gives size 1, which is not 2, so confirm stays disabled. Typing the
     * code gives 2 and enables it, and emptying either removes it and disables confirm again.
     */
    public void watchInputs(final View confirmView, final TextView... inputs) {
        final List<TextView> filledViews = new ArrayList<>();
        if (inputs != null && inputs.length > 0) {
            for (int i = 0; i < inputs.length; i++) {
                final TextView input = inputs[i];
                input.addTextChangedListener(new SimpleTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable editable) {
                        if (editable != null && editable.length() > 0) {
                            setTextEmphasis(input, true);
                            if (!filledViews.contains(input)) {
                                filledViews.add(input);
                            }
                        } else {
                            setTextEmphasis(input, false);
                            filledViews.remove(input);
                        }
                        confirmView.setEnabled(inputs.length == filledViews.size());
                    }
                });
            }
        }

    }


    /**
     * Non-empty inputs show in 20 bold and empty ones in 16 normal. The one-argument setTextSize
     * uses sp units.
     */
    public void setTextEmphasis(TextView textView, boolean emphasis) {
        textView.setTextSize(emphasis ? 20 : 16);
        textView.setTypeface(Typeface.defaultFromStyle(emphasis ? Typeface.BOLD : Typeface.NORMAL));
    }

    /**
     * The bind-only path never asks for extra profile info, so it always ends on the main screen.
     */
    private void loginAfterBind(String userId, String accessToken) {
        loginAndNavigate(userId, accessToken, false, null);
    }

    /**
     * userId must be a decimal string, because Long.parseLong throws NumberFormatException
     * otherwise. Only userId and accessToken are filled in before getLoginUser loads the full
     * user. On success the user data is synced before navigating, and this activity is not
     * finished. An empty failure message is replaced by the generic network error text.
     */
    private void loginAndNavigate(String userId, String accessToken, final boolean needInfo, final String nickName) {
        LoginResponse loginEntity = new LoginResponse();
        loginEntity.userId = Long.parseLong(userId);
        loginEntity.accessToken = accessToken;
        UserManager.getInstance().getLoginUser(loginEntity, new LoginCallback() {
            @Override
            public void onSuccess(LoginResponse response) {
                syncUserData();
                DialogHelper.getInstance().resetDialogs();
                if (needInfo) {//完善资料
                    startActivity(RegisterInfoActivity.newIntent(mContext, nickName));
                } else {
                    startActivity(MainActivityNew.newIntent(mContext, false));
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                DialogHelper.getInstance().resetDialogs();
                ToastUtils.showLoginErrorToast(mContext, TextUtils.isEmpty(errorMessage) ? getStringById(R.string.network_link_failed) : errorMessage);
            }

            @Override
            public void onStatusChanged(boolean updatingNetUser) {

            }

        });
    }

    /**
     * syncFromServer is started first, and the rest is skipped when UserManager has no logged-in
     * user. Otherwise it starts the BLE manager, the delayed app init and the config request, then
     * caches the country chosen here and starts the exercise, blood pressure and blood sugar
     * managers.
     */
    protected void syncUserData() {
        UserManager.getInstance().syncFromServer(null);
        if (UserManager.getInstance().getLoginUser() == null) {
            return;
        }
        BleDeviceManager.getInstance().init(TAG);
        AppInitializer.initDelayed();
        LogicServices.getInstance().getUserManager().reqConfigInfo(null);
        // 缓存登陆账号选择的地区信息
        CountryUtils.setSelectedCountry(country);
        // 从服务端同步用户分配的运动程序
        LogicServices.getInstance().getExerciseProgramManager().syncCurrentExerciseProgramRecordForService(null);
        LogicServices.getInstance().getBloodPressureManager().init();
        LogicServices.getInstance().getBloodSugarManager().init();
    }
}
