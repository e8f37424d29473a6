/*
 * Screen where the user types the SMS verification code sent to a phone number passed in the
 * intent, either to register (type 0) or to go on to a password reset (types 1 to 3). The resend
 * countdown lives in a BleConnection held by the application object, so it keeps running when this
 * screen closes. Its TickListener updates the resend button and enables it again when time runs
 * out. Submitting sends a register or confirm request through AccountService, and the replies come
 * back to onResponse, which is registered with RequestManager in onResume. A successful
 * registration then logs in with the MD5 of the password, and the login reply stores the session,
 * account and member before opening the profile or main screen.
 */
package gz.calrovia.pedometer.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import gz.calrovia.pedometer.CalroviaApplication;
import gz.calrovia.pedometer.base.BaseActivity;
import gz.calrovia.pedometer.ble.connection.BleConnection;
import gz.calrovia.pedometer.db.AccountDao;
import gz.calrovia.pedometer.db.DataManager;
import gz.calrovia.pedometer.db.MemberDao;
import gz.calrovia.pedometer.net.AccountService;
import gz.calrovia.pedometer.net.RequestManager;
import gz.calrovia.pedometer.net.RequestManager.ResponseListener;
import gz.calrovia.pedometer.prefs.UserSession;
import gz.calrovia.pedometer.util.Md5Util;
import gz.calrovia.pedometer.model.Account;
import gz.calrovia.pedometer.model.Member;
import gz.calrovia.pedometer.ui.fragment.MainActivity;
import gz.calrovia.weidong.R;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCodeActivity extends BaseActivity implements OnClickListener,ResponseListener{

	private Button btn_user_commit;
	private Button bt_code_getagain;
	private AccountService mAccountService;
	private EditText et_code_code;
	/**
	 * Countdown callback handed to the shared connection; it is detached and nulled in onDestroy.
	 */
	private CodeCountDownListener listener;
	private TextView tv_code_num;
	private String phoneNum;
	/**
	 * Plain password from the intent, read only when type is 0 and hashed only after registration
	 * succeeds.
	 */
	private String pass;
	/**
	 * Set when registration succeeds; used for the login request and for the saved Account record.
	 */
	private String md5Password;
	/**
	 * 0 registers; 1, 2 and 3 confirm the code before a password reset. Comes from the intent
	 * extra and defaults to 0.
	 */
	private int type;
	private LinearLayout codeRootLayout;
	private DataManager mDataManager;
	private AccountDao mAccountDao;
	private MemberDao mPersonalDao;
	private UserSession mSessionSaver;
	
	/**
	 * Static, so shared by every instance: true from initView until onDestroy.
	 */
	public static boolean isActive=false;
	
	@Override
	protected void initTitleBar() {
		setLeftButtonImage(R.drawable.back);
		setTitleText("注册");
		setLeftButtonListener(new BackClickListener(this));	
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_get_code);
		initView();
	}

	private void initView() {
		isActive =true;
		mDataManager=DataManager.getInstance(getApplication());
		mAccountDao=mDataManager.getAccountDao();
		mPersonalDao=mDataManager.getMemberDao();
		mSessionSaver=new UserSession(this);
		mAccountService=AccountService.getInstance(getApplication());
		Intent intent = this.getIntent();
		phoneNum= intent.getStringExtra("num");
		type=intent.getIntExtra("type", 0);
		
		codeRootLayout=(LinearLayout)findViewById(R.id.get_code_lin);
		codeRootLayout.setOnClickListener(this);
		
		tv_code_num = (TextView) findViewById(R.id.code_tv_phonenum);
		bt_code_getagain = (Button) findViewById(R.id.code_bt_getcodeagain);
		tv_code_num.setText(phoneNum);
		bt_code_getagain.setOnClickListener(this);
		btn_user_commit = (Button) findViewById(R.id.btn_user_commit);
		btn_user_commit.setOnClickListener(this);
		et_code_code = (EditText) findViewById(R.id.code_ed_code);
		et_code_code.setOnEditorActionListener(new CodeEditorActionListener(this));
		et_code_code.setEnabled(true);
		listener = new CodeCountDownListener();
		// The application keeps one countdown tied to a phone number. Reopening the screen for the
		// same number while it runs resumes that countdown rather than starting a new one.
		BleConnection connection = CalroviaApplication.getInstance().getConnection();

		// No countdown yet: create one for this number and show the initial send state.
		if(connection == null) {
			CalroviaApplication.getInstance().setConnection(new BleConnection(phoneNum));
			setResendState(false);
		} else {
			// Same number: an expired countdown goes back to the initial state. A running one
			// keeps resend disabled and reattaches this screen's listener so its ticks reach the
			// new button.
			if(connection.phone != null && connection.phone.equals(phoneNum)) {
				if(connection.isExpired()) {
					setResendState(false);
				} else {
					bt_code_getagain.setEnabled(false);
					btn_user_commit.setEnabled(true);
					connection.setListener(listener);
				}
			} else if(connection.phone != null && !connection.phone.equals(phoneNum)) {
				CalroviaApplication.getInstance().setConnection(new BleConnection(phoneNum));
				setResendState(false);
			}
		}
		
		// Only registration reads the password; the other types just retitle the screen and
		// relabel the submit button.
		switch(type){
		case 0:
			pass = intent.getStringExtra("password");
			break;
		case 1:
			c_setTitle("找回密码");
			break;
		case 2:
			c_setTitle("修改密码");
			break;
		case 3:
			c_setTitle("修改密码");
			break;
		default:
			break;
		}
		
	}

	private void c_setTitle(String title) {
		setTitleText(title);
		btn_user_commit.setText("下一步");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.code_bt_getcodeagain:
			// initView leaves a connection on the application in every branch. Cancelling before
			// reattaching the listener restarts the count for the new code.
			CalroviaApplication.getInstance().getConnection().cancel();
			CalroviaApplication.getInstance().getConnection().setListener(listener);
			bt_code_getagain.setEnabled(false);
			btn_user_commit.setEnabled(true);
			// The server's reply arrives in onResponse under send_sms_validate.
			mAccountService.sendCode(type, phoneNum);
			break;
		case R.id.btn_user_commit:
			submitCode();
			break;
		case R.id.get_code_lin:
			// A tap on the background hides the soft keyboard.
			InputMethodManager inputMethodManager=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(codeRootLayout.getWindowToken(), 0);
			break;
		default:
			break;
		}
	}

	/**
	 * onTick shows whole seconds left by integer division, so 59500 ms shows 59. onFinish switches
	 * the screen to the resend state.
	 */
	public class CodeCountDownListener implements BleConnection.TickListener{
		@Override
		public void onFinish() {
			setResendState(true);
		}
		@Override
		public void onTick(long millisUntilFinished) {
			bt_code_getagain.setText("重新获取" + "(" + millisUntilFinished / 1000 + ")");
			
		}
	}

	/**
	 * An empty code only shows a toast. Type 0 registers only when pass is non-null, and types 1
	 * to 3 confirm the code. The submit button stays unclickable until the matching reply in
	 * onResponse makes it clickable again. Other type values do nothing.
	 */
	final void submitCode() {
		String code = et_code_code.getText().toString();
		//注册用户请求
		if(type ==0){
			//---------------验证----------------
			if(!code.equals("")){
				if(pass!=null){
					mAccountService.register(code,phoneNum, pass);
					//注册请求过程中，按钮不能点击
					btn_user_commit.setClickable(false);
				}
			}
			else{
				Toast.makeText(this,"请填写正确验证码", Toast.LENGTH_SHORT).show();
			}		
			
		}
		else{
			// The non-short-circuit | on booleans evaluates all three tests, but the result equals
			// that of ||.
			boolean flag=(type ==1)   //找回密码
					|(type ==2)
					|(type ==3);
			if(flag){
				if(!code.equals("")){
					mAccountService.confirmCode(code, phoneNum);
					//注册请求过程中，按钮不能点击
					btn_user_commit.setClickable(false);
				}
				else{
					Toast.makeText(this,"请填写正确验证码", Toast.LENGTH_SHORT).show();
				}
			}


		}
	}
	
	/*
	 * 保存登录信息
	 */
	private void saveLoginInfo(String accountId, String memberId, String ticket) {
		//将一些必要的ID、ticket带保存下来，供程序使用、
		mSessionSaver.setMemberId(memberId);
		mSessionSaver.setTicket(ticket);
		mSessionSaver.setAccountId(accountId);
		
		//将新注册用户帐号记录到数据库
		Account account=mAccountDao.get(accountId);
		// An Account or Member already stored under these ids is reused and overwritten; otherwise
		// a new one is created.
		Member personalInfo=mPersonalDao.get(memberId);
		
		Log.i("GetCodeActivity", "我系md5===***");
		if(account==null){
			account=new Account();
		}
		account.setId(accountId);
		account.setUsername(phoneNum);
		// The MD5 hash from the register branch is stored, not the plain password.
		account.setPassword(md5Password);
		mAccountDao.save(account);
		
		if(personalInfo==null){
			personalInfo=new Member();			
		}
		personalInfo.setId(memberId);
		personalInfo.setAccountId(accountId);
		mPersonalDao.save(personalInfo);
	}
	
	/**
	 * Must run after saveLoginInfo, which creates the member row. It fills that row with fixed
	 * sample profile values and does nothing if no member is found.
	 */
	private void setDefaultMember(String memberId) {
		Member personal = mPersonalDao.get(memberId);
		if(personal != null) {
			personal.setName("示例用户");
			personal.setSex(1);
			personal.setBirth("1985-01-01");
			personal.setWeight(70);
			personal.setHeight(175);
			personal.setWaist(106);
			personal.setWeightGoal(67);
			personal.setPedometerGoal(7000);
			mPersonalDao.update(personal);
		}
	}
	
	
	
	/*
	 * 设置验证码按钮状态
	 */
	private void setResendState(boolean resend) {
		// resend true means the countdown ended: label reads resend and submit is enabled. false
		// gives the initial send label with submit disabled. The resend button is enabled in both
		// cases.
		String text;
		boolean enabled;
		if(resend) {
			text = "重新发送";
			enabled = true;
		} else {
			text = "发送验证码";
			enabled = false;
		}
		bt_code_getagain.setText(text);
		bt_code_getagain.setEnabled(true);
		btn_user_commit.setEnabled(enabled);
	}

	@Override
	protected void onPause() {
		super.onPause();
    	// Analytics page timing, paired with onPageStart in onResume.
    	MobclickAgent.onPageEnd("GetCodeActivity");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Routes request replies to this screen's onResponse.
		RequestManager.getInstance().setListener(this);
    	MobclickAgent.onPageStart("GetCodeActivity");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The countdown outlives the screen, so its listener is detached here to stop ticks
		// reaching this destroyed screen's views.
		BleConnection connection = CalroviaApplication.getInstance().getConnection();
		if(connection != null) {
			connection.setListener(null);
		}
		listener = null;
		isActive =false;
	}

	@Override
	public void onResponse(String where, JSONObject response) {
		// For code 416 on a send-code reply, the screen goes back to login and shows the server
		// message; any other code is ignored.
		if(where!=null&&where.equals("personal/account_service/send_sms_validate")){
			try {
				int errCode=response.getInt("resCode");
				String msg=response.getString("resMsg");
				if(errCode==416){
					Intent intent=new Intent(this,LoginAndRegisterActivity.class);
					startActivity(intent);
					Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
					finish();
					
				}			
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		else if(where!=null&&where.equals("personal/account_service/sms_register")){
			//注册结果
			btn_user_commit.setClickable(true);
			// Registration reply. Submit was made clickable again above, whatever the result.
			try {
			int errCode=response.getInt("resCode");//错误码
			String msg=response.getString("resMsg");//错误码的信息
			if(errCode==200){
				//注册成功，直接自动登录
				CalroviaApplication.getInstance().disconnectBle();
				// Logs in with the hashed password; the login branch below finishes the flow.
				// Profile flag 0 later routes to the profile info screen.
				md5Password=Md5Util.md5(pass);
				Toast.makeText(GetCodeActivity.this,"注册成功，正在登录",Toast.LENGTH_SHORT).show();
				mAccountService.login(phoneNum,1, md5Password);
				CalroviaApplication.dataStore.setProfileFlag(0);
			}
			else{
				//注册失败，提示具体原因，按钮可以点击
				Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
				
			}
			}catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		
		else if(where!=null&&where.equals("personal/account_service/sms_validate_confirm")){
			//忘记密码极其相关操作的事件
			try {
				btn_user_commit.setClickable(true);
				int errCode=response.getInt("resCode");//错误码
				String msg=response.getString("resMsg");//错误码的信息
				// Moves on only when the code is 200 and the message matches; anything else shows
				// the server message.
				if(errCode==200&&(msg!=null&&msg.equals("成功"))){
					//跳到重置密码界面，带着手机号码和状态
					CalroviaApplication.getInstance().disconnectBle();

					// The reset screen gets the same number and flow type.
					Intent intent = new Intent(GetCodeActivity.this,ResetPasswordActivity.class);
					intent.putExtra("num", phoneNum);
					intent.putExtra("type", type);
					startActivity(intent);
					//子页面应该finish掉
					finish();
				}
				else{
					//提示信息
					Toast.makeText(GetCodeActivity.this,msg, Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}else if(where!=null&&where.equals("personal/account_service/login")){
			try {
			int errCode=response.getInt("resCode");
			String msg=response.getString("resMsg");
			
			if(errCode==200){
				
				// A missing field throws JSONException before anything is saved, so the screen
				// stays open.
				String ticket=response.getString("ticket");
				String accountId=response.getString("accountId");
				String memberId=response.getString("memberId");
				

				saveLoginInfo(accountId, memberId, ticket);
				setDefaultMember(memberId);
				
				// Closes the other screens but keeps this one. A flag of 0, set after
				// registration, opens profile setup first.
				CalroviaApplication.getInstance().finishOtherActivities(GetCodeActivity.class);
				if(CalroviaApplication.dataStore.getProfileFlag()==0){
					Intent intent=new Intent(this,UserPortraitInfoActivity.class);
					startActivity(intent);
					finish();
				}
				else{
					Intent intent=new Intent(this,MainActivity.class);
					startActivity(intent);
					finish();
				}
			}
			else {
				
				// Any code other than 200 is shown as a wrong username or password.
				Toast.makeText(this,"用户名或密码不正确",Toast.LENGTH_LONG).show();
			}
			}catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back simply closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			finish();
			return true; 
		} else {
			return super.onKeyDown(keyCode, event);
		}
	} 

	/** The keyboard's action key on the code submits it. */
	private class CodeEditorActionListener implements TextView.OnEditorActionListener {

		CodeEditorActionListener(GetCodeActivity activity) {
		}

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			submitCode();
			return true;
		}
	}

	/** The title bar's back button closes the screen. */
	private class BackClickListener implements OnClickListener {

		BackClickListener(GetCodeActivity activity) {
		}

		@Override
		public void onClick(View v) {
			finish();
		}
	}
}
