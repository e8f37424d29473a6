/*
 * Shows a chart of daily averaged body circumference for one of six measurements picked by tabs,
 * plus a detail panel listing one day's individual readings. On create it shows a loading
 * indicator and asks the body-round logic to sync daily data with this activity as the callback.
 * Success or failure of that sync then requests up to 200 daily records for the current user,
 * which arrive in onDailyListLoaded and are kept in dailyList. refreshChart turns dailyList into
 * chart data for the current circumferenceType and keeps it in chartData, whose id list maps a
 * chart position back to a daily record. A chart click after a selection loads that day's readings
 * and shows them, and reaching the chart's load-more point starts a history sync guarded by
 * loadingMore.
 */
package gz.calrovia.weidong.ui.activity.weight.bodyround;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calrovia.utils.DateCompareUtils;
import com.calrovia.utils.NumberUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.AppLogic;
import gz.calrovia.weidong.logic.bodyround.database.module.BodyRound;
import gz.calrovia.weidong.logic.bodyround.database.module.BodyRoundAverageDaily;
import gz.calrovia.weidong.logic.bodyround.protocol.BodyRoundListCallback;
import gz.calrovia.weidong.logic.bodyround.protocol.BodyRoundOneDayCallback;
import gz.calrovia.weidong.logic.bodyround.protocol.BodyRoundSyncCallback;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.weight.view.BodyRoundDetailView;
import gz.calrovia.weidong.ui.chart.listener.ChartAnimationCallback;
import gz.calrovia.weidong.ui.chart.listener.OnChartValueSelectedListener;
import gz.calrovia.weidong.ui.chart.weight.BodyGirthHistoryChart;
import gz.calrovia.weidong.ui.chart.weight.data.BodyRoundChartData;
import gz.calrovia.weidong.utils.AppSession;
import gz.calrovia.weidong.utils.DateFormatUtils;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.UnitUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Bodyround history
 */

public class BodyRoundHistoryActivity extends BaseActivity implements
		View.OnClickListener, BodyRoundSyncCallback,
		BodyRoundListCallback, BodyRoundOneDayCallback {


	/**
	 * Tabs in the order chest, calf, waist, hip, arm, thigh; onClick maps them to
	 * circumferenceType 1 to 6 in that same order.
	 */
	private TextView[] circumferenceTabs;
	private BodyGirthHistoryChart chart;
	private TextView noDataTips;

	/**
	 * Selected measurement, 1 to 6 in tab order; it starts at 1 to match the chest tab that
	 * initViews marks selected, and drives chart building, the no-data tip and the detail panel.
	 */
	private int circumferenceType = 1;

	private BodyRoundDetailView detailView = null;
	/**
	 * True while a sync started from onLoadMore is pending, so repeated load-more events do not
	 * start another; both sync callbacks clear it.
	 */
	private boolean loadingMore = false;
	/**
	 * Last non-empty list given to onDailyListLoaded; while it is null, refreshChart only shows
	 * the no-data tip.
	 */
	private List<BodyRoundAverageDaily> dailyList;
	/**
	 * Daily record last picked on the chart, read by the chart click and by onOneDayLoaded.
	 */
	private BodyRoundAverageDaily selectedDaily;

	@Override
	protected void initHeader() {
		setHeader_Title(getString(R.string.body_girth_history));
		setHeaderBackground(R.color.weight_main);
		setHeader_LeftImage(R.mipmap.btn_back);
		setHeader_Title_Color(Color.WHITE);
		setTitleLineVisibility(View.GONE);
		setTitleBarStateColor(R.color.weight_main);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCenterView(R.layout.activity_bodyround_history);
		initViews();
		loadData();
	}

	/**
	 * Linear search by id that returns the first match, or null for an empty id, no list yet, or
	 * no match.
	 */
	private BodyRoundAverageDaily findDailyById(String id) {
		if (TextUtils.isEmpty(id)) {
			return null;
		}

		if(dailyList == null) {
			return null;
		}

		BodyRoundAverageDaily daily = null;
		for (BodyRoundAverageDaily item : dailyList) {
			if (id.equals(item.getId())) {
				daily = item;
				break;
			}
		}

		return daily;
	}

	private void initViews() {
		
		noDataTips = (TextView) findViewById(R.id.tvNoDataTips);
		noDataTips.setVisibility(View.GONE);
		
		chart = (BodyGirthHistoryChart) findViewById(R.id.bodyGirthHistoryChart);
		chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
			@Override
			public void onValueSelected(int position) {	
				// Positions index into chartData's id list, which buildChartData fills in step
				// with the plotted values, so a position maps to the daily record drawn there.
				if(chartData == null || chartData.getIds() == null) {
					return;
				}
				int count = chartData.getIds().size();
				if(position<0 || position>= count) {
					return;
				}
				String id = chartData.getIds().get(position);
				if (TextUtils.isEmpty(id)) {
					return;
				}

				BodyRoundAverageDaily daily = findDailyById(id);
				// Assigned even when null, so picking a point whose record cannot be found clears
				// the earlier selection.
				selectedDaily = daily;
			}
			@Override
			public void onNothingSelected() {
			}
			@Override
			public void onLoadMore() {
				if (loadingMore) {
					return;
				}

				if (!AppLogic.getInstance().getBodyRoundLogic()
						.hasMoreHistoryBodyRoundDailyData()) {
					return;
				}

				loadingMore = true;

				// With this activity as callback, a sync that returns records triggers a reload of
				// the whole list (offset 0, 200 items), which ends in onDailyListLoaded and
				// refreshChart; an empty or failed sync only clears loadingMore.
				AppLogic.getInstance().getBodyRoundLogic()
						.syncHistoryBodyRoundDailyDataTs(new BodyRoundSyncCallback(){
							@Override
							public void onSyncDailySuccess(List<BodyRoundAverageDaily> dailyList) {
								loadingMore = false;
								if (dailyList == null || dailyList.isEmpty()) {
									return;
								}
								AppLogic.getInstance().getBodyRoundLogic()
										.getBodyRoundDailyByUserId(
												CalroviaApplication.getCurrentUserId(),
												0, 200,
												BodyRoundHistoryActivity.this);
							}

							@Override
							public void onSyncDailyFailed(int errCode, String errMsg) {
								loadingMore = false;
							}
						});
			}

			@Override
			public void onChartSlideClick() {
				AppLogic.getInstance().getEventReporter().addCommonEventReport("bodygirth_statistics_curve_slideclick");
			}
		});
		
		chart.setOnClickChartListener(new BodyGirthHistoryChart.OnChartClickListener() {
			@Override
			public void onChartClick() {
				if (selectedDaily == null) {
					return;
				}
				// The record's date string is parsed with the app's date pattern into
				// milliseconds, the form getBodyRoundOneDay takes.
				loadOneDay(DateCompareUtils.parseToMillis(new SimpleDateFormat(DateFormatUtils.getDatePattern()), selectedDaily.getSdate()));
			}
		});

		circumferenceTabs = new TextView[6];
		circumferenceTabs[0] = (TextView) findViewById(R.id.tvChest);
		circumferenceTabs[0].setSelected(true);
		circumferenceTabs[1] = (TextView) findViewById(R.id.tvCalf);
		circumferenceTabs[2] = (TextView) findViewById(R.id.tvWaist);
		circumferenceTabs[3] = (TextView) findViewById(R.id.tvHip);
		circumferenceTabs[4] = (TextView) findViewById(R.id.tvArm);
		circumferenceTabs[5] = (TextView) findViewById(R.id.tvThigh);
		for (int i = 0; i < circumferenceTabs.length; i++) {
			circumferenceTabs[i].setOnClickListener(this);
		}
	}

	private void loadData() {
		// The indicator shown here is hidden in onSyncDailyFailed or in onDailyListLoaded.
		AppSession.getInstance().showLoading(mContext);
		AppLogic.getInstance().getBodyRoundLogic().syncDailyBodyRound(this);
	}

	/**
	 * Chart data currently drawn; refreshChart compares its label count with the new one to find
	 * how many points were added.
	 */
	BodyRoundChartData chartData;
	
	/**
	 * Returns null only for a null list; a list where no day has the chosen measurement gives
	 * empty labels, values and ids.
	 */
	private BodyRoundChartData buildChartData(List<BodyRoundAverageDaily> list, int circumferenceType) {
		if(list == null) {
			return null;
		}
		
		List<String> labels = new ArrayList<>();
		List<Float> values = new ArrayList<>();
		List<String> ids = new ArrayList<>();

		int count = list.size();

		double minEntity = 0;
		double maxEntity = 0;
		for (int i=0; i<count; i++) {
			BodyRoundAverageDaily daily = list.get(i);
			double value = 0.0d;

			switch (circumferenceType) {
				case 1:
					value = daily.getChestCircumference(); // 胸围
					break;
				case 2:
					value = daily.getCalfCircumference(); // 小腿围
					break;
				case 3:
					value = daily.getWaistCircumference(); // 腰围
					break;
				case 4:
					value = daily.getHipCircumference(); // 臀围
					break;
				case 5:
					value = daily.getArmCircumference(); // 上臂围
					break;
				case 6:
					value = daily.getThighCircumference(); // 大腿围
					break;
			}

			// A zero value means no reading of this measurement that day; it is left out of
			// labels, values and ids alike, so the three lists stay aligned.
			if(value == 0.0) {
				continue;
			}

			// Zeros never reach this point, so a zero min or max only means no value has been seen
			// yet.
			if(minEntity == 0) {
				minEntity = value;
			}

			if(value < minEntity) {
				minEntity = value;
			}

			if(maxEntity == 0) {
				maxEntity = value;
			}
			if(value > maxEntity) {
				maxEntity = value;
			}
			
			labels.add(DateUtils.formatSmartDate(new Date(daily.getMeasurementDate())));
			values.add((float)value);
			ids.add(daily.getId());
		}

		BodyRoundChartData chartData = new BodyRoundChartData();
		chartData.setValues(values);
		chartData.setLabels(labels);
		
		// A flat series would give an empty axis range, so it is widened by one on each side
		// first.
		if (minEntity == maxEntity) {
			minEntity -= 1;
			maxEntity += 1;
		}

		// Pads the range by half its span on each side, with the lower bound floored at 10.
		// Example: values 80 and 84 give padding 2 and an axis of 78 to 86; a single 80 becomes 79
		// to 81, then 78 to 82; values 10 and 12 give 9, floored to 10.
		double tempInterval = (maxEntity - minEntity) / 2;
		maxEntity = maxEntity + tempInterval;
		minEntity = Math.max(10, minEntity - tempInterval);
		
		
		chartData.setMinValue((float)minEntity);
		chartData.setMaxValue((float)maxEntity);
		chartData.setIds(ids);
		return chartData;
	}

	@Override
	public void onClick(View v) {
		AppLogic.getInstance().getEventReporter().addCommonEventReport("bodygirth_statistics_girth_switch_click");
		// Only one tab stays selected: all are cleared before the clicked one is marked.
		for (int i = 0; i < circumferenceTabs.length; i++) {
			circumferenceTabs[i].setSelected(false);
		}
		v.setSelected(true);
		
		// With chartData cleared, refreshChart sees a previous count of 0, so every point of the
		// newly chosen measurement counts as added.
		chartData = null;
		
		switch (v.getId()) {
		case R.id.tvChest:
			circumferenceType = 1;
			refreshChart();
			break;
		case R.id.tvCalf:
			circumferenceType = 2;
			refreshChart();
			break;
		case R.id.tvWaist:
			circumferenceType = 3;
			refreshChart();
			break;
		case R.id.tvHip:
			circumferenceType = 4;
			refreshChart();
			break;
		case R.id.tvArm:
			circumferenceType = 5;
			refreshChart();
			break;
		case R.id.tvThigh:
			circumferenceType = 6;
			refreshChart();
			break;
		}
	}

	/**
	 * Rebuilds the chart from dailyList for the current measurement and swaps it into chartData
	 * before drawing, so the selection listener indexes the new id list.
	 */
	private void refreshChart() {
		if (dailyList == null) {
			showNoDataTips();
			return;
		}

		BodyRoundChartData bodyRoundChartData = buildChartData(dailyList, circumferenceType);
		if (bodyRoundChartData != null && bodyRoundChartData.getLabels() != null) {

			int preCount = 0;
			if(chartData != null && chartData.getLabels() != null) {
				preCount = chartData.getLabels().size();
			}
			int curCount = bodyRoundChartData.getLabels().size();
			chartData = bodyRoundChartData;

			if (bodyRoundChartData.getLabels().size() == 0) {
				showNoDataTips();
				chart.clear();
			} else {

				clearNoDataTips();

				// Example: a reload that grows the points from 30 to 45 gives 15, and a shorter
				// list gives 0 rather than a negative count.
				int increase = curCount - preCount;
				if (increase < 0) {
					increase = 0;
				}
				chart.showData(bodyRoundChartData, 7, new ChartAnimationCallback() {
					@Override
					public void onAnimationEnd() {
					}
				}, increase);
			}

		} else {
			showNoDataTips();
		}
	}

	@Override
	public void onSyncDailySuccess(List<BodyRoundAverageDaily> list) {
		// The synced list itself is not used; the first 200 daily records for the current user are
		// requested, and this activity receives them in onDailyListLoaded.
		AppLogic.getInstance().getBodyRoundLogic().getBodyRoundDailyByUserId(
						CalroviaApplication.getCurrentUserId(), 0, 200, this);
	}

	@Override
	public void onSyncDailyFailed(int errCode, String errMsg) {
		// After a failed sync the user sees the error, but the daily records are still requested
		// so that what getBodyRoundDailyByUserId returns can be charted.
		ToastUtils.showToast(mContext, errMsg);
		AppSession.getInstance().hideLoading();
		AppLogic.getInstance().getBodyRoundLogic().getBodyRoundDailyByUserId(
				CalroviaApplication.getCurrentUserId(), 0, 200, this);
	}

	@Override
	public void onDailyListLoaded(List<BodyRoundAverageDaily> list) {
		AppSession.getInstance().hideLoading();
		// A null or empty result shows the tip and leaves dailyList and the chart as they were.
		if (list == null || list.isEmpty()) {
			showNoDataTips();
			return;
		}
		dailyList = list;
		AppSession.getInstance().hideLoading();
		refreshChart();
	}

	private void loadOneDay(long sDate) {
		AppSession.getInstance().showLoading((Context) this);
		AppLogic.getInstance().getBodyRoundLogic().getBodyRoundOneDay(sDate, this);
	}

	@Override
	public void onOneDayLoaded(List<BodyRound> listBodyRound) {
		AppSession.getInstance().hideLoading();
		// The detail panel needs the daily record for its title, so nothing is shown once the
		// selection is cleared or the day has no readings.
		if (selectedDaily == null || listBodyRound == null || listBodyRound.isEmpty()) {
			return;
		}
		showDetailView(selectedDaily, listBodyRound, circumferenceType);
	}

	@Override
	public void onRequestFailed(int errCode, String errMsg) {
		// Hides the indicator shown by loadData or loadOneDay and shows the error text.
		AppSession.getInstance().hideLoading();
		ToastUtils.showToast(mContext, errMsg);
	}

	private void clearNoDataTips() {
		// Only the text is cleared; the view keeps the visibility set by showNoDataTips.
		noDataTips.setText("");
	}

	private void showNoDataTips() {
		// Waist is the default name for a type outside 1 to 6.
		String typeName = getStringById(R.string.waist_circumference);
		switch (circumferenceType) {
			case 1:
				typeName = getStringById(R.string.chest_circumference);
				break;
			case 2:
				typeName = getStringById(R.string.calf_circumference);
				break;
			case 3:
				typeName = getStringById(R.string.waist_circumference);
				break;
			case 4:
				typeName = getStringById(R.string.hip_circumference);
				break;
			case 5:
				typeName = getStringById(R.string.arm_circumference);
				break;
			case 6:
				typeName = getStringById(R.string.thigh_circumference);
				break;
		}
		String temp = getString(R.string.bodyround_history_tips, typeName);
		noDataTips.setText(temp);
		noDataTips.setVisibility(View.VISIBLE);
	}

	/**
	 * Turns a centimetre value into the imperial length unit when the app is set to imperial; used
	 * for the daily average in the detail title.
	 */
	private double toDisplayLength(double cm) {
		if (UnitUtil.getLengthUnit() == UnitUtil.LengthUnit.IMPERIAL) {
			return UnitUtil.convertToImperial(cm);
		}
		return cm;
	}

	private void showDetailView(BodyRoundAverageDaily daily, List<BodyRound> selected, int type) {
		if (mContext == null || daily == null || selected == null || selected.isEmpty()) {
			return;
		}
		// The readings are shown only when the first one falls on the same calendar day as the
		// selected daily record.
		if (!DateCompareUtils.isSameDay(new Date(daily.getMeasurementDate()), new Date(selected.get(0).getMeasurementDate()))) {
			return;// 只响应同一天的记录
		}

		detailView = new BodyRoundDetailView(mContext);
		double value;
		// Starts as centimetres; the loop replaces it with the imperial label when that unit is
		// set, and the title reuses the final value, so list and title agree.
		String unit = getStringById(R.string.unit_cm);

		List<BodyRoundDetailView.DetailItem> dataList = new ArrayList<>();
		for (BodyRound entity : selected) {
			value = 0;
			switch (type) {
				case 1:
					value = entity.getChestCircumference(); // 胸围
					break;
				case 2:
					value = entity.getCalfCircumference(); // 小腿围
					break;
				case 3:
					value = entity.getWaistCircumference(); // 腰围
					break;
				case 4:
					value = entity.getHipCircumference(); // 臀围
					break;
				case 5:
					value = entity.getArmCircumference(); // 上臂围
					break;
				case 6:
					value = entity.getThighCircumference(); // 大腿围
					break;
			}

			if (UnitUtil.getLengthUnit() == UnitUtil.LengthUnit.IMPERIAL) {
				value = UnitUtil.convertToImperial(value);
				unit = UnitUtil.getLengthUnit().getUnit(0);
			}

			// Each row pairs the time of the reading, formatted with the app's time pattern, with
			// the value to one decimal plus the unit.
			String valueStr = NumberUtils.format(1, value) + unit;
			String timeStr = DateCompareUtils.formatDate(
					new SimpleDateFormat(DateFormatUtils.getTimePattern()), entity.getMeasurementDate());
			BodyRoundDetailView.DetailItem item = new BodyRoundDetailView.DetailItem(timeStr, valueStr,
					R.mipmap.dev_conn_history);
			dataList.add(item);
		}

		StringBuffer title = new StringBuffer();
		// Title is the day-average string for the measurement name with an empty second argument,
		// then the daily average converted by toDisplayLength.
		switch (type) {
			case 1:
				title.append(getString(R.string.day_average_1, getStringById(R.string.chest_circumference), ""));
				title.append(" ");
				title.append(NumberUtils.format(1, toDisplayLength(daily.getChestCircumference())));
				title.append(unit);
				break;
			case 2:
				title.append(getString(R.string.day_average_1, getStringById(R.string.calf_circumference), ""));
				title.append(" ");
				title.append(NumberUtils.format(1, toDisplayLength(daily.getCalfCircumference())));
				title.append(unit);
				break;
			case 3:
				title.append(getString(R.string.day_average_1, getStringById(R.string.waist_circumference), ""));
				title.append(" ");
				title.append(NumberUtils.format(1, toDisplayLength(daily.getWaistCircumference())));
				title.append(unit);
				break;
			case 4:
				title.append(getString(R.string.day_average_1, getStringById(R.string.hip_circumference), ""));
				title.append(" ");
				title.append(NumberUtils.format(1, toDisplayLength(daily.getHipCircumference())));
				title.append(unit);
				break;
			case 5:
				title.append(getString(R.string.day_average_1, getStringById(R.string.arm_circumference), ""));
				title.append(" ");
				title.append(NumberUtils.format(1, toDisplayLength(daily.getArmCircumference())));
				title.append(unit);
				break;
			case 6:
				title.append(getString(R.string.day_average_1, getStringById(R.string.thigh_circumference), ""));
				title.append(" ");
				title.append(NumberUtils.format(1, toDisplayLength(daily.getThighCircumference())));
				title.append(unit);
				break;
		}
		// The panel gets the rows, the record's date formatted with the app's date pattern, the
		// title and an arrow icon, and is then attached to the center view.
		detailView.setData(dataList, DateUtils.formatParsedDate(daily.getSdate(), DateFormatUtils.getDatePattern()), title.toString(), R.mipmap.ic_down_arrow);
		detailView.attachTo(getCenterView());
	}

}
