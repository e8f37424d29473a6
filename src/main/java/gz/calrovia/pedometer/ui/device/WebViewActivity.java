/*
 * Shows a web page in a WebView, taking the address and title from the launching intent. A
 * non-empty "open_url" extra takes priority and sets a fixed title when it matches a known
 * address. Otherwise a non-empty "MODEL_NUM" extra picks a device guide address by substring
 * match, and the "DEVICE_NAME" extra becomes the title. onCreate only works out url; onResume
 * applies the WebView settings and loads the page, so it reloads each time the screen returns to
 * the foreground.
 */
package gz.calrovia.pedometer.ui.device;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.umeng.analytics.MobclickAgent;

import gz.calrovia.pedometer.CalroviaApplication;
import gz.calrovia.pedometer.base.BaseActivity;
import gz.calrovia.pedometer.config.UrlConfig;
import gz.calrovia.pedometer.db.DataManager;
import gz.calrovia.pedometer.model.Device;
import gz.calrovia.weidong.R;

public class WebViewActivity extends BaseActivity {
	private String backTag;// 返回按钮标识符
	private WebView webView ;
	/**
	 * Chosen in onCreate and loaded in onResume.
	 */
	private String url ;

	@Override
	protected void setupTitleBar() {
		setLeftButtonListener(new WebViewBackListener(this));// 返回键
		setLeftButtonImage(R.drawable.back);// 返回键图标
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.webview);
		webView = (WebView) findViewById(R.id.webView);	
		Intent intent =this.getIntent();
		String openURL = intent.getStringExtra("open_url");
		String modelnum = intent.getStringExtra("MODEL_NUM");
		String deviceName = intent.getStringExtra("DEVICE_NAME");
		backTag = intent.getStringExtra("backTag");
		// An empty open_url counts as absent, and the model number is tried instead.
		if (openURL!=null && !openURL.equals("")) {		
			url =openURL;
			if (url.equals(UrlConfig.FAQ_URL)) {
				setTitleText("常见问题");
			} else if (url.equals(UrlConfig.BUY_DEVICE_URL)||url.equals(UrlConfig.DEVICE_INTRO_URL)||url.equals(UrlConfig.DEVICE_STORE_URL)) {
				setTitleText("示例智能设备");
			}else if (url.equals(UrlConfig.CHALLENGE_URL)) {
				setTitleText("挑战说明");
			}
		} else if (modelnum!=null && !modelnum.equals("")) {
			if (modelnum.contains("405")) {
				// Inside the 405 family, a device name containing the Mambo HR label gets its own
				// guide without any version lookup.
				if (deviceName.contains("运动手环Mambo HR")) {
					url = UrlConfig.MAMBO_HR_GUIDE_URL;
				} else {
					DataManager databaseManager = DataManager.getInstance(this);
					// The guide version is taken from the device of the first model-04 binding
					// held by the application.
					String deviceid = CalroviaApplication.getInstance().getDeviceBindings04().get(0).getDeviceId();
					Device device = databaseManager.getDeviceDao().getDevice(deviceid);
					if(!TextUtils.isEmpty(device.getSoftwareVersion())){
					    // substring(1) drops the first character before parsing: a version "V20"
					    // gives 20, which is above 19, so the new guide is used; "V19" gives 19
					    // and the older guide.
					    int verVal = Integer.valueOf(device.getSoftwareVersion().substring(1));
					    Log.i("WebViewActivity", "version=="+verVal);
					    if(verVal > 19){
					        url = UrlConfig.MODEL_405_NEW_GUIDE_URL;
					    }else{
					        url = UrlConfig.MODEL_405_GUIDE_URL;
					    }
					}else{
					    // A device with no recorded software version gets the older 405 guide.
					    url = UrlConfig.MODEL_405_GUIDE_URL;
					}

				}
			} else if (modelnum.contains("407")) {
				url =UrlConfig.MODEL_407_GUIDE_URL;
			} else if (modelnum.contains("410")) {
				url =UrlConfig.MODEL_410_GUIDE_URL;
			} else if (modelnum.contains("LS108-B")) {
				url =UrlConfig.LS108B_GUIDE_URL;
			} else if (modelnum.contains("LS106-C")||modelnum.contains("LS106-B")) {
				url =UrlConfig.LS106_GUIDE_URL;
			} else if (modelnum.contains("208-B")||modelnum.contains("207-B")) {
				url =UrlConfig.MODEL_208_207_GUIDE_URL;
			} else if (modelnum.contains("LS108")) {
				url =UrlConfig.LS108_GUIDE_URL;
			}  else if (modelnum.contains("LS111-B")) {
				url=UrlConfig.LS111B_GUIDE_URL;
			}	else if (modelnum.contains("LS210-F")) {
				url=UrlConfig.LS210F_GUIDE_URL;
			}
			// The device name becomes the title whether or not any model branch matched.
			setTitleText(deviceName);
		}
		
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {	
			 WebViewActivity.this.finish();			
			
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("WebViewActivity");
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// The settings are applied again on every resume, just before loading.
		WebSettings webSetting = webView.getSettings();
		// 支持viewport宽度设置
		webSetting.setUseWideViewPort(true);
		// 是否启用内置缩放控件
		webSetting.setBuiltInZoomControls(true);
		// 是否利用webview缩小内容到适应手机
		webSetting.setLoadWithOverviewMode(true);
		// 是否支持脚本交互
		webSetting.setJavaScriptEnabled(true);
		webView.loadUrl(url);
		MobclickAgent.onPageStart("WebViewActivity");
	}

	/** Title bar back button: closes the screen. */
	private static class WebViewBackListener implements android.view.View.OnClickListener {
		private final android.app.Activity activity;

		WebViewBackListener(android.app.Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(android.view.View v) {
			activity.finish();
		}
	}
}
