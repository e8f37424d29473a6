/*
 * Holds app-wide state for the pedometer app: one static instance, static flags, the user session,
 * the current BLE connection and the list of open activities, which is used to find the top screen
 * or close screens. onCreate sets up push, Tencent login objects, the map SDK, network monitoring
 * and a Bluetooth/test broadcast receiver, and must run before getInstance or dataStore are used.
 * When the network returns after a disconnect, onNetworkConnected uploads unsynced step, sleep,
 * weight and heart-rate records. It then starts a one-record-at-a-time upload pass over unsynced
 * run data through syncNextRecord, tracked by pendingRecords, syncIndex and syncRunning.
 */
package gz.calrovia.pedometer;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.mapapi.SDKInitializer;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.Tencent;

import gz.calrovia.pedometer.ble.connection.BleConnection;
import gz.calrovia.pedometer.db.DataManager;
import gz.calrovia.pedometer.net.RecordStore;
import gz.calrovia.pedometer.net.RequestManager2;
import gz.calrovia.pedometer.session.UserSession;
import gz.calrovia.pedometer.util.Logger;
import gz.calrovia.pedometer.model.Device;
import gz.calrovia.pedometer.model.DeviceBinding;
import gz.calrovia.pedometer.model.HeartRateRecord;
import gz.calrovia.pedometer.model.RecordSleepCE;
import gz.calrovia.pedometer.model.SleepAnalysis;
import gz.calrovia.pedometer.model.UserRunData;
import gz.calrovia.pedometer.model.WeightRecord;
import gz.calrovia.pedometer.service.NetworkManager;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

public class CalroviaApplication extends Application implements NetworkManager.NetworkListener {

	// 全局 CalroviaApplication实例
	private static CalroviaApplication instance;
	private NetworkManager networkManager;
	public static UserSession dataStore;
	private BleConnection connection;
	/**
	 * Unsynced run records for the current pass, indexed by syncIndex; null when no pass is
	 * active.
	 */
	List<UserRunData> pendingRecords;
	private String userId;
	public static boolean sdkReady;
	private Tencent tencentAuth;
	private QQAuth qqAuth;
	public static String appTag;
	/**
	 * Open activities in the order addActivity received them, so the last entry is taken as the
	 * top screen; entries leave only through removeActivity.
	 */
	private List<Activity> activities = new LinkedList<Activity>();
	public static boolean bleEnabled;
	/** Bluetooth is on (the same state as bleEnabled, under the device page's name). */
	public static boolean bluetoothOn;
	public static boolean exiting;

	/**
	 * Reads the flag kept by the network callbacks instead of querying the system; when offline it
	 * posts NoNetworkRunnable to the main looper so it can be called from any thread, then returns
	 * false.
	 */
	public static boolean checkNetwork(Context context) {
		if (networkConnected == false) {
			new Handler(Looper.getMainLooper()).post(new NoNetworkRunnable());
			return false;
		}
		return true;
	}

	/**
	 * Returns the instance stored in onCreate; null before the Application has been created.
	 */
	public static synchronized CalroviaApplication getInstance() {
		return instance;
	}

	/**
	 * Uploads only the record at syncIndex and has no loop, so later records go up only if
	 * syncIndex is advanced and this is called again; once the index reaches the list size, the
	 * pass state is reset so onNetworkConnected can start a new one.
	 */
	final void syncNextRecord() {
		if (pendingRecords != null && syncIndex < pendingRecords.size()) {
			RequestManager2
					.getInstance(this)
					.upload(pendingRecords.get(syncIndex),
							new UploadSuccessCallback(this),
							new UploadFailureCallback(this));
		} else {
			syncRunning = false;
			syncIndex = 0;
			pendingRecords = null;
		}
	}

	public static boolean appActive = true;
	public static boolean pushReady = false;
	public static boolean debugMode = false;
	public static boolean backgroundMode = false;
	/**
	 * Starts true, so the backlog upload in onNetworkConnected runs only after
	 * onNetworkDisconnected has cleared it.
	 */
	public static boolean networkConnected = true;
	public static boolean firstRun = false;
	public static boolean uploadPaused = false;
	public static boolean pushRegistering = false;

	public final TagAliasCallback pushCallback = new PushCallback(this);

	private final BroadcastReceiver discoveryReceiver = new DiscoveryReceiver(
			this);

	public Timer syncTimer = null;

	public static int launchCount;

	/**
	 * Package-visible position of the next run record to upload.
	 */
	int syncIndex = 0;

	/**
	 * Keeps onNetworkConnected from replacing pendingRecords and syncIndex while a pass is still
	 * in flight.
	 */
	private boolean syncRunning = false;

	// 同步起始时间最早为7天前
	public long getSyncStartTime() {
		long startTime = dataStore.getLastSyncTime();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// Calendar is lenient by default, so early in January a day-of-year of zero or below rolls
		// back into the previous year.
		calendar.set(Calendar.DAY_OF_YEAR,
				calendar.get(Calendar.DAY_OF_YEAR) - 7);
		// Example: a last sync 10 days ago is raised to now minus 7 days; a last sync 2 days ago
		// is returned unchanged.
		if (startTime < calendar.getTimeInMillis()) {
			startTime = calendar.getTimeInMillis();
		}
		return startTime;
	}

	public void addActivity(Activity a) {
		activities.add(a);
	}

	public void setConnection(BleConnection connection) {
		this.connection = connection;
	}

	/**
	 * Walks from newest to oldest, keeps only the first (newest) activity whose class name matches
	 * case-insensitively, and finishes the rest. Example: [Main, Detail, Main] with Main keeps
	 * index 2 and finishes Detail and index 0. Finished activities stay in the list, and
	 * exceptions are only printed.
	 */
	public void finishOtherActivities(Class<?> cz) {

		try {
			int count = 0;
			for (int i = activities.size() - 1; i >= 0; i--) {
				Activity activity = activities.get(i);
				if (cz.getName().equalsIgnoreCase(activity.getClass().getName())
						&& count <= 0) {
					count++;
					Logger.log("exit", cz.getName() + "  "
							+ activity.getClass().getName() + "  " + count);
				} else {
					Logger.log(
							"exit",
							activity.getLocalClassName() + " " + count);
					activity.finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isLegacyDevice(Device device) {
		if (device != null) {
			String model = device.getModelNum();
			String softwareVersion = device.getSoftwareVersion();
			if (!(TextUtils.isEmpty(softwareVersion))) {
				// Parses the text from index 2 onward; if that text is "16", then 16 > 15 and a
				// model containing "405" counts. Non-numeric text throws NumberFormatException.
				int version = Integer.parseInt(softwareVersion.substring(2));
				return (model.contains("405") && version > 15);
 
			}
		}
		return false;
	}

	/**
	 * 是否支持的型号
	 */
	public boolean isSupportedModel(String modelNum) {
		if (modelNum != null) {

			Log.i(CalroviaApplication.class.getSimpleName(), "modelNum=="
					+ modelNum);

			// Substring match, so any model number containing one of the four codes passes, e.g.
			// "X4081".
			return (modelNum.contains("405") || modelNum.contains("407")

					|| modelNum.contains("408")||modelNum.contains("410"));
		}
		return false;

	}

	public BleConnection getConnection() {
		return connection;
	}

	/**
	 * Tests codes in order and the first match wins, so a number containing both "407" and "405"
	 * takes the 407 branch. The 405 branch returns straight from the version check, parsing from
	 * index 1. A null model number throws NullPointerException.
	 */
	public String getDeviceModelName(Device device) {

		String deviceName = "";
		String modelNum = device.getModelNum();
		if(modelNum.contains("407")){
			deviceName ="";	
		}else if (modelNum.contains("405")) {
			String softwareVersion = device.getSoftwareVersion();
			if (!(TextUtils.isEmpty(softwareVersion))) {
				int version = Integer.valueOf(softwareVersion.substring(1));
				return version < 60 ? "" : "";
			}
		} else if (modelNum.contains("410")) {
			deviceName ="";
		}else if(modelNum.contains("408")){
			deviceName="Kband";      		
		}else if (modelNum.contains("")) {
			deviceName ="";
		} else if (modelNum.contains("")
				|| modelNum.contains("")) {
			deviceName = "";
		} else if (modelNum.contains("")) {
			deviceName = "";
		} else if (modelNum.contains("")) {
			deviceName = "";
		} else if (modelNum.contains("")) {
			deviceName = "";
		} else if (modelNum.contains("")) {
			deviceName ="";
		} else if(device.getModelNum().equals("")){
			deviceName = "";
		} else if(device.getModelNum().equals("")){
			deviceName = "";
		} else if (modelNum.contains("")) {
			deviceName = "";
		} else if (modelNum.contains("")) {
			deviceName ="";
		}
		return deviceName;
	}

	public void removeActivity(Activity a) {
		activities.remove(a);
	}

	public boolean isModel04(String modelNum) {
		// Exact match, unlike the substring tests above; a null modelNum throws
		// NullPointerException.
		return modelNum.equals("04");
	}

	public void disconnectBle() {
		if (connection != null) {
			// The listener is cleared after disconnect, and the field is nulled even when no
			// connection existed.
			connection.disconnect();
			connection.setListener(null);
		}
		this.connection = null;
	}

	public void initPush() {
		String userId = dataStore.getUserId();
		// Push is resumed first so the alias call below applies to a running service.
		if (JPushInterface.isPushStopped(getApplicationContext())) {
			JPushInterface.resumePush(getApplicationContext());
		}
		if (!TextUtils.isEmpty(userId)) {
			JPushInterface.setAlias(this, userId, pushCallback);
		} else {
			// With no user id, no alias is set and the registering flag is cleared here, since
			// pushCallback will not run.
			pushRegistering = false;
		}
	}
	
	public List<DeviceBinding> getDeviceBindings04() {
		DataManager manager = DataManager.getInstance(this);
		// Bindings of the session user with code "04"; getDeviceBindings0102 passes both "01" and
		// "02".
		return manager.getDeviceBindings(dataStore.getUserId(), "04");
	}
	
	public List<DeviceBinding> getDeviceBindings0102() {
		DataManager manager = DataManager.getInstance(this);
		return manager.getDeviceBindings(dataStore.getUserId(), "01",
				"02");
	}
	

	@Override
	public void onNetworkConnected() {
		userId = dataStore.getAccountId();
		Log.e("CalroviaApplication", "onNetWorkConnect！！isNetworkConnect="+networkConnected);
		// networkConnected still holds the old value here, so this backlog upload runs only on a
		// change from offline to online; the flag is set true after this block.
		if (!networkConnected) {
			DataManager manager = DataManager.getInstance(this);
			RecordStore recordStore = RecordStore
					.getInstance(getApplicationContext());
			// The second argument picks the record kind, and the results are logged as the hour
			// list for 0 and the day list for 1; each upload is skipped when its list is empty.
			List stepHours = manager.getStepRecordDao().findUnsynced(userId,
					0);
			Log.i(CalroviaApplication.class.getSimpleName(), "hourList=="
					+ stepHours.toString());
			if (stepHours.size() != 0)
				recordStore.uploadHourRecords(stepHours);
			List stepDays = manager.getStepRecordDao().findUnsynced(userId,
					1);
			Log.i(CalroviaApplication.class.getSimpleName(), "dayList=="
					+ stepDays.toString());
			if (stepDays.size() != 0)
				recordStore.uploadDayRecords(stepDays);
			List<RecordSleepCE> sleepCEs = manager.getSleepRecordDao()
					.findUnsynced(userId);
			if (sleepCEs != null && sleepCEs.size() != 0)
				RecordStore.getInstance(getApplicationContext())
						.uploadSleepRecords(sleepCEs);
			List<SleepAnalysis> sleepAnalyses = manager.getSleepAnalysisDao()
					.findUnsynced(userId);
			if (sleepAnalyses != null && sleepAnalyses.size() != 0)
				RecordStore.getInstance(getApplicationContext())
						.uploadSleepAnalyses(sleepAnalyses);
			List<WeightRecord> weightRecords =  manager.getWeightRecordDao().findUnsynced(userId);
			for(int i=0;i<weightRecords.size();i++){
				recordStore.uploadWeightRecord(weightRecords.get(i));
			}
			
			List<HeartRateRecord> hrList = manager
					.getHeartRateDao().findUnsynced(userId);
			if (hrList != null && hrList.size() > 0)
				recordStore.uploadHeartRateRecords(hrList);
			
			
		}
		networkConnected = true;
		// Starts a new run-data pass only when none is active; an empty result ends it at once
		// without calling syncNextRecord.
		if (!syncRunning) {
			syncIndex = 0;
			syncRunning = true;
			pendingRecords = DataManager.getInstance(this).getRunDataDao()
					.findUnsynced(dataStore.getUserId());
			if (pendingRecords.size() > 0) {
				syncNextRecord();
			} else {
				syncRunning = false;
			}
		}
	}

	@Override
	public void onNetworkDisconnected() {
		networkConnected = false;
		Toast.makeText(this, "网络没有打开哦，亲", Toast.LENGTH_SHORT).show();
		Log.e("CalroviaApplication", "onNetWorkConnect，onNetWorkDisconnect");
	}

	public boolean hasActivities() {
		return activities.size() > 0;
	}

	public Activity getTopActivity() {
		// Returns the most recently added activity, or null when the list is empty.
		return hasActivities() ? activities.get(activities.size() - 1) : null;
	}

	// 遍历所有Activity并finish
	public void finishAllActivities() {
		// Raised before any activity finishes; finishing does not remove entries from the list.
		exiting = true;
		for (int i = 0; i < activities.size(); i++) {
			activities.get(i).finish();
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Stored first so getInstance works for anything created later in this method.
		instance = this;

		exiting = true;
		Log.d("CalroviaApplication", "onCreate==" + exiting);
		CalroviaApplication.launchCount = 0;

		// Must come before initPush, which reads the user id from dataStore.
		dataStore = new UserSession(getApplicationContext());

		// 注册到jpush
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);
		initPush();
		// QQ
		qqAuth = QQAuth.createInstance("", getApplicationContext());
		// Tencent
		tencentAuth = Tencent.createInstance("", getApplicationContext());
		// BLE support is recorded for API level 18 (JELLY_BEAN_MR2) and above.
		if (AndroidVersion.getSdkInt() >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			dataStore.setBleSupported(true);
		} else {
			dataStore.setBleSupported(false);
		}
		networkManager = NetworkManager.getInstance(this);
		networkManager.start();
		// The listener is attached after start, so onNetworkConnected and onNetworkDisconnected
		// only reach this object once it is set.
		networkManager.setListener(this);

		IntentFilter filter = new IntentFilter(
				BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		filter.addAction("gz.calrovia.weight.paired.success");
		filter.addAction("RECEIVE_FOR_TEST");
		filter.addAction("SEND_FOR_TEST");
		// One receiver handles discovery end, bond changes, adapter state changes and three custom
		// actions.
		registerReceiver(discoveryReceiver, filter);
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		SDKInitializer.initialize(this);
	}

	/**
	 * Default adapter captured at the end of onCreate; null on devices without Bluetooth.
	 */
	BluetoothAdapter bluetoothAdapter;

}
