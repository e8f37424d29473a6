/*
 * Gates app start on privacy consent before handing over to LaunchActivity. onCreate picks one of
 * three paths: go straight on if granular consent exists, open the privacy management screen for a
 * result if the dialog was shown before or consent needs review, or show the first-time agreement
 * dialog. Agreeing in that dialog also opens the management screen, whose result under request
 * 1001 decides whether LaunchActivity starts or this activity just finishes. Declining finishes
 * without starting anything.
 */
package gz.calrovia.weidong.ui.activity.main;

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
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovia.common.display.DisplayUtils;
import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.mine.CustomWebViewActivity;
import gz.calrovia.weidong.ui.activity.mine.PrivacyManageActivity;
import gz.calrovia.weidong.ui.view.dialog.SizedDialog;
import gz.calrovia.weidong.utils.SpannableBuilder;
import gz.calrovia.weidong.utils.WebUrls;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.privacy.PrivacyConsent;

/**
 * 用于隐私协议弹框的Activity
 */

public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        routeToNextScreen();
    }

    private void routeToNextScreen() {
        // With granular consent no UI is shown; this activity finishes right after starting
        // LaunchActivity.
        if (PrivacyConsent.isGranularlyConsented(this)) {
            startActivity(LaunchActivity.newIntent(this));
            finish();
        } else if (PrivacyConsent.isPrivacyDialogShown((Context) this) || PrivacyConsent.needsConsentReview(this)) {
            openPrivacyManage();
        } else {
            showPrivacyDialog();
        }
    }

    private void openPrivacyManage() {
        Intent intent = PrivacyManageActivity.createIntent(this, true);
        // Request code 1001 must match the check in onActivityResult.
        startActivityForResult(intent, 1001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            // Only RESULT_OK continues to LaunchActivity; any other result, including backing out
            // of the management screen, ends here without it.
            if (resultCode == RESULT_OK) {
                startActivity(LaunchActivity.newIntent(this));
                overridePendingTransition(R.anim.guide_push_in, R.anim.guide_push_exit);
                finish();
            } else {
                finish();
            }
        }
    }

    private void showPrivacyDialog() {
        final SizedDialog dialog = SizedDialog.createWideDialog(this, R.layout.dialog_common_title);
        final TextView contentTv = dialog.findViewById(R.id.tvContent);
        TextView confirmButton = dialog.findViewById(R.id.tvConfirm);
        contentTv.setClickable(true);
        // LinkMovementMethod is what lets the ClickableSpans below receive taps; without it the
        // text does not react.
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        contentTv.setGravity(Gravity.START);//使左对齐
        // Builds the start text, the user agreement link, the "和" connector, the privacy policy
        // link and the end text; each link gets a ClickableSpan that opens its page plus a
        // CharacterStyle for its text color.
        SpannableBuilder spannableBuilder = new SpannableBuilder(getString(R.string.content_privacy_policy_start))
                .appendSpans(getString(R.string.s_user_agreement), new ClickableSpan() {

                    // A tap opens the linked page in the in-app web view; the transparent
                    // highlight hides the tap flash on the text.
                    @Override
                    public void onClick(@NonNull View widget) {
                        ((TextView) widget).setHighlightColor(Color.TRANSPARENT);
                        Intent intent = new Intent(SplashActivity.this, CustomWebViewActivity.class);
                        intent.putExtra("title", getString(R.string.title_user_contact));
                        intent.putExtra("url", WebUrls.agreementUrl);
                        startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // Not calling super drops ClickableSpan's default link color and
                        // underline, so only a white background is set and the color comes from
                        // the CharacterStyle.
                        ds.bgColor = Color.WHITE;
                    }
                }, new CharacterStyle() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(Color.parseColor("#55AA99"));
                    }
                })
                .append("和")
                .appendSpans(getString(R.string.privacy_policy), new ClickableSpan() {

                    @Override
                    public void onClick(@NonNull View widget) {
                        ((TextView) widget).setHighlightColor(Color.TRANSPARENT);
                        Intent intent = new Intent(SplashActivity.this, CustomWebViewActivity.class);
                        intent.putExtra("title", getString(R.string.title_privacy_policy));
                        intent.putExtra("url", WebUrls.privacyPolicyUrl);
                        startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.bgColor = Color.WHITE;
                    }
                }, new CharacterStyle() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(Color.parseColor("#55AA99"));
                    }
                })
                .append(getString(R.string.content_privacy_policy_end));
        contentTv.setText(spannableBuilder);
        confirmButton.setText(getString(R.string.dialog_agree));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agreeing records nothing here; it leads to the management screen, whose result
                // decides the next step.
                DialogHelper.dismissDialog(dialog);
                openPrivacyManage();
            }
        });
        //加入不同意选项
        final TextView disagreeButton = dialog.findViewById(R.id.tvCancel);
        View lineDivide = dialog.findViewById(R.id.lineDivide);
        disagreeButton.setVisibility(View.VISIBLE);
        lineDivide.setVisibility(View.VISIBLE);
        disagreeButton.setText(getString(R.string.dialog_disagree));
        disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining closes both the dialog and this activity, so the app does not go on.
                DialogHelper.dismissDialog(dialog);
                overridePendingTransition(R.anim.guide_push_in, R.anim.guide_push_exit);
                finish();
            }
        });

        final TextView title = dialog.findViewById(R.id.tvDialogTitle);
        title.setText(getString(R.string.user_agreement_and_privacy_policy));
        //增加最后一行空格
        final LinearLayout contentLayout = dialog.findViewById(R.id.llContent);
        //dialog左右边距改为12dp
        final LinearLayout dialogLayout = (LinearLayout) dialog.findViewById(R.id.ll_dialog);
        // Posted so it runs after layout, when getLineCount reflects the wrapped text. It widens
        // the dialog to the parent with 12 dp side margins, and text of two or more lines gets a
        // 25 dp bottom margin.
        contentTv.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams dialogParams = (LinearLayout.LayoutParams) dialogLayout.getLayoutParams();
                dialogParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                dialogParams.leftMargin = DisplayUtils.dpToPx(12.0F);
                dialogParams.rightMargin = DisplayUtils.dpToPx(12.0F);
                dialogLayout.setLayoutParams(dialogParams);
                int lineCount = contentTv.getLineCount();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
                if (lineCount >= 2) {
                    //最后一行加bottomMargin
                    layoutParams.bottomMargin = DisplayUtils.dpToPx(25.0F);
                }
                contentLayout.setLayoutParams(layoutParams);
            }
        });
        // Touching outside cannot dismiss it, so the user must pick agree or disagree.
        dialog.setCanceledOnTouchOutside(false);
        DialogHelper.showDialog(dialog);
    }
}
