/*
 * Runs as a background Android service that collects pedometer and weight-scale readings over
 * Bluetooth, turns them into stored records, and queues them in RecordStore. onCreate reads the
 * paired device ids from the user session and passes each matching device to bleManager together
 * with the BleDataCallback. A broadcast receiver repeats that step when Bluetooth comes on or a
 * start action arrives. BleDataCallback sends each frame to a parser by its command code; the
 * parsers fill static lists, and a one-shot 15-second timer or the callback's b method makes
 * BleServiceHandler save the lists on the main thread, write a day summary and queue heart rate,
 * sleep and step data. Weight frames take a separate path: each reading is checked against earlier
 * weights and is either saved at once or shown to the user in a system dialog. lastMeasureDate is
 * shared by all parsers and holds the latest accepted measurement, so the day summary is written
 * for that day.
 */
package gz.calrovia.pedometer.service;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.PedometerData;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.GattServiceType;
import com.calrovia.ble.bean.constant.ProtocolType;
import com.calrovia.ble.bean.t;
import com.calrovia.ble.bean.u_2;
import com.calrovia.ble.f_2;
import com.calrovia.ble.n;

import gz.calrovia.ble.data.convert.AlarmConverter;
import gz.calrovia.ble.old.CmdParserP52;
import gz.calrovia.ble.old.CmdParserP82;
import gz.calrovia.ble.old.CmdParserP83;
import gz.calrovia.ble.old.CmdParserP8B;
import gz.calrovia.ble.old.CmdPedometer53;
import gz.calrovia.ble.old.CmdPedometerBase;
import gz.calrovia.ble.old.CmdPedometerC7;
import gz.calrovia.ble.old.CmdPedometerC9;
import gz.calrovia.ble.old.CmdPedometerCA;
import gz.calrovia.ble.old.CmdPedometerCE;
import gz.calrovia.ble.old.CmdWeightC3;
import gz.calrovia.ble.old.CommunicationPedometer;
import gz.calrovia.pedometer.CalroviaApplication;
import gz.calrovia.pedometer.data.heartrate.HeartRateStore;
import gz.calrovia.pedometer.db.DataManager;
import gz.calrovia.pedometer.db.WeightDao;
import gz.calrovia.pedometer.util.SleepSupportChecker;
import gz.calrovia.pedometer.model.Device;
import gz.calrovia.pedometer.model.HeartRateRecord;
import gz.calrovia.pedometer.model.Member;
import gz.calrovia.pedometer.model.PedometerRecord;
import gz.calrovia.pedometer.model.RecordSleepCE;
import gz.calrovia.pedometer.model.WeightRecord;
import gz.calrovia.pedometer.session.UserSession;
import gz.calrovia.pedometer.net.RecordStore;
import gz.calrovia.pedometer.net.StepHistoryStore;
import gz.calrovia.pedometer.ui.sleep.SleepDataSaver;
import gz.calrovia.pedometer.util.AccountUtil;
import gz.calrovia.pedometer.util.BodyMetricsCalculator;
import gz.calrovia.pedometer.util.DateUtil;
import gz.calrovia.pedometer.util.Logger;
import gz.calrovia.weidong.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class BleService extends Service {
	f_2 bleManager;
	DataManager dbManager;
	UserSession userSession;
	Timer uploadTimer;
	String accountId;
	private boolean stateFlag = false;
	/**
	 * Set only by the last branch of isWeightConsistent. It picks the wording of the keep-weight
	 * dialog and is cleared by either dialog button.
	 */
	private boolean weightMismatch;
	private CommunicationPedometer communicationPedometer;
	n bleCallback = new BleDataCallback(this);
	/**
	 * Keys are device MAC addresses with the colons removed. Values are the device type strings
	 * that broadcastConnectionState compares with "04" and "01". Entries are added by initDevices
	 * and never removed, so repeated calls keep earlier devices.
	 */
	private Map<String, String> deviceInfoMap;
	private final int uploadMessageCode = 1111;
	private final int weightMessageCode = 2222;
	/**
	 * Delay in milliseconds before the weight broadcast. Each saved reading removes the pending
	 * message and posts it again, so a burst of readings yields a single broadcast 800 ms after
	 * the last one.
	 */
	private final int weightMessageDelay = 800;
	private int pendingCount = 0;
	/**
	 * These lists are static, so they are shared by every instance of the service. The parsers
	 * fill them, and BleServiceHandler drains the ones it saves or counts.
	 */
	static List<CmdPedometerBase> pedometerDataList = new ArrayList<CmdPedometerBase>();
	static List<CmdParserP83> parser83List = new ArrayList<CmdParserP83>();
	static List<CmdPedometerCE> cePedometerList = new ArrayList<CmdPedometerCE>();
	static List<CmdPedometer53> heartRateList = new ArrayList<CmdPedometer53>();
	static List<CmdWeightC3> weightList = new ArrayList<CmdWeightC3>();
	static List<PedometerRecord> pedometerRecordList = new ArrayList<PedometerRecord>();
	static List<RecordSleepCE> sleepRecordList = new ArrayList<RecordSleepCE>();
	/**
	 * Bound to the main looper, so the end-of-sync saves and broadcasts run on the main thread
	 * even when the timer thread triggers them.
	 */
	Handler handler = new BleServiceHandler(this);
	public static boolean syncStarted;
	private TimerTask uploadTask;
	private int maxStepCount = 0;
	/**
	 * Starts at creation time and moves only forward as parsers accept later measurements.
	 * savePedometerSummary resets it to the current time after each sync.
	 */
	private Date lastMeasureDate = new Date();

	@Override
	public void onCreate() {
		super.onCreate();
		// bleManager is obtained and given the application context before initDevices uses it.
		bleManager = f_2.b();
		bleManager.a(getApplicationContext());
		deviceInfoMap = new HashMap<String, String>();
		communicationPedometer = new CommunicationPedometer();
		userSession = new UserSession(getApplicationContext());
		dbManager = DataManager.getInstance(getApplication());
		accountId = userSession.getAccountId();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.calrovia.ble.manager.action.START_SERVICE");
		filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
		filter.addAction("com.calrovia.ble.manager.action.FOREGROUND");
		filter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
		// The receiver is registered before the first initDevices call, so a Bluetooth state
		// change after this point registers the devices again.
		registerReceiver(stateReceiver, filter);
		// Runs last because it needs bleManager, userSession, dbManager and deviceInfoMap, all set
		// above.
		initDevices();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.err.println("no ble service stop......................");
		bleManager.f();
		unregisterReceiver(stateReceiver);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, not bound.
		return null;
	}

	/**
	 * Created when the service object is constructed, registered in onCreate and unregistered in
	 * onDestroy.
	 */
	private BroadcastReceiver stateReceiver = new BleStateReceiver(this);

	/**
	 * 注册感兴趣的设备
	 */
	final void initDevices() {
		String pedometerDeviceId = userSession.getPedometerDeviceId();
		// A null or empty id skips the pedometer entirely.
		if (pedometerDeviceId != null && pedometerDeviceId.length() > 0) {
			Device device = dbManager.getDeviceDao().findDevice(pedometerDeviceId);
			// The device looked up here may be null; processing continues only when a non-null
			// LsDeviceInfo comes back.
			LsDeviceInfo deviceInfo = AlarmConverter.toDeviceInfo(device);
			if (deviceInfo != null) {
				bleManager.f();
				// For example, "12:34:56:78:9A:BC" becomes the key "123456789ABC". The profile and
				// service-type calls below still use the colon form.
				String mac = deviceInfo.getMacAddress().replace(":", "");
				deviceInfoMap.put(mac, deviceInfo.getDeviceType());
				boolean isSuccess = bleManager.a(deviceInfo);
				Log.e("wrh", "device info: " + deviceInfo.toString());
				Logger.info("BleService", "isSuccess: " + isSuccess);
				u_2 userInfo = createUserProfile(deviceInfo.getMacAddress(), pedometerDeviceId);
				bleManager.a(userInfo);
				// User type 1 gets GattServiceType.ALL; every other type gets GattServiceType.USER_DEFINED.
				if (userSession.getUserType() == 1) {
					bleManager.a(deviceInfo.getMacAddress(), GattServiceType.ALL);
				} else {
					bleManager.a(deviceInfo.getMacAddress(), GattServiceType.USER_DEFINED);
				}
			}
		}
		String weightDeviceId = userSession.getWeightDeviceId();
		if (weightDeviceId != null && weightDeviceId.length() > 0) {
			Device device = dbManager.getDeviceDao().findDevice(weightDeviceId);
			// A scale whose communication type is 2 is skipped and adds no map entry, and no
			// message is printed for it.
			if (device != null && device.getCommunicationType() != 2) {
				LsDeviceInfo deviceInfo = AlarmConverter.toDeviceInfo(device);
				if (deviceInfo != null) {
					bleManager.f();
					// The stored protocol type is overridden for every scale passed on here.
					deviceInfo.setProtocolType(ProtocolType.WECHAT_WEIGHT_SCALE.toString());
					bleManager.a(deviceInfo);
					String mac = deviceInfo.getMacAddress().replace(":", "");
					deviceInfoMap.put(mac, deviceInfo.getDeviceType());
				}
			}
		} else {
			System.err.println("no weight scale device......................");
		}
		// The map is never cleared, so once any device has been recorded, later calls always hand
		// the callback over again.
		if (deviceInfoMap != null && deviceInfoMap.size() > 0) {
			syncStarted = bleManager.a(bleCallback);
		} else {
			System.err.println("no devices.......................");
		}
	}

	/**
	 * Returns an empty string when the device is not found, so the records built from it carry ""
	 * as their serial number.
	 */
	private String getDeviceSn(String deviceId) {
		String deviceSn = "";
		Device device = dbManager.getDeviceDao().findDevice(deviceId);
		if (device != null) {
			deviceSn = device.getSn();
		}
		return deviceSn;
	}

	/**
	 * Sex is always passed as 0. With a member on file, the member's weight is passed, the height
	 * is divided by 100 (170 gives 1.7), and the pedometer goal is multiplied by 7 (10000 gives
	 * 70000). Without a member, the fixed values 50, 1.7 and 7000 are passed through the same
	 * calls.
	 */
	private u_2 createUserProfile(String macAddress,
			String pedometerDeviceId) {
		u_2 userInfo = new u_2();
		userInfo.a(pedometerDeviceId);
		userInfo.d(macAddress);
		int sex=0;
		userInfo.a(sex);
		userInfo.a(false);
		userInfo.b(true);
		String memberId = userSession.getMemberId();
		Member member = dbManager.getMemberDao().getMember(memberId);
		if (member != null) {
			userInfo.b((float) member.getWeight());
			userInfo.a(member.getHeight() / 100f);
			userInfo.a(t.STEP);
			userInfo.b(member.getPedometerGoal() * 7);
		} else {
			userInfo.b(50f);
			userInfo.a(1.7f);
			userInfo.a(t.STEP);
			userInfo.b(7000);
		}
		return userInfo;
	}

	/**
	 * Looks up the device type by the MAC exactly as the callback delivers it. Type "04" selects
	 * the pedometer actions and "01" the weight actions; any other type, or a MAC missing from the
	 * map, sends nothing. Every state other than CONNECTED_SUCCESS counts as disconnected.
	 */
	private void broadcastConnectionState(final DeviceConnectState deviceConnModel, final String macAddress) {
		String type = deviceInfoMap.get(macAddress);
		if (deviceConnModel == DeviceConnectState.CONNECTED_SUCCESS) {
			if ("04".equalsIgnoreCase(type)) {
				Intent intent = new Intent();
				intent.setAction("state_pedometer_connected");
				sendBroadcast(intent);
			} else if ("01".equalsIgnoreCase(type)) {
				Intent intent = new Intent();
				intent.setAction("state_weight_connected");
				sendBroadcast(intent);
			}
		} else {
			if ("04".equalsIgnoreCase(type)) {
				Intent intent = new Intent();
				intent.setAction("state_pedometer_disconnected");
				sendBroadcast(intent);
			} else if ("01".equalsIgnoreCase(type)) {
				Intent intent = new Intent();
				intent.setAction("state_weight_disconnected");
				sendBroadcast(intent);
			}
		}
	}

	/**
	 * Parses a C7 frame and writes sleep support and the hardware and software versions into the
	 * pedometer's device row. The model number is the first three characters of Model read as a
	 * decimal integer; for example, "405A" gives 405, and a null or shorter Model leaves it at 0.
	 * Non-digit characters there make parseInt throw. Nothing is written when the pedometer device
	 * is not found.
	 */
	final void parseDeviceInfo(String resultE) {
		CmdPedometerC7 cmdPedometerC7 = new CmdPedometerC7(resultE);
		int isSupportSleep = 0;
		int model = 0;
		if (cmdPedometerC7.Model != null && cmdPedometerC7.Model.length() >= 3) {
			model = Integer.parseInt(cmdPedometerC7.Model.substring(0, 3));
		}
		boolean isSFit = SleepSupportChecker.checkSoftwareVersion(cmdPedometerC7.SoftwareVer);
		isSupportSleep = SleepSupportChecker.getSleepSupport(model, isSFit);
		Device device = dbManager.getDeviceDao().findDevice(userSession.getPedometerDeviceId());
		
		if (device != null) {
			device.setIsSupportSleep(isSupportSleep);
			device.setHardwareVersion(cmdPedometerC7.HardwareVer);
			device.setSoftwareVersion(cmdPedometerC7.SoftwareVer);
			dbManager.getDeviceDao().updateDevice(device);
		}
	}

	/**
	 * 解析计步数据
	 */
	private void parsePedometerC9Data(String result, String macAddress) {
		// The first two characters are dropped, and the rest is cut into chunks of c9Length. With
		// a chunk length L, a remainder of 2L+5 characters gives two chunks, and the final five
		// characters are ignored.
		String temp = result.substring(2, result.length());
		int index = temp.length() / CommunicationPedometer.c9Length;
		for (int i = 0; i < index; i++) {
			String temp0 = temp.substring(i * CommunicationPedometer.c9Length, i * CommunicationPedometer.c9Length
					+ CommunicationPedometer.c9Length);
			CmdPedometerC9 cmdPedometerC9 = new CmdPedometerC9(temp0);
			if (cmdPedometerC9.IsError == false) {
				Date time = cmdPedometerC9.MeasurementDate;
				int days = DateUtil.daysBetween(new Date(), time);
				// Keeps a record only when its day difference from now lies between -999 and 0
				// inclusive. A result of -1000 or 1 drops the record without any message.
				if ((days > -1000 && days < 0) || days == 0) {
					Logger.verbose("ababababa", "cmdPedometerC9.STEP=" + cmdPedometerC9.Step);
					// lastMeasureDate moves only forward, so an older record does not pull the
					// summary date back.
					if (DateUtil.isBefore(lastMeasureDate, time)) {
						lastMeasureDate = time;
					}
					pedometerDataList.add(cmdPedometerC9);
				}
			}
		}
	}

	/**
	 * 接收微信体重数据，并作相关保存操作
	 */
	final void receiveWeightC3Data(final String value, final String macAddress) {
		// Readings here bypass the upload timer. Each chunk is checked, then saved, shown in a
		// dialog, or reported as an error by toast.
		final String deviceId = userSession.getWeightDeviceId();
		Logger.info("BleService", "receiveC3,result=" + value);
		Device device = dbManager.getDeviceDao().findDevice(deviceId);
		Member member = dbManager.getMemberDao().getMember(userSession.getMemberId());
		// Without a member no reading is handled. This also lets isWeightConsistent and
		// saveWeightRecord dereference the member.
		if (member == null) {
			return;
		}
		// Unlike the C9 and CA frames, no leading characters are dropped; the whole value is cut
		// into chunks of c3Length.
		int count = value.length() / CommunicationPedometer.c3Length;
		for (int i = 0; i < count; i++) {
			String temp = value.substring(i * CommunicationPedometer.c3Length, i * CommunicationPedometer.c3Length
					+ CommunicationPedometer.c3Length);
			CmdWeightC3 cmdWeightC3 = new CmdWeightC3(temp);
			Log.e("BleService", "receiveC3,Weight=" + cmdWeightC3.Weight);
			Log.e("BleService", "receiveC3,MeasurementDate=" + cmdWeightC3.MeasurementDate);
			if (cmdWeightC3.IsError == false) {
				boolean isConsistent = isWeightConsistent(cmdWeightC3);
				if (isConsistent) {
					// The reading is stored before the member's weight changes, so the next check
					// compares against this saved record.
					saveWeightRecord(cmdWeightC3, device);
					updateMemberWeight(cmdWeightC3.Weight);
					handler.removeMessages(weightMessageCode);
					handler.sendEmptyMessageDelayed(weightMessageCode, weightMessageDelay);
				} else {
					// An inconsistent reading is only shown to the user; it is saved later, if at
					// all, by SaveWeightClickListener.
					showKeepWeightDialog(cmdWeightC3, device);
				}
			} else {
				Toast.makeText(getApplicationContext(), "mdWeightC3.IsError", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 校验本次体重与历史体重的差距是否过大
	 */
	private boolean isWeightConsistent(CmdWeightC3 cmdWeightC3) {
		// Uses the first reference weight that is non-zero, since 0 means none was found. The last
		// weight of the week must differ by less than 5; otherwise the last weight ever must
		// differ by less than 10; otherwise the member's stored weight must differ by less than 5.
		// For example, a weekly last of 60 accepts 64.9 but not 65, and with no weekly weight an
		// all-time last of 60 accepts 69.
		boolean result = true;
		double currentWeight = cmdWeightC3.Weight;
		String memberId = userSession.getMemberId();
		Member member = dbManager.getMemberDao().getMember(memberId);
		double lastWeight = member.getWeight();
		WeightDao weightDao = dbManager.getWeightDao();
		Date today = new Date();
		String storeId = CalroviaApplication.dataStore.getStoreId();
		weightDao.queryByStore(storeId, today, true);
		weightDao.queryByMember(memberId, today, true);
		weightDao.queryByMember(memberId, today, false);
		double weightLastOfAll = weightDao.getLastWeight(memberId);
		double weightLastOfWeek = weightDao.getLastWeightOfWeek(memberId, today, true);
		weightDao.queryStore(storeId);
		double differAll = Math.abs((currentWeight - weightLastOfAll));
		double differWeek = Math.abs((currentWeight - weightLastOfWeek));
		double differMember = Math.abs((lastWeight - currentWeight));
		Logger.info("BleService", "weightLastOfWeek==" + weightLastOfWeek);
		Logger.info("BleService", "weightLastOfAll==" + weightLastOfAll);
		if (weightLastOfWeek != 0) {
			if (differWeek < 5) {
				result = true;
			} else {
				result = false;
			}
		} else if (weightLastOfAll != 0) {
			if (differAll < 10) {
				result = true;
			} else {
				result = false;
			}
		} else {
			if (differMember < 5) {
				result = true;
			} else {
				weightMismatch = true;
				result = false;
			}
		}
		return result;
	}

	/**
	 * Adds the reading to weightList so the weight broadcast can count it. It then derives body
	 * metrics from the weight, the 50 Hz resistance and the member's height in metres, age, sex
	 * and waist, clamps them, and stores the record in WeightDao and RecordStore.
	 */
	private void saveWeightRecord(final CmdWeightC3 cmdWeightC3, final Device device) {
		Log.i("BleService", "cmdWeightC3=" + cmdWeightC3.Weight);
		final String deviceId = userSession.getWeightDeviceId();
		weightList.add(cmdWeightC3);
		BodyMetricsCalculator calculator = new BodyMetricsCalculator();
		double weight = cmdWeightC3.Weight;
		double resistance = cmdWeightC3.Hz50;
		String memberId = userSession.getMemberId();
		Member member = dbManager.getMemberDao().getMember(memberId);
		double height = (double) member.getHeight() / 100;
		int age = member.getAge();
		int sex = member.getSex();
		double waist = member.getWaist();
		// Only sex 2 counts as female; 1, 0 and any other value are treated as male.
		boolean isMale = true;
		if (sex == 1) {
			isMale = true;
		} else if (sex == 2) {
			isMale = false;
		}
		double bmi = calculator.calculateBmi(weight, height);
		double boneRate = calculator.calculateBoneRate(weight, height);
		
		// weightDevice supplies both the model number used by the fat, muscle, water and bone
		// formulas and the serial number stored in the record.
		Device weightDevice =null;
		if(device!=null){
			weightDevice=device;
		}else{
			weightDevice=dbManager.getDeviceDao().findDevice(deviceId);
		}
		String modelNum = weightDevice.getModelNum();
		double fat = calculator.calculateFat(isMale, weight, height, waist, age, resistance,modelNum);
		double muscle = calculator.calculateMuscle(isMale, weight, fat,modelNum);
		double bodyWater = calculator.calculateBodyWater(isMale, height, weight, resistance,modelNum);
		double bone = calculator.calculateBone(isMale, muscle,modelNum);
	
		// Clamps body water to 25..90. Only positive values are raised to 25, so 20 becomes 25
		// while 0 stays 0. Bone is clamped to 0.5..10 the same way.
		if (bodyWater > 90) {
			bodyWater = 90;
		} else if (bodyWater < 25 && bodyWater > 0) {
			bodyWater = 25;
		}

		if (bone > 10) {
			bone = 10;
		} else if (bone < 0.5 && bone > 0) {
			bone = 0.5;
		}

		// 肌肉率
		double muscleRate = muscle / weight * 100;

		// When the rate is capped, the muscle mass is recomputed to match it. For example, 50 kg
		// of muscle in a 50 kg reading gives 100%, which is capped to 90%, and the muscle becomes
		// 45 kg.
		if (muscleRate > 90) {
			muscleRate = 90;
			muscle = muscleRate / 100 * weight;
		} else if (muscleRate < 25 && muscleRate > 0) {
			muscleRate = 25;
			muscle = muscleRate / 100 * weight;
		}

		// Fat is clamped to 5..80, and only positive values are raised to 5.
		if (fat > 80) {
			fat = 80;
		} else if (fat < 5 && fat > 0) {
			fat = 5;
		}

		WeightRecord record = new WeightRecord();
		record.setId(AccountUtil.generateId());
		record.setAccountId(accountId);
		record.setMemberId(memberId);
		record.setDeviceId(deviceId);
		String deviceSn = weightDevice.getSn();
		record.setDeviceSn(deviceSn);
		Date createdDate = cmdWeightC3.MeasurementDate;
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The measurement date comes from the scale frame, not from the time of receipt.
		String createdDateString = mSimpleDateFormat.format(createdDate);
		record.setMeasurementDate(createdDateString);
		record.setWeight(cmdWeightC3.Weight);
		record.setPbf(fat);
		// The resistance is truncated to an int; a value of 512.8, for example, is stored as 512.
		record.setResistance((int) cmdWeightC3.Hz50);
		record.setBmi(bmi);
		record.setBodyWater(bodyWater);
		record.setBone(bone);
		record.setMuscle(muscle);
		WeightDao weightDao = dbManager.getWeightDao();
		weightDao.save(record, false);
		RecordStore recordStore = RecordStore.getInstance(this);
		recordStore.addWeightRecord(record);
	}

	private void showKeepWeightDialog(CmdWeightC3 cmdWeightC3, Device device) {
		// The dialog is built from the service rather than an activity, so its window is given a
		// system alert type before it is shown.
		AlertDialog.Builder builder = new AlertDialog.Builder(getApplicationContext());
		View layout = LayoutInflater.from(this).inflate(R.layout.dialog_service_onetitle_twobt, null);
		Button cancelBn = (Button) layout.findViewById(R.id.dialog_normal_cancel);
		Button yesBn = (Button) layout.findViewById(R.id.dialog_normal_yes);
		TextView title = (TextView) layout.findViewById(R.id.dialog_normal_title);
		Calendar now = Calendar.getInstance();
		final int month = now.get(Calendar.MONTH) + 1;
		final int day = now.get(Calendar.DAY_OF_MONTH);
		// Uses the 12-hour clock, with hour 0 shown as 12 and minutes zero-padded, so 9:05 and
		// 21:05 read the same; no AM or PM is added.
		final int hour = now.get(Calendar.HOUR);
		final int trueHour = hour == 0 ? 12 : hour;
		String minutes = String.valueOf(now.get(Calendar.MINUTE));
		if (Integer.parseInt(minutes) < 10) {
			minutes = "0" + minutes;
		}
		// The title tells the user that the reading differs much from their last weighing, or from
		// their current weight when weightMismatch is set, and asks whether to keep it.
		if (!weightMismatch) {
			title.setText("亲，" + "今天" + trueHour + ":" + minutes + "体重" + cmdWeightC3.Weight + "kg"
					+ "与您上一次称重相差较大，是否仍保存这笔数据?");
		} else {
			title.setText("亲，" + "今天" + trueHour + ":" + minutes + "体重" + cmdWeightC3.Weight + "kg"
					+ "与您当前体重相差较大，是否仍保存这笔数据?");
		}
		builder.setView(layout);
		Window window = null;
		AlertDialog upgradeDialog = builder.create();
		window = upgradeDialog.getWindow();
		window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		// Touching outside does not close the dialog, so the user is expected to answer with one
		// of the two buttons.
		upgradeDialog.setCanceledOnTouchOutside(false);
		upgradeDialog.show();
		yesBn.setOnClickListener(new SaveWeightClickListener(this, cmdWeightC3, device, upgradeDialog));
		cancelBn.setOnClickListener(new CancelWeightClickListener(this, upgradeDialog));
	}

	/**
	 * Parses a CE frame as a single record with no chunking. It is queued in cePedometerList under
	 * the same day window as the other parsers.
	 */
	final void parseCEData(String resultE, String macAddress) {
		Logger.debug("ProtobufData", "resultE==" + resultE);
		CmdPedometerCE cmdPedometerCE = new CmdPedometerCE(resultE);
		Logger.verbose("ProtobufData", "cmdPedometerCE==" + cmdPedometerCE.toString());
		Date measureDate = cmdPedometerCE.MeasurementDate;
		int days = DateUtil.daysBetween(new Date(), measureDate);
		Logger.debug("BleService", "days=" + days);
		if ((days > -1000 && days < 0) || days == 0) {
			if (DateUtil.isBefore(lastMeasureDate, measureDate)) {
				lastMeasureDate = measureDate;
			}
			cePedometerList.add(cmdPedometerCE);
		}
	}

	/**
	 * 解析P82计步数据，保存计步数据
	 */
	final void parseP82Data(String result, String macAddress) {
		Logger.debug("BleService", "receive82=");
		String memberId = userSession.getMemberId();
		String deviceId = userSession.getPedometerDeviceId();
		// The whole result is cut into chunks of Length82, with no leading characters dropped.
		// Each valid chunk becomes a PedometerRecord with a new id that is marked not uploaded.
		// The day window is applied later in addPedometerRecord.
		int length = CommunicationPedometer.Length82;
		int index = result.length() / length;
		Logger.debug("BleService", "receive82=,index=" + index);
		for (int i = 0; i < index; i++) {
			String temp1 = result.substring(i * length, i * length + length);
			CmdParserP82 cmdParserP82 = new CmdParserP82(temp1);
			if (cmdParserP82.isError == false) {
				Logger.debug("BleService", "receive82=" + cmdParserP82.toString());
				PedometerRecord pedometerRecord = new PedometerRecord();
				pedometerRecord.setId(AccountUtil.generateId());
				pedometerRecord.setAccountId(accountId);
				pedometerRecord.setMemberId(memberId);
				pedometerRecord.setDeviceId(deviceId);
				// The device serial number is looked up again for every chunk.
				String deviceSn=getDeviceSn(deviceId);
				pedometerRecord.setDeviceSn(deviceSn);
				Date measureDate = cmdParserP82.measurementDate;
				String measureDateStr = DateUtil.format(DateUtil.PATTERN_DATE_TIME, measureDate);
				pedometerRecord.setMeasurementDate(measureDateStr);
				pedometerRecord.setStep(cmdParserP82.step);
				pedometerRecord.setCalories(cmdParserP82.calories);
				// The exercise time is truncated to an int.
				pedometerRecord.setExerciseTime((int) cmdParserP82.exerciseTime);
				pedometerRecord.setDistance(cmdParserP82.distance);
				pedometerRecord.setBatteryVoltage(cmdParserP82.batteryVoltage);
				pedometerRecord.setStatus(cmdParserP82.status);
				pedometerRecord.setRemark("");
				pedometerRecord.setDeleted(0);
				pedometerRecord.setIsUpload(0);
				addPedometerRecord(measureDate, pedometerRecord);
			}
		}
	}

	/**
	 * Follows the same steps as parseP82Data, but with Length8b chunks and the P8B parser.
	 */
	private void parseP8BData(String result, String macAddress) {
		String memberId = userSession.getMemberId();
		String deviceId = userSession.getPedometerDeviceId();
		int length = CommunicationPedometer.Length8b;
		int index = result.length() / length;
		for (int i = 0; i < index; i++) {
			String temp1 = result.substring(i * length, i * length + length);
			CmdParserP8B cmdParserP8B = new CmdParserP8B(temp1);
			if (cmdParserP8B.isError == false) {
				PedometerRecord pedometerRecord = new PedometerRecord();
				pedometerRecord.setId(AccountUtil.generateId());
				pedometerRecord.setAccountId(accountId);
				pedometerRecord.setMemberId(memberId);
				pedometerRecord.setDeviceId(deviceId);
				String deviceSn=getDeviceSn(deviceId);
				pedometerRecord.setDeviceSn(deviceSn);
				Date measureDate = cmdParserP8B.measurementDate;
				String measureDateStr = DateUtil.format(DateUtil.PATTERN_DATE_TIME, measureDate);
				pedometerRecord.setMeasurementDate(measureDateStr);
				pedometerRecord.setStep(cmdParserP8B.step);
				pedometerRecord.setCalories(cmdParserP8B.calories);
				pedometerRecord.setExerciseTime((int) cmdParserP8B.exerciseTime);
				pedometerRecord.setDistance(cmdParserP8B.distance);
				pedometerRecord.setBatteryVoltage(cmdParserP8B.batteryVoltage);
				pedometerRecord.setStatus(cmdParserP8B.status);
				pedometerRecord.setRemark("");
				pedometerRecord.setDeleted(0);
				pedometerRecord.setIsUpload(0);
				addPedometerRecord(measureDate, pedometerRecord);
			}
		}
	}

	/**
	 * Follows the same steps as parsePedometerC9Data, but with cALength chunks. CA records join C9
	 * records in pedometerDataList, so the pedometer count broadcast covers both.
	 */
	final void parseCAData(String result, String macAddress) {
		String temp = result.substring(2, result.length());
		int index = temp.length() / CommunicationPedometer.cALength;
		for (int i = 0; i < index; i++) {
			String temp0 = temp.substring(i * CommunicationPedometer.cALength, i * CommunicationPedometer.cALength
					+ CommunicationPedometer.cALength);
			Logger.info("BleService", "temp==" + temp0);
			CmdPedometerCA cmdPedometerCA = new CmdPedometerCA(temp0);
			if (cmdPedometerCA.IsError == false) {
				Date measureDate = cmdPedometerCA.MeasurementDate;
				int step = cmdPedometerCA.Step;
				int days = DateUtil.daysBetween(new Date(), measureDate);
				if ((days > -1000 && days < 0) || days == 0) {
					Logger.debug("ababababa", "cmdPedometerCA.STEP=" + cmdPedometerCA.Step);
					Logger.debug("ababababa", "measureDateHolder=" + lastMeasureDate + ",,time=" + measureDate);
					if (DateUtil.isBefore(lastMeasureDate, measureDate)) {
						lastMeasureDate = measureDate;
					}
					pedometerDataList.add(cmdPedometerCA);

				}
			}
		}
	}

	/**
	 * Builds one sleep record from a P52 frame. It is queued and announced only when the sleep
	 * data has a start time, and the end time is then formatted as well.
	 */
	final void parseP52SleepData(String resultE, String macAddress) {
		String deviceId = userSession.getPedometerDeviceId();
		Logger.debug("ProtobufData", "resultE==" + resultE);
		CmdParserP52 cmdParserP52 = new CmdParserP52(resultE);
		Logger.verbose("BleService", "cmdParserP52==" + cmdParserP52.toString());
		RecordSleepCE recordSleepCE = new RecordSleepCE();
		recordSleepCE.setId(AccountUtil.generateId());
		recordSleepCE.setMemberId(userSession.getMemberId());
		recordSleepCE.setDeviceId(deviceId);
		recordSleepCE.setCreated(DateUtil.format(DateUtil.PATTERN_DATE_TIME,cmdParserP52.measurementDate));
		if (cmdParserP52.getSleepData().getStartTime() != null) {
			recordSleepCE.setStartTime(DateUtil.format(DateUtil.PATTERN_DATE_TIME, cmdParserP52.getSleepData().getStartTime()));
			recordSleepCE.setEndTime(DateUtil.format(DateUtil.PATTERN_DATE_TIME, cmdParserP52.getSleepData().getEndTime()));
			recordSleepCE.setUploadNum(cmdParserP52.uploadCount);
			recordSleepCE.setLevelSet(cmdParserP52.value);
			addSleepRecord(cmdParserP52.measurementDate, recordSleepCE);
			Intent intent = new Intent();
			intent.setAction("Data_Analysis");
			// Receivers of this action get the parsed frame's text form under "raw_data".
			intent.putExtra("raw_data", cmdParserP52.toString());
			sendBroadcast(intent);
		}
	}

	/**
	 * Stores every queued heart-rate frame, splitting any frame that runs past the end of its day.
	 * For a frame starting at 23:40, start is 1420, num is 19 and HeartCount is 19/5+1 = 4
	 * five-minute slots left in the day. If UploadCount exceeds that, the comma-separated values
	 * are split after the HeartCount-th comma: "70,72,75,80," with HeartCount 2 gives "70,72," and
	 * "75,80,". The second part gets its time moved by DateUtil.adjustTime and the remaining
	 * count.
	 */
	final void cmd53Parse() {
		HeartRateStore heartRateStore = HeartRateStore.getInstance(this);
		for (CmdPedometer53 cmdPedometer53 : heartRateList) {
			Logger.debug("wrh", "heartRateNewStr--->" + cmdPedometer53.toString());
			// The hour and minute come from the first two colon-separated fields of the formatted
			// time.
			String[] heartRateTime = DateUtil.format(DateUtil.PATTERN_TIME, cmdPedometer53.MeasurementDate).split(":");
			int integralSplitPoint = 0;
			int start = Integer.parseInt(heartRateTime[0]) * 60 + Integer.parseInt(heartRateTime[1]);
			int num = 1439 - start;
			int HeartCount = num / 5 + 1;
			// 是否能一次性同步完
			if (HeartCount < cmdPedometer53.UploadCount) {
				for (int i = HeartCount; i > 0; i--) {
					// Each search starts one past the previous comma, so after the loop
					// integralSplitPoint holds the index of the HeartCount-th comma.
					int end = cmdPedometer53.value.indexOf(",", ++integralSplitPoint);
					integralSplitPoint = end;
				}
				CmdPedometer53 nuitOne = new CmdPedometer53();
				String maxSplitOne = cmdPedometer53.value.substring(0, integralSplitPoint + 1);
				nuitOne.value = maxSplitOne;
				nuitOne.UTCOffset = cmdPedometer53.UTCOffset;
				nuitOne.MeasurementDate = cmdPedometer53.MeasurementDate;
				nuitOne.UploadCount = HeartCount;

				CmdPedometer53 nuitTwo = new CmdPedometer53();
				String maxSplitTwo = cmdPedometer53.value.substring(integralSplitPoint + 1);
				nuitTwo.value = maxSplitTwo;
				nuitTwo.UTCOffset = cmdPedometer53.UTCOffset;
				nuitTwo.MeasurementDate = DateUtil.adjustTime(cmdPedometer53.MeasurementDate, 0, 4, 59);
				nuitTwo.UploadCount = cmdPedometer53.UploadCount - HeartCount;
				if (!TextUtils.isEmpty(maxSplitOne)) {
					heartRateStore.save(nuitOne);
				}
				if (!TextUtils.isEmpty(maxSplitTwo)) {
					heartRateStore.save(nuitTwo);
				}
			} else {
				if (!TextUtils.isEmpty(cmdPedometer53.value)) {
					heartRateStore.save(cmdPedometer53);
				}
			}
		}
		// The list is cleared before the stored heart-rate records are queued for upload, so the
		// same frames are not stored twice by a later sync.
		heartRateList.clear();
		saveHeartRateRecords();
		Intent intent = new Intent();
		intent.setAction("receive_heart_rate_over");
		sendBroadcast(intent);
	}

	/**
	 * 测量睡眠数据,做解析
	 */
	final void parseP83Data(String resultE, String macAddress) {
		Logger.debug("ProtobufData", "resultE==" + resultE);
		CmdParserP83 cmdParserP83 = new CmdParserP83(resultE);
		Logger.verbose("ProtobufData", "cmdParserP83==" + cmdParserP83.toString());
		Date measureDate = cmdParserP83.measurementDate;
		int days = DateUtil.daysBetween(new Date(), measureDate);
		Logger.debug("BleService", "days=" + days);
		if ((days > -1000 && days < 0) || days == 0) {
			if (DateUtil.isBefore(lastMeasureDate, measureDate)) {
				lastMeasureDate = measureDate;
			}
			parser83List.add(cmdParserP83);
		}
	}

	/**
	 * This is the single gate for queued step records. Records outside the day window are dropped
	 * without notice, and accepted ones wait in pedometerRecordList until BleServiceHandler saves
	 * them.
	 */
	private void addPedometerRecord(Date measureDate, PedometerRecord pedometerRecord) {
		int step = pedometerRecord.getStep();
		int days = DateUtil.daysBetween(new Date(), measureDate);
		Logger.debug("BleService", "days=" + days);
		if ((days > -1000 && days < 0) || days == 0) {
			if (DateUtil.isBefore(lastMeasureDate, measureDate)) {
				lastMeasureDate = measureDate;
			}
			pedometerRecordList.add(pedometerRecord);
			Logger.debug("BleService", "addToPedometerList=" + pedometerRecordList.toString());
		}
	}

	/**
	 * Applies the same window and date tracking as addPedometerRecord, but for sleep records.
	 */
	private void addSleepRecord(Date measureDate, RecordSleepCE sleepRecord) {
		int days = DateUtil.daysBetween(new Date(), measureDate);
		Logger.debug("BleService", "days=" + days);
		if ((days > -1000 && days < 0) || days == 0) {
			if (DateUtil.isBefore(lastMeasureDate, measureDate)) {
				lastMeasureDate = measureDate;
			}
			sleepRecordList.add(sleepRecord);
		}
	}

	/**
	 * Turns SDK step records into PedometerRecords, with the intensity level stored as the status,
	 * and queues them through addPedometerRecord. Nothing reaches the database here, and a null or
	 * empty list does nothing.
	 */
	private void savePedometerData(List<PedometerData> dataList) {
		if (dataList != null && dataList.size() > 0) {
			String deviceId = userSession.getPedometerDeviceId();
			for (PedometerData data : dataList) {
				PedometerRecord record = new PedometerRecord();
				record.setId(AccountUtil.generateId());
				record.setAccountId(accountId);
				String memberId = userSession.getMemberId();
				record.setMemberId(memberId);
				record.setDeviceId(deviceId);
				String deviceSn=getDeviceSn(deviceId);
				record.setDeviceSn(deviceSn);
				Date measureDate = data.getUtcDate();
				String measureDateStr = DateUtil.format(DateUtil.PATTERN_DATE_TIME, measureDate);
				record.setMeasurementDate(measureDateStr);
				record.setStep(data.getStep());
				record.setCalories(data.getCalories());
				record.setExerciseTime(data.getExerciseTime());
				record.setDistance(data.getDistance());
				record.setBatteryVoltage(data.getBatteryVoltage());
				record.setStatus(data.getIntensityLevel());
				record.setRemark("");
				record.setDeleted(0);
				record.setIsUpload(0);
				addPedometerRecord(measureDate, record);
			}
		}
	}

	/**
	 * Has the same body as savePedometerData; the callback's history flag picks between the two.
	 */
	private void saveHistoryPedometerData(List<PedometerData> dataList) {
		if (dataList != null && dataList.size() > 0) {
			String deviceId = userSession.getPedometerDeviceId();
			for (PedometerData data : dataList) {
				PedometerRecord record = new PedometerRecord();
				record.setId(AccountUtil.generateId());
				record.setAccountId(accountId);
				String memberId = userSession.getMemberId();
				record.setMemberId(memberId);
				record.setDeviceId(deviceId);
				String deviceSn=getDeviceSn(deviceId);
				record.setDeviceSn(deviceSn);
				Date measureDate = data.getUtcDate();
				String measureDateStr = DateUtil.format(DateUtil.PATTERN_DATE_TIME, measureDate);
				record.setMeasurementDate(measureDateStr);
				record.setStep(data.getStep());
				record.setCalories(data.getCalories());
				record.setExerciseTime(data.getExerciseTime());
				record.setDistance(data.getDistance());
				record.setBatteryVoltage(data.getBatteryVoltage());
				record.setStatus(data.getIntensityLevel());
				record.setRemark("");
				record.setDeleted(0);
				record.setIsUpload(0);
				addPedometerRecord(measureDate, record);
			}
		}
	}

	/**
	 * Finds this app's process by its package name. It returns true only when that process's
	 * importance equals IMPORTANCE_BACKGROUND, and false for any other importance or when the
	 * process is not listed.
	 */
	public static boolean isAppInBackground(Context context) {
		boolean flag = false;
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(context.getPackageName())) {
				if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
					Log.i("后台", appProcess.processName);
					flag = true;
				} else {
					Log.i("前台", appProcess.processName);
					flag = false;
				}
				return flag;
			}
		}
		return flag;
	}

	/**
	 * 解析53心率数据
	 */
	final void parse53Data(String resultE, String macAddress) {
		String resultH = "";// 拼接用
		String str = "";
		Logger.debug("ProtobufData", "receive53  resultE==" + resultE);
		// Splits a string that holds several 53 frames back to back. Each pass reads the frame's
		// length field, parses one frame and continues with what is left.
		while (resultE.length() > 0) {
			// 53头里面要是带值就肯定大于19
			if (resultE.length() > 19) {
				resultH = resultE;
				Logger.debug("BleService", "resultHoler=" + resultH);
				String resultHeader = "";
				// Characters 16 to 19 are a four-digit hex length field. The frame spans that
				// value plus 14 bytes, or twice that many hex characters; for example, "000A"
				// gives 24 bytes, or 48 characters. Non-hex characters here make parseInt throw.
				resultHeader = resultH.substring(16, 20);
				Logger.debug("BleService", "str=" + resultHeader);
				int resultHpder = Integer.parseInt(resultHeader, 16) + 10 + 4;
				// If fewer characters remain than the length field declares, the rest of the
				// string is discarded.
				if (resultH.length() >= (resultHpder) * 2) {
					resultH = resultH.substring(0, (resultHpder) * 2);
				} else {
					Logger.debug("ProtobufData", "resultE==校验出错");
					resultE = "";
					continue;
				}
				CmdPedometer53 cmdPedometer53 = new CmdPedometer53(resultH);
				Date measureDate = cmdPedometer53.MeasurementDate;
				int days = DateUtil.daysBetween(new Date(), measureDate);
				if ((days > -1000 && days < 0) || days == 0) {
					Logger.debug("BleService", "cmdPedometer53=" + cmdPedometer53);
					heartRateList.add(cmdPedometer53);
				}
				if (resultE.length() > resultHpder * 2) {
					resultE = resultE.substring(resultHpder * 2, resultE.length());
				} else {
					resultE = str;
				}
				// A remainder made only of '0' characters, such as "0000", is treated as padding
				// and ends the loop.
				if (resultE.replace("0", "").equals("")) {
					resultE = "";
				}
			} else {
				// 剩余数据不足一个53头，无法继续解析
				resultE = "";
			}
		}
	}

	/**
	 * Queues all step records fetched with flag 0 and the day records fetched with flag 1 in
	 * RecordStore. It then updates today's rows and raises the member's best step count when the
	 * database holds a higher maximum, saving that best to StepHistoryStore as well.
	 */
	public void updateStepHistory() {
		String memberId = userSession.getMemberId();
		RecordStore recordStore = RecordStore.getInstance(getApplicationContext());
		List<PedometerRecord> stepList = dbManager.getPedometerDao().getRecords(memberId, 0);
		if (stepList != null && stepList.size() != 0) {
			recordStore.addPedometerRecords(stepList);
		}
		List dayList = dbManager.getPedometerDao().getRecords(memberId, 1);
		Logger.debug("BleService", "dayList==" + dayList.toString());
		if (dayList != null && dayList.size() != 0) {
			recordStore.addDayRecords(dayList);
		}
		Date today = new Date();
		dbManager.getPedometerDao().updateByDate(today);
		maxStepCount = dbManager.getPedometerDao().getMaxStep(memberId);
		Member member = dbManager.getMemberDao().getMember(memberId);
		if (member != null && member.getMax_step_history() < maxStepCount) {
			member.setMax_step_history(maxStepCount);
			dbManager.getMemberDao().updateMember(member);
			StepHistoryStore stepHistoryStore = StepHistoryStore.getInstance(getApplicationContext());
			stepHistoryStore.saveMaxStep(memberId, maxStepCount);
		}
	}

	/**
	 * Runs SleepDataSaver for the current member and pedometer, then tells the screens that sleep
	 * handling is finished.
	 */
	final void analyzeSleepData() {
		String deviceId = userSession.getPedometerDeviceId();
		String memberId = userSession.getMemberId();
		SleepDataSaver extractor = new SleepDataSaver(getApplicationContext());
		extractor.save(memberId, deviceId);
		Intent intent = new Intent();
		intent.setAction("receive_sleep_over");
		sendBroadcast(intent);
	}

	/**
	 * Queues the member's raw sleep rows and sleep analysis rows in RecordStore; empty lists are
	 * skipped.
	 */
	private void syncSleepRecords(String value) {
		String memberId = userSession.getMemberId();
		List sleepRawList = dbManager.getSleepRawDao().getSleepRawList(memberId);
		if (sleepRawList != null && sleepRawList.size() != 0) {
			Logger.debug("BleService", "sleepAnalysis-----sleepRawList=" + sleepRawList.toString());
			RecordStore.getInstance(this).addSleepRawRecords(sleepRawList);
		}
		List sleepAnalysisList = dbManager.getSleepAnalysisDao().getSleepAnalysisList(memberId);
		if (sleepAnalysisList != null && sleepAnalysisList.size() != 0) {
			Logger.debug("BleService", "sleepAnalysis-----sleepAnalysisList=" + sleepAnalysisList.toString());
			RecordStore.getInstance(this).addSleepAnalysisRecords(sleepAnalysisList);
		}
	}

	/**
	 * Queues every heart-rate record the database holds for the member; nothing is queued when the
	 * list is empty.
	 */
	private void saveHeartRateRecords() {
		RecordStore recordStore = RecordStore.getInstance(getApplicationContext());
		String memberId = userSession.getMemberId();
		List<HeartRateRecord> heartRateRecordList = dbManager.getHeartRateDao().getHeartRateRecords(memberId);
		if (heartRateRecordList.size() != 0) {
			recordStore.addHeartRateRecords(heartRateRecordList);
		}
	}

	/**
	 * Writes the member only when the weight actually changes.
	 */
	private void updateMemberWeight(double weight) {
		String memberId = userSession.getMemberId();
		Member member = dbManager.getMemberDao().getMember(memberId);
		if (member != null && member.getWeight() != weight) {
			member.setWeight(weight);
			dbManager.getMemberDao().updateMember(member);
		}
	}

	/**
	 * Starts a countdown only when no timer is running, so the first frame of a sync starts 15
	 * seconds and later frames do not extend it. BleServiceHandler sets uploadTimer back to null,
	 * which lets the next sync start a new countdown.
	 */
	final void startUploadTimer() {
		if (uploadTimer == null) {
			Logger.info("BleService", "uploadTimer==null");
			if (uploadTask != null) {
				uploadTask.cancel();
				uploadTask = null;
			}
			uploadTimer = new Timer();
			uploadTask = new UploadTimerTask(this);
			uploadTimer.schedule(uploadTask, 15000);
		}
	}

	/**
	 * Writes the day record for the date of the latest accepted measurement, using the member's
	 * step goal, so the member must exist. The date is then reset to now, and the count of C9 and
	 * CA records is broadcast. BleServiceHandler clears pedometerDataList only after this call, so
	 * the count is still intact here.
	 */
	public void savePedometerSummary() {
		String memberId = userSession.getMemberId();
		if (lastMeasureDate == null) {
			lastMeasureDate = new Date();
		}
		if (dbManager == null) {
			dbManager = DataManager.getInstance(getApplication());
		}
		String date = DateUtil.format(DateUtil.PATTERN_DATE_TIME, lastMeasureDate);
		Member member = dbManager.getMemberDao().getMember(memberId);
		int pedometerGoal = member.getPedometerGoal();
		dbManager.getPedometerDao().saveDayRecord(memberId, date, 0, pedometerGoal);
		lastMeasureDate = new Date();
		Intent intent = new Intent();
		intent.setAction("receive_pedometer_over");
		int pedometerNumber = pedometerDataList.size();
		intent.putExtra("pedometer_number", pedometerNumber);
		sendBroadcast(intent);
	}

	/**
	 * What the SDK hands on: the connection state, each protocol frame to its parser, step records;
	 * each received frame (re)starts the upload timer, whose end saves and uploads the sync.
	 */
	private class BleDataCallback implements n {

		/**
		 * The argument is not kept; the methods use the enclosing service directly.
		 */
		BleDataCallback(BleService service) {
		}

		@Override
		public void a(DeviceConnectState state, String mac) {
			broadcastConnectionState(state, mac);
		}

		@Override
		public void a(String mac, String command, String hex) {
			if ("C7".equalsIgnoreCase(command)) {
				parseDeviceInfo(hex);
			} else if ("C9".equalsIgnoreCase(command)) {
				parsePedometerC9Data(hex, mac);
			} else if ("CA".equalsIgnoreCase(command)) {
				parseCAData(hex, mac);
			} else if ("CE".equalsIgnoreCase(command)) {
				parseCEData(hex, mac);
			} else if ("82".equals(command)) {
				parseP82Data(hex, mac);
			} else if ("8B".equalsIgnoreCase(command)) {
				parseP8BData(hex, mac);
			} else if ("83".equals(command)) {
				parseP83Data(hex, mac);
			} else if ("52".equals(command)) {
				parseP52SleepData(hex, mac);
			} else if ("53".equals(command)) {
				parse53Data(hex, mac);
			} else if ("C3".equalsIgnoreCase(command)) {
				receiveWeightC3Data(hex, mac);
				return;
			}
			startUploadTimer();
		}

		@Override
		public void a(String mac, List<PedometerData> records, boolean history) {
			if (history) {
				saveHistoryPedometerData(records);
			} else {
				savePedometerData(records);
			}
			startUploadTimer();
		}

		@Override
		public void b(String mac) {
			handler.sendEmptyMessage(uploadMessageCode);
		}
	}

	/** Bluetooth switched on or the SDK asked to start again: the devices are registered anew. */
	private static class BleStateReceiver extends BroadcastReceiver {

		private final BleService service;

		BleStateReceiver(BleService service) {
			this.service = service;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("android.bluetooth.adapter.action.STATE_CHANGED".equals(action)) {
				// bluetoothOn becomes true only when the state extra equals 12; any other value,
				// or a missing extra (read as 0), sets it false.
				CalroviaApplication.bluetoothOn = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", 0) == 12;
				if (CalroviaApplication.bluetoothOn) {
					service.initDevices();
				}
			} else if ("com.calrovia.ble.manager.action.START_SERVICE".equals(action)) {
				service.initDevices();
			}
		}
	}

	/**
	 * The end of a sync (upload message): the records are saved, summed into the day, uploaded,
	 * and the screens told; a weighing (weight message): the screens are told.
	 */
	private static class BleServiceHandler extends Handler {

		private final BleService service;

		BleServiceHandler(BleService service) {
			super(android.os.Looper.getMainLooper());
			this.service = service;
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == service.uploadMessageCode) {
				// The timer is cancelled and cleared first, so the next frame starts a new
				// countdown instead of finding a stale timer.
				if (service.uploadTimer != null) {
					service.uploadTimer.cancel();
					service.uploadTimer = null;
				}
				// Step and sleep records are saved before the summary and the uploads below, which
				// read them back from the database.
				for (PedometerRecord record : pedometerRecordList) {
					service.dbManager.getPedometerDao().saveRecord(record);
				}
				pedometerRecordList.clear();
				for (RecordSleepCE record : sleepRecordList) {
					service.dbManager.getSleepRawDao().save(record.getId(), record.getMemberId(), record, false);
				}
				sleepRecordList.clear();
				// Must run before pedometerDataList is cleared, because the summary broadcast
				// reports its size.
				service.savePedometerSummary();
				pedometerDataList.clear();
				service.cmd53Parse();
				service.analyzeSleepData();
				service.updateStepHistory();
				service.syncSleepRecords(null);
			} else if (msg.what == service.weightMessageCode) {
				Intent intent = new Intent();
				intent.setAction("receive_weight_data");
				// The count is read before the list is cleared.
				intent.putExtra("weight_number", weightList.size());
				weightList.clear();
				service.sendBroadcast(intent);
			}
		}
	}

	/** Fifteen seconds after the first frame of a sync: the sync counts as done. */
	private static class UploadTimerTask extends TimerTask {

		private final BleService service;

		UploadTimerTask(BleService service) {
			this.service = service;
		}

		/**
		 * Runs on the Timer's own thread and only posts the upload message, so all database work
		 * moves to the main thread.
		 */
		@Override
		public void run() {
			service.handler.sendEmptyMessage(service.uploadMessageCode);
		}
	}

	/** Keep the weighing that differs much from the last: it is saved as any other. */
	private class SaveWeightClickListener implements View.OnClickListener {

		private final CmdWeightC3 weight;
		private final Device device;
		private final AlertDialog dialog;

		/**
		 * The service argument is not kept; the outer instance does the saving.
		 */
		SaveWeightClickListener(BleService service, CmdWeightC3 weight, Device device, AlertDialog dialog) {
			this.weight = weight;
			this.device = device;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
			// The flag is reset before saving, so the next inconsistent reading gets its own
			// wording from isWeightConsistent.
			weightMismatch = false;
			saveWeightRecord(weight, device);
			updateMemberWeight(weight.Weight);
			handler.removeMessages(weightMessageCode);
			handler.sendEmptyMessageDelayed(weightMessageCode, weightMessageDelay);
		}
	}

	/** Drop the weighing that differs much from the last. */
	private class CancelWeightClickListener implements View.OnClickListener {

		private final AlertDialog dialog;

		CancelWeightClickListener(BleService service, AlertDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			// The reading is dropped: nothing is saved and no weight broadcast is scheduled.
			dialog.dismiss();
			weightMismatch = false;
		}
	}
}
