/*
 * Screen for a received challenge invite, with a rule text, a refuse button and an accept button.
 * All three forward clicks to onClick, which acts only on refuse. Refuse opens a confirmation
 * dialog: "确定" closes the dialog and this screen, while "取消" only closes the dialog. Clicks on the
 * rule text and on accept reach the default branch and change nothing.
 */
package gz.calrovia.pedometer.ui.challenge;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import gz.calrovia.pedometer.base.BaseActivity;
import gz.calrovia.weidong.R;

public class ChallengeHasInviteActivity extends BaseActivity implements View.OnClickListener {

	private TextView ruleText; // 规则文本说明文本

	private Button refuseButton; // 拒绝
	private Button acceptButton; // 接受

	/**
	 * Called in onCreate after setContentLayout, so the layout holding these ids is already in
	 * place.
	 */
	private void bindViews() {
		ruleText = (TextView) findViewById(R.id.aorc_rule_tv);
		refuseButton = (Button) findViewById(R.id.aorc_refuse_btn);
		acceptButton = (Button) findViewById(R.id.aorc_accept_btn);
		ruleText.setOnClickListener(this);
		refuseButton.setOnClickListener(this);
		acceptButton.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_challenge_has_invite);
		bindViews();
	}

	@Override
	protected void initTitleBar() {
		setLeftIcon(R.drawable.back);
		setTitle("挑战");
		setLeftClickListener(new ChallengeInviteBackListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ChallengeHasInviteActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ChallengeHasInviteActivity");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.aorc_refuse_btn:
			// A new dialog is built on each tap, so repeated taps on refuse can stack dialogs.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("是否放弃此次挑战");
			builder.setNegativeButton("取消",new CancelRefuseListener(this));
			builder.setPositiveButton("确定",new ConfirmRefuseListener(this));
			builder.create().show();
			break;
		default:
			break;
		}

	}

	/** Title bar back button: closes the screen. */
	private static class ChallengeInviteBackListener implements android.view.View.OnClickListener {
		private final android.app.Activity activity;

		ChallengeInviteBackListener(android.app.Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(android.view.View v) {
			activity.finish();
		}
	}

	/** Dialog button that only closes the dialog. */
	private static class CancelRefuseListener implements android.content.DialogInterface.OnClickListener {
		/**
		 * The activity argument is not kept; this button needs only the dialog.
		 */
		CancelRefuseListener(android.app.Activity activity) {
		}

		@Override
		public void onClick(android.content.DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

	/** Dialog button that closes the dialog and the screen. */
	private static class ConfirmRefuseListener implements android.content.DialogInterface.OnClickListener {
		private final android.app.Activity activity;

		ConfirmRefuseListener(android.app.Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(android.content.DialogInterface dialog, int which) {
			// The dialog is closed before the activity finishes so its window is not left attached
			// to the finished screen.
			dialog.dismiss();
			activity.finish();
		}
	}
}
