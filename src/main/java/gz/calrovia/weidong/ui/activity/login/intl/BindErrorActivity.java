/*
 * Shows the screen reached when binding a mobile number fails, and lets the user retry the bind or
 * back out. The phone number, code or password, and any third-party login data arrive as launch
 * Intent extras and are held in fields that both request methods read. The confirm button either
 * opens BindOptionActivity (request 10001) or sends one of two server requests with forceUnbind
 * set. A successful reply runs setLoginSuccess, saveAccountInfo, fetchLoginUser and initUserData,
 * then opens the main screen. A RESULT_OK from the option screen is passed up and this screen
 * closes too.
 */
package gz.calrovia.weidong.ui.activity.login.intl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calrovia.commonlogic.config.AppConfig;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.net.callback.LoginCallback;
import com.calrovia.component.usermanager.protocol.LoginResponse;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.AppInitializer;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.login.bean.BindMobileAfterLoginResponse;
import gz.calrovia.weidong.ui.activity.login.bean.MobileBindThirdAccountResponse;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.http.BaseBean;
import gz.calrovia.weidong.utils.http.HttpResultCallback;
import gz.calrovia.weidong.utils.http.ParamsBuilder;
import gz.calrovia.weidong.utils.http.SimpleHttpManager;

import java.io.Serializable;

public class BindErrorActivity extends BaseActivity {
    /**
     * Read only from the "response" extra, which buildIntent sets and buildThirdPartyIntent does
     * not; when it stays null, the exists branch of the confirm button sends nothing.
     */
    private BindMobileAfterLoginResponse response;
    /**
     * Picks the request the confirm button makes: true leads to bindMobileAfterThirdLogin or the
     * option screen, false to loginByMobileWithBinding.
     */
    private boolean exists;
    private String mobile;
    private String authCode;
    private int mobileSource;
    private String openId;
    private String accessToken;
    /**
     * Defaults to 0 when the extra is missing; the value 2 switches which third-party fields
     * loginByMobileWithBinding sends.
     */
    private int accountType;
    /**
     * True sends authCode under the "authCode" key, false sends the same string under "password".
     */
    private boolean isAccount;

    private TextView confirmButton;
    private TextView changeAccountButton;

    /**
     * Leaves out openId, accessToken and accountType, so after this intent they read back as null,
     * null and 0.
     */
    public static Intent buildIntent(Context context, boolean exists, boolean isAccount, String mobile, String authCode, BindMobileAfterLoginResponse response, int mobileSource) {
        return new Intent(context, BindErrorActivity.class)
                .putExtra("isExist", exists)
                .putExtra("isAccount", isAccount)
                .putExtra("mobile", mobile)
                .putExtra("authCode", authCode)
                .putExtra("mobileSource", mobileSource)
                .putExtra("response", response);
    }

    /**
     * Leaves out "response", so with exists set to true the confirm button only reports its event.
     */
    public static Intent buildThirdPartyIntent(Context context, boolean exists, boolean isAccount, String mobile, String authCode, String openId, String accessToken, int accountType, int mobileSource) {
        return new Intent(context, BindErrorActivity.class)
                .putExtra("isExist", exists)
                .putExtra("isAccount", isAccount)
                .putExtra("mobile", mobile)
                .putExtra("authCode", authCode)
                .putExtra("openId", openId)
                .putExtra("accessToken", accessToken)
                .putExtra("mobileSource", mobileSource)
                .putExtra("accountType", accountType);
    }

    @Override
    protected void setPageId() {
        // Uses the same name as the event reported in onCreate.
        this.pageId = "login_bind_fail_show";
    }

    @Override
    protected void initHeader() {
        setHeader_Title(null);
        iv_left.setVisibility(View.VISIBLE);
        setTitleLineVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initViews, because findViewById only finds the buttons after this layout
        // is inflated.
        setCenterView(R.layout.activity_bind_error);
        initViews();
        addEventReport("login_bind_fail_show");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10001 is the request code for both launches of BindOptionActivity; that screen returns
        // RESULT_OK from its change-account button, and this screen then closes as well.
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    private void initViews() {
        Intent intent = getIntent();
        // getSerializableExtra gives null when the extra is absent, so the cast is done only when
        // a value is present.
        Serializable serializable = intent.getSerializableExtra("response");
        if (serializable != null) {
            response = (BindMobileAfterLoginResponse) serializable;
        }
        exists = intent.getBooleanExtra("isExist", false);
        isAccount = intent.getBooleanExtra("isAccount", false);
        mobile = intent.getStringExtra("mobile");
        authCode = intent.getStringExtra("authCode");
        mobileSource = intent.getIntExtra("mobileSource", 0);
        openId = intent.getStringExtra("openId");
        accessToken = intent.getStringExtra("accessToken");
        accountType = intent.getIntExtra("accountType", 0);

        confirmButton = (TextView) findViewById(R.id.tv_got_it);
        changeAccountButton = (TextView) findViewById(R.id.tv_change_account);

        confirmButton.setOnClickListener(clickListener);
        changeAccountButton.setOnClickListener(clickListener);
    }

    /**
     * Assigned when the instance is built, before onCreate, so initViews never attaches a null
     * listener.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_got_it:
                    addEventReport("login_bind_fail_unbind");
                    // Example: exists=true with needChooseAccount=true opens the option screen;
                    // exists=true with needChooseAccount=false calls bindMobileAfterThirdLogin;
                    // exists=false calls loginByMobileWithBinding.
                    if (exists) {
                        if (response != null) {
                            if (response.needChooseAccount) {
                                startActivityForResult(BindOptionActivity.buildIntent(BindErrorActivity.this, isAccount, response, mobile, authCode, mobileSource), 10001);
                                // Only this launch plays the up-down transition; the launch from
                                // the bind reply does not.
                                BindErrorActivity.this.updownTranAnimation();
                            } else {
                                bindMobileAfterThirdLogin(mobile, authCode);
                            }
                        }
                    } else {
                        loginByMobileWithBinding(mobile, authCode);
                    }
                    break;
                case R.id.tv_change_account:
                    addEventReport("login_bind_fail_change_phone");
                    // Returns the same result the option screen sends, and closes through the
                    // overridden finish.
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;

            }
        }
    };

    private void loginByMobileWithBinding(String mobile, String authCode) {
        DialogHelper.getInstance().showLoading(this);

        // Runs before the request; openId is null when the screen came from buildIntent.
        UserManager.getInstance().forceInitClientId(openId);

        // Each putIfValid pair gives the value to one key and null to the other. Example:
        // isAccount=false and accountType=2 pass authCode as "password", and send openId plus
        // accessToken as "openAccessToken" with null "code". Any other accountType sends
        // accessToken as "code".
        SimpleHttpManager.getInstance().postData("/sessions_service/loginByMobileWithThirdBinding",
                new ParamsBuilder().put("mobile", mobile).put("forceUnbind", true).put("mobileSource", mobileSource)
                        .putIfValid("authCode", isAccount ? authCode : null)
                        .putIfValid("password", isAccount ? null : authCode)
                        .putIfValid("code", accountType == 2 ? null : accessToken)
                        .putIfValid("openId", accountType == 2 ? openId : null)
                        .putIfValid("openAccessToken", accountType == 2 ? accessToken : null)
                        .put("accountType", accountType)
                        .put("appType", AppConfig.getAppType())
                        .getParams(), MobileBindThirdAccountResponse.class, new HttpResultCallback() {
            @Override
            public void onSuccess(int statusCode, String stringResult, BaseBean data) {
                // The loading dialog stays up through fetchLoginUser and is dismissed in its
                // callback.
                if (data instanceof MobileBindThirdAccountResponse) {
                    MobileBindThirdAccountResponse response = (MobileBindThirdAccountResponse) data;
                    UserManager.getInstance().setLoginSuccess(response.userId, response.accessToken);
                    saveAccountInfo(response.userId, response.accessToken, response.loginType, response.expireAt);
                    fetchLoginUser(response.userId, response.accessToken);
                }
            }

            @Override
            public void onFail(int errorCode, String message) {
                // Dismisses the loading dialog first, so the toast is not left under it.
                DialogHelper.getInstance().resetDialogs();

                ToastUtils.showGlobalTipsToast(message);
            }
        });
    }

    private void bindMobileAfterThirdLogin(String mobile, String authCode) {
        DialogHelper.getInstance().showLoading(this);

        // BindOptionActivity uses the same endpoint, adding baseAccountId for the chosen account.
        SimpleHttpManager.getInstance().postData("/sessions_service/bindMobileAfterThirdLogin",
                new ParamsBuilder().put("mobile", mobile).put("mobileSource", mobileSource).put("forceUnbind", true)
                        .putIfValid("authCode", isAccount ? authCode : null)
                        .putIfValid("password", isAccount ? null : authCode)
                        .getParams(), BindMobileAfterLoginResponse.class, new HttpResultCallback() {
            @Override
            public void onSuccess(int statusCode, String stringResult, BaseBean data) {
                if (data instanceof BindMobileAfterLoginResponse) {
                    BindMobileAfterLoginResponse response = (BindMobileAfterLoginResponse) data;
                    // The server can still ask for a choice. Loading is dismissed here because the
                    // option screen takes over; the other branch keeps it up until fetchLoginUser
                    // answers.
                    if (response.needChooseAccount) {
                        DialogHelper.getInstance().resetDialogs();

                        startActivityForResult(BindOptionActivity.buildIntent(BindErrorActivity.this, isAccount, response, mobile, authCode, mobileSource), 10001);
                    } else {
                        UserManager.getInstance().setLoginSuccess(response.userId, response.accessToken);
                        saveAccountInfo(response.userId, response.accessToken, response.loginType, response.expireAt);
                        fetchLoginUser(response.userId, response.accessToken);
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
     * 保存账号信息到UserManager
     */
    private void saveAccountInfo(String userId, String token, int type, long tokenExpire) {
        // Persists the session through UserManager.saveToAccountInfo; both success paths call this
        // after setLoginSuccess.
        UserManager.saveToAccountInfo(userId, token, type, tokenExpire);
    }

    /**
     * 获取登录用户信息
     *
     * @param userId 用户id
     * @param token  token
     */
    private void fetchLoginUser(String userId, String token) {
        // 登录用户信息同步到应用
        LoginResponse loginResponse = new LoginResponse();
        // Long.parseLong throws NumberFormatException if the reply's userId is null or not
        // numeric.
        loginResponse.userId = Long.parseLong(userId);
        loginResponse.accessToken = token;
        UserManager.getInstance().getLoginUser(loginResponse, new LoginCallback() {

            @Override
            public void onSuccess(LoginResponse response) {
                // Dismisses the loading dialog before initialising data and opening the main
                // screen; this screen is not finished here.
                DialogHelper.getInstance().resetDialogs();

                initUserData();
                startActivity(MainActivityNew.createIntent(mContext, false));
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                DialogHelper.getInstance().resetDialogs();
                // An empty server message falls back to the generic network-failure string.
                String errMsg = TextUtils.isEmpty(errorMessage) ? getStringById(R.string.network_link_failed) : errorMessage;
                ToastUtils.showLoginErrorToast(mContext, errMsg);
            }

            @Override
            public void onStatusChanged(boolean status) {
            }
        });

    }

    /**
     * 用户登录后,初始化相关数据
     */
    protected void initUserData() {
        // Sync is requested first; if no login user is present afterwards, no services start.
        UserManager.getInstance().syncFromServer(null);

        if (UserManager.getInstance().getLoginUser() == null) {
            return;
        }

        // Device manager start and delayed app initialisation happen only for a logged-in user.
        BleDeviceManager.getInstance().startDeviceManager();
        AppInitializer.initDelayed();

        // 请求用户配置信息
        LogicServices.getInstance().getUserManager().reqConfigInfo(null);
        LogicServices.getInstance().getExerciseProgramManager().syncCurrentExerciseProgramRecordForService(null);

        // 初始化血压数据
        LogicServices.getInstance().getBloodPressureManager().init();
        // 初始化血糖数据
        LogicServices.getInstance().getBloodSugarManager().init();
    }

    @Override
    public void finish() {
        // Every close path, including the change-account button and onActivityResult, passes
        // through here, so the down transition always plays.
        super.finish();
        finishupdownTranAnimation();
    }
}
