/*
 * Collects a phone number and password for a new account, checks them locally, then asks
 * AccountService whether the number is already taken. A click on the commit button or the password
 * field's keyboard action runs submitRegister, which validates the input and calls checkPhone.
 * RequestManager delivers the reply to onResponse, because onResume sets this page as its
 * listener. If the number is free, the number and password stored by submitRegister go on to
 * GetCodeActivity, so submitRegister must run before onResponse can forward anything. The back key
 * opens LoginAndRegisterActivity instead of returning to the previous screen.
 */
package gz.calrovia.pedometer.ui.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import gz.calrovia.pedometer.base.BaseActivity;
import gz.calrovia.pedometer.net.AccountService;
import gz.calrovia.pedometer.net.RequestManager;
import gz.calrovia.pedometer.net.RequestManager.ResponseListener;
import gz.calrovia.pedometer.util.PasswordValidator;
import gz.calrovia.pedometer.util.TipsManager;
import gz.calrovia.weidong.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity implements OnClickListener, ResponseListener {


    EditText accountInput;
    EditText passwordInput;
    /**
     * Static, so the values last written by submitRegister are shared across instances of this
     * page, and these are what onResponse forwards; only submitRegister assigns them.
     */
    private static String phoneNumber;// 电话号
    private static String password;// 密码
    private TextView protocolLink;// 注册页面协议名称

    private Button commitButton;// 确定注册按钮
    private CheckBox agreeCheckBox;// 同意协议CheckBox
    private ImageView showPassButton;// 是否显示密码
    private LinearLayout rootLayout;
    private InputMethodManager inputMethodManager;
    /**
     * Boxed flag read by togglePasswordVisibility before it flips; false means the password is
     * currently masked.
     */
    private Boolean passwordVisible = false;// 显示密码按钮状态


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_r_register);
        initViews();
    }

    // 初始化控件
    private void initViews() {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // 根布局
        rootLayout = (LinearLayout) findViewById(R.id.register_lin);
        // Clicks on empty space in the root layout reach onClick, which hides the soft keyboard.
        rootLayout.setOnClickListener(this);

        // 协议
        agreeCheckBox = (CheckBox) findViewById(R.id.register_checkbox);
        protocolLink = (TextView) findViewById(R.id.register_user_protocol);
        protocolLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线

        // 是否显示密码
        showPassButton = (ImageView) findViewById(R.id.activity_register_bt_showpass);

        showPassButton.setOnClickListener(this);
        protocolLink.setOnClickListener(this);
        // EditText
        accountInput = (EditText) findViewById(R.id.activity_register_et_account);
        passwordInput = (EditText) findViewById(R.id.activity_register_et_password);

        // The keyboard action on the number field moves focus to the password field; on the
        // password field it submits the form.
        accountInput.setOnEditorActionListener(new RegisterAccountActionListener(this));
        passwordInput.setOnEditorActionListener(new RegisterPasswordActionListener(this));
        // 注册提交
        commitButton = (Button) findViewById(R.id.btn_user_commit);
        commitButton.setOnClickListener(this);
    }


    // 控制显示密码与隐藏
    private void togglePasswordVisibility() {
        // The flag holds the state before this click: false shows plain text and then becomes
        // true, while true masks the text and becomes false.
        if (!passwordVisible) {
            showPassButton.setImageResource(R.drawable.icon_login_show_pass);// 显示密码
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            showPassButton.setImageResource(R.drawable.icon_login_hide_pass);// 隐藏密码
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        passwordVisible = !passwordVisible;
        passwordInput.postInvalidate();

        // 切换后将EditText光标置于末尾
        CharSequence charSequence = passwordInput.getText().toString();
        int length = charSequence.length();
        // Puts the cursor after the last character, e.g. at index 8 for an 8-character password,
        // so typing continues at the end.
        passwordInput.setSelection(length);
    }


    // 开启页面事件执行(提交)
    final void submitRegister() {
        // The checks run in this order: the agreement box, then a number exactly 11 characters
        // long (only the length is checked, so a 10-character "1380013800" is rejected), then the
        // password format. The network check starts only when all of them pass.
        phoneNumber = accountInput.getText().toString();// 电话号码
        password = passwordInput.getText().toString();// 密码
        if (agreeCheckBox.isChecked()) // 选中同意协议
        {
            // 号码长度(中国号码)
            if (phoneNumber.length() == 11) {
                // 校验密码格式
                boolean b = PasswordValidator.isValid(password);
                if (b == true) {
                    // The page does not change here; the next step happens in onResponse when the
                    // check_phone reply arrives.
                    AccountService.getInstance(getApplication()).checkPhone(phoneNumber);
                } else {
                    // 判断密码长度(6~16位)
                    boolean flag = password.length() < 6 | password.length() > 16;
                    // Once the validator has rejected the password, this picks the message. A
                    // length outside 6 to 16 gets the length hint, e.g. "abc" (3). Otherwise a
                    // space gets the space hint, e.g. "ab cd123". Anything else gets the general
                    // digits-or-letters hint.
                    if (flag) {
                        Toast.makeText(this, "密码长度为6-16位", Toast.LENGTH_LONG).show();
                    } else {
                        // 判断是否有空格
                        if (password.contains(" ")) {
                            Toast.makeText(this, "密码不能包含空格符", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(this, "密码需由6-16位数字或字母组成", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            } else {
                Toast.makeText(this, "请填写正确手机号", Toast.LENGTH_LONG).show();
            }
        } else {
            // An unchecked agreement box shows a tip through TipsManager instead of a Toast;
            // onDestroy dismisses it.
            int color = getResources().getColor(R.color.track_text_gray_dark);
            TipsManager.getInstance().show(this, "请先阅读用户使用协议", color);
        }
    }

    // 根据请求类型获取请求返回数据
    @Override
    public void onResponse(String requestTag, JSONObject data) {
        Log.i("RegisterActivity", "response=" + data);
        // Only the check_phone reply is handled; any other tag delivered to this listener is
        // ignored.
        if (requestTag != null && requestTag.equals("personal/account_service/check_phone")) {
            try {
                int resCode = data.getInt("resCode");
                String resMsg = data.getString("resMsg");
                // A resCode other than 200, or a null resMsg, shows resMsg as a Toast. A missing
                // key throws JSONException, which is only printed, so the user sees nothing in
                // that case.
                if (resCode == 200 && resMsg != null) {
                    // register equal to 1 means the number is free: the number and password from
                    // the last submitRegister go to GetCodeActivity as the extras "num" and
                    // "password". Any other value shows the already-registered message.
                    int isRegister = data.getInt("register");
                    // 提交成功后，跳转到获取验证码页面
                    if (isRegister == 1) { // not registered
                        Intent intent = new Intent(this, GetCodeActivity.class);
                        intent.putExtra("num", phoneNumber);
                        intent.putExtra("password", password);
                        startActivity(intent);
                    } else { // registered
                        Toast.makeText(this, "该号码已注册", Toast.LENGTH_SHORT).show();
                    }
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
        setTitleText("注册");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any agreement tip still on screen so it does not outlive the page.
        TipsManager.getInstance().dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_register_bt_showpass:// 控制显示密码按钮
                togglePasswordVisibility();
                break;
            case R.id.register_lin:// 点击空白处，收起键盘

                inputMethodManager.hideSoftInputFromWindow(rootLayout.getWindowToken(), 0);
                break;
            case R.id.register_user_protocol:// 跳转用户协议页
                Intent intent = new Intent(this, UserProtocolActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_user_commit:// 提交
                // The keyboard is hidden whether or not validation passed.
                submitRegister();
                // 收起键盘
                inputMethodManager.hideSoftInputFromWindow(rootLayout.getWindowToken(), 0);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens LoginAndRegisterActivity and finishes this page; returning true keeps the
        // default back handling from also running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回键 回到登录注册页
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
        // Sets this page as the RequestManager listener whenever it resumes, including after
        // coming back from GetCodeActivity or UserProtocolActivity.
        RequestManager.getInstance().setResponseListener(this);
        // onPageStart here pairs with onPageEnd in onPause under the same page name.
        MobclickAgent.onPageStart("RegisterActivity");

    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RegisterActivity");
    }

	/** The keyboard's action key on the phone number moves on to the password. */
	private class RegisterAccountActionListener implements android.widget.TextView.OnEditorActionListener {

		/**
		 * The argument is not kept; the listener reaches passwordInput through the enclosing
		 * instance.
		 */
		RegisterAccountActionListener(RegisterActivity activity) {
		}

		@Override
		public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
			// Every editor action, whatever its actionId, moves focus; returning true marks the
			// action as consumed.
			passwordInput.requestFocus();
			return true;
		}
	}

	/** The keyboard's action key on the password submits the form. */
	private class RegisterPasswordActionListener implements android.widget.TextView.OnEditorActionListener {

		RegisterPasswordActionListener(RegisterActivity activity) {
		}

		@Override
		public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
			// A hardware Enter sends both a down and an up event, so skipping everything but
			// ACTION_DOWN submits once per press. A null event, as from the soft keyboard's action
			// button, submits directly.
			if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
				return true;
			}
			submitRegister();
			return true;
		}
	}
}
