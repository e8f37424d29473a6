/*
 * Shows a fixed "device connection failed" screen whose title-bar back icon closes the activity,
 * and reports the page to the analytics agent while it is in the foreground.
 */
package gz.calrovia.pedometer.ui.device;

import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

import gz.calrovia.pedometer.base.BaseActivity;
import gz.calrovia.weidong.R;

public class DeviceConnectFailActivity extends BaseActivity{
	
	@Override
	protected void setupTitleBar() {
		// 只设置标题及返回
		setTitleText("设备连接失败");
		// The listener holds this activity and calls finish on it, so the title-bar icon leaves
		// the screen the same way the back key does.
		setLeftClickListener(new NetworkFragment(this));
		setLeftImage(R.drawable.back);		
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.device_connect_fail);		
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		// This name must match the onPageStart name in onResume so the analytics page start and
		// end pair up.
		MobclickAgent.onPageEnd("DeviceConnectFailActivity");
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		MobclickAgent.onPageStart("DeviceConnectFailActivity");
	}

	/** Title bar back button: closes the screen. */
	private static class NetworkFragment implements android.view.View.OnClickListener {
		private final android.app.Activity activity;

		NetworkFragment(android.app.Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(android.view.View v) {
			activity.finish();
		}
	}
}
