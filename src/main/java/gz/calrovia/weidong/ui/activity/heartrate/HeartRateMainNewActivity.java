/*
 * Runs the heart-rate home screen: a list header with today's chart, the latest and resting heart
 * rate, zone bars and a reminder about old data, above a paged history list grouped by week.
 * onCreate builds the views and then loadData asks the heart-rate manager for the latest analysis,
 * which comes back through onHeartRateAnalysis and onHeartRateAnalysisDetail, and for the first
 * history page, which comes back through onHeartRateAnalysisList or onHistoryEmpty. Loading more
 * either syncs from the server first and then reads a local page in
 * onSyncHeartRateAnalysisSuccess, or reads the next local page after a short delay. analysisList
 * holds every history item loaded so far, and the measurement date of its last item is the cursor
 * for the next page. onRefresh clears that list and the cursor, asks the device or the manager for
 * fresh data, and reloads everything after a fixed delay.
 */
package gz.calrovia.weidong.ui.activity.heartrate;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting_v1_0.data.p;
import com.calrovia.ble.RequestParsedCallback;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.business.sync.DeviceSendCentre;
import com.calrovia.common.DateUtils2;
import com.calrovia.common.Logger;
import com.calrovia.common.PreferenceUtil;
import com.calrovia.common.display.DisplayUtils;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.component.devicemanager.manager.convert.DeviceUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.LSConstant;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.heartrate.database.module.HeartRateAnalysis;
import gz.calrovia.weidong.logic.heartrate.database.module.StatisticsSilentHeartRateDay;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateAnalysisCallback;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateAnalysisSyncCallback;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateAnalyzer;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateHistoryCallback;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateStateObserver;
import gz.calrovia.weidong.logic.heartrate.manager.SilentHeartRateDayCallback;
import gz.calrovia.weidong.ui.adapter.DurationLevel;
import gz.calrovia.weidong.ui.adapter.ExpandableTreeAdapter;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.heartrate.adapter.HeartMainSectionAdapter;
import gz.calrovia.weidong.ui.activity.mine.PersonalInfoActivity;
import gz.calrovia.weidong.ui.view.chart.HeartViewMainChart;
import gz.calrovia.weidong.ui.view.common.PullRefreshLayout;
import gz.calrovia.weidong.ui.view.heartrate.HeartExetimeView;
import gz.calrovia.weidong.ui.view.pinnedheaderlistview.PinnedHeaderListView;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuLayout;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuPinnedHeaderListView;
import gz.calrovia.weidong.ui.view.wheel.ViewUtils;
import gz.calrovia.weidong.utils.DateFormats;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.HeartRateUtils;
import gz.calrovia.weidong.utils.NumberUtils;
import gz.calrovia.weidong.utils.PreferenceUtils;
import gz.calrovia.weidong.utils.ResourceUtil;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Serves as the listener for most of the manager callbacks as well as the list and pull-to-refresh
 * listeners, so each request in this class passes this as its callback.
 */
public class HeartRateMainNewActivity extends BaseActivity implements View.OnClickListener, HeartRateAnalysisCallback,
		HeartRateHistoryCallback, HeartRateStateObserver, HeartRateAnalysisSyncCallback, SilentHeartRateDayCallback,
		PullRefreshLayout.RefreshListener, PinnedHeaderListView.RefreshListener
{
	private static final String logTag = "HeartRateMainNewActivity";

	private TextView dateText;

	private TextView silentHeartRateText;

	private TextView silentNumText;

	private SwipeMenuPinnedHeaderListView listView;

	private RelativeLayout silentHeartLayout;

	private RelativeLayout silentMoveLayout;

	private ImageView silentMoveDeleteIcon;
	private LinearLayout heartBarWrapper;

	private HeartMainSectionAdapter adapter;

	private PopupWindow infoPopup;

	private Dialog dialog;

	private View noDataLayout;

	private View historyLayout;

	private TextView updateTimeText;

	/**
	 * Paging cursor for history requests; null asks for the newest page. requestHistoryPage sets
	 * it from analysisList and onRefresh puts it back to null.
	 */
	private String lastMeasurementDate = null;

	View chartLayout;

	/**
	 * Set only by onHeartRateAnalysisDetail, after the incoming date has been reformatted to the
	 * display pattern.
	 */
	String measureDate;

	private HeartViewMainChart mainChart;

	boolean isEnabled = true;

	private PullRefreshLayout pullRefreshLayout;

	private View headerView;

	private TextView chartTipsText;
	private TextView heartRateTipsText;

	private View titleLayout;

	private int pageLimit = 40;

	private int maxLimit = 200;

	private ImageView backIcon;

	private LinearLayout passiveLayout;

	private TextView passiveText;

	private View viewDivider;
	private View headerRootLayout;

	/**
	 * Mirrors analysisList.size() after each merge in onHeartRateAnalysisList and goes back to 0
	 * on refresh. loadMore reads it and uses 20 when it is 0.
	 */
	private int analysisCount;
	/**
	 * Holds the range from the last onHeartRateAnalysisDetail call. While it is 0, the
	 * layout_right click shows a no-data toast.
	 */
	int maxValue;
	/**
	 * Collects history items in the order they arrive, without duplicates as judged by contains.
	 * It is final, so a refresh clears it instead of replacing it.
	 */
	private final List<HeartRateAnalysis> analysisList = new ArrayList<HeartRateAnalysis>();
	/**
	 * Result of buildSectionInfos for the current analysisList. It is null while the list is
	 * empty, because buildSectionInfos returns null for empty input.
	 */
	private List<HeartMainSectionAdapter.HeartItemSectionInfo> sectionInfos;

	@Override
	protected void setPageId() {

	}

	@Override
	protected void initHeader()
	{
		// The base header is hidden. The screen uses the title_layout from activity_heart_main
		// instead, and initViews adds status-bar padding to it.
		layout_header.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setNeedTranslucentStatus(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_heart_main);
		// initViews has to run before loadData, because loadData writes to header views such as
		// chartTipsText, mainChart and silentMoveLayout that initHeaderView creates.
		initViews();
		loadData();
	}

	private View noAnyDataLayout;

	@Override
	protected void onResume()
	{
		super.onResume();
		// Paired with onPause and onDestroy: all three report times for the same
		// "heartrate_secondpage_time" event key, so the time spent on this screen can be measured.
		LogicServices.getInstance().getEventReportManager().addResumeTime("heartrate_secondpage_time",
				System.currentTimeMillis());
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		LogicServices.getInstance().getEventReportManager()
				.addPauseTime("heartrate_secondpage_time", System.currentTimeMillis());
	}

	@Override
	protected void onDestroy()
	{
		// Clears the shared DialogHelper's dialogs, which checkPersonalInfo may have opened with
		// this activity as their host.
		DialogHelper.getInstance().resetDialogs();
		super.onDestroy();
		dismissTipsPopup();
		LogicServices.getInstance().getEventReportManager()
				.addEndTimeEvent("heartrate_secondpage_time",
				System.currentTimeMillis());
	}

	private void initViews()
	{
		noAnyDataLayout = findViewById(R.id.ll_no_any_data);
		titleLayout = findViewById(R.id.title_layout);
		ViewUtils.applyStatusBarPadding(this, titleLayout);
		listView = (SwipeMenuPinnedHeaderListView) findViewById(R.id.swipeMenuXListView);
		// The activity receives the list's load-more calls. Pull-to-refresh on the list is turned
		// off because the surrounding PullRefreshLayout handles refreshing through onRefresh.
		listView.setXListViewListener(this);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(true);
		listView.setDivider(null);
		listView.setDividerHeight(0);
		listView.setShouldPin(false);//设置滚动不固定HeaderView
		listView.setOnItemClickListener(new PinnedHeaderListView.OnPinnedItemClickListener()
		{
			@Override
			public void onSectionItemClick(AdapterView<?> parent, View view, int section, int position, long id)
			{
				// Position 0 of a section is ignored unless the clicked view is a SwipeMenuLayout
				// row.
				if (position == 0 && !(view instanceof SwipeMenuLayout))
				{
					return;
				}
				if (position >= 0)
				{
					if (adapter == null) return;
					// getSectionItem may return null, which ends the click. The cast assumes that
					// every section item is a HeartRateAnalysis, which holds because sections are
					// built from analysisList.
					Object o = adapter.getSectionItem(section, position);
					if (o == null)
						return;
					final HeartRateAnalysis assessmentItem = (HeartRateAnalysis) o;
					addEventReport("heartrate_history_list_click");

					Intent intent = new Intent(HeartRateMainNewActivity.this, HeartRateTodayActivity.class);
					intent.putExtra("measurementDate", assessmentItem.getMeasurementDate());
					intent.putExtra("userId", assessmentItem.getUserId());

					// The same measurement date is sent under both "measurementDate" and
					// "dateStamp".
					intent.putExtra("dateStamp", assessmentItem.getMeasurementDate());
					intent.putExtra("update_time", assessmentItem.getUpdated());
					startActivity(intent);

				}
			}

			@Override
			public void onHeaderItemClick(AdapterView<?> parent, View view, int position, long id)
			{

			}
		});
		initHeaderView();
		adapter = new HeartMainSectionAdapter(HeartRateMainNewActivity.this);
		listView.setAdapter(adapter);

		pullRefreshLayout = (PullRefreshLayout) findViewById(R.id.pullRefreshLayout);
		pullRefreshLayout.setOnRefreshListener(this);
	}

	private View chartExplainLayout, chartExplainView;

	private void initHeaderView()
	{
		// Makes the method idempotent, so the header is inflated and added to the list only once.
		if (headerView != null) return;
		// Inflated with the list as parent but not attached, so its layout params are resolved. It
		// is attached later through addHeaderView.
		headerView = LayoutInflater.from(mContext).inflate(R.layout.heart_main_header_view, listView, false);
		dateText = (TextView) headerView.findViewById(R.id.tv_date);
		chartTipsText = (TextView) headerView.findViewById(R.id.heart_chart_tips);
		historyButton = headerView.findViewById(R.id.btn_to_heart_history);
		historyButton.setOnClickListener(this);
		chartExplainLayout = headerView.findViewById(R.id.chart_explain_layout);
		historyLayout = headerView.findViewById(R.id.layout_to_heart_history);
		noDataLayout = headerView.findViewById(R.id.no_data_layout);
		chartExplainView = headerView.findViewById(R.id.chart_explain);
		chartLayout = headerView.findViewById(R.id.view_heart_chart_layout);
		headerRootLayout = headerView.findViewById(R.id.layout_main_header_root);
		mainChart = (HeartViewMainChart) headerView.findViewById(R.id.view_heart_chart);
		chartTipsText.setText(getString(R.string.today_unrecorded), null);
		silentHeartRateText = (TextView) headerView.findViewById(R.id.tv_silent_heartrate);
		heartBarWrapper = (LinearLayout) headerView.findViewById(R.id.llHeartBarWarpper);
		updateTimeText = (TextView) headerView.findViewById(R.id.update_time);
		silentNumText = (TextView) headerView.findViewById(R.id.tvSilentNum);
		int screenHeight = DisplayUtils.getScreenHeight(this);
		Logger.log(logTag, "screenHeight: " + screenHeight);
		// The chart gets 40% of the screen height minus 50dp. For example, a 1920 px screen at
		// density 3 gives 768 − 150 = 618 px.
		chartHeight = (int) ((float) screenHeight * 0.4) - DisplayUtils.dp2px(this, 50.0F);
		Logger.log(logTag, "chartHeight: " + chartHeight);
		ViewGroup.LayoutParams params = chartLayout.getLayoutParams();
		params.height = chartHeight;
		chartLayout.setLayoutParams(params);
		// backIcon is looked up in the activity layout, not in the header, because the title bar
		// lives outside the list.
		backIcon = (ImageView) findViewById(R.id.iv_back);
		heartRateTipsText = (TextView) headerView.findViewById(R.id.tvHeartRateTips);
		heartRateTipsText.setOnClickListener(this);
		passiveLayout = (LinearLayout) headerView.findViewById(R.id.heartPassiveLayout);
		passiveText = (TextView) headerView.findViewById(R.id.passive_text);
		viewDivider = headerView.findViewById(R.id.heartViewDivider);
		backIcon.setOnClickListener(this);
		listView.addHeaderView(headerView);
		silentHeartLayout = (RelativeLayout) headerView.findViewById(R.id.rlSilentHeart);
		silentMoveLayout = (RelativeLayout) headerView.findViewById(R.id.rlSilentMove);
		silentMoveDeleteIcon = (ImageView) headerView.findViewById(R.id.ivSilentMoveDelete);
		silentMoveDeleteIcon.setOnClickListener(this);
	}

	private int chartHeight;

	private View historyButton;

	private void loadData()
	{
		Device device = BleDeviceManager.getInstance().getActiveDevice(
				CalroviaApplication.getLoginUserId2());
		// With no active device, the code only writes a log line and the default tips text stays
		// in place.
		if (device != null)
		{
			int monitoringState = BleDeviceManager.getInstance().getHeartRateSwitchState(
					device.getId());
			LogicServices
					.getInstance()
					.getFileOperations()
					.writeLog("HR_BLE_TRACE initData heart monitor state deviceId="
							+ device.getId() + " state=" + monitoringState
							+ " closeConst=0");
			// State 0 means heart monitoring is off, matching the "closeConst=0" in the log line
			// above, so the tips text changes to the not-enabled message.
			if (monitoringState == 0)
			{
				chartTipsText.setText(getString(R.string.main_heart_not_enable));
			}
		} else
		{
			LogicServices
					.getInstance()
					.getFileOperations()
					.writeLog("HR_BLE_TRACE initData no pedometer device for userId="
							+ CalroviaApplication.getLoginUserId2());
		}
		if (LogicServices.getInstance().getHeartRateNewManager().isHasSilentHeartRate())
		{
			chartTipsText.setVisibility(View.VISIBLE);
		} else
		{
			// Without resting heart-rate data, the chart shows the current tips text plus a
			// no-data line as its empty message. The tips, the history button and the date are
			// then hidden, and dateText becomes visible again in onHeartRateAnalysis.
			mainChart.setEmptyMessage(chartTipsText.getText().toString(), getStringById(R.string.heart_no_data2));
			chartTipsText.setVisibility(View.GONE);
			historyButton.setVisibility(View.GONE);
			dateText.setVisibility(View.INVISIBLE);
		}
		boolean closeSilentHeartScanTips = PreferenceUtil.getBooleanOrDefault(
				CalroviaApplication.getInstance(),
				LSConstant.getSilentHeartTimeKey(), true);
		if (closeSilentHeartScanTips)
		{
			silentMoveLayout.setVisibility(View.GONE);
		} else
		{
			silentMoveLayout.setVisibility(View.GONE);
		}
		LogicServices
				.getInstance()
				.getFileOperations()
				.writeLog("HR_BLE_TRACE initData request local heart analysis data userId="
						+ CalroviaApplication.getLoginUserId2());
		// A null date asks for the latest analysis. The answer arrives through onHeartRateAnalysis
		// and onHeartRateAnalysisDetail.
		LogicServices.getInstance().getHeartRateNewManager()
				.getHeartRateAnalysisData(CalroviaApplication.getLoginUserId2(), null, this);

		// First history page. lastMeasurementDate is still null here, except after onRefresh,
		// which resets it. The page size passed is 60, and the result arrives in
		// onHeartRateAnalysisList or onHistoryEmpty.
		LogicServices.getInstance().getHeartRateNewManager()
				.getHeartRateAnalysisHistoryDataByTsAndLimit(CalroviaApplication.getLoginUserId2(), lastMeasurementDate, 60, this);

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * 加载更多
	 */
	private void loadMore()
	{
		// analysisCount, or 20 when nothing has loaded yet, is handed on as maxCount.
		int maxCount = analysisCount == 0 ? 20 : analysisCount;
		requestHistoryPage(maxCount);
	}

	private void requestHistoryPage(int maxCount)
	{
		// The measurement date of the oldest loaded item is the paging cursor. With an empty
		// list the cursor is null, as on the first load.
		lastMeasurementDate = analysisList.isEmpty() ? null : analysisList.get(analysisList.size() - 1).getMeasurementDate();
		// Results come back through onHeartRateAnalysisList or onHistoryEmpty, the same way as the
		// first page from loadData.
		LogicServices.getInstance().getHeartRateNewManager().getHeartRateAnalysisHistoryDataByTsAndLimit(CalroviaApplication.getLoginUserId2(), lastMeasurementDate, 60, this);
	}

	/**
	 * Groups items into weekly sections, newest week first. It returns null for null or empty
	 * input. Items whose measurement time is empty or cannot be parsed are left out of every
	 * section.
	 */
	public List<HeartMainSectionAdapter.HeartItemSectionInfo> buildSectionInfos(List<HeartRateAnalysis> analysisList)
	{
		List<HeartMainSectionAdapter.HeartItemSectionInfo> resultList = null;
		if (analysisList != null && !analysisList.isEmpty())
		{
			List<HeartRateAnalysis> tempList = new ArrayList<>();
			// Iterates over a copy of the list, so later changes to the caller's list don't affect
			// this loop.
			tempList.addAll(analysisList);
			resultList = new ArrayList<>();
			Map<String, List<HeartRateAnalysis>> dateResultMap = new HashMap<>();
			int size = tempList.size();
			for (int i = 0; i < size; i++)
			{
				HeartRateAnalysis analysisItem = tempList.get(i);
				String createdTime = analysisItem.getMeasurementTime();
				if (TextUtils.isEmpty(createdTime))
				{
					continue;
				}
				Date startDate = DateUtils2.parseDate(createdTime);
				if (startDate == null)
				{
					continue;
				}
				// The key is the formatted start of the item's week. For example, a Wednesday item
				// and a Friday item from the same week land in the same list, and that list keeps
				// the input order.
				String startDateStr = DateUtils2.formatDate(DateUtils2.getWeekStart(startDate));
				List<HeartRateAnalysis> resultDataList = dateResultMap.get(startDateStr);
				if (resultDataList == null)
				{
					resultDataList = new ArrayList<>();
					dateResultMap.put(startDateStr, resultDataList);
				}
				resultDataList.add(analysisItem);
			}
			Set<Map.Entry<String, List<HeartRateAnalysis>>> entrySet = dateResultMap.entrySet();
			for (Map.Entry<String, List<HeartRateAnalysis>> keyValue : entrySet)
			{
				String startDateKey = keyValue.getKey();
				List<HeartRateAnalysis> timeList = keyValue.getValue();
				HeartMainSectionAdapter.HeartItemSectionInfo info = new HeartMainSectionAdapter.HeartItemSectionInfo();
				// The key string is parsed back into a Date so the comparator below can order the
				// sections.
				Date start = DateUtils2.parseDate(startDateKey);
				info.setStartWeekDate(start);
				info.setShowDate(DateUtils.getDisplayDate(mContext, start));
				info.setAnalysisResultList(timeList);
				int totalRanged = 0;
				int totalHighRanged = 0;
				int lowRanged = 0;
				for (HeartRateAnalysis heartRateAnalysis : timeList)
				{
					// An item missing any of the four exercise-time fields adds nothing to the
					// totals, but it still appears in the section's list.
					if (heartRateAnalysis == null || heartRateAnalysis.getExetimeWp() == null
							|| heartRateAnalysis.getExetimeLf() == null || heartRateAnalysis.getExetimeCpm() == null
							|| heartRateAnalysis.getExetimeSup() == null)
					{
						continue;
					}
					// The three values stored with the Avg setters are plain sums over the week.
					// For example, two items with Lf 10 and 20 give 30.
					lowRanged += heartRateAnalysis.getExetimeLf();
					totalRanged += heartRateAnalysis.getExetimeCpm();
					totalHighRanged += (heartRateAnalysis.getExetimeSup());
				}
				info.setAvgLfTotalTime(lowRanged);
				info.setAvgCpmTotalTime(totalRanged);
				info.setAvgSupTotalTime(totalHighRanged);
				resultList.add(info);
			}
			// Sorting after grouping makes the order independent of HashMap iteration. A null
			// section or a null start date counts as equal.
			Collections.sort(resultList, new Comparator<HeartMainSectionAdapter.HeartItemSectionInfo>()
			{
				@Override
				public int compare(HeartMainSectionAdapter.HeartItemSectionInfo lhs, HeartMainSectionAdapter.HeartItemSectionInfo rhs)
				{
					if (lhs == null || rhs == null)
					{
						return 0;
					}
					return compareInfos(lhs, rhs);
				}

				public int compareInfos(HeartMainSectionAdapter.HeartItemSectionInfo lhs, HeartMainSectionAdapter.HeartItemSectionInfo rhs)
				{
					Date endLeft = lhs.getStartWeekDate();
					Date endRight = rhs.getStartWeekDate();
					if (endLeft == null || endRight == null)
					{
						return 0;
					}
					// The right side is compared with the left, which gives descending order, so
					// the latest week comes first.
					return endRight.compareTo(endLeft);
				}
			});
		}
		return resultList;
	}

	@Override
	public void onLoadMore()
	{
		long firstTs = PreferenceUtils.getFirstTs();
		long historyTs = PreferenceUtils.getHistoryTs();
		Logger.log(logTag, "firstTs: " + firstTs + " historyTs: " + historyTs);
		// A server sync comes first when firstTs is non-negative and earlier than historyTs. For
		// example, firstTs 100 and historyTs 200 trigger a sync, and its success callback then
		// calls loadMore. In every other case a local page is read after 500 ms.
		if (firstTs < historyTs && firstTs >= 0)
		{
			LogicServices.getInstance().getHeartRateNewManager().syncHeartRateAnalysis(false, this);
		} else
		{
			// The Handler is bound to the looper of the thread that calls onLoadMore.
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					loadMore();
				}
			}, 500);
		}
	}

	/**
	 * The message is shown only while the list is in its loading-more state; otherwise it is
	 * dropped.
	 */
	public void showFooterMessage(String msg, boolean removeLoadMore)
	{
		if (listView.isLoadingMore())
			listView.showLoadMoreResult(msg, removeLoadMore);
	}

	/**
	 * @param yVals       :心率数据
	 * @param minValue    :最小心率值
	 * @param maxValue    : 图表最大值
	 */
	private void setChartData(HeartRateAnalysis analysisData, int [] yVals, int minValue, int maxValue)
	{
		//logo设置隐藏，数据信息提示隐藏
		chartExplainView.setVisibility(View.GONE);
		chartTipsText.setVisibility(View.GONE);
		historyButton.setVisibility(View.GONE);
		// The x labels are built before the null check on yVals, so they are thrown away when
		// there are no values.
		ArrayList<p> xVals = new ArrayList<>();
		for (int index = 0; index <= 24 * 12; index++) // 注意这是值总个数，因此是<=
		{
			// Only indices that are multiples of 144 get the true flag: 0, 144 and 288, which
			// produce "00:00", "12:00" and, through the hour-24 case, "23:59".
			boolean isHour = index % 144 == 0;
			int min = index * 5;

			if (isHour)
			{
				int hour = index / 12;
				// 时间为24:00显示为24:59
				if (hour == 24)
				{
					hour -= 1;
					xVals.add(new p(String.format("%02d:59", hour), true));
				} else
				{
					xVals.add(new p((String.format("%02d:00", hour)), true)); // 显示文字的点
				}
			} else
			{
				// Other points are labelled from index × 5 minutes. For example, index 13 is 65
				// minutes, which gives "01:05".
				xVals.add(new p((String.format("%02d:%02d", min / 60, min % 60)), false));
			}
		}

		if (yVals == null)
		{
			LogicServices
					.getInstance()
					.getFileOperations()
					.writeLog("HR_BLE_TRACE setChartData yVals is null measurementDate="
							+ (analysisData == null ? "null" : analysisData.getMeasurementDate()));
			// Returns without calling mainChart.setChartData, so the chart keeps whatever it
			// showed before.
			chartExplainView.setVisibility(View.GONE);
			return;
		}

		LogicServices
				.getInstance()
				.getFileOperations()
				.writeLog("HR_BLE_TRACE setChartData rawStats len=" + yVals.length
						+ " nonZero=" + countNonZero(yVals) + " minY=" + minValue + " maxY=" + maxValue
						+ " measurementDate=" + (analysisData == null ? "null" : analysisData.getMeasurementDate()));

		// The middle axis value is the midpoint. For example, min 50 and max 130 give 90.0.
		float avg = minValue + (float) (maxValue - minValue) / 2;
		// The target heart rate from HeartRateUtils is passed to the chart with the data.
		int targetValue = HeartRateUtils.getTargetHeartRate();
		mainChart.setChartData(targetValue, xVals, yVals, minValue, avg, maxValue);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_to_heart_history:
				HeartRestingHistoryActivity.launch(mContext, null);
				break;
			// Closing the hint also stores false under the same preference key that loadData reads
			// into closeSilentHeartScanTips.
			case R.id.ivSilentMoveDelete:
				silentMoveLayout.setVisibility(View.GONE);
				PreferenceUtil.putBoolean(CalroviaApplication.getInstance(),
						LSConstant.getSilentHeartTimeKey(), false);
				break;
			case R.id.iv_back:
				finish();
				break;
			case R.id.iv_close:
				// The reference is cleared after dismissing, so a second close click does nothing.
				if (dialog != null && dialog.isShowing())
				{
					dialog.dismiss();
					dialog = null;
				}
				break;
			case R.id.layout_left:
				this.finish();
				break;
			case R.id.layout_more:
				showInfoPopup(v);
				break;
			case R.id.layout_right:
				// maxValue is the range from the last detail callback, so a screen with no chart
				// data gets the toast.
				if (maxValue == 0)
				{
					ToastUtils.show(getStringById(R.string.no_data_tips));
				}
				break;
			case R.id.layout_statistics:
				Intent intent = new Intent(this, HeartRateHistoryActivity.class);
				startActivity(intent);
				break;
			case R.id.tvHeartRateTips:
				//心率指南
				openRegionInstruction(true);
				break;
			default:
				break;
		}
	}

	private HeartRateAnalysis currentAnalysis;

	private void openRegionInstruction(boolean openDetail)
	{
		// Before onHeartRateAnalysis has delivered data, currentAnalysis is null and the
		// heart-rate guide link does nothing.
		if (currentAnalysis == null) return;
		addEventReport("heartrate_regioninstruction_entrance_click");
		Intent intent = new Intent(this, HeartSectionActivity.class);
		if (openDetail)
		{
			if (currentAnalysis != null)
			{
				intent.putExtra("measurementDate", currentAnalysis.getMeasurementDate());
				intent.putExtra("userId", currentAnalysis.getUserId());

				intent.putExtra("dateStamp", currentAnalysis.getMeasurementDate());
				intent.putExtra("update_time", currentAnalysis.getUpdated());
			}
		}
		startActivity(intent);
	}

	private void showInfoPopup(View view)
	{
		// Any popup that is already open is dismissed and replaced, so only one exists at a time.
		if (infoPopup != null && infoPopup.isShowing())
		{
			infoPopup.dismiss();
			infoPopup = null;
		}

		View contentView = getLayoutInflater().inflate(R.layout.pop_heart_info, null);

		View moreView = contentView.findViewById(R.id.layout_know_more);
		moreView.setOnClickListener(this);
		infoPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A non-null background is set on the focusable popup so it can be dismissed by touching
		// outside it.
		infoPopup.setBackgroundDrawable(new ColorDrawable(0));
		// measure(0, 0) uses unspecified specs, so measured widths are available before anything
		// is shown.
		contentView.measure(0, 0);
		iv_more.measure(0, 0);
		Logger.debug(logTag,
				"view.getWidth(): " + view.getWidth() + " contentView: " + contentView.getMeasuredWidth() + " iv_more: "
						+ iv_more.getWidth());
		// xoff is only logged; the position actually used is computed below.
		int xoff = view.getWidth() - contentView.getMeasuredWidth();
		Logger.debug(logTag, "xoff: " + xoff);
		int[] screenPos = new int[2];
		view.getLocationOnScreen(screenPos);
		Logger.debug(logTag, "screenPos[0]: " + screenPos[0] + " screenPos[1]: " + screenPos[1] + " screenWidth: "
				+ DisplayUtils.getScreenWidth(this));
		// The x position is screen width − 5dp − popup width + iv_more width, and the popup sits
		// just below the anchor. For example, 1080 − 15 − 400 + 60 = 725 px.
		infoPopup.showAtLocation(view, Gravity.NO_GRAVITY, DisplayUtils.getScreenWidth(this) - DisplayUtils.dp2px(this, 5.0F) - contentView.getMeasuredWidth() + iv_more.getMeasuredWidth(),
				screenPos[1] + view.getHeight());
	}

	@Override
	public void onHeartRateAnalysisDetail(HeartRateAnalysis analysisData, int[] yVals, int range, int minValue, String date)
	{
		// range is the chart maximum passed to setChartData, and it is also kept in maxValue for
		// the layout_right click.
		maxValue = range;
		LogicServices
				.getInstance()
				.getFileOperations()
				.writeLog("HR_BLE_TRACE onGetHeartRateAnalysisChartData max=" + range
						+ " min=" + minValue + " measureDateStr=" + date + " rawLen="
						+ (yVals == null ? -1 : yVals.length) + " rawNonZero="
						+ (yVals == null ? -1 : countNonZero(yVals)));
		// The incoming date is parsed with DateUtils2's default format and rewritten in the app's
		// date pattern.
		date = DateUtils2.formatWithPattern(DateUtils2.parseWithFormat(DateUtils2.getDefaultFormat(), date), DateFormats.getDatePattern());
		measureDate = date;
		// A range of 0 means there is nothing to plot, so the explain layout is hidden and the
		// chart is left unchanged.
		if (range == 0)
		{
			chartExplainLayout.setVisibility(View.GONE);
		} else
		{
			setChartData(analysisData, yVals, minValue, range);
		}

	}

	@Override
	public void onHeartRateAnalysis(HeartRateAnalysis analysis, int value)
	{
		silentHeartLayout.setVisibility(View.VISIBLE);
		LogicServices
				.getInstance()
				.getFileOperations()
				.writeLog("HR_BLE_TRACE onGetHeartRateAnalysisData analysisNull="
						+ (analysis == null) + " silentHeartRateArg=" + value);
		if (analysis != null)
		{
			dateText.setVisibility(View.VISIBLE);
			currentAnalysis = analysis;
			// Runs on every call that has data, so the personal-info dialog check repeats whenever
			// the latest analysis arrives.
			checkPersonalInfo();
			updatePassiveLayout(currentAnalysis);

			// A positive value argument wins; otherwise the analysis's stored resting rate is
			// used. A result of 0 or less shows "--".
			int silentHeartRate = value <= 0 ? analysis.getSilentHeartRate() : value;
			Log.i(logTag, "onGetHeartRateAnalysisData: " + silentHeartRate);

			if (silentHeartRate <= 0)
			{
				silentNumText.setText("--");
			} else
			{
				silentNumText.setText(String.valueOf(silentHeartRate));
			}
			HeartRateAnalyzer heartRateAnalyzer = HeartRateAnalyzer.getInstance();
			// Decodes the analysis's heart-rate samples. The time math below treats each index as
			// one five-minute slot of the day.
			int[] CHART_DATA = heartRateAnalyzer.hexToIntArray(currentAnalysis.getHeartRates());
			LogicServices
					.getInstance()
					.getFileOperations()
					.writeLog("HR_BLE_TRACE onGetHeartRateAnalysisData rawHeartRatesLen="
							+ (CHART_DATA == null ? -1 : CHART_DATA.length)
							+ " rawNonZero="
							+ (CHART_DATA == null ? -1 : countNonZero(CHART_DATA))
							+ " measurementDate=" + currentAnalysis.getMeasurementDate()
							+ " updated=" + currentAnalysis.getUpdated());
			String heartValue;
			int lastIndex = heartRateAnalyzer.lastNonZeroIndex(CHART_DATA);
			CHART_DATA = CHART_DATA.length == 0 ? new int[1] : CHART_DATA;
			// The current heart rate shown is the last nonzero sample. A value of "0" goes to the
			// no-data branch.
			heartValue = "" + CHART_DATA[lastIndex];

			if (TextUtils.isEmpty(heartValue) || "0".equals(heartValue))
			{
				silentHeartRateText.setText("--");
				updateTimeText.setText(getString(R.string.heartrate_today_nodata));
			} else
			{
				silentHeartRateText.setText(heartValue);
				/*时间已经改为最后一个点的时间*/
				if (currentAnalysis.getMeasurementDate() != null)
				{
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(new Date(DateUtils2.toMillis(currentAnalysis.getMeasurementDate())));
					calendar.set(Calendar.HOUR_OF_DAY, 0);
					calendar.set(Calendar.MINUTE, 0);
					// The update time is midnight of the measurement date plus (lastIndex + 1) × 5
					// minutes. For example, lastIndex 107 gives 540 minutes, which is shown as
					// 09:00.
					calendar.add(Calendar.MINUTE, (lastIndex + 1) * 5);
					updateTimeText.setText(String.format(getString(R.string.heartrate_update), DateUtils2.formatTime(DateFormats.getHourMinPattern(), calendar.getTimeInMillis())));
				}
			}
			updateHeartBars(currentAnalysis);

		} else
		{
			silentHeartRateText.setText("--");
			updateTimeText.setText(getString(R.string.heartrate_today_nodata));
		}
	}

	/**
	 * Counts strictly positive entries and returns 0 for null. It is used only to build log lines.
	 */
	private int countNonZero(int[] vals)
	{
		if (vals == null)
			return 0;
		int c = 0;
		for (int v : vals)
			if (v > 0)
				c++;
		return c;
	}

	/**
	 * 设置心率区间的时间和百分比
	 */
	private void updateHeartBars(HeartRateAnalysis analysis)
	{
		// The old bars are removed first, so repeated calls don't stack duplicate bars.
		heartBarWrapper.removeAllViews();
		int maxHeartRate = HeartRateUtils.getTargetHeartRate();
		int[] mSlowZone = HeartRateUtils.getAerobicZone(maxHeartRate);
		int[] mAnaerobicZone = HeartRateUtils.getAnaerobicZone(maxHeartRate);
		int mPeakZoneValue = HeartRateUtils.getPeakZoneMax(maxHeartRate);

		float barValue0, barValue1, barValue2;
		String leftTime0, leftTime1, leftTime2;
		// The three exercise times are summed to get each bar's share.
		float totalCarbTime = NumberUtils.unboxInteger(analysis.getExetimeLf()) + NumberUtils.unboxInteger(analysis.getExetimeCpm()) + NumberUtils.unboxInteger(analysis.getExetimeSup());

		if (totalCarbTime > 0)
		{
			// Each bar is its share of the total. For example, 30, 60 and 10 give 0.3, 0.6 and
			// 0.1. With a total of 0, all bars are 0.
			barValue0 = NumberUtils.unboxInteger(analysis.getExetimeLf()) / totalCarbTime;
			barValue1 = NumberUtils.unboxInteger(analysis.getExetimeCpm()) / totalCarbTime;
			barValue2 = NumberUtils.unboxInteger(analysis.getExetimeSup()) / totalCarbTime;
		} else
		{
			barValue0 = 0;
			barValue1 = 0;
			barValue2 = 0;
		}

		leftTime0 = HeartRateUtils.formatTime(analysis.getExetimeLf());
		leftTime1 = HeartRateUtils.formatTime(analysis.getExetimeCpm());
		leftTime2 = HeartRateUtils.formatTime(analysis.getExetimeSup());
		float maxBarValue = Math.max(Math.max(barValue0, barValue1), barValue2);//获取最大值
		// containTime is the time text of the largest bar. Ties go first to bar 1, then bar 2,
		// then bar 0, so when every bar is 0 it is leftTime1.
		String containTime = maxBarValue == barValue1 ? leftTime1 : maxBarValue == barValue2 ? leftTime2 : leftTime0;

		// The zone ranges are shown with their upper bound minus one. The third bar shows only a
		// limit, based on the peak-zone maximum.
		heartBarWrapper.addView(createBarItem(ContextCompat.getColor(mContext,
				R.color.heart_loss_fat_color), getStringById(R.string.maf_medium),
				HeartRateUtils.formatHeartRateRange(mContext, mSlowZone[0], mSlowZone[1] - 1),
				barValue0, leftTime0, containTime));

		heartBarWrapper.addView(createBarItem(ContextCompat.getColor(mContext,
				R.color.heart_stamina_color), getStringById(R.string.maf_larger),
				HeartRateUtils.formatHeartRateRange(mContext, mAnaerobicZone[0], mAnaerobicZone[1] - 1),
				barValue1, leftTime1, containTime));


		heartBarWrapper.addView(createBarItem(ContextCompat.getColor(mContext,
				R.color.heart_super_color), getStringById(R.string.maf_limit),
				HeartRateUtils.formatHeartRateLimit(mContext, mPeakZoneValue),
				barValue2, leftTime2, containTime));
	}

	public HeartExetimeView createBarItem(int color, String title, String subTitle, float progress,
										  String text, String containTime)
	{
		HeartExetimeView item = new HeartExetimeView(mContext);
		item.setBgColor(color);
		item.setLabels(title, subTitle);
		item.setProgress(progress, text, containTime);
		item.setTextColor(ContextCompat.getColor(mContext, R.color.weight_text_black));
		return item;
	}

	@Override
	public void onNoData()
	{
		silentHeartRateText.setText("--");
		// Hides the history entry and the resting-rate block, and only blanks the rate text.
		historyLayout.setVisibility(View.GONE);
		silentHeartLayout.setVisibility(View.GONE);
	}

	@Override
	public void onHeartRateAnalysisList(List<HeartRateAnalysis> analysisDataList)
	{
		// Each page is merged into analysisList without duplicates; contains relies on
		// HeartRateAnalysis equality. The sections are then rebuilt from the whole list, not just
		// the new page.
		if (analysisDataList != null && !analysisDataList.isEmpty())
		{
			// This footer text is replaced by the success message posted below.
			showFooterMessage(String.format(getString(R.string.weight_sync_count), "" + analysisDataList.size()), true);
			for (HeartRateAnalysis heartRateAnalysis : analysisDataList)
			{
				if (!analysisList.contains(heartRateAnalysis))
				{
					analysisList.add(heartRateAnalysis);
				}
			}
			analysisCount = analysisList.size();
			sectionInfos = buildSectionInfos(analysisList);
			if (adapter != null)
			{
				adapter.setSections(sectionInfos);
			}

			// The adapter and the passive layout are updated through runOnUiThread, which runs at
			// once when the callback is already on the UI thread.
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					showFooterMessage(getStringById(R.string.load_data_success), true);
					adapter.setSections(sectionInfos);
					// The first item of the merged list decides the passive reminder, which
					// overrides the value onHeartRateAnalysis set from currentAnalysis.
					HeartRateAnalysis firstAnalysis = analysisList.get(0);
					if (firstAnalysis != null)
					{
						updatePassiveLayout(firstAnalysis);
					}
				}
			});
		} else
		{
			// A null or empty page only changes the footer text, and load-more stays enabled.
			showFooterMessage(mContext.getResources().getString(R.string.sleep_no_moredata), true);
		}
	}

	@Override
	public void onHistoryEmpty()
	{
		showFooterMessage(getResources().getString(R.string.weight_no_data), true);
		// Load-more is turned off. When nothing has been loaded at all, the header switches to the
		// first-use image with the chart and data blocks hidden.
		listView.setPullLoadEnable(false);
		if (analysisList != null && analysisList.size() == 0)
		{
			layout_more.setVisibility(View.GONE);
			chartLayout.setBackgroundResource(R.mipmap.heart_img_firstuse480);
			setHeaderBackground(R.color.heart_no_data_title);
			mainChart.setVisibility(View.GONE);
			historyLayout.setVisibility(View.GONE);
			silentHeartLayout.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.VISIBLE);
			silentMoveLayout.setVisibility(View.GONE);
		} else
		{
			// Otherwise the history and resting-rate blocks come back, in case onNoData hid them
			// earlier.
			if (historyLayout.getVisibility() != View.VISIBLE)
			{
				historyLayout.setVisibility(View.VISIBLE);
				silentHeartLayout.setVisibility(View.VISIBLE);
			}
			noDataLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onRefresh()
	{
		// Clears the paging state, so the reload starts again from the newest page with an empty
		// list.
		if (analysisList != null)
		{
			analysisList.clear();
		}
		analysisCount = 0;
		lastMeasurementDate = null;
		if (sectionInfos != null)
		{
			sectionInfos.clear();
		}
		Device device = BleDeviceManager.getInstance().getActiveDevice(
				CalroviaApplication.getLoginUserId2());
		// Special devices are asked for their heart result directly, with empty callbacks, so the
		// result is not handled here. Other devices go through uploadHeartRate(null).
		if (DeviceUtils.isSpecialDevice(device))
		{
			LsDeviceInfo deviceInfo = DeviceUtils.getDeviceInfo(device
					.getId());
			DeviceSendCentre.getInstance().getHeartResult(deviceInfo,
					new RequestParsedCallback()
					{
						@Override
						public void onFail(int errorCode)
						{

						}

						@Override
						public void onSuccess(Object o, LsDeviceInfo info)
						{

						}
					});
		} else
		{
			LogicServices.getInstance().getHeartRateNewManager()
					.uploadHeartRate(null);
		}
		// The reload runs after a fixed 2 s delay rather than when the request finishes. It
		// restores the normal content views, reloads the data and stops the refresh indicator.
		CalroviaApplication.postToMainThreadDelayed(new Runnable()
		{

			@Override
			public void run()
			{
				showContent();
				loadData();
				pullRefreshLayout.setRefreshing(false);
			}
		}, 2000);
	}

	@Override
	public void onSyncHeartRateAnalysisSuccess(int page, int total)
	{
		// After a sync, the next page is read from local data through loadMore.
		loadMore();

	}

	@Override
	public void onSyncHeartRateAnalysisFail(int errorCode, String error)
	{
		// The false flag shows the error text in the footer while keeping the load-more footer.
		showFooterMessage(error, false);
	}

	@Override
	public void onSyncSportHeartRateAnalysisSuccess(int page, int total)
	{
	}

	@Override
	public void onSyncSportHeartRateAnalysisFail(int errorCode, String error)
	{
	}


	private void updatePassiveLayout(HeartRateAnalysis data)
	{
		if (data == null)
		{
			passiveLayout.setVisibility(View.GONE);
			return;
		}
		// Days are counted from the measurement time to now and clamped at 0. An unparsable time
		// gives 0, which hides the reminder.
		Date startTime = DateUtils2.parseDate(data.getMeasurementTime());
		Date endDate = new Date();
		int days = 0;
		if (startTime != null)
		{
			days = DateUtils2.daysBetween(startTime, endDate);
		}
		days = Math.max(0, days);
		// The reminder appears only above 3 days. For example, data from 5 days ago shows the text
		// with 5 days and hides the divider.
		if (days > 3)
		{
			passiveLayout.setVisibility(View.VISIBLE);
			viewDivider.setVisibility(View.GONE);
			DurationLevel validInfo = new DurationLevel();
			validInfo.setDays(days);
			if (validInfo.level == 1)
			{
				passiveText.setText(String.format(mContext.getResources().getString(R.string.heart_pe1),
						validInfo.getDays()));
			} else if (validInfo.level == 2)
			{
				passiveText.setText(String.format(mContext.getResources().getString(R.string.heart_pe1),
						validInfo.getDays()));

			} else if (validInfo.level == 3)
			{
				passiveText.setText(String.format(mContext.getResources().getString(R.string.heart_pe1),
						validInfo.getDays()));
			}
		} else
		{
			viewDivider.setVisibility(View.VISIBLE);
			passiveLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Dismisses the tips popup and also clears the fullscreen flag.
	 */
	private void dismissTipsPopup()
	{
		if (tipsPopup != null && tipsPopup.isShowing())
		{
			tipsPopup.dismiss();
			setFullScreen(false);
			tipsPopup = null;
		}
	}

	private PopupWindow tipsPopup;

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}


	/**
	 * Sets or clears only the FLAG_FULLSCREEN bit and leaves the window's other flags as they are.
	 */
	private void setFullScreen(boolean full)
	{
		WindowManager.LayoutParams params = getWindow().getAttributes();
		if (full)
		{
			params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		} else
		{
			params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
		}
		getWindow().setAttributes(params);
	}

	@Override
	@Deprecated
	public void onHeartRateHistoryList(List<ExpandableTreeAdapter.TreeNode<HeartRateAnalysis>> heartHistoryList, String error)
	{
	}

	@Override
	public void onHeartRateStateChanged()
	{

	}


	@Override
	public void onSyncStatisticsSilentHeartRateDaySuccess(int total, int currentPage,
														  List<StatisticsSilentHeartRateDay> list)
	{

	}

	@Override
	public void onSyncStatisticsSilentHeartRateDayFail(int errorCode, String error)
	{

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Request code 2 is the PersonalInfoActivity launch in checkPersonalInfo. On result code
		// 4, the latest analysis is requested again so the header redraws.
		if (requestCode == 2 && resultCode == 4)
		{
			LogicServices.getInstance().getHeartRateNewManager()
					.getHeartRateAnalysisData(CalroviaApplication.getLoginUserId2(), null, this);

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 未提示过时，弹出确认个人信息的对话框
	 */
	private void checkPersonalInfo()
	{
		// The dialog appears while the per-user flag stored under the user id plus "isShowed"
		// reads false.
		if (!PreferenceUtil.getBoolean2(mContext, CalroviaApplication.getLoginUserId2() + "isShowed"))
		{
			DialogHelper.getInstance().showTopDialog(this);
			DialogHelper.getInstance().showConfirmDialog(ResourceUtil.getInstance().getString(R.string.confirm_user_heart_info));
			DialogHelper.getInstance().setConfirmListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(mContext, PersonalInfoActivity.class);
					intent.putExtra("isDesignated", true);
					// Started with request code 2 so that onActivityResult can match the result of
					// this launch.
					startActivityForResult(intent, 2);
					addEventReport("checkinformation_guide_click");
					DialogHelper.getInstance().resetDialogs();
				}
			});
		}
	}

	private void showContent()
	{
		// Guards against the delayed refresh task arriving after the activity has started
		// finishing or has been destroyed.
		if (!isDestroyed() && !isFinishing())
		{
			// Reverses the first-use changes made in onHistoryEmpty: load-more is re-enabled and
			// the chart and data blocks are shown again.
			listView.setPullLoadEnable(true);
			layout_more.setVisibility(View.GONE);
			chartLayout.setBackgroundResource(R.drawable.chartheartbkg);
			setHeaderBackground(R.color.heart_bg_start);
			mainChart.setVisibility(View.VISIBLE);
			silentHeartLayout.setVisibility(View.VISIBLE);
			noDataLayout.setVisibility(View.GONE);
			silentMoveLayout.setVisibility(View.GONE);
			historyLayout.setVisibility(View.VISIBLE);
		}
	}
}
