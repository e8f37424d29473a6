/*
 * Hosts the home, profile, data and settings fragments in one container, creating each on first
 * use and numbering them 0 to 3 for selectTab. Header and bottom click callbacks pick a tab, set
 * the window dim flag, and call switchFragment. switchFragment hides the current fragment, or
 * removes it if it is the DataFragment, and shows the target or adds it tagged by its class name.
 * onCreate starts the BLE service, which onDestroy stops, and opens the home tab. A new intent
 * whose view_flag is "main_flag_weight" returns to the home tab.
 */
package gz.calrovia.pedometer.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;

import com.networkbench.agent.impl.NBSAppAgent;

import gz.calrovia.pedometer.CalroviaApplication;
import gz.calrovia.pedometer.base.BaseFragmentActivity;
import gz.calrovia.pedometer.util.Logger;
import gz.calrovia.pedometer.service.BleService;
import gz.calrovia.weidong.R;

public class MainActivity extends BaseFragmentActivity {

	private HomeFragment homeFragment;
	private ProfileFragment profileFragment;
	private DataFragment dataFragment;
	private SettingsFragment settingsFragment;

	private Fragment currentFragment;

	private int currentTab = -1;

	/**
	 * Set and cleared within one switchFragment call; while it is true, further switches are
	 * ignored.
	 */
	boolean switching;
	
	/**
	 * Holds the last view_flag extra received; it is refreshed from each new intent.
	 */
	public String viewFlag;

	/**
	 * 切换到主页fragment
	 */
	private void resetTabColors() {

		if (homeFragment == null) {
			homeFragment = new HomeFragment();
		}
		
		switchFragment(homeFragment);
		
		initHeader();

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		currentTab = 0;
		
		selectTab(currentTab);
		
		// refresh runs after the switch, so the home fragment updates every time it is shown.
		homeFragment.refresh();
		
	}
	
	/**
	 * 设置页眉
	 */
	private void initHeader() {
		setHeaderVisibility(View.GONE);
	}

	private void initMainViews() {
		
		// 设置页眉
		setHeaderVisibility(View.GONE);
	}

	private void registerMessageReceiver() {
		this.setHeaderVisibility(View.GONE);
	}

	private void unregisterMessageReceiver() {
		this.setHeaderVisibility(View.GONE);
	}

	
	/**
	 * 切换fragment
	 */
	public void switchFragment(Fragment targetFragment) {
		// Switching to the fragment already shown does nothing.
		if (targetFragment != currentFragment && switching != true) {
			switching = true;
			Logger.log("", "切换fragment " + targetFragment.getClass().getSimpleName());
			// A fragment already registered under the class-name tag is used in place of the
			// passed instance, so a second one is not added under the same tag.
			Fragment _fragment = fragmentManager.findFragmentByTag(targetFragment.getClass()
					.getSimpleName());
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			if (currentFragment != null) {
				if (currentFragment instanceof DataFragment) {
					// The data fragment is removed rather than hidden, so it is added again the
					// next time its tab is chosen.
					fragmentTransaction.remove(currentFragment);
				} else {
					fragmentTransaction.hide(currentFragment);
				}
			}
			if (targetFragment instanceof HomeFragment) {
				// This is set after the hide or remove step, so the fade applies to the show or
				// add that follows.
				fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
			}
			if (_fragment != null) {
				targetFragment = _fragment;
				fragmentTransaction.show(targetFragment);
			} else if (targetFragment.isAdded()) {
				fragmentTransaction.show(targetFragment);
			} else {
				fragmentTransaction.add(R.id.centerlayout, targetFragment, targetFragment.getClass().getSimpleName()).show(targetFragment);
			}
			currentFragment = targetFragment;
			// commitAllowingStateLoss does not throw if the activity's state has already been
			// saved, though the change can then be lost on restore.
			fragmentTransaction.commitAllowingStateLoss();
			switching = false;
		}
	}

	@Override
	protected void onHeaderClick(View v) {
		// 切换到主页fragment
		Logger.log("", System.currentTimeMillis() + "开始加载 FragmentMain");
		resetTabColors();
	}

	/**
	 * 设置页眉是否显示
	 */
	@Override
	public void setHeaderVisibility(int visibility) {
		super.setHeaderVisibility(visibility);
	}

	@Override
	protected void onHeaderRightClick(View v) {
		// 切换到个人用户fragment
		initMainViews();

		// Only the profile tab clears the dim flag; the other tabs add it.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		if (profileFragment == null) {
			profileFragment = new ProfileFragment();
		}
		currentTab = 1;
		switchFragment(profileFragment);
		selectTab(currentTab);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		startService(new Intent(this, BleService.class));
		
		viewFlag = getIntent().getStringExtra("view_flag");
		
		resetTabColors();
		
		NBSAppAgent.setLicenseKey("YOUR_NBS_LICENSE_KEY").withLocationServiceEnabled(true).start(this);
		
	}
	
	@Override
    protected void onDestroy() {
    	super.onDestroy();
    	stopService(new Intent(this, BleService.class));
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		viewFlag = intent.getStringExtra("view_flag");
		
		if (viewFlag != null && viewFlag.equals("main_flag_weight")) {
			resetTabColors();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Marks the app as in the foreground each time this activity resumes.
		CalroviaApplication.backgroundMode = false;
		Logger.log("Activity","test 调用onResume方法"+System.currentTimeMillis());
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		// backgroundMode is set on back only while sdkReady is false.
		if(!CalroviaApplication.sdkReady){
			CalroviaApplication.backgroundMode = true;
		}
	}

	@Override
	public void setBottomVisibility(int visibility) {
		super.setBottomVisibility(visibility);
	}

	@Override
	protected void onTabClick(View v) {
		// 切换到数据fragment
		registerMessageReceiver();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		if (dataFragment == null) {
			dataFragment = new DataFragment();
		}
		currentTab = 2;
		switchFragment(dataFragment);
		selectTab(currentTab);
	}

	@Override
	protected void onBottomClick(View v) {
		// 切换到设置fragment
		unregisterMessageReceiver();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		if (settingsFragment == null) {
			settingsFragment = new SettingsFragment();
		}
		switchFragment(settingsFragment);
		currentTab = 3;
		selectTab(currentTab);
	}
}
