/*
 * Login screen that can also restore a saved login: if the session's account id maps to a stored
 * account with a username and MD5 password, it logs in as soon as it opens. A login runs as a
 * chain of requests whose replies all arrive in onResponse: login, then member info, then the
 * device list, then the sync events. Each reply raises processFlag to a floor. Meanwhile a
 * half-second timer posts to a main-looper handler that moves the shown percentage up by one. Once
 * the sync finishes the value jumps to 100, the head image is downloaded if known, and
 * onImageDownloaded opens the main screen. resetLoginState stops the timer and popup when a step
 * fails or the screen is destroyed.
 */
package gz.calrovia.pedometer.ui.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import gz.calrovia.pedometer.CalroviaApplication;
import gz.calrovia.pedometer.base.BaseActivity;
import gz.calrovia.pedometer.db.AccountDao;
import gz.calrovia.pedometer.db.DataManager;
import gz.calrovia.pedometer.db.MemberDao;
import gz.calrovia.pedometer.prefs.UserSession;
import gz.calrovia.pedometer.util.AccountUtil;
import gz.calrovia.pedometer.util.BitmapUtils;
import gz.calrovia.pedometer.util.DensityUtil;
import gz.calrovia.pedometer.util.DialogManager;
import gz.calrovia.pedometer.util.Logger;
import gz.calrovia.pedometer.util.Md5Util;
import gz.calrovia.pedometer.util.PasswordValidator;
import gz.calrovia.pedometer.net.AccountService;
import gz.calrovia.pedometer.net.DeviceApi;
import gz.calrovia.pedometer.net.ImageDownloader.ImageDownloadCallback;
import gz.calrovia.pedometer.net.MemberParser;
import gz.calrovia.pedometer.net.RequestManager;
import gz.calrovia.pedometer.net.RequestManager.ResponseListener;
import gz.calrovia.pedometer.net.WeightSyncTask;
import gz.calrovia.pedometer.model.Account;
import gz.calrovia.pedometer.model.Device;
import gz.calrovia.pedometer.model.DeviceBinding;
import gz.calrovia.pedometer.model.ImageData;
import gz.calrovia.pedometer.model.Member;
import gz.calrovia.pedometer.ui.fragment.MainActivity;
import gz.calrovia.weidong.ui.view.RoundProgressBar;
import gz.calrovia.weidong.R;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginAndRegisterActivity extends BaseActivity implements OnClickListener,ResponseListener,ImageDownloadCallback{
	
	private Button btn_user_register;
	private Button btn_user_login;
	EditText et_register_email;
	EditText et_password_description;
	private TextView tv_find_password;
	/**
	 * Time of the last back press; a second press within 2000 ms exits.
	 */
	private long mExitTime;
	private LinearLayout loginRootLayout;
	TextView tv_percentage;

	AccountService loginRequest;

	/**
	 * Static. Set true only by the login button, not by the automatic login, and cleared by
	 * resetLoginState.
	 */
	public static boolean isLoggingIn=false;
 
	/**
	 * Non-null only while progress ticks run; the handler treats null as the login having ended.
	 */
	private Timer timer;
	private TimerTask timerTask;
	
	private UserSession sessionStore;
	private DataManager mDataManager;
	private AccountDao mAccountDao;
	private MemberDao mPersonalDao;
	/**
	 * Taken from the member-info reply; serves as both the download URL and the saved image's id.
	 */
	private String headImageurl;
	/**
	 * Read from the session at start and again after login succeeds; used for the device list and
	 * the bindings.
	 */
	private String accountId;
	private PopupWindow progressPopupWindow=null;
	RoundProgressBar roundProgressBar;
	/**
	 * The message what that marks progress ticks for the handler.
	 */
	private final int fixedFlag=11111;
	/**
	 * Shown percentage, 0 to 100. Raised by replies in onResponse and stepped by the handler; the
	 * timer thread only posts messages.
	 */
	int processFlag=0;
	private TextView loginTrial;
	String phone;
	String loginPassword;
	static final String TAG = LoginAndRegisterActivity.class.getSimpleName();

	String md5Password;
	private void showProgressMessage(String message){
		DialogManager.getInstance().show(this, message);
	}
	Handler uiHandler=new UiHandler(this);
	

	private void initView() {
		mDataManager=DataManager.getInstance(getApplication());
		mAccountDao=mDataManager.getAccountDao();
		mPersonalDao=mDataManager.getMemberDao();
		sessionStore=new UserSession(this);
		accountId=sessionStore.getAccountId();
		loginRequest=AccountService.getInstance(getApplication());
		tv_find_password = (TextView) findViewById(R.id.tv_find_password);
		loginTrial = (TextView) findViewById(R.id.login_tv_trial);
		loginTrial.setOnClickListener(this);
		btn_user_login = (Button) findViewById(R.id.btn_user_login);
		btn_user_login.setOnClickListener(this);
		btn_user_register = (Button) findViewById(R.id.btn_user_register);
		btn_user_register.setOnClickListener(this);
		et_register_email = (EditText) findViewById(R.id.et_register_email);
		et_password_description = (EditText) findViewById(R.id.et_password_description);
		loginRootLayout=(LinearLayout)findViewById(R.id.login_lin);
		loginRootLayout.setOnClickListener(this);
		et_register_email.setOnEditorActionListener(new PhoneEditorActionListener(this));
		et_password_description.setOnEditorActionListener(new PasswordEditorActionListener(this));
		tv_find_password.setOnClickListener(this);
		//有已保存的帐号时自动登录
		if(accountId!=null&&!accountId.equals("")){
			// Only the hash is stored, so the password field is left empty while the saved login
			// runs.
			Account account=mAccountDao.get(accountId);
			if(account!=null){
				phone=account.getUsername();
				md5Password=account.getPassword();
				if(phone!=null&&!phone.equals("")&&md5Password!=null&&!md5Password.equals("")){
					et_register_email.setText(phone);
					et_password_description.setText("");
					loginRequest.login(phone, 1, md5Password);
					showProgressMessage(" 正在登录...");
				}
							
			}
		}
		
	}

	@Override
	protected void initTitleBar() {
		setTitleText("登录");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_login_and_register);
		initView();

	}
	
	@Override
	protected void onPause() {
		super.onPause();
    	MobclickAgent.onPageEnd(TAG);
	}

	@Override
	protected void onResume() {
		super.onResume();
		RequestManager.getInstance().setListener(this);
    	MobclickAgent.onPageStart(TAG);
	}
	/**
	 * phone and loginPassword must already be set, as onClick does. The phone must be exactly 11
	 * characters and the password 6 to 16 characters and accepted by PasswordValidator. A
	 * 5-character password gets the generic message, while an empty field gets its own prompt.
	 */
	final boolean validateLogin(){
		
		//手机号码正确性的检测
		if(phone.length()==11){
			//密码合法性检测
			if(5<loginPassword.length()&&loginPassword.length()<17){
				if(PasswordValidator.isValid(loginPassword)){
					return true;
				}
				else{
					Logger.info(TAG, "name="+phone+"--psw=***");
					Toast.makeText(this, "手机号或密码不正确", Toast.LENGTH_LONG).show();
					return false;
				}
			}
			else if(loginPassword.length()==0){
				Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();
				return false;
			}else {
				Toast.makeText(this, "手机号或密码不正确", Toast.LENGTH_LONG).show();
				return false;
			}
		}
		else if(phone.length()==0){
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_LONG).show();
			return false;
		}
		else {
			Toast.makeText(this, "手机号或密码不正确", Toast.LENGTH_LONG).show();
			return false;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_user_register:
			//跳转到注册界面
			MobclickAgent.onEvent(this, "sign_click");
			Intent intent=new Intent(this,RegisterActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.btn_user_login:
			//首先对密码和手机号码的正确性进行检测
			phone=et_register_email.getText().toString();
			loginPassword=et_password_description.getText().toString();
			MobclickAgent.onEvent(this, "loginClick");
			//对密码进行md5加密
			md5Password=Md5Util.md5(loginPassword);
			if(validateLogin()){
				Logger.debug(TAG, "MD5Password==***");
				isLoggingIn=true;
				// The progress message is shown only when login reports the request was sent.
				if(loginRequest.login(phone, 1, md5Password)){
				showProgressMessage(" 正在登录...");
				}
			}

			break;
		case R.id.tv_find_password:
			Intent forgetPasswordIntent=new Intent(this,ForgetPasswordActivity.class);
			startActivity(forgetPasswordIntent);
			finish();
			break;
		case R.id.login_lin:
			InputMethodManager inputMethodManager=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(loginRootLayout.getWindowToken(), 0);
			break;
		// Opens the main screen without logging in.
		case R.id.login_tv_trial:
				intent=new Intent(this,MainActivity.class);
				startActivity(intent);
				finish();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		hideProgressMessage();
		resetLoginState();
		super.onDestroy();
	}
	/**
	 * Cancels any earlier timer so only one ticks. The new daemon timer first fires after 10 ms,
	 * then every 500 ms.
	 */
	private void startProgressTimer(){
		//取消任务
		if(timer!=null){
			timer.cancel();
			timer=null;
		}
		if(timerTask!=null){
			timerTask.cancel();
			timerTask=null;
		}
		//重置
		timer=new Timer(true);
		timerTask=new ProgressTimerTask(this);
		timer.schedule(timerTask, 10, 500);
	}
	/**
	 * Full-screen popup whose percentage text the handler updates. A new popup is created only
	 * when none is showing.
	 */
	public void showProcessDialog(){
		LayoutInflater inflater=getLayoutInflater();
		LinearLayout linearLayout=(LinearLayout)inflater.inflate(R.layout.process_dialog, null);
		roundProgressBar=(RoundProgressBar)linearLayout.findViewById(R.id.roundProgressBar);
		tv_percentage=(TextView)linearLayout.findViewById(R.id.tv_percentage);
		if(progressPopupWindow==null||!progressPopupWindow.isShowing()){
			progressPopupWindow = new PopupWindow(linearLayout,LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			View rootView= getWindow().findViewById(android.R.id.content);
			progressPopupWindow.showAtLocation(rootView,Gravity.CENTER_VERTICAL, 0, 0);
		}
	}
	private void hideProgressMessage() {
		DialogManager.getInstance().dismiss();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The first press only warns; a second press within 2 s closes every activity.
			if (System.currentTimeMillis()-mExitTime>2000) {
			  Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			  mExitTime = System.currentTimeMillis();
			  }
			else 
				CalroviaApplication.getInstance().finishAllActivities();
			return true; 
		} else {
			return super.onKeyDown(keyCode, event);
		}
	} 
	
	@Override
	public void onResponse(String where, JSONObject response) {
		// Default to 0 and "" when the response is null or the fields are missing, so such replies
		// fall to the error branches.
		int resCode=0;
		String resMsg="";
		if(response!=null){
			try {
				resCode=response.getInt("resCode");
				resMsg=response.getString("resMsg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		
		if(where!=null&&where.equals("personal/account_service/login")){
			//登录结果信息
			/*
			 * 1、首先隐藏登录的进度
			 * 2、保存登录成功的帐号信息
			 * 3、开始发送获取个人信息的请求
			 */
			hideProgressMessage();
			// The ids come from the session rather than the reply. Success saves the hash, starts
			// the progress display and asks for member info.
			if (resCode==200){
					accountId=sessionStore.getAccountId();
					String memberId=sessionStore.getMemberId();
					Account account=mAccountDao.get(accountId);
					if(account==null){
						account=new Account();
					}
					account.setUsername(phone);
					account.setPassword(md5Password);
					mAccountDao.save(account);
					showProcessDialog();
					startProgressTimer();
					loginRequest.getMemberInfo(memberId);
				}
				//用户名或密码错误的提示
			else if(resCode==400||resCode==408){
				Toast.makeText(this, "手机号或密码不正确", Toast.LENGTH_LONG).show();
				hideProgressMessage();
			}else {
				  //其他错误		
				DensityUtil.showToast(resMsg);
				hideProgressMessage();
			}
		}
		else if(where!=null&&where.equals("personal/account_service/get_member_info")){
			//从个人信息中获取头像的路径
			if(processFlag<20){
				processFlag=21;
			}
			if (resCode==200){
				MemberParser memberParser=new MemberParser();
				String memedrId=sessionStore.getMemberId();
				Member personalInfo=mDataManager.getMemberDao().get(memedrId);
				if(personalInfo!=null){
					// Merges the reply into the stored member. When no member is stored this is
					// skipped and headImageurl keeps its earlier value.
					Member pInfo=memberParser.parse(response, personalInfo);
					headImageurl=pInfo.getHeadimgurl();
					mDataManager.getMemberDao().update(pInfo);
				}
				DeviceApi deviceApi=DeviceApi.getInstance(getApplication());
				deviceApi.getDeviceList(accountId);
			}
			//个人信息获取失败后,登录失败后面的步骤都将不能了
			else{
				resetLoginState();
				Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
			}
		}
		else if(where.equals("device/get_device_list")){
			if(processFlag<60){
				processFlag=61;
			}
			int errorCod=resCode;
			// The code is compared as text; "200" is the same test as resCode == 200.
			String errorMsg=""+errorCod;
			if(errorMsg.equals("200")||errorMsg.equals("404")||errorMsg.equals("204")){
				mDataManager.getDeviceDao().deleteAll();	
				mDataManager.getDeviceBindingDao().deleteAll();
			}
			if(errorMsg.equals("200")){
				Logger.info(TAG, "response="+response.toString());
				try {
					JSONArray resultArray=response.getJSONArray("devices");
					if(resultArray!=null){
						for(int i=0;i<resultArray.length();i++){
							JSONObject object=resultArray.getJSONObject(i);
							Gson gson=new Gson();
							Device device=gson.fromJson(object.toString(), Device.class);
							// Model 04 devices are stored in the session apart from all other
							// devices.
							if(CalroviaApplication.getInstance().isModel04(device.getDeviceType())){
								sessionStore.setModel04DeviceId(device.getId());
								sessionStore.setModel04Device(device);
							}
							else{ sessionStore.setOtherDeviceId(device.getId());}
					    	mDataManager.getDeviceDao().save(device);
							// A binding with a freshly generated id links each device to the
							// current account.
							DeviceBinding bind=new DeviceBinding(AccountUtil.generateId(),device.getId(),accountId,"",0, 0, "", "");
							mDataManager.getDeviceBindingDao().save(bind);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				WeightSyncTask.getInstance(getApplication()).start();
				
			}
			else if(errorMsg.equals("404")){
				WeightSyncTask.getInstance(getApplication()).start();
			}
			else if(errorMsg.equals("204")){
				WeightSyncTask.getInstance(getApplication()).start();
			}
			else{		
				//设备信息查询失败
				DensityUtil.showToast(resMsg);
				resetLoginState();
			}
		}
		else if(where.equals("personal/sync/all_data_upgrades")){
			// The sync progress floor is 70.
			if(processFlag<70){
				processFlag=70;
			}
			Logger.debug(TAG, "process=KEY_SYNC"+processFlag);
		}
		else if(where.equals("sync_finish")){ //同步请求结束
			// At 98 the handler jumps straight to 100 on the next tick.
			processFlag=98;
			Logger.debug(TAG, "设置process=98");
			Logger.debug(TAG, "process=KEY_SYNC_FINISH"+processFlag);
		}
		else if(where!=null&&where.equals("sync_failed")){
			resetLoginState();
			DensityUtil.showToast(resMsg);
		}

	}

	@Override
	public void onImageDownloaded(boolean saved, String url,final Bitmap bitmap) {
		if (saved) {
			ImageData imageData = new ImageData();
			imageData.setObjId(headImageurl);
			imageData.setUrl(headImageurl);
			imageData.setData(BitmapUtils.toBytes(bitmap));
			mDataManager.getImageDataDao().save(imageData);
		}
		Intent intent=new Intent(this,MainActivity.class);
		startActivity(intent);
		finish();
	}
	/**
	 * Each step checks for null or showing first, so repeated calls do nothing more.
	 */
	public   void resetLoginState(){
		isLoggingIn=false;
		if(timer!=null){
			timer.cancel();
			timer=null;
		}
		if(timerTask!=null){
			timerTask.cancel();
			timerTask=null;
		}
		if(progressPopupWindow!=null&&progressPopupWindow.isShowing()){
		   progressPopupWindow.dismiss();
		   progressPopupWindow=null;
		}	
	}

	/** The progress of the login (percent) on the progress popup; at 100 the head image, then the main screen. */
	private static class UiHandler extends Handler {

		private final LoginAndRegisterActivity activity;

		UiHandler(LoginAndRegisterActivity activity) {
			super(android.os.Looper.getMainLooper());
			this.activity = activity;
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			// a tick queued before the login ended (timer cancelled) does nothing
			if (msg.what != activity.fixedFlag || activity.timer == null) {
				return;
			}
			// Below 97 each tick adds one; at 97 it waits until sync_finish sets 98, and the next
			// tick shows 100. For example, after the device-list floor of 61, ticks give 62, 63
			// and so on up to 97.
			if (activity.processFlag >= 98) {
				activity.processFlag = 100;
			} else if (activity.processFlag < 97) {
				activity.processFlag++;
			}
			if (activity.tv_percentage != null) {
				activity.tv_percentage.setText(activity.processFlag + "%");
			}
			if (activity.processFlag >= 100) {
				// Resetting first nulls the timer, so ticks already queued are ignored by the
				// check above.
				activity.resetLoginState();
				if (activity.headImageurl != null && !activity.headImageurl.equals("")) {
					gz.calrovia.pedometer.net.ImageDownloader downloader =
							gz.calrovia.pedometer.net.ImageDownloader.getInstance(activity);
					downloader.setCallback(activity);
					downloader.download(activity.headImageurl, activity.headImageurl);
				} else {
					activity.onImageDownloaded(false, null, null);
				}
			}
		}
	}

	/**
	 * Every half second: the progress creeps on towards the step the answers reached (98 once the
	 * sync finished, then 100).
	 */
	private static class ProgressTimerTask extends TimerTask {

		private final LoginAndRegisterActivity activity;

		ProgressTimerTask(LoginAndRegisterActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// Runs on the timer's thread and only posts to the main-thread handler, which touches
			// the views.
			activity.uiHandler.sendEmptyMessage(activity.fixedFlag);
		}
	}

	/** The keyboard's action key on the phone number moves on to the password. */
	private class PhoneEditorActionListener implements TextView.OnEditorActionListener {

		PhoneEditorActionListener(LoginAndRegisterActivity activity) {
		}

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Moves focus to the password field instead of submitting.
			et_password_description.requestFocus();
			return true;
		}
	}

	/** The keyboard's action key on the password logs in. */
	private class PasswordEditorActionListener implements TextView.OnEditorActionListener {

		PasswordEditorActionListener(LoginAndRegisterActivity activity) {
		}

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Acts exactly like tapping the login button.
			onClick(btn_user_login);
			return true;
		}
	}
}
