/*
 * Debug screen for exercise test data and valid-sport sync, whose public methods taking a View are
 * button actions. btnBuildSportHeart walks through date, time and duration dialogs that all write
 * into one Calendar, then derives a sport item and a constant-rate heart-rate analysis from it.
 * btnCreateSport saves a fixed RunningData record through SportDataStore, and the target and three
 * sync buttons call the valid-sport manager from LogicServices and toast the outcome.
 * getMobileStep logs the phone step counter's data when the counter is supported.
 */
package gz.calrovia.weidong.ui.activity.mine.debug;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import com.calrovia.common.DateUtils2;
import com.calrovia.common.StringUtil;
import com.calrovia.component.devicemanager.bean.datareceive.RunningData;
import com.calrovia.component.devicemanager.data.sport2.SportDataStore;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.component.devicemanager.manager.TodayStepCounter;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.logger.Logger;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.db.dao.GPSCacheDao;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.base.a.ErrorCallback;
import gz.calrovia.weidong.logic.base.a.TaskCallback;
import gz.calrovia.weidong.logic.heartrate.database.module.SportHeartRateAnalysis;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.Calendar;
import java.util.Random;

public class DebugValidSportActivity extends BaseActivity {

	@Override
	protected void initHeader() {
		setHeader_Title("调试有效运动");
	}

	@Override
	protected void setPageId() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCenterView(R.layout.debug_validsport);
	}

	/**
	 * Each dialog opens from the previous one's callback and mutates the same Calendar, so after
	 * the duration dialog it holds the chosen date and time. Seconds and milliseconds remain those
	 * of when the button was pressed.
	 */
	public void btnBuildSportHeart(View view) {
		final Calendar calendar = Calendar.getInstance();
		DatePickerDialog picker = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				calendar.set(Calendar.YEAR, year);
				calendar.set(Calendar.MONTH, monthOfYear);
				calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				TimePickerDialog dialog = new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
						calendar.set(Calendar.MINUTE, minute);
						final EditText text = new EditText(mContext);
						new AlertDialog.Builder(mContext).setTitle("输入持续分钟,不填默认20分钟").setIcon(android.R.drawable.ic_dialog_info).setView(text)
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										String edit = text.getText().toString();
										// Blank or non-numeric input makes parseInt throw, which
										// is swallowed, leaving the default of 20 minutes.
										int minute = 20;
										try {
											minute = Integer.parseInt(edit);
										} catch (Exception e) {

										}
										buildHeartRateSport(calendar, minute);
									}
								}).setNegativeButton("取消", null).show();

					}
				}, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
				dialog.show();
			}
		}, 2018, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		picker.show();
	}

	private void buildHeartRateSport(Calendar calendar, int minute) {
		SportItem item = new SportItem();
		item.setId(StringUtil.randomUuid());
		item.setStartTime(DateUtils2.formatDateTime(calendar.getTime()));
		// Exercise time is in seconds: 20 minutes gives 1200.
		item.setExerciseTime(minute * 60);
		// Adding to the Calendar moves it to the end time, rolling over hours and days as needed;
		// for example, 23:50 plus 20 minutes gives 00:10 the next day. The caller's Calendar is
		// changed too.
		calendar.add(Calendar.MINUTE, minute);
		item.setEndTime(DateUtils2.formatDateTime(calendar.getTime()));
		SportHeartRateAnalysis heart = new SportHeartRateAnalysis();
		heart.setBeginMeasurementDate(item.getStartTime());
		heart.setEndMeasurementDate(item.getEndTime());


		// One sample per minute; Math.max turns a negative duration into an empty array instead of
		// a NegativeArraySizeException.
		int[] ints = new int[Math.max(minute, 0)];
		Random random = new Random();

		// Estimated maximum heart rate as 220 minus the logged-in user's age, and each sample is
		// 70% of it. For example, age 30 gives 190, and then 133 per minute.
		float baseHeartRate = 220 - UserManager.getInstance().getLoginUser().getAge();

		int max = 0;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < ints.length; i++) {
			//有效心率区
			ints[i] = (int) (baseHeartRate * 0.7f);

			// Samples are joined as hex with no separator or padding: 133 becomes "85", so 20
			// minutes yield "85" twenty times, and a value under 16 would take one digit.
			sb.append(Integer.toHexString(ints[i]));
			// max == 0 seeds the maximum from the first sample; with an empty array it stays 0.
			if (max == 0 || ints[i] > max) {
				max = ints[i];
			}
		}

		heart.setMinHeartRate(50);

		heart.setExetimeCpm(1);
		heart.setExetimeLf(0);
		heart.setExetimeSup(0);
		heart.setExetimeWp(0);
		heart.setMaxHeartRate(max);
		heart.setAge(25);
		heart.setCreated(DateUtils2.getCurrentDateTime());
		heart.setDeviceId("test");
		heart.setUserId(CalroviaApplication.getLoginUserId2());
		heart.setQuantityOfHeartRate(60);
		heart.setUpdated(System.currentTimeMillis());
		heart.setHeartRates(sb.toString());

	}

	public void btnCreateSport(View view) {
		RunningData data = new RunningData();
		data.setType(1);

		// The record is tied to the active device when there is one, else to the device id "test".
		Device device = BleDeviceManager.getInstance().getActiveDevice(CalroviaApplication.getLoginUserId2());
		if (device != null) {
			data.setDeviceId(device.getId());

		} else {
			data.setDeviceId("test");
		}
		data.setAvgHeartRate(66);
		data.setDistance(1111);
		// Start and end are epoch seconds 1800 apart, matching the total time of 30 * 60 seconds.
		data.setStartTime(1543991438L);
		data.setEndTime(1543993238L);
		data.setTotalCalories(111);
		data.setTotalStep(1111);
		data.setMaxHeartRate(111);
		data.setMaxSpeed(111);
		data.setUserId(CalroviaApplication.getLoginUserId2());
		data.setMeasurementTime(1543991438L);
		data.setTotalTime(30 * 60);
		SportDataStore.getInstance().saveSportData(data);
	}

	public void btnSetTarget(View view) {
		// The target is set to 110; onDone toasts success and onFailure shows the message it was
		// given.
		LogicServices.getInstance().getValidSportManager().setValidSportTarget(110, new TaskCallback() {
			@Override
			public void onDone() {
				ToastUtils.showMessage("设置成功");
			}

			@Override
			public void onFailure(int errorid, String errormsg) {
				ToastUtils.showMessage(errormsg);
			}
		});
	}

	public void btnSyncValidNew(View view) {
		// onError(int) is handled as completion and toasts the success text, while onErrorMessage
		// shows the message passed in. The two history sync buttons below follow the same pattern.
		LogicServices.getInstance().getValidSportManager().syncNewValidSportForService(new ErrorCallback() {
			@Override
			public void onError(int errorid) {
				ToastUtils.showMessage("同步成功");
			}

			@Override
			public void onErrorMessage(int errorId, String errorMsg) {
				ToastUtils.showMessage(errorMsg);
			}
		});
	}

	public void btnSyncValidHistory(View view) {
		LogicServices.getInstance().getValidSportManager().syncHistoryValidSportForService(new ErrorCallback() {
			@Override
			public void onError(int errorid) {
				ToastUtils.showMessage("同步成功");
			}

			@Override
			public void onErrorMessage(int errorId, String errorMsg) {
				ToastUtils.showMessage(errorMsg);
			}
		});
	}

	public void btnSyncValidTargetHistory(View view) {
		LogicServices.getInstance().getValidSportManager().syncHistoryValidSportTargetForService(new ErrorCallback() {
			@Override
			public void onError(int errorid) {
				ToastUtils.showMessage("同步成功");
			}

			@Override
			public void onErrorMessage(int errorId, String errorMsg) {
				ToastUtils.showMessage(errorMsg);
			}
		});
	}

	public void btnCleanTs(View view) {
		DataService.getInstance().getGpsCacheDbManager().getDbDao().loadAll();
	}

	public void getMobileStep(View view) {
		// isSupported is checked before getInstance; when unsupported, only an error is logged.
		if (TodayStepCounter.isSupported()) {
            Logger.json(TodayStepCounter.getInstance().getStepData());
        } else {
			Logger.error("不支持Counter记步");
		}
	}

	public void btnLoadCurrentWeek(View view) {
	}


	public void btnLoadWeekList(View view) {
	}
}
