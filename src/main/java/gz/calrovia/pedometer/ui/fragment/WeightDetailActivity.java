/*
 * Shows a user's weight history as a day chart, which is reused for week and month modes, or as a
 * month-by-month year chart. Alongside the chart it shows the average for the selected period, the
 * change from the previous period, and the stored highest and lowest weights. Each resume reloads
 * the daily rows into dataList, builds one padded entry per day and one average per month, and
 * posts delayed tasks that create the chart views. Week and month chart taps set selectedDate,
 * which the week, month and year comparison methods all read. The radio buttons set timeRange,
 * which decides whether a chart tap updates the week, month or year figures.
 */
package gz.calrovia.pedometer.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import gz.calrovia.pedometer.CalroviaApplication;
import gz.calrovia.pedometer.base.BaseActivity;
import gz.calrovia.pedometer.db.DataManager;
import gz.calrovia.pedometer.db.WeightChartDao;
import gz.calrovia.pedometer.session.UserSession;
import gz.calrovia.pedometer.util.BodyMetricsCalculator;
import gz.calrovia.pedometer.util.DateUtil;
import gz.calrovia.pedometer.net.RequestManager;
import gz.calrovia.pedometer.model.Member;
import gz.calrovia.pedometer.ui.view.WeightChartView;
import gz.calrovia.pedometer.ui.view.YearChartView;
import gz.calrovia.weidong.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class WeightDetailActivity extends BaseActivity implements
		View.OnClickListener, RequestManager.ResponseListener,
		WeightChartView.OnChartItemClickListener,
		YearChartView.OnYearItemClickListener {

	private RadioButton weekRadioButton, monthRadioButton, yearRadioButton;
	

	// 用于记录当前日期
	private Date selectedDate = new Date();
	
	//当前时间控件的图表类型，100为周，200为月，300为年
	private int timeRange = 100;
	
	//周报图/月报图控件index
	int selectedWeekIndex = 0;
	//年报图控件index
	int selectedYearIndex = 0;

	private TextView avgWeightView, loseWeightView, maxWeightView,
			minWeightView;
	private TextView avgWeightUnit, maxWeightUnit, minWeightUnit;
	private ImageButton historyButton;

	// 空间相关控件
	WeightChartView weekChartView;
	private LinearLayout compareLayout;// 对比布局
	private RadioGroup dateGroup;
	// 每日条目，格式为"日期,体重"
	String[] weekEntries;
	// 每月条目，格式为"yyyy-M月 ,体重"
	String[] monthEntries;
	
	YearChartView yearChartView;
	LinearLayout chartContainerLayout;
	
	private TextView headerDateText;
	private TextView compareLabelText;
	private TextView compareLastWeekText;
	private TextView compareUnitText;

	/**
	 * Raw rows from getDailyWeights. The same list object is handed to both chart views, so
	 * loadRecords refills it in place instead of assigning a new list.
	 */
	private ArrayList<String> dataList;
	private DataManager weightManager;
	private WeightChartDao weightStore;
	private String userId;

	private LinearLayout backLayout;
	private UserSession accountHelper;
	private BodyMetricsCalculator weightFormatter;
	Member member;
	/**
	 * Parses the date part of a day entry. buildMonthEntries uses its own local month-only pattern
	 * instead.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.detail_weight_history);
		// initViews must run first because it creates dataList and binds the text views that
		// showWeekComparison and showMaxMinWeight write to.
		initViews();

		weightManager = DataManager.getInstance(getApplication());
		weightStore = weightManager.getWeightChartDao();
		accountHelper = new UserSession(this);
		userId = accountHelper.getUserId();
		member = weightManager.getMemberDao().getMember(userId);
		weightFormatter = new BodyMetricsCalculator();
		// Runs before any chart tap, so these first figures come from the initial selectedDate.
		showWeekComparison();
		showMaxMinWeight();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one, so both charts are rebuilt from the
		// stored rows each time the screen comes back.
		loadRecords();
	}

	/**
	 * 加载数据库记录，并处理
	 */
	private void loadRecords() {
		// Cleared and refilled in place because the chart views hold this same list.
		dataList.clear();
		dataList.addAll(weightStore.getDailyWeights(userId));
		Log.i("WeightDetailActivity", "data===" + dataList.size());
		// With no rows nothing is rebuilt, and the container keeps whatever it already shows.
		if (dataList.size() > 0) {
			// The date parts before the comma of the first and last rows bound the span that the
			// entries cover.
			String startDate = dataList.get(0).split(",")[0];
			String endDate = dataList.get(dataList.size() - 1).split(",")[0];

			// weekEntries starts as bare dates for the span. The loop below appends a weight to
			// each one, so every entry ends up in the form date,weight.
			weekEntries = DateUtil.getDatesBetween(endDate, startDate);
			for (int i = 0; i < weekEntries.length; i++) {
				for (int j = 0; j < dataList.size(); j++) {
					String[] achieve = dataList.get(j).split(" ");
					String curDate = achieve[0];
					String[] eachData = weekEntries[i].split(" ");
					String preDate = eachData[0];
					if (preDate.equals(curDate)) {
						// Appends the weight part of the matching row.
						weekEntries[i] += "," + dataList.get(j).split(",")[1];
						j = weekEntries.length;
					}
				}
				// An entry that still has no comma found no matching row, so it gets 0 as its
				// weight; for example, a bare entry D becomes D,0.
				if (weekEntries[i].contains(",")) {
				} else {
					weekEntries[i] += "," + 0;
				}
			}

			// The month range is rebuilt from the same two end points, giving the year chart one
			// entry per month.
			buildMonthEntries(endDate, startDate);

			if (weekEntries.length > 0) {
				// This is posted after buildMonthEntries' own 200 ms post, so it runs later.
				// removeAllViews drops the year chart (the year button adds it back), so the day
				// chart is shown.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						weekChartView = new WeightChartView(WeightDetailActivity.this, 2, weekEntries,
								dataList);
						weekChartView.setWeekOrMon(timeRange);
						weekChartView.setOnClickMessageGraphLister(WeightDetailActivity.this);
						chartContainerLayout.removeAllViews();
						chartContainerLayout.addView(weekChartView);
					}
				}, 200);
			}

		}
	}

	/**
	 * Builds one entry per month, from month1 up to and including month2, each holding that
	 * month's average weight, and then posts creation of the year chart 200 ms later. The yyyy-MM
	 * pattern parses only the leading year and month of a yyyy-MM-dd string, so each bound becomes
	 * the first day of its month.
	 */
	private void buildMonthEntries(String month1, String month2) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
		// Reads the user id from the application store and shadows the field of the same name
		// inside this method.
		String userId = CalroviaApplication.dataStore.getUserId();
		ArrayList<String> newmonthEntries = new ArrayList<String>();
		try {

			Date date1 = dateFormat.parse(month1);
			Date date2 = dateFormat.parse(month2);

			Calendar calendar = Calendar.getInstance();
			Calendar calendar2 = Calendar.getInstance();
			calendar2.setTime(date2);
			calendar.setTime(date1);
			boolean isFinished = false;

			// The stop check comes after the month is added, so at least one entry is always
			// produced. A span from March to May adds March, April and May, and the loop stops
			// once the calendar reaches June.
			while (!isFinished) {
				double monts_weight = weightManager.getWeightRecordDao().getMonthAverageWeight(userId,
						calendar.getTime());
				int mom = calendar.get(Calendar.MONTH);
				// The entry format is year-month月 ,average, with an unpadded month number.
				// onYearItemClick takes the text before the first dash as the year.
				newmonthEntries.add(calendar.get(Calendar.YEAR) + "-" + (mom + 1)
						+ "月" + " ," + monts_weight + "");
				calendar.add(Calendar.MONTH, 1);
				if (calendar.after(calendar2)) {
					isFinished = true;
				}
			}

			monthEntries = new String[newmonthEntries.size()];
			for (int i = 0; i < monthEntries.length; i++) {
				monthEntries[i] = newmonthEntries.get(i);
			}

			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					yearChartView = new YearChartView(WeightDetailActivity.this, monthEntries,
							dataList);
					yearChartView.setWeekOrMon(timeRange);
					yearChartView.setOnYearItemClickListener(WeightDetailActivity.this);
					if (yearChartView.getParent() != null)
						chartContainerLayout.removeView(yearChartView);
					chartContainerLayout.addView(yearChartView);
					// onYearItemClick does nothing unless timeRange is 300, so the latest month is
					// selected only when the year view is already active.
					if (monthEntries.length > 0)
						onYearItemClick(monthEntries.length - 1);
				}
			}, 200);

		} catch (ParseException e) {
			// On a parse failure, monthEntries keeps its previous value and no year chart is
			// posted.
			e.printStackTrace();
		}
	}

	private void initViews() {
		dataList = new ArrayList<String>();
		compareLayout = (LinearLayout) findViewById(R.id.lin_compare);
		compareLabelText = (TextView) findViewById(R.id.compare_last_we_mo);
		headerDateText = (TextView) findViewById(R.id.head_week_month);
		compareLastWeekText = (TextView) findViewById(R.id.tv_compare_lastweek);
		dateGroup = (RadioGroup) findViewById(R.id.rg_date);
		weekRadioButton = (RadioButton) findViewById(R.id.ib_date_week);
		weekRadioButton.setOnClickListener(this);
		monthRadioButton = (RadioButton) findViewById(R.id.ib_date_month);
		monthRadioButton.setOnClickListener(this);
		yearRadioButton = (RadioButton) findViewById(R.id.ib_date_year);
		yearRadioButton.setOnClickListener(this);

		compareUnitText = (TextView) findViewById(R.id.tv_compare_unit);

		chartContainerLayout = (LinearLayout) findViewById(R.id.layout_move_chart);

		avgWeightView = (TextView) findViewById(R.id.tv_avg_weight);
		loseWeightView = (TextView) findViewById(R.id.tv_lose_weight);
		maxWeightView = (TextView) findViewById(R.id.tv_max_weight);
		minWeightView = (TextView) findViewById(R.id.tv_min_weight);
		avgWeightUnit = (TextView) findViewById(R.id.tv_month_unit);
		maxWeightUnit = (TextView) findViewById(R.id.tv_max_unit);
		minWeightUnit = (TextView) findViewById(R.id.tv_min_unit);

		backLayout = (LinearLayout) findViewById(R.id.ib_back);
		historyButton = (ImageButton) findViewById(R.id.ib_history);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		historyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no stored rows there is nothing to list, so a toast is shown instead of
				// opening the history screen.
				if (dataList.size() == 0) {
					Toast.makeText(WeightDetailActivity.this,
							R.string.sport_no_details2, Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent = new Intent(WeightDetailActivity.this,
						WeightHistoryListActivity.class);
				startActivity(intent);
				// This screen finishes here, and the history screen's back actions start a new
				// instance of it.
				finish();
			}
		});

	}

	private void showWeekDetail(String startDate) {
		try {
			// selectedDate is shared by the week, month and year comparisons. It starts as the
			// creation time, and it is replaced here only when parsing succeeds; on a failure the
			// comparison is skipped, but the header is still built from the raw string.
			selectedDate = dateFormat.parse(startDate);
			showWeekComparison();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		String dateText = DateUtil.formatWeekTitle(startDate);
		
		headerDateText.setText(dateText);
	}

	private void showWeekComparison() {

		double avgWeight = weightManager.getWeightRecordDao().getWeekAverageWeight(userId, selectedDate);
		
		Calendar nowClendar = Calendar.getInstance();
		nowClendar.setTime(selectedDate);
		// The previous-period figure is the week average returned for the date seven days earlier.
		nowClendar.add(Calendar.DATE, -7);
		Date lastDate = nowClendar.getTime();
		
		double avgLastWeekWeight = weightManager.getWeightRecordDao().getWeekAverageWeight(userId, lastDate);
		
		showAverageAndCompare(avgWeight, avgLastWeekWeight);
		compareLabelText.setText("对比上周");
	}

	/**
	 * A value of 0 counts as no data. The average shows --, and the change shows -- unless both
	 * periods have data. For example, 60.5 against 61.0 gives a difference of -0.5, shown
	 * formatted from 0.5 with 轻了. Equal averages show -- and hide the label.
	 */
	private void showAverageAndCompare(double avgWeight, double avgLastTimeWeight) {
		if (avgWeight == 0) {
			avgWeightView.setText("--");
			avgWeightUnit.setVisibility(View.GONE);
		} else {
			avgWeightView.setText(BodyMetricsCalculator
					.formatValue(avgWeight));
			avgWeightUnit.setVisibility(View.VISIBLE);
		}
		if (avgWeight == 0 || avgLastTimeWeight == 0) {// 如果平均体重为0或者上一个时间，平均体重为0
			compareLastWeekText.setVisibility(View.INVISIBLE);
			loseWeightView.setText("--");
			compareUnitText.setVisibility(View.GONE);
		} else {
			compareUnitText.setVisibility(View.VISIBLE);
			double weightDiff = avgWeight-avgLastTimeWeight;
			double abDiff = Math.abs(weightDiff);
			String weightDiffStr = BodyMetricsCalculator.formatValue(abDiff);
			loseWeightView.setText(weightDiffStr);
			if(weightDiff>0){
				compareLastWeekText.setVisibility(View.VISIBLE);
				compareLastWeekText.setText("重了");
			}else if(weightDiff<0){
				compareLastWeekText.setVisibility(View.VISIBLE);
				compareLastWeekText.setText("轻了");
			}else{
				compareLastWeekText.setVisibility(View.INVISIBLE);
				loseWeightView.setText("--");
			}
		}
	}

	/**
	 * Week and month modes both reuse the single day chart and switch only its mode. The year case
	 * touches no chart here because onClick swaps in the year chart.
	 */
	private void switchTimeRange(int type) {
		switch (type) {
		case 100:
			dateGroup.setBackgroundResource(R.drawable.green_week);
			if (weekChartView != null) {
				weekChartView.setWeekOrMon(100);
				// timeRange still holds the previous range at this point, so this call refreshes
				// year figures only when coming from year mode. onClick then replays the week
				// selection.
				onYearItemClick(monthEntries.length-1);
			}
			timeRange = 100;
			break;
		case 200:
			dateGroup.setBackgroundResource(R.drawable.green_month);
			if (weekChartView != null) {
				weekChartView.setWeekOrMon(200);
			}
			timeRange = 200;
			break;
		case 300:
			dateGroup.setBackgroundResource(R.drawable.green_year);
			timeRange = 300;
			// Cleared here; showYearComparison sets the year label again when onClick calls it.
			compareLabelText.setText("");
			break;
		default:
			break;
		}
	}

	/**
	 * 显示本月平均 月减重
	 * 
	 * @param date
	 */
	private void showMonthDetail(String date) {
		try {
			selectedDate = dateFormat.parse(date);
			showMonthComparison();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		String dateText = DateUtil.formatMonthTitle(date);
		headerDateText.setText(dateText);

	}

	private void showMonthComparison() {

		double avgWeight = weightManager.getWeightRecordDao().getMonthAverageWeight(userId, selectedDate);
		
		Calendar nowClendar = Calendar.getInstance();
		nowClendar.setTime(selectedDate);
		// Calendar clamps the day when stepping back a month, so day 31 becomes the last day of a
		// shorter previous month.
		nowClendar.add(Calendar.MONTH, -1);
		Date lastDate = nowClendar.getTime();
		
		double avgLastWeekWeight = weightManager.getWeightRecordDao().getMonthAverageWeight(userId, lastDate);
		
		showAverageAndCompare(avgWeight, avgLastWeekWeight);
		compareLabelText.setText("对比上月");
	}

	/**
	 * 显示年份，对比上年
	 * 
	 * @param date
	 */
	private void showYearDetail(String date) {
		String dateText = DateUtil.formatYearTitle(date);
		headerDateText.setText(dateText);
		// The averages come from selectedDate, which this method leaves unchanged. The date
		// argument only sets the header.
		showYearComparison();
	}

	private void showYearComparison() {
		double avgWeight = weightManager.getWeightRecordDao().getYearAverageWeight(userId, selectedDate);
		Calendar nowClendar = Calendar.getInstance();
		nowClendar.setTime(selectedDate);
		nowClendar.add(Calendar.YEAR, -1);
		Date lastDate = nowClendar.getTime();
		
		double avgLastWeekWeight = weightManager.getWeightRecordDao().getYearAverageWeight(userId, lastDate);
		showAverageAndCompare(avgWeight, avgLastWeekWeight);

		compareLabelText.setText("对比上年");
								
		Log.i("dev", "avgWeight=="+avgWeight+"-----avgLastYearWeight=="+avgLastWeekWeight);
	}

	/********************* 表格监听函数 ************************/
	@Override
	public void onChartItemClick(int index) {
		selectedWeekIndex = index;
		// Entries have the form date,weight, so the text before the comma is the day passed on. In
		// any mode other than week or month, only the index is stored.
		String date =weekEntries[index];
		date = date.split(",")[0];
		switch (timeRange) {
		case 100:
			headerDateText.setVisibility(View.VISIBLE);
			showWeekDetail(date);
			break;
		case 200:
			headerDateText.setVisibility(View.VISIBLE);
			showMonthDetail(date);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onYearItemClick(int index) {
		// Ignored outside year mode, which lets buildMonthEntries and switchTimeRange call it
		// unconditionally.
		if(timeRange==300){
			selectedYearIndex = index;
			String date = monthEntries[index];
			date = date.split("-")[0];
			showYearDetail(date);
		}
	}

	@Override
	protected void initTitleBar() {
		setTitleText("体重");
		setLeftButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setLeftButtonIcon(R.drawable.back_green);
		setRightButtonIcon(R.drawable.weight_history_icon);
		setRightButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dataList.size() == 0) {
					Toast.makeText(WeightDetailActivity.this,
							R.string.sport_no_details2, Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent = new Intent(WeightDetailActivity.this,
						WeightHistoryListActivity.class);
				startActivity(intent);
				finish();

			}
		});
		// The title bar is configured but hidden. The layout's own back and history buttons, set
		// up in initViews, do the same work.
		setTitleBarVisibility(View.GONE);
	}

	@Override
	public void onResponse(String action, JSONObject result) {

		// Acts only on this action with result code 200. A missing weightReport object or field is
		// logged and ignored.
		if (action.equals("personal/query_service/weight_report_record_by_id")) {
			if (RequestManager.getInstance().getResultCode(result)
					.equals("200")) {
				JSONObject content = null;
				try {
					content = result.getJSONObject("weightReport");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				if (content != null) {
					try {
						String ratio_score = content.getString("figureScore");
						double avg_score = ((Double) content.get("totalRankPdf")).doubleValue();
						String bmi = content.getString("bmi");
						String bone = content.getString("bone");
						String water = content.getString("body_water");
						String muscle = content.getString("muscle");
						return;
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Each button empties the container, switches the range, adds back the chart for the new
		// range and replays the stored selection, so the header follows the range.
		switch (v.getId()) {
		case R.id.ib_date_week:
			chartContainerLayout.removeAllViews();
			// switchTimeRange runs first so that onChartItemClick dispatches on the new range.
			switchTimeRange(100);
			if (weekChartView != null) {
				chartContainerLayout.addView(weekChartView);
				onChartItemClick(selectedWeekIndex);
			}
			showWeekComparison();
			break;
		case R.id.ib_date_month:
			chartContainerLayout.removeAllViews();
			switchTimeRange(200);

			if (weekChartView != null) {
				// Month mode reuses the same day chart, which switchTimeRange has just put into
				// month mode.
				chartContainerLayout.addView(weekChartView);
				onChartItemClick(selectedWeekIndex);
			}
			showMonthComparison();
			break;
		case R.id.ib_date_year:

			chartContainerLayout.removeAllViews();
			switchTimeRange(300);

			
			// yearChartView exists only after the delayed task in buildMonthEntries has run.
			if (yearChartView != null) {
				chartContainerLayout.addView(yearChartView);
				onYearItemClick(selectedYearIndex);
			}
			showYearComparison();
			break;
		default:
			break;
		}
	}

	/**
	 * 显示最大最小体重
	 */
	private void showMaxMinWeight() {
		// Zero means no stored weight. Unlike the average, the unit becomes INVISIBLE here, so it
		// keeps its space in the layout.
		double maxWeight = weightManager.getWeightRecordDao().getExtremeWeight(userId, true);
		if (maxWeight == 0) {
			maxWeightView.setText("--");
			maxWeightUnit.setVisibility(View.INVISIBLE);
		}else{
			maxWeightView.setText(BodyMetricsCalculator.formatValue(maxWeight));
			maxWeightUnit.setVisibility(View.VISIBLE);
		}
		double minWeight = weightManager.getWeightRecordDao().getExtremeWeight(userId, false);
		if (minWeight == 0) {
			minWeightView.setText("--");
			minWeightUnit.setVisibility(View.INVISIBLE);
		}else{
			minWeightView.setText(BodyMetricsCalculator.formatValue(minWeight));
			minWeightUnit.setVisibility(View.VISIBLE);
		}
	}

}
