/*
 * First step of closing an account: shows that an SMS code was sent to the given mobile number,
 * runs a resend countdown, takes a six-digit code and posts it to close the account.
 * countdownHandler keeps the countdown by sending itself a message whose what field holds the
 * seconds left. initData starts it, a successful resend restarts it, and onDestroy clears it. The
 * confirm button follows the length of the typed code. A successful close returns RESULT_OK,
 * closes this page and opens LogoffFinishActivity.
 */
package gz.calrovia.weidong.ui.activity.mine.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calrovia.jumpaction.utils.IntentArgs;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.view.SmsCodeView;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.http.BaseBean;
import gz.calrovia.weidong.utils.http.HttpResultCallback;
import gz.calrovia.weidong.utils.http.ParamsBuilder;
import gz.calrovia.weidong.utils.http.SimpleHttpManager;

/**
 * 描述：注销账号第一步验证验证码
 */
public class AccountLogoffActivity extends BaseActivity {

    /**
     * Read in initData with "" passed as the fallback, then used both in the tips text and as the
     * resend target.
     */
    String mobile;
    public TextView tipsView, retryView;
    public Button confirmButton;
    public SmsCodeView smsCodeView;
    /**
     * One length rule is shared by the code view's box count, by enabling the confirm button and
     * by the guard in submitLogoff.
     */
    private int codeLength = 6;
    /**
     * Created with no looper argument while the activity is being built, so its ticks run on that
     * thread, and the UI updates in handleMessage happen there.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A tick that arrives after the page has started closing touches no views.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            // At zero the countdown ends: pending ticks are removed, and the retry label becomes
            // plain, enabled and coloured as active.
            if (msg.what <= 0) {
                retryView.setText("重新发送");
                countdownHandler.removeCallbacksAndMessages(null);
                retryView.setEnabled(true);
                retryView.setTextColor(Color.parseColor("#6593E5"));
                return;
            }
            // For example, what = 59 shows "重新发送(59)" and queues 58 one second later, so from a
            // start of 59 the label counts down to 1 and the button is enabled again about 59
            // seconds later.
            retryView.setText(String.format("%1$s%2$s%3$s", "重新发送(", msg.what, ")"));
            // The prefix decrement changes the handled message's field first and then passes the
            // new value as the next message's what.
            countdownHandler.sendEmptyMessageDelayed(--msg.what, 1000);
            retryView.setEnabled(false);
            retryView.setTextColor(Color.parseColor("#9F9F9F"));
        }
    };

    /**
     * 封装意图对象
     */
    public static Intent newIntent(Context context, String mobile) {
        return new Intent(context, AccountLogoffActivity.class)
                .putExtra("mobile", mobile);
    }

    // region OverrideActivity

    @Override
    protected void initHeader() {
        setHeader_Title("注销账号");
        setStatusBarDarkIcon(true);
    }

    @Override
    protected void setPageId() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_account_logoff);
        bindViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
            countdownHandler = null;
        }
        super.onDestroy();
    }

    // endregion

    // region UI
    private void bindViews() {
        tipsView = findViewById(R.id.tv_tips);
        smsCodeView = findViewById(R.id.scv_code);
        confirmButton = findViewById(R.id.btn_confirm);
        retryView = findViewById(R.id.tv_retry);

        // Enabled here, but the first tick from initData disables it almost at once.
        retryView.setEnabled(true);
        smsCodeView.setDefaultCount(codeLength);
        smsCodeView.setInputCompleteListener(new SmsCodeView.InputCompleteListener() {
            @Override
            public void onInputComplete() {
                confirmButton.setEnabled(true);
            }

            @Override
            public void onInputChanged(boolean isComplete) {
                // Re-evaluated on every change, so deleting a digit after a complete entry
                // disables the button again.
                confirmButton.setEnabled(smsCodeView.getEditContent() != null && smsCodeView.getEditContent().length() >= codeLength);
            }
        });
    }
    // endregion

    // region Data
    private void initData() {
        mobile = IntentArgs.getStringExtra("mobile", getIntent(), "");
        // The countdown starts right away because the code was already sent before this page
        // opened, as the tips text below states.
        countdownHandler.sendEmptyMessage(59);
        // An 11-character number is shown with a "+86 " prefix; a number of any other length,
        // including the empty fallback, is shown as is.
        tipsView.setText(String.format("%1$s%2$s", "*已经发送验证码至", (mobile.length() == 11 ? ("+86 " + mobile) : mobile)));
    }
    // endregion

    // region Event

    public void click(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                submitLogoff();
                break;
            case R.id.tv_retry:
                resendCode();
                break;
        }
    }

    private void resendCode() {
        DialogHelper.getInstance().showLoading(mContext);
        // Only the mobile number goes in the body; the fixed query string is sent on every resend.
        SimpleHttpManager.getInstance().postDataSimple("/sms_service/verify/sendCodeWithOptionalValidate", "requestId=1000&sessionId=nosession",
                new ParamsBuilder().put("mobile", mobile)
                        .getParams(), null, new HttpResultCallback() {
                    @Override
                    public void onSuccess(int code, String message, BaseBean result) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        DialogHelper.getInstance().resetDialogs();
                        // Pending ticks are cleared before restarting at 59, so two countdowns
                        // never run on the same label at once.
                        countdownHandler.removeCallbacksAndMessages(null);
                        countdownHandler.sendEmptyMessage(59);
                        ToastUtils.showLoginTipsToast(mContext, getStringById(R.string.s_verify_code_had_send));
                    }

                    @Override
                    public void onFail(int code, String message) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        DialogHelper.getInstance().resetDialogs();
                        ToastUtils.showCachedToast(message);
                    }
                });
    }

    /**
     * Also guards against clicks while the code is short or empty; such a click returns silently
     * with no request and no message.
     */
    private void submitLogoff() {
        // 校验参数
        String authCode = smsCodeView.getEditContent();
        if (TextUtils.isEmpty(authCode) || authCode.length() < codeLength) {
            return;
        }
        DialogHelper.getInstance().showLoading(this);
        SimpleHttpManager.getInstance().postData("/user_service/action/closeAccount", null,
                new ParamsBuilder().put("authCode", authCode)
                        .getParams(), true, null, new HttpResultCallback() {
                    @Override
                    public void onSuccess(int code, String message, BaseBean result) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        DialogHelper.getInstance().resetDialogs();
                        // setResult has to come before finish for the caller to receive RESULT_OK;
                        // the finish page is then started from this page while it is closing.
                        setResult(RESULT_OK);
                        finish();
                        startActivity(LogoffFinishActivity.newIntent(mContext));
                    }

                    @Override
                    public void onFail(int code, String message) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        DialogHelper.getInstance().resetDialogs();
                        ToastUtils.showCachedToast(message);
                    }
                });
    }

    // endregion

}
