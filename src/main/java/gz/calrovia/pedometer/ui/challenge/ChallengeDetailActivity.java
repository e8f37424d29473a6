/*
 * Challenge detail screen: it shows the challenge_detail layout in the base content area, gives
 * the title bar a back button and the title "挑战", and reports page start and end to Umeng
 * analytics on resume and pause.
 */
package gz.calrovia.pedometer.ui.challenge;

import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

import gz.calrovia.pedometer.base.BaseActivity;
import gz.calrovia.weidong.R;

public class ChallengeDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.challenge_detail);
		setupViews();
	}

	private void setupViews() {

	}

	@Override
	protected void initTitleBar() {
		setLeftIcon(R.drawable.back);
		setTitle("挑战");
		setLeftClickListener(new ChallengeDetailBackListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each onPageStart here is paired with onPageEnd in onPause so the analytics time spent on
		// this page.
		MobclickAgent.onPageStart("ChallengeDetailActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ChallengeDetailActivity");
	}

	/** Title bar back button: closes the screen. */
	private static class ChallengeDetailBackListener implements android.view.View.OnClickListener {
		private final android.app.Activity activity;

		ChallengeDetailBackListener(android.app.Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(android.view.View v) {
			activity.finish();
		}
	}
}
