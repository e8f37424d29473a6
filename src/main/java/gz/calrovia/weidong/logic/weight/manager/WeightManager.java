/*
 * Keeps weight, mood, target and conflict-weight records in step between the local database and
 * the server, and tells registered observers when local weight data changes. Public entry points
 * either post database work to a private HandlerThread or call sendRequest with a string key and
 * an Intent tag. Both response overrides funnel into processResponse, which picks a branch by that
 * key, updates the database and calls back through mLogicManagerHandler. In-flight id lists and
 * boolean flags stop the foreground and background upload paths from sending the same records
 * twice. A successful background weight upload starts an incremental download, and Bluetooth or
 * pushed readings for other users are stored as conflict records.
 */
package gz.calrovia.weidong.logic.weight.manager;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.config.CommonConfig;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.BaseResponse;
import com.calrovia.component.devicemanager.bean.datareceive.WeightData;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.database.entity.User;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.message.manager.MessageDelegate;
import gz.calrovia.weidong.logic.weight.database.module.ConflictWeightRecord;
import gz.calrovia.weidong.logic.weight.database.module.QQWeightRecords;
import gz.calrovia.weidong.logic.weight.database.module.WeightAllRecord;
import gz.calrovia.weidong.logic.weight.database.module.WeightMoodRecord;
import gz.calrovia.weidong.logic.weight.database.module.WeightRecord;
import com.calrovia.component.weightmanager.database.module.WeightTargetRecord;
import gz.calrovia.weidong.logic.weight.protocol.GetWeightTargetRequest;
import gz.calrovia.weidong.logic.weight.protocol.GetWeightTargetResponse;
import gz.calrovia.weidong.logic.weight.protocol.SetWeightMoodRequest;
import gz.calrovia.weidong.logic.weight.protocol.SetWeightTargetRequest;
import gz.calrovia.weidong.logic.weight.protocol.SubmitConflicWeightRequest;
import gz.calrovia.weidong.logic.weight.protocol.SubmitWeightRequest;
import gz.calrovia.weidong.logic.weight.protocol.SubmitWeightResponse;
import gz.calrovia.weidong.logic.weight.protocol.SyncWeightRequest;
import gz.calrovia.weidong.logic.weight.protocol.SyncWeightResponse;
import gz.calrovia.weidong.logic.weight.protocol.WeightConfirmRequest;
import gz.calrovia.weidong.logic.weight.protocol.WeightConfirmResponse;
import gz.calrovia.weidong.logic.weight.protocol.WeightGetRecordsByIdsRequest;
import gz.calrovia.weidong.logic.weight.protocol.WeightGetRecordsByIdsResponse;
import gz.calrovia.weidong.ui.comparator.WeightAllRecordComparator;
import gz.calrovia.weidong.utils.NetworkUtils;
import gz.calrovia.weidong.utils.SyncStateHelper;
import gz.calrovia.weidong.utils.WeightRecordUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 体重管理类
 */
@NBSInstrumented
public class WeightManager extends BaseAppLogicManager implements MessageDelegate {


	/**
	 * Intent extra key under which the background upload stores the ids it sent, so the response
	 * handler can reload exactly those rows.
	 */
	private final String WEIGHT_RECORD = "weight_record";//上传体重
	/**
	 * Set before the background weight upload is posted and cleared when it finds nothing to send
	 * or when its KEY_SubmitWeight_background response is handled, so only one batch is in flight.
	 */
	private boolean isRunCheck = false;//是否正在上传数据
	/**
	 * True while a mood upload started by uploadDbWeightRecord is awaiting its KET_weightMood
	 * response; that branch resets it whatever the outcome.
	 */
	private boolean isRun = false;//是否上传心情

	private boolean isLoadingCheck = false;

	/**
	 * Weight records sent singly by addWeight and not yet answered; the background upload drops
	 * these from its batch, and both submit-response branches remove or clear them.
	 */
	private final ArrayList<WeightRecord> putWeightRecords = new ArrayList<>();
	/**
	 * Mood records awaiting a KET_weightMood response; on success exactly these are marked synced,
	 * and the list is emptied after either outcome.
	 */
	private final ArrayList<WeightMoodRecord> putWeightMoodRecords = new ArrayList<>();
	/**
	 * Ids of conflict records sent singly by submitConflicWeightRecord; the background conflict
	 * upload skips them.
	 */
	private List<String> putConflicWeightRecords = new ArrayList<>();

	/**
	 * Observer group key shared by add/removeWeightObserver and both notify methods.
	 */
	private String KEY_OB_WEIGHT_CHANGE = "KEY_OB_weight_change";
	private final String KEY_SubmitWeight_background = "KEY_SubmitWeight_background";
	private final String KEY_SubmitWeight = "KEY_SubmitWeight";
	private final String KEY_SyncWeightResponse = "KEY_SyncWeightResponse";

	private final String KEY_SetWeightTargetResponse = "KEY_SetWeightTargetResponse";
	private final String KEY_GetWeightTargetResponse = "KEY_GetWeightTargetResponse";
	private final String KEY_SUBMIT_CONFLIC_WEIGHT = "KEY_SUBMIT_CONFLIC_WEIGHT";
	private final String KEY_SUBMIT_CONFLIC_WEIGHT_BACKGROUND = "KEY_SUBMIT_CONFLIC_WEIGHT_BACKGROUND";
	private final String KEY_GET_WEIGHT_BY_ID = "KEY_GET_WEIGHT_BY_ID";
	/**
	 * Log tag used by the private Log helper and by the android.util.Log calls.
	 */
	private final String TAG = WeightManager.class.getName();
	private final String KET_confirm_weight = "KET_confirm_weight"; //冲突数据确认归属哪个用户id;
	private final String KET_weightMood = "KET_weightMood";//提交体重心情

	/**
	 * Guards submitConflicWeightBackground the same way isRunCheck guards the weight upload;
	 * cleared in the KEY_SUBMIT_CONFLIC_WEIGHT_BACKGROUND branch after either outcome.
	 */
	private boolean isRunSubmitConflicWeight = false;
	/**
	 * Handler on a dedicated HandlerThread; Runnables posted here run one after another on that
	 * single thread, in posting order.
	 */
	private Handler workHandler;

	/**
	 * The thread is started before its Looper is read, because getLooper waits for a started
	 * thread.
	 */
	public WeightManager() {
		HandlerThread handlerThread = new HandlerThread(WeightManager.class.getName());
		handlerThread.start();
		workHandler = new Handler(handlerThread.getLooper());
		// Registers for "weight-maching" messages, the only type onReceiveMessage acts on.
		LogicServices.getInstance().getMessageManager().addDelegate("weight-maching", this);

	}


	/**
	 * The method shares its name with android.util.Log, but Java keeps method and type names
	 * apart, so Log.i elsewhere still resolves to the Android class.
	 */
	private void Log(String content) {

		com.calrovia.utils.LogUtils.log(TAG, content);
	}


	public Handler getWorkHandler() {
		return workHandler;
	}

	/**
	 * Uploads locally changed weight records and mood records in the background; both queries pass
	 * 100 as their limit, and a weight batch leaves isRunCheck set until its response arrives.
	 */
	public void uploadDbWeightRecord() {

		// Returns without touching isRunCheck when logged out or offline, so a later call can
		// still start an upload.
		if (!(LogicServices.isLoggedIn() && gz.calrovia.weidong.utils.NetworkUtils.isNetworkAvailable())) return;

		// A batch already in flight makes this call a no-op; the flag is read and set on the
		// caller's thread, before the Runnable is posted.
		if (isRunCheck) return;


		// Set before posting, so a second call made before the Runnable runs is also rejected.
		isRunCheck = true;

		getWorkHandler().post(new Runnable() {
			@Override
			public void run() {

				// A missing login id ends the pass and releases the guard, skipping the mood
				// upload as well.
				long userId = CalroviaApplication.getLoginUserId2();
				if (userId <= 0) {
					isRunCheck = false;
					return;
				}

				// Both lists are read before any filtering, so the mood upload below goes ahead
				// even when no weight row needs sending.
				List<WeightRecord> weightRecords = DataService.getInstance().getWeightdbManage()
						.getUnsyncedWeightRecords(userId, 100);
				List<WeightMoodRecord> weightMoodRecords = DataService.getInstance().getWeightdbManage().getUnsyncedMoodRecords(userId, 100);

				if (weightRecords != null && weightRecords.size() > 0) {

					// Removes records that addWeight already sent and that await a
					// KEY_SubmitWeight reply; whether a loaded row matches depends on
					// WeightRecord.equals.
					if (putWeightRecords != null) {
						for (int i = 0; i < putWeightRecords.size(); i++) {
							if (weightRecords.contains(putWeightRecords.get(i))) {
								weightRecords.remove(putWeightRecords.get(i));
							}
						}
					}
					// If every unsynced row was already in flight, nothing is sent and the guard
					// is released.
					if (weightRecords.size() > 0) {
						SubmitWeightRequest request = new SubmitWeightRequest(
								CalroviaApplication.getLoginUserId2(), null, weightRecords);
						Intent intent = new Intent();
						ArrayList<String> idList = new ArrayList<>();
						for (WeightRecord weightRecord : weightRecords) {

							idList.add(weightRecord.getId());
						}
						// The response carries no record objects, so the ids stored here are how
						// processResponse finds which rows this batch covered.
						intent.putStringArrayListExtra(WEIGHT_RECORD, idList);

						// No callback is passed; the KEY_SubmitWeight_background branch handles
						// the result and clears isRunCheck.
						sendRequest(request, null, KEY_SubmitWeight_background, intent);
					} else {
						isRunCheck = false;
					}

				} else {
					isRunCheck = false;
				}

				//是否上传心情
				if (!isRun) {
					// Mood upload runs only when no earlier mood request is outstanding; an empty
					// or null list leaves isRun false.
					if (weightMoodRecords != null) {
						if (weightMoodRecords.size() > 0) {
							SetWeightMoodRequest setWeightMoodRequest = new SetWeightMoodRequest(weightMoodRecords);
							Intent ins = new Intent();
							// The sent moods are remembered so the response can mark exactly these
							// rows synced.
							isRun = true;
							putWeightMoodRecords.addAll(weightMoodRecords);
							sendRequest(setWeightMoodRequest, null, KET_weightMood, ins);
						} else {
							isRun = false;
						}


					} else {
						isRun = false;
					}
				}

			}
		});
	}

	/**
	 * 添加体重变更监听者
	 */
	public void addWeightObserver(WeightChangeObserver observer) {

		// Observers in this group receive onWeightRecordsChanged from notifyObservers and
		// onConflictWeightChanged from notifyObserversConflic.
		addObserver(KEY_OB_WEIGHT_CHANGE, observer);
	}

	/**
	 * 移除体重变更监听者
	 */
	public void removeWeightObserver(WeightChangeObserver observer) {

		removeObserver(KEY_OB_WEIGHT_CHANGE, observer);
	}

	/**
	 * 增加一条体重记录
	 */
	public void addWeight(final WeightRecord weightRecord,
						  final WeightOperationCallback callback) {

		// All work runs on the work thread; the callback is reached only through
		// mLogicManagerHandler or the response handler.
		getWorkHandler().post(new Runnable() {
			@Override
			public void run() {

				// The record is saved as changed before any network check, so an offline record
				// stays local and uploadDbWeightRecord picks it up later.
				weightRecord.setIsUpdated(true);
				DataService.getInstance().getWeightdbManage()
						.saveWeightRecord(weightRecord);

				// Offline, the caller gets syncWeightFail with code 1 and its message from
				// ErrorCodes; the saved row is kept.
				if (!gz.calrovia.weidong.utils.NetworkUtils.isNetworkAvailable()) {
					if (callback != null) {

						// Posted so the callback runs on the logic manager's handler rather than
						// the work thread.
						mLogicManagerHandler.post(new Runnable() {
							@Override
							public void run() {
								callback.syncWeightFail(1,
										com.calrovia.base.error.ErrorCodes.MESSAGES.get(1));
							}
						});
					}

				} else {

					// Marks the record in flight so a background upload started meanwhile leaves
					// it out.
					putWeightRecords.add(weightRecord);


					SubmitWeightRequest weightRequest = new SubmitWeightRequest(
							CalroviaApplication.getLoginUserId2(), null, weightRecord);

					Intent intent = new Intent();
					// Only the id travels in the tag; the response branch reloads the row to see
					// whether it is now marked deleted.
					intent.putExtra("id", weightRecord.getId());
					sendRequest(weightRequest, callback, KEY_SubmitWeight, intent);

				}

			}
		});

	}

	/**
	 * Looks up weight records on the server by id; the KEY_GET_WEIGHT_BY_ID branch casts the
	 * callback and passes it the returned records or the error.
	 */
	public void getWeightRecordById(int weightId, List<String> idList, WeightRecordByIdCallback callback) {


		WeightGetRecordsByIdsRequest request = new WeightGetRecordsByIdsRequest(weightId, idList);

		sendRequest(request, callback, KEY_GET_WEIGHT_BY_ID);

	}

	/**
	 * Runs on the caller's thread: the conversion, the local save and the send all happen before
	 * this returns.
	 */
	public void submitConflicWeightRecord(WeightRecord weightRecord) {

		// The local copy is flagged as changed so submitConflicWeightBackground sends it again if
		// this request is not made or fails.
		ConflictWeightRecord cRecord = WeightRecordUtils.toConflictWeightRecord(weightRecord);
		cRecord.setIsUpdated(true);
		DataService.getInstance().getConflictWeightDbManage().saveConflictWeightRecord(cRecord);

		// With no connection only the local copy is kept.
		if (NetworkUtils.isNetworkConnected()) {

			// Recorded before sending so a background conflict pass skips this id; the
			// single-submit success branch removes it.
			putConflicWeightRecords.add(weightRecord.getId());

			SubmitConflicWeightRequest request = new SubmitConflicWeightRequest(weightRecord);

			Intent intent = new Intent();
			intent.putExtra("id", weightRecord.getId());

			sendRequest(request, null, KEY_SUBMIT_CONFLIC_WEIGHT, intent);
		}

	}


	/**
	 * Sends every stored conflict record except those already sent singly; needs a login and a
	 * connection, and runs one batch at a time.
	 */
	public void submitConflicWeightBackground() {
		if (!LogicServices.isLoggedIn()) return;

		// The guard is checked and set on the caller's thread; with a batch in flight or no
		// connection the call does nothing.
		if (!isRunSubmitConflicWeight && NetworkUtils.isNetworkConnected()) {

			isRunSubmitConflicWeight = true;

			getWorkHandler().post(new Runnable() {
				@Override
				public void run() {
					// Reads all stored conflict records with no user filter and no size limit.
					List<ConflictWeightRecord> conflictWeightRecords = DataService.getInstance()
							.getConflictWeightDbManage().getAllConflictWeightRecords();

					List<WeightRecord> weightRecords = new ArrayList<>();

					ArrayList<String> ids = new ArrayList<>();

					for (int i = 0; i < conflictWeightRecords.size(); i++) {
						WeightRecord weightRecord = gz.calrovia.weidong.utils.WeightRecordUtils
								.toWeightRecord(conflictWeightRecords.get(i));

						// Skips ids sent by submitConflicWeightRecord so one record is not in two
						// requests at once.
						if (!putConflicWeightRecords.contains(weightRecord.getId())) {

							weightRecords.add(weightRecord);
							ids.add(conflictWeightRecords.get(i).getId());
						}
					}

					if (weightRecords.size() > 0) {
						SubmitConflicWeightRequest cWeightRequest = new SubmitConflicWeightRequest(
								weightRecords);

						Intent intent = new Intent();
						// The ids go in the tag so the background response branch can delete each
						// local copy after a successful submit.
						intent.putStringArrayListExtra("id", ids);

						sendRequest(cWeightRequest, null, KEY_SUBMIT_CONFLIC_WEIGHT_BACKGROUND, intent);

					} else {
						// With nothing left to send the guard is released here, because no
						// response will arrive to release it.
						isRunSubmitConflicWeight = false;
					}

				}
			});

		}

	}

	/**
	 * 通知所有监听者
	 */
	public void notifyObservers(final List<WeightRecord> records) {
		// Observers are read and called when the Runnable runs on mLogicManagerHandler, so an
		// observer removed before then is not called.
		mLogicManagerHandler.post(new Runnable() {
			@Override
			public void run() {
				List<WeightChangeObserver> followAccountObservers = getObservers(KEY_OB_WEIGHT_CHANGE);
				if (followAccountObservers != null) {
					for (WeightChangeObserver observer : followAccountObservers) {
						observer.onWeightRecordsChanged(records);
					}
				}

			}
		});
	}

	/**
	 * 通知冲突数据发生变化
	 */
	public void notifyObserversConflic() {
		// Same dispatch as notifyObservers, but calls onConflictWeightChanged, which carries no
		// records.
		mLogicManagerHandler.post(new Runnable() {
			@Override
			public void run() {
				List<WeightChangeObserver> followAccountObservers = getObservers(KEY_OB_WEIGHT_CHANGE);
				if (followAccountObservers != null) {
					for (WeightChangeObserver observer : followAccountObservers) {
						observer.onConflictWeightChanged();
					}
				}

			}
		});

	}


	/**
	 * 接收蓝牙体重
	 */
	public void receiveBleWeight(WeightData bleWeightData) {

		// The scale reports seconds and Date needs milliseconds, so for example 90 becomes 90000.
		long time = 1000L * bleWeightData.getMeasurementTime();

		WeightRecord weightRecord = new WeightRecord();
		// A new id each time, so each reading is a new record; created is the receive time, while
		// the measurement date comes from the device time.
		weightRecord.setId(com.calrovia.utils.IdUtils.generateId());
		weightRecord.setCreated(com.calrovia.utils.DateUtils
				.formatDate(new Date()));
		weightRecord.setWeight(bleWeightData.getWeight());
		weightRecord.setBmi(bleWeightData.getBmi());
		weightRecord.setPbf(bleWeightData.getPbf());
		weightRecord.setBone(bleWeightData.getBone());
		weightRecord.setWater(bleWeightData.getWater());
		weightRecord.setMuscle(bleWeightData.getMuscle());
		weightRecord.setLevel((int) bleWeightData.getWeightLevel());
		weightRecord.setResistance50k(bleWeightData.getResistance50K());
		weightRecord.setResistance5k(bleWeightData.getResistance5K());
		Date date = new Date(time);
		weightRecord.setMeasurementDate(com.calrovia.utils.DateUtils.formatDate(date));
		weightRecord.setUserId(bleWeightData.getUserId());
		weightRecord.setDeviceId(bleWeightData.getDeviceId());
		weightRecord.setDeviceUserNo(bleWeightData.getUserNo());
		weightRecord.setUpdated(System.currentTimeMillis());
		weightRecord.setClientId(UserManager.getInstance().getClientId());
		weightRecord.setAppType(CommonConfig.getAppType());
		weightRecord.setIsUpdated(true);


		// Readings count as the user's own only when they carry a non-zero user id equal to the
		// logged-in id; all others, including id 0, go to the conflict path.
		if ((bleWeightData.getUserId() != 0)
				&& (bleWeightData.getUserId() == CalroviaApplication.getLoginUserId2())) {

			// A BMI of 1 or less is treated as missing and recalculated from the logged-in user's
			// profile.
			if (weightRecord.getBmi() <= 1) {

				weightRecord = gz.calrovia.weidong.utils.WeightRecordUtils
						.calculateBmi(weightRecord, UserManager.getInstance().getLoginUser());
			}

			// Profile-based filling happens only when the record itself reports missing body data.
			if (weightRecord.needFillData()) {

				weightRecord = gz.calrovia.weidong.utils.WeightRecordUtils.fillBodyData(weightRecord, UserManager
						.getInstance().getLoginUser());
			}
			// No callback is passed; the save and upload run later on the work thread.
			addWeight(weightRecord, null);

			List<WeightRecord> weightRecords = new ArrayList<>();
			weightRecords.add(weightRecord);
			notifyObservers(weightRecords);
		} else {
			Log("蓝牙秤体重分配的userId：" + bleWeightData.getUserId());
			// The reading is saved locally as a conflict record and, when connected, submitted
			// right away.
			submitConflicWeightRecord(weightRecord);
		}
	}


	/**
	 * Stores a conflict record id pushed by the server; with isAct the push also raises a system
	 * notification, and the id is taken even when empty.
	 */
	public void receivePushConflictWeight(JSONObject jsonObject, boolean isAct) {

		ConflictWeightRecord conflictWeightRecord = new ConflictWeightRecord();
		// The conflict belongs to the logged-in user; isUpdated false means it is not queued for
		// upload.
		conflictWeightRecord.setConflict_userId(CalroviaApplication.getLoginUserId2());
		conflictWeightRecord.setIsUpdated(false);
		if (isAct) {

			String title = com.calrovia.utils.JsonUtils.getString(jsonObject, "title");
			String content = com.calrovia.utils.JsonUtils.getString(jsonObject, "content");
			conflictWeightRecord.setId(com.calrovia.utils.JsonUtils.getString(jsonObject, "recordId"));

			// The notification is raised before the id is checked, so it appears even when nothing
			// is stored below.
			LogicServices.getInstance().getNotificationManager()
					.notificationSystem(1, title, content, "weight-maching");
		} else {

			// Without isAct an empty or missing recordId leaves the id unset, which the check
			// below then rejects.
			String recodId = com.calrovia.utils.JsonUtils.getString(jsonObject, "recordId");
			if (!TextUtils.isEmpty(recodId)) {
				conflictWeightRecord.setId(recodId);
			}

		}

		// The push is only stored when it carried a record id. An empty id is skipped in
		// both branches.
		if (!TextUtils.isEmpty(conflictWeightRecord.getId())) {

			DataService.getInstance().getConflictWeightDbManage().insertConflicWeightRecordByServer(conflictWeightRecord);

			notifyObserversConflic();
		} else {
			gz.calrovia.weidong.utils.DebugLogger.log("推送过的冲突数据，未给recordId");
		}



	}

	/**
	 * 设置目标体重
	 */
	public void setTargetWeight(long userId, double targetWeight,
								TargetWeightCallback callback) {

		// The request goes out as given; nothing is cached locally until the server reports
		// success.
		SetWeightTargetRequest setWeightTargetRequest = new SetWeightTargetRequest(
				userId, targetWeight);

		Intent intent = new Intent();
		// Both values go in the tag because the success branch caches them from here rather than
		// from the response.
		intent.putExtra("userId", userId);
		intent.putExtra("weight", targetWeight);
		sendRequest(setWeightTargetRequest, callback, KEY_SetWeightTargetResponse,
				intent);
	}

	/**
	 * 获取目标体重
	 */
	public void getTargetWeight(long userId, TargetWeightCallback callback) {

		// On success the response's user id and weight are cached and passed on with the origin
		// weight, goal and update time.
		GetWeightTargetRequest getWeightTargetRequest = new GetWeightTargetRequest(
				userId);

		sendRequest(getWeightTargetRequest, callback, KEY_GetWeightTargetResponse);
	}

	/**
	 * 同步最新的更新体重记录
	 */
	public void syncNewWeightRecord(WeightOperationCallback callBack) {
		// Incremental download from the last new-sync timestamp; with none stored, the latest
		// local record's measurement time is used, and with neither a full history sync runs.
		long updated = SyncStateHelper
				.getWeightNewSyncTs();
		// Zero means no incremental sync has succeeded yet.
		if (updated == 0) {
			WeightRecord weightRecord = DataService.getInstance().getWeightdbManage()
					.getLatestWeightRecord(CalroviaApplication.getLoginUserId2());
			if (weightRecord == null || weightRecord.getUpdated() == null ||
					weightRecord.getMeasurementDate() == null) {
				syncHistoryWeightRecord(callBack);
				return;
			} else {
				// The fallback start is the measurement time, not the updated time, though both
				// must be present.
				updated = weightRecord.getMeasurementDate_Date().getTime();
			}

		}
		// Still zero only when the stored timestamp or the measurement time itself is zero; that
		// case also falls back to history sync.
		if (updated == 0) {
			syncHistoryWeightRecord(callBack);
		} else {

			// The final true and the isNew extra mark this as a new-data sync, so the response
			// stores its ts as the new-sync timestamp.
			SyncWeightRequest request = new SyncWeightRequest(
					CalroviaApplication.getLoginUserId2(), UserManager.getInstance().getClientId(),
					updated, true);

			Intent intent = new Intent();
			intent.putExtra("isNew", true);
			sendRequest(request, callBack, KEY_SyncWeightResponse, intent);
		}
	}

	/**
	 * 同步历史的体重数据
	 */
	public void syncHistoryWeightRecord(WeightOperationCallback callBack) {
		// Backward download from the stored history timestamp; each successful response stores the
		// server's ts for the next page.
		long ts = SyncStateHelper
				.getWeightHistorySyncTs();
		// With no history timestamp yet the request starts from the current time.
		if (ts == 0) {
			ts = System.currentTimeMillis();
		}

		SyncWeightRequest request = new SyncWeightRequest(CalroviaApplication.getLoginUserId2(),
				UserManager.getInstance().getClientId(), ts, false);

		Intent intent = new Intent();
		intent.putExtra("isNew", false);
		sendRequest(request, callBack, KEY_SyncWeightResponse, intent);
	}

	@Override
	protected void processFailResponse(BaseResponse response,
									   LogicCallback callback, String key, Intent tag) {
		// After the base handling, failures go through the same key dispatch as successes; each
		// branch tells them apart by getmRet.
		super.processFailResponse(response, callback, key, tag);

		processResponse(response, callback, key, tag);
	}

	//同步体重到device管理
	private void syncWeightToDeviceManage() {

		// Pushes the newest local weight to the device manager so the scale side matches the
		// latest record.
		WeightRecord weightRecord = DataService
				.getInstance().getWeightdbManage().getLatestWeightRecord(CalroviaApplication.getLoginUserId2());
		// Null or non-positive weights are not pushed.
		if (weightRecord != null && weightRecord.getWeight() != null
				&& weightRecord.getWeight() > 0) {
			com.calrovia.component.devicemanager.manager.DeviceManager.getInstance().updateUserWeight(CalroviaApplication.getLoginUserId2(),
					weightRecord.getWeight());
		}

	}

	/**
	 * Handles every response this class requests, success or failure; the key picks the branch and
	 * the tag carries what the request could not keep in the response.
	 */
	@SuppressWarnings("unchecked")
	private void processResponse(BaseResponse response,
								 LogicCallback callback, String key, Intent tag) {

		Log("key:" + key);

		// A batch from uploadDbWeightRecord; every path through this branch ends by clearing
		// isRunCheck.
		if (key.equals(KEY_SubmitWeight_background)) {

			if (response.getmRet() == 200) {

				// Ids the server rejected; those rows keep their changed flag and are sent again
				// in a later batch.
				List<String> failList = ((SubmitWeightResponse) response)
						.getFailList();

				// Rows are reloaded by id so the delete-or-update choice uses their current state,
				// not the state when they were sent.
				ArrayList<String> idList = tag.getStringArrayListExtra(WEIGHT_RECORD);

				List<WeightRecord> updates = new ArrayList<>();
				List<WeightRecord> deletes = new ArrayList<>();

				for (String id : idList) {

					WeightRecord weightRecord = DataService.getInstance().getWeightdbManage()
							.getWeightRecordById(id);

					if (weightRecord != null) {

						if (putWeightRecords != null && putWeightRecords.size() > 0) {
							// Also removes the row from the single-submit in-flight list when
							// equals matches.
							putWeightRecords.remove(weightRecord);
						}

						// A row marked deleted is removed once the server has it; any other
						// accepted row is cleared of its changed flag. For example, ids a and b
						// sent, failList [b], a not deleted: only a is updated.
						if (!failList.contains(id)) {


							//需要删除的记录
							if (weightRecord.getDeleted() != null && weightRecord.getDeleted() != 0) {

								deletes.add(weightRecord);

							} else { //需要更新的记录

								weightRecord.setIsUpdated(false);

								updates.add(weightRecord);
							}
						}
					}

				}

				// Updates and deletes are written in one call each, after the loop.
				if (updates.size() > 0) {
					//更新已经上传的数据为不更新
					DataService.getInstance().getWeightdbManage()
							.updateWeightRecords(updates);
				}

				if (deletes.size() > 0) {

					//删除已标记为删除的数据
					DataService.getInstance().getWeightdbManage()
							.deleteWeightRecords(deletes);

				}

				// The local weight changed, so the device manager gets the newest value first.
				syncWeightToDeviceManage();

				// After a successful upload, pulls newer server data with no callback.
				syncNewWeightRecord(null);

				com.calrovia.utils.LogUtils.log(WeightManager.class.getName(),
						"后台静默同步体重成功：同步笔数" + idList.size());

			} else {

				// On failure the single-submit in-flight list is emptied as well, so those records
				// can join a later batch.
				if (putWeightRecords != null) {
					putWeightRecords.clear();
				}

				String errorMSG = response.getmError().getErrorMessage();
				// The raw response data, when present, replaces the error text in the log.
				if ((response instanceof SubmitWeightResponse)) {
					Object dada = ((SubmitWeightResponse) response).getmJSONData();
					errorMSG = !(dada instanceof JSONObject) ? dada.toString()
							: NBSJSONObjectInstrumentation.toString((JSONObject) dada);
				}
				com.calrovia.utils.LogUtils.log(WeightManager.class.getName(),
						"后台静默同步体重失败：服务器返回数据:" + errorMSG);
			}

			// Released after success or failure so the next uploadDbWeightRecord call can send.
			isRunCheck = false;

		} else if (key.equals(KEY_SubmitWeight)) {

			WeightOperationCallback operationCallback = null;

			if ((callback != null) && (callback instanceof WeightOperationCallback)) {

				operationCallback = (WeightOperationCallback) callback;
			}

			// Id of the single record that addWeight sent.
			String id = tag.getStringExtra("id");
			WeightRecord weightRecord = DataService.getInstance().getWeightdbManage()
					.getWeightRecordById(id);


			// The whole in-flight list is emptied, not just this id.
			if (putWeightRecords != null) {
				putWeightRecords.clear();
			}

			if (response.getmRet() == 200) {

				// The row is treated as stored on the server only if it still exists locally and
				// its id is not in the fail list.
				if (weightRecord != null && !((SubmitWeightResponse) response).getFailList().contains(id)) {
					if (weightRecord.getDeleted() != null && weightRecord.getDeleted() != 0) {
						DataService.getInstance().getWeightdbManage().deleteWeightRecords(Collections.singletonList(weightRecord));
					} else {
						weightRecord.setIsUpdated(false);
						DataService.getInstance().getWeightdbManage().saveWeightRecord(weightRecord);
					}
				}

				if (operationCallback != null) {

					operationCallback.onAddWeightSucceed(weightRecord);
				}

				// Runs on any 200 reply, even when the row was rejected or already gone.
				syncWeightToDeviceManage();


			} else {
				// The error code and message from the response go to the caller.
				if (operationCallback != null) {

					operationCallback.onAddWeightFail(response.getErrorCode(),
							response.getErrorMsg());
				}
			}

		} else if (KEY_SyncWeightResponse.equals(key)) {

			WeightOperationCallback operationCallback = null;

			if ((callback != null) && (callback instanceof WeightOperationCallback)) {

				operationCallback = (WeightOperationCallback) callback;
			}

			if (response.getmRet() == 200) {

				SyncWeightResponse syncResponse = (SyncWeightResponse) response;

				// Picks which timestamp this reply advances; a missing extra counts as a history
				// sync.
				boolean isNew = tag.getBooleanExtra("isNew", false);
				if (isNew) {
					SyncStateHelper.setWeightNewSyncTs(syncResponse.getTs());
				} else {
					SyncStateHelper.setWeightHistorySyncTs(syncResponse.getTs());
				}

				// The first-record timestamp is saved on every successful sync, new or history.
				SyncStateHelper
						.setWeightFirstTs(syncResponse.getFirstTs());

				List<WeightRecord> weightRecords = syncResponse.getList();

				List<WeightMoodRecord> moodRecords = syncResponse.getWeightMoodRecordList();

				List<WeightTargetRecord> weightTargetRecords = syncResponse.getWeightTargetRecordList();

				// An empty page still counts as success and reports 0 records right away; a
				// non-empty page reports its count after the background save.
				if (weightRecords != null && weightRecords.size() > 0) {

					saveBackgroundWeightRecords(weightRecords, moodRecords, weightTargetRecords, operationCallback);
					com.calrovia.utils.LogUtils.log(WeightManager.class.getName(),
							"下载体重数据成功: 大小：" + weightRecords.size());

				} else {

					if (operationCallback != null) {
						operationCallback.syncWeightSucceed(0);
					}
				}

				//新用户并且无体重记录 默认存一条体重
				if (syncResponse.getFirstTs() == 0) {

					// When the server reports no first record, a logged-in user with no local
					// weight rows gets one default record.
					User user = UserManager.getInstance().getLoginUser();
					if (user != null) {

						int hasWeightRecord = DataService.getInstance().getWeightdbManage()
								.getWeightRecordCount(user.getId());

						if (hasWeightRecord == 0) {

							//新默认体重
							WeightRecord newWeight = gz.calrovia.weidong.utils.WeightRecordUtils
									.createDefaultWeightRecord(user, 0.0);

							// The default record's id is the user id as text, so a second run
							// would reuse the same id.
							newWeight.setId(String.valueOf(user.getId()));


							// Saved and uploaded like a manual entry, then observers and the
							// device manager are updated.
							addWeight(newWeight, null);

							ArrayList<WeightRecord> weightRecordList = new ArrayList<>();
							weightRecordList.add(newWeight);
							notifyObservers(weightRecordList);
							syncWeightToDeviceManage();

						}

					}


				}

			} else {

				com.calrovia.utils.LogUtils.log(WeightManager.class.getName(), "下载体重数据失败:"
						+ response.getErrorMsg());
				if (operationCallback != null) {
					operationCallback.syncWeightFail(response.getErrorCode(), response
							.getErrorMsg());
				}

			}

		} else if (key.equals(KEY_SetWeightTargetResponse)) {

			TargetWeightCallback targetWeightCallback = null;

			if ((callback != null) && (callback instanceof TargetWeightCallback)) {

				targetWeightCallback = (TargetWeightCallback) callback;
			}

			if (response.getmRet() == 200) {

				// Values come from the tag set by setTargetWeight; 0 is used if an extra is
				// missing.
				double targetWeight = tag.getDoubleExtra("weight", 0);
				long userId = tag.getLongExtra("userId", 0);

				// Cached only after the server accepts it.
				SyncStateHelper.saveTargetWeight(userId, targetWeight);
				if (targetWeightCallback != null) {

					targetWeightCallback.onSetTargetWeightSucceed(targetWeight);
				}
			} else {

				if (targetWeightCallback != null) {

					targetWeightCallback.onSetTargetWeightFail(response.getErrorCode(), response.getErrorMsg());
				}
			}

		} else if (key.equals(KEY_GetWeightTargetResponse)) {

			TargetWeightCallback targetWeightCallback = null;

			if ((callback != null) && (callback instanceof TargetWeightCallback)) {

				targetWeightCallback = (TargetWeightCallback) callback;
			}


			if (response.getmRet() == 200) {

				GetWeightTargetResponse targetResponse = (GetWeightTargetResponse) response;

				// Caches the server's value under the user id the response names, not the id that
				// was requested.
				SyncStateHelper.saveTargetWeight(
						targetResponse.getUserId(), targetResponse.getWeight());

				if (targetWeightCallback != null) {

					targetWeightCallback.onGetTargetWeightSucceed(targetResponse.getWeight(),
							targetResponse.getOriginWeight(), targetResponse.getGoal(),
							targetResponse.getUpdated());
				}
			} else {


				if (targetWeightCallback != null) {

					targetWeightCallback.onGetTargetWeightFail(response.getErrorCode(), response.getErrorMsg());
				}
			}
		} else if (key.equals(KEY_SUBMIT_CONFLIC_WEIGHT)) {

			if (response.getmRet() == 200) {

				// Single conflict submit: on success the local copy is deleted and its id leaves
				// the in-flight list.
				String id = tag.getStringExtra("id");

				ConflictWeightRecord conflictWeightRecord = DataService.getInstance()
						.getConflictWeightDbManage().getConflictWeightRecordById(id);

				if (conflictWeightRecord != null) {

					// Runs only when the local copy still exists; otherwise the id stays in
					// putConflicWeightRecords until a background response clears the list.
					putConflicWeightRecords.remove(id);

					conflictWeightRecord.setIsUpdated(false);

					Log("Weight recordId delete:" + id + conflictWeightRecord
							.getWeight());


					// Deleting the row is what removes the conflict; the flag set just above is
					// never saved.
					DataService.getInstance().getConflictWeightDbManage().deleteConflictWeightRecord(id);
				}

			} else {
				Log("提交冲突数据失败：" + response.getErrorMsg());
				gz.calrovia.weidong.utils.DebugLogger.log("提交冲突数据失败：" + response.getErrorMsg());
			}


		} else if (key.equals(KEY_SUBMIT_CONFLIC_WEIGHT_BACKGROUND)) {

			if (response.getmRet() == 200) {

				// Ids from submitConflicWeightBackground; each local copy is deleted only on
				// success.
				List<String> idList = tag.getStringArrayListExtra("id");

				for (int i = 0; i < idList.size(); i++) {

					DataService.getInstance().getConflictWeightDbManage()
							.deleteConflictWeightRecord(idList.get(i));
				}
			} else {
				Log("提交冲突数据失败：" + response.getErrorMsg());
				gz.calrovia.weidong.utils.DebugLogger.log("提交冲突数据失败：" + response.getErrorMsg());
			}

			// Cleared after either outcome, which also drops ids sent singly that are still
			// awaiting a reply.
			putConflicWeightRecords.clear();

			// Released last so the next background conflict pass can run.
			isRunSubmitConflicWeight = false;


		} else if (KEY_GET_WEIGHT_BY_ID.equals(key)) {

			WeightRecordByIdCallback callback1 = null;
			if (callback != null) {

				// The callback is cast without a type check, so only a WeightRecordByIdCallback
				// may be passed with this key.
				callback1 = (WeightRecordByIdCallback) callback;

			}

			if (response.getmRet() == 200) {

				WeightGetRecordsByIdsResponse response1 = (WeightGetRecordsByIdsResponse) response;
				if (callback1 != null) {

					callback1.onGetWeightRecordsSucceed(response1.getWeightRecords());
				}

			} else {

				if (callback1 != null) {

					callback1.onGetWeightRecordsFail(response.getErrorCode(), response.getErrorMsg());
				}
			}

		} else if (KET_confirm_weight.equals(key)) {

			WeightConfirmCallback callback1 = null;
			if (callback != null) {

				callback1 = (WeightConfirmCallback) callback;

			}

			if (response.getmRet() == 200) {

				WeightConfirmResponse response1 = (WeightConfirmResponse) response;
				if (callback1 != null) {

					callback1.onConfirmSucceed(response1.getUserId());
				}

				// After the server confirms which user a conflict reading belongs to, the device
				// manager gets the newest local weight.
				syncWeightToDeviceManage();

			} else {

				if (callback1 != null) {

					callback1.onConfirmFail(response.getErrorCode(), response.getErrorMsg());
				}
			}

		} else if (KET_weightMood.equals(key)) {

			// Released first so uploadDbWeightRecord can send moods again once this branch
			// returns.
			isRun = false;
			// Unchecked cast; a null callback is allowed and is skipped below.
			WeightMoodCallback callback1 = (WeightMoodCallback) callback;
			if (response.getmRet() == 200) {

				List<WeightMoodRecord> weightMoodRecords = new ArrayList<>();
				// Marks only the moods the upload sent. A mood saved while it was in flight stays
				// unsynced for the next upload.
				weightMoodRecords.addAll(putWeightMoodRecords);
				if (weightMoodRecords != null) {

					if (weightMoodRecords.size() > 0) {

						DataService.getInstance().getWeightdbManage().updateMoodRecords(weightMoodRecords);

					}

					if (callback1 != null) {
						callback1.onSetMoodSucceed();
					}

					//更新到device
					syncWeightToDeviceManage();
				}

			} else {

				if (callback1 != null) {

					callback1.onSetMoodFail(response.getErrorCode(), response.getErrorMsg());
				}
			}
			// Emptied after success or failure; on failure the rows stay unsynced locally and are
			// sent again later.
			putWeightMoodRecords.clear();

		}

	}

	/**
	 * Saves a downloaded page on the work thread, then reports the weight count, updates the
	 * device manager and notifies observers.
	 */
	private void saveBackgroundWeightRecords(final List<WeightRecord> weightRecords, final List<WeightMoodRecord> moodRecords, final List<WeightTargetRecord> weightTargetRecords, final WeightOperationCallback callback) {

		// The inputs are copied into new lists, so the posted Runnables read these copies rather
		// than the caller's lists.
		final List<WeightRecord> weightList = new ArrayList<>();
		final List<WeightMoodRecord> moodList = new ArrayList<>();
		final List<WeightTargetRecord> weightTargetList = new ArrayList<>();

		weightList.addAll(weightRecords);

		if (moodRecords != null && moodRecords.size() > 0) {
			moodList.addAll(moodRecords);

			// Moods and targets are posted before the weight Runnable; on the single work thread
			// they run in posting order.
			getWorkHandler().post(new Runnable() {
				@Override
				public void run() {
					for (WeightMoodRecord moodRecord : moodList) {

						DataService.getInstance().getWeightdbManage().saveMoodRecord(moodRecord);

					}
				}
			});
		}

		if (weightTargetRecords != null && weightTargetRecords.size() > 0) {

			weightTargetList.addAll(weightTargetRecords);

			getWorkHandler().post(new Runnable() {
				@Override
				public void run() {
					for (WeightTargetRecord weightTargetRecord : weightTargetList) {

						DataService.getInstance().getWeightdbManage().saveTargetRecord(weightTargetRecord);

					}
				}
			});
		}

		// Posted last, so by the time the callback fires the moods and targets from this page are
		// saved too.
		getWorkHandler().post(new Runnable() {
			@Override
			public void run() {

				for (WeightRecord weightRecord : weightList) {

					DataService.getInstance().getWeightdbManage().saveWeightRecord(weightRecord);

					// android.util.Log here, not the private Log helper.
					Log.i(TAG, "run: " + weightRecord);

				}

				// The count reported is the page size received, whatever the saves did.
				if (callback != null) {

					mLogicManagerHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.syncWeightSucceed(weightList.size());
						}
					});
				}

				// The device manager is updated before observers are notified.
				syncWeightToDeviceManage();

				notifyObservers(weightList);
			}
		});
	}

	@Override
	protected void processSuccessResponse(BaseResponse response,
										  LogicCallback callback, String key, Intent tag) {
		// Successes and failures both go through processResponse, after the base class's own
		// handling.
		super.processSuccessResponse(response, callback, key, tag);

		processResponse(response, callback, key, tag);
	}

	//确认冲突数据哪个用户id 体重
	public void confirmWeightRecord(String weightId, WeightConfirmCallback callback) {

		// Claims the conflict reading for the logged-in user; the KET_confirm_weight branch passes
		// on the confirmed user id or the error.
		WeightConfirmRequest request = new WeightConfirmRequest(CalroviaApplication.getLoginUserId2(), weightId, UserManager.getInstance().getClientId());

		sendRequest(request, callback, KET_confirm_weight);


	}

	/**
	 * Marks the given conflict records as ignored on the data manager's work thread, not this
	 * class's, and then reports success.
	 */
	public void ignoreWeightRecord(final ArrayList<String> idList, final ConflictIgnoreCallback callback) {

		LogicServices.getInstance().getDataManager().getWorkHandler().post(new Runnable() {
			@Override
			public void run() {

				DataService.getInstance().getConflictWeightDbManage().ignoreConflictWeightRecords(idList);
				mLogicManagerHandler.post(new Runnable() {
					@Override
					public void run() {
						// Called without a null check, so callers must pass a callback.
						callback.onIgnoreSucceed();
					}
				});


			}
		});


	}

	@Override
	public void onReceiveMessage(String type, boolean isAct, JSONObject jsonData) {

		// Only the type registered in the constructor is handled; other types are ignored.
		if (type.equals("weight-maching")) {

			Object object = jsonData;

			com.calrovia.utils.LogUtils.log(TAG, !(object instanceof JSONObject) ? object.toString()
					: NBSJSONObjectInstrumentation.toString((JSONObject) object));

			// An empty or missing recordId stores nothing and notifies no one.
			String recordId = com.calrovia.utils.JsonUtils.getString(jsonData, "recordId");
			if (!TextUtils.isEmpty(recordId)) {

				ConflictWeightRecord record = new ConflictWeightRecord();

				record.setConflict_userId(CalroviaApplication.getLoginUserId2());
				record.setIsUpdated(false);

				record.setId(recordId);
				// Unlike receivePushConflictWeight, this path stamps the current time as updated
				// and raises no system notification.
				record.setUpdated(System.currentTimeMillis());


				DataService.getInstance().getConflictWeightDbManage().insertConflicWeightRecordByServer(record);

				notifyObserversConflic();
			}


		}

	}

	/**
	 * 获取冲突数据量
	 */
	public void getConflictWeightRecordCount(final ConflictCountCallback callback) {

		// Counts the logged-in user's conflict records on the work thread and returns the count
		// through mLogicManagerHandler; a null callback is allowed.
		getWorkHandler().post(new Runnable() {
			@Override
			public void run() {

				final int count = DataService.getInstance().getConflictWeightDbManage()
						.getConflictWeightRecordCount(CalroviaApplication.getLoginUserId2());

				mLogicManagerHandler.post(new Runnable() {
					@Override
					public void run() {
						if (callback != null) {
							callback.onConflictCount(count);
						}
					}
				});
			}
		});
	}

	/**
	 * Sends the given moods straight away; unlike uploadDbWeightRecord it does not check or set
	 * isRun.
	 */
	public void setWeightMood(List<WeightMoodRecord> weightMoodRecords, WeightMoodCallback weightMoodCallback) {

		SetWeightMoodRequest setWeightMoodRequest = new SetWeightMoodRequest(weightMoodRecords);
		if (weightMoodRecords != null) {
			// Added to the shared pending list, so the next KET_weightMood response marks these
			// moods synced.
			putWeightMoodRecords.addAll(weightMoodRecords);
		}
		sendRequest(setWeightMoodRequest, weightMoodCallback, KET_weightMood);

	}

	/***
	 * 获取体重数据，通过workHandler进行取数据操作
	 *
	 * @param dataCache ：存储数据的地方
	 */
	public void getWeightAllRecords(final List<WeightAllRecord> dataCache, final int page, final int pageSize, final WeightAllRecordsCallback callback,
									final boolean updateCache) {
		// With a null cache nothing is loaded and the callback is never called.
		if (dataCache != null) {
			getWorkHandler().post(new Runnable() {
				@Override
				public void run() {
					//get data
					if (dataCache == null)
						return;
					// One page of the logged-in user's weight records; moods and targets are then
					// loaded only for these ids.
					List<WeightRecord> weightRecordList = DataService.getInstance().getWeightdbManage().getWeightRecordsByPage(CalroviaApplication.getLoginUserId2(), page, pageSize);
					// An empty page returns without calling the callback.
					if (weightRecordList == null ||  weightRecordList.size() ==0) {
						return;
					}


					final List<WeightAllRecord> allRecords = new ArrayList<>();

					Log.i(TAG, "run: " + new Date().getTime());
					// Ids of this page, used to fetch only the moods and targets that belong to
					// it.
					ArrayList<String> recordIdArrayList = new ArrayList<>();

					for (int i = 0;i < weightRecordList.size();i++){
						recordIdArrayList.add(weightRecordList.get(i).getId());
					}

					// Each weight gives one type 1 entry, with its mood attached if found, and
					// each weight with a target adds one type 2 entry.
					List<WeightMoodRecord> weightMoodRecords = DataService.getInstance().getWeightdbManage().getMoodRecordsByWeightIds(recordIdArrayList);
					List<WeightTargetRecord> weightTargetRecords = DataService.getInstance().getWeightdbManage().getTargetRecordsByWeightIds(recordIdArrayList);


					for (int i = 0; i < weightRecordList.size(); i++) {
						WeightRecord weightRecord = weightRecordList.get(i);
						boolean hasMood = false;

						WeightAllRecord weightAllRecord1 = new WeightAllRecord();
						WeightAllRecord weightAllRecord2 = new WeightAllRecord();


						// The first mood whose weight id matches is attached and the loop stops.
						// For weight id a and moods for b then a: j=0 misses, j=1 matches and ends
						// the loop.
						if (weightMoodRecords.size() != 0) {

							for (int j = 0; j < weightMoodRecords.size(); j++) {

								WeightMoodRecord weightMoodRecord = weightMoodRecords.get(j);
								if (weightRecord.getId().equals(weightMoodRecord.getWeightId())) {

									hasMood = true;
									weightAllRecord1.setWeightMoodRecord(weightMoodRecord);
									weightAllRecord1.setType(1);
									weightAllRecord1.setWeightRecord(weightRecord);
									weightAllRecord1.setMeasurementDate_Date(weightRecord.getMeasurementDate_Date());
									allRecords.add(weightAllRecord1);
									// Setting j to the size ends the loop after the first match,
									// so hasMood stays true.
									j = weightMoodRecords.size();

								} else {

									hasMood = false;

								}
							}

						}

						// A weight with no matching mood still gets a type 1 entry with no mood.
						if (!hasMood) {
							weightAllRecord1.setType(1);
							weightAllRecord1.setWeightRecord(weightRecord);
							weightAllRecord1.setMeasurementDate_Date(weightRecord.getMeasurementDate_Date());
							allRecords.add(weightAllRecord1);

						}

						// At most one target per weight is attached; its entry takes the weight's
						// measurement date so sorting keeps it beside that weight.
						for (int j = 0; j < weightTargetRecords.size(); j++) {

							WeightTargetRecord weightTargetRecord = weightTargetRecords.get(j);
							if (weightRecord.getId().equals(weightTargetRecord.getWeightId())) {

								weightAllRecord2.setWeightTargetRecord(weightTargetRecord);
								weightAllRecord2.setType(2);
								weightAllRecord2.setMeasurementDate_Date(weightRecord.getMeasurementDate_Date());
								allRecords.add(weightAllRecord2);

								j = weightTargetRecords.size();
							}

						}

					}

					// Mood and target entries are merged and then ordered by
					// WeightAllRecordComparator.
					Collections.sort(allRecords, new WeightAllRecordComparator());

					if (callback != null) {

						mLogicManagerHandler.post(new Runnable() {
							@Override
							public void run() {
								// Locks on the class object, so this delivery and any other code
								// locking on WeightManager.class run one at a time.
								synchronized (WeightManager.class) {
									if (allRecords.size() > 0) {
										// With updateCache the caller's cache is emptied just
										// before the callback gets the new list; the list itself
										// is not written into the cache here.
										if (updateCache) {
											if (dataCache == null)
												return;
											dataCache.clear();
										}

										callback.onWeightAllRecordsLoaded(allRecords);
										Log.i(TAG, "run: " + new Date().getTime());

									}
								}
							}
						});

					}

				}
			});
		}
	}

	/**
	 * Loads a page without clearing the cache.
	 */
	public void getWeightAllRecords(final List<WeightAllRecord> dataCache, final int page, final int pageSize, final WeightAllRecordsCallback callback) {
		getWeightAllRecords(dataCache, page, pageSize, callback, false);
	}

	/**
	 * Turns one day's records into a JSON array of time, weight, fat percentage and BMI; with no
	 * records it returns an empty string.
	 */
	public String parseForQQWeightRecordsStr(long userId, String date) {
		List<WeightRecord> weightRecords = DataService.getInstance().getWeightdbManage().getWeightRecordsByDate(userId, date);

		if (weightRecords != null && weightRecords.size() > 0) {

			JSONArray jsonArray = new JSONArray();
			for (WeightRecord weightRecord : weightRecords) {
				QQWeightRecords qqWeightRecords = new QQWeightRecords();

				// Keeps the first ten digits of the millisecond time; for a 13-digit value such as
				// 1234567890123 that gives 1234567890, the whole seconds.
				qqWeightRecords.setTime(Integer.parseInt(String.valueOf(com.calrovia.utils.DateUtils.toMillis(weightRecord.getMeasurementTime())).substring(0, 10)));

				// Weight, PBF and BMI are unboxed, so each record must have all three set.
				qqWeightRecords.setWeight(weightRecord.getWeight().floatValue());
				qqWeightRecords.setFat_per(weightRecord.getPbf().floatValue());
				qqWeightRecords.setBmi(weightRecord.getBmi().floatValue());
				jsonArray.add(qqWeightRecords);
			}
			return jsonArray.toString();
		}

		return "";
	}


}
