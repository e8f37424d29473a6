/*
 * Links a third-party account to a mobile number and password. createIntent packs the third-party
 * data into extras, and initViews reads them back. The confirm button is enabled only while both
 * inputs hold text. onConfirmClick uses isExist to pick one of two endpoints. Each response either
 * opens a follow-up screen under request code 10002, whose OK result clears the inputs, or stores
 * the session, loads the login user, runs initUserData and opens the main screen.
 */
package gz.calrovia.weidong.ui.activity.login.intl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calrovia.commonlogic.config.AppConfig;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.util.PasswordEncoder;
import com.calrovia.component.usermanager.net.callback.LoginCallback;
import com.calrovia.component.usermanager.protocol.LoginResponse;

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
import gz.calrovia.weidong.ui.view.ClearEditText;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.SimpleTextWatcher;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.http.BaseBean;
import gz.calrovia.weidong.utils.http.HttpResultCallback;
import gz.calrovia.weidong.utils.http.ParamsBuilder;
import gz.calrovia.weidong.utils.http.SimpleHttpManager;

import java.util.ArrayList;
import java.util.List;

public class AccountBindActivity extends BaseActivity {
    /**
     * Nothing here assigns this, so it stays 0 and is passed unchanged to BindErrorActivity and
     * BindOptionActivity.
     */
    private int bindFlag = 0;
    /**
     * Null until the country picker returns, and passed as is to CountryUtils.addCountryCode and
     * CountryUtils.setSelectedCountry.
     */
    private CountryBean selectedCountry;
    /**
     * True sends the request to bindMobileAfterThirdLogin; false sends it to
     * loginWithMobileBinding.
     */
    private boolean isExist;
    private String openId;
    private String accessToken;
    private int accountType;
    TextView mobilePrefixView;
    ClearEditText mobileEditText;
    ClearEditText codeEditText;
    TextView confirmView;

    /**
     * The extra keys must match the ones initViews reads; a missing accountType is read back as 0.
     */
    public static Intent createIntent(Context context, boolean isExist, String openId, String accessToken, int type) {
        Intent intent = new Intent(context, AccountBindActivity.class);
        intent.putExtra("isExist", isExist);
        intent.putExtra("openId", openId);
        intent.putExtra("accessToken", accessToken);
        intent.putExtra("accountType", type);
        return intent;
    }

    @Override
    protected void initHeader() {
        setHeader_Title(null);
        iv_left.setVisibility(View.GONE);
        setTitleLineVisibility(View.GONE);
    }

    @Override
    protected void setPageId() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_account_bind);
        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10002 is the request code used by all three startActivityForResult calls here. An OK
        // result clears both inputs so the user types them again; any other result leaves them as
        // they were.
        if (resultCode == RESULT_OK && 10002 == requestCode) {
            mobileEditText.setText("");
            codeEditText.setText("");
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 after super.finish() turns off the exit transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // Back goes straight to finish(), so it gets the same transition-free exit.
        finish();
    }

    protected void showCountryPicker() {
        CountryPickerUtils.showCountryPicker(mContext, getSupportFragmentManager(), selectedCountry,
                new CountryPickerUtils.OnCountrySelectListener() {
                    @Override
                    public void onCountrySelected(CountryBean bean) {
                        selectedCountry = bean;
                        // Shows "+" followed by the country code; a code of 44 gives "+44".
                        mobilePrefixView.setText(String.format("%1$s%2$s", "+", selectedCountry.getCode()));
                    }
                });
    }

    private void initViews() {
        Intent intent = getIntent();
        isExist = intent.getBooleanExtra("isExist",false);
        openId = intent.getStringExtra("openId");
        accessToken = intent.getStringExtra("accessToken");
        accountType = intent.getIntExtra("accountType", 0);
        mobileEditText = (ClearEditText) findViewById(R.id.cet_mobile);
        codeEditText = (ClearEditText) findViewById(R.id.et_code);
        mobilePrefixView = (TextView) findViewById(R.id.tv_mobile_prefix);
        confirmView = (TextView) findViewById(R.id.tv_confirm);
        mobileEditText.setShowLine(false);
        mobileEditText.setShowValid(false);

        codeEditText.setShowLine(false);
        codeEditText.setShowValid(false);


        // Binds the watchers before clearing the code field, so that clearing already counts as a
        // change.
        bindTextWatchers(confirmView, mobileEditText,codeEditText);
        // setText(null) fires the watcher with empty text, which leaves confirmView disabled from
        // the start because 0 of 2 fields are filled.
        clearTexts(codeEditText);
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.iv_mobile_prefix:
            case R.id.tv_mobile_prefix:
                //选择国家弹层
                showCountryPicker();
                break;
            case R.id.tv_confirm: {
                onConfirmClick();
            }
            break;
            case R.id.tv_verify_bind: {//验证码绑定
                addEventReport("login_bind_phone_password_free_on");
                // Passes the same extras on to MobileBindActivity and closes this screen without a
                // transition.
                startActivity(MobileBindActivity.createIntent(this,isExist,openId,accessToken,accountType));
                overridePendingTransition(0, 0);
                finish();
            }
            break;
        }
    }

    /**
     * 输入框全部有内容时启用 confirmView，有内容的输入框文字加粗放大
     */
    public void bindTextWatchers(final View confirmView, TextView... texts) {
        // One list is shared by every watcher created in this call and holds the inputs that are
        // currently non-empty. The contains check stops duplicates, so its size never exceeds
        // texts.length. For example, with both fields filled the size is 2 of 2 and the button is
        // enabled; clearing one drops it to 1 and disables the button.
        final List<TextView> filledViews = new ArrayList<>();
        if (texts != null && texts.length > 0) {
            for (int i = 0; i < texts.length; i++) {
                final TextView view = texts[i];
                final TextView viewTemp = view;
                view.addTextChangedListener(new SimpleTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        if (s != null && s.length() > 0) {
                            setTextEmphasis(viewTemp, true);
                            if (!filledViews.contains(viewTemp))
                                filledViews.add(viewTemp);
                        } else {
                            setTextEmphasis(viewTemp, false);
                            filledViews.remove(viewTemp);
                        }
                        // This is the same as enabling only when texts.length ==
                        // filledViews.size().
                        confirmView.setEnabled(texts.length != filledViews.size() ? false : true);
                    }
                });
            }
        }
    }

    public void setTextEmphasis(TextView view, boolean emphasized) {
        // setTextSize(float) is in sp, so filled fields show at 20 sp bold and empty ones at 16 sp
        // normal.
        view.setTextSize(emphasized ? 20 : 16);
        view.setTypeface(Typeface.defaultFromStyle(emphasized ? Typeface.BOLD : Typeface.NORMAL));
    }

    /**
     * Both values are trimmed before the empty check, so whitespace-only input is rejected, and
     * the trimmed password is the one sent.
     */
    private void onConfirmClick() {
        //准备提交的数据
        String mobile = mobileEditText.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showLoginTipsToast(this, getString(R.string.hint_phone_login));
            return;
        }
        String string = codeEditText.getText().toString().trim();
        if (TextUtils.isEmpty(string)) {
            ToastUtils.showLoginTipsToast(this,getString(R.string.s_input_cipher));
            return;
        }
        if (isExist) {
            // The country code is added only after both checks pass.
            bindMobileAfterThirdLogin(CountryUtils.addCountryCode(selectedCountry, mobile), string);
        } else {
            loginWithMobileBinding(CountryUtils.addCountryCode(selectedCountry, mobile), string);
        }
    }
    //手机号+密码登录并绑定第三方账号
    private void loginWithMobileBinding(String mobile, String password) {
        // Shows the loading dialog; onFail and the needUnbind branch reset it, and the login path
        // resets or dismisses it in loginAndEnterMain.
        DialogHelper.getInstance().showLoading(this);
        // The encoded password, not the raw one, is sent and also forwarded to BindErrorActivity.
        final String encodePsw = PasswordEncoder.encode(password);
        // The client id is set from openId before the request goes out.
        UserManager.getInstance().forceInitClientId(openId);
        // accountType decides which third-party fields are sent. With 2, code is null and openId
        // and openAccessToken carry the values. Any other type sends accessToken as code, with
        // openId and openAccessToken null.
        SimpleHttpManager.getInstance().postData("/sessions_service/loginByMobileWithThirdBinding", new ParamsBuilder()
                .put("mobile", mobile)
                .put("password", encodePsw)
                .put("forceUnbind", false)
                .put("code", accountType == 2 ? null : accessToken)
                .put("openId", accountType == 2 ? openId : null)
                .put("openAccessToken", accountType == 2 ? accessToken : null)
                .put("accountType", accountType)
                .put("appType", AppConfig.getAppType())
                .getParams(), MobileBindThirdAccountResponse.class, new HttpResultCallback() {
            @Override
            public void onSuccess(int i, String s, BaseBean baseBean) {
                if (baseBean instanceof MobileBindThirdAccountResponse) {
                    MobileBindThirdAccountResponse bean = (MobileBindThirdAccountResponse) baseBean;
                    // needUnbind opens BindErrorActivity with the raw third-party values, so a
                    // follow-up action can repeat the binding.
                    if (bean.needUnbind) {
                        //手机号已绑定第三方账号，弹窗提示跳转强制登录
                        DialogHelper.getInstance().resetDialogs();
                        startActivityForResult(BindErrorActivity.buildThirdPartyIntent(AccountBindActivity.this, isExist, false, mobile, encodePsw,
                                openId, accessToken, accountType, bindFlag), 10002);
                        updownTranAnimation();
                    } else {
                        //登录成功
                        UserManager.getInstance().setLoginSuccess(bean.userId, bean.accessToken);
                        // The session is saved before the full user is fetched in
                        // loginAndEnterMain.
                        saveAccountInfo(bean.userId, bean.accessToken, bean.loginType, bean.expireAt);
                        loginAndEnterMain(bean.userId, bean.accessToken);
                    }
                }
            }

            @Override
            public void onFail(int i, String s) {
                DialogHelper.getInstance().resetDialogs();
                // The server message is shown as it is.
                ToastUtils.showGlobalTipsToast(s);
            }
        });

    }

    /**
     * Sends only the mobile, the encoded password and forceUnbind=false, with no third-party
     * fields. The response leads to one of three outcomes: the unbind error screen, the account
     * chooser, or a direct login.
     */
    private void bindMobileAfterThirdLogin(String mobile, String password) {
        DialogHelper.getInstance().showLoading(this);
        final String encodePsw = PasswordEncoder.encode(password);
        UserManager.getInstance().forceInitClientId(openId);
        SimpleHttpManager.getInstance().postData("/sessions_service/bindMobileAfterThirdLogin", new ParamsBuilder()
                .put("mobile", mobile)
                .put("password", encodePsw)
                .put("forceUnbind", false)
                .getParams(), BindMobileAfterLoginResponse.class, new HttpResultCallback() {
            @Override
            public void onSuccess(int i, String s, BaseBean baseBean) {
                if (baseBean instanceof BindMobileAfterLoginResponse) {
                    BindMobileAfterLoginResponse bean = (BindMobileAfterLoginResponse) baseBean;
                    if (bean.needUnbind) {//手机号已绑定第三方账号，弹窗提示跳转强制登录
                        DialogHelper.getInstance().resetDialogs();
                        // The response bean itself is handed to BindErrorActivity, unlike the
                        // other path, which rebuilds the third-party values.
                        startActivityForResult(BindErrorActivity.buildIntent(AccountBindActivity.this, isExist, false, mobile, encodePsw, bean, bindFlag), 10002);
                        updownTranAnimation();
                    }
                    else if (bean.needChooseAccount) {//进入用户选择页面 展示用户列表
                        // needChooseAccount is checked only when needUnbind is false, and opens
                        // BindOptionActivity with the response bean.
                        DialogHelper.getInstance().resetDialogs();
                        startActivityForResult(BindOptionActivity.buildIntent(AccountBindActivity.this, false, bean, mobile, encodePsw, bindFlag),
                                10002);
                        updownTranAnimation();
                    } else {
                        //登录成功
                        UserManager.getInstance().setLoginSuccess(bean.userId, bean.accessToken);
                        saveAccountInfo(bean.userId, bean.accessToken, bean.loginType, bean.expireAt);
                        loginAndEnterMain(bean.userId, bean.accessToken);
                    }

                }
            }

            @Override
            public void onFail(int i, String s) {
                DialogHelper.getInstance().resetDialogs();
                ToastUtils.showGlobalTipsToast(s);
            }
        });

    }

    private void saveAccountInfo(String userId, String token, int loginType, long expireAt) {
        UserManager.saveToAccountInfo(userId, token, loginType, expireAt);
    }

    /**
     * Builds a minimal LoginResponse from the id and token to fetch the full login user.
     * Long.parseLong throws NumberFormatException if userId is not numeric.
     */
    private void loginAndEnterMain(String userId, String token) {
        LoginResponse response = new LoginResponse();
        response.userId = Long.parseLong(userId);
        response.accessToken = token;
        UserManager.getInstance().getLoginUser(response, new LoginCallback() {
            @Override
            public void onSuccess(LoginResponse bean) {
                // Initialises user data before resetting the dialog and opening the main screen;
                // this activity is not finished here.
                initUserData();
                DialogHelper.getInstance().resetDialogs();
                //进入主界面
                startActivity(MainActivityNew.createIntent(mContext, false));
            }

            @Override
            public void onFailed(int code, String msg) {
                // On failure, an empty msg falls back to the network failure string.
                DialogHelper.getInstance().dismissCurrentDialog();
                ToastUtils.showLoginErrorToast(mContext, TextUtils.isEmpty(msg) ? getStringById(R.string.network_link_failed) : msg);
            }

            @Override
            public void onStatusChanged(boolean b) {

            }
        });
    }

    /**
     * Setting null fires any watchers attached to these inputs.
     */
    private void clearTexts(EditText... texts) {
        if (texts != null && texts.length > 0) {
            List<TextView> filledViews = new ArrayList<>();
            for (int i = 0; i < texts.length; i++) {
                texts[i].setText(null);
            }
        }
    }


    /**
     * Syncs from the server first. If there is no login user, it returns early and skips the
     * device manager, the delayed init and the service inits.
     */
    protected void initUserData() {
        UserManager.getInstance().syncFromServer(null);
        if (UserManager.getInstance().getLoginUser() == null)
            return;
        BleDeviceManager.getInstance().startDeviceManager();
        AppInitializer.initDelayed();
        LogicServices.getInstance().getUserManager().reqConfigInfo(null);
        // Stores the picked country, which is still null if the picker was never used.
        CountryUtils.setSelectedCountry(selectedCountry);

        LogicServices.getInstance().getExerciseProgramManager().syncCurrentExerciseProgramRecordForService(null);
        LogicServices.getInstance().getBloodPressureManager().init();
        LogicServices.getInstance().getBloodSugarManager().init();
    }

}
