/*
 * Resets the password for a phone number using a reset code; both arrive as intent extras from
 * createIntent. A text watcher enables the finish button while the new password passes
 * isValidPassword. resetPassword2 checks the password again before calling
 * UserManager.resetPassword. On success it opens the login screen and finishes this one; on
 * failure the server message is shown and the user stays on the screen.
 */
package gz.calrovia.weidong.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.net.callback.ResetPasswordCallback;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.AppLogic;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.view.PasswordEditText;
import gz.calrovia.weidong.utils.LoadingDialog;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.ValidationUtils;

/**
 * 重置密码
 *
 */
public class ResetPasswordActivity extends BaseActivity {

    /**
     * resetcode
     */
    private String resetCode;
    /**
     * phone
     */
    private String phone;

    /**
     * The extra keys "EXTRA_PHONE" and "EXTRA_CODE" must match the ones read in onCreate, or phone
     * and resetCode will be null.
     */
    public static Intent createIntent(Context context, String phone, String resetCode) {
        return new Intent(context, ResetPasswordActivity.class)
                .putExtra("EXTRA_PHONE", phone)
                .putExtra("EXTRA_CODE", resetCode);
    }

    @Override
    protected void initHeader() {
        setTitleLineVisibility(View.GONE);
        setHeader_Title(R.string.register_reset_password);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_reset_password);
        finishButton = findViewById(R.id.rpa_finish_btn);
        findViewById(R.id.rpa_finish_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetPassword2();
            }
        });
        newPasswordField = findViewById(R.id.rpa_newPassword_pe);
        newPasswordField.addTextChangedListener(passwordWatcher);
        // The code and phone are read after the views are set up; they are only used when the
        // finish button triggers resetPassword2.
        resetCode = getIntent().getStringExtra("EXTRA_CODE");
        phone = getIntent().getStringExtra("EXTRA_PHONE");
    }

    private PasswordEditText newPasswordField;
    private TextView finishButton;
    private boolean passwordValid = false;

    TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            passwordValid = ValidationUtils.isValidPassword(s.toString());
            // The finish button is enabled only while the current text passes isValidPassword.
            finishButton.setEnabled(passwordValid);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 修改密码 接口
     */
    public void resetPassword2() {
        // Checks the field again rather than trusting the button state, so resetPassword is only
        // called with a valid password. Otherwise the tap is silently ignored.
        passwordValid = ValidationUtils.isValidPassword(newPasswordField.getText().toString());
        if (passwordValid) {
            LoadingDialog.getInstance().show(mContext);
            //accountview_resetpassword_click
            AppLogic.getInstance().getEventReportManager().addCommonEventReport(mContext, true, true, "accountview_resetpassword_click", null, null, null, null);
            UserManager.getInstance().resetPassword(phone, newPasswordField.getText().toString(), resetCode, new ResetPasswordCallback() {
                @Override
                public void onSuccess() {
                    LoadingDialog.getInstance().hide();
                    ToastUtils.show(mContext, getString(R.string.hint_change_password_success));
                    // Opens the login screen without the kick flag and finishes this one, so back
                    // does not return to the reset form.
                    startActivity(LoginAndRegisterActivity.createIntent(mContext));
                    finish();
                }

                @Override
                public void onFailed(int errorCode, String msg) {
                    // On failure the dialog is hidden and the screen stays open, so the user can
                    // edit the password and try again.
                    LoadingDialog.getInstance().hide();
                    ToastUtils.show(mContext, msg);
                }
            });
        }
    }
}
