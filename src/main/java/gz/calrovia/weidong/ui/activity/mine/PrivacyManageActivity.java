/*
 * Privacy consent screen with one required base-agreement switch and five optional consent
 * switches. It opens in a first-setup mode or a normal mode, chosen by an intent extra. onCreate
 * reads the mode, binds the views, loads the stored consents into the switches and shows the
 * buttons for that mode. Saving needs the base switch on. Finishing first setup needs all six
 * switches on and ends with RESULT_OK. Revoking, whether from the revoke button or by switching
 * base agreement off in normal mode, goes through a confirm dialog. updatingFromCode keeps changes
 * made by code from running the base switch's listener logic.
 */
package gz.calrovia.weidong.ui.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.fragment.dialog.ConfirmDialog;
import gz.calrovia.weidong.utils.SpannableBuilder;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.WebUrls;
import gz.calrovia.weidong.utils.privacy.PrivacyConsent;

/**
 * 隐私授权管理页
 *
 * <p>功能：
 * <ul>
 *     <li>展示基础服务协议授权（必须）</li>
 *     <li>展示各可选授权项</li>
 *     <li>第三方SDK列表查看入口</li>
 *     <li>撤回全部授权</li>
 *     <li>首次启动时作为引导页使用（可完成引导）</li>
 * </ul>
 * </p>
 */
public class PrivacyManageActivity extends BaseActivity {

    /** 是否为首次启动模式 */
    private static final String EXTRA_FIRST_SETUP = "extra_first_setup";

    /**
     * Read once in onCreate. It decides which buttons show and whether switching the base
     * agreement off starts a revoke.
     */
    private boolean firstSetup;

    // 基础授权
    private Switch agreeSwitch;

    // 各可选授权开关
    private Switch analyticsSwitch;
    private Switch socialSwitch;
    private Switch oneKeySwitch;
    private Switch pushSwitch;
    private Switch adsSwitch;

    // 按钮
    private View saveConsentButton;
    private View revokeConsentButton;
    private View setupCompleteButton;

    // 防止代码设置开关状态时触发监听逻辑
    private boolean updatingFromCode = false;

    /**
     * 以普通模式（非首次启动）打开隐私授权页
     */
    public static Intent createIntent(Context context) {
        // The plain entry point always opens normal mode.
        return createIntent(context, false);
    }

    /**
     * @param firstSetup true=首次启动引导模式，false=普通进入
     */
    public static Intent createIntent(Context context, boolean firstSetup) {
        Intent intent = new Intent(context, PrivacyManageActivity.class);
        intent.putExtra(EXTRA_FIRST_SETUP, firstSetup);
        return intent;
    }

    /** 以 RESULT_OK 结束页面 */
    public static void finishWithResult(Activity activity) {
        // The result is set before finish so that the calling activity receives RESULT_OK.
        activity.setResult(RESULT_OK);
        activity.finish();
    }

    @Override
    protected void setPageId() {

    }

    @Override
    protected void initHeader() {
        setHeader_Title(R.string.title_privacy_manage);
        setStatusBarDarkIcon(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The default is false, so an intent without the extra opens normal mode.
        firstSetup = getIntent().getBooleanExtra(EXTRA_FIRST_SETUP, false);

        setCenterView(R.layout.activity_privacy_manage);

        bindViews();
        loadConsentState();
        updateButtons();
    }

    private void bindViews() {
        // The base switch sits in the page layout. Each optional switch is found inside its own
        // item view by bindConsentItem.
        agreeSwitch = findViewById(R.id.sw_base_agree);

        View itemAnalytics = findViewById(R.id.item_analytics);
        View itemSocial = findViewById(R.id.item_social);
        View itemOneKey = findViewById(R.id.item_one_key);
        View itemPush = findViewById(R.id.item_push);
        View itemAds = findViewById(R.id.item_ads);

        // All items use the same child ids, so lookups are scoped to each item view. No listener
        // is attached to the optional switches; their state is read only when consent is saved.
        analyticsSwitch = bindConsentItem(itemAnalytics, R.string.privacy_consent_analytics, R.string.privacy_consent_analytics_desc);
        socialSwitch = bindConsentItem(itemSocial, R.string.privacy_consent_social, R.string.privacy_consent_social_desc);
        oneKeySwitch = bindConsentItem(itemOneKey, R.string.privacy_consent_one_key, R.string.privacy_consent_one_key_desc);
        pushSwitch = bindConsentItem(itemPush, R.string.privacy_consent_push, R.string.privacy_consent_push_desc);
        adsSwitch = bindConsentItem(itemAds, R.string.privacy_consent_ads, R.string.privacy_consent_ads_desc);

        setupAgreementText();

        // 第三方SDK列表入口
        findViewById(R.id.tv_view_third_sdk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a bundled HTML page from the app assets in the in-app WebViewActivity.
                startActivity(WebViewActivity.createIntent(mContext, getString(R.string.title_third_party_sdk),
                        "file:///android_asset/privacy/third_party_sdk.html"));
            }
        });

        saveConsentButton = findViewById(R.id.btn_save_consent);
        revokeConsentButton = findViewById(R.id.btn_revoke_consent);
        setupCompleteButton = findViewById(R.id.btn_setup_complete);

        // The normal-mode save shows a confirmation toast. completeSetup saves without one.
        saveConsentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveConsent(true);
            }
        });

        revokeConsentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmRevoke();
            }
        });

        setupCompleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                completeSetup();
            }
        });

        // 监听基础协议开关：非首次模式下，若用户主动想撤回授权，交给此处理
        agreeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ignores changes made by loadConsentState and by the snap-back below. Without
                // this, loading a stored "off" state in normal mode would open the revoke dialog.
                if (updatingFromCode) {
                    return;
                }
                // In first-setup mode the switch is simply left off, and completeSetup then
                // refuses to finish.
                if (!isChecked && !firstSetup) {
                    // 非首次模式下，用户尝试关闭基础授权 → 弹出撤回确认。
                    // 先把开关重置为打开状态
                    updatingFromCode = true;
                    agreeSwitch.setChecked(true);
                    updatingFromCode = false;
                    confirmRevoke();
                }
            }
        });
    }

    private void setupAgreementText() {
        TextView tvBaseAgreeTitle = findViewById(R.id.tv_base_agree_title);
        // LinkMovementMethod lets the ClickableSpans receive taps. The transparent highlight
        // removes the press background.
        tvBaseAgreeTitle.setMovementMethod(LinkMovementMethod.getInstance());
        tvBaseAgreeTitle.setHighlightColor(Color.TRANSPARENT);

        // Builds prefix, user agreement, joining text, privacy policy. Each link text is given a
        // ClickableSpan that opens its web page and a CharacterStyle with the same color.
        tvBaseAgreeTitle.setText(
                new SpannableBuilder(getString(R.string.privacy_base_agree_prefix))
                        .appendSpans(getString(R.string.s_user_agreement), new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                startActivity(WebViewActivity.createIntent(mContext,
                                        getString(R.string.title_user_agreement), WebUrls.agreementUrl));
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                ds.setColor(Color.parseColor("#00C6A9"));
                                // The link keeps its color but is drawn without the default
                                // underline.
                                ds.setUnderlineText(false);
                            }
                        }, new CharacterStyle() {
                            @Override
                            public void updateDrawState(TextPaint tp) {
                                tp.setColor(Color.parseColor("#00C6A9"));
                            }
                        })
                        .append(getString(R.string.privacy_base_agree_and))
                        .appendSpans(getString(R.string.privacy_policy), new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                startActivity(WebViewActivity.createIntent(mContext,
                                        getString(R.string.title_privacy_policy), WebUrls.privacyPolicyUrl));
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                ds.setColor(Color.parseColor("#00C6A9"));
                                ds.setUnderlineText(false);
                            }
                        }, new CharacterStyle() {
                            @Override
                            public void updateDrawState(TextPaint tp) {
                                tp.setColor(Color.parseColor("#00C6A9"));
                            }
                        })
        );
    }

    /**
     * Sets the title and description once and returns only the switch. The caller keeps it to read
     * when saving.
     */
    private Switch bindConsentItem(View item, int titleResId, int descResId) {
        TextView titleText = item.findViewById(R.id.tv_consent_title);
        TextView descText = item.findViewById(R.id.tv_consent_desc);
        Switch switchButton = item.findViewById(R.id.sw_consent);
        titleText.setText(titleResId);
        descText.setText(descResId);
        return switchButton;
    }

    /** 加载用户当前的授权状态，初始化所有开关 */
    private void loadConsentState() {
        // Raised around all setChecked calls so the base switch listener ignores them.
        updatingFromCode = true;
        // The base switch shows whether the privacy dialog has been recorded as shown, not a
        // separate stored flag.
        agreeSwitch.setChecked(PrivacyConsent.isPrivacyDialogShown(mContext));
        analyticsSwitch.setChecked(PrivacyConsent.isAnalyticsConsented(mContext));
        socialSwitch.setChecked(PrivacyConsent.isSocialConsented(mContext));
        oneKeySwitch.setChecked(PrivacyConsent.isOneKeyConsented(mContext));
        pushSwitch.setChecked(PrivacyConsent.isPushConsented(mContext));
        adsSwitch.setChecked(PrivacyConsent.isAdsConsented(mContext));
        updatingFromCode = false;
    }

    private void updateButtons() {
        if (firstSetup) {
            setupCompleteButton.setVisibility(View.VISIBLE);
            saveConsentButton.setVisibility(View.GONE);
            revokeConsentButton.setVisibility(View.GONE);
        } else {
            setupCompleteButton.setVisibility(View.GONE);
            saveConsentButton.setVisibility(View.VISIBLE);
            revokeConsentButton.setVisibility(View.VISIBLE);
        }
    }

    /** 判断当前所有开关是否都已打开（包括基础协议） */
    private boolean isAllGranted() {
        // Includes the base switch, so all six switches must be on.
        return agreeSwitch.isChecked()
                && analyticsSwitch.isChecked()
                && socialSwitch.isChecked()
                && oneKeySwitch.isChecked()
                && pushSwitch.isChecked()
                && adsSwitch.isChecked();
    }

    /**
     * 保存当前所有授权结果
     *
     * @param showToast 是否显示提示toast
     * @return 是否保存成功
     */
    private boolean saveConsent(boolean showToast) {
        // Nothing is stored while the base agreement is off. The caller gets false and the user
        // sees the incomplete-consent toast.
        if (!agreeSwitch.isChecked()) {
            ToastUtils.showTextToast(getString(R.string.privacy_consent_incomplete));
            return false;
        }
        // Base consent is stored as true, which the check above guarantees. Each optional consent
        // takes the state its switch has at this moment.
        PrivacyConsent.saveAllConsents(
                mContext,
                true,
                analyticsSwitch.isChecked(),
                socialSwitch.isChecked(),
                oneKeySwitch.isChecked(),
                pushSwitch.isChecked(),
                adsSwitch.isChecked()
        );
        if (showToast) {
            ToastUtils.showTextToast(getString(R.string.privacy_save_success));
        }
        return true;
    }

    /** 首次启动模式：完成引导。要求所有开关均已打开，才保存授权并关闭当前页 */
    private void completeSetup() {
        // Checked first so that a missing base agreement shows the incomplete message rather than
        // the not-all-granted message.
        if (!agreeSwitch.isChecked()) {
            ToastUtils.showTextToast(getString(R.string.privacy_consent_incomplete));
            return;
        }
        if (!isAllGranted()) {
            ToastUtils.showTextToast(getString(R.string.privacy_consent_not_all_granted));
            return;
        }
        // Passes false because the page closes straight away, so no save toast is shown.
        if (!saveConsent(false)) {
            return;
        }
        finishWithResult(this);
    }

    /** 弹出二次确认框，确认后撤回所有授权 */
    private void confirmRevoke() {
        ConfirmDialog dialog = ConfirmDialog.newInstance(
                getString(R.string.hint_revoke_privacy_consent),
                getString(R.string.dialog_confirm_revoke),
                getString(R.string.common_cancel)
        );
        dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // Runs only on confirm; cancelling the dialog does nothing. The reset and splash
                // restart are left to PrivacyConsent.
                PrivacyConsent.resetAndRestartSplash(PrivacyManageActivity.this);
            }
        });
        // Shown through the support fragment manager with the tag "revoke_privacy".
        dialog.show(getSupportFragmentManager(), "revoke_privacy");
    }

    /** 查看隐私政策 */
    public void onPrivacyPolicyClick(View view) {
        // Opens the same privacy policy page as the link in the agreement text.
        startActivity(WebViewActivity.createIntent(mContext, getString(R.string.title_privacy_policy),
                WebUrls.privacyPolicyUrl));
    }

    /** 查看第三方SDK列表 */
    public void onThirdSdkClick(View view) {
        // Opens the same bundled third-party SDK page as the listener set in bindViews.
        startActivity(WebViewActivity.createIntent(mContext, getString(R.string.title_third_party_sdk),
                "file:///android_asset/privacy/third_party_sdk.html"));
    }

    /** 撤回全部授权 */
    public void onRevokeConsentClick(View view) {
        // Goes through the same confirm dialog as the revoke button, so nothing is reset without
        // confirmation.
        confirmRevoke();
    }
}
