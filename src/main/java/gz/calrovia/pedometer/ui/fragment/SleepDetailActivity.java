/*
 * Shows a user's sleep totals and a per-day sleep bar chart for one week or one month, and lets
 * the user move between periods with buttons or horizontal swipes. onCreate wires the views, looks
 * up the user id, sets the date to now and draws the current week. Every refresh goes through
 * refreshWeek or refreshMonth, which set the period label and call updateChart. updateChart
 * recomputes the navigation buttons, fills the totals and fills the chart. The fields date and
 * viewMode (100 week, 200 month) are the shared state each refresh reads. Swipes only turn the
 * page when the matching button is visible, so the buttons' rules also limit swiping.
 */
package gz.calrovia.pedometer.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import gz.calrovia.pedometer.CalroviaApplication;
import gz.calrovia.pedometer.base.BaseActivity;
import gz.calrovia.pedometer.db.DataManager;
import gz.calrovia.pedometer.model.Member;
import gz.calrovia.pedometer.model.SleepAnalysis;
import gz.calrovia.pedometer.session.UserSession;
import gz.calrovia.pedometer.util.CalendarUtil;
import gz.calrovia.pedometer.util.DateUtil;
import gz.calrovia.weidong.R;

import java.util.Date;
import java.util.List;

public class SleepDetailActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

	private LinearLayout back_layout_sleep;

	private TextView tv_sleep_hour, tv_sleep_minute;

	private TextView tv_deep_sleep_hour, tv_deep_sleep_minute;

	private TextView tv_shallow_sleep_hour, tv_shallow_sleep_minute;

	private TextView tv_date;

	private ImageView iv_prev, iv_next;

	private LinearLayout layout_sleep_move_chart;

	private RadioGroup ib_choose_month;

	private RadioButton rb_date_week;

	private RadioButton rb_date_month;

	private BarChartView chart;

	/**
	 * Reference day for the period shown. A mode switch resets it to now, and navigation moves it
	 * by one week or one month.
	 */
	private Date date;

	/** 记录当前的视图类型：100 为周，200 为月 */
	private int viewMode = 100;

	private Member member;

	private DataManager dataManager;
	private UserSession session;
	private String userId;

	private TextView tv_sleep_hour_unit, tv_sleep_minute_unit;

	private TextView tv_deep_sleep_hour_unit, tv_deep_sleep_minute_unit;

	private TextView tv_shallow_sleep_hour_unit, tv_shallow_sleep_minute_unit;

	private GestureDetectorCompat gestureDetector;

	/**
	 * Set in onCreate to the platform's minimum fling velocity times 8, so a short drag only
	 * counts as a page turn when it is a fast fling.
	 */
	private int minFlingVelocity;

	private ViewConfiguration configuration;

	/**
	 * 显示周数据
	 */
	private void refreshWeek() {
		tv_date.setText(CalendarUtil.formatWeek(date));
		updateChart();
	}

	/**
	 * 显示月数据
	 */
	private void refreshMonth() {
		tv_date.setText(CalendarUtil.formatMonth(date));
		updateChart();
	}

	/**
	 * Loads the three totals and the per-day values for the period around date, in the current
	 * viewMode, and writes them into the text views and the chart.
	 */
	private void updateChart() {
		updateNavigationButtons();
		int[] sleepDatas;
		if (viewMode == 100) {
			/** 周数据 */
			sleepDatas = dataManager.getSleepManager().getWeekSleepTimes(userId, date);
		} else {
			/** 月数据 */
			sleepDatas = dataManager.getSleepManager().getMonthSleepTimes(userId, date);
		}
		// Each entry of sleepDatas is split into hours and leftover minutes. Index 0 goes to total
		// sleep, 1 to deep and 2 to shallow. For example 485 becomes 8 and 5.
		int[] sleepTimes = new int[3];
		int[] sleepTimes2 = new int[3];
		for (int i = 0; i < sleepDatas.length; i++) {
			sleepTimes[i] = sleepDatas[i] / 60;
			sleepTimes2[i] = sleepDatas[i] % 60;
		}
		tv_sleep_hour.setText(String.valueOf(sleepTimes[0]));
		// Minutes under 10 get a leading zero, so 5 shows as "05" and 485 reads 8:05.
		if (sleepTimes2[0] < 10) {
			tv_sleep_minute.setText("0" + sleepTimes2[0]);
		} else {
			tv_sleep_minute.setText(String.valueOf(sleepTimes2[0]));
		}

		tv_deep_sleep_hour.setText(String.valueOf(sleepTimes[1]));
		if (sleepTimes2[1] < 10) {
			tv_deep_sleep_minute.setText("0" + sleepTimes2[1]);
		} else {
			tv_deep_sleep_minute.setText(String.valueOf(sleepTimes2[1]));
		}

		tv_shallow_sleep_hour.setText(String.valueOf(sleepTimes[2]));
		if (sleepTimes2[2] < 10) {
			tv_shallow_sleep_minute.setText("0" + sleepTimes2[2]);
		} else {
			tv_shallow_sleep_minute.setText(String.valueOf(sleepTimes2[2]));
		}
		/**
		 * 首次使用时创建柱状图
		 */
		if (chart == null) {
			// The chart is created and added to the container only on the first call. Later calls
			// only pass new data to it.
			chart = new BarChartView(this);
			ViewGroup.LayoutParams k = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			layout_sleep_move_chart.addView(chart, k);
			chart.setNeedDashLine(false);
			chart.setIsSleep(true);
			chart.setMaxBarColor(0xFFB080F2);
		}
		if (viewMode == 100) {
			List<SleepAnalysis> data = dataManager.getSleepManager().getWeekAnalyses(userId, date);
			// Seven slots, indexed by CalendarUtil.getWeekdayIndex. Days with no analysis stay 0,
			// and if two analyses fall on the same weekday the later one in the list wins.
			String[] labels = new String[] { "一", "二", "三", "四", "五", "六", "日" };
			int[] datas = new int[7];
			for (int i = 0; i < data.size(); i++) {
				String dateString = data.get(i).getAnalysisDate();
				Date sleepDate = DateUtil.parse(DateUtil.DATE_PATTERN, dateString);
				datas[CalendarUtil.getWeekdayIndex(sleepDate)] = data.get(i).getSleepHoursM();
			}

			chart.setData(datas, labels);

		} else {
			List<SleepAnalysis> data = dataManager.getSleepManager().getMonthAnalyses(userId, date);
			int days = CalendarUtil.getDaysInMonth(date);
			// The month axis is labelled only with day 1, day 15 and the last day. Values go into
			// slot dayOfMonth - 1, so in a 30-day month an analysis dated the 12th lands in
			// datas[11].
			int[] labels = new int[] { 1, 15, days };
			int[] datas = new int[days];
			for (int i = 0; i < data.size(); i++) {
				String valueString = data.get(i).getAnalysisDate();

				Date sleepDate = DateUtil.parse(DateUtil.DATE_PATTERN, valueString);
				datas[CalendarUtil.getDayOfMonth(sleepDate) - 1] = data.get(i).getSleepHoursM();
			}

			chart.setData(datas, labels);

		}
	}

	/**
	 * 更新上一页和下一页按钮的显示状态
	 */
	private void updateNavigationButtons() {
		// INVISIBLE keeps the arrows' layout space, so the date label does not shift when a button
		// disappears.
		if (hasPreviousData()) {
			iv_prev.setVisibility(View.VISIBLE);
		} else {
			iv_prev.setVisibility(View.INVISIBLE);
		}
		if (hasNextData()) {
			iv_next.setVisibility(View.VISIBLE);
		} else {
			iv_next.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * 判断上一页的按钮是否要显示
	 */
	private boolean hasPreviousData() {
		int dataCount;

		if (viewMode == 100) {
			dataCount = dataManager.getSleepManager().countBeforeWeek(userId, date);
		} else {
			dataCount = dataManager.getSleepManager().countBeforeMonth(userId, date);
		}
		// The previous button shows only when at least one record exists before the current week
		// or month.
		if (dataCount == 0) {
			return false;
		}

		return true;
	}

	/**
	 * 判断下一页的按钮是否要显示
	 */
	private boolean hasNextData() {
		int dataCount;
		if (viewMode == 100) {
			dataCount = dataManager.getSleepManager().countAfterWeek(userId, date);
		} else {
			dataCount = dataManager.getSleepManager().countAfterMonth(userId, date);
		}
		// Next is hidden only when date falls on today and no records lie after the period. Once
		// the user has stepped back even one week, date is no longer today, so next shows even
		// when the later period has no data.
		int distance = DateUtil.compareDay(date, new Date());
		if (distance == 0 && dataCount == 0) {
			return false;
		}
		/** 不是今天或有后面的数据时，显示下一页的按钮 */
		return true;
	}

	private void initViews() {
		back_layout_sleep = (LinearLayout) findViewById(R.id.sleep_back);
		back_layout_sleep.setOnClickListener(this);
		ib_choose_month = (RadioGroup) findViewById(R.id.ib_choose_month);
		iv_prev = (ImageView) findViewById(R.id.iv_prev);
		iv_prev.setOnClickListener(this);
		iv_next = (ImageView) findViewById(R.id.iv_next);
		iv_next.setOnClickListener(this);
		tv_date = (TextView) findViewById(R.id.tv_date);

		tv_sleep_hour = (TextView) findViewById(R.id.tv_sleep_hour);

		tv_sleep_minute = (TextView) findViewById(R.id.tv_sleep_minute);

		tv_deep_sleep_hour = (TextView) findViewById(R.id.tv_deep_sleep_hour);

		tv_deep_sleep_minute = (TextView) findViewById(R.id.tv_deep_sleep_minute);

		tv_shallow_sleep_hour = (TextView) findViewById(R.id.tv_shallow_sleep_hour);

		tv_shallow_sleep_minute = (TextView) findViewById(R.id.tv_shallow_sleep_minute);

		layout_sleep_move_chart = (LinearLayout) findViewById(R.id.layout_sleep_move_chart);
		// Touches on the chart area are handed to the gesture detector through onTouch, which is
		// how swipes turn the page.
		layout_sleep_move_chart.setOnTouchListener(this);

		tv_sleep_hour_unit = (TextView) findViewById(R.id.text_sleep_hour);
		tv_sleep_minute_unit = (TextView) findViewById(R.id.text_sleep_min);
		tv_deep_sleep_hour_unit = (TextView) findViewById(R.id.text_deep_sleep_hour);
		tv_deep_sleep_minute_unit = (TextView) findViewById(R.id.text_deep_sleep_min);
		tv_shallow_sleep_hour_unit = (TextView) findViewById(R.id.text_shallow_sleep_hour);
		tv_shallow_sleep_minute_unit = (TextView) findViewById(R.id.text_shallow_sleep_min);

		rb_date_week = (RadioButton) findViewById(R.id.rb_date_week);
		rb_date_month = (RadioButton) findViewById(R.id.rb_date_month);

		rb_date_week.setOnClickListener(this);
		rb_date_month.setOnClickListener(this);

	}

	@Override
	protected void setupTitleBar() {
		setTitleText("睡眠");
		setRightViewVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.rb_date_week:
			ib_choose_month.setBackgroundResource(R.drawable.purple_week);
			// Switching mode resets date to now, so the new mode always opens on the current week
			// or month.
			viewMode = 100;
			date = new Date();
			refreshWeek();
			break;
		case R.id.rb_date_month:
			ib_choose_month.setBackgroundResource(R.drawable.purple_month);
			viewMode = 200;
			date = new Date();
			refreshMonth();
			break;
		case R.id.iv_prev:
			if (viewMode == 100) {
				// Stepping date and then refreshing also recomputes the button visibility for the
				// new period.
				date = DateUtil.previousWeek(date);
				refreshWeek();
			} else {
				date = DateUtil.previousMonth(date);
				refreshMonth();
			}
			break;
		case R.id.iv_next:
			if (viewMode == 100) {
				date = DateUtil.nextWeek(date);
				refreshWeek();
			} else {
				date = DateUtil.nextMonth(date);
				refreshMonth();
			}
			break;
		case R.id.sleep_back:
			this.finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.detail_sleep);
		initViews();
		dataManager = DataManager.getInstance(getApplication());
		// The user id from the application-wide session keys every sleep query in this screen.
		session = CalroviaApplication.dataStore;
		userId = session.getUserId();
		member = dataManager.getMemberManager().getMember(userId);
		date = new Date();
		gestureDetector = new GestureDetectorCompat(this, new SwipeGestureListener());
		configuration = ViewConfiguration.get(this);
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 8;
		// This must run after dataManager, userId and date are set, because updateChart reads all
		// three.
		refreshWeek();
	}

	class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			return super.onDown(e);
		}

		@Override
		public boolean onFling(MotionEvent downEvent, MotionEvent currentEvent, float velocityX, float velocityY) {
			// Despite its name, this is the horizontal distance in pixels, not a velocity. A page
			// turn needs a drag over 150 px either way, or a fling either way at least
			// minFlingVelocity that is more horizontal than vertical.
			int xVelocity = (int) (currentEvent.getX() - downEvent.getX());
			// 左右滑动
			if (Math.abs(xVelocity) > 150
					|| (Math.abs(velocityX) >= minFlingVelocity && Math.abs(velocityX) > Math.abs(velocityY))) {
				// Page turns follow the usual direction: a leftward move goes to the next period
				// and a rightward move to the previous one. For example, a 200 px drag to the left
				// turns forward. A 40 px drag turns forward only if velocityX is at most
				// -minFlingVelocity and larger than the vertical speed.
				if (xVelocity < 0 || velocityX < 0) {
					// 负数向左边滑动
					if (iv_next.getVisibility() == View.VISIBLE) {
						if (viewMode == 100) {
							date = DateUtil.nextWeek(date);
							refreshWeek();
						} else {
							date = DateUtil.nextMonth(date);
							refreshMonth();
						}
					}
				} else if (xVelocity > 0 || velocityX > 0) {
					// 正数向右边滑动
					if (iv_prev.getVisibility() == View.VISIBLE) {
						if (viewMode == 100) {
							date = DateUtil.previousWeek(date);
							refreshWeek();
						} else {
							date = DateUtil.previousMonth(date);
							refreshMonth();
						}
					}
				}
			}

			// The fling is reported as handled whether or not it turned the page.
			return true;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the screen directly, the same as the back layout in onClick.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent event) {
		// Returning true claims the whole touch sequence for the chart area. Without this the
		// detector would not receive the later move and up events it needs to detect a fling.
		gestureDetector.onTouchEvent(event);
		return true;
	}
}
