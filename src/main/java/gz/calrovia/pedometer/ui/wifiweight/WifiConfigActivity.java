/*
 * Hosts the Wi-Fi setup steps for a scale as fragments swapped into one container. onCreate loads
 * the device for the "DeviceManager" extra, maps its model number to deviceType and creates a
 * WifiConnector. It opens the finish page when the phone is already on Wi-Fi, and the network page
 * otherwise. Each show method creates its fragment lazily and goes through switchFragment, which
 * tracks currentFragment. Back, from the title button or the key, first lets currentFragment
 * handle it, then moves between pages or closes.
 */
package gz.calrovia.pedometer.ui.wifiweight;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.calrovia.wifi.config.WifiConnector;

import gz.calrovia.pedometer.CalroviaApplication;
import gz.calrovia.pedometer.base.BaseFragment;
import gz.calrovia.pedometer.db.DataManager;
import gz.calrovia.pedometer.model.Device;
import gz.calrovia.weidong.R;

/**
 * Wi-Fi 体重秤：连接Wi-Fi
 */
public class WifiConfigActivity extends FragmentActivity {
	/**
	 * Set to 1, 2 or 3 in onCreate from the device's model number.
	 */
	public int deviceType = 1;
	public WifiConnector wifiConnector;
	public String deviceId;
	public Device device;

	private FragmentManager fragmentManager;
	private NetworkFragment networkFragment;
	private ConnectFragment connectFragment;
	private ResultFragment resultFragment;
	private TipsFragment tipsFragment;
	private FinishFragment finishFragment;
	public BaseFragment currentFragment;

	// 是否是WIFI
	public static boolean isWifiConnected(Context context) {
		// True only when an active network exists and its type is Wi-Fi; with no active network it
		// returns false.
		ConnectivityManager connectivityManager = (ConnectivityManager) context
		        .getApplicationContext().getSystemService(
		                Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null
		        && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;
		}
		return false;
	}

	/**
	 * 显示第一个界面
	 */
	public void showNetworkPage() {
		if(networkFragment == null){
			networkFragment = new NetworkFragment();
		}
		switchFragment(networkFragment);
	}
	boolean switching = false;
    /**
     * Hides the current fragment and shows nextFragment in R.id.ll_main, and does nothing when
     * nextFragment is already current. The fragment manager is searched first by the class's
     * simple name, so an instance already registered under that tag is shown in place of the one
     * passed in. Otherwise an already added fragment is shown, and a new one is added under that
     * tag. The soft keyboard is hidden before the switch.
     */
    public void switchFragment(BaseFragment nextFragment) {
    	if(nextFragment == currentFragment){
    		return;
    	}
    	if(switching)return;
    	switching = true;
    	Log.e("", "切换fragment "+nextFragment.getClass().getSimpleName());
        //隐藏键盘
        InputMethodManager manager = ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE));
        if (manager != null) {
            manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),0);
        }
        Fragment findFragmentByTag = fragmentManager.findFragmentByTag(nextFragment.getClass().getSimpleName());
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        //隐藏当前的fragment
        if(currentFragment!=null){
        	beginTransaction.hide(currentFragment);
        }
        if(findFragmentByTag!=null){
        	//显示
        	nextFragment = (BaseFragment) findFragmentByTag;
        	beginTransaction.show(nextFragment);
        }else if(nextFragment.isAdded()){
        	beginTransaction.show(nextFragment);
        }else {
        	//加入并显示
        	beginTransaction.add(R.id.ll_main, nextFragment,nextFragment.getClass().getSimpleName()).show(nextFragment);
        }
        currentFragment= nextFragment;
        // commitAllowingStateLoss lets the switch commit even after the activity state is saved;
        // if that state is later restored, the switch is lost.
        beginTransaction.commitAllowingStateLoss();
        switching = false;
    }

	/**
	 * 显示第二个界面
	 */
	public void showConnectPage() {
		if(connectFragment == null){
			connectFragment = new ConnectFragment();
		}
		switchFragment(connectFragment);
	}

	/**
	 * 显示第三个界面
	 */
	public void showResultPage() {
		if(resultFragment == null){
			resultFragment = new ResultFragment();
		}
		switchFragment(resultFragment);
	}

	/**
	 * 显示第四个界面
	 */
	public void showTipsPage() {
		if(tipsFragment == null){
			tipsFragment = new TipsFragment();
		}
		switchFragment(tipsFragment);
	}

	public void showFinishPage() {
		if(finishFragment == null){
			finishFragment = new FinishFragment();
		}
		switchFragment(finishFragment);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wifi_config_activity);
		deviceId = getIntent().getStringExtra("DeviceManager");
		device = DataManager.getInstance(CalroviaApplication.getInstance()).getDeviceDao()
		        .getDevice(deviceId);
		// Model LS108 maps to type 1, LS208 and LS210-F map to 2, and any other model maps to 3.
		String deviceModel = device.getModelNum();
		if (deviceModel.equals("LS108")) {
			deviceType = 1;
		} else if (deviceModel.equals("LS208")
		        || deviceModel.equals("LS210-F")) {
			deviceType = 2;
		} else {
			deviceType = 3;
		}
		// switchFragment needs fragmentManager, so it is set before the show call below.
		fragmentManager = getSupportFragmentManager();
		findViewById(R.id.title_back).setOnClickListener(
		        new View.OnClickListener() {
			        @Override
			        public void onClick(View arg0) {
				        handleBack();
			        }
		        });
		wifiConnector = new WifiConnector(this);
		if (isWifiConnected(this)) {
			showFinishPage();
		} else {
			showNetworkPage();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// All back events are consumed; only the first ACTION_DOWN runs handleBack.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN
			        && event.getRepeatCount() == 0) {
				handleBack();
			} else if (event.getAction() == KeyEvent.ACTION_UP) {
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * If currentFragment does not handle the back press, the Finish and Network pages close the
	 * activity. Tips goes to Finish, Connect goes to Tips, and any other page, such as Result,
	 * closes the activity.
	 */
	protected void handleBack() {
		if (!currentFragment.onBackPressed()) {
			if (currentFragment instanceof FinishFragment) {
				finish();
			} else if (currentFragment instanceof TipsFragment) {
				showFinishPage();
			} else if (currentFragment instanceof NetworkFragment) {
				finish();
			} else if (currentFragment instanceof ConnectFragment) {
				showTipsPage();
			} else {
				finish();
			}
		}
	}

}
