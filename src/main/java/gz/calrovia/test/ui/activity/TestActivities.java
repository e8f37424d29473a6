/*
 * Shows one of two web pages in a pull-to-refresh WebView, or a disconnect panel when there is no
 * network. onCreate binds the views and then loads tab 1. switchTab clamps the tab number, colors
 * the title, loads the page and records the tab in currentTab, so tapping the disconnect panel
 * retries the same page.
 */
package gz.calrovia.test.ui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.utils.NetworkUtils;

/**
 * 活动和热点
 * 
 */
public class TestActivities extends Activity implements View.OnClickListener{
	/**
	 * 当前显示的是{活动}还是{热点} 1：活动 ， 2：热点
	 */
	private int currentTab = 1;
	private TextView titleText;

	private View titleLayout;

	private WebView webView;
	private View disconnectLayout;
	private Handler handler;

	private boolean networkFlag = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_activities);
		// Views must be bound before setupContent, because switchTab uses titleText and webView.
		bindViews(getWindow().getDecorView());
		setupContent();
	}

	protected void bindViews(View contentView)  {
		titleLayout = contentView.findViewById(R.id.layout_title);
		titleText = (TextView) contentView.findViewById(R.id.tv_title_activities);
		disconnectLayout = contentView.findViewById(R.id.layout_network_disconnect);
		webView = ((com.handmark.pulltorefresh.library.PullToRefreshWebView) contentView.findViewById(R.id.webview)).getRefreshableView();
		titleText.setOnClickListener(this);
		disconnectLayout.setOnClickListener(this);
	}

	protected void setupContent()  {
		handler = new Handler();
		// With LOAD_NO_CACHE, every page load goes to the network instead of the cache.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		switchTab(1);
	}

	private void loadTabPage(int value){
		if(!NetworkUtils.isNetworkConnected(this)){
			disconnectLayout.setVisibility(View.VISIBLE);
			// INVISIBLE keeps the WebView's layout space while the panel is shown, and no load is
			// attempted.
			webView.setVisibility(View.INVISIBLE);
			return;
		}else{
			disconnectLayout.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			switch (value) {
			case 1:
				//测试url
				webView.loadUrl("http://static-qa.app.example/activity/activity-index.html");
				break;
			case 2:
				//测试url
				webView.loadUrl("http://static-qa.app.example/news/news-index.html");
				break;
			}
		}
	}


	private void switchTab(int id) {
		// Out-of-range ids such as 0 or 3 fall back to tab 1.
		if(id>2 || id <1){
			id=1;
		}
		switch (id) {
		case 1:
			titleText.setTextColor(Color.parseColor("#ffffffff"));
			loadTabPage(1);
			break;
		// The alpha byte 0xb2 is 178, and 178/255 is about 0.70.
		case 2:
			titleText.setTextColor(Color.parseColor("#b2ffffff"));//白色，70%不透明
			loadTabPage(2);
			break;
		}
		// currentTab is set after loading, so a later retry from the disconnect panel reloads this
		// tab.
		currentTab = id;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_title_activities:
			switchTab(1);
			break;
		case R.id.layout_network_disconnect:
			switchTab(currentTab);
			break;
		}
	}

}
