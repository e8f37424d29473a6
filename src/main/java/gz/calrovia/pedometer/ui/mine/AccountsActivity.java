/*
 * Shows the account management screen. initViews reads the current user id from the application's
 * data store, loads that user through the DataManager's user DAO and displays the username.
 * Tapping the password row logs an analytics event and, if the network check passes, opens a
 * full-screen popup with two ways to change the password plus a cancel button. Each choice starts
 * another screen with an int "type" extra and then dismisses the popup. The popup's buttons and
 * the screen's rows share this activity's onClick, and modifyPopup is the shared handle that those
 * handlers dismiss.
 */
package gz.calrovia.pedometer.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import gz.calrovia.pedometer.CalroviaApplication;
import gz.calrovia.pedometer.base.BaseActivity;
import gz.calrovia.pedometer.db.DataManager;
import gz.calrovia.pedometer.ui.login.GetCodeActivity;
import gz.calrovia.pedometer.ui.login.ResetPasswordActivity;
import gz.calrovia.weidong.R;

/**
 * 
 * <p>Title: AccountsActivity</p>
 * <p>Description: 账户管理</p>
 */
public class AccountsActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout accountsLayout;
	private LinearLayout modifyPasswordLayout;
	private LinearLayout modifyPhoneLayout;
	
	/**
	 * A new popup is created on every showModifyPopup call. The popup-button cases in onClick rely
	 * on it, and those buttons exist only inside the popup's own view.
	 */
	PopupWindow modifyPopup;//修改密码的popup
	
	private TextView accountText;
	/**
	 * This is kept from the loaded user record so onClick can pass it to the phone-code screen as
	 * the "num" extra.
	 */
	private String username;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_accounts);
		
		initViews();
	}
	/**
	 * 初始化
	 */
	private void initViews()
	{
		accountsLayout=(LinearLayout)this.findViewById(R.id.accounts_lin);
		modifyPasswordLayout=(LinearLayout)this.findViewById(R.id.aa_modify_password_layout);
		modifyPhoneLayout=(LinearLayout)this.findViewById(R.id.aa_modify_phone_layout);
		modifyPhoneLayout.setOnClickListener(this);
		modifyPasswordLayout.setOnClickListener(this);
		
		accountText=(TextView)findViewById(R.id.account_tv_acc);
		String userId=CalroviaApplication.dataStore.getUserId();
		// The user is looked up by the id the data store holds, and the result is cached in the
		// username field as well as shown.
		username=DataManager.getInstance(getApplication()).getUserDao().getUser(userId).getUsername();
		accountText.setText("账号："+username);
	}
	
	/**
	 * 显示修改密码的方式选择
	 */
	private void showModifyPopup()
	{
		View view=LayoutInflater.from(this).inflate(R.layout.popup_modify_password, null);
		LinearLayout ll=(LinearLayout)view.findViewById(R.id.pop_modify_lin);
		// Taps on the pop_modify_lin container close the popup through ModifyPopupClickListener.
		// The three text buttons below go to this activity's onClick instead.
		ll.setOnClickListener(new ModifyPopupClickListener(this));
		TextView bt1,bt2,bt3;
		bt1=(TextView)view.findViewById(R.id.modify_old);
		bt2=(TextView)view.findViewById(R.id.modify_phone);
		bt3=(TextView)view.findViewById(R.id.alarm_tv_cancle);
		bt1.setOnClickListener(this);
		bt2.setOnClickListener(this);
		bt3.setOnClickListener(this);
		
		
		
		// MATCH_PARENT in both directions makes the popup cover the window, and focusable true
		// lets it take input. accountsLayout supplies the parent window for showAtLocation, and
		// Gravity.BOTTOM places the popup at the bottom.
		modifyPopup=new PopupWindow(view,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,true); 
		modifyPopup.setTouchable(true);
		modifyPopup.showAtLocation(accountsLayout, Gravity.BOTTOM,0,0);
	}
	
	@Override
	protected void setupTitleBar()
	{
		setHeaderLeftIcon(R.drawable.back1);
		setHeaderTitle("账号管理");
		setHeaderLeftClickListener(new BackClickListener2(this));
	}

	@Override
	public void onClick(View v)
	{
		Intent intent;
		switch (v.getId())
		{
			case R.id.modify_old:
				intent=new Intent(this,ResetPasswordActivity.class);
				// This type value separates the old-password route from the phone route below,
				// which sends type 3 along with the username.
				intent.putExtra("type", 5);
				this.startActivity(intent);
				// The popup is dismissed right after startActivity, so it is gone when the user
				// comes back to this screen.
				modifyPopup.dismiss();
				break;
			case R.id.modify_phone:
				intent=new Intent(this,GetCodeActivity.class);
				intent.putExtra("num", username);
				intent.putExtra("type", 3);
				this.startActivity(intent);
				modifyPopup.dismiss();
				break;
			case R.id.alarm_tv_cancle:
				modifyPopup.dismiss();
				break;
			case  R.id.aa_modify_password_layout:
				MobclickAgent.onEvent(this, "accountview_resetpassword_click");
				// The analytics event is logged before the network check, so the click is counted
				// even when the popup is not shown.
				if(CalroviaApplication.checkNetwork(this))
				{
					showModifyPopup();
				}
				break;
			default :
				break;
		}		
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// The page name must match the one in onResume so the analytics library can pair the start
		// and end of this screen's visit.
		MobclickAgent.onPageEnd("AccountsActivity");
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart("AccountsActivity");
	}
	

	/** A tap on the popup's background closes it. */
	private class ModifyPopupClickListener implements View.OnClickListener {

		/**
		 * The argument is not kept; onClick dismisses the popup through the enclosing activity's
		 * modifyPopup field.
		 */
		ModifyPopupClickListener(AccountsActivity activity) {
		}

		@Override
		public void onClick(View v) {
			modifyPopup.dismiss();
		}
	}

	/** Title bar back button: closes the screen. */
	private static class BackClickListener2 implements android.view.View.OnClickListener {
		/**
		 * Holding the activity in a field lets this nested class be static and still finish the
		 * screen.
		 */
		private final android.app.Activity activity;

		BackClickListener2(android.app.Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(android.view.View v) {
			activity.finish();
		}
	}
}
