/*
 * Edits a single alarm that arrives in the launching intent, then saves it to the server, the
 * local database and the band. The screen loads the alarm into hour and minute wheels, seven
 * weekday boxes and labels for name, vibration time and strength. Picker popups and the weekday
 * boxes write their choices straight into alarmSetting. Saving needs a connected band and a
 * network connection, and the request goes out through RequestManager2. When onResponse sees the
 * update path, a code of 200 stores the alarm in the local database and pushes it to the band
 * through BleManager. On that path the screen then always closes with RESULT_OK.
 */
package gz.calrovia.pedometer.ui.mine;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.calrovia.ble.BleManager;
import com.calrovia.ble.bean.BleAlarmInfo;

import gz.calrovia.ble.convert.alarm.AlarmConverter;
import gz.calrovia.ble.old.AlarmSetting;
import gz.calrovia.ble.old.CommunicationPedometer;
import gz.calrovia.pedometer.CalroviaApplication;
import gz.calrovia.pedometer.base.BaseActivity;
import gz.calrovia.pedometer.db.AlarmDao;
import gz.calrovia.pedometer.db.DataManager;
import gz.calrovia.pedometer.model.Device;
import gz.calrovia.pedometer.net.RequestManager;
import gz.calrovia.pedometer.net.RequestManager2;
import gz.calrovia.pedometer.ui.view.wheelforalarm.NumericWheelAdapter;
import gz.calrovia.pedometer.ui.view.wheelforalarm.WheelView;
import gz.calrovia.pedometer.util.AccountUtil;
import gz.calrovia.pedometer.util.DateUtil;
import gz.calrovia.pedometer.util.DeviceUtils;
import gz.calrovia.pedometer.util.PasswordValidator;
import gz.calrovia.weidong.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 闹钟编辑与保存
 */
public class AlarmSettingActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, RequestManager.ResponseListener {

	/**
	 * Log tag; also the key passed to MobclickAgent.onPageStart in onResume and MobclickAgent.onPageEnd in onPause.
	 */
	private static final String TAG = AlarmSettingActivity.class.getSimpleName();

	/** 闹钟名称 */
	private String alarmName = "";
	/** 闹钟显示区域 */
	private TextView nameText, timeText, strengthText;
	/** 闹钟名称的编辑区域 */
	EditText editText;
	/**
	 * Latest text read from the name field by the yes button or the keyboard action;
	 * applyAlarmName writes it as the name only after it passes the length and character checks.
	 */
	String tagText;
	/** 时间选择控件区域 */
	private WheelView hourWh,minWH;

	/** 设置闹钟小时信息 */
	private int hour = 0;
	/** 设置闹钟分钟信息 */
	private int minute = 0;
	/** 振动时长 */
	private int shake = 0;
	/** 振动强度 */
	private int strengh = 0;
	/** 重复 周日 */
	private int weekday_sunday = 0;
	/** 重复 周一 */
	private int weekday_monday = 0;
	/** 重复 周二 */
	private int weekday_tuesday = 0;
	/** 重复 周三 */
	private int weekday_wednesday = 0;
	/** 重复 周四 */
	private int weekday_thursday = 0;
	/** 重复 周五 */
	private int weekday_friday = 0;
	/** 重复 周六 */
	private int weekday_saturday = 0;
	/** 闹钟设置对象 */
	private AlarmSetting alarmSetting;
	/** 当前闹钟索引序号 */
	private int alarmNumber;

	/** 七个择时间选择框 */
	private CheckBox weekday_cb_sunday, weekday_cb_monday, weekday_cb_tuesday,
			weekday_cb_wednesday, weekday_cb_thursday, weekday_cb_friday,
			weekday_cb_saturday;
	/** 闹钟列表 */
	private ArrayList<AlarmSetting> alarmList;
	/** 七个择时间选择框的序列 */
	private ArrayList<CheckBox> checkList;
	/** 七个重复时间保存序列 */
	private ArrayList<Integer> weekday;

	/**
	 * Set in initViews; onResponse reaches the alarm table through it after a successful update.
	 */
	private DataManager db;
	private AlarmDao alarmDB;
	/**
	 * Holds whichever picker popup was opened last; every dismiss handler acts on this field, so
	 * they always close the newest popup.
	 */
	PopupWindow popupWindow;
	/**
	 * dismissDialogs cancels and clears this when it is set.
	 */
	private Timer timer;
	int currentIndex;

	/**
	 * 蓝牙数据通信类
	 */
	private CommunicationPedometer bluetoothPedometer;
	/**
	 * 手机状态的广播接收类
	 */
	private StateChangeReClass receive;
	/**
	 * 闹钟数据列表
	 */
	private ArrayList<AlarmSetting> alarmArray;

	/**
	 * 获取本地的蓝牙管理
	 */
	private BleManager bleManager;
	private Button save;
	private RelativeLayout lable, quakeTime, quakestrong;
	private LinearLayout settingLin;
	private ProgressDialog dialog;
	/**
	 * Read from the application data store when the activity object is built, before onCreate
	 * runs; used for the local alarm query and for the update request.
	 */
	private String userId = CalroviaApplication.dataStore.getUserId();
	private String mac = CalroviaApplication.dataStore.getMac();

	/**
	 * Bound to the main thread's looper.
	 */
	private Handler handler = new AlarmHandler(this);

	/**
	 * 按类型弹出震动时长、标签或震动强度的选择窗口
	 */
	private void showPickerPopup(int type) {
		// Type 100 opens the vibration-time list, 200 the name dialog and 300 the strength list;
		// any other value shows nothing.
		View view;
		switch (type) {
		case 100: // 闹钟震动时间
			// The option whose text equals the current label is tinted orange (0xffffa93a); if
			// none matches, none is tinted.
			CharSequence tt = timeText.getText();
			view = LayoutInflater.from(this).inflate(R.layout.popup_alarm_time, null);
			TextView five = (TextView) view.findViewById(R.id.alarm_tv_five);
			five.setOnClickListener(this);
			TextView ten = (TextView) view.findViewById(R.id.alarm_tv_ten);
			ten.setOnClickListener(this);
			TextView fifteen = (TextView) view.findViewById(R.id.alarm_tv_fifteen);
			fifteen.setOnClickListener(this);
			TextView thrity = (TextView) view.findViewById(R.id.alarm_tv_thrity);
			thrity.setOnClickListener(this);
			TextView sisty = (TextView) view.findViewById(R.id.alarm_tv_sisty);
			sisty.setOnClickListener(this);
			LinearLayout ll = (LinearLayout) view.findViewById(R.id.pop_alarm_time_lin);
			// A tap on the popup's outer layout closes the popup without changing the value.
			ll.setOnClickListener(new TimeLinClickListener(this));
			if (tt.equals(five.getText())) {
				five.setTextColor(0xffffa93a);
			}else if (tt.equals(ten.getText())) {
				ten.setTextColor(0xffffa93a);
			}else if (tt.equals(fifteen.getText())) {
				fifteen.setTextColor(0xffffa93a);
			}else if (tt.equals(thrity.getText())) {
				thrity.setTextColor(0xffffa93a);
			}else if (tt.equals(sisty.getText())) {
				sisty.setTextColor(0xffffa93a);
			}
			TextView cancel = (TextView) view.findViewById(R.id.alarm_tv_cancle);
			cancel.setOnClickListener(this);
			// The popup fills the screen and takes focus; its option taps are handled by this
			// activity's onClick.
			popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			popupWindow.setBackgroundDrawable(new ColorDrawable(0));
			popupWindow.showAtLocation(settingLin, Gravity.BOTTOM, 0, 0);
			break;

		case 200: // 闹钟Tag
			view = LayoutInflater.from(this).inflate(R.layout.dialog_alarm_tag, null);
			editText = (EditText) view.findViewById(R.id.dialog_alarm_edittext);
			editText.setOnEditorActionListener(new TagEditorActionListener(this));
			// The cursor goes to the end of the current name, e.g. for a two-character name the
			// selection is set to 2.
			int length = alarmName.length();
			editText.setText(alarmName);
            editText.setSelection(length);
            final LinearLayout show_keyboard = (LinearLayout) view.findViewById(R.id.pop_alarm_tag_inside);
            show_keyboard.setOnClickListener(new TagInsideClickListener(this, show_keyboard));
			LinearLayout linear = (LinearLayout) view.findViewById(R.id.pop_alarm_tag_lin);
			linear.setOnClickListener(new TagLinClickListener(this));
			Button btn_yes = (Button) view.findViewById(R.id.dialog_normal_yes);
			btn_yes.setOnClickListener(this);
			Button btn_cancle = (Button) view.findViewById(R.id.dialog_normal_cancel);
			btn_cancle.setOnClickListener(this);
			popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			popupWindow.setTouchable(true);
			// Touches outside do not close this dialog, so it closes only through its buttons, the
			// outer layout or a valid name.
			popupWindow.setOutsideTouchable(false);
			popupWindow.setBackgroundDrawable(new ColorDrawable(0));
			popupWindow.showAtLocation(settingLin, Gravity.CENTER, 0, 0);
			break;

		// The options write levels 2, 5 and 9, one inside each band that loadAlarmSettings uses to
		// label strength.
		case 300: // 震动强度
			CharSequence ts = strengthText.getText();
			view = LayoutInflater.from(this).inflate(R.layout.popup_alarm_strong, null);
			TextView little = (TextView) view.findViewById(R.id.alarm_tv_little);
			little.setOnClickListener(this);
			TextView normal = (TextView) view.findViewById(R.id.alarm_tv_normal);
			normal.setOnClickListener(this);
			TextView hard = (TextView) view.findViewById(R.id.alarm_tv_hard);
			hard.setOnClickListener(this);
			LinearLayout str_lin = (LinearLayout) view.findViewById(R.id.pop_alarm_strong_lin);
			str_lin.setOnClickListener(new StrengthLinClickListener(this));
			if (ts.equals(little.getText())) {
				little.setTextColor(0xffffa93a);
			}else if (ts.equals(normal.getText())) {
				normal.setTextColor(0xffffa93a);
			}else if (ts.equals(hard.getText())) {
				hard.setTextColor(0xffffa93a);
			}
			TextView ofcansel = (TextView) view.findViewById(R.id.alarm_tv_cancle);
			ofcansel.setOnClickListener(this);
			popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			popupWindow.setTouchable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new ColorDrawable(0));
			popupWindow.showAtLocation(settingLin, Gravity.BOTTOM, 0, 0);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be set before initViews, which looks up every view by id.
		setContentLayout(R.layout.activity_alarm_setting);
		bluetoothPedometer = new CommunicationPedometer();
		bleManager = BleManager.getInstance();
		initViews();
	}

	/**
	 * 按0/1设置复选框的选中状态
	 */
	private void setDayChecked(int id, CheckBox checkBox) {
		// 0 unchecks and 1 checks the box; any other value leaves it as it is. Listeners are
		// attached before this runs, so a real change of state also runs onCheckedChanged, which
		// recolors the box and writes the same 0 or 1 back into alarmSetting.
		switch (id) {
		case 0:
			checkBox.setChecked(false);
			break;
		case 1:
			checkBox.setChecked(true);
			break;

		default:
			break;
		}
	}

	/**
	 * 显示进度条对话框
	 */
	private void showProgressDialog(String msg) {
		// One dialog is created lazily and reused, and only its message changes between calls.
		if (dialog == null) {
			dialog = new ProgressDialog(this);
		}
		dialog.setMessage(msg);
		// A tap outside the dialog does not close it; dismissDialogs does.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

	}
	
	private void initViews() {
		// The receiver listens for three actions and is unregistered in onDestroy.
		receive = new StateChangeReClass();
		IntentFilter pkg = new IntentFilter();
		pkg.addAction("receive_pedometer_data");
		pkg.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		pkg.addAction("get8c");
		registerReceiver(receive, pkg);
		db = DataManager.getInstance(getApplication());
		alarmDB = db.getAlarmDao();
		alarmList = new ArrayList<AlarmSetting>();
		// Loads the stored alarms of the current user.
		alarmList.addAll(alarmDB.getAlarms(userId));
		nameText = (TextView) findViewById(R.id.alarm_name_tv);
		timeText = (TextView) findViewById(R.id.alarm_quaketime_tv);
		strengthText = (TextView) findViewById(R.id.alarm_quakestrong_tv);
		quakestrong = (RelativeLayout) findViewById(R.id.alarm_quakestrong_lin);
		quakestrong.setOnClickListener(this);
		quakeTime = (RelativeLayout) findViewById(R.id.alarm_quaketime_lin);
		quakeTime.setOnClickListener(this);
		lable = (RelativeLayout) findViewById(R.id.alarm_lable_lin);
		lable.setOnClickListener(this);
		settingLin = (LinearLayout) findViewById(R.id.alarm_setting_lin);

		weekday_cb_monday = (CheckBox) findViewById(R.id.alarm_cb_mon);
		weekday_cb_tuesday = (CheckBox) findViewById(R.id.alarm_cb_tue);
		weekday_cb_wednesday = (CheckBox) findViewById(R.id.alarm_cb_wed);
		weekday_cb_thursday = (CheckBox) findViewById(R.id.alarm_cb_thr);
		weekday_cb_friday = (CheckBox) findViewById(R.id.alarm_cb_fri);
		weekday_cb_saturday = (CheckBox) findViewById(R.id.alarm_cb_sat);
		weekday_cb_sunday = (CheckBox) findViewById(R.id.alarm_cb_sun);
		// 给每个checkbox添加监听事件
		weekday_cb_monday.setOnCheckedChangeListener(this);
		weekday_cb_tuesday.setOnCheckedChangeListener(this);
		weekday_cb_wednesday.setOnCheckedChangeListener(this);
		weekday_cb_thursday.setOnCheckedChangeListener(this);
		weekday_cb_friday.setOnCheckedChangeListener(this);
		weekday_cb_saturday.setOnCheckedChangeListener(this);
		weekday_cb_sunday.setOnCheckedChangeListener(this);

		checkList = new ArrayList<CheckBox>();
		weekday = new ArrayList<Integer>();
		// 七个复选框依次加入
		checkList.add(weekday_cb_monday);
		checkList.add(weekday_cb_tuesday);
		checkList.add(weekday_cb_wednesday);
		checkList.add(weekday_cb_thursday);
		checkList.add(weekday_cb_friday);
		checkList.add(weekday_cb_saturday);
		checkList.add(weekday_cb_sunday);
		save = (Button) findViewById(R.id.alarm_bt_save);
		save.setOnClickListener(this);
		// 添加滑动选择时间的控件
		hourWh = (WheelView) findViewById(R.id.alarm_wheel_hour);
		// Both wheels start at 0, so the item index is the value itself: setCurrentItem(hour) and
		// getCurrentItem() need no offset. Cyclic wheels wrap, e.g. from 23 to 00.
		hourWh.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
		hourWh.setLabel("时");
		hourWh.setCyclic(true);
		minWH = (WheelView) findViewById(R.id.alarm_wheel_min);
		minWH.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		minWH.setLabel("分");
		minWH.setCyclic(true);

		// This must come after checkList, weekday and both wheels exist, since it fills all of
		// them.
		loadAlarmSettings();
		currentIndex = 0;

		alarmArray = new ArrayList<AlarmSetting>();
	}

	/**
	 * 检查并应用闹钟标签
	 */
	private void applyAlarmName(String alarmName) {
		// The parameter shadows the field of the same name; the count is taken from the typed
		// text. It counts UTF-16 chars, so six Chinese characters pass and a seventh is refused.
		int count = alarmName.length();
		if (count > 0) {
			if (count <= 6) {
				// On any refusal a toast explains why, and the popup stays open so the name can be
				// corrected.
				if (PasswordValidator.isValidText(alarmName)) {
					nameText.setText(tagText);
					alarmSetting.setName(tagText);
					popupWindow.dismiss();
					// Updating the field matters because saveAlarm writes the name from this
					// field, not from the label.
					this.alarmName = tagText;
				}else {
					Toast.makeText(this, "包含无效字符，请重新输入", Toast.LENGTH_SHORT).show();
				}
			}else {
				Toast.makeText(this, "最多6个字，请重新输入", Toast.LENGTH_SHORT).show();
			}
		}else {
			Toast.makeText(this, "不可输入空字符，请重新输入", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 加载传入的闹钟信息
	 */
	private void loadAlarmSettings() {
		// The intent has to carry an AlarmSetting under this key, and its name has to be non-null
		// for the comparison below.
		alarmSetting = (AlarmSetting) getIntent().getSerializableExtra(
				"AlarmSetting");
		alarmName = alarmSetting.getName();
		alarmNumber = alarmSetting.getNumber();
		hour = alarmSetting.getHour();
		minute = alarmSetting.getMinute();
		shake = alarmSetting.getVibration_time();
		strengh = alarmSetting.getVibration_level1();
		weekday_monday = alarmSetting.getRepeat_monday();
		weekday_tuesday = alarmSetting.getRepeat_tuesday();
		weekday_wednesday = alarmSetting.getRepeat_wednesday();
		weekday_thursday = alarmSetting.getRepeat_thursday();
		weekday_friday = alarmSetting.getRepeat_friday();
		weekday_saturday = alarmSetting.getRepeat_saturday();
		weekday_sunday = alarmSetting.getRepeat_sunday();
		// Added Monday first, matching the order of checkList.
		weekday.add(weekday_monday);
		weekday.add(weekday_tuesday);
		weekday.add(weekday_wednesday);
		weekday.add(weekday_thursday);
		weekday.add(weekday_friday);
		weekday.add(weekday_saturday);
		weekday.add(weekday_sunday);
		hourWh.setCurrentItem(hour);
		minWH.setCurrentItem(minute);
		// 判断是否有名称
		if (!alarmName.equals("")) {
			nameText.setText(alarmName);
		}else {
			nameText.setText("未设置");
		}
		// Only 60 seconds is shown as a minute; other values are shown in seconds, e.g. 30 gives
		// "30秒".
		if (shake == 60) {
			timeText.setText("1分钟");
		}else {
			timeText.setText(shake + "秒");
		}
		// 判断震动强度
		if (strengh <= 3) {
			strengthText.setText("轻度");
		} else if (strengh <= 6) {
			strengthText.setText("正常");
		} else {
			strengthText.setText("强烈");
		}
		for (int i = 0; i < checkList.size(); i++) {
			setDayChecked(weekday.get(i), checkList.get(i));
		}
	}

	/**
	 * 保存修改后的闹钟设置
	 */
	private void saveAlarm() {
		// The wheel indexes are the hour and minute values themselves.
		int wh = hourWh.getCurrentItem();
		int wm = minWH.getCurrentItem();
        
		alarmSetting.setHour(wh);
		alarmSetting.setMinute(wm);
        // Saving always switches the alarm on.
        alarmSetting.setOpen(1);
        // Uses the field, which holds the last name accepted by applyAlarmName.
        alarmSetting.setName(alarmName);
        
        String currentTime = DateUtil.format(DateUtil.DATE_TIME_FORMAT, new Date());
        alarmSetting.setUpdate_time(currentTime);

		// 保存新设置
		if (!AccountUtil.isNetworkConnected(this)) {
			 Toast.makeText(this,"网络未连接，请检查网络并重试！", Toast.LENGTH_SHORT).show();
			return;
		}
		showProgressDialog("正在保存闹钟设置");
		// The result arrives in onResponse through the listener registered in onResume.
		RequestManager2.getInstance(this).updateAlarm(userId, alarmSetting);
	}

	/**
	 * Can be called repeatedly; both onResponse and onDestroy call it.
	 */
	final void dismissDialogs() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.alarm_bt_save: // 保存正在修改的闹钟
			// The band must be connected before anything is saved, because a successful update is
			// pushed to it in onResponse.
			if (bleManager.isConnected()) {
				saveAlarm();
			} else {
				Toast.makeText(this, "请先连接手环", Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.alarm_lable_lin:
			showPickerPopup(200);
			break;

		case R.id.alarm_quaketime_lin:
			showPickerPopup(100);
			break;

		case R.id.alarm_quakestrong_lin:
			showPickerPopup(300);
			break;
			
		case R.id.dialog_normal_yes:
			// The text is stored in tagText before the checks, since applyAlarmName writes tagText
			// as the name.
			tagText = editText.getText().toString();
			applyAlarmName(tagText);
			break;
			
		case R.id.dialog_normal_cancel:
			popupWindow.dismiss();
			break;
			
		case R.id.alarm_tv_little:
			// Each strength option writes its level and the matching label, then closes the popup.
			alarmSetting.setVibration_level1(2);
			strengthText.setText("轻度");
			popupWindow.dismiss();
			break;
			
		case R.id.alarm_tv_normal:
			alarmSetting.setVibration_level1(5);
			strengthText.setText("正常");
			popupWindow.dismiss();
			break;
			
		case R.id.alarm_tv_hard:
			alarmSetting.setVibration_level1(9);
			strengthText.setText("强烈");
			popupWindow.dismiss();
			break;

		// The time and strength popups share this cancel id, so one case closes either of them.
		case R.id.alarm_tv_cancle:
			popupWindow.dismiss();
			break;

		case R.id.alarm_tv_five:
			// Each time option writes seconds, 5 to 60, and the label that loadAlarmSettings would
			// show for that value.
			alarmSetting.setVibration_time(5);
			timeText.setText("5秒");
			popupWindow.dismiss();
			break;

		case R.id.alarm_tv_ten:
			alarmSetting.setVibration_time(10);
			timeText.setText("10秒");
			popupWindow.dismiss();
			break;

		case R.id.alarm_tv_fifteen:
			alarmSetting.setVibration_time(15);
			timeText.setText("15秒");
			popupWindow.dismiss();
			break;

		case R.id.alarm_tv_thrity:
			alarmSetting.setVibration_time(30);
			timeText.setText("30秒");
			popupWindow.dismiss();
			break;

		case R.id.alarm_tv_sisty:
			alarmSetting.setVibration_time(60);
			timeText.setText("1分钟");
			popupWindow.dismiss();
			break;
			

		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.alarm_cb_sun:
			// A checked day is shown in white and stored as 1; an unchecked day is shown in gray
			// and stored as 0.
			if (isChecked) {
				weekday_cb_sunday.setTextColor(0xffffffff);
				alarmSetting.setRepeat_sunday(1);
			}else {
				weekday_cb_sunday.setTextColor(0xff999999);
				alarmSetting.setRepeat_sunday(0);
			}
			break;

		case R.id.alarm_cb_mon:
			if (isChecked) {
				weekday_cb_monday.setTextColor(0xffffffff);
				alarmSetting.setRepeat_monday(1);
			}else {
				weekday_cb_monday.setTextColor(0xff999999);
				alarmSetting.setRepeat_monday(0);
			}
			break;

		case R.id.alarm_cb_tue:
			if (isChecked) {
				weekday_cb_tuesday.setTextColor(0xffffffff);
				alarmSetting.setRepeat_tuesday(1);
			}else {
				weekday_cb_tuesday.setTextColor(0xff999999);
				alarmSetting.setRepeat_tuesday(0);
			}
			break;

		case R.id.alarm_cb_wed:
			if (isChecked) {
				weekday_cb_wednesday.setTextColor(0xffffffff);
				alarmSetting.setRepeat_wednesday(1);
			}else {
				weekday_cb_wednesday.setTextColor(0xff999999);
				alarmSetting.setRepeat_wednesday(0);
			}
			break;

		case R.id.alarm_cb_thr:
			if (isChecked) {
				weekday_cb_thursday.setTextColor(0xffffffff);
				alarmSetting.setRepeat_thursday(1);
			}else {
				weekday_cb_thursday.setTextColor(0xff999999);
				alarmSetting.setRepeat_thursday(0);
			}
			break;

		case R.id.alarm_cb_fri:
			if (isChecked) {
				weekday_cb_friday.setTextColor(0xffffffff);
				alarmSetting.setRepeat_friday(1);
			}else {
				weekday_cb_friday.setTextColor(0xff999999);
				alarmSetting.setRepeat_friday(0);
			}
			break;

		case R.id.alarm_cb_sat:
			if (isChecked) {
				weekday_cb_saturday.setTextColor(0xffffffff);
				alarmSetting.setRepeat_saturday(1);
			} else {
				weekday_cb_saturday.setTextColor(0xff999999);
				alarmSetting.setRepeat_saturday(0);
			}

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Back closes the screen without a result, so edits held in alarmSetting are neither sent
		// nor stored.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResponse(String path, JSONObject jsonObj) {
		// Responses for any other path are ignored and leave the screen open.
		if (!TextUtils.isEmpty(path)
				&& path.equals("personal/alarm_service/update_alarm_info")) {// 设置闹钟结果返回
			// If resCode is missing or not an int, it stays -1 and the failure toast is shown.
			int resCode = -1;
			try {
				resCode = jsonObj.getInt("resCode");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
			if (resCode == 200) {
				// The local row is updated before the band is written, so the database follows the
				// server even if the band step fails.
				db.getAlarmDao().updateAlarm(alarmSetting);
				// The converter takes a list, so the single edited alarm is wrapped in a one-item
				// list.
				ArrayList<AlarmSetting> _list = new ArrayList<AlarmSetting>();
				_list.add(alarmSetting);
				List<BleAlarmInfo> bleList = AlarmConverter.toBleAlarmList(_list);
				if (bleList != null) {
					// The band address comes from the device stored for this alarm's device_id,
					// not from the mac field.
					Device device = DataManager.getInstance(getApplication()).getDeviceDao().getDevice(alarmSetting.getDevice_id());
					if (device != null) {
						// The band address comes from the stored device of this alarm and is
						// uppercased before it is passed to setAlarms.
						String deviceMac = DeviceUtils.formatMac(device.getMac());
						bleManager.setAlarms(deviceMac.toUpperCase(), true, bleList);
						Toast.makeText(this, "闹钟设置成功", Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(this, "闹钟设置失败", Toast.LENGTH_SHORT).show();
					}
				}else {
					Toast.makeText(this, "闹钟设置失败", Toast.LENGTH_SHORT).show();
				}
			}else {
				Toast.makeText(this, "闹钟设置失败", Toast.LENGTH_SHORT).show();
			}
			
			// Every outcome of the update reaches these steps, so failures also close the screen
			// with RESULT_OK.
			dismissDialogs();
			setResult(RESULT_OK);
            finish();
		}
	}

	private class StateChangeReClass extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the action is logged; the broadcast changes no state here.
			intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
			String action = intent.getAction();
			Log.i(TAG, "广播action" + action);
		}

	}

	@Override
	protected void initTitleBar() {
		setLeftImage(R.drawable.back);
		// The title bar's back image closes the screen just as the back key does.
		setLeftClickListener(new BackClickListener(this));
		setTitleText("闹钟设置");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in initViews.
		unregisterReceiver(receive);
		dismissDialogs();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set again on every resume so that responses reach this screen while it is in front.
		RequestManager.getInstance().setResponseListener(this);
		MobclickAgent.onPageStart(TAG);
	}

	/** A tap outside a picker popup closes it. */
	private static class PopupOutsideClickListener implements View.OnClickListener {
		final AlarmSettingActivity activity;

		PopupOutsideClickListener(AlarmSettingActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.popupWindow.dismiss();
		}
	}

	/**
	 * Closes the vibration-time popup when its outer layout is tapped.
	 */
	private static class TimeLinClickListener extends PopupOutsideClickListener {
		TimeLinClickListener(AlarmSettingActivity activity) {
			super(activity);
		}
	}

	/**
	 * Closes the strength popup when its outer layout is tapped.
	 */
	private static class StrengthLinClickListener extends PopupOutsideClickListener {
		StrengthLinClickListener(AlarmSettingActivity activity) {
			super(activity);
		}
	}

	/**
	 * Closes the name dialog when its outer layout is tapped.
	 */
	private static class TagLinClickListener extends PopupOutsideClickListener {
		TagLinClickListener(AlarmSettingActivity activity) {
			super(activity);
		}
	}

	/** A tap inside the name dialog brings up the keyboard for the name. */
	private static class TagInsideClickListener implements View.OnClickListener {
		private final AlarmSettingActivity activity;
		private final View inside;

		TagInsideClickListener(AlarmSettingActivity activity, View inside) {
			this.activity = activity;
			this.inside = inside;
		}

		@Override
		public void onClick(View v) {
			// Focus goes to the name field before the keyboard is requested for it.
			activity.editText.requestFocus();
			InputMethodManager imm = (InputMethodManager) inside.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(activity.editText, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/** The keyboard's done key takes the typed name, as the dialog's yes button does. */
	private static class TagEditorActionListener implements TextView.OnEditorActionListener {
		private final AlarmSettingActivity activity;

		TagEditorActionListener(AlarmSettingActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Returns true for any action id, so every editor action is consumed here.
			activity.tagText = activity.editText.getText().toString();
			activity.applyAlarmName(activity.tagText);
			return true;
		}
	}

	private static class BackClickListener implements View.OnClickListener {
		private final AlarmSettingActivity activity;

		BackClickListener(AlarmSettingActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}

	/**
	 * Posts to the main looper; it keeps no reference to the activity it is given.
	 */
	private static class AlarmHandler extends Handler {
		AlarmHandler(AlarmSettingActivity activity) {
			super(Looper.getMainLooper());
		}
	}
}
