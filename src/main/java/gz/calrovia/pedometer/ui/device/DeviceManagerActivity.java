/*
 * Shows the user's bound devices as two rows, one for each binding group the application returns
 * (getDeviceBindings04 and getDeviceBindings0102). Each row uses the first binding in its group.
 * onResume registers for responses, redraws the rows, and opens DeviceNotExitActivity and finishes
 * when both groups are empty. A pull-to-refresh with network requests the device list from the
 * server. onResponse then rebuilds the local device and binding tables from the reply and posts
 * refreshWhat to the handler.
 */
package gz.calrovia.pedometer.ui.device;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;

import gz.calrovia.pedometer.CalroviaApplication;
import gz.calrovia.pedometer.db.DataManager;
import gz.calrovia.pedometer.base.BaseActivity;
import gz.calrovia.pedometer.session.UserSession;
import gz.calrovia.pedometer.util.AccountUtil;
import gz.calrovia.pedometer.util.BitmapUtils;
import gz.calrovia.pedometer.net.DeviceApi;
import gz.calrovia.pedometer.net.ImageDownloader;
import gz.calrovia.pedometer.net.RequestManager;
import gz.calrovia.pedometer.model.Device;
import gz.calrovia.pedometer.model.DeviceBinding;
import gz.calrovia.pedometer.ui.view.RoundImageView;
import gz.calrovia.weidong.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceManagerActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ScrollView>,RequestManager.ResponseListener,ImageDownloader.ImageDownloadCallback{
	
	String TAG = "DeviceManagerActivity";
	List<DeviceBinding> bindings04;
	List<DeviceBinding> bindings0102;
	private DataManager dataManager;	
	private Button bindButton;
	private TextView buyText;
	private LinearLayout pedometerLayout;
	private LinearLayout weightLayout;
	private TextView pedometerName;
	private TextView weightName;
	private    RoundImageView  pedometerImage;
	private    RoundImageView weightImage;
	private  String  accountId;//用户ID
	/**
	 * Used as defaultRadius + 2, which gives 6, when rounding downloaded pictures in
	 * onImageDownloaded.
	 */
	private float defaultRadius = 4;//圆角半径
	public UserSession userSession; 
	@Override
	protected void setupTitleBar() {
		setTitleText("设备管理");
		setLeftClickListener(new gz.calrovia.pedometer.ui.device.TitleBarListener(this));
		setLeftImage(R.drawable.back1);
	}

	PullToRefreshScrollView refreshLayout;

	/**
	 * Both groups must be empty to leave. For example, one pedometer binding and no others keeps
	 * the screen open.
	 */
	private void checkEmptyBindings(){
		List<DeviceBinding> bindings04 = CalroviaApplication.getInstance().getDeviceBindings04();
		List<DeviceBinding> bindg0102List = CalroviaApplication.getInstance().getDeviceBindings0102();

		if(bindings04.size() == 0 && bindg0102List.size() == 0)
		{ 
			Intent intent = new Intent(this, DeviceNotExitActivity.class);
			startActivity(intent); 
			DeviceManagerActivity.this.finish();
		}
	}
	
	/**
	 * Loads the URL as a 50x50 center-cropped bitmap, cached on disk, with the default portrait as
	 * placeholder.
	 */
	private void loadPicture(RoundImageView imageView,String url){
		Glide.with(this).asBitmap().load(url).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).override(50, 50).placeholder(R.drawable.icon_default_portrait).centerCrop()).into(imageView);
	}
	private void  displayPicture(String url ,RoundImageView imageView ){
		Log.i(TAG, "displayPic");
		loadPicture(imageView, url);
	}
	//处理图片圆角
	private Bitmap  processBitmap(Bitmap resource,float roudius){
		// Returns a rounded copy of resource made by BitmapUtils.toRoundBitmap with the given
		// radius.
		Bitmap bitmap = resource;
		bitmap =BitmapUtils.toRoundBitmap(this, resource, roudius);
		return bitmap;
		}
	/**
	 * Both rows are hidden first, and each non-empty group then shows its row using its first
	 * binding. The device for that binding must exist in the device table, because getPictureUrl
	 * is called on the lookup result. The second block runs last, so its button text and buy-link
	 * listener win when both groups are present. In that case the button and link are hidden
	 * anyway.
	 */
	final void refreshBindings(){   

		//设备绑定关系-------------------------         
		bindings04 = CalroviaApplication.getInstance().getDeviceBindings04();
		bindings0102 = CalroviaApplication.getInstance().getDeviceBindings0102();
		bindClickListeners();

		weightLayout.setVisibility(View.GONE);
		pedometerLayout.setVisibility(View.GONE);

		if(bindings04.size() != 0){ 
			bindButton.setText("绑定体重秤");
			buyText.setText("还没有晨星体重秤?");
			pedometerLayout.setVisibility(View.VISIBLE);

			String deviceId = bindings04.get(0).getDeviceId();

			Device device = dataManager.getDeviceDao().getDevice(deviceId);
			String deviceName = CalroviaApplication.getInstance().getDeviceModelName(device);
			pedometerName.setText(deviceName); 
			displayPicture(device.getPictureUrl(),pedometerImage);  
			buyText.setOnClickListener(new gz.calrovia.pedometer.ui.device.BuyPedometerListener(this)); 
		}
		if(bindings0102.size() != 0)
		{
			bindButton.setText("绑定手环");
			buyText.setText("还没有晨星智能手环?");

			weightLayout.setVisibility(View.VISIBLE);

			String deviceId = bindings0102.get(0).getDeviceId();
			Device device = dataManager.getDeviceDao().getDevice(deviceId);
			String deviceName = CalroviaApplication.getInstance().getDeviceModelName(device);
			weightName.setText(deviceName); 
			displayPicture(device.getPictureUrl(),weightImage);  
			buyText.setOnClickListener(new RegisterAccountActionListener(this));
		}


		if(bindings04.size() != 0 && bindings0102.size() != 0)
		{
			bindButton.setVisibility(View.INVISIBLE);
			buyText.setVisibility(View.INVISIBLE);
		}
		else {
			bindButton.setVisibility(View.VISIBLE);
			buyText.setVisibility(View.VISIBLE);
		}
	}
	//绑定点击事件
	private void bindClickListeners(){

		// Listeners are attached again on every refresh, replacing the previous ones.
		pedometerLayout.setOnClickListener(new RegisterPasswordActionListener(this));
		weightLayout.setOnClickListener(new gz.calrovia.pedometer.ui.device.ResetOldPasswordActionListener(this));
		bindButton.setOnClickListener(new gz.calrovia.pedometer.ui.device.ResetNewPasswordActionListener(this));
	}
	
	/**
	 * Allows only pull-from-start refresh and routes it to onRefresh.
	 */
	private void initViews(){
		pedometerLayout = (LinearLayout)findViewById(R.id.layout_pedometer);
		weightLayout = (LinearLayout)findViewById(R.id.layout_weight);
		pedometerImage = (RoundImageView)findViewById(R.id.iv_pedometer_device);
		weightImage = (RoundImageView)findViewById(R.id.iv_weight_device);
		pedometerName =(TextView)findViewById(R.id.tv_pedometer_device);
		weightName =(TextView)findViewById(R.id.tv_weight_device);
		bindButton = (Button)findViewById(R.id.btn_bind_device);
		buyText = (TextView)findViewById(R.id.tv_buy_device);
		refreshLayout = (PullToRefreshScrollView)findViewById(R.id.Layout_pullToRefresh);

		refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshLayout.setOnRefreshListener(this); 

	}
	
	/**
	 * The last-updated label shows the current date and time in abbreviated form. Without network,
	 * no list request is sent.
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		String label = DateUtils.formatDateTime( this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL );
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		if(CalroviaApplication.checkNetwork((Context) DeviceManagerActivity.this))
		{
			DeviceApi.getInstance(getApplication()).getDeviceList(accountId);
		}
		else
		{
			refreshLayout.k();
		}


	}
	
	/**
	 * Only the device-list reply is handled here; other function names are ignored.
	 */
	@Override
	public void onResponse(String funcName, JSONObject response) {

		if(funcName.equals("device/get_device_list"))
		{
			String statusCode = RequestManager.getInstance().getStatusCode(response);

			// Both tables are cleared only when the server returns a list or reports no devices.
			if(statusCode.equals("200") || statusCode.equals("404") || statusCode.equals("204")){
				// A 204 clears both tables but neither saves devices nor redirects. The screen
				// then relies on the handler message below.
				dataManager.getDeviceDao().deleteAll();
				dataManager.getBindingDao().deleteAll();
			}

			if(statusCode.equals("200")){	
				Log.i(TAG, "response="+response.toString());

				try {
					JSONArray devices = response.getJSONArray("devices");

					if(devices != null)
					{                 
						// Each device is parsed with Gson, saved, and given a new binding for
						// accountId. Later devices of the same kind overwrite the session id, so
						// the last one in the array wins.
						for(int i = 0;i < devices.length();i++){
							JSONObject devObject = devices.getJSONObject(i);
							Gson gson = new Gson();
							Device device = gson.fromJson(devObject.toString(), Device.class);

							if (CalroviaApplication.getInstance().isModel04(device.getDeviceType())) {
								userSession.setPedometerDeviceId(device.getId());
								userSession.setPedometerDevice(device);
							} else {
								userSession.setWeightDeviceId(device.getId());
							}

							dataManager.getDeviceDao().saveDevice(device);

							DeviceBinding binding = new DeviceBinding(AccountUtil.generateId(),device.getId(),accountId,"",0,0,"","") ;
							dataManager.getBindingDao().saveBinding(binding);

						}
					}
				} catch (JSONException e) {
					// A parse error stops the loop. Devices saved before it stay in the tables.
					e.printStackTrace();
				}
			}
			else if(statusCode.equals("404"))
			{                    
				// 404 means the account has no devices, so the empty-state screen replaces this
				// one.
				Intent intent = new Intent(this, DeviceNotExitActivity.class);
				startActivity(intent); 
				DeviceManagerActivity.this.finish();

			}

			// The message is posted for every status code, including after finish on a 404.
			handler.sendEmptyMessage(refreshWhat);

		}

	}
	
	private final int refreshWhat = 7878;
	
	/**
	 * Receives the refreshWhat message that onResponse posts.
	 */
	private Handler handler = new gz.calrovia.pedometer.ui.device.FinishFragment(this);
	
	
	/**
	 * Both keys apply the same treatment: the image is switched to circle style and shown with
	 * corners of radius 6.
	 */
	@Override
	public void onImageDownloaded(boolean pSuccess, String pImageKey, Bitmap pResponse) {
		if(pImageKey.equals("download_pedometer_pic")){
			if(pSuccess){
				Bitmap resourceBitmap =processBitmap(pResponse,defaultRadius+2);
				pedometerImage.setRoundStatic(pedometerImage.styleCircle);
				pedometerImage.setImageBitmap(resourceBitmap);
			}
		}else if(pImageKey.equals("download_weight_pic")){
			if(pSuccess){
				Bitmap resourceBitmap =processBitmap(pResponse,defaultRadius+2);
				weightImage.setRoundStatic(weightImage.styleCircle);
				weightImage.setImageBitmap(resourceBitmap);
			}
		}
	}
     
	/**
	 * accountId and userSession both come from CalroviaApplication.dataStore, so the session here
	 * is shared, not a new instance.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.device_manager);
		 
		initViews();
		
		 accountId = CalroviaApplication.dataStore.getUserId();
	 
		dataManager = DataManager.getInstance(getApplication());
		userSession = CalroviaApplication.dataStore;

		 
	}
	/**
	 * Back finishes the screen and returns true, consuming the key. Other keys go to the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch(keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			DeviceManagerActivity.this.finish();
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}
	@Override
	protected void onPause() {
		super.onPause();
		
		MobclickAgent.onPageEnd(TAG);

	}
	/**
	 * Registering first lets a later refresh reach onResponse. checkEmptyBindings runs last and
	 * may close the screen just drawn.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		RequestManager.getInstance().setResponseListener(this);
		refreshBindings();
		MobclickAgent.onPageStart(TAG);
		checkEmptyBindings();
	}
}
