/*
 * Entry login screen with a scrolling background, an agreement checkbox and buttons for one-key,
 * account, social (wechatLogin, qqLogin) and guest login. On create it binds views, starts the
 * background, and then uses PrivacyConsent to decide one of three things: tick the box, show the
 * agreement dialog, or open PrivacyManageActivity for request 1001. One-key and social taps must
 * first pass checkAgreementChecked plus a per-channel consent check; account and guest taps skip
 * these. One-key login runs through OneKeyLoginHelper and ends in loginByMobileFlash or
 * MobileLoginActivity. The guest path saves a fixed experience account and opens MainActivityNew.
 */
package gz.calrovia.weidong.ui.activity.login.intl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chuanglan.shanyan_sdk.a_2;
import com.calrovia.common.utils.DisplayUtils;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.foundation.ApplicationHolder;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.LSConstant;
import gz.calrovia.weidong.ui.activity.login.UserKickOffDialog;
import gz.calrovia.weidong.ui.activity.login.bean.LoginBean;
import gz.calrovia.weidong.ui.activity.login.bean.OnekeyBean;
import gz.calrovia.weidong.ui.activity.login.bean.SightseerBean;
import gz.calrovia.weidong.ui.activity.login.intl.selectcountry.CountryBean;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.ui.activity.mine.EasyWebActivity;
import gz.calrovia.weidong.ui.activity.mine.PrivacyManageActivity;
import gz.calrovia.weidong.ui.activity.mine.WebViewActivity;
import gz.calrovia.weidong.ui.view.dialog.SizedDialog;
import gz.calrovia.weidong.ui.view.splash.ScollLinearLayoutManager;
import gz.calrovia.weidong.ui.view.splash.SplashAdapter;
import gz.calrovia.weidong.utils.SystemUtil;
import gz.calrovia.weidong.utils.SpannableBuilder;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.OneKeyLoginHelper;
import gz.calrovia.weidong.utils.OneKeyLoginViews;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.WebUrls;
import gz.calrovia.weidong.utils.dialog.DialogConfig;
import gz.calrovia.weidong.utils.privacy.PrivacyConsent;
import gz.calrovia.weidong.utils.http.BaseBean;
import gz.calrovia.weidong.utils.http.HttpResultCallback;
import gz.calrovia.weidong.utils.http.ParamsBuilder;
import gz.calrovia.weidong.utils.http.SimpleHttpManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录页面
 */
public class LoginActivity extends BaseLoginActivity implements View.OnClickListener {

    private View oneKeyLoginView;
    private RecyclerView bgRecyclerView;
    /**
     * Starts out matching PrivacyConsent.isGranularlyConsented; its listener in initViews reverts
     * a tick until that consent exists, and checkAgreementChecked requires both the tick and the
     * stored consent.
     */
    CheckBox agreeCheckBox;
    TextView languageView;
    TextView agreementView;
    /**
     * Extra key read in initViews. When it is true, a UserKickOffDialog is shown as the screen is
     * created. createIntentWithFlags writes "isKick" instead, which initViews reads when this key is absent.
     */
    protected static String kickExtraKey = "extra_kick";


    @Override
    protected void setPageId() {
        pageId = "phoneregister_akeyregister_show";
    }

    public static Intent createIntent(Context context) {
        return createIntentWithFlags(context, false, false);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-activity Context, such as
     * the application.
     */
    public static Intent createIntentWithFlags(Context context, boolean isKick, boolean isLoginOut) {
        final Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("isKick", isKick);
        intent.putExtra("isLoginOut", isLoginOut);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * 初始化头布局
     */
    @Override
    protected void initHeader() {
        setHeaderVisibility(View.GONE);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is set after super.onCreate but before setContentView, so the layout is
        // inflated into a window already without a status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ac_login);
        // initViews must run first, because initRecyclerView and checkPrivacyAgreement both use
        // the fields it assigns.
        initViews();
        initRecyclerView();
        checkPrivacyAgreement();
    }

    /**
     * 检查详细隐私协议授权状态
     */
    private void checkPrivacyAgreement() {
        // Three outcomes: consent already stored ticks the box; dialog not yet shown and no review
        // needed shows the agreement dialog; anything else goes straight to the management page.
        if (PrivacyConsent.isGranularlyConsented(this)) {
            agreeCheckBox.setChecked(true);
        } else if (!PrivacyConsent.isPrivacyDialogShown(this)
                && !PrivacyConsent.needsConsentReview(this)) {
            // 尚未确认隐私弹窗：显示隐私协议总弹窗
            showPrivacyDialog();
        } else {
            // 否则进入隐私授权管理页
            openPrivacyManage();
        }
    }

    /**
     * 打开详细隐私协议管理页
     */
    private void openPrivacyManage() {
        // Request code 1001 must match the check in onActivityResult, the only place where
        // returning from this page ticks the box.
        startActivityForResult(
                PrivacyManageActivity.createIntent(this, true), 1001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, for example the user backing out with RESULT_CANCELED, leaves the box
        // unticked and nothing is reported.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            agreeCheckBox.setChecked(true);
            // 隐私同意完成，延迟上报首次打开事件
            reportFirstOpen();
        }
    }

    private void reportFirstOpen() {
        // Runs on the main handler 3000 ms later, and picks the event when it runs. A login user
        // id above 0 sends the update event; 0 or a negative id sends the install event with the
        // deviceId. Exceptions thrown inside are swallowed.
        ApplicationHolder.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    long userId = CalroviaApplication.getLoginUserId();
                    if(userId > 0) {//更新后首次打开
                        addEventReport("app_update_first_open");
                    } else {//安装后首次打开
                        Map<String, Object> params = new HashMap<>();
                        params.put("deviceId", SystemUtil.getDeviceId());//设备id
                        String eventTag = "app_install_first_open";
                        addEventReport(eventTag, params);
                    }
                } catch (Exception e) {}
            }
        }, 3 * 1000);
    }

    /**
     * 用户协议与隐私政策弹窗
     */
    private void showPrivacyDialog() {
        final SizedDialog dialog = SizedDialog.createWideDialog(this, R.layout.dialog_common_title);
        TextView contentText = (TextView) dialog.findViewById(R.id.tvContent);
        TextView confirmView = (TextView) dialog.findViewById(R.id.tvConfirm);
        contentText.setClickable(true);
        // LinkMovementMethod is required for the ClickableSpans below to receive taps at all.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText.setGravity(Gravity.START);
        // The text is a prefix, the agreement link, a joining word, the privacy link and a suffix.
        // Each link carries a ClickableSpan for navigation and a CharacterStyle for its colour.
        contentText.setText(new SpannableBuilder(getString(R.string.content_privacy_policy_start))
                .appendSpans(getString(R.string.s_user_agreement), new ClickableSpan() {

                    @Override
                    public void onClick(@NonNull View widget) {
                        TextView tv = (TextView) widget;
                        // Clearing the highlight colour keeps the TextView from painting a tap
                        // highlight over the link.
                        tv.setHighlightColor(0);
                        startActivity(EasyWebActivity.createIntent(
                                mContext, getString(R.string.title_user_agreement), WebUrls.agreementUrl));
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // Overriding without calling super drops ClickableSpan's default link
                        // colour and underline, so only the white background applies here; the
                        // text colour comes from the CharacterStyle passed next.
                        ds.bgColor = Color.WHITE;
                    }
                }, new CharacterStyle() {
                    @Override
                    public void updateDrawState(TextPaint tp) {
                        tp.setColor(Color.parseColor("#55AA99"));
                    }
                })
                .append("和")
                .appendSpans(getString(R.string.privacy_policy), new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        TextView tv = (TextView) widget;
                        tv.setHighlightColor(0);
                        startActivity(EasyWebActivity.createIntent(
                                mContext, getString(R.string.title_privacy_policy), WebUrls.privacyPolicyUrl));
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.bgColor = Color.WHITE;
                    }
                }, new CharacterStyle() {
                    @Override
                    public void updateDrawState(TextPaint tp) {
                        tp.setColor(Color.parseColor("#55AA99"));
                    }
                })
                .append(getString(R.string.content_privacy_policy_end)));
        confirmView.setText(getString(R.string.dialog_agree));
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agreeing does not tick the box itself. That happens only if
                // PrivacyManageActivity later returns RESULT_OK to onActivityResult.
                DialogHelper.dismissDialog(dialog);
                openPrivacyManage();
            }
        });
        final TextView cancelView = (TextView) dialog.findViewById(R.id.tvCancel);
        final View dividerView = dialog.findViewById(R.id.lineDivide);
        cancelView.setVisibility(View.VISIBLE);
        dividerView.setVisibility(View.VISIBLE);
        cancelView.setText(getString(R.string.dialog_disagree));
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disagreeing only closes the dialog, so the box stays unticked and
                // checkAgreementChecked keeps blocking the guarded login buttons.
                DialogHelper.dismissDialog(dialog);
            }
        });
        ((TextView) dialog.findViewById(R.id.tvDialogTitle))
                .setText(getString(R.string.user_agreement_and_privacy_policy));
        final LinearLayout contentLayout = (LinearLayout) dialog.findViewById(R.id.llContent);
        final LinearLayout dialogLayout = (LinearLayout) dialog.findViewById(R.id.ll_dialog);
        // Posted so it runs after layout, when getLineCount reflects the wrapped text; before
        // layout a TextView reports 0 lines.
        contentText.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams dialogParams = (LinearLayout.LayoutParams) dialogLayout.getLayoutParams();
                dialogParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                dialogParams.leftMargin = DisplayUtils.dp2px(12f);
                dialogParams.rightMargin = DisplayUtils.dp2px(12f);
                dialogLayout.setLayoutParams(dialogParams);
                int lines = contentText.getLineCount();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
                // For example, a message wrapping to 3 lines gets a 25dp bottom margin, while a
                // single line keeps the margin from the layout file.
                if (lines >= 2) {
                    layoutParams.bottomMargin = DisplayUtils.dp2px(25f);
                }
                contentLayout.setLayoutParams(layoutParams);
            }
        });
        // Touches outside the dialog do not close it; the confirm and cancel buttons both dismiss
        // it.
        dialog.setCanceledOnTouchOutside(false);
        DialogHelper.showDialog(dialog);
    }

    private void initRecyclerView() {
        bgRecyclerView.setAdapter(new SplashAdapter(this));
        bgRecyclerView.setLayoutManager(new ScollLinearLayoutManager(this));
        // Starts a smooth scroll toward a very distant adapter position. How fast and how far it
        // actually moves depends on ScollLinearLayoutManager and SplashAdapter.
        bgRecyclerView.smoothScrollToPosition(1073741823);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        click(v);
    }


    protected void initViews() {
        bgRecyclerView = findViewById(R.id.rv_bg);
        oneKeyLoginView = findViewById(R.id.tv_onekeylogin);
        languageView = findViewById(R.id.tv_language);
        agreementView = findViewById(R.id.tv_agreement);
        agreeCheckBox = findViewById(R.id.cb_is_agree);
        // The initial state is set before the listener is attached, so this call does not trigger
        // the consent logic below.
        agreeCheckBox.setChecked(PrivacyConsent.isGranularlyConsented(this));

        // 勾选/取消同意详细协议
        agreeCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // A tick is kept only when granular consent already exists. Otherwise the box is
            // reverted, and the user gets the agreement dialog if it was not shown yet, or a toast
            // if it was.
            if (isChecked) {
                if (!PrivacyConsent.isGranularlyConsented(this)) {
                    // setChecked(false) calls this listener again right away. The unchecked branch
                    // therefore runs and resets the dialog-shown flag, so the flag is read first
                    // and restored afterwards.
                    final boolean dialogShown = PrivacyConsent.isPrivacyDialogShown(this);
                    agreeCheckBox.setChecked(false);
                    PrivacyConsent.setPrivacyDialogShown(this, dialogShown);
                    // For example, a stored flag of false opens the agreement dialog, while true
                    // shows the privacy_consent_not_all_granted toast.
                    if (!dialogShown) {
                        showPrivacyDialog();
                    } else {
                        ToastUtils.showTextToast(getString(R.string.privacy_consent_not_all_granted));
                    }
                } else {
                    // 重新勾选时重新应用当前授权状态
                    PrivacyConsent.applyConsents(this);
                }
            } else {
                // 取消勾选：重置弹窗确认状态并重新应用授权状态
                PrivacyConsent.setPrivacyDialogShown(this, false);
                PrivacyConsent.applyConsents(this);
            }
        });
        setupLanguageLabel(languageView);

        final boolean iskick = getIntent().getBooleanExtra(kickExtraKey,
                getIntent().getBooleanExtra("isKick", false));
        if (iskick) {
            UserKickOffDialog.newInstance().show(getSupportFragmentManager(), TAG);
        }
    }

    /**
     * 点击事件
     *
     * @param view 控件
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_onekeylogin://一键登录
                // Returning before addEventReport means taps blocked by consent are not counted as
                // clicks.
                if (!checkOneKeyPrivacyConsent()) return;
                addEventReport("phoneregister_akeyregister_click");
                oneKeyLogin();
                break;
            case R.id.tv_account_login:
                addEventReport("login_phone_password_free_off");
                startActivity(AccountLoginActivity.createIntent(mContext));
                // Zero animations make the switch to AccountLoginActivity instant, and finish
                // removes this screen from the back stack.
                overridePendingTransition(0, 0);
                finish();
                break;
            case R.id.tv_wechat_auth:
                if (!checkSocialPrivacyConsent()) return;
                showThirdPartyLoginDialog(1);
                break;
            case R.id.tv_qq_auth:
                if (!checkSocialPrivacyConsent()) return;
                showThirdPartyLoginDialog(2);
                break;
            case R.id.tv_agreement://用户协议
                startActivity(WebViewActivity.createIntent(this, getString(R.string.title_user_contact), WebViewActivity.USER_CONTRACT));
                break;
            case R.id.tv_privacy_policy:
                startActivity(EasyWebActivity.createIntent(this, getString(R.string.title_privacy_policy), WebUrls.privacyPolicyUrl));
                break;
            case R.id.layout_change_language:
                showLanguageDialog();
                break;
            case R.id.tv_sightseer:
                // Guest login has no agreement or consent check.
                loginAsSightseer();
            default:
                break;

        }
    }

    private boolean checkAgreementChecked() {
        // Passes only when the box is ticked and granular consent is stored. The first check that
        // fails shows its own toast and stops.
        if (!agreeCheckBox.isChecked()) {
            ToastUtils.showGroupToastWithContext(this, "请勾选协议！");
            return false;
        }
        if (!PrivacyConsent.isGranularlyConsented(this)) {
            ToastUtils.showTextToast(getString(R.string.privacy_consent_not_all_granted));
            return false;
        }
        return true;
    }

    private boolean checkSocialPrivacyConsent() {
        if (!checkAgreementChecked()) return false;
        // Missing social consent opens PrivacyManageActivity with a plain startActivity, so its
        // result never reaches onActivityResult and the box is not updated from there.
        if (!PrivacyConsent.isSocialAllowed(this)) {
            ToastUtils.showTextToast(getString(R.string.privacy_consent_social_required));
            startActivity(PrivacyManageActivity.createIntent(this));
            return false;
        }
        return true;
    }

    private boolean checkOneKeyPrivacyConsent() {
        if (!checkAgreementChecked()) return false;
        // Same pattern as the social check, but for the one-key permission.
        if (!PrivacyConsent.isOneKeyAllowed(this)) {
            ToastUtils.showTextToast(getString(R.string.privacy_consent_one_key_required));
            startActivity(PrivacyManageActivity.createIntent(this));
            return false;
        }
        return true;
    }

    /**
     * 三方登录前的实名提示弹窗，loginType 为 1 时微信，否则 QQ
     */
    private void showThirdPartyLoginDialog(int loginType) {
        // Title, message and button texts are fixed literals. Cancel switches to one-key login;
        // confirm reports the event and starts the chosen social login. Both then reset
        // DialogHelper's dialogs.
        DialogHelper.getInstance().showBuiltDialog(new DialogConfig.Builder(this)
                .setTitle("\u6e29\u99a8\u63d0\u793a")
                .setMessage("\u4e3a\u4e86\u6ee1\u8db3\u76f8\u5173\u6cd5\u5f8b\u6cd5\u89c4\u7684\u7f51\u7edc\u5b9e\u540d\u5236\u89c4\u5b9a\uff0c\u60a8\u5728\u9009\u62e9\u5fae\u4fe1\u6216QQ\u6388\u6743\u540e\u4ecd\u9700\u7ed1\u5b9a\u60a8\u7684\u6388\u6743\u624b\u673a\u53f7\u3002\u60a8\u4e5f\u53ef\u4ee5\u76f4\u63a5\u9009\u62e9\u901a\u8fc7\u624b\u673a\u53f7\u6ce8\u518c\u800c\u4e0d\u63d0\u4f9b\u5fae\u4fe1\u6216QQ\u767b\u5f55\u6388\u6743\u3002")
                .setCancelText("\u624b\u673a\u53f7")
                .setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        oneKeyLogin();
                        DialogHelper.getInstance().resetDialogs();
                    }
                })
                .setConfirmText(loginType == 1 ? "\u5fae\u4fe1\u767b\u5f55" : "QQ\u767b\u5f55")
                .setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (loginType == 1) {
                            addEventReport("register_wechat_click");
                            wechatLogin();
                        } else {
                            addEventReport("register_qq_click");
                            qqLogin();
                        }
                        DialogHelper.getInstance().resetDialogs();
                    }
                }).build());
    }

    private void oneKeyLogin() {
        // This check is repeated here because the cancel button of the third-party dialog reaches
        // oneKeyLogin without going through checkOneKeyPrivacyConsent.
        if (!PrivacyConsent.isOneKeyAllowed(this)) {
            ToastUtils.showTextToast(getString(R.string.privacy_consent_one_key_required));
            startActivity(PrivacyManageActivity.createIntent(this));
            return;
        }
        // The loading dialog stays up until one of the callbacks below calls resetDialogs.
        DialogHelper.getInstance().showLoading(this);
        OneKeyLoginHelper.init(getApplication());
        a_2.a().b();
        // Buttons in the one-key dialog report back through onClick2 with a type code, which
        // handleOneKeyResult dispatches.
        a_2.a().a(OneKeyLoginViews.buildLoginDialog(this, new OneKeyLoginViews.OnAuthClickListener() {
            @Override
            public void onClick2(View v, int type) {
                DialogHelper.getInstance().resetDialogs();
                handleOneKeyResult(v, type);
            }
        }));
        OneKeyLoginHelper.requestOneKeyLogin(new OneKeyLoginHelper.OneKeyCallback() {
            @Override
            public void onSuccess(int code, OnekeyBean bean) {
                // On success, dialogs are reset before the server login so loading does not
                // overlap the result handling in loginByMobileFlash.
                DialogHelper.getInstance().resetDialogs();
                loginByMobileFlash(bean);
                addEventReport("phoneregister_akeyregister_show");
            }

            @Override
            public void onFailure(int code, String result) {
                DialogHelper.getInstance().resetDialogs();
                // Every failure code except 1011 falls back to MobileLoginActivity. For 1011, only
                // the dialogs are reset and the user stays on this screen.
                if (code != 1011) {
                    addEventReport("register_phone_click");
                    startActivity(MobileLoginActivity.createUpDownIntent(LoginActivity.this, true));
                    a_2.a().b();
                }
            }
        });
    }

    private void handleOneKeyResult(View v, int type) {
        // Types 1 and 2 go unchanged to LoginTransActivity, whose onCreate maps 1 to wechatLogin
        // and 2 to qqLogin. Type 3 opens MobileLoginActivity, and any other type does nothing.
        switch (type) {
            case 1:
                addEventReport("phoneregister_phone_wechat_click");
                LoginTransActivity.startTransActivity(this, type);
                break;
            case 2:
                addEventReport("phoneregister_phone_qq_click");
                LoginTransActivity.startTransActivity(this, type);
                break;
            case 3:
                addEventReport("phoneregister_othernb_click");
                startActivityupdown(MobileLoginActivity.createUpDownIntent(LoginActivity.this, true));
                a_2.a().b();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCountrySelected(CountryBean bean) {

    }

    protected void setupLanguageLabel(TextView view) {
        showCurrentLanguage(view);
    }

    /**
     * 一键登录
     */
    private void loginByMobileFlash(OnekeyBean data) {
        SimpleHttpManager.getInstance().postData("/sessions_service/loginByMobileFlash", data.getParams(), LoginBean.class, new HttpResultCallback() {
            @Override
            public void onSuccess(int code, String message, BaseBean folderData) {
                // A response that arrives after the activity is destroyed, or when there is no
                // loginHandler, is dropped, so nothing touches a dead screen.
                if (loginHandler == null || isDestroyed()) {
                    return;
                }
                //移除待处理的延时消息
                loginHandler.removeCallbacksAndMessages(null);
                // Only a LoginBean result proceeds. onLoginSuccess receives a map holding the
                // returned mobile number, with -1 as its last argument.
                if (folderData instanceof LoginBean) {
                    LoginBean loginBean = (LoginBean) folderData;
                    onLoginSuccess(loginBean, new ParamsBuilder().put("mobile", loginBean.mobileNo).getParams(), -1);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                DialogHelper.getInstance().dismissCurrentDialog();
                // A null or empty server message is replaced with the network_link_failed text
                // before it is logged and shown.
                if (TextUtils.isEmpty(msg)) {
                    msg = getStringById(R.string.network_link_failed);
                }
                Log.d(TAG, "onFailed: msg=" + msg + "code=" + code);
                ToastUtils.showLoginErrorToast(mContext, msg);
            }
        });
    }

    /**
     * 以游客身份登录
     */
    private void loginAsSightseer() {
        // Sends fixed tenant, subscription and login ids. With no bean class given, the response
        // is parsed here from rawData using fastjson.
        SimpleHttpManager.getInstance().getData("/sessions_service/operation/switchExperienceUser", new ParamsBuilder().put("tenantId", "1").put("subscriptionId", "6").put("loginId", "462099").getParams(), null, new HttpResultCallback() {
            @Override
            public void onSuccess(int code, String message, BaseBean folderData) {
                // Null rawData returns silently, with no toast and no navigation.
                if (folderData.rawData == null) {
                    return;
                }
                try {
                    SightseerBean sightseerBean = JSON.parseObject(folderData.rawData.toString(), SightseerBean.class);
                    // Stores the guest account under the same login id sent in the request, then
                    // sets registerFlag before MainActivityNew is opened and this screen finishes.
                    UserManager.saveToAccountInfo("462099", sightseerBean.getData(), 1, 0L);
                    LSConstant.registerFlag = true;
                    startActivity(MainActivityNew.createIntent(mContext, false));
                    finish();
                } catch (Exception e) {
                    // Parse or save failures show the exception message, and this screen stays
                    // open.
                    ToastUtils.showGlobalTipsToast("游客模式访问失败：" + e.getMessage());
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // Code and message are joined with no separator; for example, 500 and "err" give
                // "500err".
                ToastUtils.showGlobalTipsToast("游客模式访问失败：" + code + msg);
            }
        });
    }
}
