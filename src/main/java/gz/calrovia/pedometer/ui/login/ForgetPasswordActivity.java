/*
 * Asks for a phone number and passes it into the verification-code flow, where the integer "type"
 * extra (default 1) picks both the title and the path. For types 1 and 2, AccountService first
 * asks the server whether the number is known; the reply comes back later through RequestManager
 * into onResponse, which opens GetCodeActivity. Any other type opens GetCodeActivity at once and
 * closes this screen. The number and type are kept in fields because onResponse needs them after
 * the request returns.
 */
package gz.calrovia.pedometer.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.analytics.agent.AnalyticsAgent;

import gz.calrovia.pedometer.base.BaseActivity;
import gz.calrovia.pedometer.net.AccountService;
import gz.calrovia.pedometer.net.RequestManager;
import gz.calrovia.weidong.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码界面
 */
public class ForgetPasswordActivity extends BaseActivity implements
		View.OnClickListener, RequestManager.ResponseListener {
	private static final String TAG = ForgetPasswordActivity.class
			.getSimpleName();
	private LinearLayout forgetLayout;
	private EditText accountInput;
	private Button commitButton;
	private String phoneNumber;
	/**
	 * Flow selector from the launching Intent; 1 also makes the Back key return to the login
	 * screen.
	 */
	private int type;

	/**
	 * 初始化控件
	 */
	private void initView() {
		forgetLayout = (LinearLayout) findViewById(R.id.forget_pass_lin);
		forgetLayout.setOnClickListener(this);
		type = getIntent().getIntExtra("type", 1);

		// Types 2 and 3 share a title; other values keep the layout's default title and take the
		// direct path in submitPhone.
		switch (type) {
		case 1:
			setTitleText("找回密码");
			break;
		case 2:
			setTitleText("修改密码");
			break;
		case 3:
			setTitleText("修改密码");
			break;
		default:
			break;
		}

		accountInput = (EditText) findViewById(R.id.activity_forget_et_account);
		commitButton = (Button) findViewById(R.id.btn_user_commit);
		commitButton.setOnClickListener(this);
		accountInput.setOnEditorActionListener(new AccountEditorListener(this));

	}

	/**
	 * 提交手机号码
	 */
	final void submitPhone() {
		phoneNumber = accountInput.getText().toString();
		// Only the length is checked: any 11-character input passes, while 10 or 12 characters
		// show the toast.
		if (phoneNumber.length() == 11) {
			// 类型1、2先校验号码是否已注册
			if (type == 1 | type == 2) {
				// The listener is set on the shared RequestManager just before the call so that
				// the check_phone reply is delivered here.
				RequestManager.getInstance().setResponseListener(this);
				AccountService.getInstance(getApplication())
						.checkPhone(phoneNumber);
			} else {
				// Unlike the server-checked path, this path finishes the activity right away.
				Intent getCodeIntent = new Intent(this, GetCodeActivity.class);
				getCodeIntent.putExtra("num", phoneNumber);
				getCodeIntent.putExtra("type", type);
				startActivity(getCodeIntent);
				this.finish();
			}
		} else {
			Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 处理请求到的数据
	 */
	@Override
	public void onResponse(String action, JSONObject obj) {
		// Replies for other actions on the shared RequestManager are ignored, matched by their
		// action string.
		if (null != action
				&& action.equals("personal/account_service/check_phone")) {

			try {
				// All three keys are read before resCode is tested, so a reply without register,
				// even one with an error code, goes to the JSONException branch and the user gets
				// no message.
				int re = obj.getInt("resCode");
				String resMsg = obj.getString("resMsg");
				int register = obj.getInt("register");
				if (re == 200) {
					// Only register equal to 0 goes on to GetCodeActivity with the number and
					// type, and this screen stays open under it; any other value shows the
					// not-registered toast.
					if (register == 0) {
						Intent getCodeIntent = new Intent(this,
								GetCodeActivity.class);
						getCodeIntent.putExtra("num", phoneNumber);
						getCodeIntent.putExtra("type", type);
						startActivity(getCodeIntent);

					} else {
						Toast.makeText(this, "该号码未注册", Toast.LENGTH_SHORT)
								.show();
					}

				} else {
					Toast.makeText(this, resMsg, Toast.LENGTH_SHORT)
							.show();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void hideRightButton() {

	}

	@Override
	public void onClick(View v) {
		// Tapping the background layout hides the soft keyboard; the commit button submits the
		// number.
		switch (v.getId()) {
		case R.id.forget_pass_lin:
			InputMethodManager manager = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(forgetLayout.getWindowToken(), 0);
			break;
		case R.id.btn_user_commit:
			submitPhone();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_forget_password);
		initView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only in type 1 does Back open the login screen and finish this one; for other types Back
		// gets the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && type == 1) {
			startActivity(new Intent(this, LoginAndRegisterActivity.class));
			finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	protected void onPause() {
		// Page timing for analytics is named by TAG, the simple class name.
		super.onPause();
		AnalyticsAgent.onPageEnd(TAG);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onPageStart(TAG);
	}

	/** The keyboard's action key on the phone field submits it. */
	private static class AccountEditorListener implements android.widget.TextView.OnEditorActionListener {
		private final ForgetPasswordActivity activity;

		AccountEditorListener(ForgetPasswordActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onEditorAction(android.widget.TextView v, int actionId, KeyEvent event) {
			// Any action id or Enter key event submits, and returning true reports the action as
			// handled.
			activity.submitPhone();
			return true;
		}
	}
}
