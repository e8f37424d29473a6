/*
 * Drives the home dashboard: a step-progress header and a pull-to-refresh list of cards for
 * weight, sleep, heart rate, sport, a no-device notice and a weight-conflict message. onResume
 * rebuilds the card list from the user's devices and stored data, while observer and sync
 * callbacks later only add cards through updatelistItem. A refresh calls syncAllData, which resets
 * per-source flags; each success or failure callback sets its flag and calls isAllFinish, which
 * stops the refresh indicator once the five gating flags are set. Observers are registered in
 * onActivityCreated and onResume and removed in onDestroy and onPause.
 */
package gz.calrovia.weidong.ui.fragment.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.component.devicemanager.bean.DeviceUserInfo;
import com.calrovia.component.devicemanager.constant.DeviceType;
import com.calrovia.component.devicemanager.constant.SaleType;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceStatus;
import com.calrovia.component.devicemanager.manager.DeviceManager;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.foundation.config.SharedPreferencesConfig;
import com.calrovia.utils.LSLog;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.datasource.manager.DataSourceManager;
import gz.calrovia.weidong.logic.device.manage.SyncDeviceObserver;
import gz.calrovia.weidong.logic.heartrate.manager.IHeartRateStateObserver;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateAnalysisSyncCallback;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateStateObserver;
import gz.calrovia.weidong.logic.heartrate.database.module.HeartRateAnalysis;
import gz.calrovia.weidong.logic.sportitem.manager.Refreshable;
import gz.calrovia.weidong.logic.sportitem.manager.RunRecordQueryCallback;
import gz.calrovia.weidong.logic.step.manager.HourlyPedometerRecordsListener;
import gz.calrovia.weidong.logic.step.manager.StepRecordObserver;
import gz.calrovia.weidong.logic.step.database.module.NewStepRecode;
import com.calrovia.component.sleep.manager.SleepChangeListener;
import com.calrovia.component.sleep.manager.SleepResultGetListener;
import com.calrovia.component.sleep.database.module.SleepResultModule;
import com.calrovia.component.weightmanager.manager.WeightOperationCallback;
import com.calrovia.component.weightmanager.manager.WeightRecordObserver;
import java.util.Date;
import gz.calrovia.weidong.logic.heartrate.manager.IHeartRateSyncDelegate;
import gz.calrovia.weidong.logic.sleep.database.module.SleepAnalysisResult;
import gz.calrovia.weidong.logic.sleep.database.module.SleepOrigin;
import gz.calrovia.weidong.logic.sleep.manager.ISleepChangedObserver;
import gz.calrovia.weidong.logic.sleep.manager.ISleepOriginDelegate;
import gz.calrovia.weidong.logic.sleep.manager.ISleepResultDelegate;
import gz.calrovia.weidong.logic.sportitem.manager.ISportItemManagerDelegate;
import gz.calrovia.weidong.logic.sportitem.manager.ISportItemObserver;
import gz.calrovia.weidong.logic.sportitem.manager.SportItemManager;
import gz.calrovia.weidong.logic.step.database.module.StepRecord;
import gz.calrovia.weidong.logic.step.manager.IStepManagerDelegate;
import gz.calrovia.weidong.logic.step.manager.IStepRecordObserver;
import gz.calrovia.weidong.logic.user.manager.IUserTargetStepDelegate;
import gz.calrovia.weidong.logic.weight.database.module.WeightRecord;
import gz.calrovia.weidong.logic.weight.manager.IWeightManagerDelegate;
import gz.calrovia.weidong.logic.weight.manager.IWeightRecordUpdateObserver;
import gz.calrovia.weidong.ui.activity.heartrate.HeartRateMainActivity;
import gz.calrovia.weidong.ui.activity.sleep.SleepMainActivity;
import gz.calrovia.weidong.ui.activity.sportitem.SportItemActivity;
import gz.calrovia.weidong.ui.activity.sportitem.SportItemNoDataActivity;
import gz.calrovia.weidong.ui.activity.step.StepMainActivity;
import gz.calrovia.weidong.ui.activity.weight.WeightConflictActivity;
import gz.calrovia.weidong.ui.activity.weight.WeightMainActivity;
import gz.calrovia.weidong.ui.adapter.MainAdapter;
import gz.calrovia.weidong.ui.comparator.ComparatorMainDataType;
import gz.calrovia.weidong.ui.fragment.base.BaseFragment;
import gz.calrovia.weidong.ui.view.main.MainProgressCircleView;
import gz.calrovia.weidong.ui.view.main.MainUpLinearLayout;
import gz.calrovia.weidong.ui.view.main.XListView;
import gz.calrovia.weidong.utils.PropertyPresistanceUtil;
import gz.calrovia.weidong.utils.UiUtils;
import gz.calrovia.weidong.utils.WeightUtil;

import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Implements both an older set of manager interfaces and a newer set; the callbacks at the end of
 * the class translate the newer forms into calls to the older handlers, so the logic stays in one
 * place.
 */
public class FragmentMain extends BaseFragment implements
	  XListView.IXListViewListener,ISleepChangedObserver,ISleepOriginDelegate,ISleepResultDelegate,
	  IHeartRateStateObserver, 
	  IStepRecordObserver, IWeightRecordUpdateObserver, IStepManagerDelegate, ISportItemManagerDelegate, IUserTargetStepDelegate,ISportItemObserver,
	  SyncDeviceObserver, IWeightManagerDelegate,IHeartRateSyncDelegate,
	  HeartRateStateObserver, WeightRecordObserver, StepRecordObserver, SleepChangeListener, Refreshable,
	  HourlyPedometerRecordsListener, RunRecordQueryCallback, WeightOperationCallback, SleepResultGetListener, HeartRateAnalysisSyncCallback {

	/**
	 * Header view that shows the step target, today's totals and the band's connection state; it
	 * is null until bindViews runs, which onGetStepTargetSucceed checks.
	 */
	private MainUpLinearLayout mainUpLinearLayout;
	private MainProgressCircleView mainCircle;
	private TextView mainNum;
	private TextView mainNumUnit;

	private View containView;

	/**
	 * Backing list of the visible cards, handed to the adapter in initViews2, so every change to
	 * it needs a notifyDataSetChanged on the adapter to show.
	 */
	private LinkedList<MainAdapter.MainDataType> mListItems;
	private MainAdapter	   mAdapter;
	private XListView	   mPullListView;
	private Handler		   mHandler;
	
	private ReceiveBroadCast receiveBroadCast;

	/**
	 * Card instances are created once in initViews2 and reused, so contains and remove on
	 * mListItems match them by identity unless MainDataType overrides equals.
	 */
	private MainAdapter.MainDataType weightType;
	private MainAdapter.MainDataType sleepType;
	private MainAdapter.MainDataType hearteType;
	private MainAdapter.MainDataType sportType;
	private MainAdapter.MainDataType disconnectType;
	private MainAdapter.MainDataType msgConflicWeight;
	private long userId;
	
	/**
	 * Spacer at the top of the layout that addTitleHeight sizes to the status bar height and
	 * onResume colours for day or night.
	 */
	private View bar_header;
	
	private SportItemManager sportItemManager = new SportItemManager();
	private ComparatorMainDataType comparatorMainDataType;
	/**
	 * Daily step goal; a negative value is replaced with 8000 in updateStepData, while 0 is kept
	 * as it is.
	 */
	private int target = 0;
	
	/**
	 * Tracks whether the conflict message card is in the list, so onConflicRecordChange adds it at
	 * most once.
	 */
	private boolean isHaveWeightMsg = false;

	@Override
	public void onPause() {
		super.onPause();
		if(receiveBroadCast != null) {
			// Pairs with registerReceiver in onResume; the null check covers a pause before any
			// receiver was created.
			getActivity().unregisterReceiver(receiveBroadCast);
		}

		// Pairs with the registerSyncObserver call in onResume, so syncDeviceSucceed is only
		// delivered while the fragment is resumed.
		LogicServices.shareInstance().getDeviceManager().unregisterSyncObserver(this);
	}

	@Override
	public void onSleepChanged() {
		updatelistItem();
	}
	/**
	 * Adds the sleep, sport and heart-rate cards when stored data for the user now exists; it
	 * never removes cards, and it notifies the adapter only if something was added. It runs on the
	 * UI thread because callers may be on background threads, and it does nothing once the
	 * fragment is detached.
	 */
	public void updatelistItem(){
		if(getActivity() != null){
			getActivity().runOnUiThread(new Runnable() {
				

				@Override
				public void run() {
					boolean isUpdate = false;
					// Each card is checked with contains first because addMainDataType does not
					// guard against duplicates.
					if(!mListItems.contains(sleepType) && DataService.getInstance().getsleepAnalysisManager().IsHasAnalysisResult(userId)){
						addMainDataType(sleepType);
						isUpdate = true;
					}
					if(!mListItems.contains(sportType)&& DataService.getInstance().getSportItemDBManager().hasSportRecord(userId)){
						addMainDataType(sportType);
						isUpdate = true;
					}
					if(!mListItems.contains(hearteType)){

						boolean hasHeartRate = DataService.getInstance().getHeartRateAnalysisDBManager().findLatest(userId) != null;
						if(hasHeartRate){
							addMainDataType(hearteType);
							isUpdate = true;
						}
					}
					if(isUpdate){
						mAdapter.notifyDataSetChanged();
					}
				}
			});
		}
		
	}

	@Override
	public void onSportItemChange() {
		updatelistItem();
	}
	@Override
	public void syncDeviceSucceed() {

		// Device sync can finish after the fragment was detached or before initViews2 created the
		// adapter; either way there is nothing to update.
		if(!isAdded() || mAdapter==null){
			return;
		}

		List<Device> devices = DeviceManager.getInstance().getDevices(
				UserManager.getInstance().getLoginUserId());
		// No bound devices shows the disconnect card; any device removes it. remove is a no-op
		// when the card is absent.
		if (devices != null && devices.size() != 0) {
			mListItems.remove(disconnectType);
		} else {
			if (!mListItems.contains(disconnectType)) {
				addMainDataType(disconnectType);
			}
		}

		if (devices != null && devices.size() > 0) {
			// Only pedometer devices add cards. Every pedometer gets the sleep card; MamboHR and
			// MamboWatch also get heart rate, and only MamboWatch gets sport. For example, a Mambo
			// band adds sleep alone, while a MamboWatch adds sleep, heart rate and sport.
			for (Device device : devices) {

				DeviceType deviceType = device.getDeviceType();

				// 计步设备
				if (deviceType == DeviceType.PEDOMETER) {
					SaleType saleType = device.getSaleType();
					if (!mListItems.contains(sleepType)) {
						addMainDataType(sleepType);
					}

					if (SaleType.MamboWatch == saleType || SaleType.Mambo == saleType || SaleType.MamboHR == saleType || SaleType.MamboCall == saleType) {
						if (SaleType.MamboCall != saleType && SaleType.Mambo != saleType && !mListItems.contains(hearteType)) {
							addMainDataType(hearteType);

						}
						if (SaleType.MamboWatch == saleType && !mListItems.contains(sportType)) {
							addMainDataType(sportType);
						}
					} 

					// 更新手环连接状态
					DeviceConnectState deviceStatus = DeviceManager.getInstance().checkDeviceConnectState(device.getId());

					// The connection flag is written once per pedometer, so with several
					// pedometers the last one in the list decides what the header shows.
					if (deviceStatus.equals(DeviceConnectState.CONNECTED_SUCCESS)) {
						mainUpLinearLayout.setIsConnected(true);
					} else {
						mainUpLinearLayout.setIsConnected(false);
					}

				} 
			}
		}
		mAdapter.notifyDataSetChanged();
	}


	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		containView = inflater.inflate(R.layout.fragment_main, container,
				false);
		return containView;
	}

	@Override
	protected void bindViews(View view) {
		
		// Runs first so the status-bar spacer is sized before the other views are looked up.
		addTitleHeight();

		mainCircle = (MainProgressCircleView) containView
				.findViewById(R.id.mainCircle);
		mainCircle.setOnClickListener(this);
		mainUpLinearLayout = (MainUpLinearLayout)containView.findViewById(R.id. mainUpLinearLayout);
		mPullListView = (XListView) containView.findViewById(R.id.mainListView);

		mainNum = (TextView) containView.findViewById(R.id.mainNum);
		mainNumUnit = (TextView) containView.findViewById(R.id.mainNumUnit);

	}
	
	/**
	 * Sets the spacer height to the status bar height so the header content starts below the
	 * system bar.
	 */
	private void addTitleHeight(){
		bar_header = getView().findViewById(R.id.bar_header);
		ViewGroup.LayoutParams layoutParams = bar_header.getLayoutParams();
		layoutParams.height = UiUtils.getStatusBarHeight(getActivity());
		bar_header.setLayoutParams(layoutParams);
	}


	/**
	 * Keeps the list ordered by ComparatorMainDataType after every insert, so cards appear in a
	 * fixed order whatever order callers add them in.
	 */
	public void addMainDataType(MainAdapter.MainDataType mainDataType) {
		mListItems.add(mainDataType);
		Collections.sort(mListItems, comparatorMainDataType);
	}

	@Override
	protected void initViews2() {

		// The list is created here rather than in a constructor, so mListItems is null until
		// initViews2 runs.
		mListItems = new LinkedList<MainAdapter.MainDataType>();

		weightType = new MainAdapter.MainDataType(1);
		sleepType = new MainAdapter.MainDataType(2);
		hearteType = new MainAdapter.MainDataType(3);
		sportType = new MainAdapter.MainDataType(4);
		disconnectType = new MainAdapter.MainDataType(5);
		// The conflict card uses data type 0 with the "MSG_CONFLIC" message type, which the click
		// handler checks before opening the conflict screen.
		msgConflicWeight = new MainAdapter.MainDataType(0, "MSG_CONFLIC",getResources().getString(R.string.conflic_main_msg));

		mAdapter = new MainAdapter(getContext());
		mAdapter.setItems(mListItems);
		mPullListView.setPullLoadEnable(false);
		mPullListView.setXListViewListener(this);
		mPullListView.setAdapter(mAdapter);

		mPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// 列表第一项是下拉头
				int num = position - 1;
				// The list's row 0 is the pull-to-refresh header, so the position is shifted by
				// one before indexing the adapter; position 1 maps to card 0, and a click on the
				// header gives -1 and is ignored.
				if(0<=num && num < mAdapter.getCount()){
					MainAdapter.MainDataType data = (MainAdapter.MainDataType) mAdapter.getItem(num);
					switch (data.dataType)
					{
						// Tapping the message card dismisses it: it leaves the list and the flag
						// is cleared, so a later onConflicRecordChange can show it again.
						case 0:
							Log.e(tag, "DATA_MSG");
							mListItems.remove(data);
							isHaveWeightMsg = false;
							// Setting the adapter again forces the list to rebuild its rows after
							// the removal, in addition to the notify call below.
							mPullListView.setAdapter(mAdapter);
							mAdapter.notifyDataSetChanged();

							if (data.getMsgType().equals("MSG_CONFLIC")) {
								startActivity(new Intent(getContext(),WeightConflictActivity.class));
							}
							break;
						case 1:
							Log.e(tag, "DATA_WEIGHT");
							startActivity(new Intent(getContext(),WeightMainActivity.class));
							break;
						case 2:
							Log.e(tag, "DATA_SLEEP");
							startActivity(new Intent(getContext(),SleepMainActivity.class));
							break;
						case 3:
							Log.e(tag, "DATA_HEARTRATE");
							startActivity(new Intent(getContext(),HeartRateMainActivity.class));
							break;
						// The sport card opens the record screen only if the logged-in user has
						// stored sport records, otherwise the empty-state screen.
						case 4:
							Log.e(tag, "DATA_SPORT");
							if (DataService.getInstance().getSportItemDBManager().hasSportRecord(UserManager.getInstance().getLoginUserId())) {
								startActivity(new Intent(getContext(),SportItemActivity.class));
							} else {
								startActivity(new Intent(getContext(),SportItemNoDataActivity.class));
							}

							break;
						case 5:
							Log.e(tag, "DATA_DISCONNECT");
							break;
						default:
							break;
					}
				}
			}
		});

		mHandler = new Handler();
		Calendar calendar  = Calendar.getInstance();
		long timeDay = SharedPreferencesConfig.getInstance().getLong("SAVE_DAY_STR", -1);
		long timeNight = SharedPreferencesConfig.getInstance().getLong("SAVE_NIGHT_STR", -1);
		long currentHourTime = calendar.get(Calendar.HOUR_OF_DAY);
		// The text shadow uses a 2 dp vertical offset and a blur radius of 6 dp converted to
		// pixels, capped at 25 pixels.
		int shadowDy = UiUtils.dipToPx(getContext(), 2);
		int maxShadowSize = UiUtils.dipToPx(getContext(), 6);
		maxShadowSize = Math.min(25, maxShadowSize);
		// Day means hours 7 through 17; hour 6 and hour 18 both count as night.
		if(currentHourTime>6&&currentHourTime<18){
			int shadowColor = getContext().getResources().getColor(R.color.main_day_text_shadow);
			mainNum.setShadowLayer(maxShadowSize, 0, shadowDy, shadowColor);
			mainNumUnit.setShadowLayer(maxShadowSize, 0, shadowDy, shadowColor);
			// The two preference keys record which mode last ran its animation: day stores 1 and
			// resets night to -1, night resets day to -1 and stores 0. The transition animation
			// therefore plays only on the first start after switching from night to day or back,
			// not on every start.
			if(-1 == timeDay){
				mainUpLinearLayout.startDayOrNightAnimation(1);
				SharedPreferencesConfig.getInstance().setLong("SAVE_DAY_STR", 1);
				SharedPreferencesConfig.getInstance().setLong("SAVE_NIGHT_STR", -1);
			}
		}else{
			int shadowColor = getContext().getResources().getColor(R.color.main_night_text_shadow);
			mainNum.setShadowLayer(maxShadowSize, 0, shadowDy, shadowColor);
			mainNumUnit.setShadowLayer(maxShadowSize, 0, shadowDy, shadowColor);
			if(-1 == timeNight){
				mainUpLinearLayout.startDayOrNightAnimation(2);
				SharedPreferencesConfig.getInstance().setLong("SAVE_DAY_STR", -1);
				SharedPreferencesConfig.getInstance().setLong("SAVE_NIGHT_STR", 0);
			}
		}
		// Starts the background animation every time, independent of whether the day-or-night
		// transition played.
		mainUpLinearLayout.startBgTranslateAnimation();

		// Begins a refresh on the list, whose listener was set to this fragment above.
		mPullListView.startRefresh();
	}

	/**
	 * 更新默认计步信息
	 * 
	 */
	private void updateStepData() {
		// This logs the userId from before the reassignment on the next line.
		Log.i("FRAGMENT","userId="+userId);
		userId = CalroviaApplication.getCurrentUserId();
		StepRecord today = LogicServices.shareInstance().getStepManager().getTodayStepRecordFromDB();
		// Values are packed as step, distance, calories, with null fields read as 0; the log line
		// below prints them as step, calories, distance.
		float[] todayStepRecordFromDB = {today.getStep() == null ? 0 : today.getStep(), today.getDistance() == null ? 0 : today.getDistance(), today.getCalories() == null ? 0 : today.getCalories()};
		Log.i("FRAGMENT",todayStepRecordFromDB[0]+",,"+todayStepRecordFromDB[2]+",,"+todayStepRecordFromDB[1]);
		if(target < 0){
			target = 8000;
		}
		// With a target of 8000 and 4000 steps today, the header receives 8000 and 4000 plus
		// distance and calories.
		mainUpLinearLayout.setTargetAndNowNum(target, todayStepRecordFromDB[0], todayStepRecordFromDB[1],todayStepRecordFromDB[2],true);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.mainCircle:
			intent = new Intent(this.getContext(), StepMainActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		DeviceManager deviceManager = DeviceManager.getInstance();
		if (!deviceManager.isBleEnable()) {

			mPullListView.stopRefresh(getString(R.string.device_ble_not), false);
		}else{
			List<Device> pedometers = deviceManager.getPedometers(CalroviaApplication.getCurrentUserId());
			if (pedometers!=null&&pedometers.size()>0) {
				// Only the first pedometer in the list is checked for battery level.
				Device device = pedometers.get(0);
				DeviceStatus deviceStatus = deviceManager.getDeviceStatus(device.getId());
				if(deviceStatus!=null && deviceStatus.getBattery() <=20){
					SaleType saleType = device.getSaleType();
					if(SaleType.MamboHR == saleType){
						mPullListView.stopRefresh(getString(R.string.device_power_hr_tips), R.mipmap.device_power5, 4000);
					}else{
						mPullListView.stopRefresh(getString(R.string.device_power_tips), R.mipmap.device_power5);
					}

				}
			}
		}
		syncAllData();
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onResume() {
		super.onResume();
		// A new receiver is created on each resume and unregistered in onPause.
		registerReceiver();
		LogicServices.shareInstance().getDeviceManager().registerSyncObserver(this);

		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// Uses the same hour rule as initViews2: hours 7 to 17 give the day colour.
		if(hour > 6 && hour < 18){
			bar_header.setBackgroundResource(R.color.main_day_end);
		}
		else{
			bar_header.setBackgroundResource(R.color.main_night_end);
		}
		userId = UserManager.getInstance().getLoginUserId();

		// The card list is rebuilt only when a user is logged in; otherwise the previous list
		// stays as it was.
		if(UserManager.getInstance().getLoginUser() !=null){
			List<Device> devices = DeviceManager.getInstance().getDevices(userId);
			// Clearing and rebuilding from scratch lets cards disappear when a device or data
			// source is gone, which updatelistItem and syncDeviceSucceed never do.
			mListItems.clear();
			isHaveWeightMsg = false;
			// Stored conflicting weight records add the message card and set the flag that
			// onConflicRecordChange relies on.
			if(DataService.getInstance().getConflictWeightDbManage().getWeightRecordCount(userId) > 0){
				isHaveWeightMsg = true;
				addMainDataType(msgConflicWeight);
			}
			// The weight card is always shown, regardless of devices.
			addMainDataType(weightType);
			if (devices != null && devices.size() > 0) {
				for (Device device : devices) {

					DeviceType deviceType = device.getDeviceType();

					// 计步设备
					if (deviceType == DeviceType.PEDOMETER) {
						SaleType saleType = device.getSaleType();
						if (!mListItems.contains(sleepType)) {
							addMainDataType(sleepType);
						}

						if (SaleType.MamboWatch == saleType || SaleType.Mambo == saleType || SaleType.MamboHR == saleType || SaleType.MamboCall == saleType) {
							if (SaleType.MamboCall != saleType && SaleType.Mambo != saleType && !mListItems.contains(hearteType)) {
								addMainDataType(hearteType);

							}
							if (SaleType.MamboWatch == saleType && !mListItems.contains(sportType)) {
								addMainDataType(sportType);
							}
						} 

						// 更新手环连接状态
						DeviceConnectState deviceStatus = DeviceManager.getInstance().checkDeviceConnectState(device.getId());

						if (deviceStatus.equals(DeviceConnectState.CONNECTED_SUCCESS)) {
							mainUpLinearLayout.setIsConnected(true);
						} else {
							mainUpLinearLayout.setIsConnected(false);
						}

					}
				}
			}

			// Cards are also added from stored data, so a user with sport, heart-rate or sleep
			// history keeps those cards after unbinding the device that produced them.
			if(DataService.getInstance().getSportItemDBManager().hasSportRecord(userId)&& !mListItems.contains(sportType)){
				addMainDataType(sportType);
			}

			boolean hasHeartRate = DataService.getInstance().getHeartRateAnalysisDBManager().findLatest(userId) != null;
			if(hasHeartRate&& !mListItems.contains(hearteType)){
				addMainDataType(hearteType);
			}

			if(DataService.getInstance().getsleepAnalysisManager().IsHasAnalysisResult(userId)&& !mListItems.contains(sleepType)){
				addMainDataType(sleepType);
			}

			if (devices != null && devices.size() != 0) {
				mListItems.remove(disconnectType);
			} else {
				// No contains check is needed here because the list was cleared above.
				addMainDataType(disconnectType);
			}
			mAdapter.notifyDataSetChanged();

			// The persisted goal is read again on each resume, passed to the header and to the
			// band's user info, and then used by updateStepData.
			target = (int) PropertyPresistanceUtil.getTargetStep(CalroviaApplication.getCurrentUserId());
			mainUpLinearLayout.setTarget(target);
			initDeviceInfo(target);

			updateStepData();

		}

	}
	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("DEVICE_CONNECT_STATE_CHANGE");

		receiveBroadCast = new ReceiveBroadCast();
		getActivity().registerReceiver(receiveBroadCast,  filter);
	}
	
	/**
	 * Listens only for connection-state broadcasts and updates the header's connected flag for the
	 * user's first pedometer.
	 */
	class ReceiveBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();

			if(TextUtils.isEmpty(action)) return;

			// 设备连接状态变化
			if(action.equals("DEVICE_CONNECT_STATE_CHANGE")) {
				List<Device> pedometers = DeviceManager.getInstance().getPedometers(UserManager.getInstance().getLoginUserId());
				String mac = intent.getStringExtra("DEVICE_MAC");
				// A broadcast for any other MAC address, or when the user has no pedometer, marks
				// the header as disconnected.
				if(pedometers!=null && pedometers.size()>0 && pedometers.get(0).getMac().equals(mac)){
					DeviceConnectState deviceConnectState = (DeviceConnectState) intent.getSerializableExtra("DEVICE_CONNECT_STATE");
					if (deviceConnectState.equals(DeviceConnectState.CONNECTED_SUCCESS)) {
						mainUpLinearLayout.setIsConnected(true);

						// After a successful connection the device manager is asked to push the
						// step target to the band.
						LogicServices.shareInstance().getDeviceManager().setStepTarget(false);
					} else {
						mainUpLinearLayout.setIsConnected(false);
					}
				}else{
					mainUpLinearLayout.setIsConnected(false);
				}

			}
		
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Manager observers are added here and removed in onDestroy, so they stay active across
		// pause and resume.
		userId = UserManager.getInstance().getLoginUserId();
		LogicServices.shareInstance().getHeartRateManagerInterface().addHeartRateStateObserver(this);
		LogicServices.shareInstance().getWeightManager().addWeightObserver(this);

		// Requests today's heart-rate analysis so the heart card has values once the observer
		// fires.
		LogicServices.shareInstance().getHeartRateManagerInterface().getTodayHeartRateAnalysisData(true);

		LogicServices.shareInstance().getStepManagerBase().addStepRecordObserver(this);
		LogicServices.shareInstance().getSleepManager().addSleepObserver(this);
		LogicServices.shareInstance().getSportItemManager().addSportItemObserver(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created in onCreate because addMainDataType sorts with it, and lists are built only
		// later in onResume.
		comparatorMainDataType = new ComparatorMainDataType();
		// A stored goal of 0 is treated as unknown and fetched asynchronously; the reply arrives
		// in onGetStepTargetSucceed.
		if(PropertyPresistanceUtil.getTargetStep(CalroviaApplication.getCurrentUserId()) == 0)
		{
			LogicServices.shareInstance().getUserManagerInterface().getTargetStep(CalroviaApplication.getCurrentUserId(), this);
		}
	}

	/**
	 * One completion flag per sync started by syncAllData, each set true on success or failure;
	 * isAllFinish checks only weight, heart rate, sport heart rate, sport item and step record.
	 */
	public boolean typeSyncWeight;
	public boolean typeSoyncDeviceInfo;
	public boolean typeSyncHeartRate;
	public boolean typeSyncSleepResult;
	public boolean typeSyncSleepOrigin;
	public boolean typeSyncSportHeartRate;
	public boolean typeSyncStepRecord;
	public boolean typeSyncSportItem;

	/**
	 * 当用户下拉时,把所有的数据同步 : 计步 运动 心率 体重 睡眠 设备信息
	 */
	public void syncAllData() {

		// Step counts from the phone's own sensor are flushed first when the phone is the chosen
		// pedometer for the current user and the device supports a step counter.
		if(PropertyPresistanceUtil.getIsChoosePedometer().equals(CalroviaApplication.getCurrentUserId()) && DeviceManager.getInstance().isSupportStepCounter()){
			DeviceManager.getInstance().flushMobileSteps();
		}

		// Flags are reset before any request starts, so an earlier round's callbacks cannot make
		// this round look finished.
		typeSyncWeight = false;
		typeSoyncDeviceInfo = false;
		typeSyncHeartRate = false;
		typeSyncSleepOrigin = false;
		typeSyncSleepResult = false;
		typeSyncSportHeartRate = false;
		typeSyncStepRecord = false;
		typeSyncSportItem =false;

		DataSourceManager dataSourceManager = LogicServices.shareInstance().getDataSourceManager();
		// Passes the user id as a string and no callback, so no result from this call reaches the
		// fragment.
		dataSourceManager.getActiveDevice(String.valueOf(UserManager.getInstance().getLoginUserId()), null);

		// 同步计步数据
		LogicServices.shareInstance().getStepManager().syncPedometerRecordsHourly(FragmentMain.this);

		//同步单次运动数据
		LogicServices.shareInstance().getSportItemManager().syncRunRecord(1, this);

		// 把本地存的有异常的数据再次上传
		LogicServices.shareInstance().getWeightManager().uploadWeightRecord();

		// 同步体重
		LogicServices.shareInstance().getWeightManager().syncNewWeightRecord(this, userId);
		//同步心率
		LogicServices.shareInstance().getHeartRateManagerInterface().syncHeartRateAnalysis(true,this);
		LogicServices.shareInstance().getSportHeartRateManager().syncSportHeartRateAnalysis(true,this);

		// the sleep component keeps no origin download: its nights go up from the band's data
		LogicServices.shareInstance().getSleepManager().syncUploadSleepOrigin();
		LogicServices.shareInstance().getSleepManager().getSleepUpdateResult(this);

		// 同步设备信息
		LogicServices.shareInstance().getDeviceManager().syncDeviceinfo();
	}

	/**
	 * 判断是否同步完成，如果完成就主动关掉下拉刷新进度条
	 */
	public void isAllFinish() {
		updatelistItem();
		boolean allFinish = typeSyncWeight && typeSyncHeartRate && typeSyncSportHeartRate && typeSyncSportItem&& typeSyncStepRecord;

		if (allFinish && mPullListView != null) {
			// The null check covers callbacks arriving before bindViews.
			mPullListView.stopRefresh("同步完成", true);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogicServices.shareInstance().getHeartRateManagerInterface().removeHeartRateStateObserver(this);
		LogicServices.shareInstance().getStepManagerBase().removeStepRecordObserver(this);
		LogicServices.shareInstance().getWeightManager().removeWeightObserver(this);

		// Removes this observer from both step manager entries; the getStepManagerBase
		// registration in onActivityCreated is undone on the line above.
		LogicServices.shareInstance().getStepManager().removeStepRecordObserver(this);
		LogicServices.shareInstance().getSleepManager().removeSleepObserver(this);
		LogicServices.shareInstance().getSportItemManager().removeSportItemObserver(this);
	}

	@Override
	public void onHeartRateChange(int heartRate, int silentHeartRate) {
		// Zero or negative readings show as "--"; for example a heart rate of 0 and a resting rate
		// of 62 display "--" and "62".
		if (heartRate <= 0)
			hearteType.mainData = "--";
		else
			hearteType.mainData = String.valueOf(heartRate);
		if (silentHeartRate <= 0)
			hearteType.attachData = "--";
		else
			hearteType.attachData = String.valueOf(silentHeartRate);
		updatelistItem();
	}

	@Override
	public void onStepRecordChange() {
		updateStepData();
		updatelistItem();
	}

	@Override
	public void onWeightRecordChange(List<WeightRecord> weightRecords) {
		// Weight data does not add cards in updatelistItem, so this notify is what redraws the
		// weight card.
		updatelistItem();
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onConflicRecordChange() {
		// Shows the conflict card while conflicting records remain and removes it once none are
		// left; the flag prevents a second copy.
		if (DataService.getInstance().getConflictWeightDbManage().getWeightRecordCount(CalroviaApplication.getCurrentUserId()) > 0 ) {
			if(!isHaveWeightMsg){
				addMainDataType(msgConflicWeight);
			}
			isHaveWeightMsg = true;
		}else{
			isHaveWeightMsg = false;
			mListItems.remove(msgConflicWeight);
		}
		mAdapter. notifyDataSetChanged();
	}

	@Override
	public void onGetSleepOriginSuccess(List<SleepOrigin> listresult) {
		// Sleep callbacks set their flags, but those flags do not gate isAllFinish.
		typeSyncSleepOrigin = true;
		isAllFinish();
	}

	@Override
	public void onGetSleepOriginFailed(int errCode, String errMsg) {
		typeSyncSleepOrigin = true;
		isAllFinish();
	}

	@Override
	public void OnGetSleepResultSucceed(List<SleepAnalysisResult> listresult) {
		typeSyncSleepResult =true;
		isAllFinish();
	}

	@Override
	public void OnGetSleepResultFail(int code, String msg) {
		typeSyncSleepResult =true;
		isAllFinish();
	}

	@Override
	public void onQuerySportItemRecordsHourlySuccess() {
		typeSyncSportItem = true;
		// Redraws before isAllFinish so the sport card reflects new records even when other syncs
		// are still pending.
		mAdapter.notifyDataSetChanged();
		isAllFinish();
	}

	@Override
	public void onQuerySportItemRecordsHourlyFailed(String errMsg, int errCode) {
		typeSyncSportItem = true;
		isAllFinish();
	}
	@Override
	public void onQueryPedometerRecordsHourlySuccess(List<StepRecord> stepList) {
		typeSyncStepRecord = true;
		// Refreshes the header's step totals from the database now that the hourly records are
		// stored.
		updateStepData();
		isAllFinish();
	}

	@Override
	public void onQueryPedometerRecordsHourlyFailed(String errMsg, int errCode) {
		typeSyncStepRecord = true;
		isAllFinish();
	}

	@Override
	public void syncWeightSucceed(int size) {

		typeSyncWeight = true;
		isAllFinish();
	}

	@Override
	public void syncWeightFail(int code, String msg) {
		typeSyncWeight = true;
		isAllFinish();
	}

	@Override
	public void onSyncHeartRateAnalysisSuccess(int syncType, int size) {
		typeSyncHeartRate = true;
		isAllFinish();
	}

	@Override
	public void onSyncHeartRateAnalysisFail(int errorCode, String errorMsg) {

		typeSyncHeartRate = true;
		isAllFinish();
	}

	@Override
	public void onSyncSportHeartRateAnalysisSuccess(int syncType, int size) {
		typeSyncSportHeartRate = true;
		isAllFinish();
	}

	@Override
	public void onSyncSportHeartRateAnalysisFail(int errorCode, String errorMsg) {
		typeSyncSportHeartRate = true;
		isAllFinish();
	}

	@Override
	public void onSetStepTargetSucceed(int step) {

	}

	@Override
	public void onSetStepTargetFail(int code, String msg) {

	}

	@Override
	public void onAddWeightSucceed(WeightRecord weightRecord) {

	}

	@Override
	public void onAddWeightFail(int code, String msg) {

	}

	@Override
	public void onGetStepTargetSucceed(int step) {
		// The goal is stored even before views exist, so a later onResume or updateStepData uses
		// it; the header and band are updated only once the header view is bound.
		target = step;
		if(mainUpLinearLayout != null){
			mainUpLinearLayout.setTarget(step);
			initDeviceInfo(step);
		}
	}

	@Override
	public void onGetStepTargetFail(int code, String msg) {
		LSLog.e(tag,"获取目标步数失败msg" + msg);
	}

	/**
	 * Sends the user's profile and step goal to the device manager. It returns without doing
	 * anything when no user is logged in or WeightUtil produces no weight record; height is cast
	 * to int and weight is made whole by intValue.
	 */
	private void initDeviceInfo(int step){
		User mUser = UserManager.getInstance().getLoginUser();
		if (mUser == null) {
			return;
		}
		WeightRecord weightRecord = WeightUtil.getWeightRecord(mUser, mUser.getWeight());
		if(weightRecord == null){
			return ;
		}

		DeviceUserInfo deviceUserInfo = new DeviceUserInfo(mUser.getSex(), mUser.getId().longValue(), (int)mUser.getHeight(), mUser.getAge(), weightRecord.getWeight().intValue(), step);
		DeviceManager.getInstance().setUserInfo(deviceUserInfo);
	}

	// The managers' live callback forms, handed on to the older ones above.

	@Override
	public void onHeartRateStateChanged() {
		// Rebuilds the heart card from today's stored analysis: the last positive value in the
		// rate array is the current reading, for example [70, 0, 75, 0] gives 75, and a missing
		// analysis or resting rate gives 0, shown as "--".
		HeartRateAnalysis today = DataService.getInstance().getHeartRateAnalysisDBManager().findByDate(userId, new Date());
		int[] rates = today == null ? null : today.getHeartRateArray();
		int last = 0;
		if (rates != null) for (int rate : rates) if (rate > 0) last = rate;
		onHeartRateChange(last, today == null || today.getSilentHeartRate() == null ? 0 : today.getSilentHeartRate());
	}

	@Override
	public void onRecordsChanged(List<com.calrovia.component.weightmanager.database.module.WeightRecord> records) {
		// The record list is not used; the handler only refreshes cards, so passing null is
		// enough.
		onWeightRecordChange(null);
	}

	@Override
	public void onSyncFinished() {
	}

	@Override
	public void onStepRecordChanged() {
		onStepRecordChange();
	}

	@Override
	public void onSleepChanged(List<com.calrovia.component.sleep.database.module.SleepAnalysisResult> results) {
		onSleepChanged();
	}

	@Override
	public void refresh() {
		onSportItemChange();
	}

	@Override
	public void onQueryPedometerRecordsHourlySuccess(NewStepRecode records) {
		// The null is cast so the call resolves to the List overload instead of calling this
		// method again; the record argument is not used.
		onQueryPedometerRecordsHourlySuccess((List<StepRecord>) null);
	}

	@Override
	public void onQuerySportItemRecordsHourlySuccess(List<gz.calrovia.weidong.logic.sportitem.database.module.SportItem> items) {
		onQuerySportItemRecordsHourlySuccess();
	}

	@Override
	public void onAddWeightSucceed(com.calrovia.component.weightmanager.database.module.WeightRecord weightRecord) {
	}

	@Override
	public void OnGetSleepResultSucceed(SleepResultModule result) {
		// The cast selects the List overload, avoiding recursion into this method; the result
		// module is dropped and only the sync flag is set.
		OnGetSleepResultSucceed((List<SleepAnalysisResult>) null);
	}
}
