/*
 * Sets a new password from two matching inputs and, once the server accepts it, finishes with
 * RESULT_OK and logs the user out. The confirm button is enabled only while both inputs hold text.
 */
package gz.calrovia.weidong.ui.activity.mine.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.net.callback.OperationListener;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.SimpleTextWatcher;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ChangeCipherActivity extends BaseActivity {

	public static Intent newIntent(Context context) {
		return new Intent(context, ChangeCipherActivity.class);
	}

	EditText newCipherInput;
	EditText cipherInput;

	@Override
	protected void setPageId() {

	}

	@Override
	protected void initHeader() {
		setHeader_Title(R.string.title_activity_changePassword);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCenterView(R.layout.activity_change_cipher);

		// Watchers are added before the inputs are cleared. Clearing fires them with empty text,
		// so the confirm button starts disabled.
		initViews();
	}

	private void initViews() {
		newCipherInput = findViewById(R.id.et_new_cipher);
		cipherInput = findViewById(R.id.et_cipher);
		View confirmButton = findViewById(R.id.tv_confirm);

		bindConfirmButton(confirmButton, cipherInput, newCipherInput);
		clearInputs(cipherInput, newCipherInput);
	}

	public void changeCipher(View view) {
		// The value is read from cipherInput and confirmed against newCipherInput. Both are
		// trimmed, so spaces at either end never count.
		String newCipher = cipherInput.getText().toString().trim();
		String newRetryCipher = newCipherInput.getText().toString().trim();
		if (TextUtils.isEmpty(newCipher)) {
			ToastUtils.showGroupToastWithContext(this, getString(R.string.hint_input_length_new_password));
			return;
		}

		if (TextUtils.isEmpty(newRetryCipher)) {
			ToastUtils.showGroupToastWithContext(this, getString(R.string.s_retry_input_cipher));
			return;
		}

		if (!newCipher.equals(newRetryCipher)) {
			ToastUtils.showGroupToastWithContext(this, getString(R.string.s_twice_cipher_not_equal));
			return;
		}

		// The length check runs only after the two entries match. For example, "abc12" twice
		// passes equality but is rejected at length 5.
		if (newCipher.length() < 6) {
			ToastUtils.showCachedToast(getStringById(R.string.hint_input_length_new_password));
			return;
		}

		DialogHelper.getInstance().showLoading(mContext);
		// The second argument, the old password, is passed as null.
		UserManager.getInstance().changePassword(UserManager.getInstance().getLoginUserId(), null, newCipher, new OperationListener() {
			@Override
			public void onSuccess() {
				DialogHelper.getInstance().resetDialogs();
				ToastUtils.showResGroupToast(mContext, R.string.hint_change_password_success);
				// RESULT_OK makes the calling account screen refresh. The activity finishes before
				// the application logs the user out.
				setResult(Activity.RESULT_OK);
				finish();
				CalroviaApplication.getInstance().logoutUser(true, false);
			}

			@Override
			public void onFailed(int errorCode, String message) {
				DialogHelper.getInstance().resetDialogs();
				ToastUtils.showGroupTipsSafely(mContext, message);
			}
		});
	}

	/**
	 * 绑定按钮，当【多】个输入框，都有内容时(输入框的内容未全部删除)，才允许按钮可点击
	 */
	public void bindConfirmButton(final View confirmButton, final TextView... textViews) {
		// Holds the views that currently have text, with no duplicates. The button is enabled only
		// when its size equals the number of views; for two inputs, typing in one gives 1 ≠ 2, so
		// it stays disabled.
		final List<TextView> filled = new ArrayList<>();
		if (textViews != null && textViews.length > 0) {
			for (int i = 0; i < textViews.length; i++) {
				final TextView textView = textViews[i];
				textView.addTextChangedListener(new SimpleTextWatcher() {
					@Override
					public void afterTextChanged(Editable charSequence) {
						if (charSequence != null && charSequence.length() > 0) {
							if (!filled.contains(textView)) {
								filled.add(textView);
							}
						} else {
							filled.remove(textView);
						}
						confirmButton.setEnabled(textViews.length == filled.size());
					}
				});
			}
		}
	}

	private void clearInputs(EditText... inputs) {
		if (inputs != null && inputs.length > 0) {
			List<EditText> list = new ArrayList<>();
			for (int i = 0; i < inputs.length; i++) {
				inputs[i].setText(null);
			}
		}
	}
}
