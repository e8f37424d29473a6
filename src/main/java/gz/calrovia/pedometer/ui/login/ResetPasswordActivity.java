/*
 * Sets a new password in one of two modes chosen by the "type" intent extra. With type 5 the user
 * also enters the old password and alterPassword receives both; otherwise resetPassword receives
 * the MD5 of the new password and the phone from the "num" extra. submitReset validates the input
 * and sends the request, and RequestManager delivers the reply to onResponse, registered in
 * initViews. On success the stored login data is cleared, a full-screen popup is shown and a
 * CountdownTimer is started; onCountdownTick later closes the popup and opens
 * LoginAndRegisterActivity. The commit button is disabled before each submit and re-enabled by
 * every failed check and every reply.
 */
package gz.calrovia.pedometer.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import gz.calrovia.pedometer.CalroviaApplication;
import gz.calrovia.pedometer.base.BaseActivity;
import gz.calrovia.pedometer.net.AccountService;
import gz.calrovia.pedometer.net.RequestManager;
import gz.calrovia.pedometer.net.RequestManager.ResponseListener;
import gz.calrovia.pedometer.util.CountdownTimer;
import gz.calrovia.pedometer.util.CountdownTimer.CountdownListener;
import gz.calrovia.pedometer.util.Md5Util;
import gz.calrovia.pedometer.util.PasswordValidator;
import gz.calrovia.weidong.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置密码页面
 */
public class ResetPasswordActivity extends BaseActivity implements OnClickListener, CountdownListener, ResponseListener {

    EditText oldPasswordInput;
    EditText newPasswordInput;
    private String newPassword;
    private String oldPassword;
    /**
     * submitReset fills these on each attempt; md5Password is sent only when type is not 5.
     */
    private String md5Password;

    private Button commitButton;
    private ImageView newPassToggle;
    private ImageView oldPassToggle;
    private boolean oldPasswordVisible;// 旧密码显隐状态
    private boolean newPasswordVisible;// 新密码显隐状态

    private LinearLayout rootLayout;// 根布局
    private RelativeLayout oldPassLayout;// 输入旧密码界面
    /**
     * The success popup is shown in this view's window.
     */
    private LinearLayout registerLayout;

    private PopupWindow successPopup;// 重置成功弹窗

    /**
     * Obtained from CountdownTimer.getInstance with this page as its listener; onDestroy stops it
     * and clears the listener.
     */
    private CountdownTimer countdownTimer;// 倒计时器

    /**
     * Phone number from the "num" extra, sent with resetPassword.
     */
    private String phone;
    private View oldPassLine;
    /**
     * Mode from the "type" extra, 0 when absent. Type 5 shows the old-password row and uses
     * alterPassword; types 5 and 3 also keep the default back behaviour.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_reset_password);
        initViews();

    }

    private AccountService accountService;
    private RequestManager requestManager;

    // 初始化控件
    private void initViews() {
        countdownTimer = CountdownTimer.getInstance();
        countdownTimer.setListener(this);
        accountService = AccountService.getInstance(getApplication());

        requestManager = RequestManager.getInstance();
        // The listener is registered once here, not in onResume; onDestroy removes it.
        requestManager.setResponseListener(this);

        rootLayout = (LinearLayout) findViewById(R.id.reset_pass_lin);
        rootLayout.setOnClickListener(this);

        registerLayout = (LinearLayout) findViewById(R.id.ll_register);

        oldPassLayout = (RelativeLayout) findViewById(R.id.register_old_pass_lin);

        newPasswordInput = (EditText) findViewById(R.id.et_password);
        oldPasswordInput = (EditText) findViewById(R.id.et_old_password);
        newPassToggle = (ImageView) findViewById(R.id.bt_showpass);// 新密码显隐切换
        oldPassToggle = (ImageView) findViewById(R.id.bt_show_old_pass);// 旧密码显隐切换
        commitButton = (Button) findViewById(R.id.btn_user_commit);
        oldPassLine = findViewById(R.id.old_line);

        commitButton.setOnClickListener(this);
        newPassToggle.setOnClickListener(this);
        oldPassToggle.setOnClickListener(this);

        oldPasswordInput.setOnEditorActionListener(new ResetOldPasswordActionListener(this));
        newPasswordInput.setOnEditorActionListener(new ResetNewPasswordActionListener(this));
        Intent intent = getIntent();
        phone = intent.getStringExtra("num");
        type = intent.getIntExtra("type", 0);
        // Only type 5 shows the old-password field and its divider; every other value hides both,
        // e.g. a missing extra gives 0 and hides them.
        if (type == 5) {
            oldPassLayout.setVisibility(View.VISIBLE);
            oldPassLine.setVisibility(View.VISIBLE);
        } else {
            oldPassLayout.setVisibility(View.GONE);
            oldPassLine.setVisibility(View.GONE);
        }
    }


    /**
     * The int parameter is the id of the tapped toggle, not the page's type field; it selects
     * which field and which flag change. Each flag is read before it flips: false shows plain text
     * and true masks it.
     */
    private void togglePasswordVisibility(int type) {
        switch (type) {
            case R.id.bt_show_old_pass:
                if (!oldPasswordVisible) {
                    oldPassToggle.setImageResource(R.drawable.icon_login_show_pass);// 显示密码
                    oldPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    oldPassToggle.setImageResource(R.drawable.icon_login_hide_pass);// 隐藏密码
                    oldPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                oldPasswordVisible = !oldPasswordVisible;
                oldPasswordInput.postInvalidate();

                // 切换后将EditText光标置于末尾
                CharSequence oldCharSequence = oldPasswordInput.getText().toString();
                int oldLength = oldCharSequence.length();
                // Keeps the cursor after the last character of the field whose mask just changed.
                oldPasswordInput.setSelection(oldLength);
                break;
            case R.id.bt_showpass:
                if (!newPasswordVisible) {
                    newPassToggle.setImageResource(R.drawable.icon_login_show_pass);// 显示密码
                    newPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    newPassToggle.setImageResource(R.drawable.icon_login_hide_pass);// 隐藏密码
                    newPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                newPasswordVisible = !newPasswordVisible;
                newPasswordInput.postInvalidate();

                // 切换后将EditText光标置于末尾
                CharSequence newCharSequence = newPasswordInput.getText().toString();
                int length = newCharSequence.length();
                newPasswordInput.setSelection(length);
                break;
        }

    }

    // 提交重置密码
    final void submitReset() {
        // The hash is computed before any check, but only the resetPassword branch uses it.
        oldPassword = oldPasswordInput.getText().toString();// 旧密码
        newPassword = newPasswordInput.getText().toString();// 新密码
        md5Password = Md5Util.md5(newPassword);

        // 校验新密码格式
        boolean b = PasswordValidator.isValid(newPassword);
        // The checks run as follows. The validator checks the new password first. For type 5, the
        // new and old lengths must then satisfy 5 < length < 17 (6 to 16). The validator then
        // checks the old password, and finally the two must differ. Example: old "abc123" and new
        // "abc123" pass every check but the last and show the same-password message. Each
        // rejection re-enables the button and returns; a sent request leaves it disabled until
        // onResponse.
        if (b == true) {
            if (type == 5) {// 输入旧密码
                if (5 < newPassword.length() && newPassword.length() < 17) {
                    if (5 < oldPassword.length() && oldPassword.length() < 17) {
                        // 校验旧密码格式
                        boolean b_old = PasswordValidator.isValid(oldPassword);
                        // If the old password passes the validator and differs from the new one,
                        // both go to alterPassword as typed, with no MD5 applied.
                        if (b_old == true) {
                            // 判断新旧密码是否相同
                            if (!oldPassword.equals(newPassword)) {

                                // 修改密码
                                accountService.alterPassword(oldPassword, newPassword);
                            } else {
                                commitButton.setClickable(true); // 重置按钮可用
                                Toast.makeText(this, "新密码不能和旧密码一样", Toast.LENGTH_LONG).show();
                                return;
                            }

                        } else {
                            commitButton.setClickable(true);
                            Toast.makeText(this, "密码长度为6-16位", Toast.LENGTH_LONG).show();
                            return;
                        }
                    } else {
                        commitButton.setClickable(true);
                        Toast.makeText(this, "密码长度为6-16位", Toast.LENGTH_LONG).show();
                        return;
                    }
                } else {
                    commitButton.setClickable(true);
                    Toast.makeText(this, "密码长度为6-16位", Toast.LENGTH_LONG).show();
                    return;
                }
            } else {
                if (5 < newPassword.length() && newPassword.length() < 17) {
                    Log.e("ResetPasswordActivity", "MD5Password computed");
                    // The other modes send only the hashed new password and the phone, with no old
                    // password.
                    accountService.resetPassword(md5Password, phone);
                } else {
                    commitButton.setClickable(true);
                    Toast.makeText(this, "密码长度为6-16位", Toast.LENGTH_LONG).show();
                    return;

                }
            }
        } else {
            // A validator rejection shows the general digits-or-letters message whatever the
            // length.
            commitButton.setClickable(true);
            Toast.makeText(this, "密码需由6-16位数字或字母组成", Toast.LENGTH_LONG).show();

        }


    }

    // 显示重置密码成功页面
    private void showSuccessPopup() {
        newPasswordInput.clearFocus();
        // A popup still showing from an earlier success is closed first, so two never stack.
        if (successPopup != null && successPopup.isShowing()) {
            successPopup.dismiss();
            successPopup = null;
        }
        View popView = LayoutInflater.from(this).inflate(R.layout.dialog_password_success, null);// 加载布局文件
        // Full screen and focusable (the last argument is true), so it covers the page and takes
        // its input until onCountdownTick dismisses it.
        successPopup = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        successPopup.setTouchable(true);// 设置可触摸
        successPopup.showAtLocation(registerLayout, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onCountdownTick(String time) { // 页面倒计时
        Log.e("ResetPasswordActivity", "time" + time);
        // The text from index 7 onward must be an integer: a shorter string throws
        // StringIndexOutOfBoundsException and non-digits throw NumberFormatException. Once the
        // parsed value exceeds 2, e.g. 3, the popup is closed, the timer stopped and the login
        // page opened; values of 2 or less do nothing.
        int countTime = Integer.parseInt(time.substring(7));
        if (countTime > 2) {
            successPopup.dismiss();
            countdownTimer.stop();
            Intent intent = new Intent(this, LoginAndRegisterActivity.class);
            startActivity(intent);
            finish();
        }
    }

    // 根据请求类型获取请求返回数据
    @Override
    public void onResponse(String requestTag, JSONObject data) {
        // Every reply, whatever its tag or result, re-enables the button before anything else.
        commitButton.setClickable(true);// 重置密码按钮可用
        // 短信重置密码与修改密码返回结果处理
        if (requestTag != null && requestTag.equals("personal/account_service/sms_reset_pwd")) {
            try {
                int resCode = data.getInt("resCode");
                String resMsg = data.getString("resMsg");
                // Success needs resCode 200 and a resMsg exactly equal to "成功"; any other message,
                // even with resCode 200, is shown as a Toast.
                if (resCode == 200 && resMsg != null && resMsg.equals("成功")) {// 调用成功
                    // 开始倒计时，显示密码重置成功页面,页面自动跳转
                    countdownTimer.start();
                    showSuccessPopup();
                    // After the timer starts and the popup shows, the stored user id, access
                    // token, login password, account and session id are all overwritten with empty
                    // strings.
                    CalroviaApplication.dataStore.setUserId("");
                    CalroviaApplication.dataStore.setAccessToken("");
                    CalroviaApplication.dataStore.setLoginPassword("");
                    CalroviaApplication.dataStore.setLoginAccount("");
                    CalroviaApplication.dataStore.setSessionId("");
                } else {
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // A missing key is only printed; the button was already re-enabled above, so the
                // user can submit again.
                e.printStackTrace();
            }
        } else if (requestTag != null && requestTag.equals("personal/account_service/alter_pwd")) {
            try {
                int resCode = data.getInt("resCode");
                String resMsg = data.getString("resMsg");
                if (resCode == 200 && resMsg != null && resMsg.equals("成功")) {// 调用成功
                    // 开始倒计时，显示密码重置成功页面,页面自动跳转
                    countdownTimer.start();
                    showSuccessPopup();
                    CalroviaApplication.dataStore.setUserId("");
                    CalroviaApplication.dataStore.setAccessToken("");
                    CalroviaApplication.dataStore.setLoginPassword("");
                    CalroviaApplication.dataStore.setLoginAccount("");
                    CalroviaApplication.dataStore.setSessionId("");
                } else {
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void initTitleBar() {
        setTitleText("重置密码");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_showpass:
                togglePasswordVisibility(R.id.bt_showpass);
                break;
            case R.id.bt_show_old_pass:
                togglePasswordVisibility(R.id.bt_show_old_pass);
                break;
            case R.id.reset_pass_lin:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(rootLayout.getWindowToken(), 0);
                break;
            case R.id.btn_user_commit:
                // Disabled before validation; submitReset or onResponse re-enables it.
                commitButton.setClickable(false);
                submitReset();
                break;
            default:
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i("ResetPasswordActivity", "type==" + type);
        // For types 5 and 3, back falls through to the default handling. Every other type opens
        // LoginAndRegisterActivity, finishes this page and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && type != 5 && type != 3) {// 返回键 回到登录注册页
            Intent intent = new Intent(this, LoginAndRegisterActivity.class);
            startActivity(intent);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart here pairs with onPageEnd in onPause under the same page name.
        MobclickAgent.onPageStart("ResetPasswordActivity");

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ResetPasswordActivity");

    }

    @Override
    protected void onDestroy() {
        // Stops the timer and detaches this page from it and from RequestManager before
        // super.onDestroy runs.
        countdownTimer.stop();
        countdownTimer.setListener(null);
        requestManager.removeResponseListener(this);
        super.onDestroy();
    }


	/** The keyboard's action key on the old password moves on to the new one. */
	private class ResetOldPasswordActionListener implements android.widget.TextView.OnEditorActionListener {

		/**
		 * The argument is not kept; the listener reaches the fields through the enclosing
		 * instance.
		 */
		ResetOldPasswordActionListener(ResetPasswordActivity activity) {
		}

		@Override
		public boolean onEditorAction(android.widget.TextView v, int actionId, KeyEvent event) {
			// Every editor action moves focus on to the new password field and is consumed.
			newPasswordInput.requestFocus();
			return true;
		}
	}

	/** The keyboard's action key on the new password submits the form. */
	private class ResetNewPasswordActionListener implements android.widget.TextView.OnEditorActionListener {

		ResetNewPasswordActionListener(ResetPasswordActivity activity) {
		}

		@Override
		public boolean onEditorAction(android.widget.TextView v, int actionId, KeyEvent event) {
			// Same order as the commit click: the button is disabled first, then submitReset runs,
			// so its failure branches re-enable the button.
			commitButton.setClickable(false);
			submitReset();
			return true;
		}
	}
}
