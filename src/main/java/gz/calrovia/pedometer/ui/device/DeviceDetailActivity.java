/*
 * Shows one device's picture, serial number, model name, QR code, battery level and call-reminder
 * switch, loading the record from the local database by the id passed in the "DEVICE_ID" extra.
 * onCreate builds the views and then calls loadDeviceData. If no cached binding exists for this
 * device and user, that call sends a bind request. The server's replies come back through
 * onResponse: a bind success saves a binding, stores the device in the user session and broadcasts
 * a BLE service start; an unbind success removes the device from the BLE manager and the database
 * and closes the screen. Long-pressing the QR code offers to save the detail view to the gallery.
 */
package gz.calrovia.pedometer.ui.device;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calrovia.ble.BleManager;
import com.umeng.analytics.MobclickAgent;
import com.zbar.lib.CaptureActivity;

import gz.calrovia.pedometer.CalroviaApplication;
import gz.calrovia.pedometer.base.BaseActivity;
import gz.calrovia.pedometer.db.DataManager;
import gz.calrovia.pedometer.d.UserSession;
import gz.calrovia.pedometer.util.AccountUtil;
import gz.calrovia.pedometer.util.BatteryCalculator;
import gz.calrovia.pedometer.util.BitmapUtils;
import gz.calrovia.pedometer.util.DeviceUtils;
import gz.calrovia.pedometer.util.DialogManager;
import gz.calrovia.pedometer.util.ImageSaveUtil;
import gz.calrovia.pedometer.util.Logger;
import gz.calrovia.pedometer.util.QrCodeUtil;
import gz.calrovia.pedometer.util.StringUtil;
import gz.calrovia.pedometer.net.DeviceApi;
import gz.calrovia.pedometer.net.ImageDownloader;
import gz.calrovia.pedometer.net.RequestManager;
import gz.calrovia.pedometer.model.Device;
import gz.calrovia.pedometer.model.DeviceBinding;
import gz.calrovia.pedometer.model.PedometerRecordFilter;
import gz.calrovia.weidong.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceDetailActivity extends BaseActivity implements  View.OnClickListener,View.OnLongClickListener,RequestManager.ResponseListener,ImageDownloader.ImageDownloadCallback {

	/**
	 * Serves as both the log tag and the analytics page name, so onResume and onPause report the
	 * same page.
	 */
	static final String TAG = DeviceDetailActivity.class.getSimpleName();
	private CalroviaApplication app;
	
	String userId = "";	
	
	TextView batteryText;
	
	private Device selectedDevice;	
	
	private TextView deviceNameText;
	
	private Button unbindButton;
	
	private RelativeLayout callReminderLayout;
	private CheckBox callReminderCheck;
	
	private   LinearLayout powerLayout;
	private ImageView qrCodeImage;
	private TextView snText;
	private  LinearLayout batteryLayout;
	private LinearLayout detailLayout;
	//设备头像
	private ImageView devicePic;
	
	/**
	 * Corner radius passed to BitmapUtils.toRoundBitmap when a downloaded picture is shown.
	 */
	private float roundRadius = 3.5f;
	
	BleManager bleManager; 
	
	UserSession userSession; 
	
	private PopupWindow popupWindow;
	
	private DataManager dataManager;
	
	/**
	 * The what-code that updateBattery puts on its message to handler.
	 */
	private final int batteryMsgWhat = 111;
	private final int secondMsgWhat = 222;
	String deviceId;
	 
	/**
	 * Checked together with network state and a loaded device before the unbind confirm dialog may
	 * open.
	 */
	boolean unbindEnabled = true ;	
	 
	private String extraText ="";
	
	private String deviceName = "";
	
	/**
	 * Set to true by loadDeviceData when no cached binding exists, and read by updateCallReminder
	 * to pick first-bind behaviour.
	 */
	private boolean needBind = false;
	
	private String sessionKey = "";
	
	/**
	 * Called from onImageDownloaded on a successful pedometer picture; rounds the corners with
	 * roundRadius before showing it.
	 */
	private void showPicture(Bitmap bitmap){
		
		Bitmap resourceBitmap = BitmapUtils.toRoundBitmap(DeviceDetailActivity.this, bitmap, roundRadius);
		
		devicePic.setImageBitmap(resourceBitmap);
	}
	
	/**
	 * Glide loads the URL as a 50x50 center-cropped bitmap, caches it on disk and shows the
	 * default portrait until the load finishes.
	 */
	private void loadPicture(Device device){
		Log.i(TAG, "displayPic");
		Glide.with(this).asBitmap().load(device.getPictureUrl()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).override(50, 50).placeholder(R.drawable.icon_default_portrait).centerCrop()).into(devicePic);
	}
	/**
	 * Maps deviceType codes "01" through "08" to entries 0 through 7 of the device_type array; for
	 * example "05" selects index 4. Any other code keeps entry 0. deviceType must not be null,
	 * because equals is called on it.
	 */
	private void setDeviceTypeLabel(String deviceId) {

		String deviceType = selectedDevice.getDeviceType();
		String modelNum = selectedDevice.getModelNum();

		String[] deviceArray = this.getResources().getStringArray(R.array.device_type);
		String typeName = deviceArray[0];
		if(deviceType.equals("01")){
			typeName = deviceArray[0];
		}else if(deviceType.equals("02")){
			typeName = deviceArray[1];
		} else if(deviceType.equals("03")){
			typeName = deviceArray[2];
		} else if(deviceType.equals("04")){
			typeName = deviceArray[3];
		} else if(deviceType.equals("05")){
			typeName = deviceArray[4];
		}
		else if(deviceType.equals("06")){
			typeName = deviceArray[5];
		} else if(deviceType.equals("07")){
			typeName = deviceArray[6];
		} else if(deviceType.equals("08")){
			typeName = deviceArray[7];
		}
	}
	
	/**
	 * The row starts hidden and is shown only when the model number contains "405" and the
	 * software version parses above 15. On a first bind it stores 1 (on) in the session. Otherwise
	 * the checkbox follows the stored flag: 1 checks it and 0 unchecks it, and any other value
	 * leaves the checkbox unchanged.
	 */
	private void updateCallReminder(){
		callReminderLayout.setVisibility(View.GONE);

		//只有405支持APP语音来电提示; 且405 版本号大于V15时才支持
		if(selectedDevice == null)
			return ;
		String modelNum = selectedDevice.getModelNum();
		String versionNum = selectedDevice.getSoftwareVersion();
		if(!TextUtils.isEmpty(versionNum)){
			
			if(modelNum.contains("405")){
				// Everything after the first two characters must be digits. For example, "V016"
				// gives "16", which parses to 16 and shows the row. A version shorter than two
				// characters or with non-digits there throws.
				int subVerNum = Integer.parseInt(versionNum.substring(2));

				if(subVerNum > 15){
					callReminderLayout.setVisibility(View.VISIBLE);
					//第一次绑定设备，初始化语音提示为开
					if(needBind){
						userSession.setCallReminder(1);
					}
					else{
						int callFlag = userSession.getCallReminder();
						if(callFlag == 1){//开
							callReminderCheck.setChecked(true);
						}
						else if(callFlag == 0){//关
							callReminderCheck.setChecked(false);
						}
					}

				}
			}

		}
	}
	
	/**
	 * Runs once from onCreate, after the session, database and views are ready. The intent extra
	 * must be present: a null deviceId would throw at the equals call, while an empty id skips
	 * loading entirely.
	 */
	private void loadDeviceData() {

		userId = userSession.getUserId();
		sessionKey = userSession.getSessionKey();

		Log.i(TAG ,"initDeviceData,,currentDeviceId=="+deviceId);		

		if(!deviceId.equals("")){
			selectedDevice = dataManager.getDeviceDao().getDevice(deviceId);

			if(selectedDevice != null){

				Log.i(TAG, "initDeviceData,,device=="+selectedDevice.toString());

				//显示设备图片
				loadPicture(selectedDevice);
				setDeviceTypeLabel(deviceId);				
				updateBattery();
				snText.setText("SN:"+selectedDevice.getSn());
				deviceName = CalroviaApplication.getInstance().getDeviceModelName(selectedDevice);  
				deviceNameText.setText(deviceName);
				// getQrCode must not return null. An empty code leaves the QR image blank.
				if(!selectedDevice.getQrCode().equals("")){
					// Integer math gives five eighths of the screen width. For example, 1080 / 8 =
					// 135, and 135 * 5 = 675 pixels square.
					int qrCodeImageWidth = BitmapUtils.getScreenWidth(this) / 8 * 5;
					Bitmap qrCode = QrCodeUtil.createQrCodeBitmap(this, selectedDevice.getQrCode(), R.drawable.qrlogo, qrCodeImageWidth, qrCodeImageWidth);
					qrCodeImage.setImageBitmap(qrCode);
				}

				// The lookup is keyed by both device and user, so another account's binding of the
				// same device does not count.
				DeviceBinding deviceBinding = dataManager.getBindingDao().getBinding(deviceId, userId);

				//缓存不存在绑定关系，说明没有绑定
				if(deviceBinding == null)
				{ 
					needBind = true ;					

					// Without a user id, needBind is still set but no request is sent. The reply
					// is handled in the "device/bind" branch of onResponse.
					if(!userId.equals(""))
						DeviceApi.getInstance(getApplication()).bindDevice(userId, deviceId);
				}
				else {

					Log.i("BluetoothTAG", "devicebinding!=NULL"+"已绑定");

				}

				// Must come after the binding check, because it reads needBind.
				updateCallReminder();

			}

		}

	}
	
	/**
	 * Must run before loadDeviceData, which writes into these views.
	 */
	private void initViews() {
		batteryLayout = (LinearLayout)findViewById(R.id.device_detail_battery_lin);

		unbindButton = (Button)findViewById(R.id.btn_unbind);
		devicePic = (ImageView)findViewById(R.id.iv_device_pic);	
		batteryText = (TextView)findViewById(R.id.tv_battery); 
		powerLayout = (LinearLayout)findViewById(R.id.layout_power); 
		snText = (TextView)findViewById(R.id.tv_device_sn);
		qrCodeImage = (ImageView)findViewById(R.id.iv_qrcode);
		callReminderLayout = (RelativeLayout)findViewById(R.id.layout_call_reminder);
		callReminderCheck = (CheckBox )findViewById(R.id.cb_call_reminder);
		qrCodeImage.setLongClickable(true);
		qrCodeImage.setOnLongClickListener(this);

		progressBar = (ProgressBar)findViewById(R.id.progressbar);

		unbindButton.setOnClickListener(this);
		deviceNameText = (TextView)findViewById(R.id.tv_device_name);
		detailLayout = (LinearLayout)findViewById(R.id.device_detail_lin);
		
		callReminderCheck.setOnCheckedChangeListener(new TipsFragment(this));
	}
	
	
	             
	 
	ProgressBar progressBar ;
	/**
	 * Battery is shown only for models the application supports. An unsupported model hides the
	 * battery row. A supported model with no stored record returns and leaves the row as the
	 * layout defined it.
	 */
	private void updateBattery(){
		String modelNum = selectedDevice.getModelNum();
		if(CalroviaApplication.getInstance().isSupportedModel(modelNum)){
			PedometerRecordFilter lastRecord = dataManager.getRecordDao().getLastRecord(deviceId);
			if(lastRecord == null)
				return;
			double power = BatteryCalculator.calculatePower(selectedDevice.getModelNum(), ""+lastRecord.getStatus(), (float)lastRecord.getBatteryVoltage()); 

			Message msg = new Message(); 
			msg.what = batteryMsgWhat;
			// The cast truncates. For example, a computed 87.9 is sent as 87.
			msg.arg1 = (int)power; 
			handler.sendMessage(msg);  	
		}
		else{
			batteryLayout.setVisibility(View.GONE);
		}

	}
	
	/**
	 * Receives the batteryMsgWhat message that updateBattery posts.
	 */
	Handler handler = new gz.calrovia.pedometer.ui.device.ConnectFragment(this); 
	
	/**
	 * Any open popup is dismissed first, so at most one is shown. The new popup is full-screen and
	 * focusable, centered over detailLayout, and its yes and cancel buttons route to onClick.
	 */
	private void showSaveDialog(){
		//关闭已显示的弹窗               
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}

		LayoutInflater inflater = LayoutInflater.from(this);
		View dialog = inflater.inflate(R.layout.dialog_normal_onetitle_twobt, null);
		TextView titleText = (TextView)dialog.findViewById(R.id.dialog_normal_title);
		Button yesBt = (Button)dialog.findViewById(R.id.dialog_normal_yes);
		Button cancelBt = (Button)dialog.findViewById(R.id.dialog_normal_cancel);

		yesBt.setOnClickListener(this);
		cancelBt.setOnClickListener(this);

		titleText.setText("是否保存图片到相册？"); 
 

		if(dialog!=null){
			popupWindow = new PopupWindow(dialog, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,true);
			popupWindow.setTouchable(true);
			popupWindow.showAtLocation(detailLayout, Gravity.CENTER, 0, 0); 
		}	 
		
	}

	/**
	 * A null response leaves statusCode as the empty string, so both branches treat it as a
	 * failure. funcName must not be null.
	 */
	@Override
	public void onResponse(String funcName, JSONObject response) {

		String statusCode = "";
		if(response != null){
			statusCode = RequestManager.getInstance().getStatusCode(response);
		}

		Logger.log(TAG, funcName+"------>");

		if(funcName.equals("device/bind"))
		{


			if(statusCode.equals("200")){	                
				loadPicture(selectedDevice);
				Toast.makeText(DeviceDetailActivity.this, getString(R.string.device_bind_success),Toast.LENGTH_LONG).show();

				// Caches the new binding under a freshly generated id. The next loadDeviceData
				// then finds it and does not request a bind again.
				DeviceBinding binding = new DeviceBinding(AccountUtil.generateId(),this.deviceId,userId,"",0,0,"","") ;
				dataManager.getBindingDao().saveBinding(binding);	             

				// isModel04 decides which session slot receives the device: the pedometer slot,
				// which also stores the full device, or the weight slot.
				if (CalroviaApplication.getInstance().isModel04(selectedDevice.getDeviceType())) {
					userSession.setPedometerDeviceId(selectedDevice.getId());
					userSession.setPedometerDevice(selectedDevice);
				} else {
					userSession.setWeightDeviceId(selectedDevice.getId());
				} 

				// The BLE service-start broadcast is sent only when Bluetooth is available.
				if(bleManager.isBluetoothAvailable())
				{			 
					Intent serviceIntent = new Intent();
					serviceIntent.setAction("com.calrovia.ble.manager.action.START_SERVICE");
					sendBroadcast(serviceIntent);
				} 
			}
			else{                 
				DialogManager.getInstance().showTipDialog(this, "绑定当前设备失败,请重新扫描", this);			
				Toast.makeText(DeviceDetailActivity.this, getString(R.string.device_bind_failure),Toast.LENGTH_LONG).show();          
			}
		}
		else if(funcName.equals("device/unbind"))
		{
			// The server's resMsg is kept for the failure toast. If it is missing or unreadable,
			// the toast is empty.
			String statusMsg ="";
			try {
				if(response != null)
					statusMsg = response.getString("resMsg");
			} catch (JSONException e1) {
				
				e1.printStackTrace();
			}

			if(statusCode.equals("200")){
                //传入去掉冒号的大写MAC地址
				Device device = dataManager.getDeviceDao().getDevice(deviceId);
				if(device != null)
				{		
					String mac = device.getMac();
					// Whatever formatMac returns, colons are then removed and letters uppercased.
					// For example, "aa:bb:cc:dd:ee:ff" becomes "AABBCCDDEEFF" before it is passed
					// to the BLE manager.
					mac = DeviceUtils.formatMac(mac);	
					mac = mac.replace(":", "").toUpperCase();	
					bleManager.deleteDevice(mac);
				}

				// The device row and all its bindings are deleted even when no device row was
				// found above.
				dataManager.getDeviceDao().deleteDevice(deviceId);
				dataManager.getBindingDao().deleteBindings(deviceId);
                 

				// Both lists are fetched after the deletes above. An empty group clears the
				// matching session device id.
				List<DeviceBinding> bingd04List = CalroviaApplication.getInstance().getDeviceBindings04();
				List<DeviceBinding> bindg0102List = CalroviaApplication.getInstance().getDeviceBindings0102();
				if(bingd04List.size() == 0)
				{                  
					userSession.setPedometerDeviceId("");
					userSession.setPedometerDevice(null);
				}
				if(bindg0102List.size() == 0)
				{
					userSession.setWeightDeviceId("");
				}
				// When neither group has bindings left, the BLE manager's device list is cleared
				// and it is stopped. The screen closes in both cases.
				if(bingd04List.size() == 0 && bindg0102List.size() == 0)
				{  
					bleManager.setDevices((List) null);
					bleManager.stop();
					finish(); 
				}
				else
				{
					finish(); 
				}



			}else{
				Toast.makeText(DeviceDetailActivity.this, statusMsg,Toast.LENGTH_SHORT).show();									                                 
			}
		}
	}

	/**
	 * Only a successful download under the pedometer key changes the picture. pImageKey must not
	 * be null.
	 */
	@Override
	public void onImageDownloaded(boolean pSuccess, String pImageKey, Bitmap pResponse) {
		if(pImageKey.equals("download_pedometer_pic")){
			if(pSuccess)
				showPicture(pResponse);
		}else {
			pImageKey.equals("download_weight_pic");
		}
	}

	@Override
	protected void setupTitleBar() {
		setTitleText("设备详情");
		setLeftClickListener(new gz.calrovia.pedometer.ui.device.ResultFragment(this));
		setLeftImage(R.drawable.back);
		final CalroviaApplication application = (CalroviaApplication) getApplication();
		boolean bluetoothOn = CalroviaApplication.bluetoothOn;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
		super.onActivityResult(requestCode, resultCode, data);  
	}

	/**
	 * The first back press closes a DialogManager dialog if one is showing. Only the next press
	 * closes the screen.
	 */
	@Override
	public void onBackPressed() {
		if(DialogManager.getInstance().isShowing())
		{
			DialogManager.getInstance().dismiss();
		}
		else
		{
			finish();
		}
	}     

	//解绑、扫码及保存图片弹窗的点击事件
	@Override
	public void onClick(View v) {
		// The yes and cancel ids come from the save popup, so popupWindow is set when they arrive.
		// Yes saves detailLayout to the gallery under deviceName and then closes the popup.
		switch (v.getId()) {
		case R.id.dialog_normal_yes:
			ImageSaveUtil.saveViewToGallery(deviceName, detailLayout, this);
			popupWindow.dismiss();

			break;
		case R.id.dialog_normal_cancel:
			popupWindow.dismiss();

			break;

		case R.id.btn_unbind:
			// The confirm dialog opens only with network, with unbindEnabled set and with a loaded
			// device. Its text replaces "@" in the template with deviceName.
			if(CalroviaApplication.checkNetwork((Context) DeviceDetailActivity.this) && unbindEnabled && selectedDevice != null){
				String showText = StringUtil.replaceText(this,R.string.device_unbind_show_tigs, "@", deviceName+"");
				DialogManager.getInstance().showConfirmDialog(DeviceDetailActivity.this, R.string.dialog_unbind_confirm, showText, R.string.dialog_confirm,   R.string.dailog_exit_cancel, new gz.calrovia.pedometer.ui.device.UnbindListener(this));
			}
			break;
		case R.id.btn_ok:
			// Opens the scan screen with a backTag extra of 200.
			Intent intent = new Intent(this, CaptureActivity.class);
			intent.putExtra("backTag", 200);
			startActivity(intent);
			break;
		}
	}

	/**
	 * The session, database and BLE manager are set before initViews and loadDeviceData, because
	 * loading uses all three.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_device_detail);

		app = (CalroviaApplication)getApplication();
		userSession = new UserSession(this);
		dataManager = DataManager.getInstance(getApplication());
		bleManager = BleManager.getInstance(); 

		deviceId = getIntent().getStringExtra("DEVICE_ID");			
		
		initViews();
		loadDeviceData();
	}
	/**
	 * Closes any DialogManager dialog so it does not outlive this activity.
	 */
	@Override
	protected void onDestroy() {
		DialogManager.getInstance().dismiss();
		super.onDestroy();
	}

	/**
	 * Returns false, which tells the framework the long click was not consumed.
	 */
	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
		case R.id.iv_qrcode:
			showSaveDialog();
			break;
		default:
			break;
		}
		return false;
	}
	/**
	 * Any open DialogManager dialog is closed whenever the screen leaves the foreground.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		DialogManager.getInstance().dismiss();
		
		MobclickAgent.onPageEnd(TAG);
	}


	/**
	 * Registers this activity as the response listener and as the image-download callback, which
	 * is how onResponse and onImageDownloaded reach this screen.
	 */
	@Override
	protected void onResume() {
		super.onResume(); 
		
		MobclickAgent.onPageStart(TAG);

		RequestManager.getInstance().setResponseListener(this);
		ImageDownloader.getInstance(getApplication()).setCallback((ImageDownloader.ImageDownloadCallback) this);

		Log.i("DeviceDetailActivity", "application.isSupportBLE=="
				+ CalroviaApplication.bleEnabled);
		boolean bleEnabled = CalroviaApplication.bleEnabled;
	}
}
