/*
 * Shows one user's step history for one week or one month at a time, with totals, a bar chart, and
 * arrows or horizontal swipes to move between periods. selectedDate and viewMode are the shared
 * state. The mode buttons, the arrow listeners and the fling listener each change them first, then
 * call showWeek or showMonth. Those two set the period label and pass the DAO's summary array to
 * showStatistics. showStatistics refreshes the arrows, fills the totals and rebuilds the chart
 * from per-day records. onCreate must load recordDao and userId before its first showWeek call,
 * because every query reads them.
 */
package gz.calrovia.pedometer.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.GestureDetectorCompat;
import android.util.Log;
import android.view.GestureDetector;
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
import gz.calrovia.pedometer.db.PedometerRecordDao;
import gz.calrovia.pedometer.session.UserSession;
import gz.calrovia.pedometer.util.BodyMetricsCalculator;
import gz.calrovia.pedometer.util.CalendarUtil;
import gz.calrovia.pedometer.util.DateUtil;
import gz.calrovia.pedometer.model.Member;
import gz.calrovia.pedometer.model.PedometerRecordFilter;
import gz.calrovia.weidong.R;

import java.util.Date;
import java.util.List;

/**
 * Handles the two mode buttons itself, and takes touches on the chart area so that swipes there go
 * to the gesture detector.
 */
public class PedometerDetailActivity extends BaseActivity implements View.OnClickListener,
		View.OnTouchListener {
	private LinearLayout backButton;

	private RadioButton weekRadio;

	private RadioButton monthRadio;

	private TextView monthStepText;

	private TextView monthDistanceText;

	private TextView monthCaloriesText;

	private TextView maxStepText;

	private TextView minStepText;

	private RadioGroup dateGroup;

	private ImageView prevButton;

	private ImageView nextButton;

	private TextView dateText;

	private DataManager dataManager;

	private PedometerRecordDao recordDao;

	private String userId;

	private UserSession userSession;

	/**
	 * Any date inside the period on screen; both the DAO queries and the period label derive the
	 * week or month from it. It is reset to now in onCreate and whenever a mode button is clicked.
	 */
	Date selectedDate;

	private Member member;

	private LinearLayout chartLayout;

	/**
	 * Created on the first showStatistics call and reused afterwards, so later calls only replace
	 * its data instead of adding another view to chartLayout.
	 */
	private BarChartView chartView;

	private GestureDetectorCompat gestureDetector;
	private ViewConfiguration viewConfig;
	/**
	 * Eight times the platform's scaled minimum fling velocity, set in onCreate; a swipe of 150 px
	 * or less must reach it to change the period.
	 */
	private int minFlingVelocity;

	/**
	 * Binds views and listeners only and reads no data, so it can run before dataManager and
	 * userId are set in onCreate.
	 */
	private void initViews() {
		chartLayout = (LinearLayout) findViewById(R.id.layout_pedometer_move_chart);
		// Touches on the chart area reach onTouch, which hands them to the swipe detector.
		chartLayout.setOnTouchListener(this);
		monthStepText = (TextView) findViewById(R.id.tv_month_step);
		monthDistanceText = (TextView) findViewById(R.id.tv_month_distance);
		monthCaloriesText = (TextView) findViewById(R.id.tv_month_calories);
		maxStepText = (TextView) findViewById(R.id.tv_max_step);
		minStepText = (TextView) findViewById(R.id.tv_min_step);

		dateGroup = (RadioGroup) findViewById(R.id.btn_month);
		weekRadio = (RadioButton) findViewById(R.id.rb_date_week);
		monthRadio = (RadioButton) findViewById(R.id.rb_date_month);
		weekRadio.setOnClickListener(this);
		monthRadio.setOnClickListener(this);

		backButton = (LinearLayout) findViewById(R.id.iv_pedometer_back);
		backButton.setOnClickListener(new BackClickListener(this));

		prevButton = (ImageView) findViewById(R.id.iv_prev);
		prevButton.setOnClickListener(new PrevClickListener(this));

		nextButton = (ImageView) findViewById(R.id.iv_next);
		nextButton.setOnClickListener(new NextClickListener(this));

		dateText = (TextView) findViewById(R.id.tv_date);

	}

	/**
	 * Expects stats[0] to be the step total, stats[1] calories and stats[2] distance, so the array
	 * needs at least three entries; distance is divided by 1000 before formatting.
	 */
	private void showStatistics(float[] stats) {
		for (int i = 0; i < stats.length; i++) {

		}
		// Reads viewMode and selectedDate through hasPrevious and hasNext, so callers must set
		// both before calling this method.
		updateArrows();

		// The (int) cast drops the fraction, so a total of 1234.9 is shown as 1234.
		monthStepText.setText(new StringBuilder(String.valueOf((int) stats[0])).toString());

		float calories = stats[1];
		float distance = stats[2];

		BodyMetricsCalculator calculator = new BodyMetricsCalculator();
		monthCaloriesText.setText(new StringBuilder(String.valueOf(BodyMetricsCalculator
				.formatValue(calories))).toString());
		monthDistanceText.setText(new StringBuilder(String.valueOf(calculator
				.formatDistance(distance / 1000.0))).toString());

		if (chartView == null) {
			chartView = new BarChartView(this);
			ViewGroup.LayoutParams layout = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			chartLayout.addView(chartView, layout);
		}
		// Week branch: each record goes into the slot that getDayOfWeekIndex returns for its date,
		// so the seven values line up with the seven labels. Days without a record stay 0, and if
		// two records share a day, the later one in the list wins.
		if (viewMode == WEEK) {
			List<PedometerRecordFilter> records = recordDao.findWeekRecords(
					userId, selectedDate);
			Log.i("PedometerDetailActivity", "startDate==" + selectedDate.toString());
			String[] labels00 = { "一", "二", "三", "四", "五", "六", "日" };
			int[] data = new int[7];
			for (int i = 0; i < records.size(); i++) {
				String date = records.get(i).getMeasurementDate();
				int dayOfWeek = CalendarUtil.getDayOfWeekIndex(DateUtil.parseDate(DateUtil.datePattern, date));
				data[dayOfWeek] = records.get(i).getStep();
			}
			chartView.setData(data, labels00);
		} else {
			List<PedometerRecordFilter> records = recordDao.findMonthRecords(
					userId, selectedDate);
			// Month branch: one slot per calendar day, e.g. 30 slots for a 30-day month, and the
			// axis labels mark day 1, day 15 and the last day.
			int day = CalendarUtil.getDaysInMonth(selectedDate);
			int[] labels = new int[] { 1, 15, day };
			int[] data;
			data = new int[day];
			for (int i = 0; i < records.size(); i++) {
				String date = records.get(i).getMeasurementDate();
				int dayOfMonth = CalendarUtil.getDayOfMonth(DateUtil.parseDate(DateUtil.datePattern, date));
				// Day of month counts from 1, so day 1 goes to slot 0 and day 30 of a 30-day month
				// goes to slot 29.
				data[dayOfMonth - 1] = records.get(i).getStep();
			}
			chartView.setData(data, labels);

		}

	}

	/**
	 * Called after selectedDate has been moved into the wanted week; the label and the week totals
	 * are both computed from that same date and userId.
	 */
	final void showWeek() {
		dateText.setText(CalendarUtil.formatWeek(selectedDate));

		showStatistics(dataManager.getRecordDao().getWeekStatistics(userId,
				selectedDate));
	}

	/**
	 * Same flow as showWeek, over the month that contains selectedDate.
	 */
	final void showMonth() {
		dateText.setText(CalendarUtil.formatMonth(selectedDate));
		showStatistics(dataManager.getRecordDao().getMonthStatistics(userId,
				selectedDate));
	}

	/**
	 * Uses INVISIBLE rather than GONE, so the arrows keep their place in the layout. The fling
	 * listener also reads this visibility to decide whether a swipe may move.
	 */
	private void updateArrows() {
		if (hasPrevious())
			prevButton.setVisibility(View.VISIBLE);
		else
			prevButton.setVisibility(View.INVISIBLE);

		if (hasNext())
			nextButton.setVisibility(View.VISIBLE);
		else
			nextButton.setVisibility(View.INVISIBLE);
	}

	/**
	 * The back arrow appears only when the DAO counts at least one record in the preceding week or
	 * month of the current mode.
	 */
	private boolean hasPrevious() {
		int count = viewMode == WEEK ? dataManager.getRecordDao().countPrevWeek(
				userId, selectedDate)
				: dataManager.getRecordDao().countPrevMonth(userId,
				selectedDate);
		return count != 0;
	}

	private boolean hasNext() {
		int count = viewMode == WEEK ? dataManager.getRecordDao().countNextWeek(
				userId, selectedDate)
				: dataManager.getRecordDao().countNextMonth(userId,
				selectedDate);
		// Shows the forward arrow when DateUtil.daysBetween gives a nonzero result between
		// selectedDate and now, or when the DAO counts records in the following period. A zero
		// result leaves the decision to the count alone.
		int day = DateUtil.daysBetween(selectedDate, new Date());
		return (day == 0 ? false : true) || count != 0;
	}

	@Override
	protected void setupTitleBar() {
		setTitleText("运动");
		setRightClickListener(new TitleRightClickListener(this));
		setLeftIcon(R.drawable.back);
    	setRightVisibility(View.GONE);
	}

	/**
	 * Mode codes compared against viewMode; only the fact that they differ matters here.
	 */
	private static final int WEEK = 100;
	private static final int MONTH = 200;
	/**
	 * Starts as WEEK to match the showWeek call at the end of onCreate.
	 */
	int viewMode = WEEK;

	@Override
	public void onClick(View v) {
		// Each mode button also resets selectedDate to now, so switching mode opens on the current
		// week or month rather than the period browsed before.
		switch (v.getId()) {
		case R.id.rb_date_week: {
			dateGroup.setBackgroundResource(R.drawable.icon_week);
			viewMode = WEEK;
			selectedDate = new Date();
			showWeek();
			break;
		}
		case R.id.rb_date_month: {
			dateGroup.setBackgroundResource(R.drawable.icon_month);
			viewMode = MONTH;
			selectedDate = new Date();
			showMonth();
			break;
		}
		}
	}

	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		setContentLayout(R.layout.detail_pedometer2);
		initViews();
		dataManager = DataManager.getInstance(getApplication());
		recordDao = dataManager.getRecordDao();

		// userId is read once from the application's session store, and every later query in this
		// class uses this copy.
		userSession = CalroviaApplication.dataStore;
		userId = userSession.getUserId();
		member = dataManager.getMemberDao().findMember(userId);

		selectedDate = new Date();
		gestureDetector = new GestureDetectorCompat(this,
				new SwipeGestureListener());
		viewConfig = ViewConfiguration.get(this);
		// The factor 8 makes a short swipe need far more speed than an ordinary fling; e.g. a base
		// value of 50 px/s becomes 400 px/s.
		minFlingVelocity = viewConfig.getScaledMinimumFlingVelocity() * 8;
		// Runs last because showWeek needs recordDao, userId, selectedDate and the bound views,
		// all set above.
		showWeek();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true keeps the chart layout receiving the rest of the gesture after the first
		// touch. Without it, the detector would never see the moves and release that make a fling.
		gestureDetector.onTouchEvent(event);
		return true;
	}

	class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent event) {
			return super.onDown(event);
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// Negative when the finger moved left, positive when it moved right.
			int distanceX = (int) (e2.getX() - e1.getX());
			// A swipe of 150 px or less counts only when horizontal speed reaches minFlingVelocity and
			// horizontal speed exceeds vertical speed. Longer swipes always count.
			if (Math.abs(distanceX) <= 150) {
				if (Math.abs(velocityX) < minFlingVelocity
						|| Math.abs(velocityX) <= Math.abs(velocityY))
					return true;
			}

			// swiping left shows the next period, swiping right the previous one
			if (distanceX < 0 || velocityX < 0) {
				// A left swipe (negative travel or negative velocity) is ignored while the forward
				// arrow is hidden, so swipes obey the same limits that updateArrows sets. For
				// example, travel of -200 moves forward if the arrow shows.
				if (nextButton.getVisibility() != View.VISIBLE)
					return true;
				if (viewMode == WEEK) {
					selectedDate = DateUtil.nextWeek(selectedDate);
					showWeek();
				} else {
					selectedDate = DateUtil.nextMonth(selectedDate);
					showMonth();
				}
			} else if (distanceX > 0 || velocityX > 0) {
				// A right swipe moves back only while the back arrow is visible, mirroring the
				// forward case.
				if (prevButton.getVisibility() != View.VISIBLE)
					return true;
				if (viewMode == WEEK) {
					selectedDate = DateUtil.previousWeek(selectedDate);
					showWeek();
				} else {
					selectedDate = DateUtil.previousMonth(selectedDate);
					showMonth();
				}

			}
			// Reported as consumed whether or not the period changed.
			return true;
		}
	}

	/** Arrow back: the previous week or month. */
	private class PrevClickListener implements View.OnClickListener {

		/**
		 * The argument is not stored; the inner class reaches viewMode and selectedDate through
		 * its enclosing activity.
		 */
		PrevClickListener(PedometerDetailActivity activity) {
		}

		@Override
		public void onClick(View v) {
			// INVISIBLE views receive no touches, so this runs only while updateArrows shows the
			// back arrow.
			if (viewMode == WEEK) {
				selectedDate = DateUtil.previousWeek(selectedDate);
				showWeek();
			} else {
				selectedDate = DateUtil.previousMonth(selectedDate);
				showMonth();
			}
		}
	}

	/** Arrow on: the next week or month. */
	private class NextClickListener implements View.OnClickListener {

		NextClickListener(PedometerDetailActivity activity) {
		}

		@Override
		public void onClick(View v) {
			// Like the back arrow, this is reachable only while hasNext keeps the arrow visible.
			if (viewMode == WEEK) {
				selectedDate = DateUtil.nextWeek(selectedDate);
				showWeek();
			} else {
				selectedDate = DateUtil.nextMonth(selectedDate);
				showMonth();
			}
		}
	}

	/** Title bar right: share the steps card (ShareSSWActivity, type 0) of the date shown. */
	private class TitleRightClickListener implements View.OnClickListener {

		TitleRightClickListener(PedometerDetailActivity activity) {
		}

		@Override
		public void onClick(View v) {
			// The date is formatted with DateUtil.DATE_PATTERN in a US locale, so its digits do
			// not follow the device language; ShareSSWActivity shows this string as given.
			startActivity(new android.content.Intent(PedometerDetailActivity.this, ShareSSWActivity.class)
					.putExtra("type", 0)
					.putExtra("date", new java.text.SimpleDateFormat(DateUtil.DATE_PATTERN, java.util.Locale.US)
							.format(selectedDate)));
		}
	}

	/** Title bar back button: closes the screen. */
	private static class BackClickListener implements android.view.View.OnClickListener {
		/**
		 * Static, so it holds only the activity passed in rather than an implicit outer reference.
		 */
		private final android.app.Activity activity;

		BackClickListener(android.app.Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(android.view.View v) {
			activity.finish();
		}
	}
}
