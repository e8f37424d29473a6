/*
 * Changes the logged-in account's mobile number. The user picks a country prefix and enters a
 * number, requests an SMS code, enters it, and submits. sendSmsCode first asks the server whether
 * an image captcha is needed; if so it shows the captcha and sends the SMS once four characters
 * are typed, and otherwise it sends the SMS straight away. Each successful send restarts a
 * 59-second resend countdown run by countdownHandler. Submitting posts the new number and code,
 * then reloads the user and returns RESULT_OK, or logs the user out if the reload cannot be done.
 */
package gz.calrovia.weidong.ui.activity.mine.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.component.usermanager.net.callback.LoginCallback;
import com.calrovia.component.usermanager.protocol.LoginResponse;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.login.intl.selectcountry.CountryBean;
import gz.calrovia.weidong.ui.activity.login.intl.selectcountry.CountryPickerUtils;
import gz.calrovia.weidong.ui.activity.login.intl.selectcountry.CountryUtils;
import gz.calrovia.weidong.ui.activity.weight.RotateImageView;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.ImageUtils;
import gz.calrovia.weidong.utils.PhoneUtils;
import gz.calrovia.weidong.utils.SimpleTextWatcher;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.http.BaseBean;
import gz.calrovia.weidong.utils.http.HttpResultCallback;
import gz.calrovia.weidong.utils.http.ParamsBuilder;
import gz.calrovia.weidong.utils.http.SimpleHttpManager;

import java.util.ArrayList;
import java.util.List;

public class MobileChangeActivity extends BaseActivity {
    View imageVerifyLayout;
    TextView prefixView;
    EditText mobileInput;
    EditText imageCodeInput;
    EditText smsCodeInput;
    RotateImageView imageCodeIndicator;
    ImageView imageCodeView;
    TextView gainCodeView;
    TextView submitButton;
    /**
     * Stays null until the picker returns a choice; getValidMobile then validates against the
     * default country but passes this null value to addCountryCode.
     */
    protected CountryBean country;
    /**
     * Each message's what field holds the seconds left, so one message per second drives the
     * resend button label.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isFinishing() || isDestroyed()) {
                return;
            }
            // A count of zero ends the countdown: the button gets back its default label, colours
            // and clickability, and any queued tick is removed.
            if (msg.what <= 0) {
                gainCodeView.setText("获取验证码");
                countdownHandler.removeCallbacksAndMessages(null);
                gainCodeView.setEnabled(true);
                gainCodeView.setBackgroundResource(R.drawable.selector_btn_common_border_radius);
                gainCodeView.setTextColor(ContextCompat.getColor(mContext, R.color.color_status));
                return;
            }
            gainCodeView.setText(String.format("%1$s%2$s%3$s", "重新发送(", msg.what, ")"));
            // The pre-decrement schedules the next tick one lower. Starting from 59, the labels
            // run from 59 down to 1, and the message with 0 restores the button about 59 seconds
            // later.
            countdownHandler.sendEmptyMessageDelayed(--msg.what, 1000);
            // The button stays disabled during the countdown, so no new code can be requested
            // before it ends.
            gainCodeView.setEnabled(false);
            gainCodeView.setBackgroundResource(R.drawable.selector_btn_common_border_gray_radius);
            gainCodeView.setTextColor(Color.parseColor("#B6B6B6"));
        }
    };

    public static Intent newIntent(Context context, String title) {
        return new Intent(context, MobileChangeActivity.class).putExtra("title", title);
    }

    @Override
    protected void initHeader() {
        this.setHeader_Title(getIntent().getStringExtra("title"));
        // 设置状态栏为深色
        setStatusBarDarkIcon(true);
    }

    @Override
    protected void setPageId() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCenterView(R.layout.activity_mobile_change);
        this.initViews();
        this.initData();
    }

    @Override
    protected void onDestroy() {
        // Pending ticks are dropped so none reach the views after destruction, and the null check
        // makes a second onDestroy harmless.
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
            countdownHandler = null;
        }
        super.onDestroy();
    }

    private void initViews() {
        prefixView = findViewById(R.id.tv_mobile_prefix);
        submitButton = findViewById(R.id.tv_submit);
        gainCodeView = findViewById(R.id.tv_gain_code);
        mobileInput = findViewById(R.id.et_mobile);
        imageCodeInput = findViewById(R.id.et_image_code);
        smsCodeInput = findViewById(R.id.et_sms_code);
        imageCodeIndicator = findViewById(R.id.iv_image_code_indicator);
        imageCodeView = findViewById(R.id.iv_image_code);
        imageVerifyLayout = findViewById(R.id.layout_image_verify);
        gainCodeView.setBackgroundResource(R.drawable.selector_btn_common_border_radius);
        gainCodeView.setTextColor(ContextCompat.getColor(mContext, R.color.color_status));
        // Submit starts disabled, and only watchRequiredFields enables it once both the mobile and
        // SMS fields hold text.
        submitButton.setEnabled(false);
        watchRequiredFields(submitButton, mobileInput, smsCodeInput);
        imageCodeInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Under four characters only the result icon is cleared. Every edit that leaves
                // four or more characters sends a new SMS request with that text, so typing a
                // fifth character sends again.
                if (s == null || s.length() < 4) {
                    imageCodeIndicator.setImageDrawable(null);
                } else {
                    sendSmsWithImageCode(s.toString());
                }
            }
        });
    }

    private void initData() {
    }

    /**
     * Routes taps by view id: prefix views open the picker, the captcha area reloads the image,
     * and the two buttons send the code or submit.
     */
    public void click(View v) {
        switch (v.getId()) {
            case R.id.iv_mobile_prefix:
            case R.id.tv_mobile_prefix:
                showCountryPicker();
                break;
            case R.id.layout_image_code:
                refreshImageCode();
                break;
            case R.id.tv_gain_code:
                sendSmsCode();
                break;
            case R.id.tv_submit:
                submitChange();
                break;
        }
    }

    protected void showCountryPicker() {
        CountryPickerUtils.showCountryPicker(mContext, getSupportFragmentManager(), country, new CountryPickerUtils.OnCountrySelectListener() {
            @Override
            public void onCountrySelected(CountryBean value) {
                country = value;
                updatePrefix(country);
            }
        });
    }

    private void updatePrefix(CountryBean country) {
        // Renders the chosen dialling code with a leading plus sign, so a code of 44 shows as
        // "+44".
        prefixView.setText(String.format("%1$s%2$s", "+", country.getCode()));
    }

    protected void sendSmsCode() {
        String mobile = getValidMobile();
        if (TextUtils.isEmpty(mobile)) {
            return;
        }
        DialogHelper.getInstance().showLoading(mContext);
        // The query asks only whether a captcha is required, and the answer decides which of the
        // two send paths runs next.
        SimpleHttpManager.getInstance().getData(
                "/sms_service/verify/needValidateCode",
                "sessionId=nosession",
                new ParamsBuilder().put("mobile", mobile).getParams(),
                true,
                null,
                new HttpResultCallback() {
                    @Override
                    public void onSuccess(int resultCode, String message, BaseBean bean) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        // The answer is read from the raw response string as a boolean under
                        // "data".
                        if (bean.rawData != null && bean.rawData instanceof String) {
                            try {
                                boolean check = bean.parseObject((String) bean.rawData).getBoolean("data");
                                // On true the loading dialog is closed before refreshImageCode
                                // opens its own dialog for the image load.
                                if (check) {
                                    DialogHelper.getInstance().dismissCurrentDialog();
                                    imageVerifyLayout.setVisibility(View.VISIBLE);
                                    refreshImageCode();
                                } else {
                                    imageVerifyLayout.setVisibility(View.GONE);
                                    // With no captcha required, the loading dialog stays open
                                    // until the send request's callback dismisses it.
                                    sendSmsWithImageCode((String) null);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFail(int resultCode, String message) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        DialogHelper.getInstance().dismissCurrentDialog();
                        ToastUtils.showCachedToast(message);
                    }
                });
    }

    /**
     * Loads a new uncached captcha image for the validated number into imageCodeView. Cancel,
     * complete and failure all dismiss the loading dialog, so it closes however the load ends.
     */
    protected void refreshImageCode() {
        String mobile = getValidMobile();
        if (TextUtils.isEmpty(mobile)) {
            return;
        }
        DialogHelper.getInstance().showLoading(mContext);
        ImageUtils.displayUncached(UserManager.getInstance().getGraphValidateCode(mobile), imageCodeView, R.mipmap.img_register, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                super.onLoadingCancelled(imageUri, view);
                DialogHelper.getInstance().dismissCurrentDialog();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                DialogHelper.getInstance().dismissCurrentDialog();
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
                DialogHelper.getInstance().dismissCurrentDialog();
            }
        });
    }

    /**
     * Returns the number with its country code added, or null. An empty field returns null without
     * a message, while a number rejected by PhoneUtils shows a toast first. Every request path
     * calls this, so each attempt checks the current field text again.
     */
    private String getValidMobile() {
        String mobile = mobileInput.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            return null;
        }
        String country = CountryUtils.defaultCountry.getShortName();
        // The chosen country's short name is used when there is one, and otherwise the default
        // country's.
        country = this.country != null ? this.country.getShortName() : country;
        // 验证手机号是否有效
        boolean isValidPhoneNumber = PhoneUtils.isValidPhoneNumber(getApplication(), mobile, country);
        if (!isValidPhoneNumber) {
            ToastUtils.showCachedToast("请输入有效的手机号码");
            return null;
        }
        mobile = CountryUtils.addCountryCode(this.country, mobile);
        return mobile;
    }

    protected void sendSmsWithImageCode(String code) {
        String mobile = getValidMobile();
        if (TextUtils.isEmpty(mobile)) {
            return;
        }
        // code is null on the no-captcha path and upper-cased otherwise, so a typed "ab3d" is sent
        // as "AB3D".
        SimpleHttpManager.getInstance().postDataSimple("/sms_service/verify/sendCodeWithOptionalValidate",
                "requestId=1000&sessionId=nosession",
                new ParamsBuilder()
                        .put("mobile", mobile)
                        .putIfValid("code", code != null ? code.toUpperCase() : null)
                        .getParams(),
                null,
                new HttpResultCallback() {
                    @Override
                    public void onSuccess(int resultCode, String message, BaseBean bean) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        // Success restarts the resend countdown at 59 seconds.
                        countdownHandler.removeCallbacksAndMessages(null);
                        countdownHandler.sendEmptyMessage(59);
                        imageCodeIndicator.setNoneAnimImageResource(R.mipmap.ls_sms_right);
                        DialogHelper.getInstance().dismissCurrentDialog();
                        ToastUtils.showLoginTipsToast(mContext, getStringById(R.string.s_verify_code_had_send));
                    }

                    @Override
                    public void onFail(int resultCode, String message) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        DialogHelper.getInstance().dismissCurrentDialog();
                        // Code 20001 only shows the message and leaves the captcha and its
                        // indicator alone.
                        if (resultCode == 20001) {
                            ToastUtils.showCachedToast(message);
                            return;
                        }

                        if (!TextUtils.isEmpty(code)) {
                            // Code 416 clears the captcha input, which through its watcher also
                            // clears the result icon, and then loads a new image. Any other
                            // failure with a captcha marks the typed code as wrong.
                            if (resultCode == 416) {
                                imageCodeInput.setText(null);
                                refreshImageCode();
                            } else {
                                imageCodeIndicator.setNoneAnimImageResource(R.mipmap.ls_sms_error);
                            }
                            ToastUtils.showCachedToast(message);
                        } else {
                            ToastUtils.showCachedToast(message);
                        }
                    }
                });
    }

    /**
     * Needs a valid number and a non-empty SMS code, and each missing item stops the submit with a
     * toast before any request goes out.
     */
    private void submitChange() {
        String mobile = getValidMobile();
        if (TextUtils.isEmpty(mobile)) {
            return;
        }
        String smsCode = smsCodeInput.getText().toString();
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtils.showCachedToast(this.getString(R.string.account_null_vcode));
            return;
        }
        DialogHelper.getInstance().showLoading(this);
        SimpleHttpManager.getInstance().postData("/user_service/action/changeMobile",
                new ParamsBuilder().put("mobile", mobile).put("authCode", smsCode).getParams(),
                null,
                new HttpResultCallback() {
                    @Override
                    public void onSuccess(int resultCode, String message, BaseBean bean) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        ToastUtils.showCachedToast("设置成功");
                        // The loading dialog is left open here, because onMobileChanged closes it
                        // after the user reload ends.
                        onMobileChanged();
                    }

                    @Override
                    public void onFail(int resultCode, String message) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        // A failed submit resets the dialog helper rather than dismissing only the
                        // current dialog.
                        DialogHelper.getInstance().resetDialogs();
                        ToastUtils.showCachedToast(message);
                    }
                });
    }

    /**
     * Enables submit only while every given field holds text. The filled list is shared by all
     * listeners from one call, and the contains check keeps a field from being counted twice. With
     * the mobile and SMS fields, typing a mobile gives 1 of 2 and submit stays disabled; adding a
     * code gives 2 of 2 and enables it; clearing either drops back to 1. A null or empty field
     * list attaches no listeners.
     */
    public void watchRequiredFields(View submit, TextView... fields) {
        final List<View> filled = new ArrayList<>();
        if (fields == null || fields.length <= 0) {
            return;
        }
        for (int i = 0; i < fields.length; i++) {
            TextView field = fields[i];
            field.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    if (s == null || s.length() <= 0) {
                        filled.remove(field);
                    } else {
                        if (!filled.contains(field)) {
                            filled.add(field);
                        }
                    }
                    submit.setEnabled(fields.length == filled.size());
                }
            });
        }
    }

    /**
     * Reloads the logged-in user after the number change. With no logged-in user, or when the
     * reload fails, the page closes and the user is logged out; on success it returns RESULT_OK to
     * the caller.
     */
    private void onMobileChanged() {
        User user = UserManager.getInstance().getLoginUser();
        if (user == null) {
            DialogHelper.getInstance().dismissCurrentDialog();
            finish();
            CalroviaApplication.getInstance().logoutUser(true, false);
            return;
        }
        // Only the user id is set on this request object, and it is passed to getLoginUser to
        // fetch that user's data.
        LoginResponse response = new LoginResponse();
        response.userId = user.getId();
        UserManager.getInstance().getLoginUser(
                response,
                new LoginCallback() {
                    @Override
                    public void onStatusChanged(boolean isLogin) {
                    }

                    @Override
                    public void onSuccess(LoginResponse loginResponse) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        DialogHelper.getInstance().dismissCurrentDialog();
                        // 返回结果为成功则关闭页面
                        setResult(Activity.RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailed(int i, String s) {
                        DialogHelper.getInstance().dismissCurrentDialog();
                        // 获取用户信息失败，关闭页面并退出登录
                        finish();
                        CalroviaApplication.getInstance().logoutUser(true, false);
                    }
                }
        );
    }
}
