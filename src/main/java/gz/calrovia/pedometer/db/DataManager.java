/*
 * Opens one SQLite file for every kind of record in the older pedometer app and hands out the
 * objects that read and write each kind. All kinds share a single table, records, where rows are
 * told apart by a kind string and keyed by (kind, id). Each DAO is built once in the constructor
 * with this manager, and the getters return those shared instances, several under more than one
 * name. Only getInstance creates the manager, so a process uses one helper and one database.
 */
package gz.calrovia.pedometer.db;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import gz.calrovia.pedometer.model.Device;
import gz.calrovia.pedometer.model.DeviceBinding;
import gz.calrovia.pedometer.model.HeartRateRecord;
import gz.calrovia.pedometer.model.PedometerRecord;
import gz.calrovia.pedometer.model.RecordSleepCE;
import gz.calrovia.pedometer.model.SleepAnalysis;
import gz.calrovia.pedometer.model.UserRunData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Local database of the older pedometer app ("pedometer.db"): one record table per kind. */
public class DataManager {

	/**
	 * Set once by getInstance and never cleared.
	 */
	private static DataManager instance;

	private final SQLiteOpenHelper helper;
	private final StepRecordDao stepRecordDao;
	private final SleepRawDao sleepRecordDao;
	private final SleepAnalysisDao sleepAnalysisDao;
	private final WeightDao weightRecordDao;
	private final HeartRateDao heartRateDao;
	private final RecordTable<UserRunData> runDataDao;
	private final DeviceDao deviceDao;
	private final AccountDao userDao;
	private final MemberDao memberDao;
	private final MessageDao messageDao;
	private final BindingDao bindingDao;
	private final AlarmDao alarmDao;
	private final LocationStore locationStore;
	private final ImageDataDao imageDataDao;

	private final Context context;

	private DataManager(Context context) {
		// Keeps the application context rather than the caller's, so this process-wide object does
		// not hold on to an activity; notifyWeightDataChanged broadcasts through it.
		this.context = context.getApplicationContext();
		// onCreate runs only when the file is first created. With version 1 and an empty
		// onUpgrade, a file that already exists keeps the table as it was first made.
		helper = new SQLiteOpenHelper(context.getApplicationContext(), "pedometer.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// Each row holds the object as JSON, its owner in user_id, an upload flag in
				// synced (0 by default) and a saved value. The key (kind, id) lets two kinds use
				// the same id.
				db.execSQL("CREATE TABLE records (kind TEXT NOT NULL, id TEXT NOT NULL, user_id TEXT,"
						+ " synced INTEGER NOT NULL DEFAULT 0, json TEXT, saved INTEGER,"
						+ " PRIMARY KEY (kind, id))");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		stepRecordDao = new StepRecordDao(this);
		sleepRecordDao = new SleepRawDao(this);
		sleepAnalysisDao = new SleepAnalysisDao(this);
		weightRecordDao = new WeightDao(this);
		heartRateDao = new HeartRateDao(this);
		// Runs have no DAO class of their own. This bare table of kind "run" is also what every
		// TrackManager from getTrackManager works on.
		runDataDao = new RecordTable<UserRunData>(this, "run", UserRunData.class);
		deviceDao = new DeviceDao(this);
		userDao = new AccountDao(this);
		memberDao = new MemberDao(this);
		messageDao = new MessageDao(this);
		bindingDao = new BindingDao(this);
		alarmDao = new AlarmDao(this);
		locationStore = new LocationStore(this);
		imageDataDao = new ImageDataDao(this);
	}

	/**
	 * synchronized, so two threads calling it first at the same moment cannot build two managers
	 * with two helpers.
	 */
	public static synchronized DataManager getInstance(Context context) {
		if (instance == null) {
			instance = new DataManager(context);
		}
		return instance;
	}

	SQLiteDatabase getDatabase() {
		// Opens the file on the first call, running onCreate for a new file; package-private, so
		// only classes of this package reach the database itself.
		return helper.getWritableDatabase();
	}

	public StepRecordDao getStepRecordDao() {
		return stepRecordDao;
	}

	public RecordTable<RecordSleepCE> getSleepRecordDao() {
		return sleepRecordDao;
	}

	public SleepAnalysisDao getSleepAnalysisDao() {
		return sleepAnalysisDao;
	}

	/** The band's hour and day step records (the older BleService's name). */
	public StepRecordDao getPedometerDao() {
		return stepRecordDao;
	}

	public SleepRawDao getSleepRawDao() {
		return sleepRecordDao;
	}

	/** The scale's weight records (the older BleService's name). */
	public WeightDao getWeightDao() {
		return weightRecordDao;
	}

	public PedometerRecordDao getRecordDao() {
		// Unlike the shared DAOs, this builds a new object on each call. The same holds for
		// getSleepManager, getWeightChartDao and getTrackManager, which wrap the shared tables.
		return new PedometerRecordDao(this);
	}

	public SleepManager getSleepManager() {
		return new SleepManager(sleepAnalysisDao);
	}

	public WeightRecordDao getWeightRecordDao() {
		return weightRecordDao;
	}

	public WeightChartDao getWeightChartDao() {
		return new WeightChartDao(weightRecordDao);
	}

	/** Tells the app's screens that weight records were added or removed ("weight_data_changed"). */
	public void notifyWeightDataChanged() {
		context.sendBroadcast(new Intent("weight_data_changed"));
	}

	public HeartRateDao getHeartRateDao() {
		return heartRateDao;
	}

	public RecordTable<UserRunData> getRunDataDao() {
		return runDataDao;
	}

	public DeviceDao getDeviceDao() {
		return deviceDao;
	}

	public DeviceDao getDeviceManager() {
		return deviceDao;
	}

	public MemberDao getMemberDao() {
		return memberDao;
	}

	public MessageDao getMessageDao() {
		return messageDao;
	}

	public MemberDao getMemberManager() {
		return memberDao;
	}

	public AccountDao getUserDao() {
		return userDao;
	}

	public AccountDao getAccountDao() {
		return userDao;
	}

	public AccountDao getAccountManager() {
		return userDao;
	}

	public AlarmDao getAlarmDao() {
		return alarmDao;
	}

	public BindingDao getBindingDao() {
		return bindingDao;
	}

	public BindingDao getDeviceBindingDao() {
		return bindingDao;
	}

	public ImageDataDao getImageDataDao() {
		return imageDataDao;
	}

	public gz.calrovia.pedometer.data.TrackManager getTrackManager() {
		return new gz.calrovia.pedometer.data.TrackManager(runDataDao);
	}

	public LocationStore getLocationStore() {
		return locationStore;
	}

	/** Live bindings of the account whose device is of one of the given device types ("04" pedometer ...). */
	public List<DeviceBinding> getDeviceBindings(String accountId, String... deviceTypes) {
		// With no types passed, the list is empty, nothing matches and the result is empty.
		List<String> types = Arrays.asList(deviceTypes);
		List<DeviceBinding> result = new ArrayList<DeviceBinding>();
		for (DeviceBinding binding : bindingDao.findByAccount(accountId)) {
			// A binding with no device id, or whose device is not stored on this phone, is
			// dropped, since its type cannot be checked.
			Device device = binding.getDeviceId() == null ? null : deviceDao.findDevice(binding.getDeviceId());
			// Example: for types "04", a binding with deleted 0 whose device has type "04" is
			// kept; one with deleted 1, or a device of type "05", is skipped.
			if (binding.getDeleted() == 0 && device != null && types.contains(device.getDeviceType())) {
				result.add(binding);
			}
		}
		return result;
	}

	public ImageDataDao getImageDao() {
		return imageDataDao;
	}
}
