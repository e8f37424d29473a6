/*
 * Password change screen with two password fields, each validated on every keystroke. The finish
 * button is styled and made clickable only when both fields are valid. On click, both passwords
 * are checked again together and a loading dialog that cannot be cancelled is shown. The user
 * manager is then asked to change the password of the logged-in user. Success closes the screen
 * and logs the user out; failure shows the returned message. The two validity flags are shared by
 * both watchers and together drive updateFinishButton.
 */
package gz.calrovia.weidong.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.net.callback.OperationListener;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.view.PasswordEditText;
import gz.calrovia.weidong.ui.view.dialog.SizedDialog;
import gz.calrovia.weidong.utils.InputValidator;
import gz.calrovia.weidong.utils.ToastUtils;

/**
 * 修改密码页面
 */
public class ChangePasswordActivity extends BaseActivity {
    PasswordEditText oldPasswordEdit;
    PasswordEditText newPasswordEdit;
    private SizedDialog loadingDialog;
    private TextView finishButton;
    private RelativeLayout newPassLayout;
    private RelativeLayout oldPassLayout;

    /**
     * Result of the last validation of each field. Both start false, so the button only turns
     * clickable after both fields have been edited into valid values.
     */
    private boolean oldPasswordValid;
    private boolean newPasswordValid;

    private TextWatcher oldPasswordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Validates the whole current text on each change and recomputes the button from both
            // flags. Deleting a character can therefore disable the button again.
            oldPasswordValid = InputValidator.isValidPassword(charSequence.toString());
            updateFinishButton(newPasswordValid && oldPasswordValid);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };


    TextWatcher newPasswordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            newPasswordValid = InputValidator.isValidPassword(charSequence.toString());
            updateFinishButton(newPasswordValid && oldPasswordValid);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * 启动Activity的入口<br/>
     * 无参数Intent，将启动ChangePasswordActivity
     * @return 启动ChangePasswordActivity的Activity Intent
     */

    public static Intent createIntent(Context context){
        Intent intent = new Intent(context, ChangePasswordActivity.class);
        return intent;
    }
    @Override
    protected void initHeader() {
        setHeader_Title(R.string.title_activity_changePassword);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before initViews, because findViewById there looks up ids
        // from this layout.
        setCenterView(R.layout.activity_change_password);
        initViews();
    }

    /**
     * 设置页面元素
     */
    public void initViews() {
        oldPasswordEdit = (PasswordEditText) findViewById(R.id.cpa_oldPassword_pet);
        newPasswordEdit = (PasswordEditText) findViewById(R.id.cpa_newPassword_pet);
        if (!CalroviaApplication.isAppRunning()) {
            oldPasswordEdit.setMonospace(false);
            newPasswordEdit.setMonospace(false);
        }
        // Watchers only fire on later edits, which come after finishButton is assigned at the end
        // of this method.
        newPasswordEdit.addTextChangedListener(newPasswordWatcher);
        oldPasswordEdit.addTextChangedListener(oldPasswordWatcher);
        newPassLayout = (RelativeLayout) findViewById(R.id.cpa_newPass_ll);
        oldPassLayout = (RelativeLayout) findViewById(R.id.cpa_oldPass_ll);
        // The new-password frame starts disabled. Each frame's enabled state then follows its own
        // field's focus, so only the focused field's frame is enabled.
        newPassLayout.setEnabled(false);
        oldPasswordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                oldPassLayout.setEnabled(hasFocus);
            }
        });
        newPasswordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                newPassLayout.setEnabled(hasFocus);
            }
        });

        // updateFinishButton is not called here, so the button keeps the look from the layout
        // until the first edit.
        finishButton = (TextView) findViewById(R.id.tv_finish);
    }

    /**
     * 点击完成之后调用
     *
     * @param v 完成按钮
     */
    public void onChangePasswordClick(View v) {
        String oldPassword = oldPasswordEdit.getText().toString();
        String newPassword = newPasswordEdit.getText().toString();
        // Both passwords are checked together once more before sending. If the check fails,
        // nothing is sent and no message is shown.
        if (InputValidator.arePasswordsValid(oldPassword, newPassword)) {
            loadingDialog = SizedDialog.createCenterDialog(mContext, R.layout.dialog_hint_loading);
            // Cannot be cancelled while the request is pending. Each callback makes it cancellable
            // again before dismissing it.
            loadingDialog.setCancelable(false);
            loadingDialog.show();
            UserManager.getInstance().changePassword(UserManager.getInstance().getLoginUserId(), oldPassword, newPassword, new OperationListener() {

                        @Override
                        public void onSuccess() {
                            loadingDialog.setCancelable(true);
                            loadingDialog.dismiss();
                            ToastUtils.showResGroupToast(mContext, R.string.hint_change_password_success);
                            // Closes this screen first, then ends the session through the
                            // application's logout.
                            ChangePasswordActivity.this.finish();
                            CalroviaApplication.getInstance().logoutUser(true, false);
                        }

                        @Override
                        public void onFailed(int errorCode, String msg) {
                            loadingDialog.setCancelable(true);
                            loadingDialog.dismiss();
                            // Only the message is shown; the error code is unused. The screen
                            // stays open so the user can try again.
                            ToastUtils.showGroupTipsSafely(mContext, msg);
                        }
                    }
            );
        }
    }

    /**
     * Both branches set the same text; only the background, text colour and clickability differ.
     * Callers pass the primitive result of &&, so the Boolean is never null.
     */
    public void updateFinishButton(Boolean isEnabled) {
        if (!isEnabled) {
            finishButton.setBackgroundResource(R.drawable.rect_corner_gray);
            finishButton.setTextColor(getResources().getColor(R.color.bg_finish_gray));
            finishButton.setText(
                    getResources().getString(R.string.title_activity_changePassword));
            finishButton.setClickable(false);
        } else {
            finishButton.setBackgroundResource(R.drawable.rect_corner_light_blue);
            finishButton.setTextColor(getResources().getColor(R.color.white));
            finishButton.setText(
                    getResources().getString(R.string.title_activity_changePassword));
            finishButton.setClickable(true);
        }
    }

    @Override
    protected void setPageId() {

    }
}
