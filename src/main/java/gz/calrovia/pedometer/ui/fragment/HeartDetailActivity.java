/*
 * Shows heart-rate figures for the week or month that contains the current date. refreshStats
 * reads the user's records for that range from the heart-rate DAO and shows the minimum, maximum
 * and average, with "--" for zero. setRangeTitles then sets the matching captions. loadHeartTrend
 * reads all of the user's records, builds one "date,rate" string per day, and hands them with the
 * highest rate to a ChartUpdateTask after a short delay. The week and month buttons set rangeType
 * and rerun these three steps.
 */
package gz.calrovia.pedometer.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import gz.calrovia.pedometer.CalroviaApplication;
import gz.calrovia.pedometer.base.BaseActivity;
import gz.calrovia.pedometer.db.DataManager;
import gz.calrovia.pedometer.util.CalendarUtil;
import gz.calrovia.pedometer.util.DateUtil;
import gz.calrovia.pedometer.model.HeartRateRecord;
import gz.calrovia.weidong.R;

import java.util.Date;
import java.util.List;

/**
 * 心率详情界面
 */
public class HeartDetailActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout layoutBack;// 返回
	private RadioGroup dateSelector;// 按月、周 选择器
	private RadioButton  weekRadio, monthRadio;// 按月、周 选择按钮
	private TextView avgHeartRateView, maxHeartRateView, minHeartRateView;// 平均心率、最高心率、最低心率
	private TextView dateView, fastView, slowView, avgView;
	
	/**
	 * Set only in initData; both range queries and the date title use it as the reference day.
	 */
	Date currentDate;
	LinearLayout heartChartLayout;
	// 17: 按周, 34: 按月
	int rangeType = 17;

	private DataManager heartDataManager;
	private String userId;

	@Override
	protected void setupHeader() {
		// 隐藏头部
		setHeaderVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews and initData must run before refreshStats, which uses the views, DAO, user id
		// and date they set up.
		super.onCreate(savedInstanceState);
		// 加载布局
		setContentLayout(R.layout.activity_heart_detail);
		// 查询组件对象
		initViews();
		// 初始化数据结构
		initData();
		// 设置数据源和视图
		refreshStats();
		
		loadHeartTrend();
		setRangeTitles(17);

	}

	/**
	 * 初始化数据
	 */
	private void initData() {

		heartDataManager = DataManager.getInstance(getApplication());

		userId = CalroviaApplication.dataStore.getUserId();
		currentDate = new Date();
	}

	/**
	 * 查询组件对象
	 */
	private void initViews() {
		fastView = (TextView) findViewById(R.id.tv_fast);
		slowView = (TextView) findViewById(R.id.tv_slow);
		avgView = (TextView) findViewById(R.id.tv_avg);
		
		layoutBack = (LinearLayout) findViewById(R.id.layout_back);
		layoutBack.setOnClickListener(this);
		dateSelector = (RadioGroup) findViewById(R.id.ib_date_selector);
		weekRadio = (RadioButton) findViewById(R.id.rb_date_week);
		monthRadio = (RadioButton) findViewById(R.id.rb_date_month);
		monthRadio.setOnClickListener(this);
		weekRadio.setOnClickListener(this);

		avgHeartRateView = (TextView) findViewById(R.id.tv_avg_heart_rate);
		maxHeartRateView = (TextView) findViewById(R.id.tv_max_heart_rate);
		minHeartRateView = (TextView) findViewById(R.id.tv_min_heart_rate);
		
		dateView = (TextView) findViewById(R.id.tv_date);
		
		heartChartLayout = (LinearLayout) findViewById(R.id.layout_heart_chart);

	}

	/**
	 * 刷新视图界面
	 */
	final void refreshStats() {
		List<HeartRateRecord> list = null;
		if (rangeType == 17) {

			dateView.setText(CalendarUtil.formatWeek(currentDate));
			list = heartDataManager.getHeartRateDao().getWeekRecords(userId, currentDate);

		} else if (rangeType == 34) {
			dateView.setText(CalendarUtil.formatMonth(currentDate));
			list = heartDataManager.getHeartRateDao().getMonthRecords(userId, currentDate);
		}

		// The stats array is read as [min, max, average] by the indexes below.
		int[] heartRateData = heartDataManager.getHeartRateDao().getStats(list);
		
		int minHeart = heartRateData[0];
		int maxHeart = heartRateData[1];
		int avgHeart = heartRateData[2];

		// A zero stat is taken as no data and shown as "--".
		if (minHeart != 0) {
			minHeartRateView.setText(String.valueOf(minHeart));
		} else {
			minHeartRateView.setText("--");
		}
		if (maxHeart != 0) {
			maxHeartRateView.setText(String.valueOf(maxHeart));
		} else {
			maxHeartRateView.setText("--");
		}
		if (avgHeart != 0) {
			avgHeartRateView.setText(String.valueOf(avgHeart));
		} else {
			avgHeartRateView.setText("--");
		}
		
	}
	
	
	private void setRangeTitles(int range) {
		switch (range) {
		case 17:
			avgView.setText("周平均心率");
			fastView.setText("周最快心率");
			slowView.setText("周最慢心率");
			break;
		case 34:
			avgView.setText("月平均心率");
			fastView.setText("月最快心率");
			slowView.setText("月最慢心率");
			break;

		default:
			break;
		}
	}

	public void loadHeartTrend() {
		
		
		// All of the user's records are read here, so the trend does not change with rangeType.
		List<HeartRateRecord> list = heartDataManager.getHeartRateDao().getRecords(userId);
		
		int maxAverageHeartRate = 0;
		
		String[] xAxesString  = null;
		if (list != null && list.size() > 1) {
			// This gives one entry per day between the first and last record's dates; each entry
			// then gets ",rate" appended.
			xAxesString = DateUtil.getDatesBetween(list.get(0)
					.getMeasurement_date(), list.get(list.size() - 1)
					.getMeasurement_date());
			
			for (int i = 0; i < xAxesString.length; i++) {
				for (int j = 0; j < list.size(); j++) {
					// Only the date part before the first space is compared, so records are
					// matched by day regardless of time.
					String date = list.get(j).getMeasurement_date().split(" ")[0];
					if (xAxesString[i].split(" ")[0].equals(date)) {
						xAxesString[i] += "," + list.get(j).getAverage_heart_rate();
						// Setting j to the size ends the inner loop, so only the first matching
						// record for a day is used.
						j = list.size();
					}
				}
				// Days with no record get ",0", so every entry has the same "date,rate" form.
				if (!xAxesString[i].contains(",")) {
					xAxesString[i] += "," + 0;
				}
			}
		}
		else if (list != null && list.size()  == 1) {
			maxAverageHeartRate = list.get(0).getAverage_heart_rate();
			String[] str = new String[1];
			
			// With one record, the full measurement date, not just its day part, is used as the
			// single entry.
			str[0] = list.get(0).getMeasurement_date() + "," + maxAverageHeartRate;
			xAxesString = str;
		}
		
		if (xAxesString != null) {
			
			for (int i = 0; i < list.size(); i++) {
				// Keeps the current maximum unless it is zero or smaller than the next rate; rates
				// 70, 85, 80 give 70, 85, 85.
				maxAverageHeartRate = maxAverageHeartRate != 0 && maxAverageHeartRate >= list.get(i).getAverage_heart_rate() ? maxAverageHeartRate : list.get(i).getAverage_heart_rate();
			}
			// The Handler binds to the calling thread's looper, so the chart task runs there 200
			// ms later. Nothing is posted when there are no records.
			new Handler().postDelayed(new ChartUpdateTask(this, maxAverageHeartRate, xAxesString), 200);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			break;

		case R.id.rb_date_week:
			// The selector background is swapped to show which range is chosen.
			dateSelector
					.setBackgroundResource(R.drawable.icon_week_selector);
			rangeType = 17;
			refreshStats();
			loadHeartTrend();
			setRangeTitles(17);
			break;
		case R.id.rb_date_month:
			dateSelector
					.setBackgroundResource(R.drawable.icon_month_selector);
			rangeType = 34;
			refreshStats();
			loadHeartTrend();
			setRangeTitles(34);
			break;

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and returns true, so the event is not passed on.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
