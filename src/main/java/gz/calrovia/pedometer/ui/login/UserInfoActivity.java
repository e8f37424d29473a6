/*
 * Collects a new member's name, sex, height, weight, waist and birthday on one scrolling form,
 * then passes them to UserPortraitInfoActivity as intent extras. Tapping a measurement row opens a
 * bottom PopupWindow of WheelViews that starts from the row's current text. animatePopup dims the
 * activity window while the popup is open. When the popup is dismissed, it restores the text that
 * was remembered when it opened, so only a confirm handler, which writes after dismissing, keeps a
 * new value. The calendar field is read once when the activity is created and supplies the current
 * year, month and day for the birthday limits and the age check.
 */
package gz.calrovia.pedometer.ui.login;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import gz.calrovia.pedometer.CalroviaApplication;
import gz.calrovia.pedometer.base.BaseActivity;
import gz.calrovia.pedometer.db.DataManager;
import gz.calrovia.pedometer.model.MemberBase;
import gz.calrovia.pedometer.ui.adapter.DayWheelAdapter;
import gz.calrovia.pedometer.ui.adapter.MonthWheelAdapter;
import gz.calrovia.pedometer.ui.view.wheel.OnWheelChangedListener;
import gz.calrovia.pedometer.ui.view.wheel.OnWheelScrollListener;
import gz.calrovia.pedometer.ui.view.wheel.WheelView;
import gz.calrovia.pedometer.ui.view.wheel.adapters.NumericWheelAdapter;
import gz.calrovia.pedometer.util.KeyboardUtils;
import gz.calrovia.pedometer.util.Logger;
import gz.calrovia.weidong.R;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 用户资料界面 */
public class UserInfoActivity extends BaseActivity implements OnClickListener {

	private LinearLayout nameLayout;
	private LinearLayout heightLayout;
	private LinearLayout weightLayout;
	private LinearLayout waistLayout;
	private LinearLayout birthLayout;
	/**
	 * Made visible when a measurement popup opens and hidden again by the popup's dismiss
	 * listener.
	 */
	View bottomView;
	TextView heightText;
	TextView weightText;
	TextView waistText;
	TextView birthText;
	ScrollView scrollView;
	private ImageButton sexButton;
	EditText nameEdit;
	/**
	 * Kept as fields so each show method can close a previous instance, and so the back key can
	 * close whichever popup is open.
	 */
	PopupWindow birthPopup;
	PopupWindow heightPopup;
	PopupWindow weightPopup;
	PopupWindow waistPopup;
	/**
	 * Overwritten by every animatePopup call and again by its dismiss listener, so it only refers
	 * to the most recent dim or undim animation.
	 */
	ValueAnimator animator;
	private DataManager sessionManager;
	/**
	 * 1 goes with the male icon and 2 with the female icon. onClick toggles it, and the submit
	 * handler sends it as user_sex.
	 */
	int sex = 1;
	private final String TAG = "UserInfoActivity";
	Context context;
	private String memberName;
	/**
	 * Taken from the "member" extra. It may be null, and it is forwarded unchanged to the next
	 * screen.
	 */
	MemberBase member;
	/**
	 * Captured when the activity instance is created, so every "current" year, month and day below
	 * reflects that moment rather than the time a popup opens.
	 */
	Calendar calendar = Calendar.getInstance();
	private Handler handler = new Handler();
	String accountId;

	/**
	 * readMemberExtra and initViews must both run before fillNameFromMember, which needs
	 * memberName and nameEdit.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		setContentLayout(R.layout.activity_user_info);
		context = this;
		readMemberExtra();
		initViews();
		fillNameFromMember();
	}

	/**
	 * Animates the window's alpha attribute from pStart to pEnd over pTime milliseconds; every
	 * caller passes 1.0, 0.7 and 300. It also installs a dismiss listener that restores textView
	 * to pBackupString, hides bottomView and plays the reverse fade. A PopupWindow keeps a single
	 * dismiss listener, so this one replaces any listener set earlier. For that reason, each
	 * caller invokes this method last.
	 */
	private void animatePopup(final Window window, PopupWindow tmpPopupWindow, final float pStart, final float pEnd, final int pTime, final TextView textView, final String pBackupString) {
		// The same attributes object is changed on every frame and then handed back through
		// setAttributes, because the new alpha only applies once it is set on the window.
		final WindowManager.LayoutParams lp = window.getAttributes();
		animator = ValueAnimator.ofFloat(pStart, pEnd);
		animator.setDuration(pTime);
		animator.addUpdateListener(new AnimatorUpdateListener() {
			
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				lp.alpha = (Float) animation.getAnimatedValue();
				window.setAttributes(lp);
			}
		});
		
		tmpPopupWindow.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				// Runs on every dismissal, including confirm and cancel. The confirm handlers
				// therefore dismiss first and write their value afterwards, so this restore does
				// not overwrite it.
				textView.setText(pBackupString);
				bottomView.setVisibility(View.GONE);
				animator = ValueAnimator.ofFloat(pEnd, pStart);
				animator.setDuration(pTime);
				animator.addUpdateListener(new AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						lp.alpha = (Float) animation.getAnimatedValue();
						window.setAttributes(lp);
					}
				});
				animator.start();
			}
		});
		
		animator.start();
	}

	/**
	 * The integer wheel shows 30 to 150, so item 120 means 150 kg. At that item the decimal wheel
	 * shrinks to the single value 0, so weight tops out at 150.0. Otherwise it offers 0 to 9. For
	 * example, item 119 (149 kg) allows 149.0 through 149.9.
	 */
	private void setWeightWheels(WheelView weight_integer_bit, WheelView weight_decimal_bit) {
		if (weight_integer_bit.getCurrentItem() == 120) {
			NumericWheelAdapter mAdapter = new NumericWheelAdapter(UserInfoActivity.this, 0, 0);
			mAdapter.setLabel("kg");
			weight_decimal_bit.setViewAdapter(mAdapter);
			// Only the capped branch resets the selection; the full 0 to 9 adapter leaves the
			// current decimal item as it was.
			weight_decimal_bit.setCurrentItem(0);
		} else {
			NumericWheelAdapter mAdapter = new NumericWheelAdapter(UserInfoActivity.this, 0, 9);
			mAdapter.setLabel("kg");
			weight_decimal_bit.setViewAdapter(mAdapter);
		}
	}

	// 从会员拿出昵称信息，自动填充
	private void fillNameFromMember() {
		if (!TextUtils.isEmpty(memberName))
			nameEdit.setText(memberName);
	}

	// 读取传过来的会员信息
	private void readMemberExtra() {
		Intent intent = this.getIntent();
		// Without a "member" extra, member and memberName stay null and the name field is left
		// empty.
		if (intent != null) {
			member = (MemberBase) intent.getSerializableExtra("member");
			if (member != null)
				memberName = member.getName();
		}
	}

	/**
	 * Turns a zero-based wheel index into a two-digit, one-based number: index 0 gives "01", 8
	 * gives "09" and 9 gives "10". The birthday popup uses it for both the month and day wheels.
	 */
	public String formatMonth(WheelView wheel) {
		return wheel.getCurrentItem() < 9 ? "0" + (wheel.getCurrentItem() + 1) : (wheel.getCurrentItem() + 1) + "";
	}

	/**
	 * Prefixes "0" to the item at the current index whenever that index is below 9, regardless of
	 * what the item text is.
	 */
	public String formatItem(WheelView wheel, String[] items) {
		return wheel.getCurrentItem() < 9 ? "0" + items[wheel.getCurrentItem()] : items[wheel.getCurrentItem()];
	}

	public void initViews() {
		nameEdit = (EditText) findViewById(R.id.et_user_name);
		heightText = (TextView) findViewById(R.id.tv_height);
		weightText = (TextView) findViewById(R.id.tv_weight);
		waistText = (TextView) findViewById(R.id.tv_waist);
		birthText = (TextView) findViewById(R.id.tv_birth);
		scrollView = (ScrollView) findViewById(R.id.sv_push);
		nameLayout = (LinearLayout) findViewById(R.id.ll_user_name);
		heightLayout = (LinearLayout) findViewById(R.id.ll_height);
		weightLayout = (LinearLayout) findViewById(R.id.ll_weight);
		waistLayout = (LinearLayout) findViewById(R.id.ll_waist);
		birthLayout = (LinearLayout) findViewById(R.id.ll_birth);
		bottomView = findViewById(R.id.view_bottom);
		sexButton = (ImageButton) findViewById(R.id.ib_sex);
		sexButton.setOnClickListener(this);
		nameEdit.setOnClickListener(this);
		nameLayout.setOnClickListener(this);
		heightLayout.setOnClickListener(this);
		weightLayout.setOnClickListener(this);
		waistLayout.setOnClickListener(this);
		birthLayout.setOnClickListener(this);
		// Hides the keyboard on any touch-down inside the form. Returning false leaves the event
		// to the ScrollView, so scrolling and row clicks still work.
		scrollView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					// 隐藏键盘
					hideKeyboard();
					break;
				}
				case MotionEvent.ACTION_MOVE: {
					break;
				}
				case MotionEvent.ACTION_UP: {
					break;
				}
				}
				return false;
			}
		});
		nameEdit.addTextChangedListener(nameWatcher);
		// Keeps the keyboard closed when the form first appears, even though the name field is on
		// screen.
		KeyboardUtils.hideKeyboard(nameEdit, context);
		sessionManager = DataManager.getInstance(this.getApplication());
		accountId = CalroviaApplication.dataStore.getAccountId();

	}

	private TextWatcher nameWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence paramCharSequence, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Text longer than 30 characters is cut back to the first 30. The delete fires this
			// callback again with length 30, which then goes through the character filter. For
			// example, pasting 35 characters produces one toast, the truncation, then the filter
			// pass.
			int len = s.length();// 获取EditText中的长度
			if (len > 30) {
				Toast.makeText(UserInfoActivity.this, getResources().getString(R.string.personal_name_too_long), Toast.LENGTH_SHORT).show();
				s.delete(30, len);
			} else if (len > 0) {
				// Any change the filter makes, including removing an underscore, counts as invalid
				// input. The disallowed characters are then removed, and the re-triggered callback
				// repeats the check on the filtered text.
				String reg = "[^\\u4E00-\\u9FA5a-zA-Z0-9]";
				Pattern pattern = Pattern.compile(reg);
				Matcher matcher = pattern.matcher(s);
				// The character class keeps only ideographs in U+4E00 to U+9FA5, ASCII letters and
				// digits, so spaces and punctuation are stripped.
				String content = matcher.replaceAll("").replace("_", "");
				if (!s.toString().equals(content)) {
					Toast.makeText(UserInfoActivity.this, "仅填写中文、字母和数字", Toast.LENGTH_SHORT).show();
					// The replacement fires the watcher again. That second pass finds nothing left
					// to strip, so the recursion stops after one extra call.
					s.replace(0, len, content);
				}
			}
		}
	};

	@Override
	protected void initTitleBar() {
		this.setTitleText("个人信息");
		setLeftIcon(R.drawable.icon_back);
		setRightText("下一步");
		// The back icon closes the form and sends nothing.
		setLeftClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});

		setRightClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
	
				//提交
					
				int age = 0;
				// Age counts calendar years only. The first four characters of the "yyyy-MM-dd"
				// birthday are subtracted from the current year. So a birth year 13 years back is
				// refused whatever the month and day, while one 14 years back passes even if the
				// birthday has not yet come this year.
				int nowYear = calendar.get(Calendar.YEAR);
				String birthday = birthText != null ? birthText.getText().toString() : "";

				if (!TextUtils.isEmpty(birthday)) {
					age = nowYear - Integer.parseInt(birthday.substring(0, 4));
				}

				// An empty birthday skips the age check and is sent as an empty string.
				if (!TextUtils.isEmpty(birthday) && age < 14) {
					Toast.makeText(context, context.getResources().getString(R.string.user_age_under_14), Toast.LENGTH_SHORT).show();
				} else {
					// 接下去要走到用户头像
					Intent intent = new Intent(context, UserPortraitInfoActivity.class);
					intent.putExtra("member", member);
					intent.putExtra("user_name", nameEdit.getText().toString());

					intent.putExtra("user_sex", sex);

					// An empty row is sent as 0. Height and weight are parsed as floats (for
					// example "72.5"), and waist as an int.
					float height = 0;
					if (heightText != null && !TextUtils.isEmpty(heightText.getText().toString()))
						height = Float.valueOf(heightText.getText().toString());
					intent.putExtra("user_height", height);

					float weight = 0;
					if (weightText != null && !TextUtils.isEmpty(weightText.getText().toString()))
						weight = Float.valueOf(weightText.getText().toString());
					intent.putExtra("user_weight", weight);

					int waist = 0;
					if (waistText != null && !TextUtils.isEmpty(waistText.getText().toString()))
						waist = Integer.valueOf(waistText.getText().toString());
					intent.putExtra("user_waist", waist);
					intent.putExtra("user_birthday", birthday);

					startActivity(intent);
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sv_push:
			hideKeyboard();
			break;
		case R.id.ll_all:
			hideKeyboard();
			break;
		case R.id.et_user_name:
			setTitleBarMode(0);
			KeyboardUtils.showKeyboard(nameEdit, this);
			break;
		case R.id.ib_sex:
			setTitleBarMode(0);
			hideKeyboard();
			// Any value other than 2 becomes 2, so the toggle only ever moves between 1 and 2.
			if (sex == 2) {
				sexButton.setImageResource(R.drawable.icon_sex_male);
				sex = 1;
			} else {
				sexButton.setImageResource(R.drawable.icon_sex_female);
				sex = 2;
			}
			break;

		case R.id.ll_height:
			setTitleBarMode(0);
			// bottomView is shown before the popup opens, and the dismiss listener hides it again.
			bottomView.setVisibility(View.VISIBLE);
			hideKeyboard();
			showHeightPopup();
			// 弹出窗口后，要让整个界面向上滑动相应的距离
			handler.postDelayed((new Runnable() {
				@Override
				public void run() {
					scrollView.postInvalidate();
					scrollView.smoothScrollTo(0, scrollView.getTop());
				}
			}), 100);
			break;
		// Same sequence as the height row, with the birthday popup.
		case R.id.ll_birth:
			setTitleBarMode(0);
			bottomView.setVisibility(View.VISIBLE);
			hideKeyboard();
			showBirthdayPopup();
			// 弹出窗口后，要让整个界面向上滑动相应的距离
			handler.postDelayed((new Runnable() {
				@Override
				public void run() {
					scrollView.postInvalidate();
					scrollView.smoothScrollTo(0, scrollView.getTop());
				}
			}), 100);
			break;
		// Same sequence as the height row, with the weight popup.
		case R.id.ll_weight:
			setTitleBarMode(0);
			bottomView.setVisibility(View.VISIBLE);
			hideKeyboard();
			showWeightPopup();
			// 弹出窗口后，要让整个界面向上滑动相应的距离
			handler.postDelayed((new Runnable() {
				@Override
				public void run() {
					scrollView.postInvalidate();
					scrollView.smoothScrollTo(0, scrollView.getTop());
				}
			}), 100);
			break;
		// Same sequence as the height row, with the waist popup.
		case R.id.ll_waist:
			setTitleBarMode(0);
			bottomView.setVisibility(View.VISIBLE);
			hideKeyboard();
			showWaistPopup();
			// 弹出窗口后，要让整个界面向上滑动相应的距离
			handler.postDelayed((new Runnable() {
				@Override
				public void run() {
					scrollView.postInvalidate();
					scrollView.smoothScrollTo(0, scrollView.getTop());
				}
			}), 100);
			break;
		default:
			break;
		}
	}

	/**
	 * Returns the label the adapter shows at the wheel's current index.
	 */
	public CharSequence getItemText(WheelView wheel, DayWheelAdapter cnAdapter) {
		return cnAdapter.getItemText(wheel.getCurrentItem());
	}

	/**
	 * Rebuilds the day wheel for the chosen month and selects item normal, capped to the month's
	 * last day. Year item 0 is 85 years
	 * before the current year, so item 85 is this year.
	 */
	public void updateDays(WheelView year, WheelView month, WheelView day, int normal) {
		Calendar calendar = Calendar.getInstance();
		// 年份轮的第一项是今年往前85年
		calendar.set(Calendar.YEAR, this.calendar.get(Calendar.YEAR) - 85 + year.getCurrentItem());
		// The day is set to 1 before the month changes, so a carried-over day such as 31 cannot
		// push the date into the following month. Without this, a calendar on the 31st moved to
		// February would land in early March.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.MONTH, month.getCurrentItem());
		int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Example: February in a non-leap year gives maxDay 28, so a requested index of 30 becomes
		// 27, which is the 28th.
		normal = Math.min(normal, maxDay - 1);
		DayWheelAdapter mAdapter = new DayWheelAdapter(UserInfoActivity.this, 1, maxDay, normal);
		mAdapter.setLabel("日");
		day.setViewAdapter(mAdapter);
		day.setCurrentItem(normal, true);

	}

	/**
	 * Works like updateDays, with one addition for the current year (year index maxYear): it pulls
	 * the month back to maxMonth if it is later, and the day back to index maxDay - 1 if the date
	 * would fall after today. maxDay is the one-based day of the month, so index maxDay - 1 is
	 * today. Example: today is day 10 of month index 5. Choosing month 7 snaps back to 5, and then
	 * choosing day index 20 snaps back to 9.
	 */
	void updateDaysClamped(WheelView year, WheelView month, WheelView day, int maxYear, int maxMonth, int maxDay) {
		Calendar calendar = Calendar.getInstance();
		// 年份轮的第一项是今年往前85年
		calendar.set(Calendar.YEAR, this.calendar.get(Calendar.YEAR) - 85 + year.getCurrentItem());
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.MONTH, month.getCurrentItem());

		// 如果是今天的日，月，则每日最大期限为currentDay-1，每月的最大期限为currentMonth
		Logger.debug("", maxYear + "   " + year.getCurrentItem() + "  month.getCurrentItem() " + month.getCurrentItem() + "   " + "currentDay==" + maxDay);
		if (maxYear == year.getCurrentItem() && month.getCurrentItem() > maxMonth)
			month.setCurrentItem(maxMonth);
		Logger.debug("", "day.getCurrentItem()==" + day.getCurrentItem());
		if (maxYear == year.getCurrentItem() && month.getCurrentItem() == maxMonth && day.getCurrentItem() > maxDay - 1) {
			month.setCurrentItem(maxMonth);
			day.setCurrentItem(maxDay - 1);
		}

		calendar.set(Calendar.MONTH, month.getCurrentItem());
		int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// The day of the month was set to 1 above, so this is always 0.
		int curDay = calendar.get(Calendar.DAY_OF_MONTH) - 1;
		DayWheelAdapter mAdapter = new DayWheelAdapter(UserInfoActivity.this, 1, maxDays, curDay);

		mAdapter.setLabel("日");
		day.setViewAdapter(mAdapter);
		// Keeps the current day index unless the month is now shorter. For example, index 30 in a
		// 30-day month becomes 29.
		day.setCurrentItem((Math.min(maxDays, day.getCurrentItem() + 1) - 1), true);
	}

	/**
	 * Starts the wheels from birthText, which must read "yyyy-MM-dd". The year wheel spans 85
	 * years ago through the current year, so a birth year 30 years back starts at index 55.
	 */
	public void showBirthdayPopup() {
		// An open previous popup is closed first. The field is then repointed at the newly built
		// popup.
		if (birthPopup != null && birthPopup.isShowing()) {
			birthPopup.dismiss();
			birthPopup.update();
		}

		View popupView = LayoutInflater.from(this).inflate(R.layout.pop_user_information_birthday, null);

		birthPopup = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		birthPopup.setBackgroundDrawable(new ColorDrawable(0x000000));
		birthPopup.setOutsideTouchable(true);
		birthPopup.setAnimationStyle(R.style.popwin_anim_style);

		Rect rect = new Rect();
		popupView.getWindowVisibleDisplayFrame(rect);

		birthPopup.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
		
		// The listener that animatePopup installs at the end of this method replaces this one, and
		// it also hides bottomView.
		birthPopup.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				bottomView.setVisibility(View.GONE);
			}
		});

		// 年
		final WheelView year = (WheelView) popupView.findViewById(R.id.year);
		// 月
		final WheelView month = (WheelView) popupView.findViewById(R.id.month);
		// 日
		final WheelView day = (WheelView) popupView.findViewById(R.id.day);

		final int currentYear = calendar.get(Calendar.YEAR);
		String date = birthText.getText().toString();
		final String rememberDate = date;
		String[] dateArray = date.split("-");
		// 年份的最小值
		final int minYear = currentYear - 85;
		final int selectedYear = Integer.parseInt(dateArray[0]) - minYear;
		int selectedDay = Integer.parseInt(dateArray[2]) - 1;

		DayWheelAdapter yearAdapter = new DayWheelAdapter(UserInfoActivity.this, minYear, currentYear, selectedYear);
		yearAdapter.setLabel("年");

		final int currentMonth = calendar.get(Calendar.MONTH);
		final int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
		final int selectedMonth = Integer.parseInt(dateArray[1]) - 1;
		final String[] monthNames = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12" };

		MonthWheelAdapter monthAdapter = new MonthWheelAdapter(UserInfoActivity.this, monthNames, selectedMonth);
		monthAdapter.setLabel("月");

		// Any change made while the current year is selected goes through the clamped rebuild. In
		// earlier years, only year and month changes rebuild the day wheel, because moving the day
		// cannot change the month's length.
		final OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (year.getCurrentItem() == currentYear - minYear) {
					// 今年的日期不能晚于今天
					updateDaysClamped(year, month, day, currentYear - minYear, currentMonth, currentDay);
				} else if (wheel != day) {
					updateDays(year, month, day, day.getCurrentItem());
				}
			}
		};

		final OnWheelScrollListener scroll = new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
			}
		};
		year.setViewAdapter(yearAdapter);
		// Each wheel gets its starting item before the shared listener is attached, so seeding
		// them does not run the listener.
		year.setCurrentItem(selectedYear);
		year.addChangingListener(listener);
		year.addScrollingListener(scroll);

		month.setViewAdapter(monthAdapter);
		month.setCurrentItem(selectedMonth);
		month.addChangingListener(listener);
		month.addScrollingListener(scroll);

		updateDays(year, month, day, selectedDay);
		day.setCurrentItem(selectedDay);
		day.addChangingListener(listener);
		day.addScrollingListener(scroll);

		Button cancleButton = (Button) popupView.findViewById(R.id.bt_cancle_birthday_pop);
		cancleButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel restores the date remembered at opening; the dismiss listener writes the
				// same text again.
				birthText.setText(rememberDate);
				birthPopup.dismiss();
			}
		});

		Button sureButton = (Button) popupView.findViewById(R.id.bt_sure_birthday_pop);
		sureButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing first lets the listener restore rememberDate before the chosen date
				// is written. Example: year index 55, month index 2 and day index 4 produce the
				// year 30 years back followed by "-03-05".
				birthPopup.dismiss();
				birthText.setText(year.getCurrentItem() + minYear + "" + "-" + formatMonth(month) + "-" + formatMonth(day));
			}
		});
		birthPopup.update();
		animatePopup(getWindow(), birthPopup, 1.0f, 0.7f, 300, birthText, rememberDate);
	}

	/**
	 * Parses weightText as "<integer>.<digit>", and text without a dot gets a decimal of 0. The
	 * integer wheel covers 30 to 150 kg, with index = weight - 30. For example, "72.5" selects
	 * index 42 and decimal 5.
	 */
	public void showWeightPopup() {
		if (weightPopup != null && weightPopup.isShowing()) {
			weightPopup.dismiss();
			weightPopup.update();
		}

		View popupView = LayoutInflater.from(this).inflate(R.layout.pop_user_information_weight, null);

		weightPopup = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		weightPopup.setBackgroundDrawable(new ColorDrawable(0x000000));
		weightPopup.setOutsideTouchable(true);
		weightPopup.setAnimationStyle(R.style.popwin_anim_style);

		Rect rect = new Rect();
		popupView.getWindowVisibleDisplayFrame(rect);

		weightPopup.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
		
		String weightStr = weightText.getText().toString();
		final String rememberWeight = weightStr;
		String[] weight = weightStr.split("\\.");
		int weight_integer = Integer.valueOf(weight[0]);
		int weight_decimal = (weight.length == 1) ? 0 : Integer.valueOf(weight[1]);

		final WheelView weight_integer_bit = (WheelView) popupView.findViewById(R.id.weight_integer_bit);
		final WheelView weight_decimal_bit = (WheelView) popupView.findViewById(R.id.weight_decimal_bit);

		NumericWheelAdapter mAdapter = new NumericWheelAdapter(this, 30, 150);
		weight_integer_bit.setViewAdapter(mAdapter);
		weight_integer_bit.setCurrentItem(weight_integer - 30);
		// Runs before the decimal item is set, so the decimal wheel already has its adapter,
		// capped to 0 when the weight is 150.
		setWeightWheels(weight_integer_bit, weight_decimal_bit);

		weight_decimal_bit.setCurrentItem(weight_decimal);
		// Replaced at the end of this method by animatePopup's listener, which restores the same
		// remembered text.
		weightPopup.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				weightText.setText(rememberWeight);
				bottomView.setVisibility(View.GONE);
			}
		});
		// Both wheels share this listener, which reapplies the 150 kg cap whenever either wheel
		// moves.
		OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				setWeightWheels(weight_integer_bit, weight_decimal_bit);
			}
		};
		weight_decimal_bit.addChangingListener(wheelListener);
		weight_integer_bit.addChangingListener(wheelListener);

		Button cancleButton = (Button) popupView.findViewById(R.id.bt_cancle_weight_pop);
		cancleButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				weightText.setText(rememberWeight);
				weightPopup.dismiss();
			}
		});

		Button sureButton = (Button) popupView.findViewById(R.id.bt_sure_weight_pop);
		sureButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				weightPopup.dismiss();
				// Written after dismissal so the restore of rememberWeight does not overwrite it.
				// For example, indices 42 and 5 produce "72.5".
				weightText.setText((weight_integer_bit.getCurrentItem() + 30) + "." + weight_decimal_bit.getCurrentItem());
			}
		});
		weightPopup.update();
		animatePopup(getWindow(), weightPopup, 1.0f, 0.7f, 300, weightText, rememberWeight);
	}

	/**
	 * The waist wheel covers 40 to 200 cm, with index = waist - 40. For example, "80" selects
	 * index 40. waistText must hold a whole number.
	 */
	public void showWaistPopup() {
		if (waistPopup != null && waistPopup.isShowing()) {
			waistPopup.dismiss();
			waistPopup.update();
		}

		View popupView = LayoutInflater.from(this).inflate(R.layout.pop_user_information_waist, null);

		waistPopup = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		waistPopup.setBackgroundDrawable(new ColorDrawable(0x000000));
		waistPopup.setOutsideTouchable(true);
		waistPopup.setAnimationStyle(R.style.popwin_anim_style);

		Rect rect = new Rect();
		popupView.getWindowVisibleDisplayFrame(rect);

		waistPopup.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
		waistPopup.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				bottomView.setVisibility(View.GONE);
			}
		});
		
		final WheelView waist = (WheelView) popupView.findViewById(R.id.waist);
		NumericWheelAdapter mAdapter = new NumericWheelAdapter(UserInfoActivity.this, 40, 200);
		mAdapter.setLabel("cm");
		waist.setViewAdapter(mAdapter);
		String waistStr = waistText.getText().toString();
		final String rememberWaist = waistStr;
		waist.setCurrentItem(Integer.parseInt(waistStr) - 40);
		// Each change is copied into waistText straight away, but animatePopup's dismiss listener
		// puts rememberWaist back. That is why cancel only needs to dismiss.
		waist.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				waistText.setText((waist.getCurrentItem() + 40) + "");
			}
		});

		waist.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
			}
		});

		Button cancleButton = (Button) popupView.findViewById(R.id.bt_cancle_waist_pop);
		cancleButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				waistPopup.dismiss();
			}
		});

		Button sureButton = (Button) popupView.findViewById(R.id.bt_sure_waist_pop);
		sureButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing first lets the restore happen before the confirmed value is written.
				waistPopup.dismiss();
				waistText.setText((waist.getCurrentItem() + 40) + "");
			}
		});
		waistPopup.update();
		animatePopup(getWindow(), waistPopup, 1.0f, 0.7f, 300, waistText, rememberWaist);
	}

	/**
	 * The height wheel covers 100 to 240 cm, with index = height - 100. For example, "170" selects
	 * index 70. heightText must hold a whole number.
	 */
	public void showHeightPopup() {
		if (heightPopup != null && heightPopup.isShowing()) {
			heightPopup.dismiss();
			heightPopup.update();
		}

		View popupView = LayoutInflater.from(this).inflate(R.layout.pop_user_information_height, null);

		heightPopup = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		heightPopup.setBackgroundDrawable(new ColorDrawable(0x000000));
		heightPopup.setOutsideTouchable(true);
		heightPopup.setAnimationStyle(R.style.popwin_anim_style);

		Rect rect = new Rect();
		popupView.getWindowVisibleDisplayFrame(rect);

		heightPopup.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
		
		heightPopup.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				bottomView.setVisibility(View.GONE);
			}
		});

		final WheelView height = (WheelView) popupView.findViewById(R.id.height);
		NumericWheelAdapter mAdapter = new NumericWheelAdapter(UserInfoActivity.this, 100, 240);
		mAdapter.setLabel("cm");
		height.setViewAdapter(mAdapter);

		String heightStr = heightText.getText().toString();
		final String rememberHeight = heightStr;

		// Copies each change into heightText straight away. The dismissal restores rememberHeight
		// unless confirm writes a value afterwards.
		height.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				heightText.setText((height.getCurrentItem() + 100) + "");
			}
		});
		height.setCurrentItem(Integer.parseInt(heightStr) - 100);

		height.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
			}
		});

		Button cancleButton = (Button) popupView.findViewById(R.id.bt_cancle_height_pop);
		cancleButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel writes the remembered height; the dismiss listener writes it again.
				heightText.setText(rememberHeight);
				heightPopup.dismiss();
			}
		});

		Button sureButton = (Button) popupView.findViewById(R.id.bt_sure_height_pop);
		sureButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing first lets the restore happen before the confirmed height is written.
				heightPopup.dismiss();
				heightText.setText((height.getCurrentItem() + 100) + "");
			}
		});
		heightPopup.update();
		animatePopup(getWindow(), heightPopup, 1.0f, 0.7f, 300, heightText, rememberHeight);
	}

	public void hideKeyboard() {
		KeyboardUtils.hideKeyboard(nameEdit, this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onPageStart in onResume under the same TAG, so each visible period counts as
		// one page view.
		MobclickAgent.onPageEnd(TAG);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
	}

	/**
	 * Back closes every popup still showing, which runs its dismiss listener and restores its row,
	 * then finishes. Returning true skips the default back handling; other keys fall through to
	 * the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			for (PopupWindow popup : new PopupWindow[] { birthPopup, heightPopup, weightPopup, waistPopup })
				if (popup != null && popup.isShowing())
					popup.dismiss();
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
