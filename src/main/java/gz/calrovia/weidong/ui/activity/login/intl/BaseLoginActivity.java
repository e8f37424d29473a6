package gz.calrovia.weidong.ui.activity.login.intl;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.component.usermanager.net.callback.LoginCallback;
import com.calrovia.component.usermanager.protocol.LoginResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.AppInitializer;
import gz.calrovia.weidong.application.LocaleHelper;
import gz.calrovia.weidong.common.LSConstant;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.login.bean.LoginBean;
import gz.calrovia.weidong.ui.activity.login.intl.selectcountry.CountryBean;
import gz.calrovia.weidong.ui.activity.login.intl.selectcountry.CountryPickerUtils;
import gz.calrovia.weidong.ui.activity.login.intl.selectcountry.CountryUtils;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.utils.DialogHelper;
import com.calrovia.common.PreferenceUtil;
import gz.calrovia.weidong.utils.QQUtil;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.http.BaseBean;
import gz.calrovia.weidong.utils.http.HttpResultCallback;
import gz.calrovia.weidong.utils.http.ParamsBuilder;
import gz.calrovia.weidong.utils.http.SimpleHttpManager;

/**
 * Base of the login pages: the chosen country, the language switch, the WeChat/QQ/one-tap sign-ins
 * and the common end of every login (session saved, user loaded, all login pages closed, then the
 * profile form for a new user or the main screen).
 */
public abstract class BaseLoginActivity extends BaseActivity implements View.OnClickListener {

    /** Login pages open now; closeLoginPages asks each to finish. */
    private static final List<BaseLoginActivity> openPages = new ArrayList<>();

    protected CountryBean selectedCountry;

    protected Handler mHandler = new Handler();

    /**
     * The page's login handler while it lives: receives the QQ authorisation result (what 0
     * success, token in prefs; -1 failure, obj the text); answers that come after the page is
     * gone find it null.
     */
    protected Handler loginHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openPages.add(this);
        loginHandler = newLoginHandler();
        selectedCountry = CountryUtils.getSelectedCountry();
    }

    @Override
    protected void onDestroy() {
        openPages.remove(this);
        releaseResources();
        super.onDestroy();
    }

    /** Called after the country picker set selectedCountry. */
    protected abstract void onCountrySelected(CountryBean bean);

    protected void selectCountry() {
        CountryPickerUtils.showCountryPicker(mContext, getSupportFragmentManager(), selectedCountry,
                new CountryPickerUtils.OnCountrySelectListener() {
                    @Override
                    public void onCountrySelected(CountryBean country) {
                        selectedCountry = country;
                        CountryUtils.setSelectedCountry(country);
                        BaseLoginActivity.this.onCountrySelected(country);
                    }
                });
    }

    // ---- language ----

    /** Switches between Chinese and English and rebuilds this page in the new language. */
    protected void changeLanguage() {
        LocaleHelper.resetLanguage();
        recreate();
    }

    protected void showLanguageDialog() {
        changeLanguage();
    }

    protected void showCurrentLanguage(TextView view) {
        if (view != null) {
            view.setText(LocaleHelper.isChineseLanguage() ? R.string.language_chinese : R.string.language_english);
        }
    }

    protected void updateLanguageText(TextView view) {
        showCurrentLanguage(view);
    }

    /** Chinese edition: no overseas (Facebook/Google) sign-in. */
    protected void initRunningLayout() {
        setOverseasAuthVisibility(View.GONE);
    }

    protected void initDefaultLayout() {
        setOverseasAuthVisibility(View.VISIBLE);
    }

    protected void onAppRunning() {
        initRunningLayout();
    }

    protected void onAppNotRunning() {
        initDefaultLayout();
    }

    private void setOverseasAuthVisibility(int visibility) {
        View view = findViewById(R.id.layout_overseas_auth);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    // ---- transitions ----

    protected void noAnimation() {
        overridePendingTransition(0, 0);
    }

    protected void finishNoAnimation() {
        finish();
        noAnimation();
    }

    protected void startActivityupdown(Intent intent) {
        startActivity(intent);
        updownTranAnimation();
    }

    /** Asks every open login page to close (the login is done). */
    protected void closeLoginPages() {
        for (BaseLoginActivity page : new ArrayList<>(openPages)) {
            page.onFinishRequested();
        }
    }

    protected void onFinishRequested() {
        finish();
    }

    protected void releaseResources() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (loginHandler != null) {
            loginHandler.removeCallbacksAndMessages(null);
            loginHandler = null;
        }
    }

    // ---- third-party and one-tap sign-in ----

    protected void wechatLogin() {
        DialogHelper.getInstance().showLoading(mContext);
        UserManager.getInstance().weChatLogin(thirdLoginCallback);
    }

    protected void qqLogin() {
        QQUtil.getInstance().login(this, loginHandler);
    }

    private Handler newLoginHandler() {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    String token = PreferenceUtil.getString(mContext, LSConstant.getQqAccessTokenKey());
                    String expiresIn = PreferenceUtil.getString(mContext, LSConstant.getQqExpiresInKey());
                    String openId = PreferenceUtil.getString(mContext, LSConstant.getQqOpenIdKey());
                    long expireTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
                    DialogHelper.getInstance().showLoading(mContext);
                    UserManager.getInstance().qqAccountLogin(openId, token, expireTime, thirdLoginCallback);
                } else if (msg.what == -1) {
                    onLoginFailed(-1, msg.obj == null ? null : msg.obj.toString());
                }
            }
        };
    }

    private final LoginCallback thirdLoginCallback = new LoginCallback() {
        @Override
        public void onSuccess(LoginResponse response) {
            LoginBean bean = new LoginBean();
            bean.userId = String.valueOf(response.userId);
            bean.accessToken = response.accessToken;
            handleLoginResult(bean);
        }

        @Override
        public void onFailed(int code, String msg) {
            onLoginFailed(code, msg);
        }

        @Override
        public void onStatusChanged(boolean status) {
        }
    };

    /**
     * One-tap login: code 1000 carries the carrier token in dataMap, which the server exchanges for
     * a session of the SIM's number; any other code is a failure with content as its text.
     */
    protected void onLoginPrepared(int code, String content, final String msisdn, String token, ArrayMap<String, Serializable> dataMap) {
        if (code != 1000) {
            onLoginFailed(code, content);
            return;
        }
        DialogHelper.getInstance().showLoading(mContext);
        SimpleHttpManager.getInstance().postData("/sessions_service/loginByMobileFlash", dataMap, LoginBean.class, new HttpResultCallback() {
            @Override
            public void onSuccess(int statusCode, String statusMessage, BaseBean baseBean) {
                if (baseBean instanceof LoginBean) {
                    onLoginSuccess((LoginBean) baseBean, new ParamsBuilder().put("mobile", msisdn).getParams(), -1);
                }
            }

            @Override
            public void onFail(int statusCode, String msg) {
                onLoginFailed(statusCode, msg);
            }
        });
    }

    public void onLoginFailed(int code, String msg) {
        DialogHelper.getInstance().dismissCurrentDialog();
        ToastUtils.showLoginErrorToast(mContext, TextUtils.isEmpty(msg) ? getStringById(R.string.network_link_failed) : msg);
    }

    // ---- end of a login ----

    /** A session from the login server: stored as the current one, then the user is loaded. */
    protected void onLoginSuccess(LoginBean bean, ArrayMap<String, Serializable> params, int loginType) {
        UserManager.getInstance().setLoginSuccess(bean.userId, bean.accessToken);
        UserManager.saveToAccountInfo(bean.userId, bean.accessToken, loginType, 0L);
        handleLoginResult(bean);
    }

    protected void handleLoginResult(LoginBean bean) {
        loadLoginUser(bean);
    }

    protected void loadLoginUser(final LoginBean loginBean) {
        LoginResponse loginResponse = new LoginResponse();
        loginResponse.userId = Long.parseLong(loginBean.userId);
        loginResponse.accessToken = loginBean.accessToken;
        UserManager.getInstance().getLoginUser(loginResponse, new LoginCallback() {
            @Override
            public void onSuccess(LoginResponse response) {
                DialogHelper.getInstance().dismissCurrentDialog();
                onLoginUserLoaded(loginBean);
            }

            @Override
            public void onFailed(int code, String message) {
                onLoginFailed(code, message);
            }

            @Override
            public void onStatusChanged(boolean status) {
            }
        });
    }

    /** A user without a birthday has not filled in the profile yet: the profile form comes first. */
    protected void onLoginUserLoaded(LoginBean loginBean) {
        initUserData();
        User user = UserManager.getInstance().getLoginUser();
        closeLoginPages();
        if (user == null || user.getBirthday() == null) {
            startActivity(RegisterInfoActivity.newIntent(mContext, user == null ? null : user.getName()));
        } else {
            startActivity(MainActivityNew.createIntent(mContext, false));
        }
    }

    /** What the app sets up for a user who has just logged in (as the bind screens do after theirs). */
    protected void initUserData() {
        UserManager.getInstance().syncFromServer(null);
        if (UserManager.getInstance().getLoginUser() == null)
            return;
        BleDeviceManager.getInstance().startDeviceManager();
        AppInitializer.initDelayed();
        LogicServices.getInstance().getUserManager().reqConfigInfo(null);
        CountryUtils.setSelectedCountry(selectedCountry);
        LogicServices.getInstance().getExerciseProgramManager().syncCurrentExerciseProgramRecordForService(null);
        LogicServices.getInstance().getBloodPressureManager().init();
        LogicServices.getInstance().getBloodSugarManager().init();
    }
}
