/*
 * Final screen of account log-off: the finish button and the back key both close it and log the
 * user out, so there is no way back into the logged-out account.
 */
package gz.calrovia.weidong.ui.activity.mine.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;

public class LogoffFinishActivity extends BaseActivity {

	public static Intent newIntent(Context context) {
		return new Intent(context, LogoffFinishActivity.class);
	}

	@Override
	protected void setPageId() {

	}

	@Override
	protected void initHeader() {
		setHeader_Title("注销账号");
		setStatusBarDarkIcon(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCenterView(R.layout.activity_account_finish);
	}

	@Override
	public void onBackPressed() {
		// Back does not return to the previous screen. It finishes and logs out, just like the
		// finish button.
		finish();
		CalroviaApplication.getInstance().logoutUser(true, false);
	}

	public void click(View view) {
		if (view.getId() == R.id.btn_finish) {
			finish();
			CalroviaApplication.getInstance().logoutUser(true, false);
		}
	}
}
